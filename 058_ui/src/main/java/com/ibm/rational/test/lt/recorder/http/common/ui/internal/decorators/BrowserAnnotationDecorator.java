/*
 * Manages a browser annotation add-on around a recording session, while subclasses supply the
 * add-on checks and install steps. decorate reads the browserPluginMode preference on every call.
 * When the mode is off, an installed add-on is announced in a dialog and then uninstalled. When it
 * is on, checkBrowserAddon may prompt to install the add-on or reinstall a wrong version, and then
 * the annotation server port and the IDS_ message strings are handed to the add-on. undecorate
 * sets the port to 0 in plugin mode, and dialogs run through Display.syncExec, which blocks until
 * the user closes them.
 */
package com.ibm.rational.test.lt.recorder.http.common.ui.internal.decorators;

import com.ibm.rational.test.lt.recorder.core.extensibility.UnsupportedPropertyException;
import com.ibm.rational.test.lt.recorder.http.common.ui.RecorderHttpCommonUiPlugin;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.MessageDialogWithToggle;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

public abstract class BrowserAnnotationDecorator extends BrowserDecorator {
	
	@Override
	public IStatus decorate() {

		if (hasAddOnSupport()) {

			boolean browserPluginMode = RecorderHttpCommonUiPlugin.getDefault().getPreferenceStore().getBoolean("browserPluginMode"); //$NON-NLS-1$
			
			if (!browserPluginMode) {
				if (isAddOnInstalled()) {
					// The notice is shown and dismissed before the uninstall starts.
					Display.getDefault().syncExec(new Runnable() {
						public void run() {
							notifyUninstallAddOn();
						}
					});
					try {
						uninstallAddOn();
					} catch (Exception e) {
						// An uninstall failure is only logged, and decorate still returns ok.
						getContext().getLog().logError(e);
					}
				}
			} else {
				try {
					// Any exception from the checks, installs or hooks below reaches the catch,
					// which logs it and returns a failure status that carries it.
					IStatus status = checkBrowserAddon();
					if (status.isOK()) {
						if (hasAddOnSupport()) {
							// Checked again because the user may have declined installation;
							// without the add-on, the port and strings are skipped and the result
							// is ok.
							if (isAddOnInstalled()) {
								// getAnnotationServerPort yields -1 when the recorder lacks the
								// property, and that -1 is passed on as the port; a -1 returned by
								// the hook is the failure signal.
								int ret = this.setAnnotationServerPortNumber(getAnnotationServerPort());
								if (ret == -1) {
									return this.koStatus(DecoratorMessages.BROWSER_DECORATION_FAILED);
								}
								ret = setTranslatedBrowserPluginStrings(this.getTranslatedStringList());
								if (ret == -1) {
									return this.koStatus(DecoratorMessages.BROWSER_DECORATION_FAILED);
								}
							}
						}
					}
				} catch (Exception e) {
					getContext().getLog().logError(e);
					return koStatus(DecoratorMessages.BROWSER_DECORATION_FAILED, e);
				}	
			}
		}
		return okStatus();
	}
	
	@Override
	public IStatus undecorate() {
		boolean browserPluginMode = RecorderHttpCommonUiPlugin.getDefault().getPreferenceStore().getBoolean("browserPluginMode"); //$NON-NLS-1$
		
		
		if (browserPluginMode) {
			try {
				// The port is reset to 0 only in plugin mode, and an unsupported property gives a
				// failure status.
				setAnnotationServerPortNumber(0);
			} catch (UnsupportedPropertyException e) {
				return this.koStatus(DecoratorMessages.BROWSER_UNDECORATION_FAILED, e);
			}
		}
		return okStatus();
	}
	
	
	
