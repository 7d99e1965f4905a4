package com.ibm.rational.test.lt.core.comm;

import com.ibm.rational.test.lt.http.client.model.RemoveWorkbenchModel;
import com.ibm.rational.test.lt.http.client.model.ObjectFactory;
import com.ibm.rational.test.lt.http.client.util.JAXBUtil;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;

/**
 * Details of a "removeworkbench" work request: the workbench (host and port) that an agent's
 * majordomo removes from its configuration. It travels as the XML of a RemoveWorkbenchModel.
 */
public class RemoveWorkbench {
	private final RemoveWorkbenchModel model;

	public RemoveWorkbench() {
		model = new ObjectFactory().createRemoveWorkbenchModel();
	}

	/**
	 * @throws IllegalArgumentException if the text is not such details
	 */
	public RemoveWorkbench(String xml) {
		try {
			model = (RemoveWorkbenchModel) ((JAXBElement<?>) JAXBUtil.streamIn(ObjectFactory.class, xml)).getValue();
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
			JAXBUtil.streamOut(ObjectFactory.class, sb, new ObjectFactory().createRemoveWorkbenchModel(model));
		} catch (JAXBException e) {
			throw new IllegalStateException(e);
		}
		return sb.toString();
	}
}
