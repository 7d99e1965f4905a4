package com.ibm.rational.test.lt.codegen.citrix;

import com.ibm.rational.test.lt.codegen.core.config.InitializationException;
import com.ibm.rational.test.lt.codegen.core.control.CodegenTarget;
import com.ibm.rational.test.lt.codegen.core.lang.TranslationException;
import com.ibm.rational.test.lt.codegen.core.template.CollectionParameterValue;
import com.ibm.rational.test.lt.codegen.core.template.ITemplate;
import com.ibm.rational.test.lt.codegen.core.template.LangElemCollectionValue;
import com.ibm.rational.test.lt.codegen.http.lang.HTTPScriptDefinition;
import com.ibm.rational.test.lt.codegen.http.lang.HTTPTranslator;
import com.ibm.rational.test.lt.execution.citrix.actions.CitrixTestScript;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.eclipse.hyades.models.common.facades.behavioral.ITestSuite;

/**
 * The structure of a Citrix test script: a class of the Citrix runtime's test script whose
 * constructor adds the test's steps in order, and the classes of its loops. It is stored as the
 * load tests' script is stored.
 */
public class CitrixScriptDefinition extends HTTPScriptDefinition {

	public CitrixScriptDefinition() throws InitializationException {
		super();
	}

	public ITemplate getTemplate() throws TranslationException {
		return getTemplate("CitrixScript.template"); //$NON-NLS-1$
	}

	protected void doScriptLevelTranslation() throws TranslationException {
		CodegenTarget target = (CodegenTarget) cgRequest.getTargets().get(0);
		scriptTemplate.setParameterValue("packageDecl", target.getPackageName() == null ? "" : "package " + target.getPackageName() + ";"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		scriptTemplate.setParameterValue("className", target.getSimpleClassName()); //$NON-NLS-1$
		String scriptName = ((ITestSuite) cgRequest.getInput()).getName();
		scriptTemplate.setParameterValue("scriptName", scriptName == null || scriptName.length() == 0 ? target.getSimpleClassName() : processLiteralString(scriptName)); //$NON-NLS-1$
		setParentNameInChildren(langElements);
		scriptTemplate.setParameterValue("child_container_create_list", new LangElemCollectionValue(getDirectScriptChildren(), "createTemplate", null)); //$NON-NLS-1$ //$NON-NLS-2$
		List declarations = new ArrayList();
		getNonPublicClassDefElems(langElements, declarations);
		scriptTemplate.setParameterValue("child_container_decl_list", new LangElemCollectionValue(declarations, "declTemplate", null)); //$NON-NLS-1$ //$NON-NLS-2$
		Set imports = getScriptImports(langElements);
		imports.addAll(getImportsForElemType(CitrixTestScript.class.getName()));
		scriptTemplate.setParameterValue("importList", new CollectionParameterValue(imports, null)); //$NON-NLS-1$
		HTTPTranslator.resetNameCounters();
	}
}
