package com.ibm.rational.test.lt.codegen.core.template;

import com.ibm.rational.test.lt.codegen.core.lang.TranslationException;

/**
 * A piece of generated code with named parameters, written <code>%name%</code> in its text. A
 * parameter's value is text, an {@link IParameterValue} resolved when the template is, or null
 * (nothing).
 */
public interface ITemplate {

	String getName();

	void setParameterValue(String name, Object value);

	Object getParameterValue(String name);

	/** The template's text with each parameter replaced by its value. */
	String getResolvedText() throws TranslationException;

	/** A new template of the same text, without parameter values. */
	ITemplate copy();
}
