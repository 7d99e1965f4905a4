package com.ibm.rational.test.lt.models.wscore.datamodel.xml;

/**
 * The later model's common type of the XML nodes that an edited message binds to a schema: an
 * element ({@link XmlElement}) or a fragment of XML kept as text ({@link XmlFragment}).
 */
public interface IXMLElement extends TreeElement {

	/** The prefix of the node's name space, as 013's XmlElement answers it. */
	String getNameSpace();

	String getPrefixResolvedToURI(String prefix);

}
