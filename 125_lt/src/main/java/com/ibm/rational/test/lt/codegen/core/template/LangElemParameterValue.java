/*
 * Resolves one language element's template of the given name when the holding template is
 * resolved; an element without that template gives empty text instead of failing.
 */
package com.ibm.rational.test.lt.codegen.core.template;

import com.ibm.rational.test.lt.codegen.core.lang.ILanguageElement;
import com.ibm.rational.test.lt.codegen.core.lang.TranslationException;

/** The named template of one language element, resolved. */
public class LangElemParameterValue implements IParameterValue {

	private final ILanguageElement element;
	private final String templateName;

	public LangElemParameterValue(ILanguageElement element, String templateName) {
		this.element = element;
		this.templateName = templateName;
	}

	public String resolve() throws TranslationException {
		// The lookup happens at resolve time, so values set on that template after construction
		// still appear.
		ITemplate template = element.getTemplate(templateName);
		return template == null ? "" : template.getResolvedText(); //$NON-NLS-1$
	}
}
