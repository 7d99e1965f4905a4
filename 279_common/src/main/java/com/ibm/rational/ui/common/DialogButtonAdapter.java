package com.ibm.rational.ui.common;

import org.eclipse.jface.dialogs.Dialog;

/**
 * Default implementation of IDialogButtonListener that always lets the dialog close.
 */

public class DialogButtonAdapter implements IDialogButtonListener
{
  /**
   * Callback called when the dialog button pressed.
   * @param dialog Dialog to which this adapter is being applied.
   * @param button_id ID of the button being pressed.
   * @return boolean True if we should let the dialog go ahead and close, false to
   *   prevent the dialog from closing. 
   */
  
  public boolean buttonPressed( Dialog dialog, int button_id)
  {
    // Returning true lets the dialog close on every button; a subclass returns false for a button
    // that must keep the dialog open.
    return true;
  }
}
