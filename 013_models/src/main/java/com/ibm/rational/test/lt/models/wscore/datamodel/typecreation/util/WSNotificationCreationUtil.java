/*
 * Builds SOAP envelopes for WS-Notification exchanges as trees of XmlElement, for four messages:
 * Subscribe, SubscribeResponse, and two Notify variants. Each public builder follows the same
 * order: create the envelope for SOAP 1.1 or 1.2, declare the soapenc and wsa prefixes on it, add
 * the WS-Addressing header with the matching action URI, then hang the WS-N payload under the
 * body. Private helpers build the shared SubscriptionReference, Topic and TopicExpression
 * fragments. createFullPathCorrelation gives the element path that the notification builder's
 * reference parameter ends up at. longToDuration formats the subscription lifetime used by the
 * Subscribe builder.
 */
package com.ibm.rational.test.lt.models.wscore.datamodel.typecreation.util;

import com.ibm.rational.test.lt.models.wscore.datamodel.DatamodelFactory;
import com.ibm.rational.test.lt.models.wscore.datamodel.XmlElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.util.DataModelCreationUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.util.DataModelXmlUtil;
import com.ibm.rational.test.lt.models.wscore.utils.util.StringUtil;

import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.Duration;

/**
 * 
 * Convenient class to create a WS-N payload
 *
 */
public class WSNotificationCreationUtil {
	
	/**
	 * These action URIs are passed as the Action value of the addressing header, one per message
	 * kind built below.
	 */
	public static String WSN_SUBSCRIBE_ACTION = "http://docs.oasis-open.org/wsn/bw-2/NotificationProducer/SubscribeRequest";
	public static String WSN_SUBSCRIBE_RESPONSE_ACTION = "http://docs.oasis-open.org/wsn/bw-2/NotificationProducer/SubscribeResponse";
	public static String WSN_NOTIFY_ACTION = "http://docs.oasis-open.org/wsn/bw-2/NotificationConsumer/Notify";
	
	/**
	 * Every WS-N element here is tied to this URI, either through a prefix such as subns, notns or
	 * b2, or through a default xmlns declaration on the element itself.
	 */
	public static String WSN_URI = "http://docs.oasis-open.org/wsn/b-2";
	
	public static String WSN_SUBSCRIBE = "Subscribe";
	public static String WSN_SUBSCRIBE_NS = "subns";

	public static String WSN_CONSUMER = "ConsumerReference";

	public static String WSN_FILTER = "Filter";
	public static String WSN_FILTER_TOPIC = "Topic";
	public static String WSN_FILTER_TOPIC_EXPRESSION = "TopicExpression";
	public static String WSN_FILTER_NS = "b2";
	public static String WSN_FILTER_DIALECT = "Dialect";
	public static String WSN_FILTER_DIALECT_SIMPLE = "http://docs.oasis-open.org/wsn/t-1/TopicExpression/Simple";
	
	/**
	 * The prefix is bound to the caller's topic namespace and written into the topic text, so the
	 * text can be resolved as a qualified name.
	 */
	public static String WSN_FILTER_TOPIC_NS = "wsntopprefix";
	
	public static String WSN_TERMINATION = "InitialTerminationTime";

	public static String WSN_SUBSCRIBE_RESPONSE = "SubscribeResponse";

	public static String WSN_SUBSCRIBE_REFERENCE = "SubscriptionReference";
	public static String WSN_SUBSCRIBE_REFERENCE_NS = "wsn-refid";

	public static String WSN_NOTIFICATION_ACTION = "Notify"; // the name of the operation for notification
	public static String WSN_NOTIFICATION_ACTION_NS = "notns"; // the namespace of the operation for notification

	public static String WSN_NOTIFICATION_MSG = "NotificationMessage"; 
	public static String WSN_NOTIFICATION_MSG_CONTENTS = "Message"; 
	
	/**
	 * @param correlationTag
	 * @return the full path of the tag to correlate
	 */
	public static String createFullPathCorrelation(String correlationTag){
		
		 // For tag "subId" the result is
		 // "/Envelope/Body/Notify/NotificationMessage/SubscriptionReference/ReferenceParameters/subId".
		 // It uses unprefixed local names and follows the nesting that
		 // createEnvelopeForWSNNotification builds, where the reference id element sits under
		 // ReferenceParameters.
		 String sep = "/";
		 return sep + "Envelope" + sep + "Body" + sep + WSN_NOTIFICATION_ACTION + sep +
				 WSN_NOTIFICATION_MSG + sep + WSN_SUBSCRIBE_REFERENCE + sep + "ReferenceParameters" + sep + correlationTag;
		
	}
	
