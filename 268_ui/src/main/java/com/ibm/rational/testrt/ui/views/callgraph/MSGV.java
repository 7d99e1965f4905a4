/*
 * Holds menu and action label strings as public static fields, filled from their own bundle when
 * the class is first used.
 */
package com.ibm.rational.testrt.ui.views.callgraph;

import org.eclipse.osgi.util.NLS;

/**
 * Manage the internationalization of menus messages
 */
public class MSGV extends NLS {
  /**
   * Declared above the static block that reads it, so it is set before the fields are filled; it
   * names a different bundle from MSG even where field names overlap, such as CG_FILTER_TEXT.
   */
  private static final String BUNDLE_NAME = MSGV.class.getName();
  public static String ProjectView_NewWizardsActionGroup_new;
  public static String ProjectView_CollapseAllAction_label;
  public static String ProjectView_CollapseAllAction_description;
  public static String ProjectView_CollapseAllAction_tooltip;
  public static String AM_ACTION_TOOLTIP;
  public static String AM_ACTION_TEXT;
  public static String AM_STUB_TOOLTIP;
  public static String AM_STUB_TEXT;
  public static String AM_INCLUDE_TOOLTIP;
  public static String AM_INCLUDE_TEXT;
  public static String CG_FILTER_TOOLTIP;
  public static String CG_FILTER_TEXT;
  public static String CG_DISPLAY_BY_FILE;
  public static String CG_DISPLAY_BY_FILE_TOOLTIP;

  static {
    NLS.initializeMessages(BUNDLE_NAME, MSGV.class);
  }

  private MSGV() {
    // Do not instantiate
  }

}
