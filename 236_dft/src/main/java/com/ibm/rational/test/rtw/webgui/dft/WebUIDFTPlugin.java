package com.ibm.rational.test.rtw.webgui.dft;

import com.ibm.rational.test.lt.core.logging.ILTSubComponent;

import java.util.Collections;
import java.util.Enumeration;
import java.util.ResourceBundle;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The data-driven tests plug-in (com.ibm.rational.test.rtw.webgui.dft): its log and error dialog.
 * The messages that it logs are the texts of DFTExecutionMGS, so its message catalog gives each
 * message as it is.
 */
public class WebUIDFTPlugin extends AbstractUIPlugin implements ILTSubComponent {
	public static final String PLUGIN_ID = "com.ibm.rational.test.rtw.webgui.dft"; //$NON-NLS-1$

	private static WebUIDFTPlugin plugin;

	private static final ResourceBundle MESSAGES = new ResourceBundle() {
		protected Object handleGetObject(String key) {
			return key;
		}

		public Enumeration<String> getKeys() {
			return Collections.emptyEnumeration();
		}
	};

	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		plugin = this;
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		plugin = null;
		super.stop(context);
	}

	public static WebUIDFTPlugin getDefault() {
		return plugin;
	}

	public void logError(String message) {
		getLog().log(new Status(IStatus.ERROR, PLUGIN_ID, message));
	}

	/** Shows the error to the user, waiting for it to be closed when wait is true. */
	public static void displayErrorDialog(final String message, boolean wait) {
		Display display = Display.getDefault();
		Runnable open = () -> MessageDialog.openError(display.getActiveShell(), "Error", message); //$NON-NLS-1$
		if (wait)
			display.syncExec(open);
		else
			display.asyncExec(open);
	}

	public ResourceBundle getTranslatableResourceBundle() {
		return MESSAGES;
	}

	public ResourceBundle getNonTranslatableResourceBundle() {
		return MESSAGES;
	}
}
