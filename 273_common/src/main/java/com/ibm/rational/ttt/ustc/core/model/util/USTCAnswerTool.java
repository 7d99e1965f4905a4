package com.ibm.rational.ttt.ustc.core.model.util;

import com.ibm.rational.test.lt.models.wscore.datamodel.TreeElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.XmlElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.Response;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.content.XmlContent;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.impl.MessageUtil;
import com.ibm.rational.ttt.ustc.core.model.Call;

/**
 * Reads the answers (the responses) of the universal test client's calls.
 */
public final class USTCAnswerTool {

	private USTCAnswerTool() {
	}

	/**
	 * @return whether the call's response is a SOAP fault: an envelope whose body holds a Fault
	 *         element (SOAP 1.1 or 1.2, whatever the prefixes)
	 */
	public static boolean isFaultAnswer(Call call) {
		Response response = call.getResponse();
		XmlContent content = response == null ? null : MessageUtil.getXmlContentIfExist(response);
		TreeElement envelope = content == null ? null : content.getXmlElement();
		if (envelope == null || !"Envelope".equals(localName(envelope))) //$NON-NLS-1$
			return false;
		for (Object body : envelope.getChilds()) {
			if (body instanceof XmlElement && "Body".equals(localName((TreeElement) body))) { //$NON-NLS-1$
				for (Object fault : ((XmlElement) body).getChilds()) {
					if (fault instanceof XmlElement && "Fault".equals(localName((TreeElement) fault))) //$NON-NLS-1$
						return true;
				}
			}
		}
		return false;
	}

	private static String localName(TreeElement element) {
		String name = element.getName();
		return name == null ? null : name.substring(name.indexOf(':') + 1);
	}
}
