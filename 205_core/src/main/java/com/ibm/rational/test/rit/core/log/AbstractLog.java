/*
 * Wires a log key class to a message class by reflection and formats keyed messages.
 * initialiseFields runs from the key class's static block. It points each public static Field key
 * at the same-named public static String in the message class and reports names missing on either
 * side. It then has validateFields check the key names. log later splits a key name into a
 * six-character id, a four-digit number and a one-letter severity, reads the text through the key,
 * binds the arguments and hands the prefixed line to Logger.
 */
package com.ibm.rational.test.rit.core.log;

import com.ibm.rational.test.rit.core.RITCoreActivator;
import com.ibm.rational.test.rit.core.internal.log.Log;
import com.ibm.rational.test.rit.core.internal.log.LogMSG;
import com.ibm.rational.test.rit.core.internal.log.Logger;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Hashtable;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Plugin;
import org.eclipse.core.runtime.Status;
import org.eclipse.osgi.util.NLS;

public abstract class AbstractLog {
	
	/**
	 * Reports setup problems. For a key class other than Log, Log's own keys are already set, so
	 * the normal log path is used. While Log itself is initialising, its keys may still be null,
	 * so the raw LogMSG text is bound here and written straight to the plug-in log and System.err.
	 */
	private static void loglog(Class<?> log, Field field, String msg, Object arg1, Object arg2, Throwable t){
		if(log!=Log.class) {
			log(RITCoreActivator.getDefault(), field, t, arg1, arg2, (Object[]) null);
		} else {
			String ms = NLS.bind(msg, arg1, arg2);
			
			IStatus status = new Status(Status.ERROR, RITCoreActivator.PLUGIN_ID, ms, t);
			
			RITCoreActivator.getDefault().getLog().log(status);
			System.err.println(ms);
		}
	}
	
	/**
	 * 
	 * Initialize all log fields.
	 * 
	 * @param log the log.
	 * @param msg the message.
	 */
	protected static void initialiseFields(Class<?> log, Class<?> msg){
		//initialise all fields of log
		
		Field[] fields=log.getFields();
		int or_field_modifs=Modifier.PUBLIC|Modifier.STATIC;
		for(Field f:fields){
			int m=f.getModifiers();
			if( ((m & or_field_modifs) == or_field_modifs) && f.getType()==Field.class){
				String str_name=f.getName();
				
				// Stays null when the lookup fails, so the key is then set to null.
				Field msg_field=null;
				try {
					msg_field = msg.getField(str_name);
				} catch (NoSuchFieldException e) {
					loglog(log,Log.RRITCR0001E_MISSED_MESSAGE_FOR_LOG_KEY,
							LogMSG.RRITCR0001E_MISSED_MESSAGE_FOR_LOG_KEY,str_name,msg.getName(),null);
				} catch (SecurityException x){
					loglog(log,Log.RRITCR0002E_SECURITY_ERROR_GETTING_KEY,
							LogMSG.RRITCR0002E_SECURITY_ERROR_GETTING_KEY,str_name,null,x);
				}
				try {
					f.set(null, msg_field);
				} catch (Exception x) {
					loglog(log,Log.RRITCR0003E_EXCEPTION_INITIALIZING_KEY,
							LogMSG.RRITCR0003E_EXCEPTION_INITIALIZING_KEY,str_name,null,x);
				}
			}
		}

		// Reverse check: every message text must have a key in the log class.
		fields=msg.getFields();
		or_field_modifs=Modifier.PUBLIC|Modifier.STATIC;
		for(Field f:fields){
			int m=f.getModifiers();
			if( ((m&or_field_modifs)==or_field_modifs) && f.getType()==String.class){
				String field_name=f.getName();
				
				try {
					log.getField(field_name);
				} catch (NoSuchFieldException e) {
					loglog(log,Log.RRITCR0008W_MISSING_MSG_FOR_LOG_KEY,
							LogMSG.RRITCR0008W_MISSING_MSG_FOR_LOG_KEY,field_name,log.getName(),null);
				} catch (SecurityException x){
					loglog(log,Log.RRITCR0009W_SECURITY_ERROR_CHECKING_KEY,
							LogMSG.RRITCR0009W_SECURITY_ERROR_CHECKING_KEY,field_name,msg.getName(),x);
				}
			}
		}
		validateFields(log);
	}

