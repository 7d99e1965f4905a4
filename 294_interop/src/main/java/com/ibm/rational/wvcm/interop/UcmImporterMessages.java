/*
 * Holds the UCM importer's texts as public static String fields. The static block has Eclipse NLS
 * fill them from the ucm_importer_messages properties bundle in this package when the class is
 * first used. Each field receives the entry whose key equals its name, so a field and its bundle
 * key must be renamed together.
 */
package com.ibm.rational.wvcm.interop;

import org.eclipse.osgi.util.NLS;

/**
 * Externalized strings for the UCM importer.
 */
public class UcmImporterMessages  extends NLS {

   /**
    * This is a bundle base name resolved by NLS against the class loader; it must follow the
    * properties file if that file moves.
    */
   private static final String BUNDLE_NAME = "com.ibm.rational.wvcm.interop.ucm_importer_messages"; //$NON-NLS-1$

   /**
    * Only the static fields are used, so the class is never instantiated.
    */
   private UcmImporterMessages() {}

   public static String UcmImporter_INFO_CHANGESET_NAME_PATTERN;

   static {
      // initialize resource bundle
      NLS.initializeMessages(BUNDLE_NAME, UcmImporterMessages.class);
   }

   /**
    * These fields come after the static block but are still filled by it. They have no
    * initializers, so nothing assigns them again after NLS sets their values. Adding an
    * initializer to one of these fields would overwrite its loaded text.
    */
   public static String UcmImporter_INFO_ACTIVE_EXECUTING_TASKS_WITH_COUNT;
   public static String UcmImporter_ERROR_COULD_NOT_UNRESERVE;
   public static String UcmImporter_INFO_COMPLETED_UNBLOCKED_TASKS_WITH_COUNT;
   public static String UcmImporter_TASK_DOES_NOT_TRACK_UCM_OBJ;
   public static String UcmImporter_INFO_COMPLETED_CREATE_TASK_WITH_NAME;
   public static String UcmImporter_INFO_IMPORTING_VERSIONS_INTO_CHANGE_SET_FOR_TASK;
   public static String UcmImporter_MSG_TASK_EXECUTED;
   public static String UcmImporter_TASK_SUMMARY;
   public static String UcmImporter_NAME_TASK_INITIAL;
   public static String UcmImporter_NYI;
   public static String UcmImporter_MSG_TASK_UNBLOCKED;
   public static String UcmImporter_ERROR_OVERWRITE_IMPORTER;
   public static String UcmImporter_ERROR_OVERWRITE_METADATA;
   public static String UcmImporter_ERROR_READING_METADATA;
   public static String UcmImporter_INFO_UNBLOCKED_TASKS;
   public static String UcmImporter_ERROR_METADATA_VERSION_MISMATCH;
   public static String UcmImporter_ERROR_IMPORTER_METADATA_UPDATE_FAILED;
   public static String UcmImporter_IMPORTING_CLASS_NYI;
   public static String UcmImporter_MSG_IMPORTED_BASELINE;
   public static String UcmImporter_MSG_TASK_CREATION;
   public static String UcmImporter_MSG_TASK_CREATED;
   public static String UcmImporter_IMPORTED_COMPONENT;
   public static String UcmImporter_IMPORTED_STREAM;
   public static String UcmImporter_IMPORTED_FROM_BY_OBJ_NAME_AND_UUID;
   public static String UcmImporter_SRC_OBJ_NOT_FOUND_2;
   public static String UcmImporter_SRC_OBJ_NOT_FOUND;
   public static String UcmImporter_WARN_SANITY_MAX_REACHED;
   public static String UcmImporter_ERROR_LOCKED_METADATA;
   public static String UcmImporter_CONFIG_ENTRY_NAME;
   public static String UcmImporter_TASK_NAME_PATTERN;
   public static String UcmImporter_WARN_REMOVING_TEMP_WS_FAILED;

}
