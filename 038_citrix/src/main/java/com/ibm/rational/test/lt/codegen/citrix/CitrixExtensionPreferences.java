package com.ibm.rational.test.lt.codegen.citrix;

import com.ibm.rational.test.lt.codegen.core.CodegenException;
import com.ibm.rational.test.lt.codegen.core.config.ICodegenConfiguration;
import com.ibm.rational.test.lt.codegen.core.config.pleiades.AbstractLTCodegenPreferences;
import com.ibm.rational.test.lt.codegen.core.control.ICodegenRequest;
import com.ibm.rational.test.lt.codegen.http.control.LTCodegenRequest;
import com.ibm.rational.test.lt.models.behavior.lttest.LTFeature;
import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixFactory;
import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixSession;

import java.util.Iterator;
import java.util.List;

import org.eclipse.core.resources.IContainer;
import org.eclipse.hyades.models.common.facades.behavioral.ITestSuite;

/**
 * The code generation of the tests of the Citrix feature: a test's elements are its sessions, read
 * as the load tests' model reader reads them.
 */
public class CitrixExtensionPreferences extends AbstractLTCodegenPreferences {

	public ICodegenRequest createCodegenRequest(ICodegenConfiguration config, Object input, Object outputLoc) throws CodegenException {
		if (!(input instanceof ITestSuite) || !(outputLoc instanceof IContainer))
			throw new CodegenException("A Citrix test is generated from a test suite into a folder"); //$NON-NLS-1$
		return new LTCodegenRequest(config, (ITestSuite) input, (IContainer) outputLoc);
	}

	public String getModelReaderType() {
		return "codegenCitrixExtensions"; //$NON-NLS-1$
	}

	public String getStructureDefinitionType() {
		return "codegenCitrixExtensions"; //$NON-NLS-1$
	}

	public String[] getSupportedModelElementTypes() {
		return new String[] { CitrixSession.class.getName() };
	}

	/** Every entry in packs is an LTFeature. */
	public AbstractLTCodegenPreferences supportsFeatures(List packs) {
		for (Iterator it = packs.iterator(); it.hasNext();)
			if (CitrixFactory.FEATURE.equals(((LTFeature) it.next()).getValue()))
				return new CitrixExtensionPreferences();
		return null;
	}
}
