package com.ibm.rational.test.rtw.rft.codegen;

import com.ibm.rational.test.lt.codegen.core.config.ConfigurationException;
import com.ibm.rational.test.lt.codegen.core.lang.ILanguageElement;
import com.ibm.rational.test.lt.codegen.core.lang.ITranslator;
import com.ibm.rational.test.lt.codegen.core.lang.TranslationException;
import com.ibm.rational.test.lt.codegen.core.lang.pleiades.AbstractPleiadesStructureDefinition;
import com.ibm.rational.test.lt.codegen.core.model.IModelElement;
import com.ibm.rational.test.lt.codegen.core.template.ITemplate;
import com.ibm.rational.test.lt.codegen.lttest.lang.LTTestTranslator;
import com.ibm.rational.test.lt.core.logging.PDLog;
import com.ibm.rational.test.rtw.rft.models.RtwRft.RtwRftTestInvocation;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Path;

public class RtwRftTestInvocationTranslator extends LTTestTranslator implements ITranslator {
    private static String RTW_RFT_BASE_NAME = "RftTestInvocation";
    private static String RTW_RFT_PROJECT_DEPENDANCY = "com.ibm.rational.test.rtw.rft.codegen.RtwRftProjectDependancies";
	private static String PARAM_RFT_TEST = "rtwRftTestName";
	private static String PARAM_RFT_PROJECT_PATH = "ftProjectPath";
	private static String PARAM_RFT_EXECUTION_ARGS = "executionArgs";
	private static String TESTSUITE_EXT = ".testsuite";

	@Override
    public Collection<ILanguageElement> getTranslationFor(IModelElement modelElement) throws TranslationException {
        // A disabled invocation returns null here without reaching the parent. An exception is
        // logged, and the element then goes to the parent translator.
        if (modelElement.getType().equals(RtwRftTestInvocation.class.getName())) {
            try {
                return translate((RtwRftTestInvocation) modelElement.getContentAsObject());
            } catch (Exception e) {
                PDLog.INSTANCE.log(RtwFtCGActivator.getCodeGenBundle(), "CRRTWF0020E_CODEGEN_TRANSLATEEXCEPTION", 69, e);
            }
        }     

        return super.getTranslationFor(modelElement);
    }

	/**
	 * Generates java code for the {@link com.ibm.rational.test.rtw.rft.models.RtwRft.RtwRftTestInvocation}
	 * @param modelObject
	 * 				{@link com.ibm.rational.test.rtw.rft.models.RtwRft.RtwRftTestInvocation}
	 * @return translator list
	 * 				list of {@link ILanguageElement} elements
	 * @throws ConfigurationException 
	 * @throws TranslationException 
	 */
    protected List<ILanguageElement> translate(RtwRftTestInvocation modelObject) throws ConfigurationException, TranslationException {
		// A null or disabled invocation produces no code at all.
		if (modelObject == null || !modelObject.isEnabled()) {
			return null;
		}

		ArrayList<ILanguageElement> list = new ArrayList<>();
		// The structure definition is cast through Object to the Pleiades type. The dependency is
		// registered again on every translation.
		AbstractPleiadesStructureDefinition pleiadesConfig = (AbstractPleiadesStructureDefinition)(Object)config.getStructureDefinition();

		pleiadesConfig.projConfig.addRelevantExtension(RTW_RFT_PROJECT_DEPENDANCY);
		
		ILanguageElement elem = config.getLanguageElement(RtwRftTestInvocation.class.getName());
		ITemplate template = elem.getTemplate("declTemplate");
				
		// get the class name & add the test to the list of classes
		String clsName = getUniqueName(RTW_RFT_BASE_NAME);

		// get the test and project path
		IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
		IFile file = null;
		try {
			// A path that cannot be parsed or resolved is swallowed and handled by the null check
			// below.
			file = root.getFile(Path.fromPortableString(modelObject.getTestPath()));
		} catch (Exception e){
			// an invalid test path leaves file null
		}

		// With no workspace file the result is an empty list. This differs from the null returned
		// for a disabled invocation.
		if (file == null) {
			return list;
		}

		String pSrc = file.getProject().getName();

		// Example: "tests/suite/Login.testsuite" becomes "tests.suite.Login" once the extension is
		// removed and slashes turn into dots.
		String projectRelativeName = file.getProjectRelativePath().toPortableString();

		// remove the file extension
		projectRelativeName = removeFileExtension(projectRelativeName);

		// convert path separators to package separators
		projectRelativeName = projectRelativeName.replaceAll("/", ".");

		// fill in the template
		template.setParameterValue(PARAM_RFT_TEST, removeFileExtension(projectRelativeName));
		template.setParameterValue("className", clsName);
		// The template receives the project name, not a filesystem path.
		template.setParameterValue(PARAM_RFT_PROJECT_PATH, pSrc);
		String execArgs = modelObject.getExecutionArguments();
		// The arguments are escaped so they can sit inside a Java string literal in the generated
		// code.
		execArgs = filterExecArgs(execArgs);
		template.setParameterValue(PARAM_RFT_EXECUTION_ARGS, execArgs);
		
		// set the class name on the create template
		ITemplate createTemplate = elem.getTemplate("createTemplate");
		createTemplate.setParameterValue("className", clsName);				

		// The one language element carries both filled templates.
		list.add(elem);

		return list;

    }
    
    private static String removeFileExtension(String name) {
		if (name == null) {
			return name;
		}
		return name.endsWith(TESTSUITE_EXT) ? name.substring(0, name.length() - TESTSUITE_EXT.length()) : name;
	}
    
    /**
	 * This method adds escape characters to the execution arguments so they can be used in a Java string literal.
	 * 
	 * @param str
	 *            The String type string of execution arguments to be parsed.
	 * @return returns the String with extra escape characters.
	 */
	private static String filterExecArgs(String str) {

		if (str == null || str.isEmpty())
			return str;

		// Backslashes are doubled before quotes are escaped; the other order would double the
		// backslashes just added. Example: C:\a "b" becomes C:\\a \"b\".
		str = str.replace("\\", "\\\\");
		str = str.replace("\"", "\\\"");
		return str;
	}

}
