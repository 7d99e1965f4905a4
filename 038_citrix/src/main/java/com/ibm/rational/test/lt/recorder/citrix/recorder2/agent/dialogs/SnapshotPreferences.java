/*
 * A modal JFace dialog that hosts a SnapshotComposite, centres itself over the recorder window and
 * commits the composite's settings when OK is pressed. Afterwards, getChoice and getSnapshotSynch
 * read the results from the composite.
 */
package com.ibm.rational.test.lt.recorder.citrix.recorder2.agent.dialogs;

import com.ibm.rational.test.lt.recorder.citrix.recorder2.agent.CitrixRecorderOptions.SnapshotMode;
import com.ibm.rational.test.lt.recorder.citrix.recorder2.agent.RecorderWindow;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

public class SnapshotPreferences extends Dialog {
	
	private String dialogTitle;
	private RecorderWindow window;
	private SnapshotComposite pref;
	
	public SnapshotPreferences(Shell parent, String title, RecorderWindow window) {		
		super(parent);
		this.dialogTitle = title;	
		this.window = window;
	}
	
	/**
	 * Valid only after createDialogArea has built the composite. The timer form carries total
	 * seconds: 2 minutes gives the mode followed by 120, unlike the count-and-unit command sent by
	 * commitToPreferences.
	 */
	public String getChoice(){
		SnapshotMode choice = pref.getMode();
        if(choice == SnapshotMode.TIMER)
        	return choice+" "+pref.getTimerForSnapshot();
        else if(choice == SnapshotMode.AUTO)
        	return choice+" "+pref.getFilterToolTip();
        return String.valueOf(choice);
	}
	public boolean getSnapshotSynch() {
		return pref.getSnapshotSynch();
	}
	
	@Override
	protected Control createDialogArea(Composite parent) {
		Composite c = (Composite) super.createDialogArea(parent);
		pref = new SnapshotComposite(c, window);
		return c;
	}
	
	@Override
	protected void initializeBounds() {	
		super.initializeBounds();
		// centering the dialog above the parent
		try{
			Point size = window.getShell().getSize();
			Point location = window.getShell().getLocation();
			// Offsets by half the size difference: a parent at x 100 that is 800 wide, with a
			// dialog 300 wide, puts the dialog at x 350. On failure the dialog keeps its default
			// position.
			getShell().setLocation(location.x+(size.x-getShell().getSize().x)/2,location.y+(size.y-getShell().getSize().y)/2);
		}catch(Exception e){}

	}
	
	@Override
	public void create() {
		super.create();
		// The shell exists only after super.create.
		getShell().setText(dialogTitle);
	}

	// commit the preferences when the OK button is pressed
	@Override
	protected void okPressed() {
		// Committing must come before super.okPressed, which closes the dialog and disposes the
		// widgets the commit reads.
		performOKButton();
		super.okPressed();
	}
	
	/**
	 * Event handler for clicking the OK Button. This commits the snapshot
	 * preferences.
	 */
	protected void performOKButton() {
		pref.commitToPreferences();
	}

}