	/**
	 * 
	 * @param to
	 * @param msgID
	 * @param consumerRef
	 * @param topic
	 * @param topicNS
	 * @param duration in milliseconds
	 * @param isSoap12
	 */
	public static XmlElement createEnvelopeForWSNSubscribe(String to, String msgID, String consumerRef, String topic, String topicNS, long duration, boolean isSoap12){
		// The two prefix declarations sit on the envelope, so any descendant that uses wsa or
		// soapenc can rely on them.
		XmlElement envelope = DataModelCreationUtil.createEnvelope(isSoap12);
		DataModelXmlUtil.appendXmlNameSpace(envelope, DataModelXmlUtil.getXmlsDeclarationStringFor("soapenc"), "http://schemas.xmlsoap.org/soap/encoding/");
		DataModelXmlUtil.appendXmlNameSpace(envelope, DataModelXmlUtil.getXmlsDeclarationStringFor("wsa"), "http://www.w3.org/2005/08/addressing");
		
		// The caller's msgID becomes the addressing message id here; the three null arguments
		// leave those header values unset.
		EnvelopeCreationUtil.createHeaderForAddressing(envelope, to, WSN_SUBSCRIBE_ACTION, msgID, null, null, null);
		
		XmlElement body = DataModelCreationUtil.createBody(envelope);
		
		// The Subscribe element is prefixed with subns and declares that prefix itself, so it does
		// not depend on declarations elsewhere.
		XmlElement sub = DatamodelFactory.eINSTANCE.createXmlElement();
		sub.setName(WSN_SUBSCRIBE);
		sub.setNameSpace(WSN_SUBSCRIBE_NS);
		DataModelXmlUtil.appendXmlNameSpace(sub, DataModelXmlUtil.getXmlsDeclarationStringFor(WSN_SUBSCRIBE_NS), WSN_URI);
		body.getChilds().add(sub);
		
		XmlElement elt = DatamodelFactory.eINSTANCE.createXmlElement();
		elt.setName(WSN_CONSUMER);
		// ConsumerReference uses a default namespace declaration rather than a prefix, so its
		// unprefixed name belongs to the WS-N namespace.
		DataModelXmlUtil.appendXmlNameSpace(elt, "xmlns", WSN_URI);
		// The element to be filled is wsa:Address, created with ConsumerReference as its parent.
		XmlElement inner = DataModelCreationUtil.createAddressing("http://www.w3.org/2005/08/addressing", "wsa", "Address", elt);
		DataModelCreationUtil.updateOrCreateFirstTextElementChild(consumerRef, inner);
		sub.getChilds().add(elt);
		
		
		// The Filter element is added only for a non-null topic; without it the subscription
		// carries no topic filter.
		if (topic != null){
			elt = DatamodelFactory.eINSTANCE.createXmlElement();
			elt.setName(WSN_FILTER);
			DataModelXmlUtil.appendXmlNameSpace(elt, "xmlns", WSN_URI);
			
			inner = createWSNTopicExpression(topic, topicNS);			
			elt.getChilds().add(inner);
			sub.getChilds().add(elt);
		}
		
		// A zero or negative duration leaves out InitialTerminationTime entirely. For 3,723,000 ms
		// the text becomes "PT1H2M3S".
		if (duration > 0){
			elt = DatamodelFactory.eINSTANCE.createXmlElement();
			elt.setName(WSN_TERMINATION);
			DataModelXmlUtil.appendXmlNameSpace(elt, "xmlns", WSN_URI);
			DataModelCreationUtil.updateOrCreateFirstTextElementChild(longToDuration(duration), elt);
			sub.getChilds().add(elt);
		}
		
		return envelope;
	}

