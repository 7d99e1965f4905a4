package com.ibm.rational.test.lt.testeditor.wizard;

import com.ibm.rational.common.test.editor.framework.TestEditorPlugin;
import com.ibm.rational.test.common.editor.framework.rules.ITestProvider;
import com.ibm.rational.test.lt.datacorrelation.rules.ui.util.FileListRuleSetProvider;
import com.ibm.rational.test.lt.datacorrelation.rules.ui.wizard.DCRulesWizardPage;
import com.ibm.rational.test.lt.datacorrelation.rules.ui.wizard.RuleInputsWizardPage;
import com.ibm.rational.test.lt.datacorrelation.rules.ui.wizard.TestEditorRulesWizardPage;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;

import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.dialogs.DialogSettings;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWizard;
import org.eclipse.ui.part.FileEditorInput;

/**
 * Base wizard that gathers data correlation and rule options for a test and hands them to a rules
 * processor on finish. Subclasses supply the test paths, test provider, options and settings
 * section name.
 */
public abstract class AbstractRulesDataCorrelationWizard extends Wizard implements IWorkbenchWizard {
	protected IWorkbench workbench;
	protected TestEditorRulesWizardPage testEditorRulesWizardPage;
	protected RuleInputsWizardPage inputsWizardPage;
	protected IDialogSettings wizardDialogSettings;

