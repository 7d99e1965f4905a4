/*
 * Code-generation preferences that name their own structure definition and add the RFT test
 * invocation class to the inherited element types. They apply to a test only when its feature list
 * contains the RFT test feature value.
 */
package com.ibm.rational.test.rtw.rft.codegen;

import com.ibm.rational.test.lt.codegen.lttest.config.LTTestExtensionPreferences;
import com.ibm.rational.test.lt.models.behavior.lttest.LTFeature;
import com.ibm.rational.test.rtw.rft.models.RtwRft.RtwRftTestInvocation;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RtwRftExtensionPreference extends LTTestExtensionPreferences{
	private static String STRUCTURE_DEFINITION = "rtwRftCodeGenStructure";
	private static String RFT_RTW_TEST_TYPE = "com.ibm.rational.test.rtw.rft";

    public String getStructureDefinitionType() {
        return STRUCTURE_DEFINITION;
    }
	
	/**
	 * Returns a list of types .
	 * 
	 * @see RtwRftElementAdapter
	 */ 
	@Override
	public String[] getSupportedModelElementTypes() {
		List<String> types = new ArrayList<String>();
		// The inherited types are copied first and the invocation class name is appended last. Any
		// duplicate already present in the superclass list is kept.
		String[] superTypes = super.getSupportedModelElementTypes();

		for (int idx = 0; idx < superTypes.length; idx++) {
			types.add(superTypes[idx]);
		}
		types.add(RtwRftTestInvocation.class.getName());

		String[] rtnVal = new String[types.size()];
		types.toArray(rtnVal);
		return rtnVal;
	}

	public LTTestExtensionPreferences supportsFeatures(List<LTFeature> featureList) {
		boolean foundGui = false;
	
		// The loop stops at the first feature whose value matches, and an empty list leaves
		// foundGui false.
		for(Iterator<LTFeature> lit = featureList.iterator(); lit.hasNext() && !foundGui; ) {	
			LTFeature feature = lit.next(); 
			if(feature.getValue().equals(RFT_RTW_TEST_TYPE)) {
				foundGui = true;
			}
		}
		if(foundGui) {
			return this;
		}
		
		// Null tells the caller that these preferences do not apply to a test without the RFT
		// feature.
		return null;
	}
	
	
}//End of class
