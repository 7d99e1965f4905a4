package com.ibm.rational.test.mt.rmtdatamodel;

import com.ibm.rational.test.mt.rmtdatamodel.model.IModelChangeListener;
import com.ibm.rational.test.mt.rmtdatamodel.model.impl.ModelDocument;

import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The plug-in class of the manual test tool's data model; views register here to be told of the
 * model's changes and saves.
 */
public class Activator extends AbstractUIPlugin {
	public static final String PLUGIN_ID = "com.ibm.rational.test.mt.rmtdatamodel"; //$NON-NLS-1$

	private static Activator plugin;

	public Activator() {
		plugin = this;
	}

	public void stop(BundleContext context) throws Exception {
		plugin = null;
		super.stop(context);
	}

	public static Activator getDefault() {
		return plugin;
	}

	public static void addFileSaveListener(IModelChangeListener listener) {
		ModelDocument.addModelChangeListener(listener);
	}

	public static void removeFileSaveListener(IModelChangeListener listener) {
		ModelDocument.removeModelChangeListener(listener);
	}
}
