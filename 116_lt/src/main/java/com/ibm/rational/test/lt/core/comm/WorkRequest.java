package com.ibm.rational.test.lt.core.comm;

import com.ibm.rational.test.lt.http.client.model.ObjectFactory;
import com.ibm.rational.test.lt.http.client.model.WorkRequestModel;
import com.ibm.rational.test.lt.http.client.util.JAXBUtil;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;

/**
 * A piece of work that the workbench hands to an agent's majordomo: a type ("exec",
 * "addworkbench", "removeworkbench", "securerequest") and its details. It travels as the XML of a
 * WorkRequestModel.
 */
public class WorkRequest {
	private final WorkRequestModel model;

	public WorkRequest() {
		model = new ObjectFactory().createWorkRequestModel();
	}

	/**
	 * Reads a work request from its XML.
	 * @throws IllegalArgumentException if the text is not a work request
	 */
	public WorkRequest(String xml) {
		try {
			model = (WorkRequestModel) ((JAXBElement<?>) JAXBUtil.streamIn(ObjectFactory.class, xml)).getValue();
		} catch (JAXBException | ClassCastException e) {
			throw new IllegalArgumentException(xml, e);
		}
	}

	public String getType() { return model.getType(); }
	public void setType(String type) { model.setType(type); }
	public String getDetails() { return model.getDetails(); }
	public void setDetails(String details) { model.setDetails(details); }

	/**
	 * @return the XML of this work request
	 */
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		try {
			JAXBUtil.streamOut(ObjectFactory.class, sb, new ObjectFactory().createWorkRequestModel(model));
		} catch (JAXBException e) {
			throw new IllegalStateException(e);
		}
		return sb.toString();
	}
}
