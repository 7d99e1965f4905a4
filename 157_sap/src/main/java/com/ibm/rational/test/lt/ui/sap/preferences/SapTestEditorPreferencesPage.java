/*
 * Builds the preference page for the SAP test editor, where the user picks a highlight color and
 * whether a view is shown automatically. The color is stored as a single int packed by RGBToInt
 * and turned back into an RGB by IntToRGB when the page is opened or reset. On OK the page saves
 * both values and adds or removes the TESelectionListener listener to match the check box.
 */
package com.ibm.rational.test.lt.ui.sap.preferences;

import com.ibm.rational.test.lt.core.sap.preferences.SapPreferences;
import com.ibm.rational.test.lt.ui.sap.SapUiPlugin;
import com.ibm.rational.test.lt.ui.sap.testeditor.listeners.TESelectionListener;

import org.eclipse.jface.preference.ColorSelector;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

/**
 * Preference page for the SAP Test Editor options.
 */
public class SapTestEditorPreferencesPage extends PreferencePage implements IWorkbenchPreferencePage {


	private ColorSelector highlightColor;
	private Button autoShow;

	/**
	 * Creates the contents.
	 * 
	 * @param parent
	 *            the parent
	 * @return the control
	 */
	@Override
	protected Control createContents(Composite parent) {
		Composite c = new Composite(parent, SWT.NONE);
		GridLayout gl = new GridLayout();
		c.setLayout(gl);
		c.setLayoutData(new GridData(GridData.FILL_BOTH));
		c.setFont(parent.getFont());

		//PDView group
		
		Group group = new Group(c, SWT.NONE);
		group.setLayout(new GridLayout(2, false));
		group.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		group.setText(PreferencesMessages.SapTestEditorPreferencesPage_PDView);
		
		Label label = new Label(group,SWT.NONE);
		label.setText(PreferencesMessages.SapTestEditorPreferencesPage_PDView_Color);
		highlightColor = new ColorSelector(group);
  		// Unpacks the stored int into red, green and blue before showing it in the selector.
  		highlightColor.setColorValue(IntToRGB(SapPreferences.getInt("HighlightColor"))); //$NON-NLS-1$
		
		autoShow = new Button(group, SWT.CHECK);
		autoShow.setText(PreferencesMessages.SapTestEditorPreferencesPage_PDView_Auto);
		GridData gd2 = new GridData(GridData.FILL_HORIZONTAL);
		gd2.horizontalSpan = 2;
		autoShow.setLayoutData(gd2);
		
		autoShow.setSelection(SapPreferences.getBoolean("ShowPDView")); //$NON-NLS-1$

		SapUiPlugin.getWorkbenchHelpSystem().setHelp(getControl(), "com.ibm.rational.test.lt.ui.sap.supr0010"); //$NON-NLS-1$

		return parent;
	}

	/**
	 * Initialize the preference page.
	 * 
	 * @see org.eclipse.ui.IWorkbenchPreferencePage#init(org.eclipse.ui.IWorkbench)
	 */
	@Override
	public void init(IWorkbench workbench) {
		// Nothing to initialize
	}

	/**
	 * @see org.eclipse.jface.preference.PreferencePage#performOk()
	 */
	@Override
	public boolean performOk() {
		SapPreferences.setValue("ShowPDView", autoShow.getSelection()); //$NON-NLS-1$
		
		int rgbVal = RGBToInt(highlightColor.getColorValue());
		SapPreferences.setValue("HighlightColor", rgbVal); //$NON-NLS-1$
		
		// Runs on every OK, so the listener is added or removed to match the saved choice even
		// when the value did not change.
		if (autoShow.getSelection() == true)
			TESelectionListener.addListener();
		else
			TESelectionListener.removeListener();		
		
		return super.performOk();
	}
	
	@Override
	protected void performDefaults() {
		autoShow.setSelection(SapPreferences.getDefaultBoolean("ShowPDView")); //$NON-NLS-1$
		highlightColor.setColorValue(IntToRGB(SapPreferences.getDefaultInt("HighlightColor"))); //$NON-NLS-1$
		super.performDefaults();
	}
	
	/**
	 * Packs the components as 0xRRGGBB. For RGB(255, 128, 0), 255 shifted by 16 bits plus 128
	 * shifted by 8 bits gives 16744448.
	 */
	public static int RGBToInt (RGB rgb) {
		int val = rgb.red;		
		val = (val << 8 ) | rgb.green;
		val = (val << 8) | rgb.blue;
		
		return val;
	}
		
	/**
	 * Reverses RGBToInt by taking the low byte as blue, the next byte as green and the third as
	 * red. Bits above the low 24 are dropped, so 16744448 yields RGB(255, 128, 0).
	 */
	public static RGB IntToRGB (int value) {
		int val = value;
		RGB rgb = new RGB(0, 0, 0);
		
		rgb.blue = val & 0xff;
		val = val >> 8;

		rgb.green = val & 0xff;
		val = val >> 8;

		rgb.red = val & 0xff;
		
		return rgb;
	}
}
