/*
 * Holds the localized texts for the preference pages as public static String fields that Eclipse
 * NLS fills when the class is first loaded. The static initializer passes the class's own fully
 * qualified name as the bundle name, so the texts come from MSG.properties in this package, and
 * NLS picks locale variants such as MSG_de.properties when they exist. Each field receives the
 * value of the key spelled exactly like the field name. Callers such as the preference pages just
 * read the fields, for example MSG.ParserPage_pageLongTitle as a page title.
 */
package com.ibm.rational.testrt.test.ui.preferences;

import org.eclipse.osgi.util.NLS;

/**
 * The fields must stay public, static and non-final because NLS assigns them by reflection. If a
 * field is renamed without renaming its key, the field gets NLS's missing-message text instead of
 * the translation.
 */
public class MSG extends NLS {

	/**
	 * These are texts for the general test preference page. Like every field below, each is looked
	 * up by its own name, so PreferencePage_binDir takes the value of the key
	 * PreferencePage_binDir.
	 */
	public static String PreferencePage_pageDescription;
	public static String PreferencePage_binDir;
	public static String PreferencePage_verbose;
	public static String PreferencePage_deleteIntFiles;
	public static String PreferencePage_defaultTDP;
	public static String PreferencePage_pageLongTitle;
	/**
	 * NavigatorPreferencePage reads these for its title and for the label of its single checkbox.
	 */
	public static String NavigatorPreferencePage_pageLongTitle;
	public static String NavigatorPreferencePage_sortResult;
	
	/**
	 * These are editor and diagram page texts. Adding a new text needs both a field here and a key
	 * of the same name in the bundle.
	 */
	public static String EditorsPreferencePage_Diagram_GroupTitle;
	public static String EditorsPreferencePage_pageLongTitle;
	public static String EditorsPreferencePage_pageDescription;
	public static String EditorsPreferencePage_fgComment;
	public static String EditorsPreferencePage_DisplayTestedVariableSmartTooltipLabel;
	public static String EditorsPreferencePage_DisplayCharConfigLabel;
	public static String EditorsPreferencePage_bgCaret;
	public static String EditorsPreferencePage_sourceCodeFont;
	public static String EditorsPreferencePage_bgError;
	public static String EditorsPreferencePage_bgInitBlock;
	public static String EditorsPreferencePage_bgCodeBlock;
	public static String EditorsPreferencePage_bgCheckBlock;
	public static String EditorsPreferencePage_bgDecision;
	public static String EditorsPreferencePage_bgTestCaseCall;
	
	/**
	 * Marker color labels follow the same naming rule. A key in the bundle with no matching field
	 * here is not loaded into any field.
	 */
	public static String EditorsPreferencePage_MarkerColorLabel;
	public static String EditorsPreferencePage_MarkerColorbgWarning;
	public static String EditorsPreferencePage_MarkerColorbgError;
	public static String EditorsPreferencePage_MarkerColorBorderLabel;
	/**
	 * This field has no page prefix, so its bundle key is the bare name
	 * animateStatusChangesInDiagram.
	 */
	public static String animateStatusChangesInDiagram;
	public static String EditorsPreferencePage_bgDropAccept;
	public static String EditorsPreferencePage_fgDropAccept;

	/**
	 * These are labels for style and font-style controls, and their keys keep the ASCC prefix
	 * exactly as written.
	 */
	public static String ASCC_StyleGroupTitle;
	public static String ASCC_SampleGroupTitle;
	public static String ASCC_ForegroundColor;
	public static String ASCC_BackgroundColor;
	public static String ASCC_FontStyleGroupTitle;
	public static String ASCC_StyleUnderline;
	public static String ASCC_StyleBold;
	public static String ASCC_StyleStrikethrough;
	public static String ASCC_StyleItalic;
	/**
	 * There is one style-name field for each of DEFAULT, STRING, KEYWORD, NUMBER, COMMENT and
	 * PREPRO.
	 */
	public static String CppCC_DEFAULT_StyleName;
	public static String CppCC_STRING_StyleName;
	public static String CppCC_KEYWORD_StyleName;
	public static String CppCC_NUMBER_StyleName;
	public static String CppCC_COMMENT_StyleName;
	public static String CppCC_PREPRO_StyleName;
	
	/**
	 * ParserPreferencePage reads these for its title, its description and its field labels.
	 */
	public static String ParserPage_pageLongTitle;
	public static String ParserPage_AutoParseFiles;
	public static String ParserPage_SourceFilesExtensions;
	public static String ParserPage_pageDescription;
	public static String ParserPage_ShowSystemHeader;
	
	public static String Cov_GroupTitle;
	public static String Cov_LowLevelLabel;
	public static String Cov_HighLevelLabel;
	public static String Cov_OthersLevelLabel;
	public static String Cov_BarColorLabel;
	public static String Cov_BorderColorLabel;
	public static String Cov_AnimatedLabel;
	
	public static String Run_GroupTitle;
	public static String Run_AutoDisplayRunResult;
	public static String Run_DisplayStubRunDiffResult;
	public static String Run_DisplayCheckBlockRunDiffResult;
	public static String Run_bgRunDiff;

	/**
	 * The error and warning texts are grouped by section: a section label field comes first,
	 * followed by the fields of that section.
	 */
	public static String ErWa_pageLongTitle;
	public static String ErWa_pageDescription;
	public static String ErWa_ErrorLabel;
	public static String ErWa_WarningLabel;
	public static String ErWa_IgnoreLabel;
	