	/**
	 * 
	 * @param relatesTo
	 * @param refAddr
	 * @param refIDName
	 * @param refIDNS
	 * @param refIDValue
	 * @param isSoap12
	 */
	public static XmlElement createEnvelopeForWSNSubscribeResponse(String relatesTo, String refAddr, String refIDName, String refIDNS, String refIDValue, boolean isSoap12){
		XmlElement envelope = DataModelCreationUtil.createEnvelope(isSoap12);
		DataModelXmlUtil.appendXmlNameSpace(envelope, DataModelXmlUtil.getXmlsDeclarationStringFor("soapenc"), "http://schemas.xmlsoap.org/soap/encoding/");
		DataModelXmlUtil.appendXmlNameSpace(envelope, DataModelXmlUtil.getXmlsDeclarationStringFor("wsa"), "http://www.w3.org/2005/08/addressing");
		
		// The response is sent to the anonymous addressing URI with a fixed message id, and
		// relatesTo links it to the Subscribe request it answers.
		EnvelopeCreationUtil.createHeaderForAddressing(envelope, "http://www.w3.org/2005/08/addressing/anonymous", WSN_SUBSCRIBE_RESPONSE_ACTION, "uuid:aaa-bbb-ccc", null, relatesTo, null);
		
		XmlElement body = DataModelCreationUtil.createBody(envelope);
		
		XmlElement sub = DatamodelFactory.eINSTANCE.createXmlElement();
		sub.setName(WSN_SUBSCRIBE_RESPONSE);
		sub.setNameSpace(WSN_SUBSCRIBE_NS);
		DataModelXmlUtil.appendXmlNameSpace(sub, DataModelXmlUtil.getXmlsDeclarationStringFor(WSN_SUBSCRIBE_NS), WSN_URI);
		body.getChilds().add(sub);
		
		// The response body holds only the subscription reference: its address and one reference
		// id element.
		XmlElement elt = createWSNSubscriptionReference(refAddr, refIDName, refIDNS, refIDValue);
		sub.getChilds().add(elt);

		return envelope;
	}
	/**
	 * Creates a typical WS-N subscription reference
	 * @param refAddr
	 * @param refIDName
	 * @param refIDNS
	 * @param refIDValue
	 */
	private static XmlElement createWSNSubscriptionReference(String refAddr, String refIDName, String refIDNS, String refIDValue){
		XmlElement elt = DatamodelFactory.eINSTANCE.createXmlElement();
		elt.setName(WSN_SUBSCRIBE_REFERENCE);
		DataModelXmlUtil.appendXmlNameSpace(elt, "xmlns", WSN_URI);
		// The first call adds wsa:Address to elt and sets its text to refAddr. The second call
		// adds wsa:ReferenceParameters, which receives the id element below.
		XmlElement inner = DataModelCreationUtil.createAddressing("http://www.w3.org/2005/08/addressing", "wsa", "Address", elt);
		DataModelCreationUtil.updateOrCreateFirstTextElementChild(refAddr, inner);
		inner = DataModelCreationUtil.createAddressing("http://www.w3.org/2005/08/addressing", "wsa", "ReferenceParameters", elt);
		
		// The id element takes the caller's name, for example "subId", under the fixed wsn-refid
		// prefix, which is bound here to refIDNS. createFullPathCorrelation needs the same
		// refIDName to find this element again.
		XmlElement refId = DatamodelFactory.eINSTANCE.createXmlElement();
		refId.setName(refIDName);
		refId.setNameSpace(WSN_SUBSCRIBE_REFERENCE_NS);
		DataModelXmlUtil.appendXmlNameSpace(refId, DataModelXmlUtil.getXmlsDeclarationStringFor(WSN_SUBSCRIBE_REFERENCE_NS), refIDNS);
		DataModelCreationUtil.updateOrCreateFirstTextElementChild(refIDValue, refId);
		
		inner.getChilds().add(refId);
		
		return elt;
	}
	
	private static XmlElement createWSNTopicExpression(String topic, String topicNS){
		XmlElement elt = DatamodelFactory.eINSTANCE.createXmlElement();
		elt.setName(WSN_FILTER_TOPIC_EXPRESSION);
		elt.setNameSpace(WSN_FILTER_NS);
		// Dialect is added through the namespace helper, so it is written on the element with the
		// Simple topic dialect URI as its value.
		DataModelXmlUtil.appendXmlNameSpace(elt, WSN_FILTER_DIALECT, WSN_FILTER_DIALECT_SIMPLE);
		DataModelXmlUtil.appendXmlNameSpace(elt, StringUtil.formNamespaceDeclarationForPrefix(WSN_FILTER_NS), WSN_URI);
		DataModelXmlUtil.appendXmlNameSpace(elt, StringUtil.formNamespaceDeclarationForPrefix(WSN_FILTER_TOPIC_NS), topicNS);
		// For topic "Weather" the text is "wsntopprefix:Weather", and the prefix is declared on
		// this same element.
		DataModelCreationUtil.updateOrCreateFirstTextElementChild(WSN_FILTER_TOPIC_NS + ":" + topic, elt);		
		
		return elt;

	}
	/**
	 * @param topic
	 * @param topicNS
	 */
	private static XmlElement createWSNTopic(String topic, String topicNS){
		// Builds the same markup as createWSNTopicExpression, but the element is named Topic,
		// which is the name a NotificationMessage carries.
		XmlElement elt = DatamodelFactory.eINSTANCE.createXmlElement();
		elt.setName(WSN_FILTER_TOPIC);
		elt.setNameSpace(WSN_FILTER_NS);
		DataModelXmlUtil.appendXmlNameSpace(elt, WSN_FILTER_DIALECT, WSN_FILTER_DIALECT_SIMPLE);
		DataModelXmlUtil.appendXmlNameSpace(elt, StringUtil.formNamespaceDeclarationForPrefix(WSN_FILTER_NS), WSN_URI);
		DataModelXmlUtil.appendXmlNameSpace(elt, StringUtil.formNamespaceDeclarationForPrefix(WSN_FILTER_TOPIC_NS), topicNS);
		DataModelCreationUtil.updateOrCreateFirstTextElementChild(WSN_FILTER_TOPIC_NS + ":" + topic, elt);		
		
		return elt;

	}
	
