/*
 * Picks the message wrapper by walking a chain of checks on the content's container. The content
 * must sit in a Request with a SOAP transformation, the port id must be present and resolve in the
 * shared WSDL store, and the port must have an operation. Only then is a WSDL-aware message
 * returned; a failure at any step drops to the plain UstcXmlMessage.
 */
package com.ibm.rational.ttt.ustc.core.xmledit;

import com.ibm.rational.test.lt.models.wscore.datamodel.message.Request;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.content.XmlContent;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.transformation.SoapMessageTransformation;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlOperation;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlPort;
import com.ibm.rational.ttt.common.core.xmledit.ISchemasCatalog;
import com.ibm.rational.ttt.common.core.xmledit.IWsdlMessage;
import com.ibm.rational.ttt.common.core.xmledit.IXmlMessage;
import com.ibm.rational.ttt.common.ustc.core.wsdlinfo.BasicWSDLInformationContainerManager;
import com.ibm.rational.ttt.common.ustc.core.xsdcatalog.WsdlSchemasCatalog;

/**
 * Makes the XML message of a content: the content of a SOAP request of a WSDL port is a message
 * of its operation, with the WSDL's schemas; any other content, a message of the client's schemas.
 */
public final class UstcXmlMessageFactory {

	/**
	 * Only static use is intended, so no instances are made.
	 */
	private UstcXmlMessageFactory() {
	}

	public static IXmlMessage getMessage(XmlContent content) {
		if (content.eContainer() instanceof Request
				&& ((Request) content.eContainer()).getMessageTransformation() instanceof SoapMessageTransformation) {
			String portId = ((SoapMessageTransformation) ((Request) content.eContainer()).getMessageTransformation()).getWsdlPortId();
			// A missing port id skips the store lookup and leads to the fallback below.
			WsdlPort port = portId == null ? null : BasicWSDLInformationContainerManager.getInstance().getWsdlStore().getWsdlPortById(portId);
			if (port != null && port.getWsdlOperation() != null)
				return new WsdlMessage(content, port.getWsdlOperation());
		}
		// Reached when the content is not in a request, the transformation is not SOAP, or no port
		// or operation is found.
		return new UstcXmlMessage(content);
	}

	/**
	 * Adds the operation to the plain message and swaps the schema source from the client's
	 * catalog to the WSDL's.
	 */
	private static class WsdlMessage extends UstcXmlMessage implements IWsdlMessage {

		private final WsdlOperation operation;

		WsdlMessage(XmlContent content, WsdlOperation operation) {
			super(content);
			this.operation = operation;
		}

		public WsdlOperation getOperation() {
			return operation;
		}

		/**
		 * Always false, because this factory makes WSDL messages only for contents held by a
		 * Request.
		 */
		public boolean isReturn() {
			return false;
		}

		@Override
		public ISchemasCatalog getSchemasCatalog() {
			// The schemas come from the operation's WSDL rather than the client's store catalog
			// used by the superclass.
			return new WsdlSchemasCatalog(operation);
		}
	}
}
