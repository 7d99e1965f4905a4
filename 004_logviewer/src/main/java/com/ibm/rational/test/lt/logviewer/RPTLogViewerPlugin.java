/*
 * Acts as the log viewer plug-in's activator and shared singleton. The constructor publishes
 * itself through getDefault and runs each loader contributed to the core-dependency extension
 * point; stop clears the singleton, so getDefault returns null afterwards. Static helpers look up
 * localized strings, falling back to the key itself, format event timestamps with milliseconds
 * inserted, and show error dialogs on the UI thread. Two log message bundles and the data
 * correlation extension registry are created lazily on first request.
 */
package com.ibm.rational.test.lt.logviewer;

import com.ibm.icu.text.DateFormat;
import com.ibm.rational.test.lt.logviewer.errorlog.ILogMessageHandler;
import com.ibm.rational.test.lt.logviewer.forms.dc.extensibility.TestLogDataCorrelationExtensionRegistry;

import java.text.FieldPosition;
import java.text.MessageFormat;
import java.util.Date;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.hyades.models.common.testprofile.TPFExecutionEvent;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The main plugin class to be used in the desktop.
 */
public class RPTLogViewerPlugin extends AbstractUIPlugin implements ILogMessageHandler.ResourceProvider {
	//The shared instance.
	public static final String PLUGIN_ID = "com.ibm.rational.test.lt.logviewer"; //$NON-NLS-1$
	/**
	 * Set in the constructor and cleared in stop. displayError and RPTLogViewerImages read it
	 * through getDefault, so they need a constructed plugin that has not been stopped.
	 */
	private static RPTLogViewerPlugin plugin;
	//Resource bundle.

	private static ResourceBundle resourceBundle = null;

	/**
	 * Null until first requested, and it stays null after a failed lookup, so the next request
	 * tries again.
	 */
	private ResourceBundle translatableLogBundle = null;
	private ResourceBundle nonTranslatableLogBundle = null;

	private TestLogDataCorrelationExtensionRegistry testLogDcExtensionRegistry;
	
	
	/**
	 * The constructor.
	 */
	public RPTLogViewerPlugin() {
		super();
		plugin = this;
		
		
		// The extension point id is the plugin id plus the suffix, giving
		// com.ibm.rational.test.lt.logviewer.rptcoredependency; with no contributions the loop
		// does nothing.
		IConfigurationElement[] config = Platform.getExtensionRegistry().getConfigurationElementsFor(PLUGIN_ID + "." + ITestLogViewerRPTCoreDependency.EXTENSION_ID);
		for (IConfigurationElement e : config) {
			try {
				// Each contribution names its class in the dependencyLoader attribute. Any failure
				// to create or load one is swallowed, so the remaining contributions still run and
				// construction still completes.
				ITestLogViewerRPTCoreDependency dep = (ITestLogViewerRPTCoreDependency) e.createExecutableExtension("dependencyLoader");
				dep.load();

			} catch (Exception ex) {
				// exception if there is no plugin providing ITestLogViewerRPTCoreDependency
			}
		}

	}

	/**
	 * The dialog is posted with asyncExec, so this can be called from any thread and returns
	 * before the dialog appears.
	 */
	public static void displayError(final String message) {
		Runnable messageRunnable = new Runnable() {

			public void run() {
				String title = RPTLogViewerPlugin.getResourceString("TestLogViewer.ErrorDialogTitle"); //$NON-NLS-1$
				Shell shell = RPTLogViewerPlugin.getDefault().getWorkbench().getActiveWorkbenchWindow().getShell();
				MessageDialog.openError(shell, title, message);
			}
		};

		Display.getDefault().asyncExec(messageRunnable);
	}

