/*
 * Holds the externalized strings for the wizard and selection-page UI. The static initializer uses
 * NLS to fill each public static String field from the entry with the same name in a bundle. The
 * bundle is named after this class. The private constructor keeps the class from being
 * instantiated.
 */
package com.ibm.rational.test.lt.recorder.moeb.ui.wizards;

import org.eclipse.osgi.util.NLS;

public class MSG extends NLS
{
   /**
    * The fully qualified class name, so the bundle is looked up next to this class.
    */
   private static final String BUNDLE_NAME = MSG.class.getName();

   public static String CreateTestFromRecordingLogsWizard_DESC;

   public static String CreateTestFromRecordingLogsWizard_SHELL_TITLE;

   public static String CreateTestFromRecordingLogsWizard_TITLE;

   public static String CreateTestFromRecordingLogsWizard_NO_DEVICE_ERROR;

   public static String CreateTestFromRecordingLogsWizard_NO_APP_ERROR;

   public static String CreateTestFromRecordingLogsWizard_UNEXPECTED_EXCEPTION;

   public static String RecordingLogsSelectionPage_DESC;

   public static String RecordingLogsSelectionPage_TITLE;

   public static String RecordingLogsSelector_DESELECT_ALL_BUTTON;

   public static String RecordingLogsSelector_DOWN_BUTTON;

   public static String RecordingLogsSelector_SELECT_ALL_BUTTON;

   public static String RecordingLogsSelector_TABLE_HEADER_LABEL;

   public static String RecordingLogsSelector_UP_BUTTON;

   public static String RecordingLogsSelectionPage_NO_SELECTION;

   public static String RecordingLogsSelectionPage_NO_APP;

   /**
    * Must run before any field is read; until it does, the fields are null.
    */
   static
   {
      // initialize resource bundle
      NLS.initializeMessages(
         BUNDLE_NAME,
         MSG.class);
   }

   private MSG()
   {
   }
}
