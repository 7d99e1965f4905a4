/*
 * Configures the rules data correlation wizard for the single test open in a LoadTestEditor. The
 * test provider it hands out always returns that editor, with a count of 1. The test's workspace
 * path serves as the dialog settings section name and is passed to the rules page each time a page
 * is added.
 */
package com.ibm.rational.test.lt.testeditor.wizard;

import com.ibm.rational.test.common.editor.framework.rules.ITestProvider;
import com.ibm.rational.test.lt.core.utils.EMFExtract;
import com.ibm.rational.test.lt.datacorrelation.rules.ui.wizard.DCRulesWizardPage;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.testeditor.main.LoadTestEditor;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.impl.ResourceImpl;
import org.eclipse.jface.wizard.IWizardPage;

public class RulesDataCorrelationWizard extends AbstractRulesDataCorrelationWizard {

    private LoadTestEditor testEditor;
    private String testName;

    public RulesDataCorrelationWizard(LoadTestEditor testEditor) {
        // testName stays null when no editor is given. Otherwise it is the workspace path of the
        // test's resource without the URI fragment.
        this.testEditor = testEditor;

        if (testEditor != null) {
            ResourceImpl file = (ResourceImpl) ((EObject) testEditor.getLtTest().getTest()).eResource();
            testName = EMFExtract.getWorkspaceFilePath(file.getURI().trimFragment());
        }
    }

    /**
     * @see org.eclipse.jface.wizard.Wizard#addPage(IWizardPage)
     */
    @Override
    public void addPage(IWizardPage page) {
        super.addPage(page);

        // Runs after every page addition, so the rules page held by the superclass is always given
        // the current test path.
        testEditorRulesWizardPage.setTestPaths(getTestPaths());
    }

    @Override
    protected int getDefaultGenerateLogs() {
        return -1;
    }

    @Override
    protected DCRulesWizardPage.OptionsProvider getOptionsProvider() {
        return new TestOptionsProvider(testEditor);
    }

    /**
     * Returns null when the test has no resource or its URI does not map to a workspace file, so
     * the returned array can hold a null entry.
     */
    private static IPath getTestPath(LTTest test) {
        ResourceImpl file = (ResourceImpl) ((EObject) test.getTest()).eResource();
        if (file == null)
            return null;
        IFile iFile = EMFExtract.getIFileFromURI(file.getURI());
        if (iFile == null)
            return null;
        return iFile.getFullPath();
    }

    @Override
    protected IPath[] getTestPaths() {
        return new IPath[] { getTestPath(testEditor.getLtTest()) };
    }

    @Override
    protected String getDialogSettingsSectionName() {
        return testName;
    }

    @Override
    protected ITestProvider getTestProvider() {
        // The index is ignored and every call returns the same editor, which matches the count of
        // 1; the processor then works on that editor's LTTest.
        return new ITestProvider() {

            @Override
            public Object getTest(int index, IProgressMonitor pm) {
                return testEditor;
            }

            @Override
            public int getTestCount() {
                return 1;
            }
        };
    }

}
