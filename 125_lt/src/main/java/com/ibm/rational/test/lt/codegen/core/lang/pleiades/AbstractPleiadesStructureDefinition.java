package com.ibm.rational.test.lt.codegen.core.lang.pleiades;

import com.ibm.rational.test.lt.codegen.core.CodegenPlugin;
import com.ibm.rational.test.lt.codegen.core.config.ICodegenConfiguration;
import com.ibm.rational.test.lt.codegen.core.config.InitializationException;
import com.ibm.rational.test.lt.codegen.core.control.CodegenTarget;
import com.ibm.rational.test.lt.codegen.core.control.ICodegenRequest;
import com.ibm.rational.test.lt.codegen.core.lang.ILanguageElement;
import com.ibm.rational.test.lt.codegen.core.lang.IStructureDefinition;
import com.ibm.rational.test.lt.codegen.core.lang.TranslationException;
import com.ibm.rational.test.lt.codegen.core.model.IModelReader;
import com.ibm.rational.test.lt.codegen.core.storage.eclipse.ProjectConfiguration;
import com.ibm.rational.test.lt.codegen.core.template.ITemplate;
import com.ibm.rational.test.lt.codegen.core.util.LogUtil;
import com.ibm.rational.test.lt.models.behavior.lttest.LTFeature;
import com.ibm.rational.test.lt.models.behavior.lttest.LttestFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.eclipse.core.resources.IFile;
import org.eclipse.hyades.models.common.facades.behavioral.ITestSuite;

/**
 * The structure of a test script, one class: on init, the request's model is read and each element
 * of a supported type translated into language elements (langElements, the script's direct
 * children). Subclasses fill the script template and store it.
 * <p>
 * Language elements that hold others are containers: their property "name" is the variable that
 * their code makes, which their children's create templates get as parameter "parent" (the
 * script's own children get "this"). Those with a "declTemplate" declare a class of their own,
 * nested in the script's.
 */
public abstract class AbstractPleiadesStructureDefinition implements IStructureDefinition {

	protected CodegenPlugin codegenPlugin = CodegenPlugin.getInstance();
	protected LogUtil log = codegenPlugin == null ? LogUtil.getLogForComponent(CodegenPlugin.PLUGIN_ID) : codegenPlugin.getCodegenLog();
	protected ICodegenRequest cgRequest;
	protected ICodegenConfiguration config;
	public ProjectConfiguration projConfig;
	protected ITemplate scriptTemplate;
	protected List langElements = new ArrayList();

	/** The files besides the test that the script was made from, with their time stamps then. */
	protected Map<IFile, Long> dependentFileTimeStamps = new HashMap<IFile, Long>();

	public AbstractPleiadesStructureDefinition() throws InitializationException {
	}

	/** initData: an Object[] whose first element is the request. */
	public void init(Object initData) throws InitializationException {
		cgRequest = (ICodegenRequest) ((Object[]) initData)[0];
		config = cgRequest.getConfiguration();
		// the translators reach the script through the configuration
		config.setStructureDefinition(this);
		List<String> features = new ArrayList<String>();
		if (cgRequest.getInput() instanceof ITestSuite)
			for (LTFeature f : LttestFactory.eINSTANCE.loadLTTest((ITestSuite) cgRequest.getInput()).getResources().getFeatures())
				features.add(f.getValue());
		CodegenTarget target = (CodegenTarget) cgRequest.getTargets().get(0);
		projConfig = new ProjectConfiguration(target.getFile().getProject(), features);

		IModelReader reader = config.getModelReader();
		reader.init(cgRequest);
		langElements = new ArrayList();
		try {
			for (Iterator it = reader.getModelElements().iterator(); it.hasNext();) {
				Object element = it.next();
				if (config.isSupported(reader.getType(element)))
					langElements.addAll(config.getTranslator().getTranslationFor(element));
			}
		} catch (TranslationException e) {
			throw new InitializationException(e.getMessage(), e);
		}
	}

	/** The template of that file name from the configuration, null when there is none. */
	public void markDependentFileTS(IFile file) {
		dependentFileTimeStamps.put(file, file.getLocalTimeStamp());
	}

	public ITemplate getTemplate(String name) throws TranslationException {
		return config.getTemplate(name);
	}

	/** The text as the inside of a Java string literal. */
	public static String processLiteralString(String text) {
		StringBuilder out = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
			case '"': out.append("\\\""); break; //$NON-NLS-1$
			case '\\': out.append("\\\\"); break; //$NON-NLS-1$
			case '\n': out.append("\\n"); break; //$NON-NLS-1$
			case '\r': out.append("\\r"); break; //$NON-NLS-1$
			case '\t': out.append("\\t"); break; //$NON-NLS-1$
			default:
				if (c < ' ' || c > '~')
					out.append(String.format("\\u%04x", (int) c)); //$NON-NLS-1$
				else
					out.append(c);
			}
		}
		return out.toString();
	}

	/** Gives each element's children the variable of their container as parameter "parent". */
	protected void setParentNameInChildren(List elements) {
		setParentName(elements, "this"); //$NON-NLS-1$
	}

	private void setParentName(List elements, Object parent) {
		for (Iterator it = elements.iterator(); it.hasNext();) {
			ILanguageElement element = (ILanguageElement) it.next();
			element.setPropertyValue("parentName", parent); //$NON-NLS-1$
			ITemplate create = element.getTemplate("createTemplate"); //$NON-NLS-1$
			if (create != null)
				create.setParameterValue("parent", parent); //$NON-NLS-1$
			setParentName(element.getChildren(), element.getPropertyValue("name")); //$NON-NLS-1$
		}
	}

	/** The script's direct children as translated (a copy: declarations added later aren't in it). */
	protected List getDirectScriptChildren() {
		return new ArrayList(langElements);
	}

	/** Adds the elements, at every depth, that declare a class of their own. */
	protected void getNonPublicClassDefElems(List elements, List out) {
		for (Iterator it = elements.iterator(); it.hasNext();) {
			ILanguageElement element = (ILanguageElement) it.next();
			if (element.getTemplate("declTemplate") != null) //$NON-NLS-1$
				out.add(element);
			getNonPublicClassDefElems(element.getChildren(), out);
		}
	}

	/** The import lines of the elements' types, at every depth, sorted. */
	protected Set getScriptImports(List elements) {
		Set imports = new TreeSet();
		addImports(elements, imports);
		return imports;
	}

	private void addImports(List elements, Set imports) {
		for (Iterator it = elements.iterator(); it.hasNext();) {
			ILanguageElement element = (ILanguageElement) it.next();
			imports.addAll(getImportsForElemType(element.getType()));
			addImports(element.getChildren(), imports);
		}
	}

	protected List getImportsForElemType(String type) {
		return config.getImports(type);
	}
}
