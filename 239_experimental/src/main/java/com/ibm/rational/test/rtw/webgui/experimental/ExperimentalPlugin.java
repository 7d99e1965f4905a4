/*
 * Keeps the plug-in's shared instance, set in start and cleared in stop, and forwards preference
 * changes to listeners registered per property name. Once start adds the plug-in to its preference
 * store, each change reaches propertyChange, which calls the listeners kept for that property in
 * the order they were added. Two resource bundles are loaded on first request and then cached.
 */
package com.ibm.rational.test.rtw.webgui.experimental;

import com.ibm.rational.test.lt.core.logging.ILTPlugin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The main plugin class to be used in the desktop.
 */
public class ExperimentalPlugin extends AbstractUIPlugin implements
		ILTPlugin, IPropertyChangeListener {
	//The shared instance.
	private static ExperimentalPlugin plugin;
	
	public static final String PLUGIN_ID = "com.ibm.rational.test.rtw.webgui.experimental"; //$NON-NLS-1$
	
	/**
	 * Maps a preference property name to its listeners; stays null until the first registration.
	 */
	private Map<String,List<IPropertyChangeListener>> propertyListeners;
	
	/**
	 * The constructor.
	 */
	public ExperimentalPlugin() {
	}

	/**
	 * This method is called upon plug-in activation
	 */
	public void start(BundleContext context) throws Exception {
		super.start(context);
		// Set only after the superclass has started, so getDefault returns null before start and
		// after stop.
		plugin = this;
	    getPreferenceStore().addPropertyChangeListener(this);
	}

    public void propertyChange(PropertyChangeEvent event) {
        if (propertyListeners!=null) {
            // Only listeners registered under exactly this property name are called; events for
            // other properties are ignored.
            List<IPropertyChangeListener> list = propertyListeners.get(event.getProperty());
            if (list==null)
                return;
            for (IPropertyChangeListener listener : list) {
                listener.propertyChange(event);
            }
        }
    }
    
    /**
     * Null arguments are ignored. Registering the same listener twice for one property adds it
     * twice, so it is called twice per event.
     */
    public void registerProperyChangedListener(String property, IPropertyChangeListener listener) {
        if (property==null || listener==null)
            return;
        if (propertyListeners==null) {
            propertyListeners = new HashMap<String,List<IPropertyChangeListener>> ();
        }
        List<IPropertyChangeListener> ls = propertyListeners.get(property);
        if (ls==null) {
            ls = new ArrayList<IPropertyChangeListener> ();
            propertyListeners.put(property,ls);
        }
        ls.add (listener);
    }
    
    public void unregisterProperyChangedListener(String property, IPropertyChangeListener listener) {
        if (propertyListeners==null)
            return;
        List<IPropertyChangeListener> ls = propertyListeners.get(property);
        if (ls==null)
            return;
        // List.remove drops only the first matching entry, so a listener added twice needs two
        // calls to be fully removed.
        ls.remove (listener);
    }
	
	/**
	 * This method is called when the plug-in is stopped
	 */
	public void stop(BundleContext context) throws Exception {
		plugin = null;
		super.stop(context);
	}

	/**
	 * Returns the shared instance.
	 */
	public static ExperimentalPlugin getDefault() {
		return plugin;
	}
	
	static private String EXPERIMENTAL_TRANSLATABLE = "ExperimentalTranslatable"; //$NON-NLS-1$
	static private String EXPERIMENTAL_NON_TRANSLATABLE = "ExperimentalNonTranslatable"; //$NON-NLS-1$
	private ResourceBundle experimentalTranslatable;
	private ResourceBundle experimentalNonTranslatable;
	
	
	public ResourceBundle getTranslatableResourceBundle() {
	    if ( experimentalTranslatable == null ) {
	        // If no bundle with this base name is found, getBundle throws MissingResourceException
	        // and the field stays null, so the next call tries again.
	        experimentalTranslatable = ResourceBundle.getBundle( EXPERIMENTAL_TRANSLATABLE );
	    }
	    return experimentalTranslatable;
	    
	}
	
	public ResourceBundle getNonTranslatableResourceBundle() {
	    if ( experimentalNonTranslatable == null ) {
	        experimentalNonTranslatable = ResourceBundle.getBundle( EXPERIMENTAL_NON_TRANSLATABLE );
	    }
	    return experimentalNonTranslatable;
	    
	}
}
