package com.ibm.rational.test.lt.services.server.moeb.recordinglogs;

/**
 * Test generators report progress through setup and step, and poll isCancelled so they can stop
 * early.
 */
public interface ITestGenerationProgressListener {

    /** To call if class must fill-in the set of generation steps
     * 
     * @param maxValue the number of steps that the test generation is gonna perform
     */
	public void setup(int maxValue);

	/** 
	 * To call for all possible generation step 
	 * @param value current progress value
	 * @param message progress message
	 */
	public void step(int value, String message);

	/**
	 * To be able to know if user cancelled current operation
	 * @return true if currently cancelling process
	 */
	public boolean isCancelled();
}
