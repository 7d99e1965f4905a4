/*
 * Binds each public static Field key of a log class to the same-named text field of an NLS message
 * class, checks that both classes match and that key names follow the ABCD0000S pattern, then
 * formats entries for those keys. initialiseFields must run before log uses a key, since an
 * unbound key is null. log reads the text through the key, prefixes the code taken from the key's
 * name and passes it to Logger.
 */
package com.ibm.rational.testrt.core.logging;

import com.ibm.rational.testrt.core.common.Log;
import com.ibm.rational.testrt.core.common.LogMSG;
import com.ibm.rational.testrt.core.common.TestRTCoreCommonPlugin;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Hashtable;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Plugin;
import org.eclipse.core.runtime.Status;
import org.eclipse.osgi.util.NLS;

public abstract class AbstractLog 
{
	/**
	 * When the class being bound is Log itself, its keys may not be bound yet, so the LogMSG text
	 * is formatted directly and written as an error status and to standard error.
	 */
	private static void loglog(Class<?> log, Field field, String msg, Object arg1, Object arg2, Throwable t)
	{
		if(log != Log.class)
			log(TestRTCoreCommonPlugin.getDefault(), field, t, arg1, arg2, null);
		else
		{
			msg=NLS.bind(msg, arg1, arg2);
			IStatus status = new Status(IStatus.ERROR, "com.ibm.rational.testrt.core.common", msg, t);
			TestRTCoreCommonPlugin.getDefault().getLog().log(status);
			System.err.println(msg);
		}
	}

	/**
	 * Sets every public static Field-typed member of log to msg's public field of the same name.
	 * When msg lacks that field, the lookup error is reported and the key is set to null.
	 */
	protected static void initialiseFields(Class<?> log, Class<?> msg)
	{
		Field[] fields = log.getFields();
		int requiredModifiers=Modifier.PUBLIC|Modifier.STATIC;
		
		for(Field field : fields)
		{
			int modifiers=field.getModifiers();
			if((modifiers&requiredModifiers)!=requiredModifiers) 
				continue;
			if(field.getType()!=Field.class)
				continue;
			String str_name = field.getName();
			Field msg_field = null;
			try
			{
				msg_field=msg.getField(str_name);
			}
			catch(NoSuchFieldException e)
			{
				loglog(log, Log.TSCR0001E_MISSED_MESSAGE_FOR_LOG_KEY, LogMSG.TSCR0001E_MISSED_MESSAGE_FOR_LOG_KEY, str_name, msg.getName(), null);
			}
			catch(SecurityException x)
			{
				loglog(log, Log.TSCR0002E_SECURITY_ERROR_GETTING_KEY, LogMSG.TSCR0002E_SECURITY_ERROR_GETTING_KEY, str_name, null, x);
			}
			try
			{
				// Runs even after a failed lookup; if set throws, for example on a final field,
				// that is reported as an initialisation error.
				field.set(null, msg_field);
			}
			catch(Exception x)
			{
				loglog(log, Log.TSCR0003E_EXCEPTION_INITIALIZING_KEY, LogMSG.TSCR0003E_EXCEPTION_INITIALIZING_KEY, str_name, null, x);
			}
		}
		
		// Warns about each public static String in msg that has no key in log.
		for(Field field : msg.getFields())
		{
			int modifiers=field.getModifiers();
			if((modifiers&requiredModifiers)!=requiredModifiers) 
				continue;
			if(field.getType()!=String.class)
				continue;
			String field_name = field.getName();
			try
			{
				log.getField(field_name);
			}
			catch(NoSuchFieldException e)
			{
				loglog(log, Log.TSCR0008W_MISSING_MSG_FOR_LOG_KEY, LogMSG.TSCR0008W_MISSING_MSG_FOR_LOG_KEY, field_name, log.getName(), null);
			}
			catch(SecurityException x)
			{
				loglog(log, Log.TSCR0009W_SECURITY_ERROR_CHECKING_KEY, LogMSG.TSCR0009W_SECURITY_ERROR_CHECKING_KEY, field_name, msg.getName(), x);
			}
		}
		// Assert integrity of log fields		
		validateFields(log);
	}
	
