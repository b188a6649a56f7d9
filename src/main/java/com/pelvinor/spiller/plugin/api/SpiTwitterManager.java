package com.pelvinor.spiller.plugin.api;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.pelvinor.spiller.SpiG;
import com.pelvinor.spiller.SpiU;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class SpiTwitterManager {

	private String 	_androidId;
	private String 	_iOSId;
	private String	_amazonId;
	
	public SpiTwitterManager(String androidId, String iOSId, String amazonId)
	{
		_androidId = androidId;
		_iOSId = iOSId;
		_amazonId = amazonId;
	}
	
	public SpiTwitterManager(String androidId, String iOSId)
	{
		this(androidId, iOSId, null);
	}
	
	public SpiTwitterManager(String androidId)
	{
		this(androidId, null, null);
	}
	
	public SpiTwitterManager()
	{
		this(null, null, null);
	}
	
	/**
	 * sendTweet
	 * @param message Texto a introducir
	 * @param withUrl Si introduce la URL automaticamente con el texto
	 */
	public void sendTweet(String message, boolean withUrl)
	{
		// This prefix is already percent-encoded because it is appended as the value of the url
		// query parameter.
		String url = "http%3A%2F%2Fgoo.gl%2F";
		// The Amazon check comes first, and the Android branch excludes Amazon explicitly. With no
		// matching id, or withUrl false, withUrl is cleared so no url parameter is added.
		if (SpiG.isAmazon && _amazonId != null && withUrl)
			url += _amazonId;
		else if (Gdx.app.getType() == Application.ApplicationType.Android && !SpiG.isAmazon && _androidId != null &&  withUrl)
			url += _androidId;
		else if (Gdx.app.getType() == Application.ApplicationType.iOS && _iOSId != null && withUrl)
			url += _iOSId;
		else
			withUrl = false;

		// The message is percent-encoded, spaces as %20: "hi there #1" becomes "hi%20there%20%231".
		// A null message throws here.
		String extras;
		try {
			extras = URLEncoder.encode(message, "UTF-8").replace("+", "%20");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}

		SpiU.openURL("https://twitter.com/intent/tweet?source=webclient&text=" + extras + (withUrl ? "&url=" + url : ""));
	}
	
	/**
	 * sendTweet
	 * @param message Texto a introducir
	 */
	public void sendTweet(String message)
	{
		sendTweet(message, false);
	}
}
