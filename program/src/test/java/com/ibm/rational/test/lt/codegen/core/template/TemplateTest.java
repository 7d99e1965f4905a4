/*
 * Tests the templates that generated code is built from. A template's %name% parameters take the
 * values that are set on it. %% stands for a single percent sign. A collection value expands each
 * language element through the template it names. A percent sign that names no parameter makes
 * resolution throw.
 */
package com.ibm.rational.test.lt.codegen.core.template;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.List;

import org.junit.jupiter.api.Test;

import com.ibm.rational.test.lt.codegen.core.lang.ILanguageElement;
import com.ibm.rational.test.lt.codegen.core.lang.LanguageElement;
import com.ibm.rational.test.lt.codegen.core.lang.TranslationException;

/** The templates of generated code: parameters, nested language elements, and a text that isn't a template. */
class TemplateTest {

	/**
	 * Builds a language element whose "createTemplate" template has its "name" parameter set, so
	 * that resolving the template puts the name into the text.
	 */
	private static ILanguageElement element(String text, String name) {
		ILanguageElement e = new LanguageElement("t");
		ITemplate t = new Template("create", text);
		t.setParameterValue("name", name);
		e.setTemplate("createTemplate", t);
		return e;
	}

	@Test
	void parametersAndLanguageElementsResolve() throws Exception {
		// Expected result: %% resolves to a literal %, %missing% resolves to nothing, and each
		// child adds its resolved "createTemplate" text and a newline. The element named "none"
		// has no such template and adds nothing.
		ITemplate script = new Template("script", "class %className% {%%\n%children%%missing%}");
		script.setParameterValue("className", "Shop");
		script.setParameterValue("children", new LangElemCollectionValue(List.of(element("add(%name%);", "a"), new LanguageElement("none"),
				element("add(%name%);", "b")), "createTemplate", null));
		assertEquals("class Shop {%\nadd(a);\nadd(b);\n}", script.getResolvedText());
		// A copy resolves with its parameters empty, so the values set above are not carried over
		// to it.
		assertEquals("class  {%\n}", script.copy().getResolvedText());
		// The separator follows every item, the last one included: "x", "y" with ", " gives "x, y,
		// ".
		assertEquals("x, y, ", new CollectionParameterValue(List.of("x", "y"), ", ").resolve());
	}

	@Test
	void percentSignsThatNameNoParameterAreRefused() {
		assertThrows(TranslationException.class, () -> new Template("bad", "int x = 5 % 2; // 100% sure").getResolvedText());
	}
}
