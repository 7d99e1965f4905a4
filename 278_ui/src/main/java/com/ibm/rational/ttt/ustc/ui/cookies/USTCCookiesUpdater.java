package com.ibm.rational.ttt.ustc.ui.cookies;

import com.ibm.rational.test.lt.models.wscore.transport.http.cookies.util.CookieStoreUtil;
import com.ibm.rational.ttt.common.ui.blocks.msg.prefs.MsgPrefs;

/**
 * The client's cookie preferences (the cookies' preference page): whether the calls exchange the
 * store's cookies, load the model's cookies at start and keep them in the calls, and the cookie
 * specification of the store.
 */
public final class USTCCookiesUpdater {

	private USTCCookiesUpdater() {
	}

	public static boolean enableFeatureState() {
		return MsgPrefs.GetBoolean(MsgPrefs.EDITOR.COOKIES_DEFAULT_CHECK_STATUS);
	}

	public static boolean loadAtStartup() {
		return MsgPrefs.GetBoolean(MsgPrefs.EDITOR.COOKIES_DEFAULT_LOAD_STARTUP_STATUS);
	}

	public static boolean maintainCookiesFromCallAtStartup() {
		return MsgPrefs.GetBoolean(MsgPrefs.EDITOR.COOKIES_MAINTAIN_COOKIE_INTO_CALL_AT_STARTUP);
	}

	public static void setSpecification() {
		CookieStoreUtil.setCookieSpecification(MsgPrefs.GetString(MsgPrefs.EDITOR.COOKIES_DEFAULT_SPECIFICATION_ID));
	}
}
