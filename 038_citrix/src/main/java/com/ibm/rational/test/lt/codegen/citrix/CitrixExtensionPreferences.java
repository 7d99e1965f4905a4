package com.ibm.rational.test.lt.codegen.citrix;

import com.ibm.rational.test.lt.codegen.lttest.config.LTTestExtensionPreferences;
import com.ibm.rational.test.lt.models.behavior.lttest.LTFeature;
import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixFactory;
import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixMouseSequence;
import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixResponseTime;
import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixScreenshot;
import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixSession;
import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixSynchScreenshot;
import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixText;
import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixWindow;
import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixWindowEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * The code generation of the tests of the Citrix feature: a test's elements are its sessions, and
 * the elements of all load tests (transactions, loops) around its windows, read as the load tests'
 * model reader reads them.
 */
public class CitrixExtensionPreferences extends LTTestExtensionPreferences {

	public String getStructureDefinitionType() {
		return "codegenCitrixExtensions"; //$NON-NLS-1$
	}

	public String[] getSupportedModelElementTypes() {
		List<String> types = new ArrayList<String>(Arrays.asList(super.getSupportedModelElementTypes()));
		for (Class<?> c : new Class<?>[] { CitrixSession.class, CitrixWindow.class, CitrixText.class, CitrixMouseSequence.class, CitrixSynchScreenshot.class,
				CitrixScreenshot.class, CitrixWindowEvent.class, CitrixResponseTime.class })
			types.add(c.getName());
		return types.toArray(new String[types.size()]);
	}

	/** Every entry in packs is an LTFeature. */
	public LTTestExtensionPreferences supportsFeatures(List packs) {
		for (Iterator it = packs.iterator(); it.hasNext();)
			if (CitrixFactory.FEATURE.equals(((LTFeature) it.next()).getValue()))
				return new CitrixExtensionPreferences();
		return null;
	}
}
