/*
 * Translation wrapper base that pairs an IRP model element with a javax.wsdl element and carries
 * data between them in either direction. A wrapper is built from one side, and init then
 * dispatches to initFromRhpElement if the model element is set, otherwise to initFromWsdlElement,
 * so the model side wins when both are present. Qualified names are stored on the model element as
 * three tags (prefix, localPart, namespaceURI): setQName writes them and getQName reads them back.
 * Documentation moves between the model element's description and the WSDL documentation element
 * through setRhpDescription and setWSDLDocumentation.
 */
package com.torlavex.rhapsody.rhpWSDLTranslator.wsdlLBaseClasses;

import com.torlavex.rhapsody.core.IRPCollection;
import com.torlavex.rhapsody.core.IRPModelElement;
import com.torlavex.rhapsody.core.IRPTag;
import com.torlavex.rhapsody.rhpTransFramework.AbstractExchangeable;
import com.torlavex.rhapsody.rhpWSDLTranslator.wsdlModelElements.WSDLDefinition;
import com.torlavex.rhapsody.rhpXSDTranslator.domElements.DOMDocumentBuilder;
import com.torlavex.rhapsody.rhpXSDTranslator.xsdElements.XSDSchema;

import java.util.Iterator;
import java.util.List;

import javax.wsdl.WSDLElement;
import javax.xml.namespace.QName;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.Text;

public abstract class WSDLBasicElement  extends AbstractExchangeable<WSDLElement>
{
	/**
	 * Local name of the WSDL documentation element; setWSDLDocumentation adds the definition's
	 * WSDL prefix in front of it when one exists.
	 */
	protected String DOCUMENTATION_TAG = "documentation";
	
	/**
	 * Subclasses set this once their cross references are found; getResolved exposes it.
	 */
	protected boolean resolved = false;
	
	protected IRPModelElement rhpElement = null;
	protected WSDLElement wsdlElement = null;
	
	public WSDLBasicElement(IRPModelElement rhpElement) {
		
		this.rhpElement = rhpElement;
		
		// The element is registered once in the inherited list, with nulls and duplicates skipped.
		if (rhpElement != null && rhpElements.indexOf(rhpElement) == -1) {			
			addRhpElements(rhpElement);
		}
	}
	
	public WSDLBasicElement(WSDLElement wsdlElement) {
		
		this.wsdlElement = wsdlElement;
		
		// Same rule as the other constructor, applied to the WSDL side's list.
		if (wsdlElement != null && otherElements.indexOf(wsdlElement) == -1) {			
			addOtherElements(wsdlElement);
		}
	}
	
	public WSDLBasicElement()
	{
		
	}
	
	/**
	 * Reads all tags in one pass, and a repeated tag name keeps the last value. Missing tags stay
	 * empty strings, and an empty localPart falls back to the element's name. For example, an
	 * element named Order that has only namespaceURI=urn:a yields QName(urn:a, Order, empty
	 * prefix).
	 */
	public QName getQName(IRPModelElement rhpElement)
	{
		IRPCollection tagColl =  rhpElement.getAllTags();
		List tags = tagColl.toList();
		Iterator tagIter = tags.iterator();
		
		IRPTag rhpTag; String prefix = ""; String localPart = ""; String namespaceURI = "";
		
		while(tagIter.hasNext())
		{
			rhpTag = (IRPTag) tagIter.next();
			if (rhpTag.getName().equals("prefix"))
			{
				prefix = rhpTag.getValue();
			}
			else if (rhpTag.getName().equals("localPart"))
			{
				localPart = rhpTag.getValue();
			}
			else if (rhpTag.getName().equals("namespaceURI"))
			{
				namespaceURI = rhpTag.getValue();
			}
		}
		if ("".equals(localPart)) 
			localPart = rhpElement.getName();
		
		return new QName(namespaceURI, localPart, prefix);
	}
	
	
	/**
	 * Call after construction and before import or export, because the init methods fill the state
	 * that those steps walk.
	 */
	public void init()
	{
		if (rhpElement != null)
		{
			initFromRhpElement();
		}
		else if (wsdlElement != null)
		{
			initFromWsdlElement();
		}
	}
	
		
	protected void initFromRhpElement() {
		
	}
	
	protected abstract void initFromWsdlElement();
	

