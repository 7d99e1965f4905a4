package com.ibm.rational.test.lt.codegen.core.mixed;

import com.ibm.rational.test.lt.codegen.core.config.InitializationException;
import com.ibm.rational.test.lt.codegen.core.lang.ILanguageElement;
import com.ibm.rational.test.lt.codegen.core.lang.TranslationException;
import com.ibm.rational.test.lt.codegen.core.template.ITemplate;

import java.util.List;

/**
 * A protocol's contribution to a script that another protocol's code generation writes (a mixed
 * script): at each location of the script, the language elements that it adds there.
 */
public interface IScriptContributor {

	/** The places of a script where contributors add code. */
	enum ScriptLocation {
		/** the script's declarations */
		Declaration,
		/** the beginning of the script's execution */
		Execute_Begin
	}

	/** Called once before any translate, with the script that it contributes to. */
	void init(IScriptContributionContext context) throws InitializationException;

	/** The elements that the contributor adds at that location, the template being the location's; never null. */
	List<ILanguageElement> translate(ScriptLocation location, ITemplate template) throws TranslationException;
}
