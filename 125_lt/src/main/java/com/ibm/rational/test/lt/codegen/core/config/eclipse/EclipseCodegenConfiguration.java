package com.ibm.rational.test.lt.codegen.core.config.eclipse;

import com.ibm.rational.test.lt.codegen.core.CodegenPlugin;
import com.ibm.rational.test.lt.codegen.core.config.ConfigurationException;
import com.ibm.rational.test.lt.codegen.core.config.ICodegenConfiguration;
import com.ibm.rational.test.lt.codegen.core.config.IConfigurationExtensionPreferences;
import com.ibm.rational.test.lt.codegen.core.lang.ILanguageElement;
import com.ibm.rational.test.lt.codegen.core.lang.IStructureDefinition;
import com.ibm.rational.test.lt.codegen.core.lang.ITranslator;
import com.ibm.rational.test.lt.codegen.core.lang.LanguageElement;
import com.ibm.rational.test.lt.codegen.core.lang.TranslationException;
import com.ibm.rational.test.lt.codegen.core.model.IModelReader;
import com.ibm.rational.test.lt.codegen.core.template.ITemplate;
import com.ibm.rational.test.lt.codegen.core.template.Template;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.osgi.framework.Bundle;

/**
 * A configuration read from the extension registry: the extension sets (extension point
 * com.ibm.rational.test.lt.codegen.core.codegenExtension) of the preferences' model reader type
 * and structure definition type give the reader, the translator, the language elements and the
 * templates (files of the set's templates folder in its plug-in). Where several sets have a type
 * (a protocol's set that extends another's), the one that names these preferences is taken. A
 * language element that the set lacks is taken from the HTTP set, which holds those of all load
 * tests (transactions, loops, conditions ...), with its templates.
 */
public class EclipseCodegenConfiguration implements ICodegenConfiguration {

	private static final String LOAD_TEST_SET = "codegenHTTPExtensions"; //$NON-NLS-1$

	private final IConfigurationExtensionPreferences preferences;
	private final IConfigurationElement readerSet;
	private final IConfigurationElement structureSet;
	private final Set<String> supportedTypes;
	private final Map<String, IConfigurationElement> languageElements = new HashMap<String, IConfigurationElement>();
	private final Map<String, ITemplate> templates = new HashMap<String, ITemplate>();
	private IModelReader modelReader;
	private ITranslator translator;
	private IStructureDefinition structureDefinition;

	public EclipseCodegenConfiguration(IConfigurationExtensionPreferences preferences) throws ConfigurationException {
		this.preferences = preferences;
		readerSet = findSet(preferences.getModelReaderType(), preferences);
		structureSet = findSet(preferences.getStructureDefinitionType(), preferences);
		supportedTypes = new HashSet<String>(Arrays.asList(preferences.getSupportedModelElementTypes()));
		for (IConfigurationElement e : structureSet.getChildren("languageElement")) //$NON-NLS-1$
			languageElements.put(e.getAttribute("type"), e); //$NON-NLS-1$
		for (IConfigurationElement set : CodegenPlugin.getExtensionSets())
			if (LOAD_TEST_SET.equals(set.getAttribute("type"))) //$NON-NLS-1$
				for (IConfigurationElement e : set.getChildren("languageElement")) //$NON-NLS-1$
					languageElements.putIfAbsent(e.getAttribute("type"), e); //$NON-NLS-1$
	}

	private static IConfigurationElement findSet(String type, IConfigurationExtensionPreferences preferences) throws ConfigurationException {
		IConfigurationElement found = null;
		for (IConfigurationElement set : CodegenPlugin.getExtensionSets())
			if (type.equals(set.getAttribute("type")) && (found == null || preferences.getClass().getName().equals(set.getAttribute("preferences")))) //$NON-NLS-1$ //$NON-NLS-2$
				found = set;
		if (found == null)
			throw new ConfigurationException("No code generation extension set " + type); //$NON-NLS-1$
		return found;
	}

	public IConfigurationExtensionPreferences getPreferences() {
		return preferences;
	}

	public IModelReader getModelReader() {
		if (modelReader == null)
			modelReader = (IModelReader) create(readerSet, "modelReader"); //$NON-NLS-1$
		return modelReader;
	}

	public ITranslator getTranslator() {
		if (translator == null) {
			translator = (ITranslator) create(structureSet, "translator"); //$NON-NLS-1$
			translator.init(this);
		}
		return translator;
	}

	public IStructureDefinition getStructureDefinition() {
		return structureDefinition;
	}

	public void setStructureDefinition(IStructureDefinition definition) {
		structureDefinition = definition;
	}

	private static Object create(IConfigurationElement set, String attribute) {
		try {
			return set.createExecutableExtension(attribute);
		} catch (CoreException e) {
			throw new IllegalStateException(set.getAttribute("type") + ": " + attribute, e); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	public ILanguageElement getLanguageElement(String type) throws ConfigurationException {
		IConfigurationElement e = languageElements.get(type);
		if (e == null)
			throw new ConfigurationException("No language element " + type + " in " + structureSet.getAttribute("type")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		ILanguageElement element = new LanguageElement(type);
		for (IConfigurationElement t : e.getChildren("template")) { //$NON-NLS-1$
			try {
				ITemplate template = getTemplate((IConfigurationElement) e.getParent(), t.getAttribute("file")); //$NON-NLS-1$
				if (template == null)
					throw new ConfigurationException("No template " + t.getAttribute("file")); //$NON-NLS-1$ //$NON-NLS-2$
				element.setTemplate(t.getAttribute("name"), template); //$NON-NLS-1$
			} catch (TranslationException x) {
				throw new ConfigurationException(x.getMessage(), x);
			}
		}
		return element;
	}

	public List getImports(String type) {
		List<String> imports = new ArrayList<String>();
		IConfigurationElement e = languageElements.get(type);
		if (e != null)
			for (IConfigurationElement i : e.getChildren("import")) //$NON-NLS-1$
				imports.add("import " + i.getAttribute("class") + ";"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		return imports;
	}

	/** A copy of the template, each caller setting its own parameters. */
	public ITemplate getTemplate(String name) throws TranslationException {
		return getTemplate(structureSet, name);
	}

	/** A copy of the template of that name of the extension set's templates. */
	private ITemplate getTemplate(IConfigurationElement set, String name) throws TranslationException {
		String key = set.getContributor().getName() + '/' + name;
		ITemplate template = templates.get(key);
		if (template == null) {
			Bundle bundle = Platform.getBundle(set.getContributor().getName());
			String folder = set.getAttribute("templates"); //$NON-NLS-1$
			URL url = bundle == null ? null : bundle.getEntry((folder == null ? "templates/" : folder) + name); //$NON-NLS-1$
			if (url == null)
				return null;
			try {
				template = Template.load(name, url);
			} catch (IOException e) {
				throw new TranslationException(name, e);
			}
			templates.put(key, template);
		}
		return template.copy();
	}

	public boolean isSupported(String modelElementType) {
		return supportedTypes.contains(modelElementType);
	}
}
