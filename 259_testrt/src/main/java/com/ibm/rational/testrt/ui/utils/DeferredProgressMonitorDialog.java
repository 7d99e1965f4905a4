/*
 * Implements an IProgressMonitor that shows a ProgressMonitorDialog only if the work is still
 * running after a delay. Until the dialog exists, progress is kept in fields; when it opens, that
 * state is replayed into the dialog's own monitor, and later calls are forwarded to it. beginTask
 * starts the timer, whose thread opens the dialog on the shell's UI thread, and done() closes the
 * dialog or stops a pending open. Opening can be suspended, in which case a request that arrives
 * meanwhile is held until the suspension is lifted.
 */
package com.ibm.rational.testrt.ui.utils;

import java.util.Timer;
import java.util.TimerTask;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.swt.widgets.Shell;

public class DeferredProgressMonitorDialog implements IProgressMonitor {

  /*****************************************************************************************
   * Private attributes
   *****************************************************************************************/
  private int open_dialog_delay;
  /**
   * Stays null until openDialog runs; every forwarding method checks it, and null means progress
   * is only buffered here.
   */
  private ProgressMonitorDialog dlg;
  private String task_name;
  private int total_work;
  /**
   * Work reported before the dialog exists, replayed as one worked() call when it opens.
   */
  private int worked;
  private boolean canceled;
  /**
   * Set by done() and checked in openDialog, so a timer or a resume that fires after done() opens
   * nothing.
   */
  private boolean closed;
  private Shell shell;
  private boolean cancelable;
  private Timer timer;
  /**
   * Records that an open was requested while suspended, so that setOpenDialogSuspended(false) can
   * perform it later.
   */
  private boolean open_dialog_when_resume;
  private boolean open_dialog_suspended;
  
  /*****************************************************************************************
   * Timertask to open the progress dialog if a certain time is exhausted
   *****************************************************************************************/
  private class OpenDialogTask extends TimerTask {

    @Override
    public void run() {
      final long t0 = System.currentTimeMillis();
      System.out.println(">"+t0+"> DPM: task fired, post sync exec");
      // SWT widgets must be created on the display's UI thread, so the timer thread hands the work
      // over and blocks until openDialog returns.
      shell.getDisplay().syncExec(new Runnable() {

        @Override
        public void run() {
          System.out.println(">"+(System.currentTimeMillis()-t0)+"ms> DPM: syncExec.run()");
          openDialog();
        }
        
      });
    }
  };
  
  /*****************************************************************************************
   * Constructor
   *****************************************************************************************/
  public DeferredProgressMonitorDialog(Shell _shell, int delay) {
    // The shell supplies both the Display used by the timer task and the dialog's parent, so a
    // null shell is rejected here rather than failing later in the timer thread.
    if (_shell == null) {
      throw new NullPointerException("Shell must not be null");
    }
    open_dialog_delay = delay;
    shell = _shell;
  }

  /*****************************************************************************************
   * IProgressMonitor implementation
   *****************************************************************************************/
  /*
   * (non-Javadoc)
   * 
   * @see org.eclipse.core.runtime.IProgressMonitor#beginTask(java.lang.String, int)
   */
  public void beginTask(String name, int totalWork) {
    total_work = totalWork;
    task_name = name;
    worked = 0;
    // Each beginTask starts a new Timer thread; done() cancels it.
    timer = new Timer("DeferredProgressMonitorDialog");
    // Timer.schedule takes milliseconds; with a delay of 500, the dialog appears only if done()
    // has not run within about half a second.
    timer.schedule(new OpenDialogTask(), open_dialog_delay);
  }

  /*
   * (non-Javadoc)
   * 
   * @see org.eclipse.core.runtime.IProgressMonitor#done()
   */
  public void done() {
	System.out.println("DPM.done()");  
    // If the dialog is already open, it is closed. The timer is cancelled in every case, so a
    // dialog that has not opened yet never opens.
    if (dlg != null && !closed) {
      dlg.getProgressMonitor().done();
      dlg.close();
    }
    if (timer != null) {
      timer.cancel();
      timer = null;
    }
    closed = true;
  }

  /*
   * (non-Javadoc)
   * 
   * @see org.eclipse.core.runtime.IProgressMonitor#internalWorked(double)
   */
  public void internalWorked(double work) {
  }

  /*
   * (non-Javadoc)
   * 
   * @see org.eclipse.core.runtime.IProgressMonitor#isCanceled()
   */
  public boolean isCanceled() {
    // Reports cancellation requested either through this monitor or by the user in the open
    // dialog.
    return canceled || (dlg != null && dlg.getProgressMonitor().isCanceled());
  }

  /*
   * (non-Javadoc)
   * 
   * @see org.eclipse.core.runtime.IProgressMonitor#setCanceled(boolean)
   */
  public void setCanceled(boolean value) {
    canceled = value;
    if (dlg != null) {
      // If the dialog is not open yet, the flag is replayed in openDialog instead.
      dlg.getProgressMonitor().setCanceled(value);
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see org.eclipse.core.runtime.IProgressMonitor#setTaskName(java.lang.String)
   */
  public void setTaskName(String name) {
    task_name = name;
    if (dlg != null) {
      // The name is kept so that a dialog opened later starts its beginTask with the latest name.
      dlg.getProgressMonitor().setTaskName(name);
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see org.eclipse.core.runtime.IProgressMonitor#subTask(java.lang.String)
   */
  public void subTask(String name) {
    // Subtasks reported before the dialog opens are not stored, so they are never shown.
    if (dlg != null) {
      dlg.getProgressMonitor().subTask(name);
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see org.eclipse.core.runtime.IProgressMonitor#worked(int)
   */
  public void worked(int work) {
    if (dlg != null) {
      dlg.getProgressMonitor().worked(work);
    } else {
      // For example, worked(3) then worked(4) before the dialog opens leaves worked at 7, and the
      // dialog starts at 7 of total_work.
      worked += work;
    }
  }

  /*****************************************************************************************
   * Public methods
   *****************************************************************************************/

  /****************************************************************************
   * setOpenDialogSuspended
   ****************************************************************************/
  public void setOpenDialogSuspended(boolean s) {
    open_dialog_suspended = s;
    // A deferred open is performed only if a request arrived while suspended and no dialog exists
    // yet.
    if(!s && open_dialog_when_resume && (dlg == null)) {
      openDialog();
    }
  }

  /*****************************************************************************************
   * Private methods
   *****************************************************************************************/
  private void openDialog() {
    System.out.println("DPM: openDialog() suspended ? "+open_dialog_suspended+" closed="+closed);
    // While suspended, the request is only remembered.
    if(open_dialog_suspended) {
      open_dialog_when_resume = true;
      return;
    }
    open_dialog_when_resume = false;
    if(closed) return;
    dlg = new ProgressMonitorDialog(shell);
    dlg.setCancelable(cancelable);
    // Non-blocking open makes open() return at once, so the buffered state below can be applied.
    dlg.setBlockOnOpen(false);
    dlg.open();
    // Replays in order: the task and its total, then the accumulated work, then the cancel flag.
    dlg.getProgressMonitor().beginTask(task_name, total_work);
    dlg.getProgressMonitor().worked(worked);
    dlg.getProgressMonitor().setCanceled(canceled);
  }

  /****************************************************************************
   * setCancelable
   ****************************************************************************/
  public void setCancelable(boolean cc) {
    // Read only in openDialog, so it takes effect only if set before the dialog opens.
    cancelable = cc;
  }

}
