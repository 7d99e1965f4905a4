/*
 * Supplies the package's localized message text as public static String fields. Eclipse NLS fills
 * these fields once, when the class is first initialized, from the properties bundle named by
 * BUNDLE_NAME. Each field's name is the key looked up in that bundle, so reading a field gives the
 * text for the current locale. The private constructor blocks instantiation, and the static
 * initializer runs before any field can first be read, so callers need no setup call or call
 * order.
 */
package com.ibm.rational.wvcm.ct;

import org.eclipse.osgi.util.NLS;

/**
 * Extending NLS lets NLS.initializeMessages treat this class as a message holder. It scans the
 * declared fields of Messages.class, which the static initializer passes in, and assigns each
 * matching field by reflection.
 */
public class Messages extends NLS {

    /**
     * Base name resolved on the class path as messages.properties in this package. NLS also tries
     * locale-suffixed files and uses the most specific match for the default locale. For locale
     * fr_CA it tries messages_fr_CA, then messages_fr, then plain messages. The trailing NON-NLS
     * marker tells Eclipse's externalization check that this literal is a bundle name, not
     * user-visible text.
     */
    private static final String BUNDLE_NAME = "com.ibm.rational.wvcm.ct.messages"; //$NON-NLS-1$

    /**
     * Every message field must stay public, static and non-final. NLS writes the values after
     * class loading, which a final field would not allow, and it fills only public static fields.
     */
    public static String CCaseLib_NO_VOBS_FOUND;

    public static String ObjSelUtils_COULD_NOT_FIND_STORAGE_ERROR;

    public static String ObjSelUtils_STORAGE_PATH_IS_NOT_WRITEABLE;

    public static String ObjSelUtils_STORAGE_PATH_MUST_BE_UNC;

    public static String ObjSelUtils_STORAGE_PATH_MUST_BE_DIR;

    /**
     * Renaming any field here also means renaming its key in the base properties file and in every
     * translated file. Otherwise the message is no longer found under the new name.
     */
    public static String CCaseLib_CHBL_LABEL_CONFLICT_ERROR;

    /**
     * Names ending in $explanation and $useraction are keys of their own, read exactly like the
     * base key above them. '$' is a legal identifier character, so the property key must contain
     * it as written.
     */
    public static String CCaseLib_CHBL_LABEL_CONFLICT_ERROR$explanation;

    public static String CCaseLib_CHBL_LABEL_CONFLICT_ERROR$useraction;

    public static String CCaseLib_COULD_NOT_GET_COMPONENT_SELECTOR_ERROR;

    public static String CCaseLib_COULD_NOT_GET_COMPONENT_ROOT;

    public static String CCaseLib_CQ_RECORD_NAME;

    public static String CCaseLib_CTWVCM_BASELINE_NAME;

    public static String CCaseLib_DELIVER_FAILED_ERROR;

    public static String CCaseLib_LOCK_FAILED_ERROR;

    public static String CCaseLib_ERROR_CANNOT_GET_PWD_FOR_CQ_USER;

    public static String CCaseLib_INVALID_PREDEFINED_LABEL_TYPE_ERROR;

    public static String CCaseLib_INVALID_PREDEFINED_LABEL_TYPE_ERROR$explanation;

    public static String CCaseLib_INVALID_PREDEFINED_LABEL_TYPE_ERROR$useraction;

    public static String CCaseLib_CS_FILE_NOT_FOUND_ERROR;

    public static String CCaseLib_FIND_UCM_OBJ_LOCATIONS_BAD_OBJECT_KIND_ERROR;

    public static String CCaseLib_INVALID_ADMIN_VOB_TAG_ERROR;

    public static String CCaseLib_INVALID_CQ_PASSWORD_PROPERTY;

    public static String CCaseLib_INVALID_CQ_USERNAME;
    
    /**
     * A key absent from the bundle does not leave its field null. NLS puts in a placeholder text
     * naming the missing key and logs it, so a misspelled key shows up as odd output rather than a
     * NullPointerException.
     */
    public static String CCaseLib_INVALID_CQ_DBSET;

    public static String CCaseLib_INVALID_CQ_USERDB;

