/*
 * Preference page with a label about session launch and two checkboxes under it, which control
 * whether the recording view and the recording session open automatically. init binds the page to
 * the recorder UI plugin's preference store. createContents then reads the stored values into the
 * checkboxes, performOk writes the checkbox states back, and performDefaults restores the
 * checkboxes from the registered defaults. The two Button fields are the state these calls share,
 * and they exist only after createContents has run.
 */
package com.ibm.rational.test.lt.recorder.ui.internal.prefs;

import com.ibm.rational.test.lt.recorder.ui.internal.Messages;
import com.ibm.rational.test.lt.recorder.ui.internal.RecorderUiPlugin;

import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

public class RecordingPreferencePage extends PreferencePage implements IRecorderUiPreferences, IWorkbenchPreferencePage {
	
	private Button openRecordingViewButton;
	private Button openRecordingSession;

	/**
	 * Must run before createContents, because the initial checkbox states are read through
	 * getPreferenceStore.
	 */
	public void init(IWorkbench workbench) {
		setPreferenceStore(RecorderUiPlugin.getDefault().getPreferenceStore());
	}

	protected Control createContents(Composite parent) {
		Composite ret = new Composite(parent, SWT.NONE);
		ret.setLayout(new GridLayout());
		
		Label l = new Label(ret, SWT.NONE);
		l.setText(Messages.REC_PREFS_WHEN_SESSION_LAUNCHED);
		l.setLayoutData( new GridData(SWT.BEGINNING, SWT.BEGINNING, false, false) );
		
		Control c = createSessionLaunchPrefs(ret);
		GridData gd = new GridData( SWT.BEGINNING, SWT.BEGINNING, false, false );
		// The nested composite is indented 15 pixels so the checkboxes sit beneath the label.
		gd.horizontalIndent = 15;
		c.setLayoutData(gd);
		
		return ret;
	}
	
	private Control createSessionLaunchPrefs(Composite parent) {
		Composite ret = new Composite(parent, SWT.NONE);
		GridLayout gl = new GridLayout();
		// Zero margin, so only the indent set by the caller decides how far the checkboxes are
		// offset.
		gl.marginWidth = 0;
		ret.setLayout(gl);
		
		
		openRecordingViewButton = new Button(ret,SWT.CHECK);
		openRecordingViewButton.setText(Messages.REC_PREFS_OPEN_REC_VIEW);
		openRecordingViewButton.setLayoutData(new GridData(SWT.BEGINNING, SWT.BEGINNING, false, false));
		openRecordingViewButton.setSelection(getPreferenceStore().getBoolean(AUTO_OPEN_RECORDING_VIEW));


		openRecordingSession = new Button(ret,SWT.CHECK);
		openRecordingSession.setText(Messages.REC_PREFS_OPEN_REC_SESSION);
		openRecordingSession.setLayoutData(new GridData(SWT.BEGINNING, SWT.BEGINNING, false, false));
		openRecordingSession.setSelection(getPreferenceStore().getBoolean(AUTO_OPEN_RECORDING_SESSION));

		return ret;
	}

	public boolean performOk() {
        
		getPreferenceStore().setValue( AUTO_OPEN_RECORDING_VIEW, openRecordingViewButton.getSelection());
		getPreferenceStore().setValue( AUTO_OPEN_RECORDING_SESSION, openRecordingSession.getSelection());
		
		return true;
	}
    
	/**
	 * Resets only the checkbox states; the store keeps its values until performOk runs.
	 */
	protected void performDefaults() {
		openRecordingViewButton.setSelection(getPreferenceStore().getDefaultBoolean(AUTO_OPEN_RECORDING_VIEW));
		openRecordingSession.setSelection(getPreferenceStore().getDefaultBoolean(AUTO_OPEN_RECORDING_SESSION));
	}

}
