/*
 * Defines the string keys under which the UI's settings live in the plug-in preference store,
 * grouped by area into nested classes, plus static helpers that read and write those keys. Callers
 * pass a key constant to GetString, GetInt, getLong, GetBoolean, GetFloat or getRGB. Each helper
 * fetches the store from TestRTUiPlugin.getDefault() at call time and returns the stored value, or
 * the default that UIPrefsInitializer registered. The membership tests in COV, CPP and EW report
 * whether a given key belongs to that group. GetSeverity turns the stored string of an EW key into
 * a number.
 */
package com.ibm.rational.testrt.test.ui.preferences;

import com.ibm.rational.testrt.test.ui.TestRTUiPlugin;
import com.ibm.rational.testrt.test.ui.coloring.TextStyle;

import org.eclipse.jface.preference.PreferenceConverter;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Device;
import org.eclipse.swt.graphics.RGB;

/**
 * Holds only static members. Keys are plain strings, so two constants with equal text would share
 * one store entry and must stay distinct.
 */
public class UIPrefs {

	 final public static String INIT_CHAR_ARRAY_AS_STRING = "charArrayAsString@TestGen";
	 final public static String SORT_RESULT_BY_DATE_ASCENT = "sort_result_by_date_ascent";
	 
	// COLORS
	
	 final public static String FG_COMMENT                  = "commentForegroundColor";
	 /**
	  * Color keys hold PreferenceConverter's RGB string form and are read back with getRGB or
	  * getColor.
	  */
	 final public static String BG_ERROR                    = "errorBackgroundColor";
	 final public static String BG_CARET                    = "caretBackgroundColor";
	 /**
	  * Holds a font in FontData string form, which UIPrefsInitializer writes with a trailing ';'.
	  */
	 final public static String SOURCE_CODE_FONT            = "sourceCodeFont";
	 
	 final public static String BG_INIT_BLOCK               = "initBlockBgColor";
	 final public static String BG_CODE_BLOCK               = "codeBlockBgColor";
	 final public static String BG_CHECK_BLOCK              = "checkBlockBgColor";
	 final public static String BG_DECISION                 = "decisionBgColor";
	 final public static String BG_TEST_CASE_CALL           = "tcCallBgColor";
	 final public static String ANIMATE_STATUS_CHANGES_IN_DIAGRAM = "animStatusChgInDiagram";
	 
	 /**
	  * These two keys get no default in UIPrefsInitializer, so a read returns the store's fallback
	  * for a missing key unless a value has been stored.
	  */
	 final public static String CG_SELECTION_NODE           = "selectionCgColor";
	 final public static String CG_NESTEDGRAPH        	    = "nestedGraphCgColor";
	 
	 // others
	 final public static String CG_BG_SELECTION             = "selectionBgCgColor";
	 final public static String BG_MARKER_ERROR             = "errorMarkerBgColor";
	 final public static String BG_MARKER_WARNING           = "warningMarkerBgColor";
	 final public static String BD_MARKER_ERROR             = "errorMarkerBdColor";
	 final public static String BD_MARKER_WARNING           = "warningMarkerBdColor";
	 
	 final public static String BG_DROP_ACCEPT              = "dropAcceptBgColor";
	 final public static String CG_DROP_ACCEPT              = "dropAcceptCgColor";
	 
	 final public static String DISPLAY_TESTED_VARIABLE_SMART_TOOLTIP = "dispTstVarSmartTTip";
	 final public static String DISPLAY_CHART_CONFIG         = "dispChartConfig";
	 
	 /**
	  * Run keys: three booleans and one background color, all defaulted in UIPrefsInitializer.
	  */
	 public static class RUN {
		 final public static String AUTO_SELECT_RUN = "autoSelectRun";
		 
		 final public static String DISPLAY_STUB_RUN_DIFF = "stubDiffRun";
		 final public static String DISPLAY_CHECKBLOCK_RUN_DIFF = "checkBlockDiffRun";
		 final public static String BG_RUN_DIFF = "runDiffBgColor";
	 }
	 
	 /**
	  * XML_VERSION and XML_ENCODING default to "1.0" and "utf-8". Each XSL_ key defaults to
	  * ReportPreferencePage.DEFAULT_XSL_VALUE, the same value XSLItems falls back to for a null or
	  * empty file.
	  */
	 public static class REPORT {
		 // xml generation: general properties
		 public final static String XML_VERSION = "xml_version";
		 public final static String XML_ENCODING = "xml_encoding";

