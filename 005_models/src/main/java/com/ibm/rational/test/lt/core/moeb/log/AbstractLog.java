package com.ibm.rational.test.lt.core.moeb.log;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Plugin;
import org.eclipse.core.runtime.Status;
import org.eclipse.osgi.util.NLS;

/**
 * The base of the mobile and web UI logs. A log class holds one public static Field per message,
 * named as its message in the catalog (ABCDEF0000S_NAME: id, number, severity letter E, W or I);
 * initialiseFields points each key at the catalog's field, and log writes the bound message to
 * the plug-in's log with the key's severity.
 */
public abstract class AbstractLog {

	protected static void initialiseFields(Class<?> log, Class<?> msg) {
		int publicStatic = Modifier.PUBLIC | Modifier.STATIC;
		for (Field f : log.getFields()) {
			if ((f.getModifiers() & publicStatic) != publicStatic || f.getType() != Field.class)
				continue;
			try {
				f.set(null, msg.getField(f.getName()));
			} catch (NoSuchFieldException e) {
				System.err.println("Log key " + f.getName() + " has no message in " + msg.getName()); //$NON-NLS-1$ //$NON-NLS-2$
			} catch (IllegalAccessException e) {
				System.err.println("Log key " + f.getName() + " can't be set: " + e); //$NON-NLS-1$ //$NON-NLS-2$
			}
		}
	}

	private static int severity(String key) {
		char s = key.length() > 10 ? key.charAt(10) : 'E';
		return s == 'I' ? IStatus.INFO : s == 'W' ? IStatus.WARNING : IStatus.ERROR;
	}

	/** Logs the message of key, bound with args when given, else with arg1 and arg2. */
	protected static void log(Plugin plugin, Field key, Throwable t, Object arg1, Object arg2, Object[] args) {
		String text;
		String id;
		if (key == null) {
			id = "?"; //$NON-NLS-1$
			text = t == null ? "" : String.valueOf(t); //$NON-NLS-1$
		} else {
			id = key.getName();
			try {
				text = (String) key.get(null);
			} catch (IllegalAccessException e) {
				text = id;
			}
			text = args != null ? NLS.bind(text, args) : NLS.bind(text, arg1, arg2);
		}
		String message = id.substring(0, Math.min(11, id.length())) + ": " + text; //$NON-NLS-1$
		if (plugin == null) {
			System.err.println(message);
			if (t != null)
				t.printStackTrace();
			return;
		}
		plugin.getLog().log(new Status(severity(id), plugin.getBundle().getSymbolicName(), message, t));
	}
}
