package com.ibm.rational.test.lt.models.wscore.transport.jetty.impl;

import com.ibm.rational.test.lt.models.wscore.utils.util.UtilsSimpleProperty;

import java.util.List;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The settings of the HTTP/2 (Jetty) client that an HTTP configuration keeps among its various
 * properties: their names, types, default values and labels. The three arrays go by position.
 */
public final class JettyPropertiesTools {

	public static final String[] allTheNames = {
			"JETTY_CLIENT_INPUTBUFFER", //$NON-NLS-1$
			"JETTY_CLIENT_CONNECT_TIMEOUT", //$NON-NLS-1$
			"JETTY_BLOCKING_QUEUE_SIZE", //$NON-NLS-1$
			"JETTY_POOL_MAX_THREAD", //$NON-NLS-1$
			"JETTY_POOL_MIN_THREAD", //$NON-NLS-1$
			"JETTY_CLIENT_MAPPEDBYTES_SIZE", //$NON-NLS-1$
			"JETTY_CLIENT_SESSION_TIMEOUT", //$NON-NLS-1$
			"JETTY_INITIAL_SESSION_REC_WINDOW", //$NON-NLS-1$
			"JETTY_INITIAL_STREAM_REC_WINDOW", //$NON-NLS-1$
			"JETTY_CLIENT_ENABLE_PUSH", //$NON-NLS-1$
	};

	public static final Class<?>[] allTheTyped = {
			Integer.class, Integer.class, Integer.class, Integer.class, Integer.class,
			Integer.class, Integer.class, Integer.class, Integer.class, Boolean.class,
	};

	private static final String[] allTheDefaults = {
			"8192", "15000", "1024", "200", "8", "8192", "30000", "16777216", "8388608", "false", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$ //$NON-NLS-10$
	};

	private static final ResourceBundle LABELS = ResourceBundle.getBundle(JettyPropertiesTools.class.getPackage().getName() + ".JETTYMSG"); //$NON-NLS-1$

	private JettyPropertiesTools() {
	}

	/** The default value of the setting of that name, null for a name that is no such setting. */
	public static String getDefaultValue(String name) {
		for (int i = 0; i < allTheNames.length; i++) {
			if (allTheNames[i].equals(name))
				return allTheDefaults[i];
		}
		return null;
	}

	/** The label of the setting of that name; the name itself when it has none. */
	public static String getTranslatedString(String name) {
		try {
			return LABELS.getString(name);
		} catch (MissingResourceException e) {
			return name;
		}
	}

	/** Whether the list of SimpleProperty holds every setting. */
	public static boolean hasAlreadyALLTheJettyProperties(List<?> properties) {
		for (String name : allTheNames) {
			if (UtilsSimpleProperty.getSimplePropertyObject(properties, name) == null)
				return false;
		}
		return true;
	}
}
