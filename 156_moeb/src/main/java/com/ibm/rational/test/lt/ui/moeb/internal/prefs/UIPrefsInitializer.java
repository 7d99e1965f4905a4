/*
 * Registers the default values for the UIPrefs keys: colours as RGB through PreferenceConverter,
 * and flags and strings directly on the store. Eclipse calls initializeDefaultPreferences. It does
 * nothing when the CMDLINE_PORT system property is set. Otherwise it runs the work on the SWT
 * display thread, because some colour defaults come from Display system colours. A default only
 * shows through where the user has not stored a value of their own.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.prefs;

import com.ibm.rational.test.common.models.behavior.CBTransaction;
import com.ibm.rational.test.lt.ui.moeb.MobileWebUiPlugin;

import org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceConverter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Display;

public class UIPrefsInitializer extends AbstractPreferenceInitializer {
	
	@Override
	public void initializeDefaultPreferences()
	{
		// Only whether the property is present counts, so even an empty value means command-line
		// mode. In that mode no defaults are registered: the colours read as the converter's
		// default and the refactoring mode reads as "".
		boolean isCommandLineExecution = ( System.getProperty("CMDLINE_PORT") != null );
						
		if (!isCommandLineExecution) {
			// syncExec blocks until the runnable has finished, so every default is in place when
			// this initializer returns.
			Display.getDefault().syncExec(new Runnable () {
				@Override
				public void run() {
					syncInitializeDefaultPreferences();
				}
			});
		}
	}
	
	private void syncInitializeDefaultPreferences() {
		// setDefault fills only the default layer, so values the user has already changed are left
		// as they are.
		IPreferenceStore store = MobileWebUiPlugin.getDefault().getPreferenceStore();
		
		PreferenceConverter.setDefault( store, UIPrefs.FG_PROPERTY_VALUE, new RGB( 25, 119, 150 ));

		PreferenceConverter.setDefault( store, UIPrefs.FG_LIST_TITLE, new RGB( 46, 88, 115 ));
		PreferenceConverter.setDefault( store, UIPrefs.FG_LIST_PROPERTY, new RGB( 11, 95, 123 ));
		PreferenceConverter.setDefault( store, UIPrefs.FG_DISABLED_LABEL, new RGB( 160, 160, 160 ));
		
		PreferenceConverter.setDefault( store, UIPrefs.BG_ACTIVE_FILTER, new RGB( 230, 230, 150 ));
		PreferenceConverter.setDefault( store, UIPrefs.FG_ERROR, new RGB( 180, 0, 0 ));
		PreferenceConverter.setDefault( store, UIPrefs.BG_ERROR, new RGB( 255, 200, 200 ));
		PreferenceConverter.setDefault( store, UIPrefs.BG_WARNING, new RGB( 255, 255, 200 ));

		
		PreferenceConverter.setDefault( store, UIPrefs.BG_DROP_SITE, new RGB( 200, 220, 230 ));		
		
		PreferenceConverter.setDefault( store, UIPrefs.FG_MOBILE_DATA_SINGLE_SELECTION, new RGB( 240, 0, 0 ));
		PreferenceConverter.setDefault( store, UIPrefs.FG_MOBILE_DATA_MULTI_SELECTION, new RGB( 245, 245, 0 ));
		PreferenceConverter.setDefault( store, UIPrefs.BG_MOBILE_DATA_MASK_SELECTION, new RGB( 192, 192, 192 ));

		PreferenceConverter.setDefault( store, UIPrefs.FG_IMAGE_MATCHING__REJECTED, new RGB( 150, 0, 0 ) );
		PreferenceConverter.setDefault( store, UIPrefs.FG_IMAGE_MATCHING__SEVERAL_MATCHES, new RGB( 255, 240, 0 ) );
		PreferenceConverter.setDefault( store, UIPrefs.FG_IMAGE_MATCHING__SELECTED, new RGB( 0, 200, 5 ) );
		PreferenceConverter.setDefault( store, UIPrefs.FG_IMAGE_MATCHING__REJECTED_TEXT, new RGB( 255, 255, 255 ) );
		PreferenceConverter.setDefault( store, UIPrefs.FG_IMAGE_MATCHING__SEVERAL_MATCHES_TEXT, new RGB( 0, 0, 0 ) );
		PreferenceConverter.setDefault( store, UIPrefs.FG_IMAGE_MATCHING__SELECTED_TEXT, new RGB( 0, 0, 0 ) );
		

		// The system colours are turned into fixed RGB values at this moment and stored as
		// defaults, so a later theme change does not update them.
		PreferenceConverter.setDefault( store, UIPrefs.GH_TEST_STEP_PASS_FOREGROUND, 		Display.getDefault().getSystemColor(SWT.COLOR_DARK_GREEN).getRGB() );
		PreferenceConverter.setDefault( store, UIPrefs.GH_TEST_STEP_RECOVERY_FOREGROUND, 	new RGB(223, 168, 0) );
		PreferenceConverter.setDefault( store, UIPrefs.GH_TEST_STEP_FAIL_FOREGROUND, 		Display.getDefault().getSystemColor(SWT.COLOR_RED).getRGB() );
		PreferenceConverter.setDefault( store, UIPrefs.GH_TEST_STEP_ERROR_FOREGROUND, 		Display.getDefault().getSystemColor(SWT.COLOR_DARK_RED).getRGB() );

		PreferenceConverter.setDefault( store, UIPrefs.GH_TEST_STEP_PASS_BACKGROUND, 		Display.getDefault().getSystemColor(SWT.COLOR_WHITE).getRGB() );
		PreferenceConverter.setDefault( store, UIPrefs.GH_TEST_STEP_RECOVERY_BACKGROUND, 	Display.getDefault().getSystemColor(SWT.COLOR_WHITE).getRGB() );
		PreferenceConverter.setDefault( store, UIPrefs.GH_TEST_STEP_FAIL_BACKGROUND, 		Display.getDefault().getSystemColor(SWT.COLOR_WHITE).getRGB() );
		PreferenceConverter.setDefault( store, UIPrefs.GH_TEST_STEP_ERROR_BACKGROUND, 		Display.getDefault().getSystemColor(SWT.COLOR_WHITE).getRGB() );
				
		
		// An empty string is the "nothing selected yet" value for the device editor.
		store.setDefault( UIPrefs.DEVICE_EDITOR_SELECTION, "" );
		
		store.setDefault( UIPrefs.ALWAYS_DISPLAY_RUN_WIZARD, true );
		// "P" makes IsPromptTestSuiteRefactoringWhenImportApp return true until the user picks
		// another mode.
		store.setDefault( UIPrefs.TESTSUITE_REFACTORING_WHEN_IMPORT_APP, "P" );
		store.setDefault( UIPrefs.RUN_WIZARD_FILTER_COMPATIBLE_DEVICE, false );
		store.setDefault( UIPrefs.DONOT_SHOW_WORKBENCH_URL_COPIED_DIALOG, false );
		store.setDefault( UIPrefs.DONOT_SHOW_INSTALL_APP_ON_DEVICE_INFO_DLG, false );
		store.setDefault( UIPrefs.SPLIT_MW_ACTION_IS_CREATE_CONTAINER, false );
		// The default container is stored as the CBTransaction class name, not as an object, since
		// the store holds only strings and primitives.
		store.setDefault( UIPrefs.SPLIT_MW_ACTION_CONTAINER_CLASS, CBTransaction.class.getName() );
		store.setDefault( UIPrefs.SPLIT_MW_ACTION_IS_CONTAINER_FOR_ALL, false );

		store.setDefault( UIPrefs.SIGN_ANDROID_APP_WITH_USER_CERTIFICATE, false );
		
		// Both shadow options for image matching start turned on.
		store.setDefault(UIPrefs.IMAGE_MATCHING__IMAGE_SHADOW, true );
		store.setDefault(UIPrefs.IMAGE_MATCHING__BACKGROUND_SHADOW, true );
	
		store.setDefault(UIPrefs.KEEP_ONLY_LAST_APP_FOR_ONE_VERSION, false  );
	}	
}
