package tv.ouya.console.api.content;

/**
 * Stand-in for the OUYA SDK's OuyaModException, which no registry serves: a mod edit that cannot be
 * saved.
 */
public class OuyaModException extends Exception {
	public OuyaModException(String message) {
		super(message);
	}
}
