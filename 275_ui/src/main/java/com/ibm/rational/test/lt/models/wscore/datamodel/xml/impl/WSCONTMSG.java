package com.ibm.rational.test.lt.models.wscore.datamodel.xml.impl;

import org.eclipse.osgi.util.NLS;

/**
 * Messages of com.ibm.rational.test.lt.models.wscore.datamodel.xml.impl, from the bundle named after this class.
 */
public class WSCONTMSG extends NLS {

	static {
		NLS.initializeMessages(WSCONTMSG.class.getName(), WSCONTMSG.class);
	}

	public static String TEXT_NODE;
}
