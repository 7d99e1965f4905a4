package com.ibm.rational.ttt.common.ui.blocks.msg.jms;

import com.ibm.rational.ttt.common.ui.blocks.msg.MSGFields;

/**
 * The hrefs of the fields of a JMS protocol: its configuration alias and its properties (name
 * or value, followed by the property's index).
 */
public class JMSFields {

	public static final JMSFields CONFIGURATION_ALIAS_NAME = new JMSFields("JMS@" + MSGFields.F_PROTOCOL_CONFIGURATION_ALIAS_NAME.getHRef()); //$NON-NLS-1$
	public static final JMSFields PROPERTY_NAME = new JMSFields("NAME_PROPERTY_JMS.ws.ibm.com@"); //$NON-NLS-1$
	public static final JMSFields PROPERTY_VALUE = new JMSFields("VALUE_PROPERTY_JMS.ws.ibm.com@"); //$NON-NLS-1$

	public static boolean IsProtocolJMSField(String fieldId) {
		if (fieldId == null) return false;
		return fieldId.startsWith(CONFIGURATION_ALIAS_NAME.getHRef())
			|| fieldId.startsWith(PROPERTY_NAME.getHRef())
			|| fieldId.startsWith(PROPERTY_VALUE.getHRef());
	}

	private final String href;

	private JMSFields(String href) {
		this.href = href;
	}

	public String getHRef() {
		return href;
	}
}
