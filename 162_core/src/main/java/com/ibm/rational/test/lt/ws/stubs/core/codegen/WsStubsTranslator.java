/*
 * Extends the test translator so that stub service elements yield no code of their own; the first
 * one met instead triggers serialization of the whole test into the script definition. A stub
 * service is recognized by comparing the hash code of the element's type with a constant, and all
 * other elements go to the superclass. The template's testID parameter works as a once-only guard:
 * while it still starts with "<PARAM" it is replaced by the real test ID and the test is
 * serialized, so later stub services skip that step.
 */
package com.ibm.rational.test.lt.ws.stubs.core.codegen;

import com.ibm.rational.test.lt.codegen.core.lang.ILanguageElement;
import com.ibm.rational.test.lt.codegen.core.lang.TranslationException;
import com.ibm.rational.test.lt.codegen.core.model.IModelElement;
import com.ibm.rational.test.lt.codegen.core.template.ITemplate;
import com.ibm.rational.test.lt.codegen.lttest.lang.LTTestTranslator;
import com.ibm.rational.test.lt.codegen.lttest.model.LTTestModelReader;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.models.behavior.webservices.stubs.StubService;
import com.ibm.rational.test.lt.models.behavior.webservices.util.LTestUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class WsStubsTranslator extends LTTestTranslator {

	@Override
	public Collection getTranslationFor(IModelElement modelElement) throws TranslationException
	{
		// Any failure, including a failed cast of the content, is wrapped in a
		// TranslationException.
		try {
			String type = modelElement.getType();
			if (type.hashCode() == IWsStubsElementConstants.HC_STUBSERVICE) {
				return translate( (StubService) modelElement.getContentAsObject());	
			}
		} catch (Throwable e) {
			throw new TranslationException(e);
		}
		return super.getTranslationFor(modelElement);
	}
	
	public List<ILanguageElement> translate(StubService elt) throws Throwable {
		
		ITemplate scriptTemplate = config.getStructureDefinition().getTemplate();
		Object paramValue = scriptTemplate.getParameterValue("testID");
		if (paramValue instanceof String && ((String)paramValue).startsWith("<PARAM")) {
			// Replace the test ID place holder by the real test id and serialize the test once
			scriptTemplate.setParameterValue("testID", LTestUtils.GetTest(elt).getId());
			LTTestModelReader reader = (LTTestModelReader) config.getModelReader();			
			LTTest test = reader.getLTTest();
			((WsStubsScriptDefinition)config.getStructureDefinition()).serialize(test);
		}
		
		// Stub services contribute an empty list of language elements; their data reaches the
		// script only through the serialized entries.
		return new ArrayList<ILanguageElement>();
	}

}
