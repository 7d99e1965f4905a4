/*
 * Builds the snapshot-options panel of the recorder dialog and keeps its radio buttons, timer
 * fields and checkboxes in step with fields that the dialog later reads. The constructor copies
 * the current settings from the RecorderWindow. createComposite then lays out the widgets and
 * wires listeners that enable or hide the timer and filter controls as the radio choice changes.
 * Edits to the timer count, unit and filter flag are mirrored into fields as they happen. Mode and
 * synch are only refreshed by commitToPreferences, which pushes a command string and the synch
 * flag to the CitrixRecorderDelegate. updateFromDefaultPreferences resets the widgets from the
 * plugin's default preference values.
 */
package com.ibm.rational.test.lt.recorder.citrix.recorder2.agent.dialogs;

import com.ibm.rational.test.lt.core.citrix.CitrixPlugin;
import com.ibm.rational.test.lt.core.citrix.preferences.PreferenceCst;
import com.ibm.rational.test.lt.recorder.citrix.recorder2.agent.CitrixRecorderDelegate;
import com.ibm.rational.test.lt.recorder.citrix.recorder2.agent.CitrixRecorderOptions.SnapshotMode;
import com.ibm.rational.test.lt.recorder.citrix.recorder2.agent.RecorderWindow;
import com.ibm.rational.test.lt.recorder.citrix.recorder2.agent.util.TRUtils;

