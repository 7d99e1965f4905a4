package com.ibm.rational.test.lt.testgen.core;

import com.ibm.rational.test.lt.testgen.core.config.IInitializable;
import com.ibm.rational.test.lt.testgen.core.config.ITestgenConfiguration;

/**
 *Testgen interface definition.  One of these is
 *  instantiated at runtime, and its configuration is
 *  initialized with an instance of {@link ITestgenConfiguration}.
 *  
 */
public interface ITestGenerator extends IInitializable {
	
	/**
	 * Test Generator entry point.  It
	 *    has access to the {@link ITestgenConfiguration} object 
	 *    instance so it can get at most of Testgen's configurable items through one fell swoop.
	 * @param config - {@link ITestgenConfiguration} config initialized appropriate
	 *                 for the platform/ UI.
	 * @param input - Input location specified by the user, of type String or IFile
	 *                (IFile when Testgen is invoked via the Eclipse UI)
	 * @param output - Target location specified by the user.  String.
	 * @return - Returns zero if SUCCESS, non-zero if ERROR
	 */
	public int generateTest(ITestgenConfiguration config, 
							Object input,
							Object output);	
	/**
	 *   Returns the TestGenStatusReporter for this testgen class.
	 * @return TestGenStatusReporter
	 */
	public ITestgenStatusReporter getStatusReporter();
	
	/**
	 *   Sets the TestgenStatusReporter for this TestGenerator class.
	 * @param ss the status reporter to use
	 */
	public void setStatusReporter(ITestgenStatusReporter ss);
	
}
