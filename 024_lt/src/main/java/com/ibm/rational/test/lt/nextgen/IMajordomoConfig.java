/*
 * Contract for reading and replacing the known workbench list, reading the server list, and
 * validating one workbench entry. List access may throw JAXBException or IOException.
 */
package com.ibm.rational.test.lt.nextgen;

import com.ibm.rational.test.lt.nextgen.model.ServerInfo;
import com.ibm.rational.test.lt.nextgen.model.WorkbenchInfo;

import javax.xml.bind.JAXBException;

import java.io.IOException;
import java.util.List;

public interface IMajordomoConfig {

	public abstract List<WorkbenchInfo> getWorkbenchList() throws JAXBException, IOException;

	public abstract void setWorkbenchList(List<WorkbenchInfo> workbenchList) throws JAXBException, IOException;

	public abstract List<ServerInfo> getServerList() throws JAXBException, IOException;

	/**
	 * Unlike the list accessors, validation declares no checked exceptions.
	 */
	public abstract boolean validateConfig(WorkbenchInfo info);

}
