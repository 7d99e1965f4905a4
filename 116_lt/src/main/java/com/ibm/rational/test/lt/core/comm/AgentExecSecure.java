package com.ibm.rational.test.lt.core.comm;

import com.ibm.rational.test.lt.http.client.model.AgentExecSecureModel;
import com.ibm.rational.test.lt.http.client.model.ObjectFactory;
import com.ibm.rational.test.lt.http.client.util.JAXBUtil;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;

/**
 * Details of a "securerequest" work request: the secure port on which the agent asks again. It
 * travels as the XML of an AgentExecSecureModel.
 */
public class AgentExecSecure {
	private final AgentExecSecureModel model;

	public AgentExecSecure() {
		model = new ObjectFactory().createAgentExecSecureModel();
	}

	/**
	 * @throws IllegalArgumentException if the text is not such details
	 */
	public AgentExecSecure(String xml) {
		try {
			model = (AgentExecSecureModel) ((JAXBElement<?>) JAXBUtil.streamIn(ObjectFactory.class, xml)).getValue();
		} catch (JAXBException | ClassCastException e) {
			throw new IllegalArgumentException(xml, e);
		}
	}

	public String getSecurePort() { return model.getSecurePort(); }
	public void setSecurePort(String port) { model.setSecurePort(port); }

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		try {
			JAXBUtil.streamOut(ObjectFactory.class, sb, new ObjectFactory().createAgentExecSecureModel(model));
		} catch (JAXBException e) {
			throw new IllegalStateException(e);
		}
		return sb.toString();
	}
}
