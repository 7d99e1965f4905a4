/*
 * Fills the default layer of the plug-in's preference store with values for most keys declared in
 * UIPrefs. UIPrefs reads therefore return these values until a user stores something else, because
 * setDefault never replaces an explicitly stored value. The Eclipse runtime calls
 * initializeDefaultPreferences on a registered AbstractPreferenceInitializer when defaults are
 * first needed. Colors go in as RGB strings, C++ styles as encoded longs and the checks as EW
 * severity strings. The last step copies one default into CodeGenUtil.
 */
package com.ibm.rational.testrt.test.ui.preferences;

import com.ibm.rational.testrt.test.codegen.CodeGenUtil;
import com.ibm.rational.testrt.test.ui.TestRTUiPlugin;

import org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.resource.StringConverter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.RGB;

public class UIPrefsInitializer extends AbstractPreferenceInitializer {
	
	/**
	 * Kept public with no arguments so the runtime can instantiate the initializer reflectively.
	 */
	public UIPrefsInitializer() {
	}
	
	public void initializeDefaultPreferences() {
		// This is the same store UIPrefs reads from, so a default applies only when both sides use
		// the same key constant.
		IPreferenceStore store = TestRTUiPlugin.getDefault().getPreferenceStore();

		store.setDefault(UIPrefs.SORT_RESULT_BY_DATE_ASCENT, true);
		
		// Colours and fonts are stored in PreferenceConverter's string form, written without that
		// class: loading it makes a Display, and this runs as the plug-in starts, before the workbench.
		store.setDefault(UIPrefs.BG_ERROR, StringConverter.asString(new RGB(255, 220, 220)));;
		store.setDefault(UIPrefs.FG_COMMENT, StringConverter.asString(new RGB(0, 140, 0)));
		store.setDefault(UIPrefs.BG_CARET, StringConverter.asString(new RGB(220, 220, 250)));
		// The FontData string form is ended with ';', giving a one-entry font list.
		store.setDefault(UIPrefs.SOURCE_CODE_FONT, new FontData("courier new", 10, SWT.NORMAL) + ";");
		
		// The five diagram block backgrounds are light tints: grey, yellow, blue, green and cyan.
		store.setDefault(UIPrefs.BG_INIT_BLOCK, StringConverter.asString(new RGB(220, 220, 220)));
		store.setDefault(UIPrefs.BG_CODE_BLOCK, StringConverter.asString(new RGB(255, 255, 200)));
		store.setDefault(UIPrefs.BG_CHECK_BLOCK, StringConverter.asString(new RGB(200, 200, 255)));
		store.setDefault(UIPrefs.BG_DECISION, StringConverter.asString(new RGB(200, 255, 200)));
		store.setDefault(UIPrefs.BG_TEST_CASE_CALL, StringConverter.asString(new RGB(200, 255, 255)));
		store.setDefault(UIPrefs.ANIMATE_STATUS_CHANGES_IN_DIAGRAM, true);

		
		// Each marker gets a lighter background and a stronger border. Errors use 255,180,180 with
		// 255,0,0, and warnings use 255,255,128 with 255,200,0.
		store.setDefault(UIPrefs.BG_MARKER_ERROR, StringConverter.asString(new RGB(255, 180, 180)));
		store.setDefault(UIPrefs.BG_MARKER_WARNING, StringConverter.asString(new RGB(255, 255, 128)));
		store.setDefault(UIPrefs.BD_MARKER_ERROR, StringConverter.asString(new RGB(255, 0, 0)));
		store.setDefault(UIPrefs.BD_MARKER_WARNING, StringConverter.asString(new RGB(255, 200, 0)));

		// CG_BG_SELECTION and BG_DROP_ACCEPT share the grey 200,200,200.
		store.setDefault(UIPrefs.CG_BG_SELECTION, StringConverter.asString(new RGB(200, 200, 200)));

		store.setDefault(UIPrefs.BG_DROP_ACCEPT, StringConverter.asString(new RGB(200, 200, 200)));
		store.setDefault(UIPrefs.CG_DROP_ACCEPT, StringConverter.asString(new RGB(0, 140, 0)));
		
		store.setDefault(UIPrefs.DISPLAY_TESTED_VARIABLE_SMART_TOOLTIP, true);
		store.setDefault(UIPrefs.DISPLAY_CHART_CONFIG, false);
		
		store.setDefault(UIPrefs.RUN.AUTO_SELECT_RUN, true);
		store.setDefault(UIPrefs.RUN.DISPLAY_STUB_RUN_DIFF, true);
		store.setDefault(UIPrefs.RUN.DISPLAY_CHECKBLOCK_RUN_DIFF, true);
		// The only color among the RUN defaults; the other three RUN keys default to true.
		store.setDefault(UIPrefs.RUN.BG_RUN_DIFF, StringConverter.asString(new RGB(230, 240, 255)));

		store.setDefault(UIPrefs.REPORT.XML_VERSION, "1.0");
		store.setDefault(UIPrefs.REPORT.XML_ENCODING, "utf-8");
		store.setDefault(UIPrefs.REPORT.OPEN_REPORT, true);
		// Uses the same constant as the XSLItems fallback, so an empty XSL setting and an
		// untouched one resolve alike.
		store.setDefault(UIPrefs.REPORT.XSL_COMPONENTTEST, ReportPreferencePage.DEFAULT_XSL_VALUE);
		store.setDefault(UIPrefs.REPORT.XSL_COVERAGE, ReportPreferencePage.DEFAULT_XSL_VALUE);
		store.setDefault(UIPrefs.REPORT.XSL_MEMPRO, ReportPreferencePage.DEFAULT_XSL_VALUE);
		store.setDefault(UIPrefs.REPORT.XSL_PERFPRO, ReportPreferencePage.DEFAULT_XSL_VALUE);
		store.setDefault(UIPrefs.REPORT.XSL_TRACE, ReportPreferencePage.DEFAULT_XSL_VALUE);
		store.setDefault(UIPrefs.REPORT.XSL_EXPORT, ReportPreferencePage.DEFAULT_XSL_VALUE);
		
		// TestGen properties
		store.setDefault(UIPrefs.TESTGEN.DEFAULT_CHAR_ARRAY_SIZE, 100);
		store.setDefault(UIPrefs.TESTGEN.LET_AS_POINTER_TYPE, false);
		store.setDefault(UIPrefs.TESTGEN.HAVE_TYPE_EXCEPTION, true);
		// Registered as a single string under TYPE_EXCEPTION. HAVE_TYPE_EXCEPTION, set just above,
		// defaults to true.
		String defTypeExcep = "A100char*;A50wchar_t*";
		store.setDefault(UIPrefs.TESTGEN.TYPE_EXCEPTION, defTypeExcep);

		// Coverage properties
		store.setDefault(UIPrefs.COV.ANIMATED,  true);
		// Stored as ints and read with GetInt; the low threshold default stays below the high one.
		store.setDefault(UIPrefs.COV.LEVEL_LOW, 250);
		store.setDefault(UIPrefs.COV.LEVEL_HIGH,1000);
		
		// Low and high bars use the same RGB for background and border, 128,0,0 and 0,128,0. The
		// mid bar differs, with a 234,174,59 fill and a 162,107,0 border.
		store.setDefault(UIPrefs.COV.BG_BAR_LOW, StringConverter.asString(new RGB(128, 0, 0)));
		store.setDefault(UIPrefs.COV.BG_BAR_MID, StringConverter.asString(new RGB(234, 174, 59)));
		store.setDefault(UIPrefs.COV.BG_BAR_HIG, StringConverter.asString(new RGB(0, 128, 0)));
		store.setDefault(UIPrefs.COV.BD_BAR_LOW, StringConverter.asString(new RGB(128, 0, 0)));
		store.setDefault(UIPrefs.COV.BD_BAR_MID, StringConverter.asString(new RGB(162, 107, 0)));
		store.setDefault(UIPrefs.COV.BD_BAR_HIG, StringConverter.asString(new RGB(0, 128, 0)));

		// The 4HC set uses lighter fills and a white 255,255,255 border for all three levels.
		store.setDefault(UIPrefs.COV.BG_BAR_LOW_HC, StringConverter.asString(new RGB(255, 128, 128)));
		store.setDefault(UIPrefs.COV.BG_BAR_MID_HC, StringConverter.asString(new RGB(255, 255, 128)));
		store.setDefault(UIPrefs.COV.BG_BAR_HIG_HC, StringConverter.asString(new RGB(128, 255, 128)));
		store.setDefault(UIPrefs.COV.BD_BAR_LOW_HC, StringConverter.asString(new RGB(255, 255, 255)));
		store.setDefault(UIPrefs.COV.BD_BAR_MID_HC, StringConverter.asString(new RGB(255, 255, 255)));
		store.setDefault(UIPrefs.COV.BD_BAR_HIG_HC, StringConverter.asString(new RGB(255, 255, 255)));
		
		// Cpp styles
		store.setDefault(UIPrefs.CPP.COMMENT, UIPrefs.CPP.DEF.D_COMMENT);
		// These resolve to the setDefault(String, long) overload, so they must be read back with
		// getLong, not GetInt.
		store.setDefault(UIPrefs.CPP.DEFAULT, UIPrefs.CPP.DEF.D_DEFAULT);
		store.setDefault(UIPrefs.CPP.KEYWORD, UIPrefs.CPP.DEF.D_KEYWORD);
		store.setDefault(UIPrefs.CPP.NUMBER, UIPrefs.CPP.DEF.D_NUMBER);
		store.setDefault(UIPrefs.CPP.STRING, UIPrefs.CPP.DEF.D_STRING);
		store.setDefault(UIPrefs.CPP.PREPRO, UIPrefs.CPP.DEF.D_PREPRO);
		
		// Preferences related to errors / warnings
		store.setDefault(UIPrefs.EW.ARRAY_VAR_ON_NOT_ARRAY_TYPE, UIPrefs.EW.V_ERROR);
		// Every check key in this block defaults to V_ERROR or V_WARNING and none to V_IGNORE, so
		// GetSeverity returns 1 or 2 for them until a user changes them.
		store.setDefault(UIPrefs.EW.ARRAY_INVALID_RANGE, UIPrefs.EW.V_ERROR);
		store.setDefault(UIPrefs.EW.ARRAY_ALL_USED_IN_UNSIZED_ARRAY, UIPrefs.EW.V_ERROR);
		store.setDefault(UIPrefs.EW.ARRAY_FIRST_RANGE_SHOULD_START_AT_ZERO, UIPrefs.EW.V_WARNING);
		store.setDefault(UIPrefs.EW.ARRAY_RANGE_NOT_CONTIGUOUS, UIPrefs.EW.V_WARNING);
		store.setDefault(UIPrefs.EW.ARRAY_RANGE_OVERLAP_PREVIOUS, UIPrefs.EW.V_ERROR);
		store.setDefault(UIPrefs.EW.ARRAY_RANGE_OUTSIDE_ARRAY_BOUNDS, UIPrefs.EW.V_ERROR);
		store.setDefault(UIPrefs.EW.ARRAY_NO_RANGE_NOR_OTHERS, UIPrefs.EW.V_ERROR);
		store.setDefault(UIPrefs.EW.ARRAY_LAST_RANGE_DOES_NOT_COVER_BOUNDS, UIPrefs.EW.V_WARNING);
		// native expressions
		store.setDefault(UIPrefs.EW.EXPR_NO_NATIVE_DEFINED, UIPrefs.EW.V_ERROR);
		store.setDefault(UIPrefs.EW.EXPR_NO_COMPATIBLE_WITH_FORMAT, UIPrefs.EW.V_WARNING);
		store.setDefault(UIPrefs.EW.EXPR_RANGE_HAVE_NO_MIN, UIPrefs.EW.V_WARNING);
		store.setDefault(UIPrefs.EW.EXPR_RANGE_HAVE_NO_MAX, UIPrefs.EW.V_WARNING);
		store.setDefault(UIPrefs.EW.EXPR_RANGE_HAVE_NO_STEP, UIPrefs.EW.V_WARNING);
		store.setDefault(UIPrefs.EW.EXPR_SYNC_BAD_ELEMENT_COUNT, UIPrefs.EW.V_ERROR);
		store.setDefault(UIPrefs.EW.EXPR_FOREACH_EMPTY, UIPrefs.EW.V_ERROR);
		// testedappvar
		store.setDefault(UIPrefs.EW.TESTED_APP_VAR_WITHOUT_APP_VAR, UIPrefs.EW.V_ERROR);
		store.setDefault(UIPrefs.EW.TYPE_CANNOT_BE_RETRIEVED, UIPrefs.EW.V_ERROR);
		store.setDefault(UIPrefs.EW.FUNCTION_CANNOT_BE_RETRIEVED, UIPrefs.EW.V_ERROR);
		store.setDefault(UIPrefs.EW.EXPR_SIZE_NOT_ALLOWED_FOR_VARIABLE, UIPrefs.EW.V_ERROR);
		// Stub
		store.setDefault(UIPrefs.EW.STUB_CALL_RANGE_OVERLAP, UIPrefs.EW.V_WARNING);
		store.setDefault(UIPrefs.EW.STUB_RETURN_DEFINED_FOR_VOID_FUNCTION, UIPrefs.EW.V_ERROR);
		store.setDefault(UIPrefs.EW.STUB_RETURN_MISSED, UIPrefs.EW.V_ERROR);
		store.setDefault(UIPrefs.EW.STUB_CALL_RETURN_TYPE_DOESNOT_MATCH_SF, UIPrefs.EW.V_ERROR);
		store.setDefault(UIPrefs.EW.STUB_CALL_EXTRA_PARAMETER, UIPrefs.EW.V_ERROR);
		store.setDefault(UIPrefs.EW.STUB_CALL_MISSING_PARAMETER, UIPrefs.EW.V_ERROR);
		store.setDefault(UIPrefs.EW.STUB_CALL_PARAMETER_NAME_MISMATCH, UIPrefs.EW.V_WARNING);
		store.setDefault(UIPrefs.EW.STUB_CALL_PARAMETER_TYPE_MISMATCH, UIPrefs.EW.V_ERROR);
		// Struct
		store.setDefault(UIPrefs.EW.STRUCT_VAR_ON_NOT_STRUCT_TYPE, UIPrefs.EW.V_ERROR);
		store.setDefault(UIPrefs.EW.STRUCT_FIELD_DOESNOT_EXISTS, UIPrefs.EW.V_ERROR);
		store.setDefault(UIPrefs.EW.STRUCT_FIELD_DUPLICATED, UIPrefs.EW.V_WARNING);
		store.setDefault(UIPrefs.EW.STRUCT_FIELD_MISSED, UIPrefs.EW.V_WARNING);

		// Code generation
		store.setDefault(UIPrefs.INIT_CHAR_ARRAY_AS_STRING, true);
		
		// Passes the default, not any value the user stored. getDefaultBoolean reads back the true
		// set on the previous line, so CodeGenUtil receives true each time this initializer runs.
		CodeGenUtil.setInitCharArrayAsString(store.getDefaultBoolean(UIPrefs.INIT_CHAR_ARRAY_AS_STRING));
	}

}