	/**
	 * @param files the rule files
	 * @return <code>true</code> if one of the files is dirty in an editor.
	 */
	private boolean hasUnsavedFiles(List<IFile> files) {
		// Every open workbench window is checked, and the method returns at the first dirty editor
		// found for any of the files.
		for(IFile f : files) {
			FileEditorInput input = new FileEditorInput(f);
			for (IWorkbenchWindow w : workbench.getWorkbenchWindows()) {
				// Only the active page of each window is searched, so an editor open in another
				// page of the same window is not seen.
				IEditorPart editor = w.getActivePage().findEditor(input);
				if ((editor != null) && editor.isDirty()) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * save all the dirty files.
	 */
	private void saveUnsavedFiles(List<IFile> files) {
		// Unlike the check above, this keeps going and saves the file in every window where it is
		// dirty.
		for(IFile f : files) {
			FileEditorInput input = new FileEditorInput(f);
			for (IWorkbenchWindow w : workbench.getWorkbenchWindows()) {
				IEditorPart editor = w.getActivePage().findEditor(input);
				if ((editor != null) && editor.isDirty()) {
					editor.doSave(new NullProgressMonitor ());
				}
			}
		}
	}

	/**
	 * Checks that the given rule set is not open in an editor and asks user to
	 * save it.
	 */
	protected boolean checkUnsavedRuleFiles (List<IFile> files) {
		// Returns true to continue when nothing is dirty, or when the user picks Yes (after
		// saving) or No. Returns false on Cancel or on any other dialog result.
		if (hasUnsavedFiles(files)){
			MessageDialog dialog = new MessageDialog(this.getShell(), this.getWindowTitle(), null, 
				WMSG.ARDC_wizard_unsaved_rules,
				MessageDialog.QUESTION_WITH_CANCEL, 
				new String [] {IDialogConstants.YES_LABEL,
							   IDialogConstants.NO_LABEL,
							   IDialogConstants.CANCEL_LABEL},
							   0);
			// The returned index follows the button array order: 0 is Yes, 1 is No and 2 is
			// Cancel.
			int choice = dialog.open();
			switch (choice){
			case 0: //Yes
				saveUnsavedFiles(files);
				return true;
			case 1://No
				return true;						
			default:
				break;
			}
			return false;
		}
		return true;
	}

	protected void saveDialogSettings(){
		testEditorRulesWizardPage.saveDialogSettings();
		String name = getDialogSettingsSectionName();
		// If the section is missing, init gave the wizard a detached DialogSettings. Adding it
		// here is what makes it persist with the plugin settings. If the section already exists,
		// it is the same object and nothing needs adding.
		IDialogSettings settings =wizardDialogSettings.getSection(name); 
		if (settings == null){
			wizardDialogSettings.addSection( getDialogSettings());
		}
	}

	/**
	 * @return the default option to generate logs.
	 */
	protected abstract int getDefaultGenerateLogs();

	/**
	 * @return the options provider for the wizard page.
	 */
	protected abstract DCRulesWizardPage.OptionsProvider getOptionsProvider();

	/**
	 * @return the wizard page that defines the settings for data correlation rules
	 */
	protected TestEditorRulesWizardPage createTestEditorRulesWizardPage(){
		return new TestEditorRulesWizardPage(getOptionsProvider(), getDefaultGenerateLogs());
	}

	public TestEditorRulesWizardPage getTestEditorRulesWizardPage(){
		return testEditorRulesWizardPage;
	}

	public RuleInputsWizardPage getRuleInputsWizardPage(){
		return inputsWizardPage;
	}

	public void addPages() {
		testEditorRulesWizardPage =createTestEditorRulesWizardPage();
		if (testEditorRulesWizardPage != null){
			addPage(testEditorRulesWizardPage);
			//set the path of the test
			IPath[] testPaths = getTestPaths();			
			testEditorRulesWizardPage.setTestPaths(testPaths);
			testEditorRulesWizardPage.loadDialogSettings();
		}
		//add the wizard page for the inputs for the rules
		inputsWizardPage=new RuleInputsWizardPage();
		addPage(inputsWizardPage);
	}

	/**
	 * After the first page, the inputs page is shown only when the selected rule files declare
	 * inputs; otherwise there is no next page.
	 */
	public IWizardPage getNextPage(IWizardPage page) {
		//get input parameters
		if (page == testEditorRulesWizardPage){
			IPath[] testPaths = getTestPaths();			
			updateInputsWizardPageRuleProvider(testPaths);
			if (inputsWizardPage.hasInputs()){
				return inputsWizardPage;
			} else{
				return null;
			}
		}
		return super.getNextPage(page);
	}

	/**
	 * @see Wizard#canFinish()
	 */
	public boolean canFinish() {
		// This is recomputed on every call, so finishing always reflects the current test paths
		// and rule file selection. The inputs page must be complete only when the rules need
		// inputs.
		boolean cf=false;		
		IPath[] testPaths = getTestPaths();		
		testEditorRulesWizardPage.setTestPaths(testPaths);
		//ask for files and other info
		if (!testEditorRulesWizardPage.isPageComplete()){
			cf=false;
		}else{			
			//then ask for inputs, if needed
			updateInputsWizardPageRuleProvider(testPaths);
			boolean has_inputs= inputsWizardPage.hasInputs();
			if (has_inputs){
				cf= inputsWizardPage.isPageComplete(); 
			}else{
				cf=true;			
			}
		}
		return cf;
	}

	protected abstract IPath[] getTestPaths();
	
	protected void updateInputsWizardPageRuleProvider(IPath[] testPaths) {
		// A new provider is built from the current file list on each call, so the inputs page sees
		// only the latest selection.
		List<IFile> files = testEditorRulesWizardPage.getRulesFileList();
		FileListRuleSetProvider p = new FileListRuleSetProvider(files);
		
		inputsWizardPage.setTestPath(testPaths);
		inputsWizardPage.setRules(p);
	}
	
	public void init(IWorkbench workbench, IStructuredSelection selection) {
		this.workbench = workbench;
		setDefaultPageImageDescriptor(LoadTestEditorPlugin.getInstance().getImageManager().getImageDescriptor("export_rpt_wiz.gif")); //$NON-NLS-1$

		setWindowTitle(WMSG.DC_wizard_title);
		IDialogSettings pluginSettings = TestEditorPlugin.getInstance().getDialogSettings();
		// Settings are kept per concrete wizard class under the plugin's settings, with a
		// subsection named by getDialogSettingsSectionName.
		wizardDialogSettings = pluginSettings.getSection(this.getClass().getSimpleName());
		if (wizardDialogSettings == null) {
			wizardDialogSettings = pluginSettings.addNewSection(this.getClass().getSimpleName());
		}
		// This must follow the block above, because getDialogSettingsForTest reads
		// wizardDialogSettings.
		setDialogSettings(getDialogSettingsForTest());		
	}

	/**
	 * @return the name of the dialog settings section for the test
	 */
	protected abstract String getDialogSettingsSectionName();
	
	private IDialogSettings getDialogSettingsForTest() {
		String name = getDialogSettingsSectionName();
		Object section = wizardDialogSettings.getSection(name);
		// A missing section becomes a detached DialogSettings; saveDialogSettings attaches it on
		// finish.
		if(section == null) {
			section = new DialogSettings(name);
		}
		return (IDialogSettings)section;
	}
	
	/**
	 * @return a new test provider corresponding to this processor
	 */
	protected abstract ITestProvider getTestProvider();
	
	/**
	 * Configure the rules processor
	 * @param p
	 */
	protected void configureProcessor(RulesDataCorrelationTestProcessor p){}
	
	/**
	 * @return a new rules data correlation processor
	 */
	protected RulesDataCorrelationTestProcessor createRulesDataCorrelationTestProcessor(){
		return new RulesDataCorrelationTestProcessor();
	}
	/**
	 * Saves the dialog settings and runs the rules processor on the test.
	 * @return true if the processor was started or canceled
	 */
	public boolean performFinish() {
		// Settings are saved even if the user then cancels at the unsaved rule files prompt.
		saveDialogSettings();
		boolean doCleanDC=testEditorRulesWizardPage.getCleanExistingDc();
		boolean doChange=testEditorRulesWizardPage.doChangeTR();
		boolean doCleanTR=testEditorRulesWizardPage.doCleanExistingTR();
		List<String> transformations=testEditorRulesWizardPage.getTransformations();
		boolean doImpliedDCRules = testEditorRulesWizardPage.doImpliedDCRules();
		boolean doAutoDC=testEditorRulesWizardPage.getDoAutoDc();
		boolean doRules=testEditorRulesWizardPage.getDoRulesDc();
		int doGenerateLogs=testEditorRulesWizardPage.getDoGenerateLogs();
		List<IFile> rulesFileList=testEditorRulesWizardPage.getRulesFileList();		

		Map<String, String> ruleInputs;
		ruleInputs = inputsWizardPage.getUserInputs();

		//check that the rule file is saved
		if (doRules){
			if (!checkUnsavedRuleFiles(rulesFileList)){
				return false;
			}			
		}
		
		ITestProvider testProvider = getTestProvider();
		RulesDataCorrelationTestProcessor p = createRulesDataCorrelationTestProcessor();
		p.setTest(testProvider);
		p.setTransformationOptions(doChange, doCleanTR, transformations, doImpliedDCRules);
		p.setDataCorrelationOptions(doCleanDC, doAutoDC);
		FileListRuleSetProvider ruleSetProvider = new FileListRuleSetProvider(rulesFileList);
		p.setRulesOptions(doRules, doGenerateLogs, ruleSetProvider, ruleInputs);
		configureProcessor(p);
		p.runOnWizard(this);
		// Only STARTED and CANCELED close the wizard; any other state keeps it open.
		switch(p.getState()) {
		case STARTED:
		case CANCELED:
			return true;
		default:
			return false;
		}
	}
}
