package com.ibm.rational.test.rtw.se.codegen.config;

import com.ibm.rational.test.lt.codegen.lttest.config.LTTestExtensionPreferences;
import com.ibm.rational.test.lt.models.behavior.lttest.LTFeature;
import com.ibm.rational.test.rtw.se.codegen.ISeleniumConstants;
import com.ibm.rational.test.rtw.se.models.SeBehavior.SeleniumTestInvocation;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * This class add the extension to the preference page for Selenium.
 */

public class SeleniumExtensionPreference extends LTTestExtensionPreferences {

	/**
	 * Get structure definition type.
	 * 
	 * @see com.ibm.rational.test.lt.codegen.core.config.IConfigurationExtensionPreferences#getStructureDefinitionType()
	 */
	public String getStructureDefinitionType() {
		return "seleniumCodeGenStructure";
	}

	/**
	 * Get supported model element type
	 * 
	 * @see com.ibm.rational.test.lt.codegen.core.config.IConfigurationExtensionPreferences#getSupportedModelElementTypes()
	 */
	@Override
	public String[] getSupportedModelElementTypes() {

		String[] superTypes = super.getSupportedModelElementTypes();
		// Appends exactly one entry to the inherited types; for example, three inherited types
		// give four, with this type last.
		String[] retStrings = Arrays.copyOf(superTypes, superTypes.length + 1);
		retStrings[superTypes.length] = getModelElementType();

		return retStrings;
	}

	/**
	 * Get model element type
	 * 
	 */
	protected String getModelElementType() {
		return SeleniumTestInvocation.class.getName();
	}

	/**
	 * Check feature.
	 * 
	 * @see com.ibm.rational.test.lt.codegen.core.config.IConfigurationExtensionPreferences#supportsFeatures(java.util.List)
	 */
	public LTTestExtensionPreferences supportsFeatures(List<LTFeature> featureList) {
		// Returns this preference on the first feature naming the Selenium plug-in; null means
		// unsupported, including for an empty list.
		for (Iterator<LTFeature> iterator = featureList.iterator();iterator.hasNext();) {
			/* Check if the feature correspond to the Selenium model plugin */
			LTFeature feature = iterator.next();
			if (ISeleniumConstants.SELENIUM_TYPE.equals(feature.getValue())) {
				return this;
			}
		}

		return null;
	}
}
