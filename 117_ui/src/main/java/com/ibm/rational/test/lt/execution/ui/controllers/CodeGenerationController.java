package com.ibm.rational.test.lt.execution.ui.controllers;

import com.ibm.rational.test.lt.codegen.core.CodegenException;
import com.ibm.rational.test.lt.codegen.core.CodegenPlugin;
import com.ibm.rational.test.lt.codegen.core.config.IConfigurationExtensionPreferences;
import com.ibm.rational.test.lt.codegen.core.config.eclipse.EclipseCodegenConfiguration;
import com.ibm.rational.test.lt.codegen.core.control.CodegenTarget;
import com.ibm.rational.test.lt.codegen.core.control.ICodegenRequest;
import com.ibm.rational.test.lt.codegen.core.lang.IStructureDefinition;
import com.ibm.rational.test.lt.models.behavior.lttest.LttestFactory;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Path;
import org.eclipse.hyades.models.common.facades.behavioral.ITestSuite;

/**
 * Generates the code of a test suite: the code generation extension set that generates tests of
 * its features makes the request, and the structure definition that this set names (attribute
 * structureDefinition) writes the test's class into the output location.
 */
public class CodeGenerationController {

	/** @return the file of the test suite's code, in the location of its behavior (the full path of a container) */
	public IFile getFileHandle(ITestSuite suite) throws Exception {
		IContainer location = (IContainer) ResourcesPlugin.getWorkspace().getRoot()
				.findMember(new Path(suite.getImplementor().getLocation()));
		return target(request(preferences(suite), suite, location)).getFile();
	}

	/**
	 * Writes the code of the test suite into the location; @return its file. An existing file is
	 * generated again only when overwrite is set.
	 */
	public IFile generateCode(ITestSuite suite, IContainer location, boolean overwrite) throws Exception {
		IConfigurationExtensionPreferences prefs = preferences(suite);
		ICodegenRequest request = request(prefs, suite, location);
		IFile file = target(request).getFile();
		if (file.exists() && !overwrite)
			return file;
		for (IConfigurationElement set : CodegenPlugin.getExtensionSets()) {
			if (prefs.getStructureDefinitionType().equals(set.getAttribute("type")) && set.getAttribute("structureDefinition") != null) { //$NON-NLS-1$ //$NON-NLS-2$
				IStructureDefinition definition = (IStructureDefinition) set.createExecutableExtension("structureDefinition"); //$NON-NLS-1$
				definition.init(new Object[] { request });
				definition.mapElementsToStorageUnits();
				return file;
			}
		}
		throw new CodegenException("No structure definition of the code generation " + prefs.getStructureDefinitionType()); //$NON-NLS-1$
	}

	private static IConfigurationExtensionPreferences preferences(ITestSuite suite) throws Exception {
		IConfigurationExtensionPreferences prefs = CodegenPlugin.getInstance()
				.getPreferencesFor(LttestFactory.eINSTANCE.loadLTTest(suite).getResources().getFeatures());
		if (prefs == null)
			throw new CodegenException("No code generation for the test " + suite.getName()); //$NON-NLS-1$
		return prefs;
	}

	private static ICodegenRequest request(IConfigurationExtensionPreferences prefs, ITestSuite suite, IContainer location) throws Exception {
		return prefs.createCodegenRequest(new EclipseCodegenConfiguration(prefs), suite, location);
	}

	private static CodegenTarget target(ICodegenRequest request) {
		return (CodegenTarget) request.getTargets().get(0);
	}
}