    public static String CCaseLib_INVALID_PVOB_TAG_ERROR;

    public static String CCaseLib_NO_READ_PERMISSION_CQ_PWD_FILE;

    public static String CCaseLib_MISSING_CQ_PWD_FILE;

    public static String CCaseLib_MISSING_CQ_QUERY_ERROR;

    public static String CCaseLib_NO_MOUNT_POINT_ERROR;

    public static String CCaseLib_PATH_MUST_BE_IN_A_COMPONENT_ERROR;

    public static String CCaseLib_PATH_MUST_BE_IN_A_COMPONENT_ERROR$explanation;

    public static String CCaseLib_PATH_MUST_BE_IN_A_COMPONENT_ERROR$useraction;

    public static String CCaseLib_UCM_STREAM_CANNOT_ACCESS_BASE_CC_ROOT;

    public static String CCaseLib_POSSIBLE_RMELEM;

    public static String CCaseLib_POSSIBLE_RMELEM$explanation;

    public static String CCaseLib_POSSIBLE_RMELEM$useraction;

    public static String CCaseLib_POSSIBLE_UNMOUNT;

    public static String CCaseLib_POSSIBLE_UNMOUNT$explanation;

    public static String CCaseLib_POSSIBLE_UNMOUNT$useraction;

    /**
     * A bundle key that matches no field here is loaded into nothing. Adding a message therefore
     * takes both a new field in this class and a new key in the bundle.
     */
    public static String CCaseLib_UNABLE_TO_DETERMINE_VOB;

    public static String CCaseLib_UNABLE_TO_DETERMINE_VOB$explanation;

    public static String CCaseLib_UNABLE_TO_DETERMINE_VOB$useraction;

    public static String CCaseLib_UNEXPECTED_LOGIN_NAME;

    public static String CCaseLib_ERROR_CCLT;

    public static String CCaseLib_ERROR_COULD_NOT_FIND_BASELINE_IN_STREAM;

    public static String CCaseLib_ERROR_READING_PROPERTIES_FILE;

    public static String CCaseLib_ERROR_REBASE_IN_PROGRESS;

    public static String CCaseLib_ERROR_RENAME_FAILED;

    public static String CCaseLib_WARNING_IGNORE_CLEARTOOL_ERROR;

    public static String CCaseLib_WARNING_REBASE_TO_NON_INITIAL;

    public static String CCaseLib_ERROR_UNLOCKED_LABELS;

    public static String CCaseLib_ERROR_UNLOCKED_LABELS$explanation;

    public static String CCaseLib_ERROR_UNLOCKED_LABELS$useraction;

    public static String CCaseLib_ERROR_UNRECOGNIZED_SUBVOB_COMP_NAME;

    public static String CCaseLib_ERROR_INVALID_ATTRIBUTE;

    public static String CCaseLib_ERROR_INVALID_ATTRIBUTE$explanation;

    public static String CCaseLib_ERROR_INVALID_ATTRIBUTE$useraction;

    public static String CCaseLib_ERROR_INVALID_ATTRIBUTE_VALUE;

    public static String CCaseLib_ERROR_INVALID_ATTRIBUTE_VALUE$explanation;

    public static String CCaseLib_ERROR_INVALID_ATTRIBUTE_VALUE$useraction;

    public static String CCaseLib_ERROR_INVALID_CHANGE_SET_COMMENT_FORMAT;

    public static String CCaseLib_ERROR_MKCOMP_FAILED_INVALID_NAME;

    public static String CCaseLib_ERROR_STREAM_RESERVED;

    public static String CCaseLib_ERROR_STREAM_RESERVED$explanation;

    public static String CCaseLib_ERROR_STREAM_RESERVED$useraction;

    public static String CCaseLib_IGNORED_ERROR;

    public static String CCaseLib_IGNORED_EXCEPTION_GET_MVFS_ROOT;

    public static String CCaseLib_IGNORED_EXCEPTION_MATCH_NOT_FOUND_MSG;

    public static String CCaseLib_IGNORED_EXCEPTION_CREATE_ACTIVITY_FOR_CHECKOUT;

    public static String CCaseLib_IGNORED_EXCEPTION_LIST_VOB;

