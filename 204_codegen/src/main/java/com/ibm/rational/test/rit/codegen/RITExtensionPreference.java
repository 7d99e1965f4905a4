package com.ibm.rational.test.rit.codegen;

import com.ibm.rational.test.lt.codegen.lttest.config.LTTestExtensionPreferences;
import com.ibm.rational.test.lt.models.behavior.lttest.LTFeature;
import com.ibm.rational.test.rit.models.RIT.RITTestInvocation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The code generation preferences of tests of the integration test feature (the feature that a
 * test holding integration test invocations has): its extension set generates them with
 * RITTestInvocationTranslator.
 */
public class RITExtensionPreference extends LTTestExtensionPreferences {
	private static final String STRUCTURE_DEFINITION = "ritCodeGenStructure"; //$NON-NLS-1$
	private static final String RIT_TEST_TYPE = "com.ibm.rational.test.rit"; //$NON-NLS-1$

	public String getStructureDefinitionType() {
		return STRUCTURE_DEFINITION;
	}

	@Override
	public String[] getSupportedModelElementTypes() {
		List<String> types = new ArrayList<String>(Arrays.asList(super.getSupportedModelElementTypes()));
		types.add(RITTestInvocation.class.getName());
		return types.toArray(new String[types.size()]);
	}

	public LTTestExtensionPreferences supportsFeatures(List<LTFeature> featureList) {
		for (LTFeature feature : featureList)
			if (RIT_TEST_TYPE.equals(feature.getValue()))
				return this;
		return null;
	}
}
