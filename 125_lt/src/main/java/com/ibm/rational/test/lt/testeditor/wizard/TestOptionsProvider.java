/*
 * Supplies the data-correlation wizard with the rule-file and data-transform option objects kept
 * in a load test's options list. The test comes either from an open editor or from a test passed
 * in directly. Each getter first resolves the test, then searches its options for the first entry
 * of the requested class. Only when asked, it creates that entry through the model factory and
 * appends it, so later lookups find it.
 */
package com.ibm.rational.test.lt.testeditor.wizard;

import com.ibm.rational.test.common.models.behavior.util.BehaviorUtil;
import com.ibm.rational.test.lt.datacorrelation.rules.ui.wizard.DCRulesWizardPage;
import com.ibm.rational.test.lt.models.behavior.lttest.DataTransformOptions;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.models.behavior.lttest.LttestFactory;
import com.ibm.rational.test.lt.models.behavior.lttest.RuleFileOptions;
import com.ibm.rational.test.lt.testeditor.main.LoadTestEditor;

public class TestOptionsProvider implements DCRulesWizardPage.OptionsProvider {

    /**
     * The constructors set exactly one of editor and test and leave the other null.
     */
    private LoadTestEditor editor;
    private LTTest test;

    public TestOptionsProvider(LTTest _test) {
        super();
        assert _test != null;
        editor = null;
        test = _test;
    }

    public TestOptionsProvider(LoadTestEditor _editor) {
        super();
        assert _editor != null;
        editor = _editor;
        test = null;
    }

    @Override
    public RuleFileOptions getRuleFileOptions(boolean create_if_doesnt_exists) {

        LTTest ltTest = null;
        // The editor is asked on every call rather than cached, so the test it holds at that
        // moment is the one used.
        if (editor != null) {
            ltTest = editor.getLtTest();
        } else if (test != null) {
            ltTest = test;
        }
        RuleFileOptions options = BehaviorUtil.findClassTypeInList( ltTest.getOptions(), RuleFileOptions.class );
        // With create false, a missing entry yields null.
        if ((options == null) && (create_if_doesnt_exists)) {
            options = LttestFactory.eINSTANCE.createRuleFileOptions();
            ltTest.getOptions().add( options );
        }

        return options;
    }

	public void save(RuleFileOptions o){
    }

    @Override
	public DataTransformOptions getDataTransformOptions(boolean create_if_doesnt_exists) {

        LTTest ltTest = null;
        if (editor != null) {
            ltTest = editor.getLtTest();
        } else if (test != null) {
            ltTest = test;
        }
        DataTransformOptions options = BehaviorUtil.findClassTypeInList( ltTest.getOptions(), DataTransformOptions.class );
        if ((options == null) && (create_if_doesnt_exists)) {
            options = LttestFactory.eINSTANCE.createDataTransformOptions();
            ltTest.getOptions().add( options );
        }

        return options;
	}

	public void save(DataTransformOptions o){
    }
}