    public static String CCaseLib_IGNORED_EXCEPTION_REMOVE_VIEW;

    public static String CCaseLib_IGNORED_EXCEPTION_UNMOUNT_VOB;

    public static String CCaseLib_IGNORED_EXCEPTION_WAIT_FOR_STORAGE_REMOVAL;

    public static String CCaseLib_IGNORED_EXCEPTION_LOCATION_LOOKUP;

    public static String CCaseLib_IGNORED_EXCEPTION_PERFORM_MAP_WRITE;

    public static String CCaseLib_INFO_VERSIONS_EXIST_ON_OBSOLETE_BRANCH_TYPES;

    public static String CCaseLib_INFO_VERSIONS_EXIST_ON_OBSOLETE_STREAMS;

    /**
     * All fields are assigned during class initialization, which the JVM completes before any
     * other thread can read them. Concurrent reads need no extra locking as long as nothing
     * reassigns a field.
     */
    public static String CommandProvider_ERROR_READING_STDERR;

    public static String CommandProvider_ERROR_READING_STDOUT;

    public static String CommandProvider_UNABLE_TO_EXECUTE_CLEARTOOL_UNIX;

    public static String CommandProvider_UNABLE_TO_EXECUTE_CLEARTOOL_ON_LOCALHOST_UNIX;

    public static String CommandProvider_UNABLE_TO_EXECUTE_CLEARTOOL_WINDOWS;

    public static String CommandProvider_UNABLE_TO_EXECUTE_CLEARTOOL_ON_LOCALHOST_WINDOWS;

    public static String CommandResult_ANNOTATED_STDERR;

    public static String CommandResult_CWD_TOO_LONG;

    public static String CommandResult_MSG_CQ_PASSWORD;

    public static String CommandResult_MSG_CQ_USERNAME;

    public static String CommandResult_OP_FAILED_EMPTY_STDERR;

    public static String CommandResult_OPERATION_FAILED_ERROR;

    public static String CommandResult_OPERATION_FAILED_ERROR$useraction;

    public static String CommandResult_COMMAND_INFO;

    public static String CommandResult_ERROR_CHECK_FOR_BACKSLASHES;

    public static String CommandResult_ERROR_CHECK_FOR_BACKSLASHES$explanation;

    public static String CommandResult_ERROR_CHECK_FOR_BACKSLASHES$useraction;

    public static String CommandResult_MSG_CHECK_VALUE_OF_PROVIDER_PROPERTY;

    public static String CommandResult_MSG_CHECK_CQ_PASSWORD_FILE;

    public static String CommandResult_MSG_CQ_PASSWORD_FILE;

    public static String CommandResult_UNINITIALIZED_STAT;

    public static String CTBranch_BRANCH_CS_ERROR;

    public static String CTBranch_ERROR_NO_BRTYPE;

    public static String CTBranch_ERROR_NO_BRTYPE_OR_LBTYPE;

    public static String CTBranch_ERROR_NO_LBTYPE;

    public static String CTBranch_INVALID_VIEW_CS_ERROR;

    public static String CTBranch_MISMATCH_CS_ERROR;

    public static String CTProvider_COULD_NOT_GET_LOCAL_HOSTNAME;

    /**
     * The field stores only the raw text from the bundle. If that text holds argument slots such
     * as {0}, a caller supplies the values by formatting it with NLS.bind; nothing here
     * substitutes them.
     */
    public static String CTProvider_MSG_CLEARED_CACHE_WITH_COUNT;

    public static String CTProvider_MUST_DEFINE_COMPVOBTAG;

    public static String CTProvider_COMPVOBTAG_MUST_BE_ABSOLUTE;

    public static String CTProvider_COMPVOBTAG_MUST_BE_ABSOLUTE$explanation;

    public static String CTProvider_COMPVOBTAG_MUST_BE_ABSOLUTE$useraction;

    public static String CTProvider_COMPVOBTAGPREFIX_MUST_BE_ABSOLUTE;

    public static String CTProvider_COMPVOBTAGPREFIX_MUST_BE_ABSOLUTE$explanation;

