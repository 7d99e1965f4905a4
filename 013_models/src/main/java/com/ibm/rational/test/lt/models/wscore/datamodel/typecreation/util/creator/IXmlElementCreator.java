package com.ibm.rational.test.lt.models.wscore.datamodel.typecreation.util.creator;

import com.ibm.rational.test.lt.models.wscore.datamodel.XmlElement;

import java.util.Map;

/**
 * Makes the XML elements of a message for a component of a schema (an element declaration, a type, a
 * model group, a wildcard), as {@link XmlElementCreatorFactory} hands each component to its creator.
 */
public interface IXmlElementCreator {

	/** The elements that the component gives, none when it gives nothing. */
	XmlElement[] createXmlElementForPart(Object component);

	/** The style (2: RPC) and the encoding (0: prefixed elements, 1: fully qualified types) of the message. */
	void setConfiguration(int style, int encoding);

	/** The prefixes of the namespaces in scope, by namespace URI. */
	void setNameSpacesScope(Map nameSpaces);

	/** The schemas' types that the components are looked up in. */
	void setTypeTool(MultiSchemaTypeTool tool);
}
