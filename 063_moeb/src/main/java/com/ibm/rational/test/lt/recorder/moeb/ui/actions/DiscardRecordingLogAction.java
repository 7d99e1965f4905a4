/*
 * Workbench action that deletes recording logs after asking the user to confirm. It collects logs
 * from the selection, and a lone RecordCategory stands for every recording known to
 * RecordingLogsManager. Each confirmed log is then removed by its recording_uid. The action
 * carries the workbench's standard Delete id and shared delete icon. Its enabled state changes
 * only through updateEnabled.
 */
package com.ibm.rational.test.lt.recorder.moeb.ui.actions;

import com.ibm.rational.test.lt.core.moeb.model.transfer.recording.ApplicationRecording;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.RecordingLogsManager;
import com.ibm.rational.test.lt.recorder.moeb.ui.navigator.RecordCategory;
import com.ibm.rational.test.lt.recorder.moeb.ui.IMG;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.actions.BaseSelectionListenerAction;

public class DiscardRecordingLogAction extends BaseSelectionListenerAction {

    public DiscardRecordingLogAction() {
        super(MSG.DISCARD_RECORDING_LOG_action_text);
        setImageDescriptor(IMG.GetSharedImageDescriptor(ISharedImages.IMG_ETOOL_DELETE));
        // Using the standard Delete action id lets the action be matched to the workbench's Delete
        // command by that id.
        setId(ActionFactory.DELETE.getId());
        // Starts disabled until updateEnabled finds something to discard.
        this.setEnabled(false);
    }

    public void updateEnabled() {
        setEnabled(checkSelection());
    }

    public void run(IAction action) {
    	run();
    }
    
    /**
     * The confirmation text depends on the count. Example: three logs bind 3 into the "many"
     * message, while one log (or none) uses the single-log message.
     */
    public void run() {
        IStructuredSelection sel = getStructuredSelection();
        List<ApplicationRecording> logs = getRecordingLogsFromSelection(sel);
        Shell s = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
        boolean ok = false;
        if( logs.size() > 1 )
        	ok = MessageDialog.openQuestion(s, MSG.DISCARD_RECORDING_LOG_title, NLS.bind(MSG.DISCARD_RECORDING_MANY_LOG_message, logs.size()));
        else
        	ok = MessageDialog.openQuestion(s, MSG.DISCARD_RECORDING_LOG_title, MSG.DISCARD_RECORDING_ONE_LOG_message);
        // Nothing is removed if the user answers no.
        if( ok ) {
        	for( ApplicationRecording log : logs ) {
        		// Removal goes by recording_uid, one call per log, in list order.
        		RecordingLogsManager.removeRecording(log.recording_uid);
        	}
        }
    }
    
    /**
     * True when the selection resolves to at least one log, which for a lone category means at
     * least one recording exists.
     */
    private boolean checkSelection() {
        IStructuredSelection sel = getStructuredSelection();
        return ! getRecordingLogsFromSelection(sel).isEmpty();
    }

    private List<ApplicationRecording> getRecordingLogsFromSelection(IStructuredSelection sel) {
    	// A lone category selection means "all logs"; the list comes from Arrays.asList, so it
    	// cannot grow or shrink.
    	if (sel.size() == 1 && sel.getFirstElement() instanceof RecordCategory) {
    		ApplicationRecording[] logs = RecordingLogsManager.getAllRecordings();
        	return Arrays.asList(logs);
        }
        // In a mixed selection the category element is ignored, and only individually selected
        // logs count.
        ArrayList<ApplicationRecording> rl = new ArrayList<ApplicationRecording>();
        for (Iterator<?> it = sel.iterator(); it.hasNext();) {
            Object next = it.next();
            if (next instanceof ApplicationRecording) {
                rl.add((ApplicationRecording)next);
            }
        }
        return rl;
    }
    

}
