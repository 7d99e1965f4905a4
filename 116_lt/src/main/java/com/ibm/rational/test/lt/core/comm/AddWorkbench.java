package com.ibm.rational.test.lt.core.comm;

import com.ibm.rational.test.lt.http.client.model.AddWorkbenchModel;
import com.ibm.rational.test.lt.http.client.model.ObjectFactory;
import com.ibm.rational.test.lt.http.client.util.JAXBUtil;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;

/**
 * Details of an "addworkbench" work request: the workbench (host and port) that an agent's
 * majordomo adds to its configuration. It travels as the XML of an AddWorkbenchModel.
 */
public class AddWorkbench {
	private final AddWorkbenchModel model;

	public AddWorkbench() {
		model = new ObjectFactory().createAddWorkbenchModel();
	}

	/**
	 * @throws IllegalArgumentException if the text is not such details
	 */
	public AddWorkbench(String xml) {
		try {
			model = (AddWorkbenchModel) ((JAXBElement<?>) JAXBUtil.streamIn(ObjectFactory.class, xml)).getValue();
		} catch (JAXBException | ClassCastException e) {
			throw new IllegalArgumentException(xml, e);
		}
	}

	public String getHost() { return model.getHost(); }
	public void setHost(String host) { model.setHost(host); }
	public String getPort() { return model.getPort(); }
	public void setPort(String port) { model.setPort(port); }

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		try {
			JAXBUtil.streamOut(ObjectFactory.class, sb, new ObjectFactory().createAddWorkbenchModel(model));
		} catch (JAXBException e) {
			throw new IllegalStateException(e);
		}
		return sb.toString();
	}
}
