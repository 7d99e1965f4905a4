/*
 * Declares the localized UI strings as public static fields, grouped by prefix: contributions,
 * outline, viewer, preferences, browser, time units, metric labels and element types. The static
 * block at the end calls Eclipse NLS.initializeMessages, which fills each field from the bundle
 * entry whose key has the same name. Other classes, such as MET.strMetric for the metric labels,
 * read these fields directly. Each field is still null until the class is initialized, and that
 * happens on first access to any of its members.
 */
package com.ibm.rational.testrt.viewers.ui.met;

import org.eclipse.osgi.util.NLS;

public class MSG extends NLS {
	/**
	 * The bundle name is the fully qualified class name, so NLS looks for MSG.properties (plus
	 * locale variants) in this class's own package. Renaming or moving the class changes where the
	 * strings are expected.
	 */
	private static final String BUNDLE_NAME = MSG.class.getName();

	/**
	 * The constructor is private because every member is static and the class is only a holder for
	 * the loaded strings.
	 */
	private MSG() {
		// Do not instantiate
	}
	
	// CTR - Contributions (view for example)
	
	public static String CTR_fileView;
	/**
	 * Field names double as bundle keys, so a field renamed without its key no longer gets its
	 * text from the bundle.
	 */
	public static String CTR_objectView;
	public static String CTR_halsteadSortMetric;
	public static String CTR_objectViewGraph;
	public static String CTR_ovgExternalUsage;
	public static String CTR_ovgStatementsAndLevels;
	
	// OUT - Outline (filter, collapse, ...)
	
	public static String OUT_filterTooltip;
	/**
	 * Outline tooltip labels are looked up by exact field name like every other field here.
	 */
	public static String OUT_collapseAllTooltip;
	
	// MVR - MetricsViewer and internals
	
	public static String MVR_Title;
	/**
	 * The MVR fields are viewer titles and status, error, cancel and task-name texts.
	 */
	public static String MVR_noProjectMetrics;
	public static String MVR_noResultMetrics;
	public static String MVR_errorLogDetails; 
	public static String MVR_openError; 
	public static String MVR_closeError; 
	public static String MVR_loadCanceled; 
	public static String MVR_loadError; 
	public static String MVR_loadTaskName;
	public static String MVR_processingMetricsTaskName;
	public static String MVR_buildTableTaskName;
	public static String MVR_dataProcessedStatus;
	public static String MVR_canceledByUser;
	
	// PRF - Preferences (styles, ...)
	
	public static String PRF_styleNormal;
	/**
	 * The PRF fields name the style entries used by the preferences.
	 */
	public static String PRF_styleTitle;
	public static String PRF_styleChart;
	public static String PRF_styleChapterTitle;
	public static String PRF_styleTableTitle;
	public static String PRF_styleFilePath;
	public static String PRF_styleOtherTableTitle;
	public static String PRF_styleTable;
	public static String PRF_styleChartCurve;
	public static String PRF_styleCurveLine;

	// BRW - Viewer Browser and internals 
	
	public static String BRW_colTitle_Name;
	/**
	 * The BRW column and row titles are separate fields, so a table heading and a row heading for
	 * the same metric can carry different texts.
	 */
	public static String BRW_colTitle_Vg;
	public static String BRW_colTitle_Statements;
	public static String BRW_colTitle_NestedLevel;
	public static String BRW_colTitle_ExtCompCall;
	public static String BRW_colTitle_ExtVarUsed;
	public static String BRW_NA;
	public static String BRW_rowTitle_Vg;
	public static String BRW_rowTitle_Statements;
	public static String BRW_rowTitle_ExtCompCall;
	public static String BRW_rowTitle_ExtVarUsed;
	public static String BRW_rowTitle_Lines;
	public static String BRW_rowTitle_Halstead;
	public static String BRW_CommentRate;
	public static String BRW_radarChartTitle;
	public static String BRW_ovgCharExternalUsageTitle;
	public static String BRW_ovgCharStatementAndLevelTitle;
	public static String BRW_sumOfStatements;
	public static String BRW_sumOfNestedLevel;
	public static String BRW_refreshTaskName;
	public static String BRW_fileView;
	public static String BRW_objectView;
	public static String BRW_orthogonalListSquare;

	/**
	 * Test-time text and the TTF hour, minute and second units sit together; TTF_hour_min_second
	 * is a separate key from the three single units.
	 */
	public static String BRW_globalTestTime;
	public static String TTF_hour;
	public static String TTF_minute;
	public static String TTF_second;
	public static String TTF_hour_min_second;
	
	// MET - Metrics
	
