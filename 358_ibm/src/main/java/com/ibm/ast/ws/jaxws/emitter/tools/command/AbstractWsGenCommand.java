/*
 * Runs the wsgen tool for a project. execute reads the project's facets, has the subclass build
 * the argument list from the stored classpath, and delegates to runInSecondaryProcess with the
 * command name "wsgen". Every setter must be called before execute, because buildArgs reads the
 * fields as they stand at that moment.
 */
package com.ibm.ast.ws.jaxws.emitter.tools.command;

import com.ibm.ast.ws.jaxws.emitter.tools.plugin.JaxWSEmitterPlugin;

import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.wst.common.project.facet.core.IFacetedProject;
import org.eclipse.wst.common.project.facet.core.ProjectFacetsManager;

public abstract class AbstractWsGenCommand extends AbstractEmitterCommand  {
		
	protected String outputSrcLocation;
	protected String javaBeanName;
	protected String projectClasspath;
	protected boolean addExtension;
	
	public IStatus execute(IProgressMonitor monitor, IAdaptable adaptable) {
		
		IFacetedProject facetedProject=null;
	       
		try {
			// When the facets cannot be read, the status of the CoreException is returned.
			facetedProject = ProjectFacetsManager.create(project_);
		} catch (CoreException e) {
			// A failure to read the facets ends the command with the exception's own status, and
			// no tool is run.
			return e.getStatus();
		}

		
		// Execute the wsgen commands in a secondary process
		if (JaxWSEmitterPlugin.isDebugMode()){
			System.out.println("Running wsgen in a secondary process...");
		}
		
		// projectClasspath is still null here if setProjectClasspath was never called, and it is
		// passed on unchanged.
		List<String> args = buildArgs(projectClasspath);
		
		
		return runInSecondaryProcess(facetedProject, args, "wsgen");

	}

	public void setOutputSrcLocation(String outputSrcLocation) {
		this.outputSrcLocation = outputSrcLocation;
	}
	
	public void setJavaBeanName(String javaBeanName) {
		this.javaBeanName = javaBeanName;
	}
	
	public String getJavaBeanName() {
	    return this.javaBeanName;
	}

	public void setProjectClasspath(String projectClasspath) {
	   this.projectClasspath = projectClasspath;
	}

	public void setAddExtension(boolean addExtension)
	{
	  this.addExtension = addExtension;	
	}
		
	/**
	 * The primitive field is autoboxed, so this never returns null.
	 */
	public Boolean getAddExtension()
	{
	  return this.addExtension;	
	}

	protected abstract List<String> buildArgs(String projectClasspath) ;
}
