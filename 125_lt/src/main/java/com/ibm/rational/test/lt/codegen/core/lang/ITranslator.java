package com.ibm.rational.test.lt.codegen.core.lang;

import com.ibm.rational.test.lt.codegen.core.config.ICodegenConfiguration;

import java.util.Collection;

/** Translates model elements into language elements whose templates make the code. */
public interface ITranslator {

	void init(ICodegenConfiguration config);

	/** The language elements of a model element (with its children's), in the order of the code. */
	Collection getTranslationFor(Object modelElement) throws TranslationException;
}
