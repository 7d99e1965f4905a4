package com.ibm.rpa.rm.oracledb.runtime.impl;

/** The Oracle client jar that the user named is not there. */
public class NoOracledbJarFileException extends Exception {

	private static final long serialVersionUID = 1L;
}
