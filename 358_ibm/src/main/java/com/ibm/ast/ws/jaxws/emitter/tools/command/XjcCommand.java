/*
 * Runs the JAXB xjc tool for a project by calling the server runtime's own tool script in a
 * separate process. execute either wraps the run in a ChainedJob that it stores on the
 * MappingObject, or runs it at once. Both paths go through runCodeXJC, which resolves the faceted
 * project, builds the argument list from the mapping plus fixed options, and hands it to
 * runInSecondaryProcess and JaxbToolRunner. The mapping object is shared state: it supplies the
 * arguments and a fallback environment, and it receives the created job.
 */
package com.ibm.ast.ws.jaxws.emitter.tools.command;

import com.ibm.ast.ws.jaxws.emitter.command.IXjcCommand;
import com.ibm.ast.ws.jaxws.emitter.command.IXjcCommand2;
import com.ibm.ast.ws.jaxws.emitter.common.MappingObject;
import com.ibm.ast.ws.jaxws.emitter.messages.Messages;
import com.ibm.ast.ws.jaxws.emitter.tools.plugin.JaxWSEmitterPlugin;
import com.ibm.ast.ws.jaxws.emitter.tools.util.JaxbToolRunner;
import com.ibm.ast.ws.jaxws.emitter.util.ChainedJob;
import com.ibm.ast.ws.jaxws.emitter.util.StatusUtils;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jst.server.core.FacetUtil;
import org.eclipse.wst.common.environment.IEnvironment;
import org.eclipse.wst.common.environment.StatusException;
import org.eclipse.wst.common.project.facet.core.IFacetedProject;
import org.eclipse.wst.common.project.facet.core.ProjectFacetsManager;
import org.eclipse.wst.common.project.facet.core.runtime.IRuntime;

public class XjcCommand extends AbstractEmitterCommand implements
		IXjcCommand, IXjcCommand2
{
	/**
	 * Supplies the xjc arguments, holds the created job and provides the fallback environment for
	 * error reports; setMappingObject replaces it as a whole.
	 */
	private MappingObject mapping;
	/**
	 * Together with runAsJob, decides in execute whether xjc is deferred into a job (runAsJob true
	 * and this false) or run synchronously.
	 */
	private boolean genXSDProjects = false;
	private boolean runAsJob = true;
	private HashMap<String,String> classToXSDMap;
	/**
	 * When true, buildArgs inserts -extension right after the mapping arguments.
	 */
	private boolean addExtension;
	private boolean hideResultsDialog = false;
	
	
	public XjcCommand()
	{
		mapping = new MappingObject();
	}
	
	
	public XjcCommand(MappingObject mapping) {
		this.mapping = mapping;
	}
	
	/**
	 * Orders the arguments as mapping arguments, then an optional -extension, then -target 2.2.
	 * For example, mapping args [-d, out, a.xsd] with addExtension set give [-d, out, a.xsd,
	 * -extension, -target, 2.2].
	 */
	private String[] buildArgs() {
		List<String> argsList = new ArrayList<String>();
		
		//Add the mapping object args first.
		String[] mappingArgs = mapping.getArgs();
		for(String mappingArg:mappingArgs)
		{
			argsList.add(mappingArg);
		}
		
		if(addExtension)
			{
				argsList.add("-extension");
			}
		argsList.add("-target");
		argsList.add("2.2");
		
		String[] finalArgs = new String[argsList.size()];
		argsList.toArray(finalArgs);
		return finalArgs;
	}
	
	

   
    @SuppressWarnings("deprecation")
	@Override
    protected IStatus runInSecondaryProcess(IFacetedProject facetedProject, List<String> allArgsArray, String command) {
        // Without a primary runtime there is no install location in which to find the tool script,
        // so a warning naming the project is returned and nothing is run.
        IRuntime primaryRuntime = facetedProject.getPrimaryRuntime();
        if(primaryRuntime != null) {
            // Converts the facet runtime to the server runtime whose location and JVM
            // JaxbToolRunner uses.
            org.eclipse.wst.server.core.IRuntime runtime = FacetUtil.getRuntime(primaryRuntime);
            JaxbToolRunner runner = new JaxbToolRunner(allArgsArray, command, this.hideResultsDialog);
            return runner.run(runtime);
        }
        return StatusUtils.warningStatus(Messages.bind( Messages.MSG_ERROR_NO_RUNTIME,
                                                        facetedProject.getProject().getName()));
    }
    
    protected IStatus runCodeXJC(PrintStream printStream)
    {
		IFacetedProject facetedProject = null;
		try {
			// project_ comes from the superclass; a CoreException here ends the run with that
			// exception's own status.
			facetedProject = ProjectFacetsManager.create(project_);
		} catch (CoreException e) {
			e.printStackTrace();
			return e.getStatus();
		}
		
        if (JaxWSEmitterPlugin.isDebugMode()) {
            System.out.println("Running xjc in a secondary process...");
        }

		String[] args = buildArgs();
		// JaxbToolRunner copies this fixed-size list into its own list before inserting the
		// executable path at the front, so this list itself is never resized.
		List<String> argsList = Arrays.asList(args);
		return runInSecondaryProcess(facetedProject, argsList, "xjc");
    }
    
   
	public IStatus execute(IProgressMonitor monitor, IAdaptable info) {
		if(runAsJob && ! genXSDProjects) 
			{
				// In the deferred case the job is only built and stored on the mapping, and
				// execute returns OK at once; xjc runs, and any failure is reported, only when the
				// job's run method is invoked.
				ChainedJob executeXJC = new ChainedJob(Messages.MSG_JOB_PROGRESS_XJC) {
					PrintStream printStream;
	
					@Override
					protected IStatus run(IProgressMonitor monitor) {
						IStatus status = runCodeXJC(printStream);
						if(!status.isOK()) {
							/*
							 * Report the error to the user explicitly.
							 */
							
							try {
								IEnvironment environment = getEnvironment();
								// Prefers the command's environment, but falls back to the
								// mapping's when there is none or it has no status handler.
								if(environment == null || environment.getStatusHandler() == null) {
									environment = mapping.getEnvironment();
								}
								// A StatusException thrown while reporting is ignored, so the job
								// still returns the failing status.
								environment.getStatusHandler().report(status);
							} catch(StatusException se) {}
							
							return status;
							
						}
						else {
							return Status.OK_STATUS;
						}
						
					}
					
				};
				mapping.setXJCJob(executeXJC);
				return Status.OK_STATUS;
				
			}
			else
			{
				// On the synchronous path the status of the xjc run goes straight back to the
				// caller.
				PrintStream printStream = null;
				return runCodeXJC(printStream);				
			}

	}

	public void setArgs(String[] args) {
		mapping.setArgs(args);
	}

	public ChainedJob getXJCJob() {
		return mapping.getXJCJob();
	}

	public void setGenXSDProjects(boolean genXSDProjects) {
		this.genXSDProjects = genXSDProjects;
	}

	public void setRunAsJob(boolean runAsJob) {
		this.runAsJob = runAsJob;
	}
	
	public HashMap<String,String> getClassToXSDMap()
	{
		return classToXSDMap;
	}

	public void setMappingObject(MappingObject mapping) {
		this.mapping = mapping;
	}

	public void setAddExtension(boolean addExtension) {
		this.addExtension = addExtension;
	}

	public Boolean getAddExtension() {
		return addExtension;
	}

	@Override
	public void setHideResultsDialog(boolean hideResultsDialog) {
		this.hideResultsDialog = hideResultsDialog;
	}
}
