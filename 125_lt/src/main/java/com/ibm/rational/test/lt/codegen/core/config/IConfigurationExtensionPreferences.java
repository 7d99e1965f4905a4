package com.ibm.rational.test.lt.codegen.core.config;

import com.ibm.rational.test.lt.codegen.core.CodegenException;
import com.ibm.rational.test.lt.codegen.core.control.ICodegenRequest;
import com.ibm.rational.test.lt.models.behavior.lttest.LTFeature;

import java.util.List;

/**
 * What a protocol's code generation says of itself: the tests (by their features) that it
 * generates, the model element types that it translates, the extension sets of its reader and
 * structure definition, and its requests.
 */
public interface IConfigurationExtensionPreferences {

	ICodegenRequest createCodegenRequest(ICodegenConfiguration config, Object input, Object outputLoc) throws CodegenException;

	String getModelReaderType();

	String getStructureDefinitionType();

	String[] getSupportedModelElementTypes();

	/** These preferences when they generate a test of these features, else null. */
	IConfigurationExtensionPreferences supportsFeatures(List<LTFeature> features);
}
