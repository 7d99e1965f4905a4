package com.ibm.rational.test.lt.models.wscore.transport.listener;

import com.ibm.rational.test.lt.models.wscore.datamodel.IXmlAnswer;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.MessageFactory;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.Response;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.content.PropertyContent;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.impl.MessageUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement;
import com.ibm.rational.test.lt.models.wscore.utils.SimpleProperty;
import com.ibm.rational.test.lt.models.wscore.utils.util.UtilsCreationUtil;

/**
 * What a transport's reception listener learnt of one call: the answer received, or the issue
 * (connection, sending, time out) met instead.
 */
public class ExecutionItemInformation {

	private final IXmlAnswer answer;
	private final boolean timedOut;
	private final boolean connectionIssue;
	private final boolean sendIssue;

	public ExecutionItemInformation(IXmlAnswer answer, boolean timedOut, boolean connectionIssue, boolean sendIssue) {
		this.answer = answer;
		this.timedOut = timedOut;
		this.connectionIssue = connectionIssue;
		this.sendIssue = sendIssue;
	}

	public boolean hasIssues() {
		return timedOut || connectionIssue || sendIssue || answer == null;
	}

	/**
	 * @return the answer as a response of the message model (its XML content a copy of the
	 *         answer's XML; the text received when the answer holds no XML; the answer's returned
	 *         properties), or null when the call met an issue or got no answer
	 */
	public Response getResponseObtainedIfNoIssues() {
		if (hasIssues()) return null;
		Response response = MessageFactory.eINSTANCE.createResponse();
		if (answer.getXmlElement() != null) {
			MessageUtil.setXmlContent(response, (XmlElement) answer.getXmlElement().createClone());
		} else if (answer.getRawStringReceivedFromTransport() != null) {
			MessageUtil.setTextContent(response, answer.getRawStringReceivedFromTransport());
		}
		PropertyContent properties = MessageFactory.eINSTANCE.createPropertyContent();
		for (Object p : answer.getSimpleProperty())
			properties.getSimpleProperty().add(UtilsCreationUtil.createSimpleProperty(((SimpleProperty) p).getName(), ((SimpleProperty) p).getValue()));
		response.getContents().add(properties);
		return response;
	}
}
