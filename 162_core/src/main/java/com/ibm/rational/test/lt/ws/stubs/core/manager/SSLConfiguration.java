package com.ibm.rational.test.lt.ws.stubs.core.manager;

import org.eclipse.core.runtime.Path;

/**
 * The SSL configuration of a stub server: the keystore (a workspace path) with its password, and
 * whether clients must authenticate too. With no keystore the configuration is the dummy one: the
 * server uses its default keystore.
 */
public class SSLConfiguration {

	private final String ksFilePath;
	private final String ksPwd;
	private final boolean useDoubleAuth;

	/** The dummy configuration, without client authentication. */
	public SSLConfiguration() {
		this(null, null, false);
	}

	public SSLConfiguration(String ksFilePath, String ksPwd, boolean useDoubleAuth) {
		this.ksFilePath = ksFilePath;
		this.ksPwd = ksPwd;
		this.useDoubleAuth = useDoubleAuth;
	}

	public boolean isDummy() {
		return ksFilePath == null || ksFilePath.length() == 0;
	}

	/** @return the keystore's workspace path, null for the dummy configuration */
	public String getKsFilePath() {
		return ksFilePath;
	}

	/** @return the keystore's file name (as the server has it), null for the dummy configuration */
	public String getKsFileName() {
		return isDummy() ? null : new Path(ksFilePath).lastSegment();
	}

	public String getKsPwd() {
		return ksPwd;
	}

	public boolean isUseDoubleAuth() {
		return useDoubleAuth;
	}
}
