package com.ibm.rational.test.lt.core.comm;

import com.ibm.rational.test.lt.http.client.model.AgentExecInfoModel;
import com.ibm.rational.test.lt.http.client.model.ObjectFactory;
import com.ibm.rational.test.lt.http.client.util.JAXBUtil;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;

/**
 * Details of an "exec" work request: the engine that an agent's majordomo starts for a schedule.
 * It travels as the XML of an AgentExecInfoModel; the workbench server it came from (host and
 * port) is set by the agent.
 */
public class AgentExecInfo implements IAgentExecInfo {
	private final AgentExecInfoModel model;
	private String rptServer;
	private String rptServerPort;

	/**
	 * @throws IllegalArgumentException if the text is not such details
	 */
	public AgentExecInfo(String xml) {
		try {
			model = (AgentExecInfoModel) ((JAXBElement<?>) JAXBUtil.streamIn(ObjectFactory.class, xml)).getValue();
		} catch (JAXBException | ClassCastException e) {
			throw new IllegalArgumentException(xml, e);
		}
	}

	public String getAgentName() { return model.getAgentName(); }
	public String getIp() { return model.getIp(); }
	public String getEngineName() { return model.getEngineName(); }
	public String getScheduleName() { return model.getScheduleName(); }
	public String getDeploymentDir() { return model.getDeploymentDir(); }
	public String getArgs() { return model.getArgs(); }
	public boolean isSecure() { return model.isSecure(); }
	public int getSecurePort() { return model.getSecurePort(); }
	public boolean isDeleteDeploymentDir() { return model.isDeleteDeploymentDir(); }
	public String getRptServer() { return rptServer; }
	public void setRptServer(String rptServer) { this.rptServer = rptServer; }
	public String getRptServerPort() { return rptServerPort; }
	public void setRptServerPort(String rptServerPort) { this.rptServerPort = rptServerPort; }
}
