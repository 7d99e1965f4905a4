package com.ibm.rational.test.lt.codegen.lttest.config;

import com.ibm.rational.test.lt.codegen.core.CodegenException;
import com.ibm.rational.test.lt.codegen.core.config.ICodegenConfiguration;
import com.ibm.rational.test.lt.codegen.core.config.pleiades.AbstractLTCodegenPreferences;
import com.ibm.rational.test.lt.codegen.core.control.ICodegenRequest;
import com.ibm.rational.test.lt.codegen.http.model.IHTTPElementConstants;
import com.ibm.rational.test.lt.codegen.lttest.control.LTTestCodegenRequest;
import com.ibm.rational.test.lt.models.behavior.lttest.LTFeature;

import java.util.List;

import org.eclipse.core.resources.IContainer;
import org.eclipse.hyades.models.common.facades.behavioral.ITestSuite;

/**
 * The extension preferences of a protocol's load tests: its extension set (the structure
 * definition type) holds its model reader, an LTTestModelReader, too. The elements of all load
 * tests that the load test translator translates come first in the supported types.
 */
public abstract class LTTestExtensionPreferences extends AbstractLTCodegenPreferences {

	public ICodegenRequest createCodegenRequest(ICodegenConfiguration config, Object input, Object outputLoc) throws CodegenException {
		if (!(input instanceof ITestSuite) || !(outputLoc instanceof IContainer))
			throw new CodegenException("A load test is generated from a test suite into a folder"); //$NON-NLS-1$
		return new LTTestCodegenRequest(config, (ITestSuite) input, (IContainer) outputLoc);
	}

	public String getModelReaderType() {
		return getStructureDefinitionType();
	}

	public String[] getSupportedModelElementTypes() {
		return IHTTPElementConstants.LOAD_TEST_TYPES.clone();
	}

	public abstract LTTestExtensionPreferences supportsFeatures(List<LTFeature> features);
}
