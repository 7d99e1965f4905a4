package com.ibm.rational.ui.common;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

/**
 * Standard dialogs that are resizable.
 * Subclass of MessageDialog.
 */
public class ResizableMessagelDialog extends MessageDialog
{
  /**
   * These are button indexes, since MessageDialog.open returns the index of the button pressed.
   * They match only because every button array here lists Yes/OK, then No, then Cancel. Closing
   * the window returns SWT.DEFAULT (-1) instead.
   */
  public static final int YES = 0;
  public static final int NO = 1;
  public static final int CANCEL = 2;
  
  /**
   * Constructor for a new message dialog.
   */
  public ResizableMessagelDialog(Shell parent_shell, 
                                   String dialog_title, 
                                   Image dialog_title_image, 
                                   String dialog_message, 
                                   int dialog_image_type, 
                                   String[] dialog_button_labels, 
                                   int default_index)
  {
    super(parent_shell, 
            dialog_title, 
            dialog_title_image, 
            dialog_message, 
            dialog_image_type, 
            dialog_button_labels, 
            default_index);
    
  // This is set after the super constructor, which sets MessageDialog's own shell style, so RESIZE
  // is added to that style rather than replaced by it.
  setShellStyle( super.getShellStyle() | SWT.RESIZE );
}

/**
 * Create the message area for the dialog.
 * 
 * @param parent Composite on which to build the dialog
 * 
 * @return Control created for the dialog message area
 */
protected Control createMessageArea(Composite parent)
{
  Control message_area = super.createMessageArea( parent );
  
  //widen the message label so that the text lines are not wrapped too early.
  
  GridData data = new GridData(GridData.HORIZONTAL_ALIGN_FILL
          | GridData.GRAB_HORIZONTAL
          | GridData.VERTICAL_ALIGN_BEGINNING);
  
  // Set a minimum width hint, but never narrower than the label's preferred width, up to three
  // quarters of the screen.
  int width_hint = convertHorizontalDLUsToPixels(300);
  // An unwrapped preferred width: a long line of text makes the label, and the dialog, that wide,
  // but a line wider than the cap wraps instead of running off the screen.
  int label_width = Math.min(messageLabel.computeSize(SWT.DEFAULT, SWT.DEFAULT, true).x,
                             parent.getMonitor().getClientArea().width * 3 / 4);
  data.widthHint = Math.max(width_hint, label_width);
  
  messageLabel.setLayoutData(data);
  
  return message_area;
}


/**           
 * Open a dialog with a single OK button to display the specified content.                      
 * 
 * @param parent shell of the parent dialog, or null for the default parent
 * @param aititle_label window title for the dialog
 * @param ititle_icon icon to display on the title bar, or null for no icon
 * @param icontentMessage content message for the dialog
 * @param icontent_image_type type of icon to display on the content message,
 *          as defined in org.eclipse.jface.dialogs.MessageDialog (NONE, ERROR, INFORMATION, QUESTION, WARNING)
 * @param ihelp_context_id help context identifier to associate with this dialog, or null for no help
 * @param ok_label label text to display on the "OK" button, or null to use 
 *          IDialogConstants.OK_LABEL
 */
private static void openOk( Shell parent, 
              String aititle_label, 
              Image ititle_icon, 
              String icontentMessage,
              int icontent_image_type,
              String ihelp_context_id,
              String ok_label )
{
  // A null or empty label falls back to the standard OK label.
  String ok_str = (ok_label != null) && (ok_label.length() > 0) ? ok_label : IDialogConstants.OK_LABEL;

  ResizableMessagelDialog dialog = new ResizableMessagelDialog(
    parent,
    aititle_label,
    ititle_icon,
    icontentMessage,
    icontent_image_type,
    new String[] {ok_str},
    0);
  // Creating the shell before open() lets the help context be attached before the dialog appears.
  dialog.create();
  
  if ( ihelp_context_id != null && ihelp_context_id.length() > 0) 
  {
    WindowSystemResourcesFactory.getDefault().setHelp( dialog.getShell(), ihelp_context_id );
  }

  dialog.open();
}

/**              
 * Open a "confirm" question modal dialog with "OK" and "Cancel" buttons to display the
 * specified message. "Cancel" button has the default value.
 * 
 * @param parent shell of the parent dialog, or null for the default parent
 * @param dialogTitle dialog's title, or null if none
 * @param dialogMessage the dialog's message
 * @return boolean true for OK, false otherwise
 */
public static boolean openConfirm (Shell parent, String dialogTitle, String dialogMessage)
{
  ResizableMessagelDialog dialog = new ResizableMessagelDialog(
    parent,
    dialogTitle,
    null,
    dialogMessage,
    MessageDialog.QUESTION,
    new String[] {IDialogConstants.OK_LABEL, IDialogConstants.CANCEL_LABEL},
    1);
  // YES is index 0, the OK button. Cancel, or closing the window, gives false.
  if (dialog.open() == YES) return true;
  return false;
}

/**          
 * Open a "confirm" question modal dialog with "OK" and "Cancel" buttons to display the
 * specified content.                        
 * 
 * @param parent shell of the parent dialog, or null for the default parent
 * @param aititle_label window title for the dialog
 * @param ititle_icon icon to display on the title bar, or null for no icon
 * @param icontentMessage content message for the dialog
 * @param ihelp_context_id help context identifier to associate with this dialog, or null for no help
 * @param ok_label label text to display on the "OK" button, or null to use 
 *          IDialogConstants.OK_LABEL
 * @param cancel_label label text to display on the "Cancel" button, or null to use 
 *          IDialogConstants.CANCEL_LABEL
 * @return boolean true for "OK" button, false otherwise
 * @see org.eclipse.jface.dialogs.IDialogConstants#OK_LABEL
 * @see org.eclipse.jface.dialogs.IDialogConstants#CANCEL_LABEL
 */
public static boolean openConfirm (
  Shell parent, 
  String aititle_label, 
  Image ititle_icon, 
  String icontentMessage, 
  String ihelp_context_id, 
  String ok_label,
  String cancel_label)
{
  String ok_str = (ok_label != null) && (ok_label.length() > 0) ? ok_label : IDialogConstants.OK_LABEL;
  // Null or empty labels fall back to the standard OK and Cancel labels.
  String cancel_str = (cancel_label != null) && (cancel_label.length() > 0) ? cancel_label : IDialogConstants.CANCEL_LABEL;
  
  ResizableMessagelDialog dialog = new ResizableMessagelDialog(
    parent,
    aititle_label,
    ititle_icon,
    icontentMessage,
    MessageDialog.QUESTION,
    new String[] {ok_str, cancel_str},
    1);
  dialog.create();
  
  if ( ihelp_context_id != null && ihelp_context_id.length() > 0) 
  {
    WindowSystemResourcesFactory.getDefault().setHelp( dialog.getShell(), ihelp_context_id );
  }
  
  if (dialog.open() == YES) return true;
  return false;  
}

/**           
 * Open a "question" modal dialog with "Yes" and "No" buttons to display the
 * specified message.
 * 
 * @param parent shell of the parent dialog, or null for the default parent
 * @param dialogTitle dialog's title, or null if none
 * @param dialogMessage the dialog's message
 * @return boolean true for "Yes", false otherwise
 */
public static boolean openQuestion (Shell parent, String dialogTitle, String dialogMessage)
{
  // Reuses openConfirm with Yes/No labels in the OK/Cancel positions, so Yes (index 0) gives true
  // and Cancel stays the default.
  return openConfirm(parent,
                    dialogTitle,
                    null,
                    dialogMessage,
                    null,
                    IDialogConstants.YES_LABEL, 
                    IDialogConstants.NO_LABEL);
}

/**                 
 * Open a "question" modal dialog with "Yes" and "No" buttons to display the
 * specified content.                           
 * 
 * @param parent shell of the parent dialog, or null for the default parent
 * @param aititle_label window title for the dialog
 * @param ititle_icon icon to display on the title bar, or null for no icon
 * @param icontentMessage content message for the dialog
 * @param ihelp_context_id help context identifier to associate with this dialog, or null for no help
 * @param yes_label label text to display on the "Yes" button, or null to use 
 *          IDialogConstants.YES_LABEL
 * @param no_label label text to display on the "No" button, or null to use 
 *          IDialogConstants.NO_LABEL
 * @return boolean true for "Yes" button, false otherwise
 * @see org.eclipse.jface.dialogs.IDialogConstants#YES_LABEL
 * @see org.eclipse.jface.dialogs.IDialogConstants#NO_LABEL
 */
public static boolean openQuestion (
  Shell parent, 
  String aititle_label, 
  Image ititle_icon, 
  String icontentMessage, 
  String ihelp_context_id, 
  String yes_label,
  String no_label)
{
  // Defaults are applied here because openConfirm would fall back to OK/Cancel labels, not Yes/No.
  String yes_str = (yes_label != null) && (yes_label.length() > 0) ? yes_label : IDialogConstants.YES_LABEL;
  
  String no_str = (no_label != null) && (no_label.length() > 0) ? no_label : IDialogConstants.NO_LABEL;
  
  return openConfirm(parent, aititle_label, ititle_icon, icontentMessage, ihelp_context_id, yes_str, no_str );
}

/**
 * Open a "question" modal dialog with "Yes", "No" and "Cancel" buttons to display the
 * specified message. "Cancel" button has the default value.
 * 
 * @param parent shell of the parent dialog, or null for the default parent
 * @param aititle_label window title for the dialog
 * @param icontentMessage the dialog's message
 * @return int dialog response, as defined in this class (YES, NO, CANCEL)
 */
public static int openCancelableQuestion (Shell parent, String aititle_label, String icontentMessage)
{
  ResizableMessagelDialog dialog = new ResizableMessagelDialog(
    parent,
    aititle_label,
    null,
    icontentMessage,
    MessageDialog.QUESTION,
    new String[] {IDialogConstants.YES_LABEL, IDialogConstants.NO_LABEL, IDialogConstants.CANCEL_LABEL},
    2);
  // Returns YES, NO or CANCEL, or SWT.DEFAULT if the window was closed without a button.
  return dialog.open();
}

/**          
 * Open a "question" modal dialog with "Yes", "No"and "Cancel" buttons to display the
 * specified content.                   
 * 
 * @param parent shell of the parent dialog, or null for the default parent
 * @param aititle_label window title for the dialog
 * @param ititle_icon icon to display on the title bar, or null for no icon
 * @param icontentMessage content message for the dialog
 * @param ihelp_context_id help context identifier to associate with this dialog, or null for no help
 * @param yes_label label text to display on the "Yes" button, or null to use 
 *          IDialogConstants.YES_LABEL
 * @param no_label label text to display on the "No" button, or null to use 
 *          IDialogConstants.NO_LABEL
 * @param cancel_label label text to display on the "Cancel" button, or null to use 
 *          IDialogConstants.CANCEL_LABEL
 * @return int dialog response, as defined in this class (YES, NO, CANCEL)
 * @see org.eclipse.jface.dialogs.IDialogConstants#YES_LABEL
 * @see org.eclipse.jface.dialogs.IDialogConstants#NO_LABEL
 * @see org.eclipse.jface.dialogs.IDialogConstants#CANCEL_LABEL
 */
public static int openCancelableQuestion (
  Shell parent, 
  String aititle_label, 
  Image ititle_icon, 
  String icontentMessage, 
  String ihelp_context_id, 
  String yes_label,
  String no_label, 
  String cancel_label)
{
  String yes_str = (yes_label != null) && (yes_label.length() > 0) ? yes_label : IDialogConstants.YES_LABEL;
  String no_str = (no_label != null) && (no_label.length() > 0) ? no_label : IDialogConstants.NO_LABEL;
  // Each empty or null label falls back to its standard label separately.
  String cancel_str = (cancel_label != null) && (cancel_label.length() > 0) ? cancel_label : 
    IDialogConstants.CANCEL_LABEL;
  
  ResizableMessagelDialog dialog = new ResizableMessagelDialog(
    parent,
    aititle_label,
    ititle_icon,
    icontentMessage,
    MessageDialog.QUESTION,
    new String[] {yes_str, no_str, cancel_str},
    2);
  
  dialog.create();
  
  if ( ihelp_context_id != null && ihelp_context_id.length() > 0) 
  {
    WindowSystemResourcesFactory.getDefault().setHelp( dialog.getShell(), ihelp_context_id );
  }
  
  // Same result range as the simpler overload: 0 to 2, or SWT.DEFAULT when the window is closed.
  return dialog.open();
}

/**            
 * Open an "error" modal message dialog to display the specified message.
 * 
 * @param parent shell of the parent dialog, or null for the default parent
 * @param dialogTitle dialog's title, or null if none
 * @param dialogMessage the dialog's message
 */
public static void openError (Shell parent, String dialogTitle, String dialogMessage)
{
  // The short error, information and warning forms all pass no title icon and no help context.
  openOk(parent, 
     dialogTitle,
     null,
     dialogMessage,
     MessageDialog.ERROR, 
     null,
     IDialogConstants.OK_LABEL);
}

/**               
 * Open an "error" modal message dialog to display the specified content.
 *                                       
 * @param parent shell of the parent dialog, or null for the default parent
 * @param aititle_label window title for the dialog
 * @param ititle_icon icon to display on the title bar, or null for no icon
 * @param icontentMessage content message for the dialog
 * @param ihelp_context_id help context identifier to associate with this dialog, or null for no help
 * @param ok_label label text to display on the "OK" button, or null to use 
 *          IDialogConstants.OK_LABEL
 * @see org.eclipse.jface.dialogs.IDialogConstants#OK_LABEL
 */
public static void openError (
  Shell parent, 
  String aititle_label, 
  Image ititle_icon, 
  String icontentMessage, 
  String ihelp_context_id, 
  String ok_label)
{
  openOk(
   parent, 
   aititle_label,
   ititle_icon,
   icontentMessage,
   MessageDialog.ERROR, 
   ihelp_context_id,
   ok_label);
}

/**           
 * Open an "information" modal message dialog to display the specified message.
 * 
 * @param parent shell of the parent dialog, or null for the default parent
 * @param dialogTitle dialog's title, or null if none
 * @param dialogMessage the dialog's message
 */
public static void openInformation (Shell parent, String dialogTitle, String dialogMessage)
{
  openOk(
   parent, 
   dialogTitle,
   null,
   dialogMessage,
   MessageDialog.INFORMATION, 
   null,
   IDialogConstants.OK_LABEL);
}

/**       
 * Open an "information" modal message dialog to display the specified content.
 *                                   
 * @param parent shell of the parent dialog, or null for the default parent
 * @param aititle_label window title for the dialog
 * @param ititle_icon icon to display on the title bar, or null for no icon
 * @param icontentMessage content message for the dialog
 * @param ihelp_context_id help context identifier to associate with this dialog, or null for no help
 * @param ok_label label text to display on the "OK" button, or null to use 
 *          IDialogConstants.OK_LABEL
 * @see org.eclipse.jface.dialogs.IDialogConstants#OK_LABEL
 */
public static void openInformation (
  Shell parent, 
  String aititle_label, 
  Image ititle_icon, 
  String icontentMessage, 
  String ihelp_context_id, 
  String ok_label)
{
  openOk(
   parent, 
   aititle_label,
   ititle_icon,
   icontentMessage,
   MessageDialog.INFORMATION, 
   ihelp_context_id,
   ok_label);
}

/**          
 * Open a "warning" modal message dialog to display the specified message.
 * 
 * @param parent shell of the parent dialog, or null for the default parent
 * @param dialogTitle dialog's title, or null if none
 * @param dialogMessage the dialog's message
 */
public static void openWarning (Shell parent, String dialogTitle, String dialogMessage)
{
  openOk(
   parent, 
   dialogTitle,
   null,
   dialogMessage,
   MessageDialog.WARNING, 
   null,
   IDialogConstants.OK_LABEL);
}

/**              
 * Open a "warning" modal message dialog to display the specified content.
 *                                   
 * @param parent shell of the parent dialog, or null for the default parent
 * @param aititle_label window title for the dialog
 * @param ititle_icon icon to display on the title bar, or null for no icon
 * @param icontentMessage content message for the dialog
 * @param ihelp_context_id help context identifier to associate with this dialog, or null for no help
 * @param ok_label label text to display on the "OK" button, or null to use 
 *          IDialogConstants.OK_LABEL
 * @see org.eclipse.jface.dialogs.IDialogConstants#OK_LABEL
 */
public static void openWarning (
  Shell parent, 
  String aititle_label, 
  Image ititle_icon, 
  String icontentMessage, 
  String ihelp_context_id, 
  String ok_label)
{
  openOk(
   parent, 
   aititle_label,
   ititle_icon,
   icontentMessage,
   MessageDialog.WARNING, 
   ihelp_context_id,
   ok_label);
}

}
