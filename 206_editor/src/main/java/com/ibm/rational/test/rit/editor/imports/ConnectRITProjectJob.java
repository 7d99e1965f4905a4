/*
 * Workspace job that imports an existing project from a folder on disk into the workspace and
 * opens it. The constructor stores the folder and a display name. runInWorkspace reads the project
 * description from that folder, creates and opens the project under the name the description
 * holds, then records it and registers it with RITMetadata. getConnectedProject returns null until
 * a run has succeeded.
 */
package com.ibm.rational.test.rit.editor.imports;

import com.ibm.rational.test.rit.core.nature.RITMetadata;
import com.ibm.rational.test.rit.editor.log.Log;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.resources.WorkspaceJob;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;

public class ConnectRITProjectJob extends WorkspaceJob {

   private String location;
   /**
    * Used only in the progress task label; the created project takes its name from the description
    * file instead.
    */
   private String project_name;
   private IProject connected_project;

   public ConnectRITProjectJob(String _location, String _project_name) {
      super(MSG.CRPJ_job_name);
      this.setPriority(Job.BUILD);
      location = _location;
      project_name = _project_name;
   }

   public IProject getConnectedProject() {
      return connected_project;
   }

   @Override
   public IStatus runInWorkspace(IProgressMonitor monitor) throws CoreException {
      // -1 is IProgressMonitor.UNKNOWN, so progress is shown as indeterminate.
      monitor.beginTask(MSG.bind(MSG.CRPJ_task_name, project_name), -1);
      IWorkspace workspace = ResourcesPlugin.getWorkspace();
      IWorkspaceRoot root = workspace.getRoot();
      try {
         // For example, a location of /data/proj gives /data/proj/.project as the description file
         // to load.
         Path path = new Path(location + '/' + IProjectDescription.DESCRIPTION_FILE_NAME);
         IProjectDescription description = workspace.loadProjectDescription(path);
         String name = description.getName();
         IProject project = root.getProject(name);
         // Throws CoreException if a project with that name already exists in the workspace, which
         // sends control to the catch block.
         project.create(description, null);
         project.open(null);

         connected_project = project;
         RITMetadata.addConnectedProject(project);
      } catch (CoreException x) {
         Log.log(Log.RRITUI1001E_UNEXPECTED_EXCEPTION, x);
         // Failures are logged and reported as a cancellation rather than as an error status.
         return Status.CANCEL_STATUS;
      }
      monitor.done();
      // A cancellation requested during the run turns an otherwise successful import into a cancel
      // result, although the project stays created.
      if (monitor.isCanceled())
         return Status.CANCEL_STATUS;
      return Status.OK_STATUS;
   }

}
