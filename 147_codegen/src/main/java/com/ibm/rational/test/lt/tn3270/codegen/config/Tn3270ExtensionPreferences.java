/*
 * Plugs TN3270 support into test code generation: it names a structure definition type, adds the
 * four TN3270 model element class names to the types the parent supports, and returns itself only
 * for tests whose feature list carries the TN3270 feature.
 */
package com.ibm.rational.test.lt.tn3270.codegen.config;

import com.ibm.rational.test.lt.codegen.lttest.config.LTTestExtensionPreferences;
import com.ibm.rational.test.lt.models.behavior.lttest.LTFeature;
import com.ibm.rational.test.lt.tn3270.core.model.Tn3270Close;
import com.ibm.rational.test.lt.tn3270.core.model.Tn3270Connect;
import com.ibm.rational.test.lt.tn3270.core.model.Tn3270Screen;
import com.ibm.rational.test.lt.tn3270.core.model.Tn3270UserAction;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Tn3270ExtensionPreferences extends LTTestExtensionPreferences {
	public String getStructureDefinitionType() {
		return "codegenSckExtension";
	}
	
    @Override
	public String[] getSupportedModelElementTypes() {
    	
        List<String> types = new ArrayList<String>();
		// Parent types come first in the returned array, followed by the TN3270 ones in the order
		// they are added.
		String[] superTypes = super.getSupportedModelElementTypes();

		for (int idx = 0; idx < superTypes.length; idx++) {
			types.add(superTypes[idx]);
		}
		
    	// Model elements for package:
		
		types.add(Tn3270Connect.class.getName());
		types.add(Tn3270Screen.class.getName());
		types.add(Tn3270UserAction.class.getName());
		types.add(Tn3270Close.class.getName());
		
		return types.toArray(new String[types.size()]);
	}

    public LTTestExtensionPreferences supportsFeatures(List featureList) {
    	for (Iterator it = featureList.iterator(); it.hasNext();) {
			// Each list entry must be an LTFeature, or the cast throws ClassCastException.
			LTFeature feature = (LTFeature) it.next();
			if (feature.getValue().equals("com.ibm.rational.test.lt.feature.tn3270"))
				return this;
		}
		// Null means no listed feature matched, including when the list is empty.
		return null;
    }

}
