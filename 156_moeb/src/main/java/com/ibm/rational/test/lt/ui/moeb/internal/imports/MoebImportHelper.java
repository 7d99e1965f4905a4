/*
 * Import hook for test files that accepts only paths ending in ".ma" before import. The
 * post-import and import-complete callbacks take no action. The nested AppSynchronizer listens to
 * both application and job events. It records whether an application with a given uid was added
 * and whether a job has finished.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.imports;

import com.ibm.rational.test.lt.models.behavior.moeb.application.Application;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.IApplicationListener;
import com.ibm.rational.test.lt.testeditor.extensions.IRptImportHelper;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.IJobChangeListener;

public class MoebImportHelper implements IRptImportHelper
{

    /**
     * Identifier returned by getId, equal to this class's fully qualified name.
     */
    public static final String ID = "com.ibm.rational.test.lt.ui.moeb.internal.imports.MoebImportHelper";

    @Override
    public boolean preImportCallback(String projectRelatedPathAndNameOfFile)
    {
        // A null path is rejected instead of causing a NullPointerException in endsWith.
        if (projectRelatedPathAndNameOfFile == null)
        {
            return false;
        }
        // The suffix check is case-sensitive, so "a/b.ma" is accepted and "a/b.MA" is rejected.
        if (projectRelatedPathAndNameOfFile.endsWith(".ma"))
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    private static class AppSynchronizer implements IApplicationListener, IJobChangeListener
    {

        public String app_uid;
        public boolean app_added;
        public boolean job_done;

        /**
         * The uid must not be null, since applicationAdded calls equals on it.
         */
        AppSynchronizer(String _uid)
        {
            this.app_uid = _uid;
        }

        @Override
        public void applicationUpdated(Application app, boolean on_build_finished)
        {
        }

        @Override
        public void applicationRemoved(Application[] app)
        {
        }

        @Override
        public void applicationAdded(Application app, boolean on_build_finished)
        {
            // Matches by uid only; additions of other applications leave app_added unchanged.
            if (this.app_uid.equals(app.getUid()))
            {
                this.app_added = true;
            }
        }

        @Override
        public void done(IJobChangeEvent event)
        {
            // Set when the job finishes, whatever its result status.
            this.job_done = true;
        }

        @Override
        public void sleeping(IJobChangeEvent event)
        {
        }

        @Override
        public void scheduled(IJobChangeEvent event)
        {
        }

        @Override
        public void running(IJobChangeEvent event)
        {
        }

        @Override
        public void awake(IJobChangeEvent event)
        {
        }

        @Override
        public void aboutToRun(IJobChangeEvent event)
        {
        }

    }

    @Override
    public void postImportCallback(IFile f, boolean shouldWait)
    {

        // Only the presence of the system property matters; any value counts as a command-line
        // run.
        boolean isCommandLineExecution = System.getProperty("CMDLINE_PORT") != null;
        if (isCommandLineExecution)
        {
            return;
        }
    }

    @Override
    public void importComplete(boolean success, IStatus status)
    {
    }

    @Override
    public String getId()
    {
        return ID;
    }

}
