/*
 * Runs a background job that upgrades, one at a time, every test resource that carries the UPGRADE
 * mark, and schedules a new job when it ends if such resources remain. After start registers this
 * object as a listener, each workspace change event either schedules the job if marked resources
 * exist or, if none remain, asks the running job to cancel the resource it is upgrading once that
 * resource has lost its mark. For each resource the job holds the resource's upgrade rule, runs
 * the upgrade inside a workspace operation, and then marks the resource DO_NOT_UPGRADE or IGNORE
 * so it is not picked again. currentJob is shared under the upgrader's lock: the job clears it and
 * calls notifyAll when it finishes, and stop waits for that.
 */
package com.ibm.rational.test.lt.workspace.internal.builder;

import com.ibm.rational.test.lt.workspace.LtWorkspace;
import com.ibm.rational.test.lt.workspace.internal.LtWorkspacePlugin;
import com.ibm.rational.test.lt.workspace.internal.model.TestResource;
import com.ibm.rational.test.lt.workspace.model.ITestResource;
import com.ibm.rational.test.lt.workspace.model.ITestResourceVisitor;
import com.ibm.rational.test.lt.workspace.model.UpgradeMark;
import com.ibm.rational.test.lt.workspace.model.event.ITestWorkspaceChangeEvent;
import com.ibm.rational.test.lt.workspace.model.event.ITestWorkspaceChangeListener;
import com.ibm.rational.test.lt.workspace.model.event.ITestWorkspaceEventListener;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.IWorkspaceRunnable;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.core.runtime.ProgressMonitorWrapper;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.SubMonitor;
import org.eclipse.core.runtime.jobs.IJobManager;
import org.eclipse.core.runtime.jobs.ISchedulingRule;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.osgi.util.NLS;
import org.osgi.framework.Bundle;

public final class LtWorkspaceUpgrader implements ITestWorkspaceChangeListener {

    /**
     * currentResource and currentCancelableTask are set only while one resource is being upgraded.
     * checkCurrentWork reads them from the listener's thread, so both are read and written under
     * the job's own lock.
     */
    private final class UpgradeJob extends Job {
        private TestResource currentResource;
        protected IProgressMonitor currentCancelableTask;

        public UpgradeJob() {
            super(Messages.WUP_UPGRADE_JOB);
        }
        
        @Override
        protected IStatus run(IProgressMonitor monitor) {
            // Collects one child status per resource that was upgraded, skipped or failed; the job
            // returns it whatever their severities.
            MultiStatus status = new MultiStatus("com.ibm.rational.test.lt.workspace", Status.OK, Messages.WUP_JOB_RESULT, null); //$NON-NLS-1$
            
            // The matching end notification is in the finally block, so listeners get it even if
            // the loop throws.
            plugin.notifyJobEvent(ITestWorkspaceEventListener.TaskKind.UPGRADE, true);
            try {
                upgradeLoop(monitor, status);
            } finally {
                plugin.notifyJobEvent(ITestWorkspaceEventListener.TaskKind.UPGRADE, false);
                // Clearing currentJob and starting a successor under the upgrader's lock keeps
                // testResourcesChanged from seeing a null job in between and scheduling a second
                // one. A successor starts only if the monitor was not cancelled, the bundle is
                // ACTIVE and resources are still marked UPGRADE, for example marks added after the
                // loop's last check. notifyAll wakes stop, which waits for currentJob to become
                // null.
                synchronized (LtWorkspaceUpgrader.this) {
                    currentJob = null;
                    if (!monitor.isCanceled() && plugin.getBundle().getState() == Bundle.ACTIVE
                            && LtWorkspace.INSTANCE.getRoot().getUpgradeMarkResourceCount(UpgradeMark.UPGRADE) > 0) {
                        startJob();
                    }
                    LtWorkspaceUpgrader.this.notifyAll();
                }
            }

            return status;
        }
        
