package com.ibm.rational.test.lt.codegen.lttest.control;

import com.ibm.rational.test.lt.codegen.core.CodegenException;
import com.ibm.rational.test.lt.codegen.core.config.ICodegenConfiguration;
import com.ibm.rational.test.lt.codegen.http.control.LTCodegenRequest;

import org.eclipse.core.resources.IContainer;
import org.eclipse.hyades.models.common.facades.behavioral.ITestSuite;

/** The request of a load test of any protocol: one class of the test, as for an HTTP test. */
public class LTTestCodegenRequest extends LTCodegenRequest {

	public LTTestCodegenRequest(ICodegenConfiguration config, ITestSuite input, IContainer outputLoc) throws CodegenException {
		super(config, input, outputLoc);
	}
}
