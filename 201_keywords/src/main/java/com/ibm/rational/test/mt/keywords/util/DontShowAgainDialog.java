/*
 * Extends the JFace message dialog with a check box under the message. The caller reads the check
 * box state after open() returns. The check box label comes from the constructor, and a selection
 * listener copies the state into a field.
 */
package com.ibm.rational.test.mt.keywords.util;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

public class DontShowAgainDialog extends org.eclipse.jface.dialogs.MessageDialog 
{

  boolean dontAskAgain =  false;
	private String dontAskMessage;
	
  public DontShowAgainDialog(Shell shell, int dialogMessageType,
      String dialogTitle, String dialogMessage,
      String defaultMessage, String[] dialogButtonLabels) {
    // No title image is given, and index 0 makes the first button label the default button.
    super(shell, dialogTitle, null,
        dialogMessage, dialogMessageType, dialogButtonLabels, 0); //$NON-NLS-1$

    dontAskMessage = defaultMessage;
  }

  Button checkBox;

  protected Control createCustomArea(Composite parent) {
    // create a composite with standard margins and spacing
    Composite composite = new Composite(parent, SWT.NONE);
    GridLayout layout = new GridLayout();
    layout.marginHeight = convertVerticalDLUsToPixels(7);
    layout.marginWidth = convertHorizontalDLUsToPixels(7);
    composite.setLayout(layout);

    checkBox = new Button(composite, SWT.CHECK | SWT.LEFT);
    checkBox.setText(dontAskMessage);
    checkBox.addSelectionListener(new SelectionAdapter(){
		public void widgetSelected(SelectionEvent e) {
			// The state is copied on each toggle because the widget is disposed when the dialog
			// closes, but dontAskAgain() is called after that.
			dontAskAgain = checkBox.getSelection();
		}
	});

    return checkBox;
  }

  /**
   * Returns the toggle state
   * @return <code>true</code> if the toggle is selected, <code>false</code> otherwise.
   */
  public boolean dontAskAgain()
  {
    return dontAskAgain;
  }
}