        private void upgradeLoop(IProgressMonitor monitor, MultiStatus status) {
            int remaining = LtWorkspace.INSTANCE.getRoot().getUpgradeMarkResourceCount(UpgradeMark.UPGRADE);
            // The budget is two units per marked resource, but each upgrade uses one child unit
            // and the remaining work is reset after every resource. Example: 3 marked gives 6
            // units; if 2 are still marked after the first, setWorkRemaining(2).
            SubMonitor progress = SubMonitor.convert(monitor, remaining*2);
            
            IJobManager jobManager = Job.getJobManager();

            // The tree is scanned again after every resource instead of walking a fixed list, so
            // marks set or cleared during the run are seen. The loop ends when no marked resource
            // is found, when the bundle is no longer active, or on cancel.
            for (TestResource resource = getNextResourceToUpgrade(); 
                    resource != null && !progress.isCanceled();
                    resource = getNextResourceToUpgrade()) {
                
                ISchedulingRule rule = resource.getUpgradeRule();
                progress.setTaskName(NLS.bind(Messages.WUP_TASK_NAME, resource.getPath().toPortableString()));

                // beginRule blocks until the resource's upgrade rule is free. The endRule in the
                // outer finally releases it on this thread even when the upgrade throws.
                jobManager.beginRule(rule, null);
                try {
                    plugin.notifyJobTaskEvent(ITestWorkspaceEventListener.TaskKind.UPGRADE, resource.getName(), remaining);
                    boolean success = false;
                    
                    try {
                        IStatus result = null;
                        try {
                            
                            IResource workspaceResource = resource.getResource();
                            // Only accessible resources in sync with the file system are upgraded.
                            // Any other resource gets a WARNING status, and because that is below
                            // ERROR it counts as success and is marked DO_NOT_UPGRADE.
                            if (workspaceResource.isAccessible() && workspaceResource.isSynchronized(IResource.DEPTH_INFINITE)) {
                                result = upgrade(resource, progress.newChild(1));
                            } else {
                                result = new Status(IStatus.WARNING, "com.ibm.rational.test.lt.workspace", //$NON-NLS-1$
                                        "Skipping upgrade of " + workspaceResource.getFullPath() //$NON-NLS-1$
                                        + " because it is inaccessible or not in-sync with file system"); //$NON-NLS-1$
                            }
                            
                        } catch (CoreException e) {
                            result = e.getStatus(); // Failure under lock
                        }
                        
                        // OK, INFO and WARNING count as success; ERROR, CANCEL or a null result
                        // leave success false, so the finally marks the resource IGNORE.
                        if (result != null) {
                            status.add(result);
                            if (result.getSeverity() < IStatus.ERROR) {
                                success = true;
                            }
                        }
                        
                    } finally {

                        // Mark the resource so that it is not picked up again
                        resource.setUpgradeMark(success ? UpgradeMark.DO_NOT_UPGRADE : UpgradeMark.IGNORE);
                    }
                } finally {
                    jobManager.endRule(rule);
                }
                
                // The count is taken again because other threads can mark or unmark resources
                // while this one is upgraded.
                remaining = LtWorkspace.INSTANCE.getRoot().getUpgradeMarkResourceCount(UpgradeMark.UPGRADE);
                progress.setWorkRemaining(remaining);
            }
        }
        
        /**
         * Publishes a wrapped monitor and the resource so that checkCurrentWork can cancel this
         * one upgrade without cancelling the whole job. Both fields are cleared in the finally, so
         * outside an upgrade they are null.
         */
        private IStatus upgrade(final TestResource resource, SubMonitor progress) throws CoreException {

            // Wrapping the monitor so that checkCurrentWork() can cancel the
            // upgrade of the current resource.
            synchronized (this) {
                // isCanceled is true when either this wrapper's flag or the job's monitor is
                // cancelled. setCanceled does not call super, so it never cancels the job's
                // monitor; it only sets the local flag and shows the canceling label.
                currentCancelableTask = new ProgressMonitorWrapper(progress) {
                    private boolean canceled;

                    @Override
                    public boolean isCanceled() {
                        if (!canceled && !super.isCanceled()) {
                            return false;
                        }
                        return true;
                    }

                    @Override
                    public void setCanceled(boolean cancel) {
                        canceled = cancel;
                        if (cancel) {
                            setTaskName(Messages.WUP_CANCELING);
                        }
                    }
                };
                currentResource = resource;
            }
            
            try {
                final IStatus[] ret = new IStatus[1];
                // The upgrade runs as a workspace operation with the job's rule from getRule() and
                // AVOID_UPDATE, which holds back resource change notifications while it runs. The
                // one-element array carries the result out, since the anonymous runnable cannot
                // assign a local.
                ResourcesPlugin.getWorkspace().run(new IWorkspaceRunnable() {
                    @Override
                    public void run(IProgressMonitor monitor) throws CoreException {
                        ret[0] = resource.upgrade(currentCancelableTask);
                    }
                }, getRule(), IWorkspace.AVOID_UPDATE, currentCancelableTask); 
                
                return ret[0];
                
            } finally {
                synchronized (this) {
                    currentResource = null;
                    currentCancelableTask = null;
                }
            }
        }
        
