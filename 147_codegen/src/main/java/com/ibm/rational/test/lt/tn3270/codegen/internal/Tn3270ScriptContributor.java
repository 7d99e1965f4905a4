/*
 * Script contributor for TN3270 that contributes nothing: initialization does no work and
 * translation returns a new empty list for every location and template.
 */
package com.ibm.rational.test.lt.tn3270.codegen.internal;

import com.ibm.rational.test.lt.codegen.core.config.InitializationException;
import com.ibm.rational.test.lt.codegen.core.lang.ILanguageElement;
import com.ibm.rational.test.lt.codegen.core.lang.TranslationException;
import com.ibm.rational.test.lt.codegen.core.mixed.IScriptContributionContext;
import com.ibm.rational.test.lt.codegen.core.mixed.IScriptContributor;
import com.ibm.rational.test.lt.codegen.core.template.ITemplate;

import java.util.ArrayList;
import java.util.List;

public class Tn3270ScriptContributor implements IScriptContributor {

	public void init(IScriptContributionContext ctx) throws InitializationException {
		// Nothing to do here
	}

	/**
	 * A fresh mutable list is returned on each call, so callers always get an empty list and never
	 * null.
	 */
	public List<ILanguageElement> translate(ScriptLocation loc, ITemplate tmpl) throws TranslationException {
		return new ArrayList<ILanguageElement>();
	}
}
