package com.ibm.ast.ws.jaxws.emitter.command;

import com.ibm.ast.ws.jaxws.emitter.common.MappingObject;
import com.ibm.ast.ws.jaxws.emitter.util.ChainedJob;

import org.eclipse.core.resources.IProject;

/**
 * A command that runs xjc on schemas of a project, to make their JAXB classes, at once or as a job.
 */
public interface IXjcCommand {

	void setProject(IProject project);

	void setArgs(String[] args);

	void setMappingObject(MappingObject mapping);

	void setRunAsJob(boolean runAsJob);

	void setGenXSDProjects(boolean genXSDProjects);

	void setAddExtension(boolean addExtension);

	ChainedJob getXJCJob();
}
