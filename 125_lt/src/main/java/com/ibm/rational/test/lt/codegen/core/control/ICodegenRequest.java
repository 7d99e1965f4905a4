package com.ibm.rational.test.lt.codegen.core.control;

import com.ibm.rational.test.lt.codegen.core.config.ICodegenConfiguration;

import java.util.List;

/** A request to generate the code of one input (a test) into an output location. */
public interface ICodegenRequest {

	ICodegenConfiguration getConfiguration();

	Object getInput();

	Object getOutputLocation();

	/** Where the code goes: CodegenTargets, the first one the main class. */
	List getTargets();

	/** Requests for code that this one needs too (the test's custom code classes). */
	List getChildren();
}
