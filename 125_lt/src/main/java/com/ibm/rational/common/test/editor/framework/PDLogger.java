package com.ibm.rational.common.test.editor.framework;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Plugin;
import org.eclipse.core.runtime.Status;

import com.ibm.icu.text.MessageFormat;

/**
 * Logs a component's problems to its plug-in's log by message id: the text of an id such as
 * "E0001_INIT_ERROR" is the entry &lt;prefix&gt;&lt;id&gt; of the component's translatable bundle
 * (&lt;component&gt;Translatable, on the plug-in's class path; its non-translatable one is
 * &lt;component&gt;NonTranslatable), else the plug-in's string of the id, formatted with the
 * arguments.
 */
public class PDLogger {

	private final Plugin m_plugin;
	private final PluginHelper m_helper;
	private final String m_component;
	private final String m_prefix;

	public PDLogger(Plugin plugin, PluginHelper helper, String component, String prefix) {
		m_plugin = plugin;
		m_helper = helper;
		m_component = component;
		m_prefix = prefix;
	}

	/** @return the base name of the component's translatable message bundle */
	public String getTranslatable() {
		return m_component + "Translatable"; //$NON-NLS-1$
	}

	/** @return the base name of the component's non-translatable message bundle */
	public String getNonTranslatable() {
		return m_component + "NonTranslatable"; //$NON-NLS-1$
	}

	/** @return the logged text of the message id: "PREFIXid: text" */
	public String format(String msgId, String[] args) {
		String text;
		try {
			text = ResourceBundle.getBundle(getTranslatable(), Locale.getDefault(), m_plugin.getClass().getClassLoader()).getString(m_prefix + msgId);
			if (args != null && args.length > 0)
				text = MessageFormat.format(text, (Object[]) args);
		} catch (MissingResourceException e) {
			text = m_helper.getString(msgId, args);
		}
		return m_prefix + msgId + ": " + text; //$NON-NLS-1$
	}

	private void log(int severity, String msgId, String[] args, Throwable t) {
		m_plugin.getLog().log(new Status(severity, m_plugin.getBundle().getSymbolicName(), format(msgId, args), t));
	}

	public void logError(String msgId, Throwable t) {
		log(IStatus.ERROR, msgId, null, t);
	}

	public void logError(String msgId, String arg) {
		log(IStatus.ERROR, msgId, new String[] { arg }, null);
	}

	public void logError(String msgId, String arg, Throwable t) {
		log(IStatus.ERROR, msgId, new String[] { arg }, t);
	}

	public void logError(String msgId, String[] args, Throwable t) {
		log(IStatus.ERROR, msgId, args, t);
	}

	public void logWarning(String msgId, String arg) {
		log(IStatus.WARNING, msgId, new String[] { arg }, null);
	}

	public void logWarning(String msgId, String[] args, Throwable t) {
		log(IStatus.WARNING, msgId, args, t);
	}

	public void logInfo(String msgId, String arg) {
		log(IStatus.INFO, msgId, new String[] { arg }, null);
	}

	public void logInfo(String msgId, String[] args) {
		log(IStatus.INFO, msgId, args, null);
	}
}
