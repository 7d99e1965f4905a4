/*
 * Schema context for a plain XML message, using its schemas catalog and only inherited lookups.
 */
package com.ibm.rational.ttt.common.core.xmledit.internal.context;

import com.ibm.rational.ttt.common.core.xmledit.IXmlMessage;

public class XmlCallSchemasContext extends AbstractXSDSchemasContext {	
	public XmlCallSchemasContext(IXmlMessage message) {
		super(message.getSchemasCatalog());
	}
}