	/**
	 * Counts one problem and prints it. The one-element array carries the header-printed flag back
	 * to the caller, so the header appears once per class.
	 */
	private static int printMsg(int count, boolean msgs[],Class<?> log,String msg) {
		if(!msgs[0]){
			System.err.println("Checking log file conformity: "+log.getName());
			msgs[0]=true;
		}
		System.err.println(msg);
		return count+1;
	}
	
	private static void validateFields(Class<?> log){
		Hashtable<String,Field> defs=new Hashtable<String,Field>();
		int errors=0;
		int warns=0;
		String log_id=null;
		int or_field_modifs=Modifier.PUBLIC|Modifier.STATIC;
		int last_num=-1;
		boolean msg[]=new boolean[1];
		
		Field[] fields=log.getFields();
		for(Field msgf:fields){
			int m=msgf.getModifiers();
			if( ((m & or_field_modifs) == or_field_modifs) && msgf.getType()==Field.class){
				String fname=msgf.getName();
				
				// A name needs 6 id characters, 4 digits, a severity letter and at least one more
				// character.
				if(fname.length()<12){
					errors=printMsg(errors,msg,log,"error: field '"+fname+"' as wrong name format (ABCD0000S followed by optional identifier)");
					
				} else {
					String id=fname.substring(0,6);
					String num=fname.substring(6,10);
					String sev=fname.substring(10,11);
					
					if(Character.isUpperCase(id.charAt(0)) && Character.isUpperCase(id.charAt(1)) && Character.isUpperCase(id.charAt(2)) &&
					   Character.isUpperCase(id.charAt(3)) && Character.isUpperCase(id.charAt(4)) && Character.isUpperCase(id.charAt(5))){
						// The first uppercase id seen becomes the id every later key must share.
						if(log_id==null){
							log_id=id;
						} else if(!log_id.equals(id)){
							errors=printMsg(errors,msg,log,"error: field '"+fname+"' as wrong id '"+id+"' must be '"+log_id+"'");
						}
					} else {
						errors=printMsg(errors,msg,log,"error: field '"+fname+"' as wrong id '"+id+"' must be 4 uppercase letters");
					}
					try {
						int n=Integer.parseInt(num);
						
						// Keys are compared by their four-digit text, so two keys numbered 0001
						// collide.
						Field adf=defs.get(num);
						if(adf!=null){
							errors=printMsg(errors,msg,log,"error: field '"+fname+"' as same number as field '"+adf.getName()+"'");
						} else {
							defs.put(num, msgf);
						}
						last_num=n;
					} catch(NumberFormatException nfe){
						errors=printMsg(errors,msg,log,"error: field '"+fname+"' as invalid number.");
					}
					
					char c=sev.charAt(0);
					if(c!='E' && c!='W' && c!='I'){
						errors=printMsg(errors,msg,log,"error: field '"+fname+"' as unknown severity, must be one of 'E', 'W, 'I'");
					}
					
				}
				
			}
		}
		if(errors!=0 || warns!=0){
			System.err.println("  "+errors+" errors, "+warns+" warnings founds");
		}
	}
	
	
	/**
	 * 
	 * Logs a message with throwable to print with an arbitrary number of arguments.
	 * 
	 * @param plugin the plug in.
	 * @param key the key of the message.
	 * @param t the throwable to be logged.
	 * @param arg1 the first argument of the message.
	 * @param arg2 the sencond argument of the message.
	 * @param args the array of message's arguments.
	 */
	protected static void log(Plugin plugin, Field key, Throwable t, Object arg1, Object arg2, Object[] args) {
		// For RRITCR6004E_CANNOT_CREATE_DIRECTORY this gives id RRITCR, num 6004 and sev E.
		String name = key.getName();
		
		String id   = name.substring(0,6);
		String num = name.substring(6,10);
		String sev  = name.substring(10,11);
		
		String msg=null;
		try {
			msg= (String)key.get(null);
			// An argument array wins over arg1 and arg2. If arg2 is set, both are bound; if only
			// arg1 is set, one is bound; with none, the text is used as is.
			if(args!=null)msg=NLS.bind(msg, args);
			else if(arg2!=null)msg=NLS.bind(msg, arg1, arg2);
			else if(arg1!=null)msg=NLS.bind(msg, arg1);
		} catch (IllegalAccessException x) {
			// On failure msg stays null, and the line carries only the code prefix followed by the
			// text null.
			x.printStackTrace();
		}
		
		msg=id+num+sev+" "+msg;
		Logger.log(plugin,id,num,sev,t,msg);
		
	}
}
