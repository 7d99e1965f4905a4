package com.ibm.rational.ttt.common.ui.blocks.msg.mqn;

import com.ibm.rational.ttt.common.ui.blocks.msg.MSGFields;

/**
 * The hrefs of the fields of a native MQ protocol: its configuration alias and the values of the
 * properties of its message descriptor and of its items (each followed by the property's name).
 */
public class MQNFields {

	public static final MQNFields CONFIGURATION_ALIAS_NAME = new MQNFields("MQN@" + MSGFields.F_PROTOCOL_CONFIGURATION_ALIAS_NAME.getHRef()); //$NON-NLS-1$
	public static final MQNFields MQN_MQND_PROPERTY_VALUE = new MQNFields("VALUE_MQND_PROPERTY_MQN.ws.ibm.com@"); //$NON-NLS-1$
	public static final MQNFields MQN_MQNITEM_PROPERTY_VALUE = new MQNFields("VALUE_MQNITEM_PROPERTY_MQN.ws.ibm.com@"); //$NON-NLS-1$

	public static boolean IsProtocolMQNField(String fieldId) {
		if (fieldId == null) return false;
		return fieldId.startsWith(CONFIGURATION_ALIAS_NAME.getHRef())
			|| fieldId.startsWith(MQN_MQND_PROPERTY_VALUE.getHRef())
			|| fieldId.startsWith(MQN_MQNITEM_PROPERTY_VALUE.getHRef());
	}

	private final String href;

	private MQNFields(String href) {
		this.href = href;
	}

	public String getHRef() {
		return href;
	}
}
