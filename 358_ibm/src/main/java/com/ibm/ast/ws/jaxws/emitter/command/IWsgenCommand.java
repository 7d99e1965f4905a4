package com.ibm.ast.ws.jaxws.emitter.command;

import org.eclipse.core.resources.IProject;

/**
 * A command that runs wsgen on a service bean of a project, to make its WSDL and JAX-WS classes.
 */
public interface IWsgenCommand {

	void setProject(IProject project);

	void setJavaBeanName(String javaBeanName);

	void setDelegateBeanName(String beanName);

	void setOutputSrcLocation(String outputSrcLocation);

	void setProjectClasspath(String projectClasspath);

	void setAddExtension(boolean addExtension);

	void setBindingType(WsGenCommand.BINDING_TYPE bindingType);

	void setWsdlNameSpace(String wsdlNameSpace);

	void setWsdlServiceName(String wsdlServiceName);

	void setWsdlPortName(String wsdlPortName);

	void setShowToolOutput(boolean showOutput);
}
