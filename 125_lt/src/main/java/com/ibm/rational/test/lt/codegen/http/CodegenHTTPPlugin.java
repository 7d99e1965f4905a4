package com.ibm.rational.test.lt.codegen.http;

import com.ibm.rational.test.lt.codegen.core.util.LogUtil;

import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Plugin;
import org.osgi.framework.BundleContext;
import org.osgi.framework.Constants;

/**
 * The main plugin class to be used in the desktop.
 */
public final class CodegenHTTPPlugin extends Plugin {
	//The shared instance.
	private static CodegenHTTPPlugin instance;
	
	
	/**
	 * Returns the shared instance.
	 */
	public static CodegenHTTPPlugin getInstance() {
		return instance;
	}

	private static LogUtil codegenLog;


	/**
	 * The constructor.
	 */
	public CodegenHTTPPlugin() {
		// The shared instance is set here, so getInstance returns null until the platform
		// constructs this plugin.
		instance=this;
	}

	public void start(BundleContext context) throws Exception {
		super.start(context);
		// The log is static and keyed by the plug-in's name, so each new start replaces
		// the log that getCodegenLog returns.
		codegenLog=LogUtil.getLogForComponent(Platform.getResourceString(getBundle(), getBundle().getHeaders().get(Constants.BUNDLE_NAME)));
	}
	
	/**
	 * Get the component codegenLog
	 */
	public LogUtil getCodegenLog() {
		return codegenLog;
	}

	/**
	 * Returns the String from the plugin's resource bundle for the specified key.
	 * @param key the resource key
	 * @return the string from the resource bundle
	 */
	public String getResourceString(String key) {
		return Platform.getResourceString(getBundle(), key);
	}
}
