package com.ibm.rational.test.lt.recorder.http;

import com.ibm.icu.text.MessageFormat;
import com.ibm.rational.test.lt.recorder.http.appadapters.FirefoxAdapter;
import com.ibm.rational.test.lt.recorder.http.appadapters.InternetExplorerAdapter;
import com.ibm.rational.test.lt.recorder.http.ui.CDCWizardPage;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The main plugin class to be used in the desktop.
 */
public class RecorderHttpPlugin extends AbstractUIPlugin {
	

	/**
	 * The string that identifies the plug-in bundle
	 */
	public static final String IID = "com.ibm.rational.test.lt.recorder.http"; 	//$NON-NLS-1$
	
	/** The store key for the preference RECORDING_PATH */
	public static final String RECORDING_PATH = 
		"rpt_recording_path"; //$NON-NLS-1$

	/** The store key for the preference for the default application adapter  */
	public static final String RECORDER_APP_ADAPTER = 
		"rpt_application_under_test"; //$NON-NLS-1$

	/** The store key for the preference for the default proxy port */
	public static final String PROXY_PORT = 
		"rpt_default_proxy_port"; 			//$NON-NLS-1$
	
	/** The store key for the preference for proxy should use IPv6 */
	public static final String USEIPv6 = 
		"rpt_record_IPv6_switch";			//$NON-NLS-1$

	/** The store key for the preference for IP version */
	public static final String USEIPv6Enable = 
		"rpt_record_IPv6_enable";			//$NON-NLS-1$

	/** The store key for the preference for default code Generator */
	public static final String TEST_GENERATOR = 
		"default_test_generator"; 			//$NON-NLS-1$

	/** Default value for local proxy port */
	public static final String DEFAULT_PORT  ="1080"; 								//$NON-NLS-1$

	//The shared instance.
	private static RecorderHttpPlugin plugin;
	
	//Resource bundle.
	private ResourceBundle resourceBundle;
	
	private static final String HI = "Hi Mom";
	
	/**
	 * The constructor.
	 */
	public RecorderHttpPlugin() {
		super();
		// Set here so getDefault works once the plug-in is constructed; before that it returns
		// null.
		plugin = this;
		try {
			resourceBundle = Platform.getResourceBundle(Platform.getBundle(IID)); 
		} catch (MissingResourceException x) {
			// With no bundle, getResourceString returns keys unchanged.
			resourceBundle = null;
		}
	}

	/* (non-Javadoc)
	 * @see org.eclipse.core.runtime.Plugin#start(org.osgi.framework.BundleContext)
	 */
	public void start(BundleContext context) throws Exception {
		super.start(context);
		
		// CDC page defaults use keys made of the page class name plus a suffix, e.g.
		// CDCWizardPage's full name followed by "CDCPATH".
		IPreferenceStore store = getDefault().getPreferenceStore();
		String defaultPath = "C:\\rpt\\rpt.cert.p12"; //$NON-NLS-1$
		// The OS counts as Windows when its name starts with "win". initializeDefaultPreferences
		// instead compares it to OS_WIN32.
		if( !Platform.getOS().startsWith("win")) //$NON-NLS-1$
		{
			defaultPath = "/tmp/rpt.cert.p12"; //$NON-NLS-1$
		}
		store.setDefault(
				CDCWizardPage.class.getName()+HttpRecorderWizardProvider.CDCPATH, 
				defaultPath);
		
		
		store.setDefault(
				CDCWizardPage.class.getName()+HttpRecorderWizardProvider.CDCPASSWORD, 
				"default"); //$NON-NLS-1$

		store.setDefault(
				CDCWizardPage.class.getName()+"CDCEnabled", //$NON-NLS-1$
				false); 
	}

	/* (non-Javadoc)
	 * @see org.eclipse.core.runtime.Plugin#stop(org.osgi.framework.BundleContext)
	 */
	public void stop(BundleContext context) throws Exception {
		super.stop(context);
	}

	/**
	 * Returns the shared instance.
	 */
	public static RecorderHttpPlugin getDefault() {
		return plugin;
	}

	/**
	 * @param key the string id of the resource to fetch
	 * @return the resource string via the resource bundle
	 */
	public static String getResourceString(String key) {
		ResourceBundle bundle = getDefault().getResourceBundle();
		try {
			// The key itself is returned when there is no bundle or the key is missing.
			return (bundle != null) ? bundle.getString(key) : key;
		} catch (MissingResourceException x) {
			return key;
		}
	}

	/**
	 * @param key the resource to fetch
	 * @param values the arguments for the message
	 * @return the desired string resolved from the resource bundle
	 */
	public static String getResourceString(String key, Object[] values) {
		try {
			String message = getResourceString(key);
			// Values fill placeholders such as {0}. For a missing key the key text itself is
			// formatted.
			message = MessageFormat.format(message, values);
			return message;
		} catch (MissingResourceException x) {
			return key;
		}
	}

	public static String getResourceString(String key, String value) {
		// Shorthand for one value, which fills {0}.
		return getResourceString(key, new Object[] { value });
	}

	/**
	 * Returns the NLS Resource Bundle
	 * @return ResourceBundle
	 */
	public ResourceBundle getResourceBundle() {
		return resourceBundle;
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.ui.plugin.AbstractUIPlugin#initializeDefaultPreferences(org.eclipse.jface.preference.IPreferenceStore)
	 */
	protected void initializeDefaultPreferences(IPreferenceStore store) {
		// sets the default preferences
		String defaultProxy = DEFAULT_PORT;
		
		// Only defaults are set, so stored user values still win. The proxy port defaults to
		// "1080".
		store.setDefault(PROXY_PORT, defaultProxy);

		store.setDefault(TEST_GENERATOR, "com.ibm.rational.test.lt.testgen.LTTestgen"); //$NON-NLS-1$
		
		// Windows defaults to the Internet Explorer adapter, with the path taken from an adapter
		// instance. Other systems default to Firefox, with the path from a static call.
		if( Platform.getOS().equals(Platform.OS_WIN32) ){
			//Set IE adapter id. 
			store.setDefault(
					RECORDER_APP_ADAPTER, 
					"com.ibm.rational.test.lt.recorder.http.appadapters.InternetExplorer");
			
			InternetExplorerAdapter iEAdapter = new InternetExplorerAdapter();
			store.setDefault(RECORDING_PATH, iEAdapter.getDefaultApplicationPath());
			
		}else{
			// Set Firefox adapter id.
			store.setDefault(
					RECORDER_APP_ADAPTER, 
					"com.ibm.rational.test.lt.recorder.http.appadapters.Firefox"); 
			// Set recording path
			new FirefoxAdapter();
			
			store.setDefault(RECORDING_PATH, FirefoxAdapter.getDefaultApplicationPath());
		}
	}
	
}
