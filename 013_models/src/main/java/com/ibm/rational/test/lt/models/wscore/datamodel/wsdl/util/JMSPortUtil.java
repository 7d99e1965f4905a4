package com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.util;

import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlPort;
import com.ibm.rational.test.lt.models.wscore.utils.util.UtilsCreationUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Iterator;
import java.util.List;

import javax.wsdl.extensions.UnknownExtensibilityElement;

import org.w3c.dom.Element;

/**
 * Loads the JMS settings of a port (initial context factory, JNDI provider URL, destination
 * style, connection factory and destination names) as simple properties of the port, named as
 * the WsdlPort.ELEM_JMS_* constants, from its JMS address URL or from its JMS address element.
 */
final class JMSPortUtil {

	private static final String[] SETTINGS = { WsdlPort.ELEM_JMS_INIT_CXT_FACT, WsdlPort.ELEM_JMS_JNDI_PROV_URL,
			WsdlPort.ELEM_JMS_DEST_STYLE, WsdlPort.ELEM_JMS_JNDI_CONN_FACT_NAME, WsdlPort.ELEM_JMS_JNDI_DEST_NAME,
			WsdlPort.ELEM_JMS_JMS_PROV_DEST_NAME };

	private JMSPortUtil() {
	}

	/**
	 * From a URL such as jms:/queue?destinationStyle=queue&jndiDestinationName=... : each setting
	 * given in its query.
	 */
	static void loadJMSExtensionPart(String url, WsdlPort port) throws UnsupportedEncodingException {
		int query = url.indexOf('?');
		if (query < 0) return;
		for (String pair : url.substring(query + 1).split("&")) { //$NON-NLS-1$
			int equal = pair.indexOf('=');
			if (equal <= 0) continue;
			String name = pair.substring(0, equal);
			if (isSetting(name)) {
				addSetting(port, name, URLDecoder.decode(pair.substring(equal + 1), "UTF-8")); //$NON-NLS-1$
			}
		}
	}

	/**
	 * From the port's JMS address element: each setting given as one of its attributes.
	 */
	static void loadJMSExtensionPart(List extensibilityElements, WsdlPort port) {
		for (Iterator iter = extensibilityElements.iterator(); iter.hasNext();) {
			Object elt = iter.next();
			if (!(elt instanceof UnknownExtensibilityElement)) continue;
			Element address = ((UnknownExtensibilityElement) elt).getElement();
			for (String name : SETTINGS) {
				if (address.hasAttribute(name)) {
					addSetting(port, name, address.getAttribute(name));
				}
			}
		}
	}

	private static boolean isSetting(String name) {
		for (String setting : SETTINGS) {
			if (setting.equals(name)) return true;
		}
		return false;
	}

	private static void addSetting(WsdlPort port, String name, String value) {
		port.getSimpleProperty().add(UtilsCreationUtil.createSimpleProperty(name, value));
	}
}
