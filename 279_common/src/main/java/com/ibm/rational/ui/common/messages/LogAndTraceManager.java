package com.ibm.rational.ui.common.messages;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.ui.plugin.AbstractUIPlugin;

/**
 * Log and Trace manager.
 * 
 * To print log messages:
 * LogAndTraceManager.log(java.util.logging.Level, String);
 * 
 * To print log formatted messages:
 * LogAndTraceManager.log(java.util.logging.Level, String, Object);
 * 
 * To print log formatted messages with parameters:
 * LogAndTraceManager.log(java.util.logging.Level, String, Object[]);
 * 
 * To print traces (indicates where the log message is thrown):
 * LogAndTraceManager.trace(java.util.logging.Level, String, String, String);
 * 
 * To print traces for formatted messages:
 * LogAndTraceManager.trace(java.util.logging.Level, String, String, String, Object);
 * 
 * To print traces for formatted messages with parameters:
 * LogAndTraceManager.trace(java.util.logging.Level, String, String, String, Object[]);
 * 
 * To print traces for methods and functions:
 * LogAndTraceManager.entering(String, String);
 * LogAndTraceManager.entering(String, String, Object);
 * LogAndTraceManager.exiting(String, String);
 * LogAndTraceManager.exiting(String, String, Object);
 * 
 * To print traces for exception:
 * LogAndTraceManager.exceptionLog(AbstractUIPlugin, String, Throwable);
 */
public class LogAndTraceManager {
	// Disable constructor to avoid instantiating this class
	private LogAndTraceManager() {
	}

	/**
	 * Initializes the Log and Trace Manager
	 */
	public static void init()
	{
		// init() is idempotent: once a logger is held, later calls neither re-fetch it nor print
		// the configuration report again.
		if(m_logger != null)
		{
			return;
		}
		try
		{
			// The logger is registered under LOGGER_NAME with BUNDLE_NAME as its resource bundle,
			// so the msg strings passed to the log, trace and exiting wrappers are resource keys
			// that the logging framework localizes, not literal text.
			m_logger = Logger.getLogger(LOGGER_NAME, BUNDLE_NAME);
		}
		catch (MissingResourceException e)
		{
			e.printStackTrace();
		}
		catch (IllegalArgumentException e)
		{
			e.printStackTrace();
		}

		// The report strings and the exceptionLog keys are read from this same bundle, so every
		// key used in this class must exist in it.
		m_bundle = m_logger.getResourceBundle();
		boolean someTracingEnabled = false;
		// A null level means the logger inherits its level from its parent, so only an explicitly
		// configured level counts as tracing being enabled.
		if(m_logger.getLevel() != null)
		{
			Object[] arguments = {m_logger.getClass().getName(), m_logger.getName(),  m_logger.getLevel().getName()};
			System.out.print(MessageFormat.format(m_bundle.getString("LogAndTraceManager.Logger"), arguments));
			someTracingEnabled = true;
		}
		// Handlers are read from the parent because this logger's records are published through
		// the parent's handlers by default.
		java.util.logging.Logger parent = m_logger.getParent();
		if(parent != null)
		{
			Handler[] handler = parent.getHandlers();
			for(int i = 0; i < handler.length; i++)
			{
				Object[] args = {handler[i].getClass().getName(), handler[i].getLevel().getName()};
				System.out.print(MessageFormat.format(m_bundle.getString("LogAndTraceManager.Parent"), args));
				someTracingEnabled = true;
			}
		}
		// The disabled notice appears only when there is neither an explicit level nor any parent
		// handler.
		if(!someTracingEnabled)
		{
			System.out.print(m_bundle.getString("LogAndTraceManager.Disabled"));
		}
	}

	/**
	 * Is the specified log level loggable
	 * @param level The log level
	 * @return Whether loggable
	 */
	static public boolean isLoggable(Level level)
	{
		// Every wrapper below calls m_logger directly, so init() must have run first; otherwise
		// each call throws a NullPointerException.
		return m_logger.isLoggable(level);
	}

	/**
	 * Sets the log level
	 * @param level The log level
	 */
	static public void setLevel(Level level)
	{
		m_logger.setLevel(level);
	}

