/*
 * Acts as the plugin's OSGi activator and as a static access point to the running plugin instance.
 * The framework creates it, and the constructor records it in INSTANCE, which getDefault returns;
 * before that, getDefault yields null. Two resource bundles, one for translatable and one for
 * non-translatable text, are loaded on first request and reused after that.
 */
package com.ibm.rational.test.rtw.se.editor;

import com.ibm.rational.test.lt.core.logging.ILTPlugin;

import java.util.ResourceBundle;

import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * Activator for the plugin. Used to get the Selenium editor bundle resource bundle
 * 
 */
public class SelEditorActivator extends AbstractUIPlugin implements ILTPlugin {
    public static final String PLUGIN_ID = "com.ibm.rational.test.rtw.se.editor"; //$NON-NLS-1$

    public static SelEditorActivator INSTANCE;

    private static String SEL_TRANSLATABLE = "SelEditorTranslatable"; //$NON-NLS-1$

    private static String SEL_NON_TRANSLATABLE = "SelEditorNonTranslatable"; //$NON-NLS-1$

    private ResourceBundle selEditorTranslatable;

    private ResourceBundle selEditorNonTranslatable;

    public SelEditorActivator() {
        super();
        INSTANCE = this;
    }

    public void start(BundleContext context) throws Exception {
        super.start(context);
    }

    public void stop(BundleContext context) throws Exception {
        super.stop(context);
    }

    public static SelEditorActivator getDefault() {
        return INSTANCE;
    }

    public ResourceBundle getTranslatableResourceBundle() {
        if (selEditorTranslatable == null) {
            // ResourceBundle.getBundle throws MissingResourceException when no bundle with this
            // base name exists; the field then stays null, so the next call tries again.
            selEditorTranslatable = ResourceBundle.getBundle(SEL_TRANSLATABLE);
        }
        return selEditorTranslatable;
    }

    public ResourceBundle getNonTranslatableResourceBundle() {
        if (selEditorNonTranslatable == null) {
            selEditorNonTranslatable = ResourceBundle.getBundle(SEL_NON_TRANSLATABLE);
        }
        return selEditorNonTranslatable;
    }

}
