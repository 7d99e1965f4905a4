package com.ibm.rational.testrt.model;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.Plugin;
import org.eclipse.emf.ecore.xmi.XMLResource;
import org.osgi.framework.BundleContext;

/**
 * Plug-in class of the test data model, with the options with which its resources are read and
 * written.
 */
public class Activator extends Plugin {

	public static final String PLUGIN_ID = "com.ibm.rational.testrt.model"; //$NON-NLS-1$

	/** Read: references by id are resolved once the whole file is read. */
	public static final Map<Object, Object> loadOptions = new HashMap<Object, Object>();

	/** Written in UTF-8. */
	public static final Map<Object, Object> saveOptions = new HashMap<Object, Object>();

	static {
		loadOptions.put(XMLResource.OPTION_DEFER_IDREF_RESOLUTION, Boolean.TRUE);
		saveOptions.put(XMLResource.OPTION_ENCODING, "UTF-8"); //$NON-NLS-1$
	}

	private static Activator plugin;

	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		plugin = this;
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		plugin = null;
		super.stop(context);
	}

	public static Activator getDefault() {
		return plugin;
	}
}
