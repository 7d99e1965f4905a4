package com.ibm.rational.ttt.common.core.xmledit.extensions;

import com.ibm.rational.test.lt.models.wscore.datamodel.xml.IXMLElement;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.ws.IWSHeaderExtensionBinding;
import com.ibm.rational.ttt.common.core.xmledit.internal.context.IXSDSchemasContext;

import java.util.List;

import org.eclipse.xsd.XSDAttributeUse;

/**
 * One SOAP header extension: its elements, namespaces, extra attributes and the other contributors
 * it depends on.
 */
public interface IWSHeaderExtensionContributor {

	public enum MessageType { REQUEST, RESPONSE };
	
	public String getId();
	public String getName();
	
	/**
	 * elem are header child elements. When auto is true and none belong to this extension, an
	 * empty list is returned.
	 */
	public List<IWSHeaderExtensionBinding> getBindings(List<IXMLElement> elem, IXSDSchemasContext ctx, MessageType messageType, boolean auto);
	
	/**
	 * Returns the namespaces that model the WS Header extension
	 */
	public List<String> getRequiredNamespaces();
	
	/**
	 * Determine if the contributor is contributing to the message 
	 * of type messageType.
	 * 
	 * @param messageType
	 * @return <code>true</code> if the contributor is providing
	 *         extensions.
	 */
	public boolean isContributingTo(MessageType messageType);
	
	/**
	 * If the element with local name elementName is defined by this
	 * extension, returns the target namespace which defines it.
	 * 
	 * @param elementName
	 * @param messageType
	 * @return the target namespace if it is handled by this extension,
	 *         null otherwise.
	 */
	public String getElementTargetNamespace(String elementName, MessageType messageType);
	
	/**
	 * Returns the list of attribute uses that this contributor will require,
	 * but are not defined by a schema.
	 * 
	 * @param ctx
	 * @return A list of XSDAttributeUse, that need to be added to a soap:Header tag, 
	 *         in order for the contributed to work with them. Can be empty, but not
	 *         null.
	 */
	public List<XSDAttributeUse> getAdditionalAttributeUses(IXSDSchemasContext ctx);

	/**
	 * Ids of contributors that must be enabled together with this one. The manager resolves them,
	 * and logs and skips ids it does not know.
	 */
	public List<String> getRequiredContributors();
	
}
