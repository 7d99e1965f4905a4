/*
 * Holds the localized texts for the proxy preference page and its URL entry dialog as public
 * static strings. The static block has NLS fill each field from the bundle named by BUNDLE_NAME,
 * matching keys to field names, before any code reads them.
 */
package com.ibm.rational.test.lt.recorder.proxy.ui.internal.prefs;

import org.eclipse.osgi.util.NLS;

public class ProxyUiPreferencesMessages extends NLS
{
  private static final String BUNDLE_NAME = "com.ibm.rational.test.lt.recorder.proxy.ui.internal.prefs.ProxyUiPreferencesMessages"; //$NON-NLS-1$

  public static String DESTINATION_FILTER_TITLE;
  public static String ENABLE_DESTINATION_FILTER;
  
  public static String ADD_BUTTON_LABEL;
  public static String EDIT_BUTTON_LABEL;
  public static String REM_BUTTON_LABEL;

  public static String URL_DIALOG_WINDOW_TITLE;
  public static String URL_DIALOG_TITLE;
  public static String URL_DIALOG_MESSAGE;
  public static String URL_DIALOG_ANY_PROTOCOL;
  public static String URL_DIALOG_HOST_LABEL;
  public static String URL_DIALOG_PROT_LABEL;
  public static String URL_DIALOG_PORT_LABEL;
  public static String URL_DIALOG_ALL_PORT_BTN_LABEL;
  public static String URL_DIALOG_BAD_HOST;
  public static String URL_DIALOG_BAD_PORT;
  public static String URL_DIALOG_ALREADY_IN;

  static
  {
    NLS.initializeMessages( BUNDLE_NAME, ProxyUiPreferencesMessages.class );
  }

  /**
   * Private so nothing creates instances; only the static fields are used.
   */
  private ProxyUiPreferencesMessages()
  {
    // do not instantiate
  }
}