        /**
         * Called by the listener when no resource is marked UPGRADE. If the resource being
         * upgraded no longer has that mark, only its wrapped monitor is cancelled. Holding the
         * job's lock means currentCancelableTask is non-null whenever currentResource is.
         */
        public synchronized void checkCurrentWork() {
            if ( currentResource != null
                    && currentResource.getUpgradeMark() != UpgradeMark.UPGRADE) {
                currentCancelableTask.setCanceled(true);
            }
        }
    }

    protected final LtWorkspacePlugin plugin;
    private final LtWorkspaceChangeManager changeManager;
    /**
     * Written only under the upgrader's lock; volatile so the null test in stop's wait loop sees
     * the value set by run.
     */
    protected volatile UpgradeJob currentJob;

    public LtWorkspaceUpgrader(LtWorkspacePlugin eventManager, LtWorkspaceChangeManager changeManager) {
        this.plugin = eventManager;
        this.changeManager = changeManager;
    }

    /**
     * The listener is added before the first count, so marks set after this call still start a
     * job.
     */
    public synchronized void start() {
        changeManager.addListener(this);

        if (changeManager.workspaceRoot.getUpgradeMarkResourceCount(UpgradeMark.UPGRADE) > 0) {
            startJob();
        }
    }

    /**
     * Job.cancel returns true when the job was not running, and then run will never clear the
     * field, so it is cleared here. Otherwise wait releases the lock until run's finally clears
     * currentJob and calls notifyAll. Interrupts are ignored and the wait goes on.
     */
    public synchronized void stop() {
        changeManager.removeListener(this);

        if (currentJob != null) {
            if (currentJob.cancel()) {
                currentJob = null;
            }
            while (currentJob != null) {
                try {
                    wait();
                } catch (InterruptedException e) {
                    // Ignore
                }
            }
        }
    }

    @Override
    public void testResourcesChanged(ITestWorkspaceChangeEvent event) {
        // The count is read without the lock, so the null check on currentJob is done again inside
        // it.
        if (LtWorkspace.INSTANCE.getRoot().getUpgradeMarkResourceCount(UpgradeMark.UPGRADE) > 0) {
            synchronized (this) {
                // Start the job if it hasn't been started.
                if (currentJob == null) {
                    startJob();
                }
            }
        } else {
            synchronized (this) {
                if (currentJob != null) {
                    currentJob.checkCurrentWork();
                }
            }
        }

    }

    /**
     * Returns the first UPGRADE-marked resource the root's traversal reaches; once it is found,
     * every later visit returns false to stop descending. Returns null if the bundle is not
     * ACTIVE, which ends the job's loop.
     */
    protected TestResource getNextResourceToUpgrade() {
        if (plugin.getBundle().getState() != Bundle.ACTIVE) {
            return null;
        }
        final TestResource[] nextResource = new TestResource[1];
        plugin.getWorkspaceRoot().accept(new ITestResourceVisitor() {
            @Override
            public boolean visit(ITestResource testResource) {
                if (nextResource[0] != null) {
                    return false;
                }
                if (testResource.getUpgradeMark() == UpgradeMark.UPGRADE) {
                    nextResource[0] = (TestResource) testResource;
                    return false;
                }
                return true;
            }
        });
        return nextResource[0];
    }
    
    /**
     * Each caller holds the upgrader's lock. A new Job object is made each time.
     */
    private void startJob() {
        currentJob = new UpgradeJob();
        currentJob.schedule();
    }
}
