/*
 * Eclipse incremental builder that turns added or changed test resources of a project into
 * generation jobs and runs them. build walks either the resource delta or, when no delta exists,
 * the whole project. For each visited resource it asks TestResourceBuilderFactory for jobs and
 * queues them. Only after the walk does it run the jobs in order. The first job whose status is
 * not OK aborts the build with a CoreException carrying that status, so later jobs do not run.
 */
package com.ibm.rational.testrt.test.builders;

import com.ibm.rational.testrt.managedbuild.TestRTMBuild;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import org.eclipse.cdt.core.model.ICProject;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.resources.IResourceDeltaVisitor;
import org.eclipse.core.resources.IResourceVisitor;
import org.eclipse.core.resources.IncrementalProjectBuilder;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class TestRTProjectBuilder extends IncrementalProjectBuilder
{
	public static final String	BUILDER_ID	= "com.ibm.rational.testrt.test.core.TestRTProjectBuilder";

	private ICProject project;
	private Set<IFile> sourceFiles;

	@Override
	protected void startupOnInitialize()
	{
	}

	@Override
	@SuppressWarnings("deprecation")
	protected IProject[] build(int kind, Map args, final IProgressMonitor monitor) throws CoreException
	{
		final List<ITestResourceBuilder> jobs	= new Vector<ITestResourceBuilder>();
		sourceFiles		= new HashSet<IFile>();
		project	= TestRTMBuild.getDefault().getCProject(getProject());

		// getDelta returns null when no previous build state exists, such as on a full build. In
		// that case every resource of the project is visited as added.
		IResourceDelta delta	= getDelta(getProject());
		if (delta != null)
		{
			delta.accept(new IResourceDeltaVisitor() {
				public boolean visit(IResourceDelta childDelta) throws CoreException {
					IResource	resource	= childDelta.getResource();
					try
					{
						return build(resource, project, childDelta.getKind(), args, jobs, monitor);
					}
					catch (Exception e)
					{
						// Wrapping the exception in a CoreException with the plug-in id ends the
						// delta walk and fails the build; the original exception stays as the
						// cause.
						throw new CoreException(new Status(Status.ERROR, "com.ibm.rational.testrt.test.core", e.getLocalizedMessage(), e));
					}
				}
			});
		}
		else
		{
			getProject().accept(new IResourceVisitor() {
				public boolean visit(IResource resource) throws CoreException {
					try
					{
						return build(resource, project, IResourceDelta.ADDED, args, jobs, monitor);
					}
					catch (Exception e)
					{
						throw new CoreException(new Status(Status.ERROR, "com.ibm.rational.testrt.test.core", e.getLocalizedMessage(), e));
					}
				}
			});
		}

		//generate
		for (ITestResourceBuilder job: jobs)
		{
			job.run(monitor);

			IStatus status	= job.getStatus();
			// CANCEL_STATUS set by a builder is not OK either, so a cancelled job also fails the
			// build.
			if (status != null && ! status.isOK())
				throw new CoreException(status);
		}
		// Returning null tells the platform that this builder needs deltas of no other projects.
		return null;
	}

	private void buildWork(final IResource res, final List<ITestResourceBuilder> work, final IProgressMonitor monitor) throws Exception
	{
		ITestResourceBuilder[] jobs	= TestResourceBuilderFactory.getInstance().getBuilders(res, monitor);
		if (jobs != null)
		{
			for (ITestResourceBuilder job: jobs)
				work.add(job);
		} 
	}

	@SuppressWarnings("rawtypes")
	protected boolean build(final IResource res, final ICProject project, final int deltaKind, final Map args, final List<ITestResourceBuilder> work, final IProgressMonitor monitor) throws Exception
	{
		// ADDED and CHANGED resources queue jobs; REMOVED and any other kind queue nothing. The
		// method returns true in every case, so the visitors descend into folders.
		switch (deltaKind)
		{
		case IResourceDelta.ADDED :
			buildWork(res, work, monitor);
			break;
		case IResourceDelta.CHANGED :
			buildWork(res, work, monitor);
			break;
		case IResourceDelta.REMOVED :
			break;
		}
		return true;
	}

	@Override
	protected void clean(IProgressMonitor monitor)
	{
	}
}
