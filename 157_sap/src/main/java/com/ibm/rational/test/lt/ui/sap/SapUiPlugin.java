package com.ibm.rational.test.lt.ui.sap;

import com.ibm.rational.common.test.editor.framework.PluginHelper;
import com.ibm.rational.common.test.editor.framework.TestEditorPlugin;
import com.ibm.rational.test.lt.core.logging.ILTPlugin;
import com.ibm.rational.test.lt.core.sap.LoggerUtil;
import com.ibm.rational.test.lt.core.sap.SapCorePlugin;
import com.ibm.rational.test.lt.core.sap.preferences.SapPreferences;
import com.ibm.rational.test.lt.testeditor.navigation.TargetDescriptorFactory;
import com.ibm.rational.test.lt.ui.sap.testeditor.listeners.TESelectionListener;

import java.util.Hashtable;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.eclipse.core.runtime.Platform;
import org.eclipse.e4.ui.workbench.UIEvents;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.help.IWorkbenchHelpSystem;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;
import org.osgi.service.event.EventConstants;
import org.osgi.service.event.EventHandler;

/**
 * The constructor stores the shared instance, so getDefault, the static lookups and the log
 * methods depend on the framework having constructed this plugin first.
 */
public class SapUiPlugin extends AbstractUIPlugin  implements ILTPlugin {

	public static final String pluginId = "com.ibm.rational.test.lt.ui.sap"; //$NON-NLS-1$
	public static final String pluginCode = "RPSC"; //$NON-NLS-1$
	//The shared instance.
	private static SapUiPlugin plugin;
	private ResourceBundle resourceBundle;
	PluginHelper m_helper = null;
	private SapEditorStateListener editorListener;

	/**
	 * This element holds the non-translated entries for this plugin.
	 */
	private ResourceBundle nonTranslatableResourceBundle;

	/**
	 * This element holds the translated entries for this plugin.
	 */
	private ResourceBundle translatableResourceBundle;

	/**
	 * Return the non-translatable resource bundle allocated by this plugin. If
	 * the bundle has not yet been loaded, it will be loaded in-line by this
	 * method. The non-translatable resource bundle of messages is loaded the
	 * first time getNonTranslatableResourceBundle is invoked
	 * @return the first time called, the non-translatable resource bundle is
	 *         loaded and cached Failing to load the non-translatable resource
	 *         bundle will return NULL Returns the non translatable resource
	 *         bundle or NULL if load failed
	 */
	public ResourceBundle getNonTranslatableResourceBundle() {
		// The bundle is loaded on the first call and then cached. After a failed load the field
		// stays null, so the next call tries again.
		if (nonTranslatableResourceBundle == null) {
			try {
				nonTranslatableResourceBundle = ResourceBundle
				        .getBundle("com.ibm.rational.test.lt.ui.sap.NonTranslatableLogs"); //$NON-NLS-1$ 
			} catch (MissingResourceException x) {
				// fail nicely rather than throwing up an exception to the user.
				nonTranslatableResourceBundle = null;
			}
		}
		return nonTranslatableResourceBundle;
	}

	/**
	 * Return the translatable resource bundle allocated by this plugin. If the
	 * bundle has not yet been loaded, it will be loaded in-line by this method.
	 * The translatable resource bundle of messages is loaded the first time
	 * getTranslatableResourceBundle is invoked
	 * @return the first time called, the translatable resource bundle is loaded
	 *         and cached Failing to load the translatable resource bundle will
	 *         return NULL Return the translatable resource bundle or NULL if
	 *         load was impossible
	 */
	public ResourceBundle getTranslatableResourceBundle() {
		// This uses the same lazy load as above. A missing bundle returns null and is retried on
		// the next call.
		if (translatableResourceBundle == null) {
			try {
				translatableResourceBundle = ResourceBundle
				        .getBundle("com.ibm.rational.test.lt.ui.sap.TranslatableLogs"); //$NON-NLS-1$ 
			} catch (MissingResourceException x) {
				// fail nicely rather than throwing up an exception to the user.
				translatableResourceBundle = null;
			}
		}
		return translatableResourceBundle;
	}


	
	/**
	 * The constructor.
	 */
	public SapUiPlugin()  {
		super();
		plugin = this;
	}

	/**
	 * This method is called upon plug-in activation
	 * @param context
	 * @throws Exception
	 */
	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
	    // Initialize plugin resource bundle
		try {
	      // A missing bundle leaves resourceBundle null, and the single-argument
	      // getKKResourceString then returns the key itself.
	      resourceBundle = Platform.getResourceBundle(getBundle());
		} catch (MissingResourceException e) {
	      resourceBundle = null;
		}
		
