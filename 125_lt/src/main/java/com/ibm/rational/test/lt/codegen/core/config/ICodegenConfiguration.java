package com.ibm.rational.test.lt.codegen.core.config;

import com.ibm.rational.test.lt.codegen.core.lang.ILanguageElement;
import com.ibm.rational.test.lt.codegen.core.lang.IStructureDefinition;
import com.ibm.rational.test.lt.codegen.core.lang.ITranslator;
import com.ibm.rational.test.lt.codegen.core.lang.TranslationException;
import com.ibm.rational.test.lt.codegen.core.model.IModelReader;
import com.ibm.rational.test.lt.codegen.core.template.ITemplate;

import java.util.List;

/** The parts of one code generation: preferences, model reader, translator, language elements and templates. */
public interface ICodegenConfiguration {

	IConfigurationExtensionPreferences getPreferences();

	IModelReader getModelReader();

	ITranslator getTranslator();

	/** The structure definition that this configuration generates, once it has begun. */
	IStructureDefinition getStructureDefinition();

	void setStructureDefinition(IStructureDefinition definition);

	/** A new language element of that type, with its templates. */
	ILanguageElement getLanguageElement(String type) throws ConfigurationException;

	/** The classes that code of language elements of that type imports. */
	List getImports(String type);

	/** The template of that file name, null when there is none. */
	ITemplate getTemplate(String name) throws TranslationException;

	/** Whether model elements of that type are translated. */
	boolean isSupported(String modelElementType);
}
