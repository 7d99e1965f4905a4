/*
 * Builds an SWT group of three radio buttons for choosing a replay-with-GUI mode 0, 1 or 2, and
 * keeps the chosen mode in one int field. createGroup must run before any other method: it builds
 * the widgets, registers this object as listener on each button, and selects mode 2. User clicks
 * go through widgetSelected, which updates the mode and calls the valueChanged hook;
 * setReplayWithGUI changes the selection and mode without calling that hook.
 */
package com.ibm.rational.test.lt.ui.citrix.testeditor.layout;

import com.ibm.rational.test.lt.ui.citrix.UiCitrixPlugin;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;

public class ReplayWithGUI 
	implements SelectionListener {
	
	private Group group;
	private Button rwg0;
	private Button rwg1;
	private Button rwg2;
	/**
	 * Mode index of the selected button (0 for rwg0, 1 for rwg1, 2 for rwg2); it is 0 until
	 * createGroup runs.
	 */
	private int curr_rwg;

	public ReplayWithGUI() {
	}

	public void createGroup(Composite parent, String group_name) {
		group = createGroup(parent, SWT.NONE);
		if (group_name!=null)
			group.setText(group_name);
		GridLayout gridLayout;
		gridLayout = new GridLayout(1, false);
		group.setLayout(gridLayout);

		rwg0 = createButton(group, SWT.RADIO);
		rwg0.setText(UiCitrixPlugin.getResourceString("RWG_HIDE_GUI"));
		rwg0.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		rwg1 = createButton(group, SWT.RADIO);
		rwg1.setText(UiCitrixPlugin.getResourceString("RWG_GUI_FOR_ONE_USER_PER_GROUP"));
		rwg1.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		rwg2 = createButton(group, SWT.RADIO);
		rwg2.setText(UiCitrixPlugin.getResourceString("RWG_GUI_FOR_ALL_USER"));
		rwg2.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		
		rwg0.addSelectionListener(this);
		rwg1.addSelectionListener(this);
		rwg2.addSelectionListener(this);
		rwg2.setSelection(true);
		curr_rwg = 2;
	}
	
	/**
	 * Factory methods that let subclasses supply their own group or button widgets.
	 */
	protected Group createGroup(Composite parent, int style) {
		return new Group(parent, style);
	}

	protected Button createButton(Composite parent, int style) {
		return new Button(parent, style);
	}

	public Group getGroup() {
		return group;
	}

	public void setReplayWithGUI(int rwg) {
		switch(rwg) {
		case 0:
			rwg0.setSelection(true);
			rwg1.setSelection(false);
			rwg2.setSelection(false);
			break;
		case 1:
			rwg0.setSelection(false);
			rwg1.setSelection(true);
			rwg2.setSelection(false);
			break;
		case 2:
			rwg0.setSelection(false);
			rwg1.setSelection(false);
			rwg2.setSelection(true);
			break;
		default:
			// Values outside 0 to 2 throw before curr_rwg changes, so the stored mode stays in
			// range.
			throw new Error("Undefined Replay With GUI value ="+rwg);				
		}
		curr_rwg = rwg;
	}

	public int getReplayWithGUI() {
		return curr_rwg;
	}

	/**
	 * Empty hook that subclasses override to react to a user's choice; it receives the new mode
	 * index.
	 */
	protected void valueChanged(int replayWithGUIvalue) {
	}
	
	public void widgetSelected(SelectionEvent e) {
		Object obj = e.getSource();
	    // Each radio change also sends an event for the button being deselected, so skipping
	    // unselected sources keeps valueChanged to one call per change.
	    if (!((Button) obj).getSelection())
	        return;
	    if (obj==rwg0) {
	    	curr_rwg = 0;
	    } else if (obj==rwg1) {
	    	curr_rwg = 1;
	    } else if (obj==rwg2) {
	    	curr_rwg = 2;
	    }
	    valueChanged(curr_rwg);
	}
	public void widgetDefaultSelected(SelectionEvent e) {
	}
}
