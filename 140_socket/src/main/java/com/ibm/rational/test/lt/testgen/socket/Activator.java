/*
 * Plug-in activator that publishes the running instance through a static field and lazily loads
 * two log resource bundles for the logging interface it implements. getDefault returns null before
 * start and after stop. Each bundle getter loads its bundle on first call and caches it.
 */
package com.ibm.rational.test.lt.testgen.socket;

import com.ibm.rational.test.lt.core.logging.ILTPlugin;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

public class Activator extends AbstractUIPlugin implements ILTPlugin {

    // The plug-in ID
    public static final String PLUGIN_ID = "com.ibm.rational.test.lt.testgen.socket"; //$NON-NLS-1$
	
    // The shared instance
    private static Activator plugin;

    private ResourceBundle nonTranslatableResourceBundle = null;
    private ResourceBundle translatableResourceBundle = null;
    
    @Override
	public void start(BundleContext context) throws Exception {
        super.start(context);
        // The reference is published only after super.start returns, so getDefault does not hand
        // out a plug-in that is still starting.
        plugin = this;
    }

    @Override
	public void stop(BundleContext context) throws Exception {
        // Cleared before super.stop so the instance is no longer handed out while the plug-in
        // shuts down.
        plugin = null;
        super.stop(context);
    }

    public static Activator getDefault() {
        return plugin;
    }

    public static ImageDescriptor getImageDescriptor(String path) {
        return imageDescriptorFromPlugin(PLUGIN_ID, path);
    }

    @Override
	public ResourceBundle getNonTranslatableResourceBundle() {
        // A missing bundle leaves the field null, so the lookup is retried on every later call and
        // returns null each time.
        if (this.nonTranslatableResourceBundle == null) {
            try {
                this.nonTranslatableResourceBundle = ResourceBundle
                        .getBundle("com.ibm.rational.test.lt.testgen.socket.NonTranslatableLogs"); //$NON-NLS-1$
            } catch (MissingResourceException x) {
                this.nonTranslatableResourceBundle = null;
            }
        }
        return this.nonTranslatableResourceBundle;
    }

    @Override
	public ResourceBundle getTranslatableResourceBundle() {
        if (this.translatableResourceBundle == null) {
            try {
                this.translatableResourceBundle = ResourceBundle
                        .getBundle("com.ibm.rational.test.lt.testgen.socket.TranslatableLogs"); //$NON-NLS-1$
            } catch (MissingResourceException x) {
                this.translatableResourceBundle = null;
            }
        }
        return this.translatableResourceBundle;
    }
}
