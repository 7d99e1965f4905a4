package com.ibm.ast.ws.jaxws.emitter.command;

import org.eclipse.core.resources.IProject;

/**
 * A command that runs wsimport on a WSDL, to make the JAX-WS client or service classes of a project.
 */
public interface IWsimportCommand {

	void setProject(IProject project);

	void setWsdlURI(String wsdlURI);

	void setOutputSrcLocation(String outputSrcLocation);

	void setTargetPackage(String targetPackage);

	void setTargetVersion(String targetVersion);

	void setBindingFiles(String[] bindingFiles);

	void setCopyWSDL(boolean copyWsdl);

	void setWsdlLocation(String wsdlLocation);

	String getWsdlLocation();

	void setAddExtension(boolean addExtension);
}