	/**
	 * The one-element array carries the flag across calls, so the header is printed only before
	 * the first message; returns count plus one.
	 */
	private static int printMsg(int count, boolean[] printed, Class<?> log, String msg)
	{
		if(!printed[0])
		{
			System.err.println("Checking log file conformity: "+log.getName());
			printed[0]=true;
		}
		System.err.println(msg);
		return count+1;
	}
	
	/**
	 * For TSCR0001E_MISSED_MESSAGE_FOR_LOG_KEY the parts are TSCR, 0001 and E. The first valid id
	 * is the one all others must share, and numbers must be distinct, in the order getFields
	 * returns the fields.
	 */
	private static void validateFields(Class<?> log)
	{
		Hashtable<String,Field> defs = new Hashtable<String,Field>();
		int errors = 0;
		int warns = 0;
		String log_id=null;
		int requiredModifiers=Modifier.PUBLIC|Modifier.STATIC;
		int last_num = -1;
		boolean[] printed = new boolean[1];
		
		for(Field f : log.getFields())
		{
			int m=f.getModifiers();
			if((m&requiredModifiers)!=requiredModifiers) 
				continue;
			if(f.getType()!=Field.class)
				continue;
			String fname = f.getName();
			// Names shorter than ten characters are rejected before substring is called, which
			// needs at least nine.
			if(fname.length()<10)
			{
				errors=printMsg(errors, printed, log, "error: field '"+fname+"' as wrong name format (ABCD0000S followed by optional identifier)");
				continue;
			}
			String id=fname.substring(0, 4);
			String num=fname.substring(4, 8);
			String sev=fname.substring(8, 9);
			if(!Character.isUpperCase(id.charAt(0)) || !Character.isUpperCase(id.charAt(1)) || !Character.isUpperCase(id.charAt(2)) || !Character.isUpperCase(id.charAt(3)))
				errors=printMsg(errors, printed, log, "error: field '"+fname+"' as wrong id '"+id+"' must be 4 uppercase letters");
			else
			{
				if(log_id==null)
					log_id=id;
				else if(!log_id.equals(id))
					errors=printMsg(errors, printed, log, "error: field '"+fname+"' as wrong id '"+id+"' must be '"+log_id+"'");
			}
			try
			{
				int n=Integer.parseInt(num);
				Field adf=defs.get(num);
				if(adf!=null)
					errors=printMsg(errors, printed, log, "error: field '"+fname+"' as same number as field '"+adf.getName()+"'");
				else
					defs.put(num, f);
				// This is only a warning: after 0003, a field numbered 0005 triggers it, and
				// last_num still moves to 5.
				if(last_num>=0 && n!=last_num+1)
					warns=printMsg(warns, printed, log, "warning: field '"+fname+"' number is not previous one +1");
				last_num=n;
			}
			catch(NumberFormatException e)
			{
				errors=printMsg(errors, printed, log, "error: field '"+fname+"' as invalid number.");
			}
			char c=sev.charAt(0);
			if(c!='E' && c!='W' && c!='I')
				errors=printMsg(errors, printed, log, "error: field '"+fname+"' as unknown severity, must be one of 'E', 'W, 'I'");
		}
		if(errors!=0 || warns!=0)
			System.err.println("  "+errors+" errors, "+warns+" warnings founds");
	}

	/**
	 * A non-null args array takes precedence; otherwise both arguments are bound when arg2 is set,
	 * one when only arg1 is, and with neither the text is left unbound.
	 */
	protected static void log(Plugin plugin, Field key, Throwable t, Object arg1, Object arg2, Object[] args) 
	{
		String name=key.getName();
		String id = name.substring(0, 4);
		String num = name.substring(4, 8);
		String sev = name.substring(8, 9);
		String msg = null;
		try
		{
			msg = (String)key.get(null);
			if(args!=null)
				msg = NLS.bind(msg, args);
			else if(arg2!=null)
				msg = NLS.bind(msg, arg1,arg2);
			else if(arg1!=null)
				msg = NLS.bind(msg, arg1);
		}
		catch(IllegalAccessException x)
		{
			x.printStackTrace();
		}
		// A key TSCR0001E with text x gives TSCR0001E x; if reading the text failed, the word null
		// follows the code.
		msg="" + id + num + sev + " "+msg;
		Logger.log(plugin, id, num, sev, t, msg);
	}
}
