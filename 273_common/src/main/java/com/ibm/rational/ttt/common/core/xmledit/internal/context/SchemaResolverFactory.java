package com.ibm.rational.ttt.common.core.xmledit.internal.context;

import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlOperation;
import com.ibm.rational.ttt.common.core.xmledit.IWsdlMessage;
import com.ibm.rational.ttt.common.core.xmledit.IXmlMessage;
import com.ibm.rational.ttt.common.core.xmledit.extensions.WSHeaderExtensionContributorTable;

/**
 * Build an {@link IXSDSchemasContext} object from an {@link IXmlMessage} object.
 * <p>This factory might construct context for operations or xml services.</p>
 */
public class SchemaResolverFactory  {

	/**
	 * Returns null for a WSDL message that has no operation, so callers must handle null. Every
	 * non-WSDL message gets an XML call context.
	 */
	public static IXSDSchemasContext getSchemaResolver (
	        IXmlMessage                    message, 
	        WSHeaderExtensionContributorTable headerContributorTable)
	{
		if (message instanceof IWsdlMessage) {
			WsdlOperation operation = ((IWsdlMessage)message).getOperation();
			if (operation == null) {
			    return null;
			} else {
			    return new WsdlOperationContext(
			            (IWsdlMessage)message,
			            headerContributorTable);
			}
		} else {    
			return new XmlCallSchemasContext(message);
		}
	}
}
