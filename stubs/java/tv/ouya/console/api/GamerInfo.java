/*
 * Holds the two strings as given; nothing checks them.
 */
package tv.ouya.console.api;

/**
 * Stand-in for the OUYA SDK's GamerInfo, which no registry serves: the signed-in gamer.
 */
public class GamerInfo {
	private final String _uuid;
	private final String _username;

	public GamerInfo(String uuid, String username) {
		_uuid = uuid;
		_username = username;
	}

	public String getUuid() {
		return _uuid;
	}

	public String getUsername() {
		return _username;
	}
}
