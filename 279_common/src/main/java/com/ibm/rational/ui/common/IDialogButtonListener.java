package com.ibm.rational.ui.common;

import org.eclipse.jface.dialogs.Dialog;

/**
 * Interface that can be implemented to implement an override of buttonPressed() on a dialog instance.
 */

public interface IDialogButtonListener
{
  /**
   * Callback called when the dialog button pressed.
   * @param dialog Dialog to which this adapter is being applied.
   * @param button_id ID of the button being pressed.
   * @return boolean True if we should let the dialog go ahead and close, false to
   *   prevent the dialog from closing. 
   */
  public boolean buttonPressed( Dialog dialog, int button_id );
}
