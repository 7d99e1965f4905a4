package com.ibm.rational.ttt.common.ui.blocks.msg.attachment.mime.wizard;

import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.impl.XmlCreationUtil;
import com.ibm.rational.test.lt.models.wscore.utils.util.StringUtil;
import com.ibm.rational.test.lt.models.wscore.utils.util.UtilsCreationUtil;

/**
 * Builds the XOP elements that refer to a message's attachments.
 */
public class XOPUtil {

	public static final String XOP_PREFIX = "xop"; //$NON-NLS-1$
	public static final String XOP_NAMESPACE = "http://www.w3.org/2004/08/xop/include"; //$NON-NLS-1$

	/**
	 * An xop:Include element whose href refers to the attachment of the given content id.
	 */
	public static XmlElement createXOPXmlEltAttachment(String contentId) {
		XmlElement elt = XmlCreationUtil.createXmlElement("Include"); //$NON-NLS-1$
		elt.setNameSpace(XOP_PREFIX);
		elt.getXmlElementNameSpace().add(UtilsCreationUtil.createSimpleProperty(
				StringUtil.formNamespaceDeclarationForPrefix(XOP_PREFIX), XOP_NAMESPACE));
		elt.getXmlElementAttribute().add(UtilsCreationUtil.createSimpleProperty("href", "cid:" + contentId)); //$NON-NLS-1$ //$NON-NLS-2$
		return elt;
	}
}