import org.eclipse.core.runtime.Preferences;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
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
	private Color cbBackgroundColor;
	/**
	 * Index into the unit combo: 0 for seconds, 1 for minutes and 2 for hours, matching the order
	 * the items are added and the cases in getTimerForSnapshot.
	 */
	private int timeUnit = 0;
	/**
	 * Timer count in the unit given by timeUnit, kept in step with the text field through the
	 * TextInt listener.
	 */
	private int timeNb = 10;
	/**
	 * Updated only by commitToPreferences; until then it holds the mode read from the window.
	 */
	private SnapshotMode mode;
	private int interval;
	private boolean snapshotSynch;
	private boolean filterToolTip;
	private Button snapshotOnSynch;
	
	/**
	 * Fields are filled from the window before createComposite because it reads mode, interval,
	 * filterToolTip and snapshotSynch to set each widget's initial selection and enablement.
	 * timeUnit stays 0, so the window's interval is shown as seconds.
	 */
	public SnapshotComposite(Composite parent, RecorderWindow window) {
		mode = window.getSnpMode();
		snapshotSynch = window.getSnpSynch();
		interval = window.getSnpInterval();
		timeNb = interval;
		filterToolTip = window.isSnpFilterWin();
		createComposite(parent);
	}

	protected void createComposite(Composite parent) {
		Group group = new Group(parent, SWT.NONE);
		group.setText(TRUtils.TR("SNP_SNAPSHOT_GROUP_TITLE"));
		group.setLayoutData(new GridData(GridData.FILL_BOTH));
		// Four columns: the timer row holds the radio, count field, unit combo and a label, while
		// the other buttons span all four.
		GridLayout gridLayout = new GridLayout(4, false);
		group.setLayout(gridLayout);
        GridData gridData = new GridData(GridData.FILL_HORIZONTAL);
        group.setLayoutData(gridData);
        group.setLayout(new GridLayout(4, false));
        gridData = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
        gridData.horizontalSpan = 4;
        noSnapshot = createButton(group, gridData, TRUtils.TR("SNP_SNAPSHOT_NO_AUTOMATIC"), SWT.RADIO, mode == SnapshotMode.MANUAL, true);
        snapshotTimer = createButton(group, new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING), TRUtils.TR("SNP_SNAPSHOT_ON_DELAY"), SWT.RADIO, mode == SnapshotMode.TIMER, true);
        GridData timerTextGridData = new GridData(GridData.HORIZONTAL_ALIGN_END);
        timerTextGridData.widthHint = 50;
        snapshotTimerText = createText(group, timerTextGridData, mode == SnapshotMode.TIMER, String.valueOf(interval));
        // Four digits cap the count at 9999, so even in hours getTimerForSnapshot yields at most
        // 35,996,400 seconds, well inside int range.
        snapshotTimerText.setTextLimit(4);
        // The unsigned TextInt refuses any non-digit edit and calls valueChanged on each parseable
        // change. An empty field fails to parse, so timeNb keeps its last value.
        new TextInt(snapshotTimerText, false) {
        	@Override
        	protected void valueChanged(int newvalue) {
        		timeNb = Integer.valueOf(snapshotTimerText.getText());
        	}
        };
        
        snapshotTimerCombo = new CCombo(group, SWT.DEFAULT);
        // The combo's own background is saved so it can be restored when the timer is switched
        // off; while enabled, the combo borrows the text field's background so both look alike.
        cbBackgroundColor = snapshotTimerCombo.getBackground();
        if (mode == SnapshotMode.TIMER) {
            snapshotTimerCombo.setBackground(snapshotTimerText.getBackground());
            snapshotTimerCombo.setEnabled(true);
            
        }
        else{
        	snapshotTimerCombo.setEnabled(false);
        }
        snapshotTimerCombo.add(TRUtils.TR("SNP_SECONDS"));
        snapshotTimerCombo.add(TRUtils.TR("SNP_MINUTES"));
        snapshotTimerCombo.add(TRUtils.TR("SNP_HOURS"));
        // The unit always starts at seconds, matching the initial timeUnit of 0.
        snapshotTimerCombo.select(0);
        timeMin = createLabel(group, new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING), TRUtils.TR("SNP_SNAPSHOT_DELAY_MIN"), true);
        timeMin.setVisible(mode == SnapshotMode.TIMER);
        GridData windowGridData = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
        windowGridData.horizontalSpan = 4;
        snapshotOnWindow = createButton(group, windowGridData, TRUtils.TR("SNP_SNAPSHOT_ON_WINDOW_CREATION"), SWT.RADIO, mode == SnapshotMode.AUTO, true);
        GridData filterGridData = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
        filterGridData.horizontalIndent = 20;
        filterGridData.horizontalSpan = 4;
        filterSnapshots = createButton(group, filterGridData, TRUtils.TR("SNP_SNAPSHOT_RECORD_OPTIM"), SWT.CHECK, filterToolTip, true);
        filterSnapshots.setEnabled(mode == SnapshotMode.AUTO);
        GridData synchGridData = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
        synchGridData.horizontalSpan = 4;
        snapshotOnSynch = createButton(parent, synchGridData, TRUtils.TR("SNP_SNAPSHOT_ON_IMAGE_SYNCH"), SWT.CHECK, snapshotSynch, true);
        // The radio listeners only toggle the timer controls and the filter checkbox; none of them
        // changes mode, which is decided in commitToPreferences.
        noSnapshot.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                snapshotTimerText.setEnabled(false);
                snapshotTimerCombo.setEnabled(false);
                snapshotTimerCombo.setBackground(cbBackgroundColor);
                timeMin.setVisible(false);
                filterSnapshots.setEnabled(false);
            }
        });
        snapshotTimer.addSelectionListener(new SelectionAdapter() {
        	public void widgetSelected(SelectionEvent e) {
        		snapshotTimerText.setEnabled(true);
        		snapshotTimerCombo.setEnabled(true);
        		snapshotTimerCombo.setBackground(snapshotTimerText.getBackground());
        		timeMin.setVisible(true);
        		filterSnapshots.setEnabled(false);
        	}
        });
        // timeUnit follows the combo so that getTimerForSnapshot and the command string use the
        // chosen unit.
        snapshotTimerCombo.addSelectionListener(new SelectionAdapter() {
        	public void widgetSelected(SelectionEvent e) {
        		timeUnit = snapshotTimerCombo.getSelectionIndex();
        	}
		});

        snapshotOnWindow.addSelectionListener(new SelectionAdapter() {
        	public void widgetSelected(SelectionEvent e) {
        		snapshotTimerText.setEnabled(false);
        		snapshotTimerCombo.setEnabled(false);
        		snapshotTimerCombo.setBackground(cbBackgroundColor);
        		timeMin.setVisible(false);
        		filterSnapshots.setEnabled(true);
        	}
        });
        filterSnapshots.addSelectionListener(new SelectionAdapter() {
        	public void widgetSelected(SelectionEvent e) {
        		filterToolTip = filterSnapshots.getSelection();
        	}
        });
	}
	
	/**
	 * Reads the radio selection and builds the command string for the delegate. MANUAL sends its
	 * value alone, TIMER adds the count and unit index, and AUTO adds the filter flag. If no radio
	 * is selected, cmd stays empty.
	 */
	public void commitToPreferences(){
		String cmd = "";
		if(snapshotTimer.getSelection()){
			// An empty field or a timer shorter than 10 seconds is reset to 10 seconds. For
			// example, 5 minutes gives 300 and is kept, but 5 seconds is replaced. Setting the
			// text fires the modify listener, which sets timeNb to 10 before it is used below.
			if(snapshotTimerText.getText().isEmpty() || getTimerForSnapshot() < 10){
				snapshotTimerText.setText("10");
				snapshotTimerCombo.select(0);
				timeUnit = 0;
			}
		}
			
		if (noSnapshot.getSelection()){
        	cmd = Integer.toString(SnapshotMode.MANUAL.intValue);
        	mode = SnapshotMode.MANUAL;
		}
		// Radio buttons sharing a parent are exclusive, so at most one of the three branches
		// applies.
		if(snapshotTimer.getSelection()){
			cmd=SnapshotMode.TIMER.intValue+" "+timeNb+" "+timeUnit;
			mode = SnapshotMode.TIMER;
		}
        else if (snapshotOnWindow.getSelection()){
			cmd=SnapshotMode.AUTO.intValue+" "+filterToolTip;
			mode = SnapshotMode.AUTO;
		}
        CitrixRecorderDelegate.getInstance().setSnpPrefs(cmd);
        // The synch checkbox is read only here, so getSnapshotSynch reflects the dialog only after
        // a commit.
        snapshotSynch = snapshotOnSynch.getSelection(); 
        CitrixRecorderDelegate.getInstance().setSnpSynch(snapshotSynch);
	}

	/**
	 * Programmatic setSelection does not fire selection events, so the enablement the radio
	 * listeners would set is applied by hand below.
	 */
	public void updateFromDefaultPreferences() {
		
		// Stored values 0, 1 and 2 select manual, timer and window; any other value leaves the
		// radios as they are.
		int state = PreferenceCst.GetInt("Snapshot");
		switch (state) {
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
		
		Preferences pref =CitrixPlugin.getDefault().getPluginPreferences(); 
		
		
		// Setting the text fires the modify listener, so timeNb follows the default timer value
		// when it is numeric.
		snapshotTimerText.setText(pref.getDefaultString("Timer Value"));
		snapshotTimerText.setEnabled( snapshotTimer.getSelection());
		
		snapshotTimerCombo.select(pref.getDefaultInt("Unit Value"));
		timeUnit = snapshotTimerCombo.getSelectionIndex();
		// Combo, label and filter enablement follow PreferenceCst.RECORDER rather than the radio
		// just selected.
		snapshotTimerCombo.setEnabled(PreferenceCst.RECORDER.isTimerSnapshot());
		timeMin.setVisible(PreferenceCst.RECORDER.isTimerSnapshot());
		
		filterSnapshots.setSelection(pref.getDefaultBoolean("SnapshotOPT"));
		filterToolTip = filterSnapshots.getSelection();
		filterSnapshots.setEnabled(PreferenceCst.RECORDER.isWindowSnapshot());
		// mode and snapshotSynch are left unchanged here; they only change on the next commit.
		snapshotOnSynch.setSelection(pref.getDefaultBoolean("Snapshot Synch"));
	}
	/**
	 * Converts the count to seconds using the unit index. For example, timeNb 2 with timeUnit 1
	 * gives 120, and an unknown unit gives 0.
	 */
	public int getTimerForSnapshot() {
		 int timerValue;
		 switch (timeUnit) {
         case 0: timerValue = timeNb;break;
         case 1: timerValue = timeNb*60; break;
         case 2: timerValue = timeNb*3600; break;
         default: timerValue = 0;break;
		 }
		return timerValue;
	}
	
	public SnapshotMode getMode(){
		return mode;
	}
	
	public boolean getFilterToolTip(){
		return filterToolTip;
	}
	
	public boolean getSnapshotSynch() {
		return snapshotSynch;
	}
	
	public static Button createButton(Composite parent, GridData gridData, String messageKey, int kind, boolean isSelected, boolean isEnabled) {
		return createButton(parent, gridData, messageKey, kind, isSelected, isEnabled, null);
	}

	/**
	 * Creates a button of the given SWT style, here radio or check, with its text, state and
	 * optional listener. messageKey is used as the label text as given, so callers pass already
	 * translated strings.
	 */
	public static Button createButton(Composite parent, GridData gridData, String messageKey, int kind, boolean isSelected, boolean isEnabled, SelectionListener listener) {
		Button button = new Button(parent, kind);
		button.setLayoutData(gridData);
		button.setText(messageKey);
		button.setSelection(isSelected);
		button.setEnabled(isEnabled);
		if (null != listener) {
			button.addSelectionListener(listener);
		}
		return button;
	}
	
	public static Text createText(Composite parent, GridData gridData, boolean isEnabled, String initialValue) {
		return createText(parent, gridData, isEnabled, initialValue, SWT.BORDER);
	}
	
	/**
	 * A null initialValue leaves the field empty.
	 */
	public static Text createText(Composite parent, GridData gridData, boolean isEnabled, String initialValue, int style) {
		Text textField = new Text(parent, style);
		textField.setLayoutData(gridData);
		textField.setEnabled(isEnabled);
		if (null != initialValue) {
			textField.setText(initialValue);
		}
		return textField;
	}

	public static Label createLabel(Composite parent, GridData gridData, String messageKey, boolean isEnabled) {
		return createLabel(parent, gridData, messageKey, isEnabled, SWT.NONE);
	}
	
	public static Label createLabel(Composite parent, GridData gridData, String messageKey, boolean isEnabled, int style) {
		Label label = new Label(parent, style);
		label.setLayoutData(gridData);
		label.setText(messageKey);
		label.setEnabled(isEnabled);
		return label;
	 }

}