	public static String MET_VG;
	/**
	 * Each metric has five labels: the bare key, SUM, MAX, AVG and STD. There are no "2" variants
	 * here because MET.strMetric maps those suffixes onto the same five fields.
	 */
	public static String MET_VG_SUM;
	public static String MET_VG_MAX;
	public static String MET_VG_AVG;
	public static String MET_VG_STD;
	public static String MET_EXTCOMPCALL;
	public static String MET_EXTCOMPCALL_SUM;
	public static String MET_EXTCOMPCALL_MAX;
	public static String MET_EXTCOMPCALL_AVG;
	public static String MET_EXTCOMPCALL_STD;
	public static String MET_EXTVARUSE;
	public static String MET_EXTVARUSE_SUM;
	public static String MET_EXTVARUSE_MAX;
	public static String MET_EXTVARUSE_AVG;
	public static String MET_EXTVARUSE_STD;
	public static String MET_STATEMENTS;
	public static String MET_STATEMENTS_SUM;
	public static String MET_STATEMENTS_MAX;
	public static String MET_STATEMENTS_AVG;
	public static String MET_STATEMENTS_STD;
	public static String MET_NESTED_LEVEL;
	public static String MET_NESTED_LEVEL_SUM;
	public static String MET_NESTED_LEVEL_MAX;
	public static String MET_NESTED_LEVEL_AVG;
	public static String MET_NESTED_LEVEL_STD;
	public static String MET_TOTAL;
	public static String MET_TOTAL_SUM;
	public static String MET_TOTAL_MAX;
	public static String MET_TOTAL_AVG;
	public static String MET_TOTAL_STD;
	public static String MET_SRC1;
	public static String MET_SRC1_SUM;
	public static String MET_SRC1_MAX;
	public static String MET_SRC1_AVG;
	public static String MET_SRC1_STD;
	public static String MET_SRC2;
	public static String MET_SRC2_SUM;
	public static String MET_SRC2_MAX;
	public static String MET_SRC2_AVG;
	public static String MET_SRC2_STD;
	public static String MET_COMMENT1;
	public static String MET_COMMENT1_SUM;
	public static String MET_COMMENT1_MAX;
	public static String MET_COMMENT1_AVG;
	public static String MET_COMMENT1_STD;
	public static String MET_COMMENT2;
	public static String MET_COMMENT2_SUM;
	public static String MET_COMMENT2_MAX;
	public static String MET_COMMENT2_AVG;
	public static String MET_COMMENT2_STD;
	public static String MET_EMPTY;
	public static String MET_EMPTY_SUM;
	public static String MET_EMPTY_MAX;
	public static String MET_EMPTY_AVG;
	public static String MET_EMPTY_STD;
	/**
	 * The vocabulary, size, volume, difficulty, effort, errors and testing-time labels are the
	 * Halstead targets of strMetric; each needs a bundle key of exactly the same name.
	 */
	public static String MET_VOCABULARY;
	public static String MET_VOCABULARY_SUM;
	public static String MET_VOCABULARY_MAX;
	public static String MET_VOCABULARY_AVG;
	public static String MET_VOCABULARY_STD;
	public static String MET_SIZE;
	public static String MET_SIZE_SUM;
	public static String MET_SIZE_MAX;
	public static String MET_SIZE_AVG;
	public static String MET_SIZE_STD;
	public static String MET_VOLUME;
	public static String MET_VOLUME_SUM;
	public static String MET_VOLUME_MAX;
	public static String MET_VOLUME_AVG;
	public static String MET_VOLUME_STD;
	public static String MET_DIFFICULTY;
	public static String MET_DIFFICULTY_SUM;
	public static String MET_DIFFICULTY_MAX;
	public static String MET_DIFFICULTY_AVG;
	public static String MET_DIFFICULTY_STD;
	public static String MET_EFFORT;
	public static String MET_EFFORT_SUM;
	public static String MET_EFFORT_MAX;
	public static String MET_EFFORT_AVG;
	public static String MET_EFFORT_STD;
	public static String MET_ERRORS;
	public static String MET_ERRORS_SUM;
	public static String MET_ERRORS_MAX;
	public static String MET_ERRORS_AVG;
	public static String MET_ERRORS_STD;
	public static String MET_TESTING_TIME;
	public static String MET_TESTING_TIME_SUM;
	public static String MET_TESTING_TIME_MAX;
	public static String MET_TESTING_TIME_AVG;
	public static String MET_TESTING_TIME_STD;
	
	// TYPE - Element types
	
	public static String TYPE_ROOT;
	/**
	 * The TYPE labels cover every element kind listed here, from files and classes to tasks,
	 * entries and states.
	 */
	public static String TYPE_FILE;
	public static String TYPE_CLASS;
	public static String TYPE_INTERFACE;
	public static String TYPE_FUNCTION;
	public static String TYPE_FUNCTION_GEN;
	public static String TYPE_FUNCTION_INST;
	public static String TYPE_PROCEDURE;
	public static String TYPE_PROCEDURE_GEN;
	public static String TYPE_PROCEDURE_INST;
	public static String TYPE_CONSTRUCTOR;
	public static String TYPE_DESTRUCTOR;
	public static String TYPE_METHOD;
	public static String TYPE_PACKAGE;
	public static String TYPE_PACKAGE_GEN;
	public static String TYPE_PACKAGE_INST;
	public static String TYPE_TASK;
	public static String TYPE_TASK_TYPE;
	public static String TYPE_PROTECTED;
	public static String TYPE_PROTECTED_TYPE;
	public static String TYPE_ENTRY_DECL;
	public static String TYPE_ENTRY_BODY;
	public static String TYPE_DECLARE;
	public static String TYPE_LABEL;
	public static String TYPE_STATE;
	public static String TYPE_TRANSITION;
	public static String TYPE_CAPSULE;
	
	/**
	 * This field uses a different naming style from the prefixed groups above, but it resolves the
	 * same way, through a bundle key spelled exactly like the field.
	 */
	public static String TEXT_FILTER_TOOLTIP;
	
	static {
		// The block must stay after the declaration of BUNDLE_NAME. That field is set by a method
		// call, not a compile-time constant, so static initialization runs in text order, and
		// moving this block above it would pass null as the bundle name.
		NLS.initializeMessages(BUNDLE_NAME, MSG.class);
	}
}
