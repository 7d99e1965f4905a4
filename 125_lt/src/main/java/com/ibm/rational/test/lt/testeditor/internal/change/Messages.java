/*
 * Holds the localized label templates for the change classes in this package; the static
 * initializer has NLS fill each public static String field from the messages bundle, matching keys
 * to field names.
 */
package com.ibm.rational.test.lt.testeditor.internal.change;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	
   /**
    * Base name of the properties bundle that NLS.initializeMessages reads.
    */
   private static final String BUNDLE_NAME = "com.ibm.rational.test.lt.testeditor.internal.change.messages"; //$NON-NLS-1$

   public static String ADD_CUSTCODE_ARG_CHANGE;

   public static String SET_VARSET_VAR_NONE;

   public static String SET_VARSET_VAR_CHANGE;

   public static String RM_FEAT_PLURAL;

   public static String RM_FEAT_SINGULAR;

   public static String ADD_FEAT_PLURAL;

   public static String ADD_FEAT_SINGULAR;

   public static String REM_CUSTCODE_ARG_CHANGE;

   public static String SET_SUBST_DS_NONE;

   public static String SET_SUBST_DS_CHANGE;

   public static String SET_CONN_NONE;

   public static String SET_CONN_CHANGE;

   public static String DEL_CONN_ELEMENTS_CHANGE;

   public static String DEL_VAR_VARSETS_CHANGE;

   public static String UPDATE_DS_VIEW_CHANGE;

   public static String UNLINK_DS_CHANGE;

   public static String DC_RULE_ACTION_CHANGE;
	
   static {
	// initialize resource bundle
      NLS.initializeMessages(BUNDLE_NAME, Messages.class);
   }

   /**
    * The class only holds static fields and is never instantiated.
    */
   private Messages() {
   }

}
