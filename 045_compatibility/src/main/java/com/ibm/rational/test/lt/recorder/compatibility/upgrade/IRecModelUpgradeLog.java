package com.ibm.rational.test.lt.recorder.compatibility.upgrade;

/**
 * Interface to provide custom logging for the rec model upgrade operation.
 */
public interface IRecModelUpgradeLog {

	/**
	 * Receives warning messages raised while a rec model is upgraded.
	 */
	void logWarning(String message);
}
