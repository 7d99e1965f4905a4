/*
 * Backs a context-menu action that converts one selected legacy file into a sibling .recsession
 * file. selectionChanged records the file and enables the action only for a single IFile. run then
 * schedules a workspace job that upgrades the file with RecModelUpgrader and loads the resulting
 * recording session. On success, it opens the session in an editor on the UI thread, using the
 * part given to setActivePart.
 */
package com.ibm.rational.test.lt.recorder.compatibility.internal.actions;

import com.ibm.rational.test.lt.recorder.compatibility.internal.Messages;
import com.ibm.rational.test.lt.recorder.compatibility.internal.RecorderCompatibilityPlugin;
import com.ibm.rational.test.lt.recorder.compatibility.upgrade.RecModelUpgrader;
import com.ibm.rational.test.lt.recorder.core.RecorderCore;
import com.ibm.rational.test.lt.recorder.core.session.IRecordingSession;
import com.ibm.rational.test.lt.recorder.ui.RecorderUi;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.WorkspaceJob;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.statushandlers.StatusManager;

public class UpgradeLegacyRecmodelAction implements IObjectActionDelegate
{
  /**
   * Null unless the selection is exactly one IFile; selectionChanged clears it and disables the
   * action first, so any other selection leaves nothing to run.
   */
  private IFile file; // the file to be upgraded
  private IWorkbenchPart workbenchPart;

  public void setActivePart(IAction action, IWorkbenchPart targetPart)
  {
    workbenchPart = targetPart;
  }

  public void run(IAction action)
  {
    // The conversion runs in a workspace job so the UI thread is not blocked. The file field is
    // read when the job is scheduled, not when it runs.
    final IFile source = file;
    final IFile destination = getDestinationFile();
    WorkspaceJob job =  new WorkspaceJob(Messages.UPGRADE_ACTION_JOB)
    {
      @Override
      public IStatus runInWorkspace(IProgressMonitor monitor) throws CoreException
      {
        RecModelUpgrader upgrader = new RecModelUpgrader(source, null);
        IStatus status = upgrader.upgrade(destination, monitor);
        if (status.isOK())
        {
          // Loaded in the job thread before switching threads, so only the editor opening runs on
          // the UI thread.
          final IRecordingSession recSession = RecorderCore.INSTANCE.loadRecordingSession(destination);
          // Opening an editor touches workbench widgets, which SWT allows only on the UI thread;
          // asyncExec queues it without blocking the job.
          Display.getDefault().asyncExec(new Runnable()
          {
            public void run()
            {
              try
              {
                IWorkbenchWindow window = workbenchPart.getSite().getWorkbenchWindow();
                RecorderUi.openEditorView(recSession, window);
              }
              catch (PartInitException e)
              {
                IStatus s = new Status(IStatus.ERROR, RecorderCompatibilityPlugin.PLUGIN_ID, e.getLocalizedMessage(), e);
                StatusManager.getManager().handle(s, StatusManager.LOG);
              }
            }
          });
        }
        // A failed status is returned unchanged, so the job framework reports it and no editor is
        // opened.
        return status;
      }
    };

    // Locks the containing folder, so other workspace changes there wait while the new file is
    // written.
    job.setRule(file.getParent());
    job.schedule();
  }

  private IFile getDestinationFile()
  {
    String name = file.getName();
    // Only the last extension is removed: report.v1.recmodel becomes report.v1.recsession, and a
    // name without a dot such as trace becomes trace.recsession.
    int lastDot = file.getName().lastIndexOf('.');
    if (lastDot != -1)
      name = name.substring(0, lastDot);
    return file.getParent().getFile(new Path(name + ".recsession"));
  }

  public void selectionChanged(IAction action, ISelection selection)
  {
    file = null;
    action.setEnabled(false);
    if (!selection.isEmpty())
    {
      if (selection instanceof IStructuredSelection)
      {
        IStructuredSelection sel = (IStructuredSelection)selection;
        if (sel.size() == 1)
        {
          Object obj = sel.getFirstElement();
          if (obj instanceof IFile)
          {
            file = (IFile)obj;
            action.setEnabled(true);
          }
        }
      }
    }
  }
}
