package com.ibm.rational.ui.common;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.operation.IRunnableContext;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.operation.ModalContext;
import org.eclipse.jface.wizard.ProgressMonitorPart;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * A title area dialog that runs IRunnableWithProgress work with a progress bar under its content.
 * It is also an IProgressMonitor that forwards each call to that bar on the UI thread.
 */
public abstract class AbstractTitleAreaProgressDialog extends AbstractTitleAreaDialog implements IRunnableContext,
        IProgressMonitor
{
    protected ProgressMonitorPart m_progressMonitor = null; // Progress monitor contained in this dialog
    protected Composite mClientArea = null; // Std dialog client area

    /**
     * Guards the cancel state read by isCanceled and written by setCanceled, which may run on the
     * worker thread and the UI thread.
     */
    private Object m_mutex = new Object(); // Mutually exclusive access to m_isCanceled that could
    // be accessed from different threads.
    private boolean m_isRunning = false;
    private boolean m_isCanceled = false; // True if the user had clicked cancel button
    /**
     * Without this flag, a canceled run closes the dialog as soon as it finishes.
     */
    private boolean m_keepDialogUpWhenCancel = false; // True if the dialog stays open when an operation is canceled

    public AbstractTitleAreaProgressDialog(Shell parentShell)
    {
        super(parentShell);
    }

    public AbstractTitleAreaProgressDialog(Shell parentShell, String title, Image image, boolean use_apply)
    {
        super(parentShell, title, image, use_apply);
    }

    /**
     * Sets whether the dialog is kept open during cancel operation.
     * 
     * @param keepDialogUp -
     *            true, if you do not want to automatically close dialog during cancellation of operation
     */
    public void setKeepDialogUpWhenCancelOperation(boolean keepDialogUp)
    {
        m_keepDialogUpWhenCancel = keepDialogUp;
    }

    // create the progress monitor area for a dialog.
    // Opens the outer composite and places the progress bar in it

    protected Control createDialogArea(Composite parent)
    {
        // The container from AbstractTitleAreaDialog has no layout. This GridLayout stacks the
        // display composite above the progress part.
        Composite container = (Composite) super.createDialogArea(parent);
        GridLayout containerLayout = new GridLayout();
        container.setLayout(containerLayout);

        Composite displayComposite = new Composite(container, SWT.NONE);
        displayComposite.setLayoutData(new GridData(GridData.FILL_BOTH));

        // Created after the display composite, so the progress bar sits below the content. It is
        // also the monitor handed to ModalContext.
        m_progressMonitor = new ProgressMonitorPart(container, null);
        m_progressMonitor.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        mClientArea = displayComposite;

        return displayComposite;
    }

    /**
     * While an operation is running, requests its cancellation instead of closing the dialog
     * 
     */
    protected void cancelPressed()
    {
        // While a run is in progress, Cancel only requests cancellation. The dialog is closed
        // later, in run's finally block.
        if(m_isRunning)
        {
            // Ask for cancelation
            setCanceled(true);
            // Disable the cancel button
            Button button = getButton(IDialogConstants.CANCEL_ID);
            if(button != null)
                button.setEnabled(false);
            // The finally block in run reads this flag to decide whether to close the dialog.
            m_isCanceled = true;
        }
        else
            super.cancelPressed();

    }

    //run the queued runnable, if any
    protected void invokeNextRunContext() throws InvocationTargetException, InterruptedException
    {
        //run the next
        if(m_nextRun != null)
        {
            IRunnableWithProgress next = m_nextRun;
            m_nextRun = null;
            run(true, true, next);
        }
    }

    /**
     * Executes the given runnable. The runnable is invoked in a separate thread when fork is true. This method must
     * be called in the UI thread. This method is not async.
     */
    public void run(boolean fork, boolean cancelable, IRunnableWithProgress runnable) throws InvocationTargetException,
            InterruptedException
    {
        // Verify we are running in the proper thread
        if(Thread.currentThread() != getShell().getDisplay().getThread())
            throw new InvocationTargetException(new IllegalArgumentException(), "Must run in the UI thread."); //$NON-NLS-1$

        // Remember the runnable since we already have a runnable in progress
        if(m_isRunning)
        {
            // Only one runnable is queued, and a later call replaces an earlier queued one.
            m_nextRun = runnable;
        }

        Button button = getButton(IDialogConstants.CANCEL_ID);
        // System cursors belong to the Display, so this one is not disposed.
        Cursor cursor = getShell().getDisplay().getSystemCursor(SWT.CURSOR_ARROW);
        if(button != null && cursor != null)
        {
            button.setCursor(cursor);
        }

        // Any call made while m_nextRun is set returns here without running its runnable.
        if(m_nextRun != null)
        { //there is already a runnable to execute so break this run
            return;
        }

        try
        {
            m_isRunning = true;
            m_isCanceled = false;
            setCanceled(false);
            // This blocks until the runnable ends. With fork true, the runnable runs on another
            // thread while UI events keep being processed.
            ModalContext.run(runnable, // runnable to be executed by this method 
                    fork, // run in a separate thread 
                    m_progressMonitor, // contained progress monitor
                    getShell().getDisplay() // UI display being used
            );
        }
        finally
        {
            // Cleared even when the runnable throws, so Cancel closes the dialog again afterwards.
            m_isRunning = false;

            // Cancel the dialog
            if(m_isCanceled && !m_keepDialogUpWhenCancel)
            {
                // The close is deferred with asyncExec, so it happens after run has returned to
                // its caller.
                Display.getDefault().asyncExec(new Runnable()
                {
                    public void run()
                    {
                        close();
                    }
                });
            }
            else
            {
                // Re-enable the cancel button
                if(button != null && !button.getEnabled())
                    button.setEnabled(true);
            }
        }
    }

    // IProgressMonitor ------------------------------------------------
    //

    public void beginTask(final String name, final int total_work)
    {
        if(m_progressMonitor != null)
        {
            final String runnable_name = name;
            final int runnable_total_work = total_work;

            // syncExec runs the update on the UI thread, because the progress part is a widget and
            // the caller may be a worker thread. The caller waits until the update is done.
            Display.getDefault().syncExec(new Runnable()
            {
                public void run()
                {
                    m_progressMonitor.beginTask(runnable_name, runnable_total_work);
                }
            });

        }
    }

    public void done()
    {
        if(m_progressMonitor != null)
        {

            Display.getDefault().syncExec(new Runnable()
            {
                public void run()
                {
                    m_progressMonitor.done();
                }
            });

        }
    }

    public void internalWorked(double work)
    {
        if(m_progressMonitor != null)
        {
            final double runnable_work = work;

            Display.getDefault().syncExec(new Runnable()
            {
                public void run()
                {
                    m_progressMonitor.internalWorked(runnable_work);
                }
            });

        }
    }

    /**
     * If a progress part exists, its flag is the answer, and m_isCanceled is only used without
     * one.
     */
    public final boolean isCanceled()
    {
        boolean canceled = false;
        synchronized(m_mutex)
        {
            if(m_progressMonitor != null)
                canceled = m_progressMonitor.isCanceled();

            else
                canceled = m_isCanceled;
        }
        return canceled;
    }

    /**
     * This only forwards to the progress part. Without one, the value is dropped.
     */
    public final void setCanceled(boolean value)
    {
        synchronized(m_mutex)
        {
            if(m_progressMonitor != null)
                m_progressMonitor.setCanceled(value);
        }
    }

    public void setTaskName(String name)
    {
        if(m_progressMonitor != null)
        {
            final String runnable_name = name;

            Display.getDefault().syncExec(new Runnable()
            {
                public void run()
                {
                    m_progressMonitor.setTaskName(runnable_name);
                }
            });

        }
    }

    public void subTask(String name)
    {
        if(m_progressMonitor != null)
        {
            final String runnable_name = name;

            Display.getDefault().syncExec(new Runnable()
            {
                public void run()
                {
                    m_progressMonitor.subTask(runnable_name);
                }
            });

        }
    }

    public void worked(int work)
    {
        if(m_progressMonitor != null)
        {
            final int runnable_work = work;

            Display.getDefault().syncExec(new Runnable()
            {
                public void run()
                {
                    m_progressMonitor.worked(runnable_work);
                }
            });

        }
    }

    /**
     * Holds the runnable that was queued while another one was running.
     */
    private IRunnableWithProgress m_nextRun = null;
}
