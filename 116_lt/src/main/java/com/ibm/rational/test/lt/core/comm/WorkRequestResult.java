package com.ibm.rational.test.lt.core.comm;

import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * An agent's report on a work request it carried out: success, a status word (e.g. ADDSUCCESS,
 * ALREADYINCONFIG, EXCEPTION), a message and the request's details. It travels as XML.
 */
@XmlRootElement(name = "WorkRequestResult")
@XmlAccessorType(XmlAccessType.FIELD)
public class WorkRequestResult {
	private boolean success;
	private String status;
	private String statusMessage;
	private String details;

	public WorkRequestResult() {
	}

	/**
	 * Reads a result from its XML.
	 * @throws IllegalArgumentException if the text is not a result
	 */
	public WorkRequestResult(String xml) {
		try {
			WorkRequestResult read = (WorkRequestResult) JAXBContext.newInstance(WorkRequestResult.class).createUnmarshaller().unmarshal(new StringReader(xml));
			success = read.success;
			status = read.status;
			statusMessage = read.statusMessage;
			details = read.details;
		} catch (JAXBException | ClassCastException e) {
			throw new IllegalArgumentException(xml, e);
		}
	}

	public boolean isSuccess() { return success; }
	public void setSuccess(boolean success) { this.success = success; }
	public String getStatus() { return status; }
	public void setStatus(String status) { this.status = status; }
	public String getStatusMessage() { return statusMessage; }
	public void setStatusMessage(String statusMessage) { this.statusMessage = statusMessage; }
	public String getDetails() { return details; }
	public void setDetails(String details) { this.details = details; }

	@Override
	public String toString() {
		StringWriter writer = new StringWriter();
		try {
			JAXBContext.newInstance(WorkRequestResult.class).createMarshaller().marshal(this, writer);
		} catch (JAXBException e) {
			throw new IllegalStateException(e);
		}
		return writer.toString();
	}
}