    public static String CTProvider_COMPVOBTAGPREFIX_MUST_BE_ABSOLUTE$useraction;

    public static String CTProvider_UNSUPPORTED_FOR_LOCATION;

    public static String CTProvider_WARN_CHARSET_MISMATCH;

    public static String CTProvider_WARN_LOCALE_MISMATCH;

    public static String CTProvider_REPORT_MVFS_CASE_CHECK;

    public static String CTProvider_WARN_MUST_PRESERVE_CASE;

    public static String CTStream_PVOB_UNKNOWN;

    public static String CTUcmView_ERROR_INVALID_UCM_COMPONENT;

    public static String CTUcmView_WARN_IGNORING_UNAVAIL_COMPONENT_WITH_NAME;

    /**
     * The trailing 0 is part of the key, so the property entry must end in 0 as well.
     */
    public static String CTVersion_ERROR_ACTIVITY_NOT_INITIALIZED0;

    public static String CTVersion_ERROR_BRTYPE_NOT_INITIALIZED;

    public static String CTVersion_ERROR_COULD_NOT_GET_VERSION_LOC;

    public static String CTVersion_ERROR_PRED_LIST_NOT_INITIALIZED;

    public static String CTVersion_ERROR_VER_NAME_NOT_INITIALIZED;

    public static String CTView_UNSUPPORTED_LOOKUP_ACTIVITY_ERROR;

    public static String CTControllableFolder_ERR_PATHNAME_E_NO_ENT;

    public static String CTControllableFolder_ERR_PATHNAME_NOT_TO_FOLDER;

    public static String CTControllableFolder_ERROR_TREE_HAS_ENTRIES_WITH_NO_SELECTED_VERSION;

    public static String CTControllableFolder_ERROR_TREE_HAS_ENTRIES_WITH_NO_SELECTED_VERSION$explanation;

    public static String CTControllableFolder_ERROR_TREE_HAS_ENTRIES_WITH_NO_SELECTED_VERSION$useraction;

    public static String CTControllableFolder_ERROR_COULD_NOT_CREATE_COMPONENT_IN_VOB;

    public static String CTControllableFolder_ERROR_COULD_NOT_CREATE_COMPONENT_IN_VOB$explanation;

    public static String CTControllableFolder_ERROR_COULD_NOT_CREATE_COMPONENT_IN_VOB$useraction;

    public static String CTControllableFolder_ERROR_COULD_NOT_FIND_CHILD;

    /**
     * The property key must match this field name letter for letter, including FAILE, for the text
     * to load.
     */
    public static String CTControllableFolder_ERROR_FILE_DELETE_FAILE_WITH_PATHNAME;

    public static String CTControllableFolder_ERROR_PARENT_NOT_FOUND;

    public static String CTControllableFolder_ERROR_VOB_MUST_CONTAIN_SUBVOB_COMP_ATTYPE;

    public static String CTControllableFolder_ERROR_VOB_MUST_CONTAIN_SUBVOB_COMP_ATTYPE$explanation;

    public static String CTControllableFolder_ERROR_VOB_MUST_CONTAIN_SUBVOB_COMP_ATTYPE$useraction;

    public static String CTControllableFolder_ERROR_COMP_VOB_TAG_NOT_SET;

    public static String CTControllableFolder_ERROR_NO_VH;

    public static String CTControllableResource_CHILD_MAP_NYI;

    public static String CTControllableResource_CREATE_FILE_ERROR;

    public static String CTControllableResource_DO_WRITE_CONTENT_ERROR;

    public static String CTControllableResource_ERROR_NESTED_SUB_VOB_COMPS;

    public static String CTControllableResource_ERROR_NESTED_SUB_VOB_COMPS$explanation;

    public static String CTControllableResource_ERROR_NESTED_SUB_VOB_COMPS$useraction;

    public static String CTControllableResource_FILE_EXISTS_ERROR;

    public static String CTLocation_INVALID_CHILD_NAME_ERROR;

    public static String CTLocation_INVALID_CHILD_REQUEST_ERROR;

    public static String CTLocation_MISSING_LOCATION_FOR_KIND_ERROR;

