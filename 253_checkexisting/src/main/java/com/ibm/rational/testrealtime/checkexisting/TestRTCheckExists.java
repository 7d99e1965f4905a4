/*
 * Decides whether installation may go ahead. During a prerequisite check of an install job on
 * win32, it reads a version value from the registry. If a value is found, it records that in a
 * field and returns an error status carrying the localized text. In every other case it returns
 * OK.
 */
package com.ibm.rational.testrealtime.checkexisting;

import com.ibm.cic.agent.core.api.IAgent;
import com.ibm.cic.agent.core.api.IAgentJob;
import com.ibm.cic.agent.core.commonNativeInstallAdapter.api.IPlatformOperationsProvider;
import com.ibm.cic.agent.core.commonNativeInstallAdapter.api.PlatformOperationsProvider;
import com.ibm.cic.common.core.model.ISelectionExpression;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;

public class TestRTCheckExists implements ISelectionExpression {
	
	private static final String PLUGIN_ID = "com.ibm.rational.testrealtime.checkexisting"; //$NON-NLS-1$	
	
	/**
	 * Stays true once set, since no path resets it, so later evaluations on the same instance also
	 * return the error.
	 */
	boolean isOldTestRT = false;
	
	public IStatus evaluate(EvaluationContext ctx) {
		IAdaptable adaptable = (IAdaptable) ctx;
		IAgent agent = adaptable.getAdapter(IAgent.class);
		if (!agent.isCheckingPrerequisites()) {
			// no prerequisite check requested, nothing to do
			return Status.OK_STATUS;
		}
		
		if (ctx instanceof IAgentJob){
			IAgentJob job = (IAgentJob) ctx;
			if(job != null) {
				if (job.isInstall() && "win32".equals(Platform.getOS())) { //$NON-NLS-1$
					IPlatformOperationsProvider provider;
					try {
						provider = PlatformOperationsProvider.getProvider();
						// an existing installation leaves a version in its uninstall registry entry
						String regKey = "HKEY_LOCAL_MACHINE\\SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Uninstall\\{FD657A66-CAF7-447F-BAFE-1F4D08EECF01}\\DisplayVersion"; //$NON-NLS-1$
						String val = provider.regRead(regKey);
						// A null or empty value is treated as no earlier installation.
						if (val != null && val.length() > 0) {
							isOldTestRT = true;
						}
					} catch (CoreException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return GenerateStatus(isOldTestRT);
	}
	
	
	private IStatus GenerateStatus(boolean isOld) {
		IStatus status = Status.OK_STATUS;
		
		if (isOld) {
			// Uses code 1 and no exception, and takes its message from the bundle that Messages
			// loads.
			status = new Status(IStatus.ERROR, PLUGIN_ID, 1, Messages.TESTRT_OLD_TEXT, null);
		}
		return status;
	}

}
