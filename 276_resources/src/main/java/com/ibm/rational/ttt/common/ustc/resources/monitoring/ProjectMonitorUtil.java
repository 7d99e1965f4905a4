/*
 * Forwards workspace post-change events to the monitored listeners and does the real work in a
 * background job. setUpListening registers a HightLevelResourceChangeListener plus a companion
 * SCMEmfWsListener. For each event, a FilterOut visitor asks StaticResourceListener whether any
 * listener applies. Only on a hit is a workspace job scheduled; it replays the whole delta through
 * StaticResourceListener and then calls the shared checker's checkEdit.
 */
package com.ibm.rational.ttt.common.ustc.resources.monitoring;

import com.ibm.rational.test.lt.models.ws.LoggingUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.xsd.util.XSDReferenceResolver;
import com.ibm.rational.ttt.common.ustc.resources.scm.monitoring.SCMEmfWsListener;
import com.ibm.rational.ttt.common.ustc.resources.scm.monitoring.SOAJobFamilly;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceChangeListener;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.resources.IResourceDeltaVisitor;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.resources.WorkspaceJob;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;

/**
 * Central class associated to a specific RCP send up a light frame listening to
 * {@link IResourceChangeEvent} in order to pass on the event to the generified
 * level.
 */
public final class ProjectMonitorUtil {

    private ProjectMonitorUtil() {
    }

    /**
     * Shared by every listener instance and set by setErrorCheckerLauncher; while it is null the
     * job skips the check.
     */
    static ICheckLauncher checker;

    static class HightLevelResourceChangeListener implements IResourceChangeListener {

        /**
         * Listener registered together with this one, removed with it.
         */
        IResourceChangeListener companion;

        /**
         * This methode wraps the static listener
         */
        private class FilterOut implements IResourceDeltaVisitor {

            /**
             * Set on the first applicable delta and never reset, since each visitor serves one
             * event.
             */
            private boolean hasToGo = false;

            public boolean doWeNeedToDoSomething () {
                return hasToGo;
            }

            public boolean visit (IResourceDelta delta) throws CoreException {
                if (delta == null) {
                    return true;
                }
                // Returning false prunes the project's whole subtree, so in a delta carrying a
                // project description change, file changes under that project are not examined.
                if (delta.getResource() instanceof IProject && (delta.getFlags() & IResourceDelta.DESCRIPTION) == IResourceDelta.DESCRIPTION) {
                    return false;
                }
                if ((delta.getResource() != null) && (delta.getResource().getFileExtension() != null)
                        && (delta.getResource().getFileExtension().endsWith("xsd"))) { //$NON-NLS-1$
                    // Any resource whose extension ends with xsd, changed in any way, clears the
                    // whole schema cache, even when no listener applies.
                    XSDReferenceResolver.getInstance().clearSchemaCache();
                }

                // Descent stops at the first hit, because one match is enough to schedule the job,
                // which walks the full tree itself.
                if (StaticResourceListener.getInstance().applyesTo(delta)) {
                    hasToGo = true;
                    return false;
                }
                return true;
            }

        }

        public void resourceChanged (final IResourceChangeEvent event) {
            if ((event == null) || (event.getDelta() == null)) {
                return;
            }
            FilterOut out = new FilterOut();
            try {
                event.getDelta().accept(out);
            } catch (CoreException e1) {
                LoggingUtil.INSTANCE.error(getClass(), e1);
            }
            // When nothing applied no job is created, so ordinary edits cost only this filtering
            // walk.
            if (out.doWeNeedToDoSomething()) {
                Job wsChangeCheck = new WorkspaceJob(WSRESCOREMSG.VERIFY_WS_TESTS) {
                    @Override
                    public boolean belongsTo (Object familly) {
                        if (familly == null) {
                            return false;
                        }
                        // Matching is by canonical class name, so job-manager family queries using
                        // any WSDL_FAMILLY instance find, join or cancel this job.
                        return familly.getClass().getCanonicalName()
                                .equals(SOAJobFamilly.WSDL_FAMILLY.class.getCanonicalName());
                    }

                    @Override
                    public IStatus runInWorkspace (IProgressMonitor prg) throws CoreException {
                        try {
                            // The delta captured from the event is replayed. Exceptions from
                            // listeners or the checker are logged, and the job still returns
                            // OK_STATUS.
                            event.getDelta().accept(StaticResourceListener.getInstance());
                            if (checker != null) {
                                checker.checkEdit();
                            }
                        } catch (Exception e) {
                            LoggingUtil.INSTANCE.error(getClass(), e);
                        }
                        return Status.OK_STATUS;
                    }
                };

                // A modify rule on the workspace root makes the job wait for, and then block,
                // other workspace modifications while listeners act.
                wsChangeCheck.setRule(ResourcesPlugin.getWorkspace().getRuleFactory()
                        .modifyRule(ResourcesPlugin.getWorkspace().getRoot()));
                wsChangeCheck.setPriority(Job.LONG);
                // Non-system, so the job is shown to the user in progress views; LONG priority
                // lets shorter jobs run first.
                wsChangeCheck.setSystem(false);
                wsChangeCheck.schedule();

            }
        }
    }

    public static void setErrorCheckerLauncher (ICheckLauncher check) {
        checker = check;
    }

    /**
     * Registers this listener and a new SCMEmfWsListener for POST_CHANGE. Only the first is
     * returned; stopTheListening on it removes both.
     */
    public static IResourceChangeListener setUpListening () {
        HightLevelResourceChangeListener listener = new HightLevelResourceChangeListener();
        listener.companion = new SCMEmfWsListener();
        ResourcesPlugin.getWorkspace().addResourceChangeListener(listener, IResourceChangeEvent.POST_CHANGE);
        // The companion gets the same POST_CHANGE events. Only the returned listener holds it, so
        // stopTheListening must receive that object to remove both.
        ResourcesPlugin.getWorkspace().addResourceChangeListener(listener.companion, IResourceChangeEvent.POST_CHANGE);
        return listener;
    }

    /**
     * Registered this way, a listener has no companion, and stopTheListening removes only it.
     */
    public static void setUpListening (IResourceChangeListener listener) {
        ResourcesPlugin.getWorkspace().addResourceChangeListener(listener, IResourceChangeEvent.POST_CHANGE);
    }

    public static void stopTheListening (IResourceChangeListener listener) {
        if (listener != null) {
            ResourcesPlugin.getWorkspace().removeResourceChangeListener(listener);
            if (listener instanceof HightLevelResourceChangeListener
                    && ((HightLevelResourceChangeListener) listener).companion != null) {
                ResourcesPlugin.getWorkspace().removeResourceChangeListener(
                        ((HightLevelResourceChangeListener) listener).companion);
            }
        }
    }

}