	public static String ErWa_GeneralSectionLabel;
	public static String ErWa_General_MissedApplicationVariable;
	public static String ErWa_General_TypeNotRetrieved;
	public static String ErWa_General_FunctionNotRetrieved;

	public static String ErWa_ArraysSectionLabel;
	public static String ErWa_Arrays_NotArrayType;
	public static String ErWa_Arrays_InvalidArrayRange;
	public static String ErWa_Arrays_AllUsedInUnsizedArray;
	public static String ErWa_Arrays_FirstRangeDoesNotStartAtZero;
	public static String ErWa_Arrays_RangeNotContiguous;
	public static String ErWa_Arrays_RangeOverlapWithPrevious;
	public static String ErWa_Arrays_RangeOusideArrayBounds;
	public static String ErWa_Arrays_NoRangeNorOthers;
	public static String ErWa_Arrays_LastRangeDoesExpandToArraySize;
	
	public static String ErWa_StructSectionLabel;
	public static String ErWa_StructFieldDoesNotExists;
	public static String ErWa_StructFieldDuplicated;
	public static String ErWa_StructFieldMissed;

	public static String ErWa_INITEVSectionLabel;
	public static String ErWa_INITEV_NoValueInNativeExpression;
	public static String ErWa_INITEV_NoCompatibleNativeExpression;
	public static String ErWa_INITEV_NoMinimumInRangeExpression;
	public static String ErWa_INITEV_NoMaximumInRangeExpression;
	public static String ErWa_INITEV_NoStepInRangeExpression;
	public static String ErWa_INITEV_SynchronizedInitAndTargetElementCountDiffer;
	public static String ErWa_INITEV_ForEachIsEmpty;
	public static String ErWa_INITEV_SizeNotAllowed;

	public static String ErWa_STUBSectionLabel;
	public static String ErWa_STUB_CallRangeOverlap;
	public static String ErWa_STUB_CallDefReturnTypeDoesnotMatchStubbedFunctionOne;
	public static String ErWa_STUB_ReturnDefinedForVoidFunction;
	public static String ErWa_STUB_ReturnMissed;
	public static String ErWa_STUB_CallExtraParameter;
	public static String ErWa_STUB_CallMissingParameter;
	public static String ErWa_STUB_CallParameterNameMisMatch;
	public static String ErWa_STUB_CallParameterTypeMisMatch;
	
	/**
	 * These are the title and message of the input dialog that ParserPreferencePage opens when a
	 * source file extension is added.
	 */
	public static String Parser_AddExtensionDialogTitle;
	public static String Parser_AddExtensionDialogMessage;

	/**
	 * These are the report page texts.
	 */
	public static String ReportPreferencePage_pageLongTitle;
	public static String ReportPreferencePage_description;
	public static String ReportPreferencePage_xmlOptions;
	public static String ReportPreferencePage_xmlVersion;
	public static String ReportPreferencePage_xmlEncoding;
	public static String ReportPreferencePage_xsl;
	public static String ReportPreferencePage_xsl_tool;
	public static String ReportPreferencePage_xsl_file;
	public static String ReportPreferencePage_xslfile;
	public static String ReportPreferencePage_xslurl;
	public static String ReportPreferencePage_OpenReport;

	/**
	 * ReportPreferencePage_xslfile_default is looked up like any other key, so its value comes
	 * from the bundle and can differ per locale.
	 */
	public static String ReportPreferencePage_xslfile_default;


	public static String TestGenerationPreferencePage_pageLongTitle;
	public static String TestGenerationPreferencePage_pageDescription;

	/**
	 * Texts under the PTFE prefix include several message fields. Like all fields here, they are
	 * plain strings, and this class applies no formatting to them.
	 */
	public static String PTFE_LetAsPointerLabel;
	public static String PTFE_UseArrayLabel;
	public static String PTFE_InstantiateVariableLabel;
	public static String PTFE_InvalidArraySizeMessage;
	public static String PTFE_SizedArrayLabel;
	public static String PTFE_GroupLabel;
	public static String PTFE_Description;
	public static String PTFE_ExceptionLabel;
	public static String PTFE_TypeColumnName;
	public static String PTFE_UsesColumnName;
	public static String PTFE_NewButtonLabel;
	public static String PTFE_DeleteButtonLabel;
	public static String PTFE_EditButtonLabel;
	public static String PTFE_ConfirmDeleteMessage;
	public static String PTFE_PointerTypeLabel;
	public static String PTFE_NoPointerTypeMessage;
	public static String PTFE_NotAPointerMessage;
	public static String PTFE_MultiPointerNotAllowedMessage;
	public static String PTFE_TypePointerAlreadyDefinedMessage;
	
	public static String CAFE_GroupLabel;
	public static String CAFE_InitCharArrayAsString;
	public static String CAFE_DefArraySizeDesc;
	public static String DataDictionaryPreferencePage_autoDisplay;
	public static String DataDictionaryPreferencePage_pageLongTitle;
	/**
	 * The order of fields has no effect, since NLS matches each field by name.
	 */
	public static String RQA_AttrAlreadyDefinedMessage;
	public static String RQA_AttrNameColumnName;
	public static String RQA_AttrNameLabel;
	public static String RQA_AttrTypeColumnName;
	public static String RQA_AttrTypeLabel;
	public static String RQA_NameNotNullMessage;
	public static String RequirementsPreferencePage_pageDescription;
	public static String RequirementsPreferencePage_pageLongTitle;

	static {
		// initialize resource bundle
		NLS.initializeMessages(MSG.class.getName(), MSG.class);
	}

	/**
	 * The private constructor keeps the class from being instantiated, so only the static fields
	 * are used.
	 */
	private MSG() {
	}
}
