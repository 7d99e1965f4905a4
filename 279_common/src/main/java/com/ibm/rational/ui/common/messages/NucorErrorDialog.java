package com.ibm.rational.ui.common.messages;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * 
 * This class displays a message and unlocalized detail message in a dialog
 * 
 *
 */
public class NucorErrorDialog extends MessageDialog {

	/**
	 * Detail text for the text area. Both constructors store it with null replaced by an empty
	 * string.
	 */
	protected String m_errorMessage = null;

	protected Text m_messageText = null;

	protected static final com.ibm.rational.ui.common.ResourceManager m_rm = com.ibm.rational.ui.common.ResourceManager
			.getManager(NucorErrorDialog.class);

	/**
	 * The same headline appears in every dialog of this type. The caller's text goes into the
	 * detail area instead.
	 */
	private static final String ERROR_OCCURRED_MESSAGE = m_rm
			.getString("NucorErrorDialog.message", Product.NAME); //$NON-NLS-1$

	protected static final String NO_ADDITIONAL_INFO_MESSAGE = m_rm
			.getString("MessageBox.exceptionMessageBox.NoMessage"); //$NON-NLS-1$

	/**
	 * Creates the error message dialog directly. Generally you should use one
	 * of the static openXXX methods instead.
	 * 
	 * @param parentShell
	 *            the parent shell
	 * @param dialogTitle
	 *            the dialog's title
	 * @param errorMessage
	 *            the detail message to be displayed.
	 */
	public NucorErrorDialog(Shell parentShell, String dialogTitle, String errorMessage) {
		// Image type 1 is MessageDialog.ERROR. The single OK button, at index 0, is the default.
		super(parentShell, dialogTitle, null, ERROR_OCCURRED_MESSAGE, 1, new String[] { IDialogConstants.OK_LABEL }, 0);
		if (errorMessage == null) {
			errorMessage = ""; //$NON-NLS-1$
		}

		m_errorMessage = errorMessage;

		// Allow the dialog to be resized.
		setShellStyle(getShellStyle() | SWT.RESIZE);
	}

	public NucorErrorDialog(Shell parentShell, String dialogTitle, Image titleImage, String message, String errorMessage, int imageType,
			String[] dialogButtonLabels, int defaultIndex) {
		super(parentShell, dialogTitle, titleImage, message, imageType, dialogButtonLabels, defaultIndex);

		if (errorMessage == null) {
			errorMessage = ""; //$NON-NLS-1$
		}

		m_errorMessage = errorMessage;

		// Allow the dialog to be resized.
		setShellStyle(getShellStyle() | SWT.RESIZE);
	}

	/**
	 * Opens an error dialog with the passed message to be displayed.
	 * 
	 * @param parent
	 *            the parent shell of the dialog, may be <code>null</code>
	 * @param title
	 *            the dialog's title
	 * @param message
	 *            the message to be displayed in this dialog
	 */
	public static void openError(Shell parent, String title, String message) {

		NucorErrorDialog dialog = new NucorErrorDialog(parent, title, message);

		// create the dialog
		dialog.open();
	}

	
    /*
	 * (non-Javadoc)
     * @see org.eclipse.jface.dialogs.MessageDialog#createCustomArea(org.eclipse.swt.widgets.Composite)
     */
    protected Control createCustomArea(Composite parent) {
		// Use a text widget, as this automatically provides copy/paste.
		m_messageText = new Text(parent, SWT.MULTI | SWT.READ_ONLY | SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER);

		String text = m_errorMessage;
		// An empty detail, including a null passed to a constructor, shows the no-information text
		// instead.
		if ((text == null) || (text.length() == 0)) {
			text = NO_ADDITIONAL_INFO_MESSAGE;
		}
		m_messageText.setText(text);

		// Use color setting as per other labels on this widget. There
		// probably is a better way to set it.
		m_messageText.setBackground(messageLabel.getBackground());

		GridData data = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_FILL | GridData.GRAB_HORIZONTAL
				| GridData.GRAB_VERTICAL | GridData.VERTICAL_ALIGN_BEGINNING);
		// The width depends on the font. With a 6-pixel average character width, 300 DLUs are
		// (6*300+2)/4 = 450 pixels, plus 100 gives 550.
		data.widthHint = convertHorizontalDLUsToPixels(300) + 100; 
		data.heightHint = 100;
		
		m_messageText.setLayoutData(data);
        // Returns the parent rather than the text widget. Subclasses add further widgets to the
        // same parent after calling this.
        return parent;
    }

    /**
     * Creates and returns the contents of this dialog's button bar.
     * <p>
     * The <code>NucorErrorDialog</code> implementation of this framework method
     * adds a horizontal separator above the button bar before creating it.
     * </p>
     * 
     * @param parent
     *            the parent composite to contain the button bar
     * @return the button bar control
     */
    @Override
    protected Control createButtonBar(Composite parent) {
		Label separator = new Label(parent, SWT.HORIZONTAL | SWT.SEPARATOR);
		GridData data = new GridData(GridData.FILL_HORIZONTAL);
		// Spans two columns of the parent grid, so the separator runs across the full width above
		// the buttons.
		data.horizontalSpan = 2;
		separator.setLayoutData(data);
		return super.createButtonBar(parent);
    }
	
 }
