/*
 * Supplies script contributions for the socket sample. init keeps the contribution context and
 * asks for the sample's test project dependencies extension. translate then builds one language
 * element for the requested script location and binds the given template to it. translate reads
 * the context saved by init, so init must run first.
 */
package com.ibm.rational.test.lt.sdksamples.codegen.socket.internal;

import com.ibm.rational.test.lt.codegen.core.config.InitializationException;
import com.ibm.rational.test.lt.codegen.core.lang.ILanguageElement;
import com.ibm.rational.test.lt.codegen.core.lang.LanguageElement;
import com.ibm.rational.test.lt.codegen.core.lang.TranslationException;
import com.ibm.rational.test.lt.codegen.core.mixed.IScriptContributionContext;
import com.ibm.rational.test.lt.codegen.core.mixed.IScriptContributor;
import com.ibm.rational.test.lt.codegen.core.template.ITemplate;

import java.util.ArrayList;
import java.util.List;

public class SdkSampleScriptContributor implements IScriptContributor {
	/**
	 * Set only by init and null until then; translate uses it in the Declaration branch.
	 */
	private IScriptContributionContext context = null;
	
	public void init(IScriptContributionContext p_context) throws InitializationException {
		context = p_context;  // save for future reference
		// Also, add the appropriate dependency, if it's not already there
		p_context.addRelevantExtensionToProjectConfiguration("com.ibm.rational.test.lt.sdksamples.codegen.socket.socketSampleTestProjectDependencies");
	}
	
	public List<ILanguageElement> translate(ScriptLocation scriptLocation, ITemplate p_template) throws TranslationException {
		List<ILanguageElement> ret = new ArrayList<ILanguageElement>();
		// The element's name is the location's string form plus a fixed suffix, so each location
		// gets a distinct element name.
		ILanguageElement element = new LanguageElement(scriptLocation.toString() + "_sdksample.typeElement");
		ret.add(element);
		// do different things based on the type of script location we're asking about
		if ( scriptLocation == ScriptLocation.Declaration ) {
			element.setTemplate("declTemplate", p_template);
			context.addImportFor("com.ibm.rational.test.lt.models.behavior.lttest.LTTest");
		} else if ( scriptLocation == ScriptLocation.Execute_Begin ) {
			// Any other location returns the element with no template set.
			element.setTemplate("createTemplate", p_template);
		}
		return ret;
	}
}
