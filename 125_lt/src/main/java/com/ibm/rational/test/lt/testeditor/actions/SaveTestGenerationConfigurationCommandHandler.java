/*
 * Controls and runs the command that saves a test's test-generation configuration. setEnabled
 * turns the command on only when the active editor is a LoadTestEditor whose test holds a
 * TestOptions entry with a non-null configuration string. execute follows that same chain from the
 * active editor without checking it again. It parses the string into a TestGenerationConfiguration
 * and opens the save wizard, seeded with that configuration and with the editor's file as the
 * initial selection.
 */
package com.ibm.rational.test.lt.testeditor.actions;

import com.ibm.rational.test.common.models.behavior.util.BehaviorUtil;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.models.behavior.lttest.TestOptions;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;
import com.ibm.rational.test.lt.testeditor.main.LoadTestEditor;
import com.ibm.rational.test.lt.testgen.core.configuration.TestGenerationConfiguration;
import com.ibm.rational.test.lt.testgen.core.configuration.TestgenConfigurationFactory;
import com.ibm.rational.test.lt.testgen.ui.internal.wizards.SaveTestGenerationConfigurationWizard;

import java.io.ByteArrayInputStream;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.expressions.IEvaluationContext;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.graphics.Point;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.handlers.HandlerUtil;

/** 
 * Command Handler for: Save <i>Testgen</i> Configuration &hellip;
 * <p>
 * This menu is enabled if and only if the active editor is a {@link LoadTestEditor}
 * with a {@link TestOptions} element that has a non-null <i>Testgen</i> configuration.
 */
public class SaveTestGenerationConfigurationCommandHandler extends AbstractHandler {
	
	/**
	 * The flag starts false and becomes true only when every link passes: an evaluation context, a
	 * LoadTestEditor as "activeEditor", a non-null test, a non-null options list, a TestOptions
	 * entry in it and a non-null configuration on that entry.
	 */
	@Override
	public void setEnabled(Object evaluationContext) {
		boolean enabled = false;
		if (evaluationContext instanceof IEvaluationContext) {
			Object uncheckedEditor = ((IEvaluationContext)evaluationContext).getVariable("activeEditor"); //$NON-NLS-1$
			if (uncheckedEditor instanceof LoadTestEditor) {
				LoadTestEditor editor = (LoadTestEditor) uncheckedEditor;
				LTTest test = editor.getLtTest();
				if (test != null && test.getOptions() != null) {
					// findClassTypeInList picks the TestOptions entry out of the test's mixed
					// options list; a null result keeps the command disabled.
					TestOptions options = BehaviorUtil.findClassTypeInList(test.getOptions(), TestOptions.class);
					enabled = (options != null && options.getTestGenConfig() != null);
				}
			}
		}
		setBaseEnabled(enabled);
	}
	
    /**
     * Reaches the configuration through the same editor, test, options and TestOptions chain that
     * setEnabled checked.
     */
    public Object execute(ExecutionEvent event) throws ExecutionException {
    	LoadTestEditor editor = (LoadTestEditor) HandlerUtil.getActiveEditorChecked(event);
    	LTTest test = editor.getLtTest();
    	TestOptions options = BehaviorUtil.findClassTypeInList(test.getOptions(), TestOptions.class);
    	String configuration = options.getTestGenConfig();
    	
    	TestGenerationConfiguration tgConfig;
    	try {
			// The configuration text is encoded as UTF-8 and fed to the factory through an
			// in-memory stream. The loaded object is cast to TestGenerationConfiguration.
			ByteArrayInputStream bais = new ByteArrayInputStream(configuration.getBytes("UTF-8")); //$NON-NLS-1$
			tgConfig = (TestGenerationConfiguration) TestgenConfigurationFactory.INSTANCE.load(bais);
    	} catch (Exception e) {
    		// Any failure while encoding, loading or casting is logged, and the command ends
    		// without opening the wizard.
    		LoadTestEditorPlugin.getInstance().logError(e);
    		return null;
    	}
    	
    	// Show the wizard
		IFileEditorInput input = editor.getEditorInput();
		// The test's own file becomes the wizard's initial selection through init.
		IStructuredSelection initialSelection = new StructuredSelection(input.getFile());
		SaveTestGenerationConfigurationWizard wizard = new SaveTestGenerationConfigurationWizard(tgConfig);
		wizard.init(editor.getSite().getWorkbenchWindow().getWorkbench(), initialSelection);
		WizardDialog dialog = new WizardDialog(editor.getSite().getShell(), wizard);
		dialog.create();
		// Enforces a minimum of 500 by 500 pixels and keeps any larger default size. For example,
		// a default of 420x600 becomes 500x600.
		Point defaultSize = dialog.getShell().getSize();
		dialog.getShell().setSize(Math.max(500, defaultSize.x), Math.max(500, defaultSize.y));
		dialog.open();
    	
    	return null;
    }
}
