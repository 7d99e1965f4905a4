/*
 * Base for commands that launch a web-services code-generation tool against a project's server
 * runtime. A subclass is given its project through setProject, then calls runInSecondaryProcess
 * with a prepared argument list and tool name. That method maps the faceted project's primary
 * runtime to a server runtime and hands the arguments to WsToolRunner. It passes
 * isDisplayToolOutput, which subclasses override to silence tool output.
 */
package com.ibm.ast.ws.jaxws.emitter.tools.command;

import com.ibm.ast.ws.jaxws.emitter.messages.Messages;
import com.ibm.ast.ws.jaxws.emitter.tools.util.WsToolRunner;
import com.ibm.ast.ws.jaxws.emitter.util.StatusUtils;

import java.net.URL;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jst.server.core.FacetUtil;
import org.eclipse.wst.common.frameworks.datamodel.AbstractDataModelOperation;
import org.eclipse.wst.common.project.facet.core.IFacetedProject;
import org.eclipse.wst.common.project.facet.core.runtime.IRuntime;

public abstract class AbstractEmitterCommand extends AbstractDataModelOperation {
	/**
	 * Holds the java project being worked on
	 */
	protected IProject project_;
	
	protected URL[] classpathURLS;

	
	public void setProject(IProject project) {
		project_ = project;
	}
	
	public void setUseStubRuntimeForCodeGen(boolean useStubRuntimeForCodeGen){};
	
	public static void clearCache(){}

	
	protected IStatus runInSecondaryProcess(IFacetedProject facetedProject, 
			 List<String> allArgsArray, String command) 
	 {	
		IRuntime primaryRuntime = facetedProject.getPrimaryRuntime();
		 // If the project has no primary runtime, no tool runs and a warning status naming the
		 // project is returned rather than an error.
		 if (primaryRuntime != null)
		 {
		      org.eclipse.wst.server.core.IRuntime runtime = 
			 FacetUtil.getRuntime(primaryRuntime);
		      
         WsToolRunner runner = new WsToolRunner(
					allArgsArray, command, isDisplayToolOutput());
		 
		 return runner.run(runtime);
		 }
		 else
			 return StatusUtils
					.warningStatus(Messages.bind(
							Messages.MSG_ERROR_NO_RUNTIME, facetedProject
									.getProject().getName()));
		 
	 }

	/**
	 * Output is shown by default; subclasses override this to turn it off.
	 */
	protected boolean isDisplayToolOutput(){
		return true;
	}
}