	/**
	 * Long date style and long time style, shared by every addMillisToDate call.
	 */
	protected static DateFormat DATE_FORMATTER;
	static {
		DATE_FORMATTER = DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.LONG);
	}

	/**
	 * When addMillis is set, the millisecond part is spliced right after the end of the seconds
	 * field, found through the FieldPosition. For example, a time shown as 10:15:30 AM whose
	 * timestamp ends in 7 ms becomes 10:15:30.007 AM.
	 */
	public static String addMillisToDate(TPFExecutionEvent event, boolean addMillis) {
		Date theDate = new Date(event.getTimestamp());
		FieldPosition dFormat = new FieldPosition(DateFormat.SECOND_FIELD);
		StringBuffer theDateString = new StringBuffer();
		DATE_FORMATTER.format(theDate, theDateString, dFormat);
		if (!addMillis) {
			return theDateString + ""; //$NON-NLS-1$
		}
		int endpos = dFormat.getEndIndex();
		int msecs = (int) (event.getTimestamp() % 1000);
		String ms = ""; //$NON-NLS-1$
		// Pads the milliseconds to three digits: 7 gives .007, 42 gives .042 and 512 gives .512.
		if (msecs < 10) {
			ms = ".00"; //$NON-NLS-1$
		} else if (msecs < 100) {
			ms = ".0"; //$NON-NLS-1$
		} else {
			ms = "."; //$NON-NLS-1$
		}

		return theDateString.substring(0, endpos) + ms + msecs + theDateString.substring(endpos);
	}

	/**
	 * Returns the string from the plugin's resource bundle, or 'key' if not
	 * found.
	 * 
	 * @param key           Lookup string
	 * @return The found string, or 'key' if it is not found.
	 */
	public static String getResourceString(String key) {
		// Loads the bundle lazily on the first call.
		if (resourceBundle == null)
			resourceBundle = Platform.getResourceBundle(Platform.getBundle(PLUGIN_ID));
		try {

			return resourceBundle.getString(key);
		} catch (MissingResourceException e) {
			return key;
		}

	}

	/**
	 * Uses the same lookup as the single-argument form, then fills the pattern with MessageFormat,
	 * e.g. Found {0} with x gives Found x. A missing key returns the key unformatted.
	 */
	public static String getResourceString(String key, Object[] substitutions){
		if (resourceBundle == null)
			resourceBundle = Platform.getResourceBundle(Platform.getBundle(PLUGIN_ID));
		try {
			String str = resourceBundle.getString(key);
			str = MessageFormat.format(str, substitutions);
			return str;
		} catch (MissingResourceException e) {
			return key;
		}

	}
	/**
	 * This method is called upon plug-in activation
	 */
	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
	}

	
	/**
	 * This method is called when the plug-in is stopped
	 */
	@Override
	public void stop(BundleContext context) throws Exception {
		plugin = null;
		super.stop(context);
	}

	/**
	 * Returns the shared instance.
	 */
	public static RPTLogViewerPlugin getDefault() {
		return plugin;
	}

	/**
	 * Resolves the base name through ResourceBundle.getBundle. If the bundle is missing this
	 * returns null.
	 */
	public ResourceBundle getTranslatableResourceBundle() {
		try {
			if (translatableLogBundle == null) {
				translatableLogBundle = ResourceBundle.getBundle("RPTLogViewerPluginTranslatable"); //$NON-NLS-1$
			}
		} catch (MissingResourceException e) {
			translatableLogBundle = null;
		}
		return translatableLogBundle;
	}

	public ResourceBundle getNonTranslatableResourceBundle() {
		try {
			if (nonTranslatableLogBundle == null) {
				nonTranslatableLogBundle = ResourceBundle.getBundle("RPTLogViewerPluginNonTranslatable"); //$NON-NLS-1$
			}
		} catch (MissingResourceException e) {
			nonTranslatableLogBundle = null;
		}
		return nonTranslatableLogBundle;
	}
	
	/**
	 * Created on the first call and reused afterwards.
	 */
	public TestLogDataCorrelationExtensionRegistry getTestLogDataCorrelationExtensionRegistry() {
		if (testLogDcExtensionRegistry == null) {
			testLogDcExtensionRegistry = new TestLogDataCorrelationExtensionRegistry();
		}
		return testLogDcExtensionRegistry;
	}

	
}
