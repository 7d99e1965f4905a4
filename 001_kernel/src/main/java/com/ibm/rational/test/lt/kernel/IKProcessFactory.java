package com.ibm.rational.test.lt.kernel;

/**
 * A process factory knows how to create IKProcess objects.
 */
public interface IKProcessFactory {

	/**
	 * Get a process corresponding to the specified command line.
	 * @param cmdline the command line.
	 * @return new process.
	 */
	IKProcess getKProcess(String cmdline);

}
