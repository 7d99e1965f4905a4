/*
 * Builds the group of snapshot options: three radio buttons choose mode 0 (no automatic
 * snapshots), 1 (timer) or 2 (on window creation). A count and unit pair serves the timer mode, a
 * filter checkbox serves window mode, and a synchronization checkbox sits alongside. The
 * constructor reads the starting state from the RecorderWindow. The radio listeners only change
 * which secondary widgets can be used, while timeNb, timeUnit and filterToolTip follow the user's
 * edits. commitToPreferences turns the chosen radio into a space-separated command string and
 * passes it, with the synch flag, to CitrixRecorderAgent. updateFromDefaultPreferences resets the
 * widgets from the plugin's default preferences.
 */
package com.ibm.rational.test.lt.recorder.citrix.recorder.agent.dialogs;

import com.ibm.rational.test.lt.core.citrix.CitrixPlugin;
import com.ibm.rational.test.lt.core.citrix.preferences.PreferenceCst;
import com.ibm.rational.test.lt.recorder.citrix.recorder.agent.CitrixRecorderAgent;
import com.ibm.rational.test.lt.recorder.citrix.recorder.agent.RecorderWindow;
import com.ibm.rational.test.lt.recorder.citrix.recorder.agent.util.TRUtils;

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

	private Button			noSnapshot;

	private Button			snapshotTimer;

	private Text			snapshotTimerText;

	private CCombo			snapshotTimerCombo;

	private Label			timeMin;

	/* 0 => seconds, 1 => minutes, 2 => hours */
	private int				timeUnit		=	0;

	/**
	 * Timer count in units of timeUnit. The constructor replaces the initial 10 with the window's
	 * interval.
	 */
	private int				timeNb			=	10;

	private Button			snapshotOnWindow;

	private Button			filterSnapshots;

	private Button			snapshotOnSynch;

	/**
	 * 0, 1 or 2 as described for getMode. It is set by the constructor and updated again by
	 * commitToPreferences.
	 */
	private int				mode;

	private boolean			snapshotSynch;

	/**
	 * The combo's own background, saved at creation and restored whenever the combo is disabled.
	 * While enabled, the combo takes the text field's background instead.
	 */
	private Color			cbBackgroundColor;

	private boolean			filterToolTip;

	/**
	 * These fields must be set before createComposite, because the initial selection and
	 * enablement of the widgets are read from them.
	 */
	public SnapshotComposite(Composite parent, RecorderWindow window) {		
		mode = window.getSnpMode();
		snapshotSynch = window.getSnpSynch();
		timeNb = window.getSnpInterval();
		filterToolTip = window.isSnpFilterWin();
		createComposite(parent);
	}
	
	protected void createComposite(Composite parent) {	
	
		GridData gd;
		
		final Group g = new Group(parent, SWT.NONE);

		g.setText(TRUtils.TR("SNP_SNAPSHOT_GROUP_TITLE")); //$NON-NLS-1$
		g.setLayoutData(new GridData(GridData.FILL_BOTH));
		GridLayout gl = new GridLayout(4, false);
		g.setLayout(gl);

		gd = new GridData(GridData.FILL_HORIZONTAL);
		g.setLayoutData(gd);
		g.setLayout(new GridLayout(4, false));

		// The four columns hold the timer row: radio button, count field, unit combo and minimum
		// label. Every other row spans all four.
		gd = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
		gd.horizontalSpan = 4;
		noSnapshot = createButton(g, gd, TRUtils.TR("SNP_SNAPSHOT_NO_AUTOMATIC"), SWT.RADIO, (mode == 0), true); //$NON-NLS-1$

		gd = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
		snapshotTimer = createButton(g, gd, TRUtils.TR("SNP_SNAPSHOT_ON_DELAY"), SWT.RADIO, (mode == 1), true); //$NON-NLS-1$

		gd = new GridData(GridData.HORIZONTAL_ALIGN_END);
		gd.widthHint = 50;
		snapshotTimerText = createText(g, gd, (mode == 1), String.valueOf(timeNb));
		// At most four digits, so the count is never above 9999.
		snapshotTimerText.setTextLimit(4);
		
		new TextInt(snapshotTimerText, false) {
			@Override
			protected void valueChanged(int newvalue) {
				// The field's text is parsed again into timeNb on each value change.
				timeNb = Integer.valueOf(snapshotTimerText.getText());
			}
		};

		snapshotTimerCombo = new CCombo(g, SWT.DEFAULT);
		cbBackgroundColor = snapshotTimerCombo.getBackground();

		if(mode == 1) {
			snapshotTimerCombo.setBackground(snapshotTimerText.getBackground());
			snapshotTimerCombo.setEnabled(true);
		} else {
			snapshotTimerCombo.setEnabled(false);
		}

		snapshotTimerCombo.add(TRUtils.TR("SNP_SECONDS")); //$NON-NLS-1$
		snapshotTimerCombo.add(TRUtils.TR("SNP_MINUTES")); //$NON-NLS-1$
		snapshotTimerCombo.add(TRUtils.TR("SNP_HOURS")); //$NON-NLS-1$

		// The unit always starts at seconds, which matches the initial timeUnit of 0.
		snapshotTimerCombo.select(0);

		gd = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
		timeMin = createLabel(g, gd, TRUtils.TR("SNP_SNAPSHOT_DELAY_MIN"), true); //$NON-NLS-1$
		// The minimum-delay note shows only in timer mode.
		timeMin.setVisible((mode == 1));

		gd = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
		gd.horizontalSpan = 4;
		snapshotOnWindow = createButton(g, gd, TRUtils.TR("SNP_SNAPSHOT_ON_WINDOW_CREATION"), SWT.RADIO, (mode == 2), true); //$NON-NLS-1$

		final GridData gd4 = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
		gd4.horizontalIndent = 20;
		gd4.horizontalSpan = 4;
		filterSnapshots = createButton(g, gd4, TRUtils.TR("SNP_SNAPSHOT_RECORD_OPTIM"), SWT.CHECK, filterToolTip, true); //$NON-NLS-1$
		// The filter checkbox starts from the window's filter flag and can be used only in window
		// mode.
		filterSnapshots.setEnabled(mode == 2);

		gd = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
		gd.horizontalSpan = 4;
		// This checkbox is created directly on parent, outside the group, and its state applies in
		// every mode.
		snapshotOnSynch = createButton(parent, gd, TRUtils.TR("SNP_SNAPSHOT_ON_IMAGE_SYNCH"), SWT.CHECK, snapshotSynch, true); //$NON-NLS-1$

		// The radio listeners set only enablement and colours; which mode is chosen is read from
		// the buttons in commitToPreferences.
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

		snapshotTimerCombo.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// timeUnit takes the combo index: 0 seconds, 1 minutes, 2 hours.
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
	 * A timer that is empty or shorter than 10 seconds is reset to 10 seconds. For example, 5
	 * seconds becomes 10 seconds, while 1 minute gives 60 and is kept. The command is "0", "1
	 * <count> <unit>" such as "1 10 0", or "2 <filter>" such as "2 true".
	 */
	public void commitToPreferences() {
		String cmd = "";

		if(snapshotTimer.getSelection()) {
			if((snapshotTimerText.getText().equals("")) || (getTimerForSnapshot() < 10)) {
				snapshotTimerText.setText("10");
				snapshotTimerCombo.select(0);
				timeNb = 10;
				timeUnit = 0;
			}
		}
		
		if(noSnapshot.getSelection()) {
			cmd = String.valueOf(0);
			mode = 0;
		}

		// If the timer or window radio is selected, this overwrites the command; only when neither
		// is selected does the "0" from the no-snapshot branch remain.
		if(snapshotTimer.getSelection()) {
			cmd = String.valueOf(1) + " " + timeNb + " " + timeUnit;
			mode = 1;
		} else if(snapshotOnWindow.getSelection()) {
			cmd = String.valueOf(2) + " " + filterToolTip;
			mode = 2;
		}

		CitrixRecorderAgent.getInstance().setSnpPrefs(cmd);

		// The synchronization flag is committed whatever the mode.
		snapshotSynch = snapshotOnSynch.getSelection();
		CitrixRecorderAgent.getInstance().setSnpSynch(snapshotSynch);
	}

	/**
	 * A "Snapshot" value outside 0 to 2 leaves the radio buttons as they are. The combo and
	 * minimum label follow PreferenceCst.RECORDER rather than the radio just selected.
	 */
	public void updateFromDefaultPreferences() {
		int snpMode = PreferenceCst.GetInt("Snapshot"); //$NON-NLS-1$
		switch(snpMode) {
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

		// Retrieve the default preferences
		Preferences pref = CitrixPlugin.getDefault().getPluginPreferences();
		snapshotTimerText.setText(pref.getDefaultString("Timer Value")); //$NON-NLS-1$
		snapshotTimerText.setEnabled(snapshotTimer.getSelection());
		snapshotTimerCombo.select(pref.getDefaultInt("Unit Value")); //$NON-NLS-1$
		timeUnit = snapshotTimerCombo.getSelectionIndex();
		snapshotTimerCombo.setEnabled(PreferenceCst.RECORDER.isTimerSnapshot());
		timeMin.setVisible(PreferenceCst.RECORDER.isTimerSnapshot());
		filterSnapshots.setSelection(pref.getDefaultBoolean("SnapshotOPT")); //$NON-NLS-1$
		filterToolTip = filterSnapshots.getSelection();
		filterSnapshots.setEnabled(PreferenceCst.RECORDER.isWindowSnapshot());
		snapshotOnSynch.setSelection(pref.getDefaultBoolean("Snapshot Synch")); //$NON-NLS-1$
	}
	
	
	/**
	 * Converts the count to seconds, so 2 minutes gives 120 and 3 hours gives 10800. An unknown
	 * unit gives 0. The largest input, 9999 hours, gives 35,996,400, which fits in an int.
	 */
	public int getTimerForSnapshot() {
		int timerValue;
		switch(timeUnit) {
			case 0:
				timerValue = timeNb;
				break;
			case 1:
				timerValue = timeNb * 60;
				break;
			case 2:
				timerValue = timeNb * 3600;
				break;
			default:
				timerValue = 0;
				break;
		}
		return timerValue;
	}

	/**
	 * Returns the kind of event currently marked as a Snapshot.
	 * @return 0 for none, 1 for timer Snapshots, 2 for snapshot on window
	 *         creation.
	 */
	public int getMode() {
		return mode;
	}

	/**
	 * Returns the state of the optimization filter for window snapshots.
	 * @return true iff. the optimization is enabled.
	 */
	public boolean getFilterToolTip() {
		return filterToolTip;
	}

	/**
	 * Returns the current or new state of the snapshot synchronization option.
	 * @return true iff. the current state for the option is enabled.
	 */
	public boolean getSnapshotSynch() {
		return snapshotSynch;
	}
	
	
	/**
	 * Passes a null listener, so no selection listener is attached. messageKey is used as the
	 * button text as it stands.
	 */
	public static Button createButton(Composite parent, GridData gridData, String messageKey, int kind, boolean isSelected, boolean isEnabled) {
		return createButton(parent, gridData, messageKey, kind, isSelected, isEnabled, null);
	}

	public static Button createButton(Composite parent, GridData gridData, String messageKey, int kind, boolean isSelected, boolean isEnabled, SelectionListener listener) {
		Button button = new Button(parent, kind);
		button.setLayoutData(gridData);
		button.setText(messageKey);
		button.setSelection(isSelected);
		button.setEnabled(isEnabled);
		if(listener != null) {
			button.addSelectionListener(listener);
		}
		return button;
	}

	/**
	 * Uses the SWT.BORDER style; a null initialValue leaves the field empty.
	 */
	public static Text createText(Composite parent, GridData gridData, boolean isEnabled, String initialValue) {
		return createText(parent, gridData, isEnabled, initialValue, SWT.BORDER);
	}

	public static Text createText(Composite parent, GridData gridData, boolean isEnabled, String initialValue, int style) {
		Text textField = new Text(parent, style);
		textField.setLayoutData(gridData);
		textField.setEnabled(isEnabled);
		if(initialValue != null) {
			textField.setText(initialValue);
		}
		return textField;
	}

	/**
	 * Uses the SWT.NONE style; messageKey becomes the label text directly.
	 */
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
