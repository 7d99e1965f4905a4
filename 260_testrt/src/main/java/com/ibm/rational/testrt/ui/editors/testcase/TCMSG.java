/*
 * Holds the localized strings of the test case editor package, loaded once when the class is
 * initialized. Eclipse NLS fills each public static String field from the entry with the same key
 * in a properties bundle named after this class. Callers such as the quick fix labels pass some of
 * these strings to NLS.bind to fill their placeholders. Fields are grouped by a shared prefix, and
 * each field name must match its bundle key exactly.
 */
package com.ibm.rational.testrt.ui.editors.testcase;

import org.eclipse.osgi.util.NLS;

public class TCMSG extends NLS {

	/**
	 * Field names double as bundle keys. Renaming a field without renaming its key makes NLS
	 * report the message as missing and assign a placeholder text instead of the real string.
	 */
	public static String ANB_NameLabel;
	public static String ANB_ProposalPreview;
	public static String ANB_ProposalName;
	public static String ANB_CommandName;

	public static String ATCPD_DialogTitle;
	public static String ATCPD_NameLabel;
	public static String ATCPD_CommentLabel;
	public static String ATCPD_TypeGroupLabel;
	public static String ATCPD_MissingParameterNameMsg;
	public static String ATCPD_ParameterNameExistsMsg;
	public static String ATCPD_TypeMissedForParameterMsg;
	public static String ATCPD_MissedCommentMsg;

	public static String CBIOB_SectionTitle;
	public static String CBIOB_SectionDescription;
	public static String CBIOB_MoveUpTooltipText;
	public static String CBIOB_MoveDownTooltipText;
	public static String CBIOB_MoveUpCommandName;
	public static String CBIOB_MoveDownCommandName;
	
	public static String CSBD_DialogTitle;
	public static String CSBD_DialogMessage;
	public static String CSBD_CreateButtonLabel;
	public static String CSBD_NoSelectionErrorMessage;

	public static String DEB_PublishedSectionTitle;
	public static String DEB_PublishedSectionDescription;
	public static String DEB_InternalSectionTitle;
	public static String DEB_InternalSectionDescription;
	public static String DEB_ChangePublishedCommandName;
	public static String DEB_ChangeInternalCommandName;
	public static String DEB_TestedAssetLabel;
	public static String DEB_TestedFunctionLabel;
	public static String DEB_TestedVariableLabel;
	public static String DEB_FileLabel;
	public static String DEB_DependenciesTooltipText;
	public static String DEB_ChangeTestAsset;
	public static String DEB_RetrievingSymboldMessage;
	public static String DEB_SymbolNotFoundMessage;
	public static String DEB_DependenciesTaskName;
	public static String DEB_UnableGetVariableType;
	
	public static String TCDD_DialogTitle;
	public static String TCDD_DescriptionLabel;
	public static String TCDD_OpenLabel;
	public static String TCDD_FunctionNameLabel;
	public static String TCDD_FunctionPrototypeLabel;
	public static String TCDD_ChangeDependency;
	public static String TCDD_CHANGE_TESTCASE_DEPENDENCY;
	public static String TCDD_CHANGE_DEPENDENCY_EXT_DOC;
	public static String TCDD_CHANGE_DEPENDENCY_INTERNAL_DOC;

	public static String IASE_InitAndParametersTabItemLabel;
	public static String IASE_StubBehaviorTabItemLabel;
	public static String IASE_HeaderCodeTabItemLabel;
	public static String IASE_SpreadSheetTabItemLabel;

