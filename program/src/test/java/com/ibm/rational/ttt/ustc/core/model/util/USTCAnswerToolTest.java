/*
 * Each test builds a call through answered and hands it to USTCAnswerTool.isFaultAnswer, with one
 * assertion per shape of answer, so the check sees real parsed XML content set on a default XML
 * answer.
 */
package com.ibm.rational.ttt.ustc.core.model.util;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.rational.test.lt.models.wscore.datamodel.message.Response;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.impl.MessageUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.util.DataModelCreationUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.serialization.impl.SerializationUtil;
import com.ibm.rational.ttt.ustc.core.model.Call;
import com.ibm.rational.ttt.ustc.core.model.UstcModelFactory;

import org.junit.jupiter.api.Test;

/**
 * The history shows a call whose answer is a SOAP fault (a Fault in the envelope's body, whatever
 * the prefix) with the fault icon; any other answer, or none, is no fault.
 */
public class USTCAnswerToolTest {

	/**
	 * Builds a fresh call. When xml is null the call gets no response at all, which is the
	 * no-answer case. Otherwise it gets a default XML answer whose content is replaced by the
	 * parsed text.
	 */
	private static Call answered(String xml) throws Exception {
		Call call = UstcModelFactory.eINSTANCE.createCall();
		if (xml != null) {
			Response response = DataModelCreationUtil.createDefaultXmlMessageAnswer();
			MessageUtil.setXmlContent(response, SerializationUtil.deserialize(xml));
			call.setResponse(response);
		}
		return call;
	}

	@Test
	public void faultInTheBodyIsAFaultAnswer() throws Exception {
		// Two envelopes are checked: the SOAP 1.1 namespace under the prefix s, and the SOAP 1.2
		// namespace as the default with no prefix, so both prefixed and unprefixed element names
		// must be recognised.
		assertTrue(USTCAnswerTool.isFaultAnswer(answered(
				"<s:Envelope xmlns:s='http://schemas.xmlsoap.org/soap/envelope/'><s:Body><s:Fault><faultcode>s:Server</faultcode></s:Fault></s:Body></s:Envelope>")));
		assertTrue(USTCAnswerTool.isFaultAnswer(answered(
				"<Envelope xmlns='http://www.w3.org/2003/05/soap-envelope'><Body><Fault/></Body></Envelope>")));
	}

	@Test
	public void otherAnswersAreNoFault() throws Exception {
		assertFalse(USTCAnswerTool.isFaultAnswer(answered(
				"<s:Envelope xmlns:s='http://schemas.xmlsoap.org/soap/envelope/'><s:Body><r>ok</r></s:Body></s:Envelope>")));
		// A Fault element as the document root, with no envelope or body around it, is not a fault
		// answer.
		assertFalse(USTCAnswerTool.isFaultAnswer(answered("<Fault/>")));
		assertFalse(USTCAnswerTool.isFaultAnswer(answered(null)));
	}
}
