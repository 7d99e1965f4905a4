package com.ibm.rational.test.lt.codegen.core.lang;

import com.ibm.rational.test.lt.codegen.core.lang.pleiades.AbstractPleiadesStructureDefinition;

/** Base of the translators of model elements into language elements. */
public abstract class AbstractTranslator implements ITranslator {

	/** The text as the inside of a Java string literal. */
	public static String processLiteralString(String text) {
		return AbstractPleiadesStructureDefinition.processLiteralString(text);
	}
}
