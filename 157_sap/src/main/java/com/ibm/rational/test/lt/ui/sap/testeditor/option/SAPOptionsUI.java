/*
 * Builds the SAP option controls of the test editor and keeps them in step with the SapOptions
 * entry found among the edited test's options. displayOptions creates a GUI-mode group, a
 * keep-screen checkbox and, on SAP RTW platforms only, a screen-title checkbox, then calls
 * refreshOptions to load the stored values. Each control's selection handler writes its value into
 * SapOptions and then calls objectChanged, which notifies the layout provider for the test's type.
 * The keep-screen checkbox is hidden whenever the iconify option equals 2.
 */
package com.ibm.rational.test.lt.ui.sap.testeditor.option;

import com.ibm.rational.common.test.editor.framework.TestEditor;
import com.ibm.rational.common.test.editor.framework.extensions.ExtLayoutProvider;
import com.ibm.rational.test.lt.core.sap.SapCorePlugin;
import com.ibm.rational.test.lt.core.sap.models.SapOptions;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.testeditor.common.LtOptionsHandler;
import com.ibm.rational.test.lt.ui.sap.preferences.PreferencesMessages;
import com.ibm.rational.test.lt.ui.sap.testeditor.layouts.details.SapLayoutGuiMode;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

public class SAPOptionsUI extends LtOptionsHandler {

	/**
	 * These controls stay null until displayOptions runs, which is why refreshOptions checks them
	 * before use.
	 */
	private SapLayoutGuiMode guiMode = null;
	private Button keepScreen = null;
	private Button useActualScreenTitle = null;

	@Override
	public void displayOptions(Composite parent) {

		parent.setLayout(new GridLayout(1,false));
		
		// The inherited selection handling runs first; the mode is then read back and stored as
		// the iconify option.
		guiMode = new SapLayoutGuiMode(){
			public void widgetSelected(SelectionEvent e) {
				super.widgetSelected(e);
				SapOptions sapOptions = getSapOptions();
				sapOptions.setOptionIconify(guiMode.getGuiMode());
				if(keepScreen != null){
					// keepScreen is created after this group, so the check covers events that
					// arrive before it exists; mode 2 hides it, any other value shows it.
					keepScreen.setVisible(sapOptions.getOptionIconify() != 2);
				}
				objectChanged();
			}
		};
		guiMode.createGroup(parent);
		// Seeds the group with the stored iconify value before the checkboxes exist.
		guiMode.setGuiMode(getSapOptions().getOptionIconify());
		

		keepScreen = new Button(parent, SWT.CHECK);
		keepScreen.setText(PreferencesMessages.TestEditor_Option_keep);
		keepScreen.setBackground(parent.getBackground());
		keepScreen.setForeground(parent.getForeground());
		keepScreen.addSelectionListener(new SelectionListener(){

			public void widgetSelected(SelectionEvent e) {
				SapOptions sapOptions = getSapOptions();
				sapOptions.setOptionKeepScreen(keepScreen.getSelection());
				objectChanged();
			}

			public void widgetDefaultSelected(SelectionEvent e) {
			}

		});
		
		//this option should be available only on sap rtw platforms
		if (SapCorePlugin.isSapRtwPlatform()){
			// On other platforms this field stays null and refreshOptions skips it.
			useActualScreenTitle = new Button(parent, SWT.CHECK);
			useActualScreenTitle.setText(PreferencesMessages.TestEditor_Option_UseActualScreenTitle);
			useActualScreenTitle.setBackground(parent.getBackground());
			useActualScreenTitle.setForeground(parent.getForeground());
			useActualScreenTitle.addSelectionListener(new SelectionListener(){

				public void widgetSelected(SelectionEvent e) {
					SapOptions sapOptions = getSapOptions();
					sapOptions.setOptionUseActualScreenTitle(useActualScreenTitle.getSelection());
					objectChanged();
				}

				public void widgetDefaultSelected(SelectionEvent e) {
				}

			});
		}

		// Copies the current SapOptions values into every control created above.
		refreshOptions();

	}

	@Override
	public void refreshOptions() {
		SapOptions sapOptions = getSapOptions();
		// The GUI mode and the keep-screen state are refreshed only when both controls exist, and
		// the visibility rule matches the one in the mode handler.
		if(guiMode != null && keepScreen != null){
			guiMode.setGuiMode(sapOptions.getOptionIconify());
			keepScreen.setSelection(sapOptions.getOptionKeepScreen());
			keepScreen.setVisible(sapOptions.getOptionIconify() != 2);
		}
		
		if(useActualScreenTitle != null){
			useActualScreenTitle.setSelection(sapOptions.getOptionUseActualScreenTitle());
		}

	}

	private ExtLayoutProvider getExtLayoutProvider() {
		LTTest test = getLoadTestEditor().getLtTest();
		TestEditor editor = getTestEditor();	
		// The provider is looked up afresh on each call, from the editor's providers for the
		// test's type.
		ExtLayoutProvider prov = editor.getProviders(test.getType()).getLayoutProvider();
		return prov;
	}

	private void objectChanged() {
		ExtLayoutProvider prov =  getExtLayoutProvider();
		prov.objectChanged(null);
	}

	/**
	 * Returns the first SapOptions in the test's options list, or null when the list holds none.
	 */
	private SapOptions getSapOptions() {
		LTTest test = getLoadTestEditor().getLtTest();

		for(Object object : test.getOptions()){
			if (object instanceof SapOptions){
				return (SapOptions)object;
			}			
		}
		return null;
	}
}
