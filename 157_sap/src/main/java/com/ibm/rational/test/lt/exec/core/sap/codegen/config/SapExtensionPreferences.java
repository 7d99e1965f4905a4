/*
 * Lets the HTTP code generation handle SAP tests by naming the SAP reader and structure type and
 * the model element types to translate. supportsFeatures returns a fresh instance only when the
 * test's feature list holds the SAP feature, else null.
 */
package com.ibm.rational.test.lt.exec.core.sap.codegen.config;

import com.ibm.rational.test.common.models.behavior.CBTransaction;
import com.ibm.rational.test.lt.codegen.core.config.pleiades.AbstractLTCodegenPreferences;
import com.ibm.rational.test.lt.codegen.http.config.HTTPExtensionPreferences;
import com.ibm.rational.test.lt.core.sap.models.SapFactory;
import com.ibm.rational.test.lt.core.sap.models.elements.SapCallMethod;
import com.ibm.rational.test.lt.core.sap.models.elements.SapConnection;
import com.ibm.rational.test.lt.core.sap.models.elements.SapEvent;
import com.ibm.rational.test.lt.core.sap.models.elements.SapGetProperty;
import com.ibm.rational.test.lt.core.sap.models.elements.SapScreen;
import com.ibm.rational.test.lt.core.sap.models.elements.SapSetProperty;
import com.ibm.rational.test.lt.models.behavior.lttest.LTFeature;

import java.util.Iterator;
import java.util.List;

/**
 * The code generation of SAP tests: a load test's request and model reader, with the SAP extension
 * set's structure (script template, translator) for the tests of the SAP feature.
 */
public class SapExtensionPreferences extends HTTPExtensionPreferences {

	/**
	 * The same type name selects both the model reader and the structure definition of the SAP
	 * extension set.
	 */
	private static final String TYPE = "codegenSAPExtensions"; //$NON-NLS-1$

	@Override
	public String getModelReaderType() {
		return TYPE;
	}

	@Override
	public String getStructureDefinitionType() {
		return TYPE;
	}

	@Override
	public String[] getSupportedModelElementTypes() {
		// Transactions are listed with the SAP elements so that containers of screens are
		// translated too.
		return new String[] { CBTransaction.class.getName(), SapConnection.class.getName(), SapScreen.class.getName(), SapEvent.class.getName(),
				SapSetProperty.class.getName(), SapCallMethod.class.getName(), SapGetProperty.class.getName() };
	}

	@Override
	public AbstractLTCodegenPreferences supportsFeatures(List packs) {
		// Each entry is cast to LTFeature; an empty list returns null.
		for (Iterator it = packs.iterator(); it.hasNext();)
			if (SapFactory.SAP_FEATURE_ID.equals(((LTFeature) it.next()).getValue()))
				return new SapExtensionPreferences();
		return null;
	}
}