    /**
     * Each field is an independent key. Nothing ties a name prefix to the class it mentions, so
     * moving where a message is used needs no change in this class.
     */
    public static String CTProvider_INVALID_BASECC_STREAM_FMT_ERROR;

    public static String CTProvider_INVALID_VIEW_ERROR;

    public static String CTProvider_UNSUPPORTED_CC_VER_ERROR;

    public static String CTProvider_UNSUPPORTED_DO_FIND_ERROR;

    public static String CTProvider_UNSUPPORTED_MKCOMP_ERROR;

    public static String CTProvider_UNSUPPORTED_MKCOMP_ERROR$explanation;

    public static String CTProvider_UNSUPPORTED_MKCOMP_ERROR$useraction;

    public static String CTResource_ERROR_PROPERTY_NOT_DEFINED;

    public static String CTResource_ERROR_RENAME_COMPONENTS;

    public static String CTResource_INFO_INVISIBLE_COMPONENTS;

    public static String CTResource_INFO_NO_SUB_VOB_COMPS_FOUND;

    public static String CTResource_READ_FILE_FAILED_ERROR;

    public static String CTResource_SPACES_VALUE_COLON_VALUE_NL;

    public static String CTResource_SUB_VOB_COMPS_HEADER;

    public static String CTSymbolicLinkVersion_ERROR_SYMLINK_VER_LOC_IS_MISSING;

    public static String CTSymbolicLinkVersion_SYMLINK_READ_CONTENT_ERROR;

    public static String CTProvider_ERROR_COMPOSITE_BASELINE_NOT_SUPPORTED;

    public static String CTProvider_ERROR_ELEMENT_NOT_FOUND_IN_VIEW;

    public static String CTProvider_ERROR_NOTHING_IN_FOUNDATION;
    
    public static String CTProvider_ERROR_UNABLE_TO_IMPORT_HISTORY;

    public static String CTProvider_ERROR_NO_BASELINE_FOR_STREAM_COMPONENT;

    public static String CTBranchBaseline_TIME_BASELINE_DISPLAY_NAME;

    public static String CTDoRead_ERR_MALFORMED_INPUT;

    /**
     * Key lookup is case-sensitive, so the bundle entry must start with CTELement in exactly this
     * casing, unlike the CTElement_ keys below it.
     */
    public static String CTELement_INFO_VERSIONS_EXIST_ON_OBSOLETE_BRANCHES;

    public static String CTElement_WARN_HLINK_SRC_NOT_FOUND_WITH_TGT_NAME_AND_SRC_NAME;

    public static String CTElement_WARN_MAIN_ZERO_HAS_MERGE_PARENT;

    public static String CTProvider_ERROR_LBTYPE_AND_BRTYPE_SELECTORS_NOT_VALID;

    public static String CTProvider_ERROR_TYPE_SELECTOR_NOT_FOUND;

    public static String CTProvider_ERROR_READ_ONLY_STREAMS_NOT_ALLOWED;

    public static String CTProvider_ERROR_READ_ONLY_STREAMS_NOT_ALLOWED$explanation;

    public static String CTProvider_ERROR_READ_ONLY_STREAMS_NOT_ALLOWED$useraction;

    public static String CTProvider_ERROR_RESOURCE_NOT_FOUND_BY_LOCATION;

    public static String CTProvider_ERROR_VERSION_HAS_BACKSLASH_IN_ITS_PATHNAME;

    public static String CTProvider_ERROR_VERSION_HAS_BACKSLASH_IN_ITS_PATHNAME$explanation;

    public static String CTProvider_ERROR_VERSION_HAS_BACKSLASH_IN_ITS_PATHNAME$useraction;

    public static String CTProvider_ERROR_VOB_NOT_MOUNTED;

    /**
     * Position in the class does not matter, because NLS fills fields by name, not by order. New
     * fields may go anywhere as long as they follow the same modifiers.
     */
    public static String ERR_TOO_MANY_VOB_TAGS_WITH_COUNT;

    /**
     * The constructor shouldn't be called : All the members are static
     */
    private Messages() {
        // nothing to do
    }

    static {
        // initialize resource bundle
        NLS.initializeMessages(BUNDLE_NAME, Messages.class);
    }
}
