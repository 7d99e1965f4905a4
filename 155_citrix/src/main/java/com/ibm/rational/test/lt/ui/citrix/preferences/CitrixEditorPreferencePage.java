package com.ibm.rational.test.lt.ui.citrix.preferences;

import com.ibm.rational.test.lt.core.citrix.CitrixPlugin;
import com.ibm.rational.test.lt.core.citrix.preferences.PreferenceCst;
import com.ibm.rational.test.lt.ui.citrix.ContextIds;
import com.ibm.rational.test.lt.ui.citrix.UiCitrixPlugin;
import com.ibm.rational.test.lt.ui.citrix.util.SWTUtils;
import com.ibm.rational.test.lt.ui.citrix.util.TRUtils;

import org.eclipse.core.runtime.Preferences;
import org.eclipse.jface.preference.ColorSelector;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

/**
 * Preference Page to display the Citrix test editor Preferences
 */
public class CitrixEditorPreferencePage extends PreferencePage implements
		IWorkbenchPreferencePage {

	/**
	 * These are the core Citrix plugin's preferences, not this UI plugin's. Widgets are filled
	 * from them in createContents and written back only in performOk.
	 */
	private Preferences corePreferences;;

	private Button fitScreen;
	
	private Button msq_FitToWidget;
	
	private Button msq_drawOpenedWindow;
	
	private Combo msq_drawMouseSequence;


	private ColorSelector msq_currentColor;

	private ColorSelector msq_moveColor;
	
	private ColorSelector msq_dragColor;

	private ColorSelector msq_windowColor;
	
	private Button msq_currentUseBold;
	

	

	/**
	 * Preference Page Constructor
	 */
	public CitrixEditorPreferencePage() {
		// set access to Preferences
		corePreferences = CitrixPlugin.getDefault().getPluginPreferences();
	}


	protected Control createContents(Composite parent) {
		Composite c = SWTUtils.createComposite(parent);

		{
			Group grp = SWTUtils.createGroup(c, SWT.NONE,"CEPP_PREVIEWS_GROUP_TITLE", 1);
			
			grp.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
			
			
			fitScreen = SWTUtils.createButton(grp, new GridData(GridData.FILL_HORIZONTAL),
						"CEPP_SCREENSHOT_FIT_IMAGE", SWT.CHECK, corePreferences.getBoolean("FitScreen"), true);

			msq_drawOpenedWindow = SWTUtils.createButton(grp, new GridData(GridData.FILL_HORIZONTAL),
						"CEPP_MOUSE_SEQUENCE_DRAW_LAST_WINDOW", SWT.CHECK, corePreferences.getBoolean("MSqDrawOpenedWin"), true);

		}
		
		{
			// Two-column group: every label is followed by its control on the same row.
			Group grp = SWTUtils.createGroup(c, SWT.NONE,"CEPP_MOUSE_SEQUENCE_GROUP_TITLE", 2);
			
			grp.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
			
			SWTUtils.createLabel(grp, null,
						"CEPP_MOUSE_SEQUENCE_DRAW_TYPE_TITLE", true);
			msq_drawMouseSequence = createMouseSequenceCombo(grp);
			
			SWTUtils.createLabel(grp, null,
						"CEPP_MOUSE_SEQUENCE_SELECTED_COLOR", true);
			msq_currentColor = new ColorSelector(grp);
			// Colours are stored as ints and converted with PreferenceCst. RGBToInt in performOk
			// does the reverse.
			msq_currentColor.setColorValue(PreferenceCst.IntToRGB(corePreferences.getInt("MSqCurrentColor")));
			
			msq_currentUseBold = SWTUtils.createButton(grp, new GridData(GridData.FILL_HORIZONTAL),
						"CEPP_MOUSE_SEQUENCE_DRAW_SELECTED_BOLD", SWT.CHECK, 
						corePreferences.getBoolean("MSqCurrentUseBold"), true);
			
			// Filler for the second column after the bold checkbox, so the next label starts a new
			// row and the label/selector pairs stay aligned.
			new Label(grp,SWT.NONE);
			
			SWTUtils.createLabel(grp, null,
						"CEPP_MOUSE_SEQUENCE_MOVE_COLOR", true);
			msq_moveColor = new ColorSelector(grp);
			msq_moveColor.setColorValue(PreferenceCst.IntToRGB(corePreferences.getInt("MSqMoveColor")));
			
			
			SWTUtils.createLabel(grp, null,
						"CEPP_MOUSE_SEQUENCE_DRAG_COLOR", true);
			msq_dragColor = new ColorSelector(grp);
			msq_dragColor.setColorValue(PreferenceCst.IntToRGB(corePreferences.getInt("MSqDragColor")));
		
			SWTUtils.createLabel(grp, null,
						"CEPP_MOUSE_SEQUENCE_WINDOW_COLOR", true);
			msq_windowColor = new ColorSelector(grp);
			msq_windowColor.setColorValue(PreferenceCst.IntToRGB(corePreferences.getInt("MSqWinColor")));
		}
		
		// Set the Help
		UiCitrixPlugin.getWorkbenchHelpSystem().setHelp(
				getControl(), 
				ContextIds.PREFS_TEST_EDITOR);

		return parent;
	}
	
	
	
	/**
	 * The item position is the stored value of "MSqDrawSequences": 0 is selected only, 1 is
	 * selected and previous, 2 is all. Reordering or inserting items changes the meaning of values
	 * already saved.
	 */
	public static Combo createMouseSequenceCombo(Composite parent) {
		Combo cb = new Combo(parent, SWT.BORDER |  SWT.READ_ONLY);
		
		cb.add(TRUtils.TR("CEPP_MOUSE_SEQUENCE_DRAW_TYPE_SEL_ONLY"));
		cb.add(TRUtils.TR("CEPP_MOUSE_SEQUENCE_DRAW_TYPE_SEL_AND_PREV"));
		cb.add(TRUtils.TR("CEPP_MOUSE_SEQUENCE_DRAW_TYPE_ALL"));
		
		
		// The initial selection is read through PreferenceCst.GetInt, while performDefaults reads
		// the default from corePreferences.
		cb.select(PreferenceCst.GetInt("MSqDrawSequences"));
		
		return cb;
	}
	
	
	public void init(IWorkbench workbench){
	}
	


	/**
	 * Restore the Default Settings when the user hits Restore Defaults
	 */
	@Override
	protected void performDefaults() {		
		// Only the widgets change here. Nothing reaches the preference store until performOk.
		fitScreen.setSelection(corePreferences.getDefaultBoolean("FitScreen"));
		msq_currentColor.setColorValue(PreferenceCst.IntToRGB(corePreferences.getDefaultInt("MSqCurrentColor")));
		msq_moveColor.setColorValue(PreferenceCst.IntToRGB(corePreferences.getDefaultInt("MSqMoveColor")));
		msq_dragColor.setColorValue(PreferenceCst.IntToRGB(corePreferences.getDefaultInt("MSqDragColor")));
		msq_drawMouseSequence.select(corePreferences.getDefaultInt("MSqDrawSequences"));
		msq_drawOpenedWindow.setSelection(corePreferences.getDefaultBoolean("MSqDrawOpenedWin"));
		msq_currentUseBold.setSelection(corePreferences.getDefaultBoolean("MSqCurrentUseBold"));
		msq_windowColor.setColorValue(PreferenceCst.IntToRGB(corePreferences.getDefaultInt("MSqWinColor")));
		// this button is never created on the page
		if (msq_FitToWidget != null)
			msq_FitToWidget.setSelection(corePreferences.getDefaultBoolean("FitScreen"));

		super.performDefaults();
	}

	/**
	 * Set the Preferences when user hits OK
	 */
	@Override
	public boolean performOk() {
		
		// write options to Preference Store
		corePreferences.setValue("FitScreen", fitScreen.getSelection());
		corePreferences.setValue("MSqDrawOpenedWin", msq_drawOpenedWindow.getSelection());
		
		// getSelectionIndex gives -1 when no item is selected, and that value is stored as is.
		corePreferences.setValue("MSqDrawSequences", msq_drawMouseSequence.getSelectionIndex());
		corePreferences.setValue("MSqCurrentUseBold", msq_currentUseBold.getSelection());
		corePreferences.setValue("MSqCurrentColor",PreferenceCst.RGBToInt(msq_currentColor.getColorValue()));
		corePreferences.setValue("MSqMoveColor",PreferenceCst.RGBToInt(msq_moveColor.getColorValue()));
		corePreferences.setValue("MSqDragColor",PreferenceCst.RGBToInt(msq_dragColor.getColorValue()));

		corePreferences.setValue("MSqWinColor",PreferenceCst.RGBToInt(msq_windowColor.getColorValue()));

		return super.performOk();
	}




}
