/*
 * Builds the snapshot recording options, keeps their dependent widgets in step, and saves or
 * resets them. Three radio buttons choose no automatic snapshot, snapshots on a timer, or
 * snapshots on window creation. A timer value, a unit combo and a minimum label are enabled only
 * for timer mode, and a filter checkbox only for window mode; an image-synch checkbox is
 * independent. The constructor builds everything from current preferences, commitToPreferences
 * stores the mode as 0, 1 or 2 along with the timer, and updateFromDefaultPreferences resets the
 * widgets from the defaults.
 */
package com.ibm.rational.test.lt.ui.citrix.preferences;

import com.ibm.rational.test.lt.core.citrix.CitrixPlugin;
import com.ibm.rational.test.lt.core.citrix.preferences.PreferenceCst;
import com.ibm.rational.test.lt.ui.citrix.util.SWTUtils;
import com.ibm.rational.test.lt.ui.citrix.util.TRUtils;
import com.ibm.rational.test.lt.ui.citrix.util.TextInt;

import org.eclipse.core.runtime.Preferences;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class SnapshotComposite {

	private Button snapshotTimer;

	private Button snapshotOnWindow;

	private Text snapshotTimerText;

	private CCombo snapshotTimerCombo;

	private Button noSnapshot;

	private Label timeMin;

	private Button filterSnapshots;

	private Button snapshotOnSynch;

	public SnapshotComposite(Composite parent) {
		createComposite(parent);
	}

	protected void createComposite(Composite parent) {

		// Four columns let the timer row hold the radio, value field, unit combo and minimum label
		// side by side; the other rows span all four.
		Group g = SWTUtils.createGroup(parent, SWT.NONE, TRUtils.TR("CRPP_SNAPSHOT_GROUP_TITLE"), 4); //$NON-NLS-1$
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		g.setLayoutData(gd);
		g.setLayout(new GridLayout(4, false));

		gd = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
		gd.horizontalSpan = 4;
		noSnapshot = SWTUtils.createButton(g, gd, TRUtils.TR("CRPP_SNAPSHOT_NO_AUTOMATIC"), SWT.RADIO, //$NON-NLS-1$  
				PreferenceCst.RECORDER.isNoSnapshot(), true);

		snapshotTimer = SWTUtils.createButton(g, new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING), TRUtils.TR("CRPP_SNAPSHOT_ON_DELAY"), SWT.RADIO, //$NON-NLS-1$  
				PreferenceCst.RECORDER.isTimerSnapshot(), true);
		
		GridData gd2 = new GridData(GridData.HORIZONTAL_ALIGN_END);
		gd2.widthHint = 50;

		// The value field starts enabled only in timer mode and holds the stored timer string. It
		// is limited to four characters.
		snapshotTimerText = SWTUtils.createText(g, gd2, PreferenceCst.RECORDER.isTimerSnapshot(),
				PreferenceCst.GetString("Timer Value")); //$NON-NLS-1$
		snapshotTimerText.setTextLimit(4);
		// The TextInt instance is not kept, so any effect on the field comes from its constructor;
		// its change callback does nothing.
		new TextInt(snapshotTimerText, false) {
			protected void valueChanged(int newvalue) {}
		};

		// The unit order of seconds, minutes and hours matters: the index is stored as Unit Value
		// and picks the multiplier in getTimerForSnapshot.
		snapshotTimerCombo = new CCombo(g, SWT.DEFAULT);
		snapshotTimerCombo.setEnabled(PreferenceCst.RECORDER.isTimerSnapshot());
		snapshotTimerCombo.add(TRUtils.TR("CRPP_SECONDS")); //$NON-NLS-1$ 
		snapshotTimerCombo.add(TRUtils.TR("CRPP_MINUTES")); //$NON-NLS-1$ 
		snapshotTimerCombo.add(TRUtils.TR("CRPP_HOURS")); //$NON-NLS-1$ 
		snapshotTimerCombo.select(PreferenceCst.GetInt("Unit Value")); //$NON-NLS-1$ 

		timeMin = SWTUtils.createLabel(g, new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING), TRUtils.TR("CRPP_SNAPSHOT_DELAY_MIN"), true); //$NON-NLS-1$  
		timeMin.setVisible(PreferenceCst.RECORDER.isTimerSnapshot());

		GridData gd3 = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
		gd3.horizontalSpan = 4;
		snapshotOnWindow = SWTUtils.createButton(g, gd3, TRUtils.TR("CRPP_SNAPSHOT_ON_WINDOW_CREATION"), SWT.RADIO, //$NON-NLS-1$  
				PreferenceCst.RECORDER.isWindowSnapshot(), true);

		GridData gd4 = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
		gd4.horizontalIndent = 20;
		gd4.horizontalSpan = 4;
		filterSnapshots = SWTUtils.createButton(g, gd4, TRUtils.TR("CRPP_SNAPSHOT_RECORD_OPTIM"), SWT.CHECK, //$NON-NLS-1$  
				PreferenceCst.GetBoolean("SnapshotOPT"), true); //$NON-NLS-1$
		// Filtering only applies to window-creation snapshots, so the checkbox is disabled in the
		// other modes.
		filterSnapshots.setEnabled(PreferenceCst.RECORDER.isWindowSnapshot());

		gd = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
		gd.horizontalSpan = 4;
		// This checkbox is added to the parent composite, not to the group, so it appears below
		// the group.
		snapshotOnSynch = SWTUtils.createButton(parent, gd, TRUtils.TR("CRPP_SNAPSHOT_ON_IMAGE_SYNCH"), SWT.CHECK, //$NON-NLS-1$  
				PreferenceCst.GetBoolean("Snapshot Synch"), true); //$NON-NLS-1$

		// Each radio listener enables the widgets that belong to its mode and disables the others,
		// matching the initial states set above.
		snapshotTimer.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				snapshotTimerText.setEnabled(true);
				snapshotTimerCombo.setEnabled(true);
				timeMin.setVisible(true);
				filterSnapshots.setEnabled(false);
			}
		});
		snapshotOnWindow.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				snapshotTimerText.setEnabled(false);
				snapshotTimerCombo.setEnabled(false);
				timeMin.setVisible(false);
				filterSnapshots.setEnabled(true);
			}
		});
		noSnapshot.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				snapshotTimerText.setEnabled(false);
				snapshotTimerCombo.setEnabled(false);
				timeMin.setVisible(false);
				filterSnapshots.setEnabled(false);
			}
		});

	}

	/**
	 * The first check stands apart from the timer and window chain, but the radio buttons are
	 * exclusive, so at most one of the three values is written.
	 */
	public void commitToPreferences() {
		if (noSnapshot.getSelection()) {
			PreferenceCst.SetInt("Snapshot", 0);//$NON-NLS-1$
		}
		if (snapshotTimer.getSelection()) {
			PreferenceCst.SetInt("Snapshot", 1);//$NON-NLS-1$
		} else if (snapshotOnWindow.getSelection()) {
			PreferenceCst.SetInt("Snapshot", 2);//$NON-NLS-1$
		}

		// the timer delay is at least 10 seconds
		if (snapshotTimer.getSelection()
				&& (snapshotTimerText.getText().length() == 0 || getTimerForSnapshot() < 10)) {
			snapshotTimerText.setText("10"); //$NON-NLS-1$ 
			snapshotTimerCombo.select(0);
		}

		PreferenceCst.SetBoolean("Snapshot Synch", snapshotOnSynch.getSelection());//$NON-NLS-1$
		// The timer is saved as the raw text, together with its unit index, not as a number of
		// seconds.
		PreferenceCst.SetString("Timer Value", snapshotTimerText.getText());//$NON-NLS-1$
		PreferenceCst.SetInt("Unit Value", snapshotTimerCombo.getSelectionIndex());//$NON-NLS-1$ 
		PreferenceCst.SetBoolean("SnapshotOPT", filterSnapshots.getSelection()); //$NON-NLS-1$
	}

	/**
	 * A default mode outside 0 to 2 matches no case, and the radio buttons keep their current
	 * state.
	 */
	public void updateFromDefaultPreferences() {
		switch (CitrixPlugin.getDefault().getPluginPreferences().getDefaultInt("Snapshot")) { //$NON-NLS-1$ 
		case 0:
			noSnapshot.setSelection(true);
			snapshotTimer.setSelection(false);
			snapshotOnWindow.setSelection(false);
			break;
		case 1:
			noSnapshot.setSelection(false);
			snapshotTimer.setSelection(true);
			snapshotOnWindow.setSelection(false);
			break;
		case 2:
			noSnapshot.setSelection(false);
			snapshotTimer.setSelection(false);
			snapshotOnWindow.setSelection(true);
			break;
		}
		Preferences pref = CitrixPlugin.getDefault().getPluginPreferences();
		snapshotTimerText.setText(pref.getDefaultString("Timer Value"));
		// The dependent widgets are derived from the radio state just set, applying the same rules
		// as the listeners.
		snapshotTimerText.setEnabled(snapshotTimer.getSelection());
		snapshotTimerCombo.select(pref.getDefaultInt("Unit Value")); //$NON-NLS-1$ 
		snapshotTimerCombo.setEnabled(snapshotTimer.getSelection());
		timeMin.setVisible(snapshotTimer.getSelection());

		filterSnapshots.setSelection(pref.getDefaultBoolean("SnapshotOPT")); //$NON-NLS-1$ 
		filterSnapshots.setEnabled(snapshotOnWindow.getSelection());
		snapshotOnSynch.setSelection(pref.getDefaultBoolean("Snapshot Synch")); //$NON-NLS-1$
	}

	/**
	 * Converts the timer to seconds from the unit index: index 0 multiplies by 1, index 1 by 60,
	 * and index 2 by 3600. For example, "3" in hours gives 10800. When no unit is selected, the
	 * result is 0.
	 */
	public int getTimerForSnapshot() {
		int timerValue = 0;
		switch (snapshotTimerCombo.getSelectionIndex()) {
		case 0:
			timerValue = Integer.parseInt(snapshotTimerText.getText());
			break;
		case 1:
			timerValue = Integer.parseInt(snapshotTimerText.getText()) * 60;
			break;
		case 2:
			timerValue = Integer.parseInt(snapshotTimerText.getText()) * 3600;
			break;
		}
		return timerValue;
	}

}
