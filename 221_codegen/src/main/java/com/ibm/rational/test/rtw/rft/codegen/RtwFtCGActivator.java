package com.ibm.rational.test.rtw.rft.codegen;

import com.ibm.rational.test.lt.core.logging.ILTPlugin;

import java.util.ResourceBundle;

import org.osgi.framework.Bundle;
import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

/**
 * OSGi activator that keeps the started instance and its context in static fields, so other
 * classes reach them through static getters.
 */
public class RtwFtCGActivator implements BundleActivator, ILTPlugin {
    private static BundleContext context;
    private static RtwFtCGActivator INSTANCE;
    private static ResourceBundle msgNonTranslatableResourceBundle;
    private static ResourceBundle msgTranslatableResourceBundle;
    
    static BundleContext getContext() {
        return context;
    }

    /**
     * The bundle has been started
     * 
     * @param bundleContext
     */
    @Override
    public void start(BundleContext bundleContext) throws Exception {
        // Both fields are set together, so getCodeGenBundle and getContext refer to the same
        // started bundle.
        setContextnInstance(bundleContext, this);
    }

    /**
     * Sets the Context and Instance for the RftCodeGen Bundle
     * @param bundleContext
     * @param rtwFtCodeGenBundle
     */
    private static void setContextnInstance(BundleContext bundleContext, RtwFtCGActivator rtwFtCodeGenBundle){
        context = bundleContext;
        INSTANCE = rtwFtCodeGenBundle;
    }
    /**
     * The bundle has been stopped
     * 
     * @param bundleContext
     */
    @Override
    public void stop(BundleContext bundleContext) throws Exception {
        // Clearing both on stop makes getCodeGenBundle return null until the bundle is started
        // again.
        setContextnInstance(null, null);
    }

    /**
     * Gets the Non translatable resource bundle
     */
    public ResourceBundle getNonTranslatableResourceBundle() {
        // Loaded once on first use and then reused; later calls never reload it.
        if (msgNonTranslatableResourceBundle != null) {
            return msgNonTranslatableResourceBundle;
        }
        return setNonTranslatableResourceBundle(ResourceBundle
                .getBundle("RtwRftCodeGenNonTranslatable"));
    }
    
    private static ResourceBundle setNonTranslatableResourceBundle(
            ResourceBundle rBundle) {
        msgNonTranslatableResourceBundle = rBundle;
        return msgNonTranslatableResourceBundle;
    }

    private static ResourceBundle setTranslatableResourceBundle(
            ResourceBundle rBundle) {
        msgTranslatableResourceBundle = rBundle;
        return msgTranslatableResourceBundle;
    }

    /**
     * Gets the translatable resource bundle
     */
    public ResourceBundle getTranslatableResourceBundle() {
        if (msgTranslatableResourceBundle != null) {
            return msgTranslatableResourceBundle;

        }
        return setTranslatableResourceBundle(ResourceBundle
                .getBundle("RtwRftCodeGenTranslatable"));
    }

    /**
     * Gets the bundle
     * @return bundle
     */
    public Bundle getBundle() {
        // Uses the context stored by start; after stop that context is null.
        return context.getBundle();
    }

    /**
     * Gets the instance of the Rational FT Code Gen bundle
     * @return rftCgActivator
     */
    public static RtwFtCGActivator getCodeGenBundle() {
        return INSTANCE;
    }
}
