package com.ws.community.video;

/**
 * The video recorder's settings.
 */
public class QupaiConfig {

	/** The recorder licence key the app was given; the recorder here needs none. */
	public static String qupaiLicenseKey = "";

	public static int videoBitrate = 800 * 1000;
}
