/*
 * Code-generation preferences for web service stubs. They report the stub structure definition
 * type and claim a test only when its feature list contains the stub feature.
 */
package com.ibm.rational.test.lt.ws.stubs.core.codegen;

import com.ibm.rational.test.lt.codegen.lttest.config.LTTestExtensionPreferences;
import com.ibm.rational.test.lt.models.behavior.lttest.LTFeature;

import java.util.Iterator;
import java.util.List;

public class StubsExtensionPreferences extends LTTestExtensionPreferences {
	
	public static final String EXT_TYPE_WS = "codegenWebServicesStubsExtensions"; //$NON-NLS-1$
	
	public StubsExtensionPreferences() {
		super();
	}
	
	public String getStructureDefinitionType() {
		return EXT_TYPE_WS;
	}
	
	/**
	 * Returns this at the first LTFeature whose value equals the stub feature id, and null
	 * otherwise, including for an empty list. Any exception is swallowed and also gives null, for
	 * example from a null list, a non-LTFeature element or a feature with a null value.
	 */
	public LTTestExtensionPreferences supportsFeatures(List featureList) {
		try {
			for (Iterator it=featureList.iterator(); it.hasNext();) {
				LTFeature next = (LTFeature)it.next();
				String ftrValue = next.getValue();
					if (ftrValue.equals("com.ibm.rational.test.lt.ws.stub"))
					return this;
			}
		} catch (Exception e) {
		}
				return null;
	}

}
