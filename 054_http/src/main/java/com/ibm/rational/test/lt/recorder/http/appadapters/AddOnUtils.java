package com.ibm.rational.test.lt.recorder.http.appadapters;

import com.ibm.rational.test.lt.recorder.http.HttpRecorderExecOptions;
import com.ibm.rational.test.lt.recorder.http.RecorderHttpPlugin;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Map;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.MessageDialogWithToggle;
import org.eclipse.jface.util.Geometry;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Monitor;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

/**
 * Utility class for Internet Explorer or Firefox add-on.
 */
public class AddOnUtils {

	/** Preference label for ignore addon option */
	public final static String PREFERENCE_RECORDER_IGNORE_ADDON =  "RECORDER_IGNORE_ADDON";
	
	/**
	 * Prompt whether or not the user wants to install the add-on
	 * @param pref Key for preference storage
	 * @param message Message to show
	 * @return true if the user accepts to install
	 */
	static boolean promptInstallAddOn(String pref, String message) {
		// With no active workbench window the shell stays null, and JFace opens the dialog without
		// a parent.
		Shell shell = null;
		IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		if (window != null) {
			shell = window.getShell();
		}
		MessageDialogWithToggle dialog = MessageDialogWithToggle.openYesNoQuestion(shell,
				RecorderHttpPlugin.getResourceString("HttpRecorderLaunchWizard.ADDON_MESSAGE_TITLE"), 
				message,
				RecorderHttpPlugin.getResourceString("HttpRecorderLaunchWizard.DONT_CHECK_AGAIN"), 
				false, null, null);
		// The toggle state is stored whichever button was pressed, so ticking the box and
		// answering No still stores true. checkFirefoxAddOn reads this same key to decide whether
		// to prompt again.
		RecorderHttpPlugin.getDefault().getPreferenceStore().setValue(pref, dialog.getToggleState());
		// Any way of closing the dialog other than Yes counts as declining.
		if(dialog.getReturnCode() == IDialogConstants.YES_ID) {
			return true;
		}
		return false;
	}

	/**
	 * Warn about a problem with the add-on.
	 * @param message Message to show
	 */
	static void openInformation(String message) {
		Shell shell = null;
		IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		if (window != null) {
			shell = window.getShell();
		}
		MessageDialog.openInformation(shell, RecorderHttpPlugin.getResourceString("HttpRecorderLaunchWizard.ADDON_MESSAGE_TITLE"),
				message);
	}

	/**
	 * Notify the user of a bad add-on version.
	 */
	static void notifyBadVersion() {
		Shell shell = null;
		IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		if (window != null) {
			shell = window.getShell();
		}
		MessageDialog.openInformation(shell, RecorderHttpPlugin.getResourceString("HttpRecorderLaunchWizard.ADDON_MESSAGE_TITLE"),
				RecorderHttpPlugin.getResourceString("HttpRecorderLaunchWizard.ADDON_BAD_VERSION"));
	}

	/**
	 * Version of the MessageDialog that will be always on top.
	 */
	public static class TopMessageDialog extends MessageDialog
	{
		/**
		 * @param parentShell
		 * @param dialogTitle
		 * @param dialogTitleImage
		 * @param dialogMessage
		 * @param dialogImageType
		 * @param dialogButtonLabels
		 * @param defaultIndex
		 */
		public TopMessageDialog(Shell parentShell, String dialogTitle, Image dialogTitleImage, String dialogMessage, int dialogImageType, String[] dialogButtonLabels, int defaultIndex)
		{
			super(parentShell, dialogTitle, dialogTitleImage, dialogMessage, dialogImageType, dialogButtonLabels, defaultIndex);
			
			// ON_TOP is added to the inherited style so the standard dialog trim is kept.
			setShellStyle(super.getShellStyle() | SWT.ON_TOP);
		}
		
		/**
		 * The inherited placement is replaced. The size is clipped to the client area of the
		 * monitor nearest the dialog's centre, and the dialog is moved to that area's bottom-right
		 * corner. Example: a client area at 0,0 of 1920x1040 and a 400x150 dialog give x=1520,
		 * y=890.
		 */
		protected Rectangle getConstrainedShellBounds(Rectangle preferredSize) {
			Rectangle result = new Rectangle(preferredSize.x,
					preferredSize.y, preferredSize.width,
					preferredSize.height);
			
			// The monitor is picked from the centre of the preferred bounds, before any clipping.
			Monitor mon = getClosestMonitor(getShell().getDisplay(),
					Geometry.centerPoint(result));
			Rectangle bounds = mon.getClientArea();
			
			// Clipping happens before positioning, so x and y never fall left of or above the
			// client area.
			if (result.height > bounds.height) {
				result.height = bounds.height;
			}
			
			if (result.width > bounds.width) {
				result.width = bounds.width;
			}
			
			// Place the dialog in the bottom-right corner of the monitor
			result.x = bounds.x + bounds.width - result.width ;
			result.y = bounds.y + bounds.height - result.height;
			
			return result;
		}
		
