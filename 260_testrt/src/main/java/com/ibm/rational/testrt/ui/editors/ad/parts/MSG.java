/*
 * Holds the editor's user-facing strings as public static fields that Eclipse NLS fills in when
 * the class loads. It reads a properties bundle whose base name is this class's fully qualified
 * name, and each key in that bundle must match a field name exactly.
 */
package com.ibm.rational.testrt.ui.editors.ad.parts;

import org.eclipse.osgi.util.NLS;

/**
 * Helper class to externalize UI String values
 */
public class MSG extends NLS
{
  /**
   * Using the class name as the bundle base means the properties file sits beside this class in
   * the same package.
   */
  private static final String BUNDLE_NAME = MSG.class.getName(); //$NON-NLS-1$
  public static String DiagramEditPart_OrphanCommandLabel;
  public static String DiagramEditPart_MarkerLocation;
  public static String DiagramEditPart_InitialNodeName;
  public static String DiagramEditPart_TerminalNodeName;
  public static String DiagramEditPart_InitBlockName;
  public static String DiagramEditPart_TestCaseCallNodeName;
  public static String DiagramEditPart_NoInputErrorMsg;
  public static String DiagramEditPart_NoOutputErrorMsg;
  public static String DiagramEditPart_NoOutputFalseErrorMsg;
  public static String DecisionEditPart_FalseOuputLabel;
  public static String DecisionEditPart_TrueOuputLabel;
  public static String DiagramBlockNameValidator_NodeNameLocation;
  public static String DiagramBlockNameValidator_DuplicateErrorMsg;
  public static String DiagramBlockNameValidator_EmptyNameErrorMsg;

  static {
    // load message values from bundle file
    NLS.initializeMessages(BUNDLE_NAME, MSG.class);
  }
  
  /** Private constructor to prevent instanciation */
  private MSG() { }
}