		 // open generated report
		 public final static String OPEN_REPORT  = "open_report";

		 // xsl files
		 public final static String XSL_COMPONENTTEST = "xsl_componenttest";
		 public final static String XSL_COVERAGE = "xsl_coverage";
		 public final static String XSL_MEMPRO	= "xsl_mempro";
		 public final static String XSL_PERFPRO = "xsl_perfpro";
		 public final static String XSL_TRACE	= "xsl_trace";
		 public final static String XSL_EXPORT = "xsl_export";
	 }
	 
	 /**
	  * DEFAULT_CHAR_ARRAY_SIZE is stored as an int with default 100. The other three keys are two
	  * booleans and one string.
	  */
	 public static class TESTGEN {
		 
		 final public static String LET_AS_POINTER_TYPE         = "letAsPointerType@TestGen";

		 final public static String HAVE_TYPE_EXCEPTION = "haveTypeException@TestGen";
		 final public static String TYPE_EXCEPTION = "exceptType@TestGen";
		 final public static String DEFAULT_CHAR_ARRAY_SIZE     = "defaultCharArraySize@TestGen";
	 }

	 /**
	  * Coverage-bar keys: an animation flag, two int thresholds, and two sets of six colors. The
	  * second set uses keys suffixed 4HC, and each set gives a background and a border for low,
	  * mid and high.
	  */
	 public static class COV {
		 final public static String ANIMATED         = "animatedCoverageBar";
		 
		 final public static String LEVEL_LOW        = "lowLevelForCoverageBar";
		 final public static String LEVEL_HIGH       = "higLevelForCoverageBar";
		 
		 final public static String BG_BAR_LOW       = "lowBarCoverageBgColor";
		 final public static String BG_BAR_MID       = "midBarCoverageBgColor";
		 final public static String BG_BAR_HIG       = "higBarCoverageBgColor";
		 final public static String BD_BAR_LOW       = "lowBarCoverageBdColor";
		 final public static String BD_BAR_MID       = "midBarCoverageBdColor";
		 final public static String BD_BAR_HIG       = "higBarCoverageBdColor";
		 
		 final public static String BG_BAR_LOW_HC     = "lowBarCoverageBgColor4HC";
		 final public static String BG_BAR_MID_HC     = "midBarCoverageBgColor4HC";
		 final public static String BG_BAR_HIG_HC     = "higBarCoverageBgColor4HC";
		 final public static String BD_BAR_LOW_HC     = "lowBarCoverageBdColor4HC";
		 final public static String BD_BAR_MID_HC     = "midBarCoverageBdColor4HC";
		 final public static String BD_BAR_HIG_HC     = "higBarCoverageBdColor4HC";
		 
		 /**
		  * Returns true only for the fifteen keys declared in COV. Null or any other key gives
		  * false, because each equals call is made on a constant. For example,
		  * "midBarCoverageBdColor4HC" matches BD_BAR_MID_HC, while "lowLevelForCoverageBar4HC"
		  * matches nothing. A new COV key must also be added to this chain.
		  */
		 public static boolean isProperty( String property ) {
			 if    (  ANIMATED.equals(property) 
					 || LEVEL_LOW.equals(property) 
					 || LEVEL_HIGH.equals(property) 
					 || BG_BAR_LOW.equals(property) 
					 || BG_BAR_MID.equals(property) 
					 || BG_BAR_HIG.equals(property)  
					 || BD_BAR_LOW.equals(property) 
					 || BD_BAR_MID.equals(property) 
					 || BD_BAR_HIG.equals(property) 

					 || BG_BAR_LOW_HC.equals(property) 
					 || BG_BAR_MID_HC.equals(property) 
					 || BG_BAR_HIG_HC.equals(property) 
					 || BD_BAR_LOW_HC.equals(property) 
					 || BD_BAR_MID_HC.equals(property) 
					 || BD_BAR_HIG_HC.equals(property)  ) {
				 return true;
			 }
			 
			 return false; 
		 }
	 }


	 /**
	  * Keys for C++ text styles. Each holds a long built by TextStyle.Encode, stored through the
	  * long overload of setDefault and read with getLong.
	  */
	 public static class CPP {
		 
