/*
 * Workbench action that turns the recording logs in the current selection into tests. It keeps
 * only the ApplicationRecording elements of the selection, and their presence decides whether the
 * action is enabled. Running it opens CreateTestFromRecordingLogsWizard with both the raw
 * selection and that filtered list. The enabled state is recomputed only when updateEnabled is
 * called.
 */
package com.ibm.rational.test.lt.recorder.moeb.ui.actions;

import com.ibm.rational.test.lt.core.moeb.model.transfer.recording.ApplicationRecording;
import com.ibm.rational.test.lt.recorder.moeb.ui.IMG;
import com.ibm.rational.test.lt.recorder.moeb.ui.navigator.RecordCategory;
import com.ibm.rational.test.lt.recorder.moeb.ui.wizards.CreateTestFromRecordingLogsWizard;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.BaseSelectionListenerAction;

/**
 * Takes the selection of recording logs, and opens the wizard creating tests from them.
 *
 */ 
public class CreateTestFromRecordingLogAction extends BaseSelectionListenerAction {

    /**
     * The label comes from the actions MSG bundle; the enabled and disabled icons are two files of
     * the same name.
     */
    public CreateTestFromRecordingLogAction() {
        super(MSG.TEST_FROM_RECORDING_LOG_action_text);
        setImageDescriptor(IMG.GetImageDescriptor(IMG.I_GENERATE_TEST_ENABLE));
        setDisabledImageDescriptor(IMG.GetImageDescriptor(IMG.I_GENERATE_TEST_DISABLE));
        // Starts disabled until updateEnabled finds at least one recording log in the selection.
        this.setEnabled(false);
    }

    public void updateEnabled() {
        setEnabled(checkSelection());
    }

    
    /**
     * Ignores the action argument and runs against this action's own current selection.
     */
    public void run(IAction action) {
    	run();
    }
    
    /**
     * The selection is filtered again at run time rather than reusing what updateEnabled saw.
     */
    public void run() {
        IStructuredSelection sel = getStructuredSelection();
        List<ApplicationRecording> logs = getRecordingLogsFromSelection(sel);
        
        Shell s = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
        
        CreateTestFromRecordingLogsWizard wizard = new CreateTestFromRecordingLogsWizard();
        // The wizard receives the raw selection through init, and the filtered logs separately
        // through setSelection.
        wizard.init(PlatformUI.getWorkbench(), sel);
        wizard.setSelection(logs);
        
        WizardDialog dialog = new WizardDialog(s, wizard);
        // Opening the dialog blocks until the wizard closes; its result is not inspected.
        dialog.open();
    }
    
    private boolean checkSelection() {
        IStructuredSelection sel = getStructuredSelection();
        // True when the filtered list holds at least one log.
        return ! getRecordingLogsFromSelection(sel).isEmpty();
    }

    /**
     * Elements that are not ApplicationRecording are skipped. Example: [log A, some folder, log B]
     * yields [A, B].
     */
    private List<ApplicationRecording> getRecordingLogsFromSelection(IStructuredSelection sel) {
        ArrayList<ApplicationRecording> rl = new ArrayList<ApplicationRecording>();
        // A lone RecordCategory gives an empty list, so the action stays disabled.
        // DiscardRecordingLogAction, by contrast, expands the category to all recordings.
        if (sel.size() == 1 && sel.getFirstElement() instanceof RecordCategory) {
        	return rl;
        }
        for (Iterator<?> it = sel.iterator(); it.hasNext();) {
            Object next = it.next();
            if (next instanceof ApplicationRecording) {
                rl.add((ApplicationRecording)next);
            }
        }
        return rl;
    }

}
