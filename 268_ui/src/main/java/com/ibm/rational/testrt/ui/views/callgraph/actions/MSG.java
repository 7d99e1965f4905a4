package com.ibm.rational.testrt.ui.views.callgraph.actions;

import org.eclipse.osgi.util.NLS;

/**
 * Manage the internationalization for call graph messages actions
 */
public class MSG extends NLS {

  public static String OPEN_CALL_GRAPH;
  public static String CG_TITLE_COMPUTED;

  static {
    // Reads MSG.properties in the actions package, apart from the view package's MSG bundle.
    NLS.initializeMessages(MSG.class.getName(), MSG.class);
  }

  private MSG() {
    // Do not instantiate
  }

}