	/**
	 * Returns the log level
	 * @return The log level
	 */
	static public Level getLevel()
	{
		return m_logger.getLevel();
	}

	/**
	 * Sends a log message
	 * @param level The log level
	 * @param msg The message
	 */
	static public void log(Level level, String msg)
	{
		m_logger.log(level, msg);
	}

	/**
	 * Sends a formatted log message with one parameter
	 * @param level The log level
	 * @param msg The message
	 * @param param1 The parameter
	 */
	static public void log(Level level, String msg, Object param1)
	{
		m_logger.log(level, msg, param1);
	}

	/**
	 * Sends a formatted log message with many parameters
	 * @param level The log level
	 * @param msg The message
	 * @param params The parameters
	 */
	static public void log(Level level, String msg, Object[] params)
	{
		m_logger.log(level, msg, params);
	}

	/**
	 * Sends a throwable log message
	 * @param level The log level
	 * @param msg The message
	 */
	static public void log(Level level, String msg, Throwable thrown)
	{
		m_logger.log(level, msg, thrown);
	}

	/**
	 * Sends a log message traced from the specified class and method
	 * @param level The log level
	 * @param sourceClass The class from which the log was sent
	 * @param sourceMethod The method from which the log was sent
	 * @param msg The message
	 */
	static public void trace(Level level, String sourceClass, String sourceMethod, String msg)
	{
		m_logger.logp(level, sourceClass, sourceMethod, msg);
	}

	/**
	 * Sends a formatted log message with one parameter traced from the specified class and method
	 * @param level The log level
	 * @param sourceClass The class from which the log was sent
	 * @param sourceMethod The method from which the log was sent
	 * @param msg The message
	 * @param param1 The parameter
	 */
	static public void trace(Level level, String sourceClass, String sourceMethod, String msg, Object param1)
	{
		m_logger.logp(level, sourceClass, sourceMethod, msg, param1);
	}

	/**
	 * Sends a formatted log message with parameters traced from the specified class and method
	 * @param level The log level
	 * @param sourceClass The class from which the log was sent
	 * @param sourceMethod The method from which the log was sent
	 * @param msg The message
	 * @param params The parameters
	 */
	static public void trace(Level level, String sourceClass, String sourceMethod, String msg, Object[] params)
	{
		m_logger.logp(level, sourceClass, sourceMethod, msg, params);
	}

	/**
	 * Sends a throwable log message traced from the specified class and method 
	 * @param level The log level
	 * @param sourceClass The class from which the log was sent
	 * @param sourceMethod The method from which the log was sent
	 * @param msg The message
	 */
	static public void trace(Level level, String sourceClass, String sourceMethod, String msg, Throwable thrown)
	{
		m_logger.logp(level, sourceClass, sourceMethod, msg, thrown);
	}

	/**
	 * @param sourceClass The class from which the log is sent
	 * @param sourceMethod The method in which the log is sent
	 */
	static public void entering(String sourceClass, String sourceMethod)
	{
		m_logger.entering(sourceClass, sourceMethod);
	}

	/**
	 * @param sourceClass The class from which the log is sent
	 * @param sourceMethod The method in which the log is sent
	 * @param param1 The parameter
	 */
	static public void entering(String sourceClass, String sourceMethod, Object param1)
	{
		m_logger.entering(sourceClass, sourceMethod, param1);
	}

	/**
	 * @param sourceClass The class from which the log is sent
	 * @param sourceMethod The method in which the log is sent
	 * @param params The parameters
	 */
	static public void entering(String sourceClass, String sourceMethod, Object[] params)
	{
		m_logger.entering(sourceClass, sourceMethod, params);
	}

	/**
	 * @param sourceClass The class from which the log is sent
	 * @param sourceMethod The method in which the log is sent
	 */
	static public void exiting(String sourceClass, String sourceMethod)
	{
		m_logger.exiting(sourceClass, sourceMethod);
	}

