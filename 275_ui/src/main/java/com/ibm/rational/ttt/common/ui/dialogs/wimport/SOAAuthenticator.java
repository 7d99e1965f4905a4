package com.ibm.rational.ttt.common.ui.dialogs.wimport;

import java.net.Authenticator;
import java.net.PasswordAuthentication;

/**
 * Answers the authentication that a server or a proxy asks for while files are imported from
 * URLs, with the user name and password that the import was given.
 */
public class SOAAuthenticator extends Authenticator {

	private static String userName;
	private static String password;
	private static String proxyUserName;
	private static String proxyPassword;

	public static synchronized void setStaticCouple(String user, String pass) {
		userName = user;
		password = pass;
	}

	public static synchronized void setStaticCoupleForProxy(String user, String pass) {
		proxyUserName = user;
		proxyPassword = pass;
	}

	/** Forgets the user names and passwords given. */
	public static synchronized void ResetStatics() {
		userName = null;
		password = null;
		proxyUserName = null;
		proxyPassword = null;
	}

	@Override
	protected PasswordAuthentication getPasswordAuthentication() {
		synchronized (SOAAuthenticator.class) {
			boolean proxy = getRequestorType() == RequestorType.PROXY;
			String user = proxy ? proxyUserName : userName;
			String pass = proxy ? proxyPassword : password;
			if (user == null) return null;
			return new PasswordAuthentication(user, pass == null ? new char[0] : pass.toCharArray());
		}
	}
}
