/*
 * Holds what one agent needs to run a schedule: the agent name, IP, engine, schedule, deployment
 * directory and arguments, plus the workbench server, its port and a secure flag. toString renders
 * the object as XML through the JAXB model, and the String constructor reads such XML back. The
 * XML carries only the first six fields, so after a round trip the server and port come back null
 * and secure comes back false.
 */
package com.ibm.rational.test.lt.core.execution;

import com.ibm.rational.test.lt.core.model.AgentExecutionInfo;
import com.ibm.rational.test.lt.core.model.ObjectFactory;
import com.ibm.rational.test.lt.core.utils.JAXBUtil;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;

public class AgentInfo {
	private String agentName;
	private String ip;
	private String engineName;
    private String deploymentDir;
	private String scheduleName;

	private String rptServer;
	private String rptServerPort;
	private boolean secure;

	private String args;

	/**
	 * Leaves every field null or false, for the setters to fill.
	 */
	public AgentInfo( ) {
	}

	/**
	 * The schedule name comes before the deployment directory here, and both are strings, so
	 * swapping those two arguments still compiles.
	 */
	public AgentInfo( String agentName, String ip, String engineName, String scheduleName, String deploymentDir, String args, String rptServer, String rptServerPort, boolean secure ) {
		this.agentName = agentName;
		this.ip = ip;
		this.engineName = engineName;
		this.scheduleName = scheduleName;
		this.deploymentDir = deploymentDir;
		this.args = args;
		this.rptServer = rptServer;
		this.rptServerPort = rptServerPort;
		this.secure = secure;
	}

	public AgentInfo( String xml ) {
		JAXBElement<AgentExecutionInfo> model = null;
		try {
			// The cast assumes that the root element is an agent execution info; malformed XML
			// surfaces as an IllegalArgumentException wrapping the JAXBException.
			model = (JAXBElement<AgentExecutionInfo>)JAXBUtil.streamIn( ObjectFactory.class, xml );
		} catch (JAXBException e) {
			throw new IllegalArgumentException( e );
		}
		AgentExecutionInfo info = model.getValue();
		agentName = info.getAgentName();
		ip = info.getIp()   ;
		engineName = info.getEngineName();
		scheduleName = info.getScheduleName();
		deploymentDir = info.getDeploymentDir();
		args = info.getArgs(); 

	}

	public String getAgentName() {
		return agentName;
	}
	public void setAgentName(String agentName) {
		this.agentName = agentName;
	}
	public String getDeploymentDir() {
		return deploymentDir;
	}
	public void setDeploymentDir(String deploymentDir) {
		this.deploymentDir = deploymentDir;
	}
	public String getScheduleName() {
		return scheduleName;
	}
	public void setScheduleName(String scheduleName) {
		this.scheduleName = scheduleName;
	}
	public String getArgs() {
		return args;
	}
	public void setArgs(String args) {
		this.args = args;
	}
	
	public String getIP() {
		return ip;
	}
	public void setIP(String ip) {
		this.ip = ip;
	}
	public String getEngineName() {
		return engineName;
	}
	public void setEngineName(String engineName) {
		this.engineName = engineName;
	}
	public String getRptServer() {
		return rptServer;
	}
	public void setRptServer(String rptServer) {
		this.rptServer = rptServer;
	}
	public String getRptServerPort() {
		return rptServerPort;
	}
	public void setRptServerPort(String rptServerPort) {
		this.rptServerPort = rptServerPort;
	}
	public boolean isSecure() {
		return secure;
	}
	public void setSecure(boolean secure) {
		this.secure = secure;
	}
	

	public String toString() {
		ObjectFactory factory = new ObjectFactory();
		AgentExecutionInfo info = factory.createAgentExecutionInfo();
		info.setAgentName( agentName );
		info.setIp( ip );
		info.setEngineName(engineName);
		info.setScheduleName( scheduleName );
		info.setDeploymentDir( deploymentDir );
		info.setArgs( args );
		JAXBElement<AgentExecutionInfo> infoElement = factory.createAgentExecutionInfo( info );
		StringBuffer sb = new StringBuffer();
		try {
			// On a JAXB failure the stack trace is printed and whatever was written so far is
			// returned, which may be empty.
			JAXBUtil.streamOut( ObjectFactory.class, sb, infoElement );
		} catch (JAXBException e) {
			e.printStackTrace();
		}
		return sb.toString();
	}
}
