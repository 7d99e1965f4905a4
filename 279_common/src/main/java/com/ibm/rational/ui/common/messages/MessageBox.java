/*
 * Shows modal SWT dialogs for errors, warnings, information, confirmation and questions, each
 * titled with the product-name title and wrapped in CTELogger entry, trace and exit records. Error
 * boxes go through NucorErrorDialog or NucorErrorDialogAdvanced, and the rest through the JFace
 * MessageDialog helpers. When no message is given for an exception, getString and getMessages walk
 * the exception's nested or cause chain depth-first and join the messages they find, one per line.
 */
package com.ibm.rational.ui.common.messages;

import com.ibm.rational.wvcm.stp.StpException;

import java.util.ArrayList;

import javax.wvcm.WvcmException;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Shell;

/**
 * 
 * A utility class for displaying message boxes.
 * 
 *
 */
public class MessageBox {

	/**
	 * Does nothing.
	 */
	public static void init() {
	}

	/**
	 * If message is null or empty, the text is built from the exception chain, falling back to the
	 * exception's toString. In that case exception must be non-null, or getMessages throws
	 * NullPointerException. The throwable is attached to the trace record, so its stack reaches
	 * the log when tracing is on.
	 */
	public static void exceptionMessageBox(Shell parent, String message, Throwable exception) {
		if (message == null || message.length() == 0) {
			message = getString(exception);
			if (message == null || message.length() == 0) {
				message = exception.toString();
			}
		}
		CTELogger.entering(CLASS_NAME, "exceptionMessageBox", message); //$NON-NLS-1$
		NucorErrorDialog.openError(parent, MESSAGE_BOX_TITLE, message);
		CTELogger.trace(MessageBox.class.getName(), "exceptionMessageBox", "MessageBox.MSG_ERROR_exceptionMessageBox", exception); //$NON-NLS-1$
		CTELogger.exiting(CLASS_NAME, "exceptionMessageBox");
	}

	public static void errorMessageBox(Shell parent, String message) {
		CTELogger.entering(CLASS_NAME, "errorMessageBox", message); //$NON-NLS-1$
		NucorErrorDialog.openError(parent, MESSAGE_BOX_TITLE, message);
		// The lookup formats message into the key's pattern; a missing key yields the key text
		// itself.
		String msg = m_rm.getString("MessageBox.MSG_ERROR_errorMessageBox", message); //$NON-NLS-1$
		CTELogger.trace(MessageBox.class.getName(), "errorMessageBox", msg); //$NON-NLS-1$
		CTELogger.exiting(CLASS_NAME, "errorMessageBox");
	}
	
	public static void errorMessageBoxAdvanced(Shell parent, String message, String lowerHeader, String lowerMessage) {
		CTELogger.entering(CLASS_NAME, "errorMessageBoxAdvanced", message); //$NON-NLS-1$
		NucorErrorDialogAdvanced.openError(parent, MESSAGE_BOX_TITLE, message, lowerHeader, lowerMessage);
		String msg = m_rm.getString("MessageBox.MSG_ERROR_errorMessageBox", message); //$NON-NLS-1$
		CTELogger.trace(MessageBox.class.getName(), "errorMessageBoxAdvanced", msg); //$NON-NLS-1$
		CTELogger.exiting(CLASS_NAME, "errorMessageBoxAdvanced");
	}

	public static void warningMessageBox(Shell parent, String message) {
		CTELogger.entering(CLASS_NAME, "warningMessageBox", message); //$NON-NLS-1$
		MessageDialog.openWarning(parent, MESSAGE_BOX_TITLE, message);
		String msg = m_rm.getString("MessageBox.MSG_WARN_warningMessageBox", message); //$NON-NLS-1$
		CTELogger.trace(MessageBox.class.getName(), "warningMessageBox", msg); //$NON-NLS-1$
		CTELogger.exiting(CLASS_NAME, "warningMessageBox");
	}

	public static void informationMessageBox(Shell parent, String message) {
		CTELogger.entering(CLASS_NAME, "informationMessageBox", message); //$NON-NLS-1$
		MessageDialog.openInformation(parent, MESSAGE_BOX_TITLE, message);
		String msg = m_rm.getString("MessageBox.MSG_INFO_informationMessageBox", message); //$NON-NLS-1$
		CTELogger.trace(MessageBox.class.getName(), "informationMessageBox", msg); //$NON-NLS-1$
		CTELogger.exiting(CLASS_NAME, "informationMessageBox");
	}

