/*
 * Eclipse plug-in activator that publishes itself as the shared instance while the bundle is
 * started and supplies log resource bundles to the logging layer. start sets the static instance
 * after the superclass start, then fetches the WSDL store from the container manager and discards
 * the result, so that store is obtained while the plug-in starts. stop clears the instance first.
 * Both bundle getters load lazily and cache the result in a field.
 */
package com.ibm.rational.ttt.common.ustc.core;

import com.ibm.rational.ttt.common.ustc.core.wsdlinfo.BasicWSDLInformationContainerManager;
import com.ibm.rational.ttt.common.ustc.log.ILogMessageProvider;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.eclipse.core.runtime.Plugin;
import org.osgi.framework.BundleContext;

public class Activator extends Plugin implements ILogMessageProvider
{
    // The plug-in ID
    public static final String PLUGIN_ID = "com.ibm.rational.ttt.common.core";
    
    /** The internal non-translatable logging 'bundle prefix' for this plugin. */
    public static final String BUNDLE_PREFIX= "com.ibm.rational.ttt.common.ustc.core";

    // The shared instance
	private static Activator plugin;
	
	/**
	 * The constructor
	 */
	public Activator() {
	}


    /*
     * (non-Javadoc)
     * @see
     * org.eclipse.core.runtime.Plugin#start(org.osgi.framework.BundleContext)
     */
    @Override
    public void start(BundleContext context) throws Exception {
        super.start(context);
        
        // Set only after super.start succeeds, so getDefault returns null before then and after
        // stop.
        plugin = this;
        
        BasicWSDLInformationContainerManager.getInstance().getWsdlStore();        
    }


	/*
	 * (non-Javadoc)
	 * @see org.eclipse.core.runtime.Plugin#stop(org.osgi.framework.BundleContext)
	 */
	public void stop(BundleContext context) throws Exception {
		// Cleared before super.stop, so getDefault returns null while the bundle shuts down.
		plugin = null;
		super.stop(context);
	}

	/**
	 * Returns the shared instance
	 *
	 * @return the shared instance
	 */
	public static Activator getDefault() {
		return plugin;
	}
	
    /**
     * A failed lookup leaves the field null, so the next call tries to load the bundle again.
     */
    private ResourceBundle nonTranslatableResourceBundle= null;
    private ResourceBundle translatableResourceBundle= null;

    /*
     * (non-Javadoc)
     * @see
     * com.ibm.rational.ttt.common.ustc.log.ILogMessageProvider#getNonTranslatableResourceBundle
     * ()
     */
    public ResourceBundle getNonTranslatableResourceBundle()
    {
        if (null == nonTranslatableResourceBundle)
        {
            try
            {
                // The name is built from the runtime class's package plus NonTranslatableLogs; if
                // that bundle is missing, the translatable bundle is returned instead, which may
                // itself be null.
                nonTranslatableResourceBundle = ResourceBundle.getBundle
                    (this.getClass().getPackage().getName() + ".NonTranslatableLogs");
            }
            catch (MissingResourceException missingResourceException)
            {
                nonTranslatableResourceBundle = null;
                return getTranslatableResourceBundle();
            }
        }
        return nonTranslatableResourceBundle;
    }

    /*
     * (non-Javadoc)
     * @see com.ibm.rational.ttt.common.ustc.log.ILogMessageProvider#getTranslatableResourceBundle()
     */
   
    public ResourceBundle getTranslatableResourceBundle()
    {
        if (null == translatableResourceBundle)
        {
            try
            {
                // Unlike the other getter, the name comes from BUNDLE_PREFIX rather than from the
                // runtime class's package.
                translatableResourceBundle = ResourceBundle.getBundle
                    (BUNDLE_PREFIX + ".TranslatableLogs");
            }
            catch (MissingResourceException missingResourceException)
            {
                // Returns null while the bundle does not exist.
                translatableResourceBundle = null;
            }
        }
        return translatableResourceBundle;
    }

	public String getPluginId() {
		
		return PLUGIN_ID;
	}

}