	public void resolveInTargetModel() {
		
	}


	
	/**
	 * Each non-empty QName part goes into the tag of the same name. An existing tag is reused,
	 * otherwise one is created, so an empty part leaves any earlier tag untouched. A null element
	 * makes the whole call a no-op.
	 */
	public static void setQName(IRPModelElement rhpElement, QName qName)
	{
		if (rhpElement != null)
		{
			String namespaceURI = qName.getNamespaceURI();
			String localPart = qName.getLocalPart();
			String prefix = qName.getPrefix();
			
			IRPTag rhpNamespaceURI, rhpLocalPart, rhpPrefix;
			
			if (!"".equals(namespaceURI))
			{
				String tagName = "namespaceURI";
				rhpNamespaceURI = rhpElement.getTag(tagName);
				if (rhpNamespaceURI == null)
					rhpNamespaceURI =  (IRPTag) rhpElement.addNewAggr("Tag", tagName);
				
				rhpNamespaceURI.setValue(qName.getNamespaceURI());
			}
			
			if (!"".equals(localPart))
			{
				String tagName = "localPart";
				rhpLocalPart = rhpElement.getTag(tagName);
				if (rhpLocalPart == null)
					rhpLocalPart =  (IRPTag) rhpElement.addNewAggr("Tag", tagName);
				
				rhpLocalPart.setValue(qName.getLocalPart());
			}
			
			if (!"".equals(prefix))
			{
				String tagName = "prefix";
				rhpPrefix = rhpElement.getTag(tagName);
				if (rhpPrefix == null)
					rhpPrefix =  (IRPTag) rhpElement.addNewAggr("Tag", tagName);
				
				rhpPrefix.setValue(qName.getPrefix());
			}
		}
	}


	/**
	 * Only the first child node's value becomes the description, so text split across several
	 * nodes is cut at the first one. A missing or empty value leaves the description as it was.
	 */
	protected void setRhpDescription() {
		
		if (wsdlElement!= null && rhpElement != null)
		{
			Element docElement = wsdlElement.getDocumentationElement();
			if (docElement != null)
			{
				Node childNode = docElement.getFirstChild();
				if (childNode != null)
				{
					String docStr = childNode.getNodeValue();
					if (docStr != null && docStr.length() > 0)
					{
						rhpElement.setDescription(docStr);
					}
				}
			}
		}
	}
	
	/**
	 * Needs both elements, a non-empty description, the shared DOM document and the definition
	 * instance; if any is missing, nothing changes. With a prefix p, the element is named p +
	 * NAMESPACE_SEPARATOR + documentation, in the WSDL 1.1 namespace. The new element replaces the
	 * WSDL element's documentation.
	 */
	public void setWSDLDocumentation()
	{
		if (wsdlElement!= null && rhpElement != null)
		{
			
			String descriptionStr = rhpElement.getDescription();
			if (descriptionStr != null && descriptionStr.length() > 0)
			{
				Document document = DOMDocumentBuilder.getDocument();
				WSDLDefinition wsdlDefinition = WSDLDefinition.instance();
				 
				if (document != null && wsdlDefinition != null)
				{
					String wsdlPrefix = wsdlDefinition.getWsdlPrefix();					
					String documentationTag = this.DOCUMENTATION_TAG;
					if (wsdlPrefix != null && wsdlPrefix.length() > 0)
					{
						documentationTag = wsdlPrefix + XSDSchema.NAMESPACE_SEPARATOR + this.DOCUMENTATION_TAG;
					}				
					Element documentationElement = document.createElementNS("http://schemas.xmlsoap.org/wsdl/", documentationTag );
					if (documentationElement != null)
					{
						Text textElement = document.createTextNode(descriptionStr );
						if (textElement != null)
						{
							documentationElement.appendChild(textElement);
						}
						wsdlElement.setDocumentationElement(documentationElement);
					}
				} 
			}
			
		}
	}
	
	
	private String getDOCUMENTATION_TAG() {
		return DOCUMENTATION_TAG;
	}

	private void setDOCUMENTATION_TAG(String documentationTag) {
		DOCUMENTATION_TAG = documentationTag;
	}
	

	public boolean getResolved() {
		return resolved;
	}
	

	public IRPModelElement getRhpElement() {
		return rhpElement;
	}

	public WSDLElement getWsdlElement() {
		return wsdlElement;
	}
}
