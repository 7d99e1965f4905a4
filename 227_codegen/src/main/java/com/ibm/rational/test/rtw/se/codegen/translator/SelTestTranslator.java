package com.ibm.rational.test.rtw.se.codegen.translator;

import com.ibm.rational.test.lt.codegen.core.config.ConfigurationException;
import com.ibm.rational.test.lt.codegen.core.lang.ILanguageElement;
import com.ibm.rational.test.lt.codegen.core.lang.ITranslator;
import com.ibm.rational.test.lt.codegen.core.lang.TranslationException;
import com.ibm.rational.test.lt.codegen.core.lang.pleiades.AbstractPleiadesStructureDefinition;
import com.ibm.rational.test.lt.codegen.core.model.IModelElement;
import com.ibm.rational.test.lt.codegen.core.template.ITemplate;
import com.ibm.rational.test.lt.codegen.lttest.lang.LTTestTranslator;
import com.ibm.rational.test.lt.core.logging.PDLog;
import com.ibm.rational.test.rtw.se.codegen.ISeleniumConstants;
import com.ibm.rational.test.rtw.se.codegen.SeCodeGenActivator;
import com.ibm.rational.test.rtw.se.models.SeBehavior.JunitExecution;
import com.ibm.rational.test.rtw.se.models.SeBehavior.ProjectSource;
import com.ibm.rational.test.rtw.se.models.SeBehavior.SeleniumTestInvocation;
import com.ibm.rational.test.rtw.se.models.SeBehavior.Source;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * This class implements a translator to generate a test element associated to
 * an Selenium test.
 */

public class SelTestTranslator extends LTTestTranslator implements ITranslator {

    /** Base name of the generated test classes */
    private static String SEL_BASE_NAME = "SeleniumTest";

    /**
     *
     * @see com.ibm.rational.test.lt.codegen.core.lang.ITranslator#getTranslationFor(com.ibm.rational.test.lt.codegen.core.model.IModelElement)
     */
    @Override
    public Collection<ILanguageElement> getTranslationFor(IModelElement modelElement ) throws TranslationException {

        String type = modelElement.getType();
        // Only the type from getLanguageElement is translated here. A null or disabled invocation
        // returns null rather than reaching the parent, while exceptions are logged at level 11
        // and then fall through.
        if ( type.equals(getLanguageElement()) ) {
            try {
                // Content that is not a SeleniumTestInvocation throws ClassCastException, which
                // the catch below handles.
                return this.translate((SeleniumTestInvocation)modelElement.getContentAsObject());
            }
            catch (Exception e2) {
                if (PDLog.INSTANCE.wouldLog(SeCodeGenActivator.INSTANCE, 11)) {
                    PDLog.INSTANCE.log(SeCodeGenActivator.INSTANCE, "CRRTWS0001E_TRANSLATE_EXCEPTION", 11, new String[0], e2);
                }
            }
        }
        return( super.getTranslationFor(modelElement) );
    }// getTranslationFor

    /**
     * Get Selenium test invocation type 
     * 
     * @return language element
     */
    protected String getLanguageElement() {
        return ISeleniumConstants.SELENIUM_TEST_INVOCATION_TYPE;
    }// getLanguageElement

