package com.ibm.rational.test.rtw.webgui.selenium;

/**
 * The names of the folders, under the system's shared settings, that hold the browser drivers
 * that the playback downloads: one for the maker, one for the product.
 */
public final class TokenUtils {

	public static final String FT_VENDOR = "webui"; //$NON-NLS-1$
	public static final String FT_PROD_ACRONYM = "drivers"; //$NON-NLS-1$

	private TokenUtils() {
	}
}
