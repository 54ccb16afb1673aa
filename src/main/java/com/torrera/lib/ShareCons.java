package com.torrera.lib;

public class ShareCons {

	/**
	 * Key string for the air screen setting or extra.
	 */
	public static final String AIR_SCREEN = "air_screen";
}