	public static boolean confirmMessageBox(Shell parent, String message) {
		CTELogger.entering(CLASS_NAME, "confirmMessageBox", message); //$NON-NLS-1$
		// openConfirm blocks until the dialog closes; ret is true only when the user pressed OK.
		boolean ret = MessageDialog.openConfirm(parent, MESSAGE_BOX_TITLE, message);
		String msg = m_rm.getString("MessageBox.MSG_INFO_confirmMessageBox", message); //$NON-NLS-1$
		CTELogger.trace(MessageBox.class.getName(), "confirmMesageBox", msg); //$NON-NLS-1$
		CTELogger.exiting(CLASS_NAME, "confirmMessageBox", new Boolean(ret).toString());
		return ret;
	}

	public static boolean questionMessageBox(Shell parent, String message) {
		CTELogger.entering(CLASS_NAME, "questionMessageBox", message); //$NON-NLS-1$
		// Unlike the other boxes, this one records its trace before the dialog opens, so the trace
		// does not wait on the user's answer.
		String msg = m_rm.getString("MessageBox.MSG_INFO_questionMessageBox", message); //$NON-NLS-1$
		CTELogger.trace(MessageBox.class.getName(), "questionMessageBox", msg); //$NON-NLS-1$
		// true means the user chose Yes.
		boolean ret = MessageDialog.openQuestion(parent, MESSAGE_BOX_TITLE, message);
		CTELogger.exiting(CLASS_NAME, "questionMessageBox", new Boolean(ret).toString());
		return ret;
	}
	
	/**
	 * Creates a detailed string from an exception
	 * 
	 * @param exception the exception to process
	 * @return the resulting string
	 */
	public static String getString(Throwable exception) {
		// Check for nested exceptions - chain will extend down to the last nested exception
		ArrayList messages = new ArrayList();
		// Example: collected messages "Connection lost" and "Timeout" join as two lines; a chain
		// with no messages gives an empty string.
		getMessages(exception, messages);
		String string = ""; //$NON-NLS-1$
		for (int i = 0; i < messages.size(); i++) {
			if (i > 0) {
				string += "\n"; //$NON-NLS-1$
			}
			string += messages.get(i);
		}
		return string;
	}

	/**
	 * Adds this exception's message first, then recurses. A WvcmException contributes each nested
	 * exception in array order and its getCause is not followed, while any other throwable follows
	 * getCause. StpException uses getMessage and all others use getLocalizedMessage; null messages
	 * are skipped.
	 */
	private static void getMessages(Throwable exception, ArrayList messages) { 
		if (exception instanceof StpException) {
			if (exception.getMessage() != null) {
				messages.add(exception.getMessage());
			}
		} else {
			if (exception.getLocalizedMessage() != null) {
				messages.add(exception.getLocalizedMessage());
			}
		}
		// Check for nested exceptions - chain will extend down to the last nested exception
		if (exception instanceof WvcmException) {
			WvcmException wvcmException = (WvcmException)exception; 
			if (wvcmException.getNestedExceptions() != null &&wvcmException.getNestedExceptions().length > 0) {
				Throwable[] nestedExceptions = wvcmException.getNestedExceptions(); 
				for (int i = 0; i < nestedExceptions.length; i++) {
					getMessages(nestedExceptions[i], messages);
				}
			}		
		} else if (exception.getCause() != null) {
			getMessages(exception.getCause(), messages);
		}
	}

	/**
	 * Private so the class is used only through its static methods.
	 */
	private MessageBox() {
	}

	/**
	 * Static fields initialize in textual order, so m_rm must stay above MESSAGE_BOX_TITLE, which
	 * reads it.
	 */
	private static final ResourceManager m_rm = ResourceManager
			.getManager(MessageBox.class);
	/**
	 * The title pattern takes Product.NAME as its single argument.
	 */
	private static final String MESSAGE_BOX_TITLE = m_rm.getString("MessageBox.MessageBox.title", Product.NAME); //$NON-NLS-1$
	
	private static final String CLASS_NAME = MessageBox.class.getName();
}
