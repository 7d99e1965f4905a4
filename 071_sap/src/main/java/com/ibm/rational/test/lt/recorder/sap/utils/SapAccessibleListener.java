/*
 * Gives a control a screen-reader name, taken once from the given label with its mnemonic markers
 * removed by JFace's Action.removeMnemonics. Description, help and keyboard-shortcut queries are
 * left unanswered.
 */
package com.ibm.rational.test.lt.recorder.sap.utils;

import org.eclipse.jface.action.Action;
import org.eclipse.swt.accessibility.AccessibleEvent;
import org.eclipse.swt.accessibility.AccessibleListener;

public class SapAccessibleListener implements AccessibleListener {

  private final String nameWithoutMnemonics;

  public SapAccessibleListener(String name) {
    super();
    nameWithoutMnemonics = Action.removeMnemonics(name);
  }

  public void getDescription(AccessibleEvent e) { }

  public void getHelp(AccessibleEvent e) { }

  public void getKeyboardShortcut(AccessibleEvent e) { }

  public void getName(AccessibleEvent e) {
    e.result = nameWithoutMnemonics;
  }
}
