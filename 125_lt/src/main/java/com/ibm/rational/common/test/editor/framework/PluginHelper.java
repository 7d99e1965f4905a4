package com.ibm.rational.common.test.editor.framework;

import java.util.ArrayList;
import java.util.List;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.eclipse.core.runtime.Plugin;

import com.ibm.icu.text.MessageFormat;

/**
 * The strings of a plug-in: looked up in the resource bundles that the plug-in adds to its
 * manager (its own plugin.properties first, then those of the plug-ins it builds on), formatted
 * with their arguments.
 */
public class PluginHelper {

	/** The resource bundles that a plug-in's strings are looked up in, in the order they were added. */
	public static class ResourceBundleManager {

		private final List<ResourceBundle> m_bundles = new ArrayList<ResourceBundle>();

		public void add(ResourceBundle bundle) {
			if (bundle != null && !m_bundles.contains(bundle))
				m_bundles.add(bundle);
		}

		/** @return the string of the key in the first bundle that holds it, or null */
		public String getString(String key) {
			for (ResourceBundle b : m_bundles) {
				try {
					return b.getString(key);
				} catch (MissingResourceException e) {
					// next bundle
				}
			}
			return null;
		}

		public void dispose() {
			m_bundles.clear();
		}
	}

	private final Plugin m_plugin;
	private final ResourceBundleManager m_manager = new ResourceBundleManager();

	public PluginHelper(Plugin plugin) {
		m_plugin = plugin;
	}

	public Plugin getPlugin() {
		return m_plugin;
	}

	public ResourceBundleManager getResourceBundleManager() {
		return m_manager;
	}

	public boolean keyExists(String key) {
		return key != null && m_manager.getString(key) != null;
	}

	/** @return the string of the key, or the key itself when no bundle holds it */
	public String getString(String key) {
		String s = key == null ? null : m_manager.getString(key);
		return s == null ? key : s;
	}

	public String getString(String key, String arg) {
		return getString(key, new String[] { arg });
	}

	/** @return the string of the key with {0}, {1} ... replaced by the arguments */
	public String getString(String key, String[] args) {
		String s = getString(key);
		if (args == null || args.length == 0)
			return s;
		return MessageFormat.format(s, (Object[]) args);
	}
}
