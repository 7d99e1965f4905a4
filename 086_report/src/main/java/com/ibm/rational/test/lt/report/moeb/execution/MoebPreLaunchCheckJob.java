/*
 * Pre-launch check for mobile runs that creates an execution through the shared ExecutionManager
 * and reports its status, parallel flag and test to run. It does this unless command-line
 * distributed runs for desktop browsers are detected. setLaunchConfiguration should come first: it
 * parses the protocol inputs, which can change the command-line flag and supply the
 * parallel-targets argument. execute() then creates the control that changedTestInfo,
 * getCheckStatus and getCleanUpTask read. The cleanup runnable terminates that execution when the
 * run finishes.
 */
package com.ibm.rational.test.lt.report.moeb.execution;

import com.ibm.rational.test.lt.execution.ui.extensions.IRPTPreLaunchCheckJob_911;
import com.ibm.rational.test.lt.execution.ui.test.rpt.launch.RunTestShortcutConfigurationFacade;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.ExecutionManager;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.MoebExecutionControl;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.hyades.models.common.testprofile.TPFTest;

public class MoebPreLaunchCheckJob implements IRPTPreLaunchCheckJob_911
{
	private MoebExecutionControl control;
	private boolean allowParallelRun;
	/**
	 * True only when both system properties exist when the object is built; setLaunchConfiguration
	 * may recompute it.
	 */
	private boolean isCommandLineDFTEnabledForDesktopBrowsers = 
			System.getProperty("CMDLINE_PORT") != null && System.getProperty("distributed.tests") != null;
	private String propertyParallelArg = "";
	private ILaunchConfiguration configuration;
			

	public String getFeature()
	{
		return "com.ibm.rational.test.lt.feature.mobileweb";
	}

	public void setFeaturesList(Collection<String> featuresList)
	{
		// Parallel runs are allowed only with exactly two features, one of them this one; {this,
		// other} gives true, while three features or two without this one give false.
		allowParallelRun = (featuresList.size()==2 && featuresList.contains(getFeature()));
	}


	public void execute()
	{
		if (!isCommandLineDFTEnabledForDesktopBrowsers)
			control = ExecutionManager.getInstance().createExecution(allowParallelRun, propertyParallelArg, configuration);
	}


	public boolean changedTestInfo()
	{
		if (!isCommandLineDFTEnabledForDesktopBrowsers)
			return control.isParallelRun();
		
		return false;
	}

	
	public TPFTest getTestToRun()
	{
		return ExecutionManager.getInstance().getTestToRun(control);		
	}


	public IStatus getCheckStatus()
	{
		if (!isCommandLineDFTEnabledForDesktopBrowsers)
			return control.getStatus(); 
	 
		return Status.OK_STATUS;
	}


	public String getMessageDialogTitle()
	{
		return Messages.RUN_MESSAGE_DIALOG_TITLE;		
	}

	
	public Runnable getCleanUpTask(Job launchjob)
	{
		// The launch job goes to the manager only when the check severity is OK, INFO or WARNING,
		// all of which sit below ERROR.
		if (!isCommandLineDFTEnabledForDesktopBrowsers && control.getStatus().getSeverity() < IStatus.ERROR)
			ExecutionManager.getInstance().setJob(launchjob, control);
		
		return new Runnable(){
			public void run()
			{
				// Called when execution finished
				if (!isCommandLineDFTEnabledForDesktopBrowsers)
					ExecutionManager.getInstance().terminateExecution(true, control);
			}			
		};
	}


	private void initializeParams(String param) {
		// A null or blank input keeps the constructor flag and the empty parallel argument.
		if (param == null || param.trim().equals("")) {
			return;
		}
		// Entries are ';'-separated key=value pairs, so "a;distributed.tests=1;
		// all.available.targets.in.parallel = yes" yields two trimmed keys. Entries with no '=' or
		// not exactly two parts, such as "k=" or "k=a=b", are dropped.
		String[] arr = param.split(";");
		Map<String,String> map = new HashMap<String,String>();
		for (String c : arr) {
			if (c == null || c.trim().equals(""))
				continue;
			if (c.contains("=")==false)
				continue;
			String[] split = c.split("=");
			if (split.length == 2) {
				String key = split[0].trim();
				String val = split[1].trim();
				map.put(key, val);
			}

		}
		if (map.containsKey("distributed.tests")) {
			// The key's presence alone, whatever its value, recomputes the flag from CMDLINE_PORT;
			// without the key the constructor value stays.
			isCommandLineDFTEnabledForDesktopBrowsers = System.getProperty("CMDLINE_PORT") != null ? true : false;
		}
		// Becomes null when the key is absent, replacing the empty default.
		propertyParallelArg = map.get("all.available.targets.in.parallel");
	}

	public void setLaunchConfiguration(ILaunchConfiguration configuration) {
		this.configuration = configuration;
		String protocolinputs = RunTestShortcutConfigurationFacade.getProtocolInputs(configuration);
		initializeParams(protocolinputs);
	}


}
