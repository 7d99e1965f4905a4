package com.ibm.rational.ttt.common.ustc.log;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Plugin;
import org.eclipse.core.runtime.Status;

/**
 * For messages and logs that require to use the MessageBundle resource bundles.  
 * The logger is taken from the "logProvider" extension point when the platform
 * is available, otherwise a {@link DefaultLogger} is used.
 */
public class Log{

	/**
	 * Assigned by the static block. setLogger ignores null, so a logger once set cannot be cleared
	 * through it.
	 */
	private static ICLogger logger = null;
	static{
		// Any Throwable falls back to DefaultLogger. This covers absent platform classes, a
		// missing extension point and an extension list with no entries.
		try {
			Class.forName("org.eclipse.core.runtime.Platform"); //$NON-NLS-1$
			
			//now we know there is a plugin registry
            IExtensionPoint point = Platform.getExtensionRegistry().
									getExtensionPoint("com.ibm.rational.ttt.common.core", "logProvider");  //$NON-NLS-1$//$NON-NLS-2$
			IExtension[] extensions = point.getExtensions();

	        // Only the first extension and its first configuration element are used. Any others
	        // are ignored.
	        IConfigurationElement[] elements =  extensions[0].getConfigurationElements();
	        ICLogger logProvider = (ICLogger) elements[0].createExecutableExtension("class"); //$NON-NLS-1$
	        setLogger(logProvider);
		}catch(Throwable t){
			logger = new DefaultLogger();
		}
	}
	
	private Log(){
		
		//this constructor is private to signify that it cannot be instantiated
	}
	

	public static void log(ILogMessageProvider plugin, String key) {
		logger.log(plugin, key);
	}

	public static void log(ILogMessageProvider plugin, String key, String args) {
		logger.log(plugin, key, args);
	}
	
	public static void log(ILogMessageProvider plugin, String key, String[] args) {
		logger.log(plugin, key, args);
	}

	public static void log(ILogMessageProvider plugin, String key, Throwable t) {
		logger.log(plugin, key, t);
	}
	
	public static void log(ILogMessageProvider plugin, String key, String arg,
			Throwable t) {
		// Wrapping the single argument here gives the same result as the logger's String overload.
		logger.log(plugin, key, new String[] { arg },  t);
	}
	
	public static void log(ILogMessageProvider plugin, String key, String[] args, Throwable t) {
		logger.log(plugin, key, args, t);
	}
	
	/**
	 * @param logger  instance of logger
	 */
	protected static void setLogger(ICLogger logger) {
		if(logger != null) {
			Log.logger = logger; 
		}
	}
	

	
	/************************************************************************
	 *                      static  utilities 
	 ***********************************************************************/
	public static void throwException(Plugin plugin, String message) throws CoreException{
		// A null message becomes a fixed placeholder, and the code is always 0. The plugin must
		// not be null.
		IStatus status = new Status(IStatus.ERROR,  plugin.getBundle().getSymbolicName(), 0, message!=null ? message : "(no message)", null);  //$NON-NLS-1$
		throw new CoreException(status);
	}
	

	public static void throwException(Plugin plugin, String message, Throwable exception) throws CoreException{
		IStatus status = new Status(IStatus.ERROR,  plugin.getBundle().getSymbolicName(), 0, message!=null ? message : "(no message)", exception);  //$NON-NLS-1$
		throw new CoreException(status);
	}
	
	public static void throwException(IStatus status) throws CoreException{
		throw new CoreException(status);
	}
	
}
