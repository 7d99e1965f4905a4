/*
 * Callback through which script generation reports error messages as text.
 */
package com.ibm.rational.testrt.test.codegen;

public interface IScriptGeneratorErrorListener {
	public void errorMessage(
			String	message
	);
	
}
