/*
 * Plug-in activator that records itself in a static field when constructed, and lazily loads two
 * resource bundles, one of translatable and one of non-translatable model strings, caching each on
 * the instance after its first lookup.
 */
package com.ibm.rational.test.rtw.se.models.behavior;

import com.ibm.rational.test.lt.core.logging.ILTPlugin;

import java.util.ResourceBundle;

import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

public class SeModelsActivator extends AbstractUIPlugin implements ILTPlugin{

	    // The plug-in ID
	    public static final String PLUGIN_ID = "com.ibm.rational.test.rtw.se.models.behavior"; //$NON-NLS-1$

	    /**
	     * Assigned in the constructor, so getDefault returns null until the platform has created
	     * the activator, and afterwards holds the most recently constructed one.
	     */
	    public static SeModelsActivator INSTANCE;

	    public SeModelsActivator() {
	        super();
	        INSTANCE = this;
	    }

	    @Override
	    public void start(final BundleContext context) throws Exception{
	        super.start(context);
	    }

	    @Override
	    public void stop(final BundleContext context) throws Exception {
	        super.stop(context);
	    }

	    public static SeModelsActivator getDefault() {
	        return INSTANCE;
	    }
	    
	    private static String SEL_MODEL_NON_TRANSLATABLE = "SelModelNonTranslatable";
	    private static String SEL_MODEL_TRANSLATABLE = "SelModelTranslatable";
	    private ResourceBundle selModelTranslatable = null;
	    private ResourceBundle selModelNonTranslatable = null;
	    /**
	     * Looks the bundle up by base name for the default locale; if that lookup throws, the
	     * field stays null and the next call tries again.
	     */
	    public ResourceBundle getTranslatableResourceBundle() {
	    	if (selModelTranslatable == null) selModelTranslatable = ResourceBundle.getBundle(SEL_MODEL_TRANSLATABLE);
	    	return selModelTranslatable;
	    }
	    public ResourceBundle getNonTranslatableResourceBundle() {
	    	if (selModelNonTranslatable == null) selModelNonTranslatable = ResourceBundle.getBundle(SEL_MODEL_NON_TRANSLATABLE);
	    	return selModelNonTranslatable;
	    }
}
