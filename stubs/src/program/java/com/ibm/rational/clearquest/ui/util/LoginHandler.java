// Stand-in for the change-request client's Eclipse integration (a host, not to be had here): its login dialog,
// played by the answers below, logs the user on to CqWsOnlyProvider's in-memory server through the client
// library's stand-in (CQSession), which refuses a login that the server doesn't know.
package com.ibm.rational.clearquest.ui.util;

import com.bravoria.clearquest.cqjni.CQException;
import com.bravoria.clearquest.cqjni.CQSession;
import com.ibm.rational.dct.artifact.core.ProviderLocation;

public class LoginHandler {
	/** What the user gives the login dialog: the database ("set/database") where the caller names none, */
	public static String location;
	/** the login name where the caller names none, */
	public static String loginName;
	/** and the password; null: the user cancels the dialog. */
	public static String password;

	/** The location logged in to, null when the user cancels; a refused login throws. */
	public static ProviderLocation login(String provider, String location, String loginName) throws CQException {
		String where = location != null ? location : LoginHandler.location;
		String name = loginName != null ? loginName : LoginHandler.loginName;
		if (where == null || password == null)
			return null;
		int slash = where.indexOf('/');
		CQSession session = new CQSession();
		session.WebUserLogon(name, password, null, null, where.substring(slash + 1), where.substring(0, slash));
		return new ProviderLocation(where, name, session);
	}
}