		// A repeated start keeps the existing helper and skips every registration below, so
		// nothing is registered twice.
		if( m_helper != null )
			return;		// apparently plugin has been activated already
		
	    // getHelper and the getKKResourceString overloads that take arguments rely on this helper,
	    // and they see null before start reaches this point.
	    m_helper = new PluginHelper(plugin);
	    m_helper.getResourceBundleManager().add(getResourceBundle());

	    sap_target_resolver_ = new SapTargetResolver();
		TargetDescriptorFactory.getINSTANCE().insertTargetResolver(sap_target_resolver_);
		
	    // The preference is read only once at start, so the selection listener is added only if
	    // ShowPDView is set at that moment.
	    // The program starts every plug-in before the workbench: it has no window then to listen to,
	    // so the listener is added on the workbench's display once its start-up is complete.
	    boolean autoShow = SapPreferences.getBoolean("ShowPDView"); //$NON-NLS-1$
	    if (autoShow && PlatformUI.isWorkbenchRunning()) {
	    	TESelectionListener.addListener();
	    } else if (autoShow) {
	    	context.registerService(EventHandler.class, e -> getWorkbench().getDisplay().asyncExec(TESelectionListener::addListener),
	    			new Hashtable<>(Map.of(EventConstants.EVENT_TOPIC, UIEvents.UILifeCycle.APP_STARTUP_COMPLETE)));
	    }
		/**
		 * Register sap editor listener
		 */
		editorListener = new SapEditorStateListener();
		TestEditorPlugin.getInstance().addEditorListener(editorListener);		
	    
	    // Request a license to the core plugin for this UI add-on 
	    SapCorePlugin.requestLicense(this, "com.ibm.rational.test.lt.sap.feature", "7.0.0", true);			
	}

	/**
	 * This method is called when the plug-in is stopped
	 * @param context
	 * @throws Exception
	 */
	@Override
	public void stop(BundleContext context) throws Exception {
		super.stop(context);
	    // The selection listener is removed whether or not start added it.
	    TESelectionListener.removeListener();
	    TestEditorPlugin.getInstance().removeEditorListener(editorListener);
	}

	/**
	 * Returns the shared instance.
	 */
	public static SapUiPlugin getDefault() {
		return plugin;
	}

	public static IWorkbenchHelpSystem getWorkbenchHelpSystem() {
		return getDefault().getWorkbench().getHelpSystem();
	}

	/** The plug-in's string of the key, as getKKResourceString gives it. */
	public static String getResourceString(String key) {
		return getKKResourceString(key);
	}

	/** The plug-in's string of the key with its argument, as getKKResourceString gives it. */
	public static String getResourceString(String key, String arg) {
		return getKKResourceString(key, arg);
	}

	/** The plug-in's string of the key with its arguments, as getKKResourceString gives it. */
	public static String getResourceString(String key, String[] args) {
		return getKKResourceString(key, args);
	}

	/**
	 * This falls back to the key when the bundle is missing or the lookup throws, so it never
	 * throws itself.
	 */
	public static String getKKResourceString(String key) {
		ResourceBundle bundle = getDefault().getResourceBundle();
		try {
			return (bundle != null) ? bundle.getString(key) : key;
		} catch (Exception e) {
			return key;
		}
    }

	/**
	 * Unlike the single-argument form, this goes through the helper, so it works only after start
	 * has created it.
	 */
	public static String getKKResourceString(String key, String arg) {
	    PluginHelper helper = getDefault().getHelper();
	    return helper.getString(key, arg);
	}
 
	public static String getKKResourceString( String key, String[] arg ) {
	    PluginHelper helper = getDefault().getHelper();	    
	    return helper.getString( key, arg );
	}	
	
	public PluginHelper	getHelper(){
		return m_helper;
	}
	
	/**
	 * Returns the plugin's resource bundle, or null if it could not be loaded.
	 */
	public ResourceBundle getResourceBundle() {
		return resourceBundle;
	}
	
	// Logger Utils
	public static void log(String x) {
		// All log overloads pass the shared instance to LoggerUtil, so they depend on the plugin
		// having been constructed.
		LoggerUtil.log(plugin, x);		
	}
	
	public static void log(String x, String s) {
		LoggerUtil.log(plugin, x, s);		
	}
		
	public static void log(String x, String[] arg) {
		LoggerUtil.log(plugin, x, arg);		
	}
	
	public static void log(String x, Throwable t) {
		LoggerUtil.log(plugin, x, t);		
	}
	public static void log(String x, String s, Throwable t) {
		LoggerUtil.log(plugin, x, s, t);		
	}

	public static void log(String x, String[] s, Throwable t) {
		LoggerUtil.log(plugin, x, s, t);
	}
	
	private static SapTargetResolver sap_target_resolver_ = null;
}
