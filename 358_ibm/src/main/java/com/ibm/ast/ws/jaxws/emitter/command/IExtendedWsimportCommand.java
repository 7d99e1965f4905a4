package com.ibm.ast.ws.jaxws.emitter.command;

import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;

import javax.xml.namespace.QName;

/**
 * A wsimport command that also tells what it generated: the WSDL's services and ports, their
 * interfaces and classes, and the customization files that shape them.
 */
public interface IExtendedWsimportCommand extends IWsimportCommand {

	void generateExtendedInformation(boolean genExtended);

	Hashtable<QName, List<QName>> getServicePortsMapping();

	Hashtable<QName, String> getPortSEIMapping();

	Hashtable<QName, String> getServiceClassNameMapping();

	HashSet<String> getMethodParameterClasses();

	List<String> getExceptionClasses();

	Set<String> getGeneratedPackageNames();

	Set<String> getGeneratedClassNames();

	void setAsyncMapping(boolean asyncMapping);

	void setAsyncMappingFile(String asyncMappingFile);

	void setDisableWrapperStyle(boolean disableWrapperStyle);

	void setDisableWrapperStyleFile(String disableWrapperStyleFile);

	void setGenSerializable(boolean genSerializable);

	void setGenSerializableFile(String genSerializableFile);

	void setWsimportExtension(boolean wsimportExtension);
}