	/**
	 * Creates an envelope for "normal" WS-N Notification
	 * @param to
	 * @param refAddr
	 * @param refIDName
	 * @param refIDNS
	 * @param refIDValue
	 * @param topic
	 * @param topicNS
	 * @param isSoap12
	 */
	public static XmlElement createEnvelopeForWSNNotification(String to, String refAddr, String refIDName, String refIDNS, String refIDValue, String topic, String topicNS, boolean isSoap12){

		XmlElement envelope = DataModelCreationUtil.createEnvelope(isSoap12);
		DataModelXmlUtil.appendXmlNameSpace(envelope, DataModelXmlUtil.getXmlsDeclarationStringFor("soapenc"), "http://schemas.xmlsoap.org/soap/encoding/");
		DataModelXmlUtil.appendXmlNameSpace(envelope, DataModelXmlUtil.getXmlsDeclarationStringFor("wsa"), "http://www.w3.org/2005/08/addressing");
		
		// The Notify action is used with a fixed message id; no reply or relates-to values are
		// set.
		EnvelopeCreationUtil.createHeaderForAddressing(envelope, to, WSN_NOTIFY_ACTION, "uuid:aaa-bbb-ccc", null, null, null);
		
		XmlElement body = DataModelCreationUtil.createBody(envelope);
		
		XmlElement sub = DatamodelFactory.eINSTANCE.createXmlElement();
		sub.setName(WSN_NOTIFICATION_ACTION);
		sub.setNameSpace(WSN_NOTIFICATION_ACTION_NS);
		DataModelXmlUtil.appendXmlNameSpace(sub, DataModelXmlUtil.getXmlsDeclarationStringFor(WSN_NOTIFICATION_ACTION_NS), WSN_URI);
		body.getChilds().add(sub);
		
		
		// NotificationMessage declares the WS-N namespace as its default, so its unprefixed name
		// and the unprefixed children from the helpers resolve to WS-N.
		XmlElement msg = DatamodelFactory.eINSTANCE.createXmlElement();
		msg.setName(WSN_NOTIFICATION_MSG);
		DataModelXmlUtil.appendXmlNameSpace(msg, "xmlns", WSN_URI);
		sub.getChilds().add(msg);
		
		// The children are added in the order SubscriptionReference, Topic, Message. The reference
		// is what createFullPathCorrelation points into.
		XmlElement elt = createWSNSubscriptionReference(refAddr, refIDName, refIDNS, refIDValue);
		msg.getChilds().add(elt);

		elt = createWSNTopic(topic, topicNS);
		msg.getChilds().add(elt);
		
		elt = DatamodelFactory.eINSTANCE.createXmlElement();
		elt.setName(WSN_NOTIFICATION_MSG_CONTENTS);
		elt.setNameSpace(WSN_FILTER_NS);
		DataModelXmlUtil.appendXmlNameSpace(elt, StringUtil.formNamespaceDeclarationForPrefix(WSN_FILTER_NS), WSN_URI);
		
		// The Message element gets an empty text child, so the element exists with no payload.
		DataModelCreationUtil.updateOrCreateFirstTextElementChild(new String(),elt );
		msg.getChilds().add(elt);
		

		return envelope;

	}
	