		 /**
		  * Default encoded styles for the CPP keys, installed by UIPrefsInitializer. D_COMMENT and
		  * D_NUMBER are built from the same arguments, so comments and numbers get the same
		  * default.
		  */
		 static public class DEF {
			 static public final long D_DEFAULT = TextStyle.Encode(0, -1, 0);
			 static public final long D_COMMENT = TextStyle.Encode(0x8000, -1, 0);
			 static public final long D_KEYWORD = TextStyle.Encode(0x900048, -1, 1);
			 static public final long D_STRING  = TextStyle.Encode(0xc0, -1, 0);
			 static public final long D_NUMBER  = TextStyle.Encode(0x8000, -1, 0);
			 static public final long D_PREPRO = TextStyle.Encode(0x80, -1, 1);
		 }
		 
		 final public static String DEFAULT =  "defaultCppTextStyle";
		 final public static String COMMENT =  "commentCppTextStyle";
		 final public static String KEYWORD =  "keywordCppTextStyle";
		 final public static String STRING =  "stringCppTextStyle";
		 final public static String NUMBER =  "numberCppTextStyle";
		 final public static String PREPRO =   "preproCppTextStyle";
		 
		 /**
		  * Null is rejected first. Otherwise the result is true exactly when the key equals one of
		  * the six style keys; "keywordCppTextStyle" gives true and "sourceCodeFont" gives false.
		  * A new style key must be added both here and in the initializer.
		  */
		 public static boolean   isStyleProperty(String key) {
			 if (key == null)
				 return false;
			 if    ( ! DEFAULT.equals(key) 
					 && ! COMMENT.equals(key) 
					 && ! KEYWORD.equals(key) 
					 && ! STRING.equals(key)  
					 && ! NUMBER.equals(key) 
					 && ! PREPRO.equals(key)  ) {
				return false;
			 }
			 return true;
		 }
	 }
	 
	 /**
	  * V_ERROR, V_WARNING and V_IGNORE are the values stored under the check keys below. Each key
	  * names one check.
	  */
	 public static class EW {
		 final public static String V_ERROR		= "error";
		 final public static String V_WARNING	= "warning";
		 final public static String V_IGNORE	= "ignore";
		 // List of errors / warnings
		 // Array related checks
		 final public static String ARRAY_VAR_ON_NOT_ARRAY_TYPE =  "arrayVarOnNotArrayTypeErWa";
		 final public static String ARRAY_INVALID_RANGE = "invalidRangeArrayErWa";
		 final public static String ARRAY_ALL_USED_IN_UNSIZED_ARRAY = "allInUnsizedArrayRangeArrayErWa";
		 final public static String ARRAY_FIRST_RANGE_SHOULD_START_AT_ZERO = "firstArrayRangeShouldStartAtZeroErWa";
		 final public static String ARRAY_RANGE_NOT_CONTIGUOUS = "arrayRangeNotContiguousErWa";
		 final public static String ARRAY_RANGE_OVERLAP_PREVIOUS = "arrayRangeOverlapPreviousErWa";
		 final public static String ARRAY_RANGE_OUTSIDE_ARRAY_BOUNDS = "arrayRangeOutsideArrayBoundsErWa";
		 final public static String ARRAY_NO_RANGE_NOR_OTHERS = "noRangeNorOthersInArrayErWa";
		 final public static String ARRAY_LAST_RANGE_DOES_NOT_COVER_BOUNDS = "lastRangeDoesNotCoverArrayBoundsErWa";
		 // Struct related checks
		 final public static String STRUCT_VAR_ON_NOT_STRUCT_TYPE =  "structVarOnNotStructTypeErWa";
		 final public static String STRUCT_FIELD_DOESNOT_EXISTS = "structFieldDoesntExistsErWa";
		 final public static String STRUCT_FIELD_DUPLICATED = "structFieldDuplicatedErWa";
		 final public static String STRUCT_FIELD_MISSED = "structFieldMissedErWa";
		 // Var expression related checks
		 final public static String EXPR_NO_NATIVE_DEFINED = "noNativeExprDefinedErWa";
		 final public static String EXPR_NO_COMPATIBLE_WITH_FORMAT = "noNativeExprCompatibleFormatErWa";
		 final public static String EXPR_RANGE_HAVE_NO_MIN = "noMinInRangeExprErWa";
		 final public static String EXPR_RANGE_HAVE_NO_MAX = "noMaxInRangeExprErWa";
		 final public static String EXPR_RANGE_HAVE_NO_STEP = "noStepInRangeExprErWa";
		 final public static String EXPR_SYNC_BAD_ELEMENT_COUNT = "syncBadElementCountErWa";
		 final public static String EXPR_FOREACH_EMPTY = "emptyForeachErWa";
		 final public static String EXPR_SIZE_NOT_ALLOWED_FOR_VARIABLE = "sizeNotAllowed";
		 // Tested app var related checks
		 final public static String TESTED_APP_VAR_WITHOUT_APP_VAR = "testedAppVarWithoutAppVarErWa";
		 final public static String TYPE_CANNOT_BE_RETRIEVED = "typeCannotBeRetrievedErWa";
		 final public static String FUNCTION_CANNOT_BE_RETRIEVED = "fctCannotBeRetrievedErWa";
		 // STUB related checks
		 final public static String STUB_CALL_RANGE_OVERLAP = "overlapCallRangeStubErWa";
		 final public static String STUB_RETURN_DEFINED_FOR_VOID_FUNCTION = "returnDefinedForVoidFctStubErWa";
		 final public static String STUB_RETURN_MISSED = "returnMissedStubErWa";
		 final public static String STUB_CALL_RETURN_TYPE_DOESNOT_MATCH_SF = "returnTypeDoesnotMatchSFStubErWa";
		 final public static String STUB_CALL_EXTRA_PARAMETER = "extraParameterInCallStubErWa";
		 final public static String STUB_CALL_MISSING_PARAMETER = "missingParameterInCallStubErWa";
		 final public static String STUB_CALL_PARAMETER_NAME_MISMATCH = "callParamNameMismatchStubErWa";
		 final public static String STUB_CALL_PARAMETER_TYPE_MISMATCH = "callParamTypeMismatchStubErWa";
		 
