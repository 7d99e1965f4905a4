/*
 * Plug-in activator for the recorder bundle. The constructor publishes itself as the static
 * INSTANCE, which the PDLog calls in this bundle pass as their plug-in argument. start and stop
 * store and clear the OSGi BundleContext in a static field read through getContext. It also
 * supplies the two resource bundles used for logging, each loaded by ResourceBundle.getBundle on
 * the first request and cached in a static field for later calls.
 */
package com.ibm.rational.test.rtw.webgui.recorder;

import com.ibm.rational.test.lt.core.logging.ILTPlugin;

import java.util.ResourceBundle;

import org.eclipse.core.runtime.Plugin;
import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

/**
 * The activator class controls the plug-in life cycle for the recorder
 */
public class RecorderActivator extends Plugin implements BundleActivator, ILTPlugin {
    // The plug-in singleton
    public static RecorderActivator INSTANCE;
    
    // The plug-in bundle context
    private static BundleContext context;

    public static final String ID = "com.ibm.rational.test.rtw.webgui.recorder";
    
    
    /**
     * Both caches are null until their getter is first called and are never reset afterwards.
     */
    private static ResourceBundle msgNonTranslatableResourceBundle;
    private static ResourceBundle msgTranslatableResourceBundle;
    
    /**
     * The constructor
     */
    public RecorderActivator() {
        setRecorderActivator(this);
    }

    // Provides the bundle context
    public static BundleContext getContext() {
        // Returns null before start and after stop.
        return context;
    }
    
    // Establishes the bundle context
    static void setBundleContext(BundleContext bContext) {
        context = bContext;
    }
    
    // Establishes the bundle activator
    static void setRecorderActivator(RecorderActivator rActivator) {
        INSTANCE = rActivator;
    }

    /*
     * (non-Javadoc)
     * @see org.osgi.framework.BundleActivator#start(org.osgi.framework.BundleContext)
     */
    public void start(BundleContext bundleContext) throws Exception {
        setBundleContext(bundleContext);
    }

    /*
     * (non-Javadoc)
     * @see org.osgi.framework.BundleActivator#stop(org.osgi.framework.BundleContext)
     */
    public void stop(BundleContext bundleContext) throws Exception {
        // Clearing the context on stop makes later getContext calls return null.
        setBundleContext(null);
    }
    
    @Override
    public ResourceBundle getNonTranslatableResourceBundle() {
        // After the first successful load, the cached bundle is returned without another lookup.
        if (msgNonTranslatableResourceBundle != null) {
            return msgNonTranslatableResourceBundle;
        }
        // If the bundle cannot be found, getBundle throws MissingResourceException and nothing is
        // cached, so the next call tries again.
        return setNonTranslatableResourceBundle(ResourceBundle.getBundle("WebGuiRecorderNonTranslatable")); //$NON-NLS-1$
    }
    
    /**
     * Assigns and returns in one step so the getter can cache and return in a single expression.
     */
    private static ResourceBundle setNonTranslatableResourceBundle(ResourceBundle rBundle) {
        msgNonTranslatableResourceBundle = rBundle;
        return msgNonTranslatableResourceBundle;
    }
    
    private static ResourceBundle setTranslatableResourceBundle(ResourceBundle rBundle) {
        msgTranslatableResourceBundle = rBundle;
        return msgTranslatableResourceBundle;
    }
    
    
    @Override
    public ResourceBundle getTranslatableResourceBundle() {
        if (msgTranslatableResourceBundle != null) {
            return msgTranslatableResourceBundle;
        }
        // Same lazy load and cache as the non-translatable bundle, using a separate field and
        // bundle name.
        return setTranslatableResourceBundle(ResourceBundle.getBundle("WebGuiRecorderTranslatable")); //$NON-NLS-1$
    }


}
