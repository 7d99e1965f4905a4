/*
 * Runs long operations inside a title-area dialog, acting both as the runnable context that starts
 * the work and as the progress monitor the work reports to. createDialogArea puts a
 * ProgressMonitorPart below the client composite, and run hands the runnable to ModalContext with
 * this dialog as its monitor. The reporting callbacks (beginTask, worked, subTask and so on)
 * forward to that part on the UI thread through syncExec. A Cancel press during a run only flags
 * cancellation and disables the button; when the run ends, the dialog closes itself unless told to
 * stay open. m_isRunning, m_isCanceled and the part's cancel flag are the state shared by run,
 * cancelPressed and isCanceled.
 */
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

public abstract class AbstractTitleAreaProgressDialog extends AbstractTitleAreaDialog implements IRunnableContext, IProgressMonitor 
{
	/**
	 * Created in createDialogArea; until then it is null, every forwarding method does nothing,
	 * and isCanceled falls back to m_isCanceled.
	 */
	protected ProgressMonitorPart m_progressMonitor = null;
	/**
	 * The composite returned from createDialogArea, where subclasses place their own controls
	 * above the progress part.
	 */
	protected Composite mClientArea = null;
	/**
	 * Lock taken by isCanceled and setCanceled, so a worker thread reading the cancel flag and the
	 * UI thread setting it do so one at a time.
	 */
	private Object m_mutex = new Object();
    /**
     * True only from the start of run until its finally block; it makes cancelPressed stop the
     * operation instead of closing, and it makes a second run call fail.
     */
    private boolean m_isRunning = false;
    /**
     * Set by cancelPressed during a run and cleared at the start of each run; run's finally block
     * reads it to decide whether to close.
     */
    private boolean m_isCanceled = false;
    /**
     * False by default, so a cancelled run closes the dialog.
     */
    private boolean m_keepDialogUpWhenCancel = false;

    public AbstractTitleAreaProgressDialog(Shell parentShell) 
    {
        super(parentShell);
    }

    /**
     * Creates a title area progress dialog.
     * 
     * @param parentShell the parent shell
     * @param useApplyButton does this title area dialog use an apply button
     * @param iconImg the icon image for this title description
     * @param title the title
     */
    public
    AbstractTitleAreaProgressDialog(Shell parentShell, String title, Image iconImg, boolean useApplyButton)
    {
    	super(parentShell , title, iconImg, useApplyButton) ; 
    }

    /**
     * Set this flag to true to stop the dialog from being closed when the cancel button is pressed in an operation.
     * At this point in time, the containing dialog will be responsible for closing the dialog itself. If it does not, 
     * the dialog will remain open until the close method is called externally.
     * 
     * @param keepDialogUp  true, keep the dialog up when the cancel button is pressed during a run operation.
     */
    public void
    setKeepDialogUpWhenCancelOperation(boolean keepDialogUp)
    {
    	m_keepDialogUpWhenCancel = keepDialogUp;
    }

