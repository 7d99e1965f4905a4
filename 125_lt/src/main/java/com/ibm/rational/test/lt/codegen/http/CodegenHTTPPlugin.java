package com.ibm.rational.test.lt.codegen.http;

import com.ibm.rational.test.lt.codegen.core.util.LogUtil;

import org.eclipse.core.runtime.IPluginDescriptor;
import org.eclipse.core.runtime.Plugin;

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
	public CodegenHTTPPlugin(IPluginDescriptor descriptor) {
		super(descriptor);
		// The shared instance is set here, so getInstance returns null until the platform
		// constructs this plugin.
		instance=this;
		// The log is static and keyed by the descriptor label, so each new construction replaces
		// the log that getCodegenLog returns.
		codegenLog=LogUtil.getLogForComponent(getDescriptor().getLabel());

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
		return getDescriptor().getResourceString(key);
	}
}
