package com.ibm.rational.test.lt.codegen.core.util;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Plugin;
import org.eclipse.core.runtime.Status;

/**
 * The log of a code generation component: messages are read from a plug-in's translations (its
 * plugin.properties) by their key, and logged to that plug-in's log.
 */
public class LogUtil {

	private static final Map<String, LogUtil> logs = new HashMap<String, LogUtil>();

	private final String component;

	private LogUtil(String component) {
		this.component = component;
	}

	/** The log of the component of that name, one for each name. */
	public static synchronized LogUtil getLogForComponent(String component) {
		LogUtil log = logs.get(component);
		if (log == null) {
			log = new LogUtil(component);
			logs.put(component, log);
		}
		return log;
	}

	public String getComponent() {
		return component;
	}

	/**
	 * The message of that key from the plug-in's translations, its {0}, {1} ... replaced by the
	 * arguments; the key itself when the plug-in has no such message. Severities are those of the
	 * problem determination log (69: an error, 49: a warning, 19: information).
	 */
	public String prepareMessage(Plugin plugin, String key, int severity, String[] args) {
		String text = plugin == null ? key : Platform.getResourceString(plugin.getBundle(), "%" + key); //$NON-NLS-1$
		if (text == null || text.equals("%" + key) || text.equals(key)) //$NON-NLS-1$
			text = key;
		return args == null || args.length == 0 ? text : MessageFormat.format(text, (Object[]) args);
	}

	/** Logs the message of that key to the plug-in's log, at the status of its severity. */
	public void log(Plugin plugin, String key, int severity, String[] args, Throwable error) {
		String message = prepareMessage(plugin, key, severity, args);
		int status = severity >= 69 ? IStatus.ERROR : severity >= 49 ? IStatus.WARNING : IStatus.INFO;
		ILog log = plugin == null ? null : plugin.getLog();
		if (log != null)
			log.log(new Status(status, plugin.getBundle().getSymbolicName(), component + ": " + message, error)); //$NON-NLS-1$
	}
}
