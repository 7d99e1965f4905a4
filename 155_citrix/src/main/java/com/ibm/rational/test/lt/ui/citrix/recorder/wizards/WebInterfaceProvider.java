package com.ibm.rational.test.lt.ui.citrix.recorder.wizards;

import com.ibm.rational.test.lt.codegen.citrix.StandaloneGenerator;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.models.behavior.lttest.LttestFactory;
import com.ibm.rational.test.lt.recorder.citrix.recorder.ICitrixRecorderOptions;

/**
 * Exposes the output of generating code for a stored test to the recorder options. Instances are
 * only built through create.
 */
public class WebInterfaceProvider implements ICitrixRecorderOptions.WebInterfaceInfo {
	private StandaloneGenerator.CodeGenStatus status;
	private String		testPath;
	
	private WebInterfaceProvider(StandaloneGenerator.CodeGenStatus status, String testSuitePath) {
		this.status = status;
		this.testPath = testSuitePath;
	}
	
	/**
	 * Generates the code of the test loaded from the given path.
	 * 
	 * @param testSuitePath
	 */
	public static WebInterfaceProvider create(String testSuitePath) {
		// Returns null for no path, a test that fails to load, or no generation status.
		// getWebInterfaceInfo then returns null.
		if (testSuitePath == null)
			return null;
		
		LTTest test = LttestFactory.eINSTANCE.loadLTTest(testSuitePath);
		if (test != null) {
			// Code is generated again on every call.
			StandaloneGenerator.CodeGenStatus status = StandaloneGenerator.generateCode(test.getTest(), false);
			if (status != null) {
				return new WebInterfaceProvider(status, testSuitePath);
			}
		}
		
		return null;
	}

	
	/**
	 * @return the folder containing the class.
	 */
	public String getBinDirectory() {
		return status.getOutputDir();
	}

	/**
	 * @return the package name and the class name.
	 */
	public String getClassName() {
		return status.getClassName();
	}

	/**
	 * @return the path of the test to launch Web Interface
	 */
	public String getTestPath() {
		return testPath;
	}
}
