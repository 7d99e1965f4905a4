/*
 * Shared base for the generation jobs: it holds the C project, creates missing output folders, and
 * keeps a status that starts as OK and becomes ERROR when errorMessage is called. getGenerator
 * registers this builder as the error listener of each ScriptGenerator it creates, so the
 * generator's error messages set the status the project builder reads after run.
 */
package com.ibm.rational.testrt.test.builders;

import com.ibm.rational.testrt.test.codegen.IScriptGeneratorErrorListener;
import com.ibm.rational.testrt.test.codegen.ScriptGenerator;

import org.eclipse.cdt.core.model.ICProject;
import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;

public abstract class AbstractTestResourceBuilder implements	ITestResourceBuilder, IScriptGeneratorErrorListener
{
	private ICProject	project;

	public AbstractTestResourceBuilder(ICProject prj)
	{
		project	= prj;
	}

	public ICProject getProject()
	{
		return project;
	}

	/**
	 * Walks the folder's project-relative path from the project root and creates each missing
	 * segment before its child. For out/a/b it checks out, then out/a, then out/a/b.
	 */
	protected void createOutputFolder(IFolder folder, IProgressMonitor monitor) throws CoreException
	{
		IContainer parent	= folder.getProject();
		IFolder child;

		IPath relpath = folder.getProjectRelativePath();

		for (int i=0; i<relpath.segmentCount(); i++)
		{
			String name	= relpath.segment(i);
			child		= parent.getFolder(new Path(name));
			if (! child.exists())
				child.create(true, true, monitor);
			parent		= child;
		}
	}

	protected IStatus status	= Status.OK_STATUS;

	public IStatus getStatus()
	{
		return status;
	}

	/**
	 * Each call replaces the previous status, so only the latest message is kept.
	 */
	public void	errorMessage(String msg)
	{
		status	= new Status(IStatus.ERROR, "com.ibm.rational.testrt.test.core", msg);
	}

	protected ScriptGenerator getGenerator(IProgressMonitor monitor)
	{
		ScriptGenerator sg	= new ScriptGenerator(project, monitor);
		sg.addErrorListener(this);
		return sg;
	}
}
