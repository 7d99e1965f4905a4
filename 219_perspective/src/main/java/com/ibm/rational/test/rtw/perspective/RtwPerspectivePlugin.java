package com.ibm.rational.test.rtw.perspective;

import java.util.ResourceBundle;

import org.eclipse.core.runtime.Platform;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

public class RtwPerspectivePlugin extends AbstractUIPlugin {
	//The shared instance.
	private static RtwPerspectivePlugin plugin=null;
	private static ResourceBundle propertiesBundle;
	
	/**
	 * The constructor.
	 */
	public RtwPerspectivePlugin() {
		super();
		// Set in the constructor rather than in start, so getDefault and getID work as soon as the
		// plug-in is instantiated; getID dereferences it directly.
		plugin = this;
	}

	public void start(BundleContext context) throws Exception {
		super.start(context); 
		initializePlugin();
	}

	
	protected void initializePlugin() {
		try {
			propertiesBundle = Platform.getResourceBundle(getBundle());
		} catch (Exception e) {
			// A failed lookup leaves the bundle null; getPluginPropertyString retries the lookup
			// on first use.
			propertiesBundle = null;
		}
	}

	/**
	 * Returns the shared instance.
	 */
	public static RtwPerspectivePlugin getDefault() {
		return plugin;
	}

	public void stop(BundleContext context) throws Exception {
		super.stop(context);
	}

    /**
     * Gets a string from the properties file
     * @param strKey - the key you are trying to find the data for
     * @return the string if found, null if the key or the properties bundle is null
     */
    public String getPluginPropertyString( String strKey ) {
        // Retries the lookup in case initializePlugin could not load the bundle.
        if (propertiesBundle == null)
            propertiesBundle = Platform.getResourceBundle(getBundle()); 
        String strValue = null;
        if( strKey != null && propertiesBundle != null ) {
            // A key absent from the bundle throws MissingResourceException; only a null key or a
            // null bundle yields null.
            strValue = propertiesBundle.getString( strKey );
        }
        return strValue;
    }
   	/**
   	 * @return the symbolic name of this plug-in's bundle
   	 */
   	public static String getID() {
   		return RtwPerspectivePlugin.getDefault().getBundle().getSymbolicName();
   	}
}