		 /**
		  * Matches by suffix rather than against a list. Any key whose text ends in ErWa counts,
		  * including keys not declared here, and a key without that suffix is never recognised.
		  */
		 public static boolean   isProperty(String key) {
			 if (key == null)
				 return false;
			 if (!key.endsWith("ErWa"))
				 return false;
			 return true;
		 }
	 }
	 
	 /**
	  * Each accessor looks up the store through TestRTUiPlugin.getDefault() on every call instead
	  * of caching it. The store answers with the registered default when no explicit value is
	  * stored.
	  */
	 public static String GetString(String key) {
		 return TestRTUiPlugin.getDefault().getPreferenceStore().getString(key);
	 }

	 public static int GetInt(String key) {
		 return TestRTUiPlugin.getDefault().getPreferenceStore().getInt(key);
	 }
	 
	 /**
	  * Used for the CPP style keys, whose defaults were registered as longs.
	  */
	 public static long getLong(String key) {
		 return TestRTUiPlugin.getDefault().getPreferenceStore().getLong(key);
	 }
	 
	 public static boolean GetBoolean(String key) {
		 return TestRTUiPlugin.getDefault().getPreferenceStore().getBoolean(key);
	 }

	 public static float GetFloat(String key) {
		 return TestRTUiPlugin.getDefault().getPreferenceStore().getFloat(key);
	 }

	 /**
	  * Writes an explicit value, which from then on takes precedence over the default from
	  * UIPrefsInitializer.
	  */
	 public static void SetBoolean(String key, boolean value) {
		 TestRTUiPlugin.getDefault().getPreferenceStore().setValue(key, value);
	 }
	 
	 /**
	  * Parses the stored string form of the color through PreferenceConverter.
	  */
	 public static RGB getRGB(String id) {
		 return PreferenceConverter.getColor(TestRTUiPlugin.getDefault().getPreferenceStore(), id);
	 }
	 
	 /**
	  * Builds a new Color from getRGB on each call, so repeated calls create separate objects; the
	  * caller owns the one it gets.
	  */
	 public static Color getColor(String id, Device device) {
		 return new Color(device, getRGB(id));
	 }
	 
	 // returns 2 for error, 1 for warning, 0 otherwise
	 public static int GetSeverity( String id) {
		 // Any value other than V_ERROR or V_WARNING gives 0, including V_IGNORE and a key with no
		 // stored value. With the defaults, STUB_CALL_RANGE_OVERLAP gives 1 and STUB_RETURN_MISSED
		 // gives 2.
		 String severity = GetString(id);
		 
		 if ( UIPrefs.EW.V_ERROR.equals(severity) ) 
			 return 2;
		 else
		 if ( UIPrefs.EW.V_WARNING.equals(severity) ) 
			 return 1;
		 else
			 return 0;
	 }
}