	public static String SBEB_failedCallName;
	public static String SBEB_totalFailedCallLabel_1;
	public static String SBEB_totalValidCallLabel_1;
	public static String SBEB_OpenEditorActionName;
	public static String SBEB_SectionTitle;
	public static String SBEB_SectionDescription;
	public static String SBEB_StubColumnName;
	public static String SBEB_BehaviorColumnName;
	public static String SBEB_TypeColumnName;
	public static String SBEB_ExpectedResultColumnName;
	public static String SBEB_ObtainedValueColumnName;
	public static String SBEB_CollapseAllTooltipText;
	public static String SBEB_AddStubBehaviorTooltipText;
	public static String SBEB_OpenEditorTooltipText;
	public static String SBEB_DeleteStubBehaviorTooltipText;
	public static String SBEB_AddBehaviorDialogTitle;
	public static String SBEB_ReplaceBehaviorMessage;
	public static String SBEB_AddBehaviorCommandName;
	public static String SBEB_ReplaceBehaviorCommandName;
	public static String SBEB_DeleteMissedBehaviorMessage;
	public static String SBEB_DeleteBehaviorMessage;
	public static String SBEB_DeleteBehaviorCommandName;
	public static String SBEB_MissedStubMessage;
	public static String SBEB_MissedStubBehaviorMessage;
	public static String SBEB_StubBehaviorMarkerLocation;
	public static String SBEB_ChangeBehaviorCommandName;
	public static String SBEB_expectedCallLabel;
	public static String SBEB_expectedExactCallLabel;

	public static String TCD_DiagramTitle;
	public static String TCD_CreateSourceCodeBlockTooltipText;
	public static String TCD_CreateCheckBlockTooltipText;
	public static String TCD_CreateDecisionTooltipText;

	public static String TCEH_AvailableRunLabel;
	public static String TCEH_NoRunAvailable;
	public static String TCEH_NoRunSelected;

	public static String TCP_SectionTitle;
	public static String TCP_SectionDescription;
	public static String TCP_NameColumnName;
	public static String TCP_TypeColumnName;
	public static String TCP_CommentColumnName;
	public static String TCP_AddParameterLabel;
	public static String TCP_DuplicateParameterLabel;
	public static String TCP_MoveUpLabel;
	public static String TCP_MoveDownLabel;
	public static String TCP_DeleteParameterLabel;
	public static String TCP_DeleteParameterMessage;
	public static String TCP_ErrorMarkerLocation;
	public static String TCP_MissedNameMessage;
	public static String TCP_DuplicateNameMessage;
	public static String TCP_ChangeNameCommandName;
	public static String TCP_ChangeTypeCommandName;
	public static String TCP_ChangeCommentCommandName;

	public static String TCS_JobName;
	public static String TCS_TaskName;
	public static String TCS_SubtaskName;
	public static String TCS_StatusLabel;  
	public static String TCS_ParameterErrorLocation;
	public static String TCS_ParameterValueMissedMessage;

	/**
	 * These labels are used by QuickFixes. The change parameter name and change stub behavior
	 * labels are each bound with one argument. The delete parameter label is bound with a position
	 * and a name, and the delete tested stub label with a position. The open cell editor label is
	 * used without binding.
	 */
	public static String QF_DeleteParameterLabel;
	public static String QF_ChangeParameterNameLabel;
	public static String QF_DeleteTestedStubLabel;
	public static String QF_ChangeStubBehaviorLabel;
	public static String QF_OpenStubBehaviorCellEditorLabel;

	public static String HDR_PAGE_DESCRIPTION;

	public static String SPREAD_PAGE_DESCRIPTION;

	public static String AddFunctionToTheTest;
	public static String TCOL_CHECK_BLOCK;
	public static String TCOL_CHECK_BLOCKS;
	public static String TCOL_FAILED;
	public static String TCOL_KO;
	public static String TCOL_PARAMETERS;
	public static String TCOL_REQUIREMENTS;
	public static String TCOL_STUB_BEHAVIORS;
	public static String TCOL_UNAMED;

	static {
		// The bundle name is the fully qualified class name, so NLS looks for a properties file
		// named after TCMSG in this package's folder. The fields must stay non-final so that NLS
		// can assign them by reflection.
		initializeMessages(TCMSG.class.getName(), TCMSG.class);
	}

	/**
	 * The private constructor keeps this holder of static fields from being instantiated.
	 */
	private TCMSG() {
	}

}