	/**
	 * 
	 * @param to
	 * @param msgID
	 * @param consumerRef
	 * @param topic
	 * @param topicNS
	 * @param msgContent the content of the payload
	 * @param isSoap12
	 */
	public static XmlElement createEnvelopeForWSNNotify(String to, String msgID, String consumerRef, String topic, String topicNS, String msgContent, boolean isSoap12){
		XmlElement envelope = DataModelCreationUtil.createEnvelope(isSoap12);
		DataModelXmlUtil.appendXmlNameSpace(envelope, DataModelXmlUtil.getXmlsDeclarationStringFor("soapenc"), "http://schemas.xmlsoap.org/soap/encoding/");
		DataModelXmlUtil.appendXmlNameSpace(envelope, DataModelXmlUtil.getXmlsDeclarationStringFor("wsa"), "http://www.w3.org/2005/08/addressing");
		
		// This variant uses the caller's msgID and has no SubscriptionReference. Its payload text
		// comes from msgContent.
		EnvelopeCreationUtil.createHeaderForAddressing(envelope, to, WSN_NOTIFY_ACTION, msgID, null, null, null);
		
		XmlElement body = DataModelCreationUtil.createBody(envelope);
		
		XmlElement sub = DatamodelFactory.eINSTANCE.createXmlElement();
		sub.setName(WSN_NOTIFICATION_ACTION);
		sub.setNameSpace(WSN_NOTIFICATION_ACTION_NS);
		DataModelXmlUtil.appendXmlNameSpace(sub, DataModelXmlUtil.getXmlsDeclarationStringFor(WSN_NOTIFICATION_ACTION_NS), WSN_URI);
		body.getChilds().add(sub);
		
		
		XmlElement msg = DatamodelFactory.eINSTANCE.createXmlElement();
		msg.setName(WSN_NOTIFICATION_MSG);
		DataModelXmlUtil.appendXmlNameSpace(msg, "xmlns", WSN_URI);
		sub.getChilds().add(msg);
		
		XmlElement elt = createWSNTopic(topic, topicNS);
		msg.getChilds().add(elt);
		
		elt = DatamodelFactory.eINSTANCE.createXmlElement();
		elt.setName(WSN_NOTIFICATION_MSG_CONTENTS);
		elt.setNameSpace(WSN_FILTER_NS);
		DataModelXmlUtil.appendXmlNameSpace(elt, StringUtil.formNamespaceDeclarationForPrefix(WSN_FILTER_NS), WSN_URI);
		
		// The caller's content becomes the text of the b2-prefixed Message element after the
		// Topic.
		DataModelCreationUtil.updateOrCreateFirstTextElementChild(msgContent,elt );
		msg.getChilds().add(elt);
		

		return envelope;
	}
	
	
	/**
	 *  A helper to build a WS-N duration from a long value in milliseconds
	 * @param durationMillis the duration in milliseconds
	 * @return the duration as a String in the XML Schema duration format
	 */
	public static String longToDuration(long durationMillis){
		Duration d = null;
		try {
			// The factory splits the milliseconds into year, month, day, hour, minute and second
			// fields. If no factory can be obtained, one hour is returned.
			d = DatatypeFactory.newInstance().newDuration(durationMillis);
		} catch (DatatypeConfigurationException e) {
			// gobble
			return "PT1H"; // we didn't succeed to create a duration from a given "long" value... return a default extending ONE hour
		}
		
		if (d == null){
			return "PT1H";
		}
		
		// Only fields greater than zero are written, so 90,061,000 ms (one day, one hour, one
		// minute and one second) gives "P1DT1H1M1S".
		String res = "P";
		if (d.getYears() > 0){
			res += d.getYears() + "Y";
		}
		if (d.getMonths() > 0){
			res += d.getMonths() + "M";
		}
		if (d.getDays() > 0){
			res += d.getDays() + "D";
		}
		
		// The T separator is written only when there is at least one time field, as the duration
		// format requires T before hours, minutes or seconds.
		if (d.getHours() > 0 || d.getMinutes() > 0 || d.getSeconds() > 0){
			res += "T";
			if (d.getHours() > 0){
				res += d.getHours() + "H";
			}
			if (d.getMinutes() > 0){
				res += d.getMinutes() + "M";
			}			
			// getSeconds returns a whole number, so 1,500 ms yields "PT1S" and the half second is
			// dropped.
			if (d.getSeconds() > 0){
				res += d.getSeconds() + "S";
			}			
			
		}
		
		// A duration with every field zero still needs one time field; a positive value below
		// one second is written as one second.
		if (res.equals("P")){
			// For example, 500 ms leaves every field at zero and yields "PT1S", and 0 ms yields
			// "PT0S".
			res = durationMillis > 0 ? "PT1S" : "PT0S";
		}
		
		return res;
	}
}
