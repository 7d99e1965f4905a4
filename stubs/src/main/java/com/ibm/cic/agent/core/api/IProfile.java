// Stand-in for the installer (Installation Manager), the host program that shows the profile panels:
// an installation (package group) with the user data that panels keep on it.
package com.ibm.cic.agent.core.api;

public interface IProfile {

	String getInstallLocation();

	/** The kind of profile; "self" is the installer's own. */
	String getProfileKind();

	String getUserData(String key);

	void setUserData(String key, String value);

	void removeUserData(String key);

	/** A value that the installer keeps on the profile (its own data and what the panels set); null when none. */
	default String getData(String key) {
		return getUserData(key);
	}
}
