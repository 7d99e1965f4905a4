package com.ibm.rational.test.lt.codegen.core.template;

import com.ibm.rational.test.lt.codegen.core.lang.ILanguageElement;
import com.ibm.rational.test.lt.codegen.core.lang.TranslationException;

import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;

/**
 * The named template of each language element of a collection (none when null), resolved, each followed by the separator
 * (a new line when none is given). Elements without that template add nothing.
 */
public class LangElemCollectionValue implements IParameterValue {

	private final Collection elements;
	private final String templateName;
	private final String separator;

	public LangElemCollectionValue(Collection elements, String templateName, String separator) {
		this.elements = elements == null ? Collections.emptyList() : elements;
		this.templateName = templateName;
		this.separator = separator == null ? "\n" : separator; //$NON-NLS-1$
	}

	public String resolve() throws TranslationException {
		StringBuilder out = new StringBuilder();
		for (Iterator it = elements.iterator(); it.hasNext();) {
			ITemplate template = ((ILanguageElement) it.next()).getTemplate(templateName);
			if (template != null)
				out.append(template.getResolvedText()).append(separator);
		}
		return out.toString();
	}
}