    /**
     * Translate Selenium test invocation model object 
     * 
     * @param modelObject Selenium test invocation
     * 
     * @return list of language elements
     * 
     * @throws ConfigurationException
     * @throws TranslationException
     */
    protected List<ILanguageElement> translate(final SeleniumTestInvocation modelObject) throws ConfigurationException, TranslationException {
        // Disabled steps generate no code; the caller receives null, not an empty list.
        if ((null == modelObject ) || (!modelObject.isEnabled())) {
            return null;
        }
        List<ILanguageElement> list = new ArrayList<>();
        /* register the Selenium project dependencies */
        ((AbstractPleiadesStructureDefinition)config.getStructureDefinition()).projConfig.addRelevantExtension("com.ibm.rational.test.rtw.se.codegen.seleniumProjectDependencies");

        /* Define the language element to integrate the call to Selenium test */
        ILanguageElement elem = config.getLanguageElement(getLanguageElement());
        // Both templates sit on the same element and must share the one unique class name;
        // createTemplate needs only that name.
        ITemplate template = elem.getTemplate("declTemplate");

        /* Create shared info */
        String clsName = this.getUniqueName(SEL_BASE_NAME);
        // Empty string when the source is not a project source.
        String pSrc = this.getProjectPath(modelObject);
        /*  Set the Test Name */
        template.setParameterValue(ISeleniumConstants.SELENIUM_TEST_NAME, this.getSeleniumTestName(modelObject));
        /*  Set the Test Class Name */
        template.setParameterValue("className", clsName);
        /*  Set the Project path */
        template.setParameterValue(ISeleniumConstants.SELENIUM_CODEGEN_PROJECT_PATH, pSrc);

        // Defaults to empty so that the template never gets a null source path.
        String srcPath = "";
        if(null != modelObject.getSource()) {
            srcPath = modelObject.getSource().getSourcePath();
        }
        /*  Set the Source Path */
        template.setParameterValue(ISeleniumConstants.SELENIUM_CODEGEN_SOURCE_PATH, srcPath);

        /*  Set the Is Junit flag */

        boolean isJunit = false;
        // Only the first execution entry decides the flag; a missing or empty list gives false.
        if( null != modelObject.getTestExecution() && modelObject.getTestExecution().size() > 0 ) {        	
        	isJunit = modelObject.getTestExecution().get(0) instanceof JunitExecution;
        }

        template.setParameterValue(ISeleniumConstants.SELENIUM_CODEGEN_IS_JUNIT, Boolean.toString(isJunit));
        
        /*  Set the Execution Arguments */
        String execArgs = modelObject.getExecutionArguments();
        // Escaped because the value is placed inside a Java string literal; null or empty input is
        // returned unchanged.
        execArgs = filterExecArgs(execArgs);
        template.setParameterValue(ISeleniumConstants.SELENIUM_CODEGEN_EXEC_ARGS, execArgs);
        
        /* Fill the The Java method call */
        ITemplate template1 = elem.getTemplate("createTemplate");
        template1.setParameterValue("className", clsName);

        // Only the one language element is returned.
        list.add(elem);
        // The logged arguments are the escaped ones and may be null.
        if (PDLog.INSTANCE.wouldLog(SeCodeGenActivator.INSTANCE, 11)) {
            String[] params = new String[]{clsName, pSrc, Boolean.toString(isJunit), execArgs};
            PDLog.INSTANCE.log(	SeCodeGenActivator.INSTANCE, "CRRTWS0002I_TRANSLATE_INFO", 11, params);
        }
        return list;
    }// translate

    /**
     * Filter the execution arguments. Especially, escape all backslashes and quotes.
     * 
     * @param value the execution arguments value
     * 
     * @return a filter version of execution arguments, suitable to be used in Java code
     */
    private static String filterExecArgs (String value) {
        // Backslashes must be doubled before quotes are escaped, or the backslash added for each
        // quote would be doubled as well. Example: say "C:\x" becomes say \"C:\\x\".
        if ((null == value) || (value.isEmpty())) {
            return value;
        }

        /* escape backslashes */
        value = value.replace("\\", "\\\\");

        /* escape quotes */
        value = value.replace("\"", "\\\"");

        /* done */
        return value;
    }// filterExecArgs

    /**
     * Get Selenium Test Name 
     * 
     * @param st Selenium test invocation
     * 
     * @return Selenium test name
     */
    private static String getSeleniumTestName(SeleniumTestInvocation st) {
        String tName = st.getName();
        // Every occurrence of .java is removed, not just the suffix; for example, a.javaTest.java
        // becomes aTest. The name must not be null.
        if(tName.endsWith(".java")) {
            return tName.replace(".java", "");
        }
        return tName;
    }

    /**
     * Get project path
     * 
     * @param modelObject Selenium test invocation
     * 
     * @return the project path
     */
    private String getProjectPath(SeleniumTestInvocation modelObject) {
        Source src;
        // Falls back to an empty string for a null invocation or a source that is not a project
        // source.
        if(modelObject != null) {
            src = modelObject.getSource();

            if (src instanceof ProjectSource) {
                return ((ProjectSource) src).getProjectName();
            }
        }
        return "";
    }

}
