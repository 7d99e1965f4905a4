package com.ibm.rational.test.lt.ui.sap.testeditor.layouts.details;

import com.ibm.rational.test.lt.core.sap.SapCorePlugin;
import com.ibm.rational.test.lt.ui.sap.preferences.PreferencesMessages;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;

/**
 * Radio group for the GUI display mode: 0 shows all, 1 shows the first, 2 hides. currentMode
 * follows user clicks through this listener.
 */
public class SapLayoutGuiMode implements SelectionListener {
	
	private Button hideButton= null;
	private Button showFirstButton= null;
	private Button showAllButton= null;

	private int currentMode;

	public SapLayoutGuiMode() {
	}

	/**
	 * 
	 * @param parent
	 *            the parent composite
	 */
	public void createGroup(Composite parent) {
		
		Group group= new Group(parent, SWT.NONE);
		group.setBackground(parent.getBackground());
		group.setForeground(parent.getForeground());
		group.setText(PreferencesMessages.TestEditor_Option_label);
		group.setLayout(new GridLayout(1, false));
		
		hideButton = new Button(group, SWT.RADIO);
		hideButton.setText(PreferencesMessages.TestEditor_Option_all);
		hideButton.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		hideButton.setBackground(parent.getBackground());
		hideButton.setForeground(parent.getForeground());
		hideButton.addSelectionListener(this);
		
		// Only supported for SAP RPT
		if (SapCorePlugin.isSapRptPlatform()) {
			showFirstButton = new Button(group, SWT.RADIO);
			showFirstButton.setText(PreferencesMessages.TestEditor_Option_first);
			showFirstButton.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
			showFirstButton.setBackground(parent.getBackground());
			showFirstButton.setForeground(parent.getForeground());
			showFirstButton.addSelectionListener(this);
		}

		showAllButton = new Button(group, SWT.RADIO);
		// For Renderer, we just toggle between Hide and Show.
		if (showFirstButton != null) {
			showAllButton.setText(PreferencesMessages.TestEditor_Option_none);
		} else {
			showAllButton.setText(PreferencesMessages.TestEditor_Option_none_rtw);
		}
		showAllButton.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		showAllButton.setBackground(parent.getBackground());
		showAllButton.setForeground(parent.getForeground());
		showAllButton.addSelectionListener(this);
		
		// Select the default mode (show all).
		setGuiMode(0);
	}

	/**
	 * Set the selection value of the buttons
	 * @param selectedMode - 0 to show all, 1 to show the first, 2 to hide
	 */
	public void setGuiMode(int selectedMode) {
		// Must be called after createGroup, since hideButton and showAllButton are null before it.
		// A value other than 0, 1 or 2 changes no button.
		switch(selectedMode){
		case 0:
			hideButton.setSelection(false);
			if (showFirstButton != null) showFirstButton.setSelection(false);
			showAllButton.setSelection(true);
			break;
		case 1:
			hideButton.setSelection(false);
			// Only for SAP RPT: just in case it is called from Renderer
			if (showFirstButton != null) {
				showFirstButton.setSelection(true);
				showAllButton.setSelection(false);
			} else {
				// Without the "first" button, mode 1 selects "show all" on screen, but currentMode
				// is still stored as 1.
				showAllButton.setSelection(true);
			}
			break;
		case 2:
			hideButton.setSelection(true);
			if (showFirstButton != null) showFirstButton.setSelection(false);
			showAllButton.setSelection(false);
			break;
		}
		// The value is stored as given, even out of range, and getGuiMode returns it unchanged.
		currentMode = selectedMode;
	}

	/**
	 * Get the current selected mode value.
	 * 
	 * @return the current selected mode value, i.e. 0 (show all), 1 (show first) or 2 (hide)
	 */
	public int getGuiMode() {
		return currentMode;
	}

	/**
	 * Set the current selected mode depending on the source of the event.
	 */
	public void widgetSelected(SelectionEvent e) {
		// SWT radio buttons in one group deselect each other. This handler only records the mode
		// and does not call setGuiMode.
		Object obj = e.getSource();
		// Selection events occur when changes are made and when de-selection occurs.
		// We are interested in the former, when the 'selection' property is true.
		if (obj instanceof Button && ((Button)obj).getSelection()) {
			if (obj == hideButton)
				currentMode = 2;
			else if (obj == this.showFirstButton)
				currentMode = 1;
			else if (obj == this.showAllButton)
				currentMode = 0;			
		}
	}

	/**
	 * Default selection does not change the mode.
	 */
	public void widgetDefaultSelected(SelectionEvent e) {
	}
}
