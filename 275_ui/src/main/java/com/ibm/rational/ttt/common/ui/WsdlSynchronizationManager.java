package com.ibm.rational.ttt.common.ui;

import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.Wsdl;
import com.ibm.rational.ttt.common.ui.dialogs.wimport.WImportUtil;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;

/**
 * Keeps the WSDL files of the workspace that were imported from a URL in step with it: each one
 * whose synchronization policy is a period (in milliseconds) is imported again from its URL when
 * the period has passed since its last synchronization, then again after each period.
 */
public class WsdlSynchronizationManager {

	public static final WsdlSynchronizationManager INSTANCE = new WsdlSynchronizationManager();

	/** The job of each WSDL, by the WSDL's key. */
	private final Map<String, Job> jobs = new HashMap<String, Job>();

	/**
	 * Schedules the synchronization of a WSDL.
	 * @param policy the period in milliseconds; none is scheduled when it isn't positive
	 * @param date the time of the last synchronization
	 */
	public synchronized void createJob(final Wsdl wsdl, final long policy, final String url, long date) {
		if (policy <= 0 || url == null) return;
		final String path = wsdl.getResourceProxy().getPortablePath();
		Job job = new Job(WImportUtil.class.getSimpleName() + " " + url) { //$NON-NLS-1$
			@Override
			protected IStatus run(IProgressMonitor monitor) {
				IFile file = ResourcesPlugin.getWorkspace().getRoot().getFile(new Path(path));
				if (!file.isAccessible() || monitor.isCanceled()) {
					return Status.CANCEL_STATUS;
				}
				WImportUtil.updateWSDL(url, policy, file.getParent(), file.getName());
				synchronized (WsdlSynchronizationManager.this) {
					if (monitor.isCanceled()) {
						return Status.CANCEL_STATUS;
					}
					schedule(policy);
				}
				return Status.OK_STATUS;
			}
		};
		job.setSystem(true);
		Job previous = jobs.put(wsdl.getKey(), job);
		if (previous != null) previous.cancel();
		job.schedule(Math.max(0L, date + policy - System.currentTimeMillis()));
	}

	/** Schedules the synchronization of a WSDL anew, after its policy or URL changed. */
	public synchronized void modifyJob(Wsdl wsdl, long policy, String url, long date) {
		Job previous = jobs.remove(wsdl.getKey());
		if (previous != null) previous.cancel();
		createJob(wsdl, policy, url, date);
	}
}
