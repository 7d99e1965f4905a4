package com.ibm.rational.test.lt.ui.ws;

import com.ibm.rational.common.test.editor.framework.TestEditorPlugin;
import com.ibm.rational.common.test.editor.framework.extensions.IEditorStateListener;
import com.ibm.rational.test.lt.core.logging.ILTPlugin;

import java.util.ResourceBundle;

import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The plug-in of the web-service editors (com.ibm.rational.test.lt.ui.ws). Its editor state
 * listener takes the listeners of the test editors' states (loaded, saved, unloading), as the test
 * editor plug-in tells them. Its log messages: TranslatableLogs.
 */
public class WSUIPlugin extends AbstractUIPlugin implements ILTPlugin {

	private static WSUIPlugin plugin;

	/** Where the listeners of the test editors' states are added. */
	public static class EditorStateListener {
		public void addListener(IEditorStateListener listener) {
			TestEditorPlugin.getDefault().addEditorListener(listener);
		}

		public void removeListener(IEditorStateListener listener) {
			TestEditorPlugin.getDefault().removeEditorListener(listener);
		}
	}

	private final EditorStateListener editorStateListener = new EditorStateListener();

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

	public static WSUIPlugin getDefault() {
		return plugin;
	}

	public EditorStateListener getEditorStateListener() {
		return editorStateListener;
	}

	public ResourceBundle getTranslatableResourceBundle() {
		return ResourceBundle.getBundle("com.ibm.rational.test.lt.ui.ws.TranslatableLogs"); //$NON-NLS-1$
	}

	public ResourceBundle getNonTranslatableResourceBundle() {
		return getTranslatableResourceBundle();
	}
}