		/**
		 * Returns the first monitor whose client area contains the point. Otherwise it returns the
		 * one whose client-area centre is nearest, and on a tie the earlier monitor wins.
		 * monitors[0] is the fallback, so at least one monitor is expected.
		 */
		private static Monitor getClosestMonitor(Display toSearch, Point toFind) {
			int closest = Integer.MAX_VALUE;
			
			Monitor[] monitors = toSearch.getMonitors();
			Monitor result = monitors[0];
			
			for (int idx = 0; idx < monitors.length; idx++) {
				Monitor current = monitors[idx];
				
				Rectangle clientArea = current.getClientArea();
				
				if (clientArea.contains(toFind)) {
					return current;
				}
				
				// Squared distance orders monitors the same way as true distance, without a square
				// root.
				int distance = Geometry.distanceSquared(Geometry
						.centerPoint(clientArea), toFind);
				if (distance < closest) {
					closest = distance;
					result = current;
				}
			}
			
			return result;
		}
	}

	/**
	 * Check if this adapter supports add-on installation.
	 * @param adapterId
	 * @return true if an add-on is required
	 */
	public static boolean hasAddOn(String adapterId) {
		// Only these two adapter ids have add-ons. Any other id, including null, gives false.
		if("com.ibm.rational.test.lt.recorder.http.appadapters.InternetExplorer".equals(adapterId) ||
				FirefoxAdapter.extensionID.equals(adapterId)) {
			return true;
		}
		return false;
	}

	/**
	 * Get the path to the add-on file.
	 * @param name The add-on file name 
	 * @return The file name
	 * @throws IOException
	 */
	public static String getBrowserAddonFilePath(String name) throws IOException {
		// The add-on files live under BrowserPlugins in this bundle. The entry is resolved to a
		// file: URL so an external browser process can open it by path.
		URL fileURL = FileLocator.toFileURL(Platform.getBundle("com.ibm.rational.test.lt.recorder.http").getEntry("/BrowserPlugins/"+name));
		String ret = fileURL.getPath();
		if("win32".equals(Platform.getOS())) {
			// On Windows a file URL path looks like "/C:/x/rpt.xpi". Dropping the leading slash
			// gives "C:/x/rpt.xpi", which Path turns into "C:\x\rpt.xpi".
			if (ret.startsWith("/")) {
				ret = ret.substring(1);
			}
		}
		return (new Path(ret)).toOSString();
	}
	
	/**
	 * Resource string keys passed to the add-on.
	 */
	public static String[] BROWSER_ADDON_RESOURCE_STRINGS = new String[] {
		"IDS_TOOLBAR_NAME",
		"IDS_TOOLBAR_LABEL",
		"IDS_START_TRANSACTION_LABEL",
		"IDS_START_TRANSACTION_TEXT",
		"IDS_COMMENT_LABEL",
		"IDS_COMMENT_TEXT",
		"IDS_PAGE_NAME_LABEL",
		"IDS_PAGE_NAME_TEXT",
		"IDS_CONNECT_ERROR",
		"IDS_RPT_NAME",
		"IDS_SENDING_ERROR",
		"IDS_CLOSING_ERROR",
		"IDS_WINSOCK_ERROR_INIT",
		"IDS_WINSOCK_ERROR_VERSION",
		"IDS_LAUNCH_ERROR",
		"IDS_COMMENT_TOOLTIP",
		"IDS_START_TRANSACTION_TOOLTIP",
		"IDS_STOP_TRANSACTION_TOOLTIP",
		"IDS_PAGE_NAME_TOOLTIP",
		"IDS_SPLIT_OUT_TOOLTIP",
		"IDS_OK",
		"IDS_CANCEL",
		"IDS_TEST_NAME_LABEL",
		"IDS_IGNORE_LABEL",
		"IDS_TEST_NAME_TEXT",
		"IDS_COMMENT_ACTIVITY",
		"IDS_START_TRANSACTION_ACTIVITY",
		"IDS_PAGE_NAME_HTTP_ACTIVITY",
		"IDS_SPLIT_OUT_ACTIVITY",
		"IDS_SPLIT_OUT_LABEL_FIRST",
		"IDS_SPLIT_OUT_LABEL_NEXT"
	};

	/**
	 * Get the environment to pass to the add-on.
	 * @return the environment as "name=value" entries
	 */
	public static String[] getEnvironment() {
		// Runtime.exec uses only the array it is given as the child's environment. The inherited
		// variables are therefore copied here before the extra entries are added.
		Map<String, String> env = System.getenv();
		ArrayList<String> ret = new ArrayList<String>();
		for (Map.Entry<String, String> entry : env.entrySet()) {
			ret.add(entry.getKey() + '=' + entry.getValue());
		}
		// This is the port the add-on uses to reach the annotation recorder, taken from the last
		// annotation recorder port.
		ret.add("RPT_ANNOTATION_SERVER_PORT=" + HttpRecorderExecOptions.getLastAnnotationRecorderPort());
		// Each key is passed under its own name with its resource text as the value.
		for(String s : BROWSER_ADDON_RESOURCE_STRINGS) {
			ret.add(s + '=' + RecorderHttpPlugin.getResourceString(s));
		}
		return ret.toArray(new String[ret.size()]);
	}
}