	/**
	 * @param sourceClass The class from which the log is sent
	 * @param sourceMethod The method in which the log is sent
	 * @param result The result object
	 */
	static public void exiting(String sourceClass, String sourceMethod, Object result)
	{
		m_logger.exiting(sourceClass, sourceMethod, result);
	}

	/**
	 * Logs an exception to the plug-in log (if a plug-in is given) and to the logger.
	 * @param plugin The plug-in whose log receives the error status, may be null
	 * @param msg The resource key of the message, or null/empty to use the exception's message
	 * @param exception The exception
	 */
	static public void exceptionLog(AbstractUIPlugin plugin, String msg, Throwable exception)
	{
		// A non-empty msg is treated as a bundle key; ResourceBundle.getString throws
		// MissingResourceException if the key is absent.
		if (null != msg && 0 != msg.length())
		{
			msg = m_bundle.getString(msg);
		}
		else
		{
			msg = exception.getLocalizedMessage();
		}
		// The exception's localized message may be null or empty, so a fixed bundle text is the
		// last fallback and the status message is never empty.
		if (null == msg || 0 == msg.length())
		{
			msg = m_bundle.getString("LogAndTraceManager.exceptionLog.NoMessage"); //$NON-NLS-1$
		}
		// This traces the resolved text at FINER, which is the only place the logger sees it; the
		// SEVERE record below always uses a fixed key.
		entering(CLASS_NAME, "exceptionLog", msg); //$NON-NLS-1$

		if (null != plugin)
		{
			// The status is tagged with the plug-in's bundle symbolic name as its plug-in id, with
			// code 0, and keeps the exception for the plug-in log.
			IStatus status = new Status(Status.ERROR, plugin.getBundle().getSymbolicName(), 0, msg,
					exception);
			plugin.getLog().log(status);
		}

		// The throwable goes into the SEVERE record with a fixed message key, so the logger gets
		// the stack trace without the resolved msg text.
		log(Level.SEVERE, "LogAndTraceManager.MSG_ERROR_exceptionLog", exception);

		exiting(CLASS_NAME, "exceptionLog"); //$NON-NLS-1$
	}

	private static void test()
	{
		entering(CLASS_NAME, "test");
		// Each level from FINEST to SEVERE is sent once, which shows the threshold the configured
		// level applies.
		trace(Level.FINEST, CLASS_NAME, "test", "LogAndTraceManager.test.test1");
		trace(Level.FINER, CLASS_NAME, "test", "LogAndTraceManager.test.test1");
		trace(Level.FINE, CLASS_NAME, "test", "LogAndTraceManager.test.test1");
		trace(Level.CONFIG, CLASS_NAME, "test", "LogAndTraceManager.test.test1");
		trace(Level.INFO, CLASS_NAME, "test", "LogAndTraceManager.test.test1");
		trace(Level.WARNING, CLASS_NAME, "test", "LogAndTraceManager.test.test1");
		trace(Level.SEVERE, CLASS_NAME, "test", "LogAndTraceManager.test.test1");
		log(Level.FINEST, "LogAndTraceManager.test.test2");
		log(Level.FINER, "LogAndTraceManager.test.test2");
		log(Level.FINE, "LogAndTraceManager.test.test2");
		log(Level.CONFIG, "LogAndTraceManager.test.test2");
		log(Level.INFO, "LogAndTraceManager.test.test2");
		log(Level.WARNING, "LogAndTraceManager.test.test2");
		log(Level.SEVERE, "LogAndTraceManager.test.test2");
		try
		{
			// The null dereference raises a NullPointerException, which is passed with a null msg
			// so exceptionLog falls back to the exception's own message.
			Object x = null;
			x.getClass();
		}
		catch(Exception e)
		{
			exceptionLog(null, null, e);
		}
		exiting(CLASS_NAME, "test");
	}

	/**
	 * This stays null until init() succeeds.
	 */
	static private Logger m_logger = null;
	static private ResourceBundle m_bundle = null;
	static final private String LOGGER_NAME = "uicomponents";
	static final private String BUNDLE_NAME = "com.ibm.rational.ui.common.messages.LogAndTraceManager";
	static final private String CLASS_NAME = LogAndTraceManager.class.getName();
}
