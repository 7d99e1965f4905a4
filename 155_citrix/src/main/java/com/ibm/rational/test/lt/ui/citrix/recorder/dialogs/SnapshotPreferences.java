package com.ibm.rational.test.lt.ui.citrix.recorder.dialogs;

import com.ibm.rational.test.lt.core.citrix.preferences.PreferenceCst;
import com.ibm.rational.test.lt.ui.citrix.preferences.SnapshotComposite;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

public class SnapshotPreferences extends Dialog {

	private String dialogTitle;
	private int timerValue;
	private SnapshotComposite pref;

	public SnapshotPreferences(Shell parent, String title) {
		super(parent);
		dialogTitle = title;
	}

	public String getChoice() {
		// Format is "1 <timer>", "2 <true|false>", or the bare number for any other choice.
		int choice=PreferenceCst.GetInt("Snapshot"); //$NON-NLS-1$
		if (choice==1) {
			return Integer.toString(choice)+" "+getTimerForSnapshot(); //$NON-NLS-1$
		}
		if (choice==2) {
			return Integer.toString(choice)+" "+PreferenceCst.GetBoolean("SnapshotOPT"); //$NON-NLS-1$
		}
		return Integer.toString(choice);
	}

	/**
	 * The part of the dialog box where it is populating with graphical contents
	 */
	protected Control createDialogArea(Composite parent) {
		Composite c = (Composite) super.createDialogArea(parent);
		pref = new SnapshotComposite(c);

		return c;
	}

	/**
	 * Place the dialog next to the recorder control
	 */
	protected void initializeBounds() {
		super.initializeBounds();
		// Placement is best effort; any exception keeps the default location.
		try {
			// Get the recorder control position
			Point recControl = RecorderControl.getCurrentShell()
					.getLocation();
			// Place the dialog box under the recorder control
			getShell().setLocation(recControl.x, recControl.y + 30);
		} catch (Exception e) {
		}

	}

	/**
	 * After the window is created, set its title
	 */
	public void create() {
		super.create();
		getShell().setText(dialogTitle);
	}

	/**
	 * OK, by mouse or keyboard, commits a change before the dialog closes, so getChoice
	 * later reads the committed values
	 */
	protected void okPressed() {
		performOKButton();
		super.okPressed();
	}

	protected void performOKButton() {
		pref.commitToPreferences();

	}

	public int getTimerForSnapshot() {
		String text=PreferenceCst.GetString("Timer Value"); //$NON-NLS-1$
		// Throws NumberFormatException if the stored timer text is not an integer.
		int value=Integer.parseInt(text);
		
		int unit=PreferenceCst.GetInt("Unit Value"); //$NON-NLS-1$

		// Units 0, 1 and 2 scale by 1, 60 and 3600, so 5 in unit 1 gives 300. Any other unit
		// yields 0, and large values overflow int silently.
		switch (unit) {
		case 0:
			timerValue = value;
			break;
		case 1:
			timerValue = value * 60;
			break;
		case 2:
			timerValue = value * 3600;
		    break;
		default:
			timerValue = 0;
			break;
		}
		return timerValue;
	}
}
