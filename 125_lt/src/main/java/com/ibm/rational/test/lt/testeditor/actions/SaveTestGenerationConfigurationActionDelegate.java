package com.ibm.rational.test.lt.testeditor.actions;

import com.ibm.rational.common.test.editor.framework.TestEditor;
import com.ibm.rational.common.test.editor.framework.extensions.CommonEditorExtension;
import com.ibm.rational.test.common.models.behavior.util.BehaviorUtil;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.models.behavior.lttest.TestOptions;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;
import com.ibm.rational.test.lt.testeditor.main.LoadTestEditor;
import com.ibm.rational.test.lt.testgen.core.configuration.TestGenerationConfiguration;
import com.ibm.rational.test.lt.testgen.core.configuration.TestgenConfigurationFactory;
import com.ibm.rational.test.lt.testgen.ui.internal.wizards.SaveTestGenerationConfigurationWizard;

import java.io.ByteArrayInputStream;

import org.eclipse.hyades.ui.editor.IEditorExtension;
import org.eclipse.hyades.ui.internal.editor.HyadesEditorPart;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.graphics.Point;
import org.eclipse.ui.IEditorActionDelegate;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.part.FileEditorInput;

/**
 * Save test generation configuration.
 *
 */
public class SaveTestGenerationConfigurationActionDelegate implements
		IEditorActionDelegate {

	/**
	 * Eclipse editor part.
	 */
	private IEditorPart part;
	private LoadTestEditor currentEditor;
	
	public SaveTestGenerationConfigurationActionDelegate() {}

	/**
	 * Validates the given editor.
	 * Gets the active load test editor. 
	 * Disables the 'Save Test Generation Configuration' menu if the active editor is not supported,
	 * or if active editor does not have any test generation configuration settings. 
	 *  
	 */
	public void setActiveEditor(IAction action, IEditorPart editorPart) {
		
		// Start disabled so every path that finds no load test editor or no stored configuration
		// leaves the action off; only the check at the end can turn it back on.
		action.setEnabled(false);
		
		part = editorPart;
		// Cleared on each editor switch so run never works on an editor from an earlier
		// activation.
		currentEditor = null;

		//Check active editor
		if (editorPart instanceof HyadesEditorPart) {
			IEditorExtension extension = ((HyadesEditorPart) editorPart).getEditorExtension();

			//Get commom editor test and cast it to LoadTestEditor
			if (extension instanceof CommonEditorExtension) {
				TestEditor testEditor = ((CommonEditorExtension) extension).getTestEditor();
				if (testEditor instanceof LoadTestEditor) {
					currentEditor = (LoadTestEditor) testEditor;
				}
			}
		}
		
		// Enable action only if the test generation configuration EObject is not null.
		if (currentEditor != null) {
			LTTest test = currentEditor.getLtTest();
			if (test != null) {
				if (test.getOptions() != null) {
					TestOptions options  = BehaviorUtil.findClassTypeInList(test.getOptions(), TestOptions.class);
					// Enabled only when a TestOptions entry exists and holds a configuration
					// string; run depends on this and uses both without null checks.
					action.setEnabled(options != null && options.getTestGenConfig() != null);
				}
			}
		}
	}

	/**
	 * Opens 'Save Test Generation Configuration' wizard.
	 * 
	 */
	public void run(IAction action) {
		// Precondition: setActiveEditor found a LoadTestEditor whose test has options and a
		// configuration, since otherwise the action stays disabled.
		LTTest test = currentEditor.getLtTest();
		
		//Get stored test generation configuration string from LTTest EObject
		TestOptions options = BehaviorUtil.findClassTypeInList(test.getOptions(), TestOptions.class);
		String configuration=options.getTestGenConfig();
		
		//Create TestGenerationConfiguration EMF object
		TestGenerationConfiguration tgConfig;
		try {
			// The stored string is turned into UTF-8 bytes so the factory can read it as a stream.
			ByteArrayInputStream bais = new ByteArrayInputStream(configuration.getBytes("UTF-8"));
			tgConfig= (TestGenerationConfiguration) TestgenConfigurationFactory.INSTANCE.load(bais);
		} catch (Exception e) {
			//Log the error and disable the action if the stored configuration cannot be loaded.
			LoadTestEditorPlugin.getInstance().logError(e);
			action.setEnabled(false);
			return;
		}
		
		//Select current test file in Save Test Generation Configuration Wizard
		FileEditorInput input = ((FileEditorInput)currentEditor.getCallingEditorExtension().getEditorInput());
		IStructuredSelection initialSelection = new StructuredSelection(input.getFile());

		//Open 'Save Test Generation Configuration' wizard and pass the TestGenerationConfiguration object.
		SaveTestGenerationConfigurationWizard wizard = new SaveTestGenerationConfigurationWizard(tgConfig);
		wizard.init(part.getSite().getWorkbenchWindow().getWorkbench(), initialSelection);
		WizardDialog dialog = new WizardDialog(part.getSite().getShell(), wizard);
		dialog.create();
		Point defaultSize = dialog.getShell().getSize();
		// Keeps any larger default size but enforces a minimum of 500 by 500 pixels; a default of
		// 420 by 600 becomes 500 by 600.
		dialog.getShell().setSize(Math.max(500,defaultSize.x),Math.max(500, defaultSize.y));
		dialog.open();
	}

	/**
	 * No action taken as this action delegate is independent of workbench selection.
	 */
	public void selectionChanged(IAction action, ISelection selection) {
	}
}
