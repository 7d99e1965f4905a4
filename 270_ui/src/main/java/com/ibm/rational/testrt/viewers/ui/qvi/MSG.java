/*
 * Holds the quick-view UI strings, filled from a resource bundle when the class loads.
 */
package com.ibm.rational.testrt.viewers.ui.qvi;

import org.eclipse.osgi.util.NLS;

public class MSG extends NLS {
	/**
	 * The base name is this class's fully qualified name, so the properties file shares its
	 * package and simple name.
	 */
	private static final String BUNDLE_NAME = MSG.class.getName();
	/**
	 * Each field name must match a key in the bundle, because NLS assigns each key's value to the
	 * field of the same name.
	 */
	public static String
		QVO_AvailableTests_label,
		QVO_checkAll,
		QVO_uncheckAll,
		
		QVI_Title,
		QVI_noData,
		QVI_errorLogDetails,
		QVI_openError,
		QVI_closeError,
		QVI_loadTaskName,
		QVI_loadCanceled,
		QVI_loadError,
		
		QCR_hideFileName_ttip,
		QCR_showFileName_ttip,
		QCR_testByTest,
		QCR_testByTest_ttip,
		
		QCR_filter,
		QCR_classicPieChart_ttip,
		QCR_barChart_ttip,
		
		QPF_sty_normal,
		QPF_sty_title1,
		QPF_sty_title2,
		QPF_sty_chart,
		QPF_sty_chartAxis,
		QPF_sty_header,
		QPF_sty_pline,
		QPF_sty_iline,
		QPF_sty_srclink,
		QPF_sty_curve,
		
		QIB_defaultNodeName,
		QIB_noTests,
		QIB_noSelectedTests,
		QIB_summary,
		QIB_chartNTitle,
		QIB_chartTitle,
		QIB_charAxisTitle,
		QIB_othersCurveName,
		QIB_gtPercent,
		QIB_ltPercent,
		QIB_headerLabel,
		QIB_CL_Name,
		QIB_CL_Source,
		QIB_CL_Calls,
		QIB_CL_FunctionTime,
		QIB_CL_FDTime,
		QIB_CL_FtimePC,
		QIB_CL_FDTimePC,
		QIB_CL_avgFTime,
		QIB_CL_min,
		QIB_CL_max,
		QIB_missingData,
		QIB_canceled,
		
		FEG_grpName,
		FEG_typeName_Name,
		FEG_typeName_CallsGT,
		FEG_typeName_CallsLT,
		FEG_typeName_FTimeGT,
		FEG_typeName_FTimeLT,
		FEG_typeName_FDTimeGT,
		FEG_typeName_FDTimeLT,
		FEG_typeName_FTimePercentGT,
		FEG_typeName_FTimePercentLT,
		FEG_typeName_FDTimePercentGT,
		FEG_typeName_FDTimePercentLT,
		FEG_typeName_AverageGT,
		FEG_typeName_AverageLT,
		FEG_typeName_MinGT,
		FEG_typeName_MinLT,
		FEG_typeName_MaxGT,
		FEG_typeName_MaxLT,
		FEG_typeName_unkown,
		
		EFD_routineFilterTooltip,
		EFD_routineFilterName;

	
	static {
		// Runs once on class load, so every field is filled before any code reads a message.
		NLS.initializeMessages(BUNDLE_NAME, MSG.class);
	}
	/**
	 * Private so the class is only used through its static fields.
	 */
	private MSG() {}
}
