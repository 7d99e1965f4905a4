package com.ibm.rational.test.lt.workspace.extensibility;

/**
 * This interface adds new methods to the super interface (ITestResourceModelLoader).
 */
public interface ITestResourceModelLoader2 extends ITestResourceModelLoader {

	/**
	 * Initialize this model loader.
	 * @param trigger the trigger that caused this loader to be used
	 */
	public void init(ITestResourceModelLoaderTrigger trigger);
}