    /* (non-Javadoc)
     * @see org.eclipse.jface.dialogs.Dialog#createDialogArea(org.eclipse.swt.widgets.Composite)
     */
    protected Control 
    createDialogArea(Composite parent) 
    {
    	// The parent's area becomes a one-column grid, so the client composite and the progress
    	// part stack vertically.
    	Composite container = (Composite)super.createDialogArea(parent) ;
    	GridLayout containerLayout = new GridLayout() ;
    	container.setLayout(containerLayout) ;

    	Composite displayComposite = new Composite(container, SWT.NONE) ;
    	// The client composite grabs spare space in both directions, while the progress part added
    	// next only stretches horizontally.
    	displayComposite.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_FILL | GridData.GRAB_VERTICAL | GridData.HORIZONTAL_ALIGN_FILL | GridData.GRAB_HORIZONTAL)) ;

    	m_progressMonitor = new ProgressMonitorPart(container, null) ;
    	m_progressMonitor.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.GRAB_HORIZONTAL)) ;
    	
    	mClientArea = displayComposite  ;
    	return(displayComposite) ; 
    }

    /** (non-Javadoc)
     * 
     * @see org.eclipse.jface.dialogs.Dialog#cancelPressed()
     */
    protected void 
    cancelPressed() 
    {
        // During a run, Cancel sets the part's cancel flag, which the operation sees through
        // isCanceled, and disables the button so it cannot be pressed again; the close itself
        // happens in run's finally block.
        if (m_isRunning) 
        {
            setCanceled(true);

            Button button = this.getButton(IDialogConstants.CANCEL_ID);

            if (button != null)
            	button.setEnabled(false);

            m_isCanceled = true;
            
            return; 
        }

        super.cancelPressed();
    }

    /* (non-Javadoc)
     * @see org.eclipse.jface.operation.IRunnableContext#run(boolean, boolean, org.eclipse.jface.operation.IRunnableWithProgress)
     */
    public void 
    run(boolean fork, boolean cancelable, IRunnableWithProgress runnable) 
        throws InvocationTargetException, InterruptedException 
    {
        // The run is refused off the display's thread, with the failure wrapped as an
        // InvocationTargetException around an IllegalArgumentException.
        if (Thread.currentThread() != this.getShell().getDisplay().getThread())
            throw new InvocationTargetException(new IllegalArgumentException(), "Must run in the UI thread."); 

        // Nested runs are refused because there is a single running flag and a single cancel
        // state.
        if (m_isRunning)
            throw new InvocationTargetException(new IllegalArgumentException(), "Cannot call run while there's already a running context.") ;

        // Give the cancel button the standard arrow cursor.
        Button button = this.getButton(IDialogConstants.CANCEL_ID);
        Cursor cursor = this.getShell().getDisplay().getSystemCursor(SWT.CURSOR_ARROW);
        if ((button != null) && (cursor != null)) button.setCursor(cursor);

        try 
        {
            // The cancel state is reset before starting, so a cancel left over from an earlier run
            // does not stop this one at once.
            m_isRunning = true;
            m_isCanceled = false;
            setCanceled(false);
            // With fork true the runnable runs on another thread while the UI keeps processing
            // events; its progress comes back through the monitor methods below.
            ModalContext.run(runnable, fork, this, this.getShell().getDisplay());
        } 
        finally 
        {
            // Because this is a finally block, the flags and the button are restored even when the
            // runnable throws.
            m_isRunning = false; 
            if (m_isCanceled && ! m_keepDialogUpWhenCancel)
            {
                // The close is queued with asyncExec, so it runs later on the UI thread rather
                // than from inside run itself.
                Display.getDefault().asyncExec(new Runnable() {
                            public void run() {
                            	close();
                            }});
            }  // End if - close the dialog and exit. 
            else if ((button != null) && !button.getEnabled())
                button.setEnabled(true);
        }
    }

    /* (non-Javadoc)
     * @see org.eclipse.core.runtime.IProgressMonitor#beginTask(java.lang.String, int)
     */
    public void 
    beginTask(String name, int totalWork) 
    {
        if (m_progressMonitor != null) 
        {
            // Final copies let the anonymous Runnable capture the arguments.
            final String runnable_name = name;
            final int runnable_total_work = totalWork;
            // syncExec makes the calling thread wait until the UI thread has updated the part,
            // since SWT widgets may only be touched on their own thread.
            Display.getDefault().syncExec(new Runnable() {
                        public void run() {
                            m_progressMonitor.beginTask(
                                                        runnable_name, runnable_total_work);
                        }});
        }
    }

    /* (non-Javadoc)
     * @see org.eclipse.core.runtime.IProgressMonitor#done()
     */
    public void 
    done() 
    {
        if (m_progressMonitor != null) 
        {
            Display.getDefault().syncExec(new Runnable() {
                        public void run() {
                            m_progressMonitor.done();
                        }});
        }
    }

    /* (non-Javadoc)
     * @see org.eclipse.core.runtime.IProgressMonitor#internalWorked(double)
     */
    public void 
    internalWorked(double work) 
    {
        if (m_progressMonitor != null) 
        {

            // Same pattern as beginTask: copy to a final local, then update the part on the UI
            // thread and wait.
            final double runnable_work = work;

            Display.getDefault().syncExec(new Runnable() {
                        public void run() {
                            m_progressMonitor.internalWorked(runnable_work);
                        }});

        }
    }

    /* (non-Javadoc)
     * @see org.eclipse.core.runtime.IProgressMonitor#isCanceled()
     */
    public final boolean 
    isCanceled() 
    {
        // Declared final, so subclasses cannot change how cancellation is read.
        boolean result = false;

	    synchronized (m_mutex) 
        {
            // Once the part exists its flag is the one cancelPressed sets through setCanceled;
            // m_isCanceled is read only before createDialogArea has run.
            if (m_progressMonitor != null) 
            	result = m_progressMonitor.isCanceled();
            else
            	result = m_isCanceled;
        }
        return(result) ;  
    }

    /* (non-Javadoc)
     * @see org.eclipse.core.runtime.IProgressMonitor#setCanceled(boolean)
     */
    public final void 
    setCanceled(boolean value) 
    {
        synchronized (m_mutex) 
        {
            // With no part yet, the call is dropped and nothing records the value.
            if (m_progressMonitor != null)
            	m_progressMonitor.setCanceled(value);
        }
    }

    /* (non-Javadoc)
     * @see org.eclipse.core.runtime.IProgressMonitor#setTaskName(java.lang.String)
     */
    public void 
    setTaskName(String name) 
    {
        if (m_progressMonitor != null) 
        {
            final String runnable_name = name;

            // The task name shown in the part changes only once the UI thread has run this, and
            // the caller blocks until then.
            Display.getDefault().syncExec(new Runnable() {
                        public void run() {
                            m_progressMonitor.setTaskName(runnable_name);
                        }});

        }
    }

    /* (non-Javadoc)
     * @see org.eclipse.core.runtime.IProgressMonitor#subTask(java.lang.String)
     */
    public void 
    subTask(String name) 
    {
        if (m_progressMonitor != null) 
        {
            final String runnable_name = name;
            // Sub-task text is forwarded to the part the same blocking way.
            Display.getDefault().syncExec(new Runnable() {
                        public void run() {
                            m_progressMonitor.subTask(runnable_name);
                        }});

        }
    }

    /* (non-Javadoc)
     * @see org.eclipse.core.runtime.IProgressMonitor#worked(int)
     */
    public void 
    worked(int work) 
    {
        if (m_progressMonitor != null) 
        {
            final int runnable_work = work;
            // Units of work go to the part, which adds them to the total given in beginTask.
            Display.getDefault().syncExec(new Runnable() {
                        public void run() {
                            m_progressMonitor.worked(runnable_work);
                        }});
        }
    }
}