	/**
	 * Falls back to -1 when the recorder does not support annotationServerPort.
	 */
	private int getAnnotationServerPort() {
		int port = -1;
		try {
			port = (Integer)getContext().getRecorderProperty("annotationServerPort"); //$NON-NLS-1$
		} catch (UnsupportedPropertyException e) {
		}
		return port;
	}
	
	
	private IStatus checkBrowserAddon() throws IOException {
		boolean checkBrowserPluginInstalledPreference = RecorderHttpCommonUiPlugin.getDefault().getPreferenceStore().getBoolean("checkBrowserPlugins"); //$NON-NLS-1$
		// Prompt the user if the plugin is not installed
		if (checkBrowserPluginInstalledPreference && !isAddOnInstalled()) {
			// The one-element array lets the Runnable, which can only capture final locals, hand
			// the answer back to this thread.
			final boolean[] doIt = new boolean[1];
			Display.getDefault().syncExec(new Runnable() {
				public void run() {
					doIt[0] = promptInstallAddOn(getInstallAddOnPrompt());
				}
			});
			// Accepting returns installAddOn's status at once. Declining falls through, and the
			// version check below is then skipped because the add-on is still absent.
			if (doIt[0]) return installAddOn();
		}

		// Install the good version if it's not installed
		if (isAddOnInstalled() && !isCorrectAddOnVersion()) {
			Display.getDefault().syncExec(new Runnable() {
				public void run() {
					notifyBadAddOnVersion(getBadAddOnVersionNotifyMessage());
				}
			});
			uninstallAddOn();
			installAddOn();
		}
		return okStatus();
	}

	private static boolean promptInstallAddOn(String message) {
		Shell shell = null;
		IWorkbenchWindow window = PlatformUI.getWorkbench()
						.getActiveWorkbenchWindow();
		if (window != null) shell = window.getShell();
		MessageDialogWithToggle dialog = MessageDialogWithToggle.openYesNoQuestion(
				shell,
				DecoratorMessages.ADDON_MESSAGE_TITLE, message,
				DecoratorMessages.DONT_CHECK_AGAIN, false, null, null);
		// Stored whatever the answer: ticking the toggle saves false, which turns the prompt off
		// for later runs.
		RecorderHttpCommonUiPlugin.getDefault().getPreferenceStore().setValue("checkBrowserPlugins", !dialog.getToggleState()); //$NON-NLS-1$
		
		if (dialog.getReturnCode() == IDialogConstants.YES_ID)
			return true;
		else
			return false;
	}

	private static void notifyBadAddOnVersion(String msg) {
		Shell shell = null;
		IWorkbenchWindow window = PlatformUI.getWorkbench()
						.getActiveWorkbenchWindow();
		if (window != null)
			shell = window.getShell();
		MessageDialog.openInformation(shell, DecoratorMessages.ADDON_MESSAGE_TITLE, msg);
	}

	private static void notifyUninstallAddOn() {
		Shell shell = null;
		IWorkbenchWindow window = PlatformUI.getWorkbench()
						.getActiveWorkbenchWindow();
		if (window != null)
			shell = window.getShell();
		MessageDialog.openInformation(shell, DecoratorMessages.UNINSTALL_ADDON_MESSAGE_TITLE, DecoratorMessages.UNINSTALL_ADDON_MESSAGE_BODY);
	}	
	
	/**
	 * Collects every public field of DecoratorMessages whose name starts with IDS_, keyed by field
	 * name, so IDS_OK maps to its localized text; get(null) works because the fields are static.
	 */
	private Map<String, String> getTranslatedStringList() throws IllegalArgumentException, IllegalAccessException {
		Map<String, String> ret = new HashMap<String, String>();
		
		Field[] attributes = DecoratorMessages.class.getFields();
		for (Field field : attributes) {
			String name = field.getName();
			if (name.startsWith("IDS_")) {	//$NON-NLS-1$
				String value = (String)field.get(null);
				ret.put(name, value);
			}
		}
		return ret;
	}

	
	
	private String getBadAddOnVersionNotifyMessage() {
		return DecoratorMessages.ADDON_BAD_VERSION;
	}

	
	protected abstract boolean hasAddOnSupport();
	
	protected abstract boolean isAddOnInstalled();
	
	protected abstract boolean isCorrectAddOnVersion() throws IOException;
	
	
	protected abstract IStatus installAddOn() throws IOException;

	protected abstract IStatus uninstallAddOn() throws IOException;
	
	
	protected abstract  String getInstallAddOnPrompt();
	

	
	/**
	 * A return of -1 signals failure to decorate, and any other value counts as success.
	 */
	protected abstract int setAnnotationServerPortNumber(int portValue) throws UnsupportedPropertyException;
	
	protected abstract int setTranslatedBrowserPluginStrings(Map<String, String> list) throws UnsupportedPropertyException;
	

	
}
