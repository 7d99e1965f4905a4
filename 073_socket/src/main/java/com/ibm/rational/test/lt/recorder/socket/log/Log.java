package com.ibm.rational.test.lt.recorder.socket.log;

import com.ibm.rational.test.lt.core.logging.ILTPlugin;
import com.ibm.rational.test.lt.core.logging.PDLog;

import java.lang.reflect.Field;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Plugin;
import org.eclipse.core.runtime.Status;

/**
 * Static helpers for tag-based logging and for throwing CoreException.
 */
public class Log {
	/**
	 * Returns the type of message according to the character at index 8 of the tag (Error/Warning/Info).
	 * @param tag
	 * @return The type of message.
	 */
	public static int getLevel(String tag){
		// A null tag, a tag shorter than nine characters, or an unknown ninth character all get
		// the same level as 'E'. For example, "ABCD0001W" has 'W' at index 8 and gives 49.
		int type = 69;
		if (tag == null) return type;
		// This check keeps charAt(8) within range.
		if (tag.length() >= 9) {
			switch (tag.charAt(8)) {
			case 'E':
				type = 69;
				break;
			case 'W':
				type = 49;
				break;
			case 'I':
				type = 15;
				break;
			}
		}
		return type;
	}

	public static void log(ILTPlugin plugin, String tag){
		int type = getLevel(tag);
		// PDLog.log is called only when wouldLog accepts the level derived from the tag.
		if (PDLog.INSTANCE.wouldLog(plugin, type)) {
			PDLog.INSTANCE.log(plugin,  tag, type);
		}
	}
	public static void log(ILTPlugin plugin, String tag, String subst){
		// A single substitution is wrapped in a one-element array.
		log(plugin,  tag, new String[] { subst } );
	}
	public static void log(ILTPlugin plugin, String tag, String subst[]) {
		int type = getLevel(tag);
		if (PDLog.INSTANCE.wouldLog(plugin, type)) {
			PDLog.INSTANCE.log(plugin,  tag, type, subst);
		}
	}
	public static void log(ILTPlugin plugin, String tag, Throwable th) {
		int type = getLevel(tag);
		if (PDLog.INSTANCE.wouldLog(plugin, type)) {
			PDLog.INSTANCE.log(plugin, tag, type, th);
		}
	}
	public static void log(ILTPlugin plugin, String tag, String subst, Throwable th){
		log(plugin, tag, new String [] {subst}, th);
	}
	public static void log(ILTPlugin plugin, String tag, String subst[], Throwable th) {
		int type = getLevel(tag);
		// The stack trace always goes to standard error, even when wouldLog rejects the level. A
		// null th throws NullPointerException here.
		th.printStackTrace();
		if (PDLog.INSTANCE.wouldLog(plugin, type)) {
			PDLog.INSTANCE.log(plugin, tag, type, subst, th);
		}
	}
	
	/**
	 * Throws an Exception with a given message.
	 * @param plugin Plugin that throws the exception.
	 * @param message The message of the Exception.
	 * @throws CoreException is thrown by this method
	 */
	public static void throwException(Plugin plugin, String message) throws CoreException{
		// A null message becomes "(no message)". The plugin must be non-null because its bundle
		// name becomes the status plugin id.
		IStatus status = new Status( IStatus.ERROR, plugin.getBundle().getSymbolicName(),  0,
				( message!=null )?message:"(no message)", null);
		throw new  CoreException(status);
	}
	/**
	 * Throws an Exception with a given message and a Throwable.
	 * @param plugin Plugin that throws the exception.
	 * @param message The Exception message.
	 * @param exception The exception.
	 * @throws CoreException is thrown by this method
	 */
	public static void throwException (Plugin plugin, String message, Throwable exception) throws CoreException{
		IStatus status = new Status( IStatus.ERROR, plugin.getBundle().getSymbolicName(),  0,
				( message!=null )?message:"(no message)", exception); //$NON-NLS-1$
		throw new  CoreException(status);
	}
	
	/**
	 * Throws an Exception with a given message.
	 * @param status that contains the IStatus.
	 * @throws CoreException is thrown by this method
	 */
	public static void throwException (IStatus status) throws CoreException{
		throw new  CoreException(status);
	}
	
	/**
	 * Set the static variables of a class to their name value.
	 * @param _class Class that will be handled.
	 */
	public static void setTagValues(Class<?> _class){
		// getFields returns only public fields, including inherited ones. Each String field is set
		// to its own name, so a field FOO becomes "FOO". Final fields and instance fields fail in
		// set, get their stack trace printed, and keep their value.
		Field fs[] = _class.getFields();
		for(Field f :fs){
			if(String.class.equals(f.getType())){
				try {
					f.set(_class, f.getName());
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
