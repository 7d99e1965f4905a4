package com.ibm.rational.test.mt.keywords.util;

import com.ibm.rational.test.mt.keywords.Activator;
import com.ibm.rational.test.mt.rmtdatamodel.icons.MtUIImages;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.ErrorDialog;

/**
 * Wraps the error dialog so callers don't have to build and log their own
 * Status objects every time.
 */
public class MessageDialog {
	/**
	 * These are formatted when the class is initialized, which loads the message bundles at that
	 * point. A bundle load failure then makes class initialization fail.
	 */
	public static String ERROR_TITLE = Message.fmt("messagedialog.error_title");
	public static String WARNING_TITLE = Message.fmt("messagedialog.warning_title");
	public static String INFO_TITLE = Message.fmt("messagedialog.info_title");
		
	/**
	 * Shows the user an Error Message dialog box, with the icing... also logs the message and stack trace if specified...
	 * @param msg Any specifics to this error beyond the message included...
	 * @param reason Message to include to tell the user what's happening...
	 * @param exc The exception to be searched for messaging and stack info... may be null...
	 * @param logIt If true, logs the error object to the eclipse error log...
	 */
	public static void showError(String msg, String reason, Throwable exc,
			boolean logIt) {
		if (logIt) {
			// The log entry uses msg when given, otherwise reason, with exc attached.
			String logMsg = (msg == null) ? reason : msg;
			MultiStatus logStatus = ServiceabilityPlugin.getDefault().getServiceInfo(logMsg, exc);
			Activator.getDefault().getLog().log(logStatus);
		}
		
		// reason becomes the status text shown under the dialog's msg, and is empty when none is
		// given.
		reason = (reason != null) ? reason : ""; //$NON-NLS-1$
		MultiStatus displayStatus = ServiceabilityPlugin.getDefault().getServiceInfo(reason, exc);
		if (logIt) {
			// Only errors that are logged get this extra child, which carries exc.
			displayStatus.add(new Status(IStatus.ERROR, "com.ibm.rational.test.mt.keywords", IStatus.ERROR, Message.fmt("messagedialog.further_details"), exc));
		}
		ErrorDialog dlg = new ErrorDialog(Activator.getShell(), Message.fmt("messagedialog.error_title"), msg, displayStatus,
				IStatus.INFO | IStatus.WARNING | IStatus.ERROR);
		ErrorDialog.setDefaultImage(MtUIImages.MT_APP_ICON_IMAGE);
		dlg.open();

	}
	
	/**
	 * Method to simply show a warning message on a dialog
	 * @param msg The message to show...
	 */
	public static void showWarning(String msg) {
		Status status = new Status(IStatus.WARNING, "com.ibm.rational.test.mt.keywords", IStatus.OK, msg, null);
		ErrorDialog dlg = new ErrorDialog(Activator.getShell(), Message.fmt("messagedialog.warning_title"), null, status,
				IStatus.INFO | IStatus.WARNING | IStatus.ERROR);
		ErrorDialog.setDefaultImage(MtUIImages.MT_APP_ICON_IMAGE);
		dlg.open();
	}
	
	public static void showInfo(String msg) {
		Status status = new Status(IStatus.INFO, "com.ibm.rational.test.mt.keywords", IStatus.OK, msg, null);
		ErrorDialog dlg = new ErrorDialog(Activator.getShell(), Message.fmt("messagedialog.info_title"), null, status,
				IStatus.INFO | IStatus.WARNING | IStatus.ERROR);
		ErrorDialog.setDefaultImage(MtUIImages.MT_APP_ICON_IMAGE);
		dlg.open();
	}
	
	/**
	 * Displays a question to the user asking msg...
	 * @param msg Question to ask...
	 * @return true if user hit yes; false if user hit no...
	 */
	public static boolean showQuestion(String msg) {
		// This reuses the info title and returns true only when the user chooses Yes.
		return org.eclipse.jface.dialogs.MessageDialog
				.openQuestion(Activator.getShell(), Message
						.fmt("messagedialog.info_title"), msg);
	}

}
