/*
 * Eclipse UI plugin activator for the scenario editor, kept as a static singleton between start
 * and stop. Starting it also registers a ScenarioModelWalker with SyncPointUtil for scenario test
 * suites. The logging helpers wrap each message in a Status tagged with PLUGIN_ID and write it to
 * the plugin's log. The UI extension registry is built lazily on first request.
 */
package com.ibm.rational.test.scenario.editor.internal;

import com.ibm.rational.test.common.models.behavior.util.SyncPointUtil;
import com.ibm.rational.test.common.schedule.ScenarioTestsuite;
import com.ibm.rational.test.scenario.editor.internal.extensibility.ScenarioUIExtensionRegistry;
import com.ibm.rational.test.scenario.editor.internal.util.ScenarioModelWalker;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

public class ScenarioEditorPlugin extends AbstractUIPlugin
{
	public static final String PLUGIN_ID="com.ibm.rational.test.lt.scenario.editor"; //$NON-NLS-1$

	private static ScenarioEditorPlugin plugin;
	private ScenarioUIExtensionRegistry extensionRegistry;

	@Override
	public void start(BundleContext context) throws Exception
	{
		super.start(context);
		// The singleton is set only after super.start, so getDefault returns null until then;
		// ScenarioImages passes getDefault() to its superclass and relies on this being set.
		plugin = this;
		
		// The walker is keyed by the fully qualified class name of ScenarioTestsuite, not by the
		// class object.
		SyncPointUtil.addModelWalker(ScenarioTestsuite.class.getName(),new ScenarioModelWalker());
	}

	@Override
	public void stop(BundleContext context) throws Exception
	{
		// Cleared before super.stop, so getDefault returns null while and after the bundle stops.
		plugin = null;
		super.stop(context);
	}

	public static ScenarioEditorPlugin getDefault() {
		return plugin;
	}
	
	/**
	 * Builds the error status but does not log it; the caller decides what to do with it.
	 */
	public static IStatus errorStatus(String msg,Throwable t)
	{
		return new Status(IStatus.ERROR,PLUGIN_ID,msg,t);
	}
	
	public void logError(String msg) {
		Status status=new Status(IStatus.ERROR,PLUGIN_ID,msg);
		getLog().log(status);
	}

	public void logError(String msg,Throwable t) {
		Status status=new Status(IStatus.ERROR,PLUGIN_ID,msg,t);
		getLog().log(status);
	}

	public void logError(Throwable t) {
		Status status=new Status(IStatus.ERROR,
								 PLUGIN_ID,
								 "Unexpected exception",  /* No i18n */
								 t);
		getLog().log(status);
	}

	/**
	 * Debug messages are logged at INFO severity, so they appear in the same log as errors and
	 * warnings.
	 */
	public void logDebug(String msg) {
		Status status=new Status(IStatus.INFO,
								 PLUGIN_ID,
								 msg);  
		getLog().log(status);
	}

	public void logWarning(String msg) {
		Status status=new Status(IStatus.WARNING,
								 PLUGIN_ID,
								 msg);  
		getLog().log(status);
	}
	
	public ScenarioUIExtensionRegistry getExtensionRegistry() {
		// Created on the first call and reused after that; stop does not reset it.
		if (extensionRegistry==null) {
			extensionRegistry=new ScenarioUIExtensionRegistry();
		}
		return extensionRegistry;
	}
}
