/*
 * Wizard that creates a new test suite of the scenario resource type on top of the generic
 * test-suite wizard. The constructor sets the window title, the banner image and a persistent
 * dialog settings section. adjustTestSuite wraps the new test suite in a ScenarioTestsuite, and
 * createObject saves that wrapper once the superclass has created the file. The resource type,
 * model type, editor id and help id returned here tell the superclass what to create and which
 * editor and help topic to use.
 */
package com.ibm.rational.test.scenario.editor.internal.wizards;

import com.ibm.rational.common.test.editor.framework.TestEditorPlugin;
import com.ibm.rational.common.test.editor.framework.wizard.RptTestSuiteNewWizard;
import com.ibm.rational.test.common.schedule.ScenarioTestsuite;
import com.ibm.rational.test.common.schedule.ScheduleFactory;
import com.ibm.rational.test.scenario.editor.internal.ScenarioImages;
import com.ibm.rational.test.scenario.editor.util.ScenarioEditorHelpIds;
import com.ibm.rational.ttt.common.protocols.ui.utils.POOL;

import org.eclipse.core.resources.IFile;
import org.eclipse.hyades.models.common.facades.behavioral.ITestSuite;
import org.eclipse.jface.dialogs.IDialogSettings;

public class NewCompoundTestWizard extends RptTestSuiteNewWizard {

    /**
     * Name of the dialog settings section; it is created on first use and reused afterwards, so
     * the wizard's stored values persist between openings.
     */
    private static final String DS_SECTION = "NewScenarioWizard"; //$NON-NLS-1$
    
    private ScenarioTestsuite scenarioTest; 
    
    public NewCompoundTestWizard() {
        setWindowTitle(Messages.SCN_WIZ_WINDOW_TITLE);
        
        setDefaultPageImageDescriptor(ScenarioImages.INSTANCE.getImageDescriptor(POOL.WIZBAN, "newcompoundtest_ban.png")); //$NON-NLS-1$
        
        IDialogSettings dialogSettings = TestEditorPlugin.getInstance().getDialogSettings();
        IDialogSettings settings = dialogSettings.getSection(DS_SECTION);
        // getSection returns null until the section exists.
        if (null == settings)
            settings = dialogSettings.addNewSection(DS_SECTION);
        setDialogSettings(settings);
    }
    
    @Override
    public void addPages() {
        super.addPages();
        getLocationPage().setTitle(Messages.SCN_WIZ_MAIN_PAGE_TITLE);
        getLocationPage().setDescription(Messages.SCN_WIZ_MAIN_PAGE_DESC);
    }
    
    /* (non-Javadoc)
     * @see com.ibm.rational.common.test.editor.framework.wizard.RptTestSuiteNewWizard#getResourceType()
     */
    @Override
    protected String getResourceType() {
        return "com.ibm.rational.test.lt.scenario"; //$NON-NLS-1$
    }

    /* (non-Javadoc)
     * @see com.ibm.rational.common.test.editor.framework.wizard.RptTestSuiteNewWizard#getType()
     */
    @Override
    protected String getType() {
        return ScenarioTestsuite.class.getName();
    }
    
    /* (non-Javadoc)
     * @see com.ibm.rational.common.test.editor.framework.wizard.RptTestSuiteNewWizard#adjustTestSuite(org.eclipse.hyades.models.common.facades.behavioral.ITestSuite)
     */
    @Override
    protected void adjustTestSuite(ITestSuite testSuite) {
        // scenarioTest is assigned only here, so createObject and getCreatedTest depend on this
        // method having run.
        scenarioTest = ScheduleFactory.eINSTANCE.createScenarioTestsuite(testSuite);
        super.adjustTestSuite(testSuite);
        // Reads the name after the superclass adjustment and writes it back through the scenario
        // wrapper.
        String name = scenarioTest.getName();
        scenarioTest.setName(name);
    }
    
    /* (non-Javadoc)
     * @see com.ibm.rational.common.test.editor.framework.wizard.RptTestSuiteNewWizard#createObject(org.eclipse.core.resources.IFile)
     */
    @Override
    protected boolean createObject(IFile file) throws Exception {
        // The scenario is saved only if the superclass created the file; otherwise false is
        // returned and nothing is saved.
        if (super.createObject(file)) {
            scenarioTest.save();
            return true;
        }
        return false;
    }
    
    /* (non-Javadoc)
     * @see com.ibm.rational.common.test.editor.framework.wizard.RptTestSuiteNewWizard#getLocationPageHelpId()
     */
    @Override
    protected String getLocationPageHelpId() {
        return ScenarioEditorHelpIds.NEW_SCENARIO_WIZARD;
    }
    
    @Override
    protected String getEditorType() {
        return "com.ibm.rational.test.lt.scenario.editor"; //$NON-NLS-1$
    }
    @Override
    protected ScenarioTestsuite getCreatedTest() {
        // Null until adjustTestSuite has run.
        return scenarioTest;
    }

}
