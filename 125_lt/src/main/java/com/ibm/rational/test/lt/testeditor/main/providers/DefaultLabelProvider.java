/*
 * Label provider that gives the shared label framework this plugin's image registry and its
 * translated strings.
 */
package com.ibm.rational.test.lt.testeditor.main.providers;

import com.ibm.rational.common.test.editor.framework.extensions.ExtLabelProvider;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;

import org.eclipse.jface.resource.ImageRegistry;

public class DefaultLabelProvider extends ExtLabelProvider {

	protected ImageRegistry getImageRegistry()
	{
		return LoadTestEditorPlugin.getInstance().getImageRegistry();
	}

	/**
	 * All three _T overloads look up the key in the plugin's resource bundle, filling in zero, one
	 * or several arguments.
	 */
	protected String _T(String key, String[] argv) {
		return LoadTestEditorPlugin.getPluginHelper().getString(key, argv);
	}

	protected String _T(String key, String arg) {
		return LoadTestEditorPlugin.getPluginHelper().getString(key, arg);
	}

	protected String _T(String key) {
		return LoadTestEditorPlugin.getPluginHelper().getString(key);
	}

}
