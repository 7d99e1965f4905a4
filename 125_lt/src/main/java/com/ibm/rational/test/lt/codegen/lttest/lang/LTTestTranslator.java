package com.ibm.rational.test.lt.codegen.lttest.lang;

import com.ibm.rational.test.lt.codegen.core.config.ICodegenConfiguration;
import com.ibm.rational.test.lt.codegen.core.lang.TranslationException;
import com.ibm.rational.test.lt.codegen.core.lang.pleiades.AbstractPleiadesStructureDefinition;
import com.ibm.rational.test.lt.codegen.core.model.IModelElement;
import com.ibm.rational.test.lt.codegen.core.template.ITemplate;
import com.ibm.rational.test.lt.codegen.http.lang.HTTPTranslator;
import com.ibm.rational.test.lt.codegen.lttest.model.LTTestModelReader;

import java.util.Collection;

/**
 * Translates the model elements (IModelElement) of a load test. A protocol's translator
 * translates the types of its own elements and hands the others to this one, which translates
 * the elements of all load tests (transactions, loops) as the HTTP translator does. An element of
 * the test that isn't a model element yet (a container's child) is made one by the model reader
 * first, so that the protocol's translator gets it too.
 */
public class LTTestTranslator extends HTTPTranslator {

	protected ICodegenConfiguration config;

	public void init(ICodegenConfiguration config) {
		super.init(config);
		this.config = config;
	}

	public Collection getTranslationFor(Object modelElement) throws TranslationException {
		if (modelElement instanceof IModelElement)
			return getTranslationFor((IModelElement) modelElement);
		return getTranslationFor(((LTTestModelReader) config.getModelReader()).getModelElement(modelElement));
	}

	public Collection getTranslationFor(IModelElement modelElement) throws TranslationException {
		return super.getTranslationFor(modelElement.getContentAsObject());
	}

	/** The text as a Java string literal. */
	public static String processLiteralStringAddQuote(String text) {
		return '"' + AbstractPleiadesStructureDefinition.processLiteralString(text) + '"';
	}

	/** Comments out the line of the template that the parameter begins, or leaves it. */
	protected void setParameterComment(ITemplate template, String parameter, boolean comment) {
		template.setParameterValue(parameter, comment ? "//" : ""); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
