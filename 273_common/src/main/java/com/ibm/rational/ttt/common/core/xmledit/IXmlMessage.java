package com.ibm.rational.ttt.common.core.xmledit;

import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement;

public interface IXmlMessage {


    /**
     * A null root is allowed; TreeAdvisorFactory treats such a message as empty.
     */
    public XmlElement getRootElement();

    public void setRootElement(XmlElement root);

    /**
     * @return catalog of the schemas available to this message
     */
    public ISchemasCatalog getSchemasCatalog();
}
