package com.ibm.rational.ttt.ustc.core.xmledit;

import com.ibm.rational.test.lt.models.wscore.datamodel.message.content.XmlContent;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.xsd.XSDCatalog;
import com.ibm.rational.ttt.common.core.xmledit.ISchemasCatalog;
import com.ibm.rational.ttt.common.core.xmledit.IXmlMessage;
import com.ibm.rational.ttt.common.ustc.core.xsdcatalog.SchemasCatalog;

/**
 * The XML message of a content of the universal test client: its root is the content's element,
 * its schemas those of the client's schema catalog.
 */
public class UstcXmlMessage implements IXmlMessage {

	private final XmlContent content;

	public UstcXmlMessage(XmlContent content) {
		this.content = content;
	}

	public XmlElement getRootElement() {
		return content.getXmlElement();
	}

	public void setRootElement(XmlElement root) {
		content.setXmlElement(root);
	}

	public ISchemasCatalog getSchemasCatalog() {
		return new SchemasCatalog() {
			@Override
			public XSDCatalog getXSDCatalog() {
				return UstcXSDCatalogLoader.getInstance().loadCatalog(false);
			}
		};
	}
}
