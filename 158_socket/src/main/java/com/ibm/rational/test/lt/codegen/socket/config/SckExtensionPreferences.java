package com.ibm.rational.test.lt.codegen.socket.config;

import com.ibm.rational.test.lt.codegen.lttest.config.LTTestExtensionPreferences;
import com.ibm.rational.test.lt.core.socket.model.SckClose;
import com.ibm.rational.test.lt.core.socket.model.SckConnect;
import com.ibm.rational.test.lt.core.socket.model.SckReceive;
import com.ibm.rational.test.lt.core.socket.model.SckSecureUpgrade;
import com.ibm.rational.test.lt.core.socket.model.SckSend;
import com.ibm.rational.test.lt.models.behavior.lttest.LTFeature;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The code generation preferences of the tests of the socket feature: the socket extension set
 * (which TN3270's extends), with the socket model's connect, send, receive, secure upgrade and close.
 */
public class SckExtensionPreferences extends LTTestExtensionPreferences {

	public String getStructureDefinitionType() {
		return "codegenSckExtension"; //$NON-NLS-1$
	}

	@Override
	public String[] getSupportedModelElementTypes() {
		List<String> types = new ArrayList<String>(Arrays.asList(super.getSupportedModelElementTypes()));
		types.add(SckConnect.class.getName());
		types.add(SckSend.class.getName());
		types.add(SckReceive.class.getName());
		types.add(SckSecureUpgrade.class.getName());
		types.add(SckClose.class.getName());
		return types.toArray(new String[types.size()]);
	}

	public LTTestExtensionPreferences supportsFeatures(List featureList) {
		for (Object feature : featureList) {
			if ("com.ibm.rational.test.lt.feature.socket".equals(((LTFeature) feature).getValue())) //$NON-NLS-1$
				return this;
		}
		return null;
	}
}
