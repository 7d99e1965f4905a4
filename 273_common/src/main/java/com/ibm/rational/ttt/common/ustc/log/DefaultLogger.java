package com.ibm.rational.ttt.common.ustc.log;

import java.util.MissingResourceException;

import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * Default implementation for {@link ICLogger}
 *
 */
public class DefaultLogger implements ICLogger {

	/**
	 * If the provided plugin parameter is null the exception stack trace is printed to System.err.<br>
	 * If no message is found for the code, no plugin log is available and nothing is logged.
	 * @param  plugin  plugin class
	 * @param  error_code   message key; when it is at least 9 characters long, characters 4 to 7
	 *              give the numeric code and character 8 the severity (E, I or W), for example
	 *              ERUC0000E
	 * @param message_args  arguments replacing the %1, %2, ... patterns of the message
	 * @param  e         the exception to associate, if any
	 */
	public void log(ILogMessageProvider plugin, String error_code, String[] message_args, Throwable e) {
		// With no provider there is no log to write to. Only the throwable's stack trace reaches
		// standard error, and a null throwable leaves nothing at all.
		if (plugin==null){
			if (e!=null){
				e.printStackTrace();
			}
			return;
		}
		// These are the fallback code and severity, used when the key is shorter than 9 characters
		// or its digits do not parse.
		int code = 888;
		int sev = IStatus.ERROR;
		if (error_code.length()>=9){
			// Any letter other than I, W or E at index 8 keeps ERROR.
			switch(error_code.charAt(8)){
				case 'I' : sev = IStatus.INFO; break;
				case 'W' : sev = IStatus.WARNING; break;
				case 'E' : sev = IStatus.ERROR; break;
			}
			try{
				// Characters 4 to 7 hold the code. For example, "RPWY0002E_..." gives code 2, and
				// its 'E' gives ERROR.
				code = Integer.parseInt(error_code.substring(4, 8));
			}catch(NumberFormatException n){
				//keep the default code
			}
		}

		//try to find the message in the resource bundles
		String msg = null;
		String plugin_id = null;
		ILog log = null;
		try{
			msg = plugin.getTranslatableResourceBundle().getString(error_code);
		}catch(MissingResourceException m){
			//ignore
		}
		if (msg==null){
			try{
				// The non-translatable bundle is consulted only when the translatable one lacks
				// the key.
				msg = plugin.getNonTranslatableResourceBundle().getString(error_code);
			}catch(MissingResourceException m){
				//ignore
			}
		}
	
		// The plugin id and log are fetched only for a found message, so an unknown key builds a
		// status that is never logged.
		if (msg!=null){
			plugin_id = plugin.getBundle().getSymbolicName();
			log = plugin.getLog();
		}

		//replace parameters, if any, and log.  
		if (msg==null){
			msg = "";//$NON-NLS-1$  
		}else{
			//resolve param substitution
			if (msg.indexOf('%')>=0){
				msg = substituteArgs(msg, message_args);
			}
		}
		IStatus status = new Status(sev, plugin_id, code, msg, e);
		if (log != null) {
			log.log(status);
		}
	}

	private String substituteArgs(String msg, String[] args) {
		
		if (args == null)
		{
			return msg;
		}
	
		StringBuffer messageBuffer = new StringBuffer( msg );
		for( int i = 0; i < args.length; i++ ) {
			String arg = args[ i ];
			String pattern = "%" + ( i + 1 ); //$NON-NLS-1$
			final int startPatternIndex = messageBuffer.indexOf( pattern );
			// Only the first occurrence of each %n is replaced. A null argument leaves its pattern
			// in the text.
			if (startPatternIndex >= 0 && arg != null)
			{
				final int endPatternIndex = startPatternIndex + pattern.length();
				messageBuffer.replace(startPatternIndex, endPatternIndex, arg);
			}
		}
		return messageBuffer.toString();
	}

	/**
	 * Does nothing.
	 */
	public void log(String error_code, String[] message_args, Throwable e) {
	}

	/**
	 * @param  plugin  plugin log
	 * @param  key   message key
	 */
	public void log(ILogMessageProvider plugin, String key) {
		log(plugin, key, (String[])null, null);
	}


	public void log(ILogMessageProvider plugin, String key, String args) {
		log(plugin, key, new String[]{args}, null);
		
	}

	public void log(ILogMessageProvider plugin, String key, String[] args) {
		log(plugin, key, args, null);
		
	}

	public void log(ILogMessageProvider plugin, String key, Throwable t) {
		log(plugin, key, (String[]) null, t);		
	}

	public void log(ILogMessageProvider plugin, String key, String string,
			Throwable t) {
		log(plugin, key, new String[] { string }, t);
		
	}	
}
