package com.torlavex.rhapsody.rhpXSDTranslator.xsdElements;

import com.torlavex.rhapsody.core.IRPComment;
import com.torlavex.rhapsody.core.IRPModelElement;
import com.torlavex.rhapsody.rhpXSDTranslator.XSDBasicElement;
import com.torlavex.rhapsody.rhpXSDTranslator.domElements.DOMDocumentBuilder;
import com.torlavex.rhapsody.rhpXSDTranslator.utils.rhpUtils.RhapsodyUtils;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.Properties;

import javax.xml.XMLConstants;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMResult;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * The XSDBlob class describes the class of XSD comments distinct from XSDAnnotation..
 * XSDBlob is a non-leaf class.
 * In Rhapsody comments are attached as ownedElement and hence when importing XML to 
 * Rhapsody , XML structures like xsd.xsdElement and the all its descendents should be 
 * stored as comments. The difficult here is to put these elements at the right place so 
 * that regeneration produces the same structure as the original XML.
 * To do so XSDBlobs are unnamed and have an id of type int and the corresponding comments 
 * in Rhapsody model are stereotyped as "uninterpretedXML" and named item_ + id.
 * Each blob has an id attribute to uniquely fix the item_+id item name, so that it can be 
 * ordered among the children of the parent element it is attached to, a sequence for example.
 */

public class XSDBlob extends XSDBasicElement
{
	//Blob id, is setvia calling setId.
	protected int id = 0;
	
	/**
	 * Creates a new XSDBlob to famous XMLUninterpreted Item
	 * 
	 * @param IRPModelElement rhpElement
	 * @param Object owner
	 * @param boolean withDescendents
	 */
	public XSDBlob(IRPModelElement rhpElement, 
			Object owner,
			boolean withDescendents) 
	{
		super(rhpElement, owner, withDescendents);
		this.rhpElement = rhpElement;
		this.owner = owner;
		this.withDescendents = withDescendents;
			
		//Adding already to the rhpElements list.
		if (rhpElement != null && rhpElements.indexOf(rhpElement) == -1)
		{
			// The element is registered only once, even if several blobs wrap it.
			addRhpElements(rhpElement);
		}
	}
	
	/**
	 * Creates a new XSDBlob to an xsd node.
	 * 
	 * @param Node xsdNode
	 * @param Object owner
	 * @param boolean withDescendents
	 */
	public XSDBlob(Node xsdNode, 
			       Object owner,
			       boolean withDescendents) 
	{
		super(xsdNode, owner, withDescendents);
		this.xsdNode = xsdNode;
		this.owner = owner;
		this.withDescendents = withDescendents;
		
		//Adding already to the otherElements list.
		if (xsdNode != null && otherElements.indexOf(xsdNode) == -1)
		{
			// The node is registered only once, even if several blobs wrap it.
			addOtherElements(xsdNode);
		}
	}
	
	/**
	 * For Uninterpreted XML item, replace corresponding Rhapsody elements
	 * with the content of the XML, so that it is stored as is. Generation of Uninterpreted XML to schema
	 * just copy out the content (not producing any intermediate node).
	 * 
	 * @param Node ownerElement.
	 */
	public Node exportFromRhapsody(Node ownerElement) 
	{
		Node res = null;
		
		if (rhpElement != null && ownerElement != null)
		{		
			IRPComment rhpComment = (IRPComment)rhpElement;
			//Document Node.
			Document document = DOMDocumentBuilder.getDocument();
			
			if (document != null)
			{
				//Get the stored xml text.
				String blobInfo = rhpComment.getDescription();
				
				//Generate the corresponding xml blob node.
				Node tempNode = stringToNode(blobInfo);
				//Firts child is empty (undefined) element
				if (tempNode != null)
				{
					// stringToNode returns the wrapping document, so the stored element is its
					// first child.
					tempNode = tempNode.getFirstChild();
				}
				
				if (tempNode != null)
				{
					// The deep import copies the whole subtree into the shared document; nodes of
					// the parse document cannot be appended there directly.
					res = document.importNode(tempNode, true);
					
					if (res != null)
					{
						xsdNode = res;

						//Check whether its an annotation or not
						String nodeName = xsdNode.getNodeName();

						//Strip the namespace prefix.
						nodeName = XSDSchema.getTagNameWithoutPrefixes(nodeName);

						// xsd:annotation must come first in its parent, so it is inserted before
						// existing children; other blobs are appended in export order.
						if (nodeName.equals("annotation"))
						{
							//import the node as it is, whithout processing
							Node firstChild = ownerElement.getFirstChild();
							if (firstChild != null)	
							{
								ownerElement.insertBefore(xsdNode, firstChild);
							}
							else
							{
								ownerElement.appendChild(xsdNode);
							}
						}
						else
						{
							ownerElement.appendChild(xsdNode);
						}
					}
				}
			}			 							
		}
		return res;
	}
	
	/**
	 * 	Imports xsdNode in owner by creating a comment with the xsdNode as stereotyped comment
	 * 	"owner" tag is added to the comment to know where the original xml blob was attached
	 * 
	 * @param IRPModelElement owner
	 */
	public IRPModelElement importToRhapsody(IRPModelElement owner) 
	{
		IRPModelElement res = null;
		
		if (xsdNode != null && owner != null)
		{
			//OwnerObject 
			Object ownerObj = getOwner();
			
			// Blobs in a sequence are numbered after the blobs of its complex type. Example: with
			// 2 complex-type blobs, sequence blob id 1 becomes "item_3". The sequence's owner must
			// be an XSDComplexType.
			if(ownerObj != null && ownerObj instanceof XSDSequence)
			{
				//In this case, the blobs of the owning ComplexType are counted as well
				XSDSequence xsdSequence = (XSDSequence)ownerObj;
				XSDComplexType complexType = (XSDComplexType)xsdSequence.getOwner();
				int complexTypeBlobs = complexType.getXSDBlobsSize();

				id += complexTypeBlobs;
			}
					
			//Imports the xsdNode into Rhapsody to an IRPComment, condider this as uninterpreted xml node
			//Generate the corresponding xml blob node			
			String itemName = "item_" + id;
			String itemText = nodeToString(xsdNode);
			
			//import node as stereotyped comment (	uninterpretedXML)
			IRPComment rhpComment = (IRPComment)owner.addNewAggr("Comment", itemName);
			
			if (rhpComment != null)
			{
				rhpComment.addStereotype("uninterpretedXML", "Comment");
				rhpComment.setDescription(itemText);
				rhpElement = rhpComment;
				res = rhpComment;
				
				//Set the owner  tag value
				if ( getOwner() instanceof XSDSequence )
				{
					// The "owner" tag records whether the blob came from a sequence or a complex
					// type; other owners get no tag.
					RhapsodyUtils.updateTag(rhpComment, "owner", "sequence");
				}
				else if (getOwner() instanceof XSDComplexType)
				{
					RhapsodyUtils.updateTag(rhpComment, "owner", "complexType");
				}
			}	
		}
			
		return res;
	}
	
	/**
	 * XSDBlobs has no children
	 * 
	 * @param Node childNode
	 */
	public void initChildNode(Node ChildNode) 
	{}

	protected void initFromRhpElement() 
	{}
	
	protected void initFromXsdNode() 
	{}
	
	/**
	 * Blobs are not put in the "other" <rhpElement, trasElement> map.
	 * 
	 * @param Node childNode.
	 */
	public void putInOtherToTransElementMap(Node attributeNode)
	{}
	
	/**
	 * XSDBlobs has no to be resolved, no need to resolve
	 */
	public void resolve() 
	{}

	/**
	 * XSDBlobs has no to be resolved, no need to resolve
	 */
	public IRPModelElement resolveInRhapsody(IRPModelElement rootElement)
	{
		return null;
	}
	
	/**
	 * XSDBlobs has no to be resolved, no need to resolve
	 */
	public void resolveInTargetModel()
	{}
	
	/**
	 * Generates an xml text from a DOM node.
	 * 
	 * @param Node node
	 * 
	 * @return String the generated xml text.
	 */
	public String nodeToString(Node node) 
	{
		// On any serialization error the failure is logged and "" is returned, which then becomes
		// the comment text.
		String res = "";
		
	    try 
	    {
	        StringWriter sw = new StringWriter();
	        
	        //This can throw an exception !
	        Transformer serializer = TransformerFactory.newInstance().newTransformer();

			Properties props = serializer.getOutputProperties();

			// With the XML declaration left out, the stored text is only the element markup.
			props.setProperty("omit-xml-declaration", "yes");

			serializer.setOutputProperties(props);
			// A transformer made without a stylesheet copies the node unchanged into text.
			serializer.transform(new DOMSource(node), new StreamResult(sw));
			res = sw.toString();
	    }
	    catch (Exception e) 
	    {   
	    	RhapsodyUtils.writeToOutputWindow("Log","failed to store uninterpreted xml information");
	    }
	    return res;
	}
	
	/**
	 * Generates a DOM node from an xml string.
	 * 
	 * @param String xmlString
	 * 
	 * @return Node the generated node.
	 */
	public Node stringToNode(String xmlString) 
	{
		Node res = null;
		
		try 
		{
			// The DOMResult has no node, so the transformer creates a new Document that getNode()
			// returns.
			DOMResult domResult = new DOMResult();
			StringReader stringReader = new StringReader(xmlString);
			StreamSource streamSource = new StreamSource(stringReader);
			TransformerFactory factory = TransformerFactory.newInstance();
			//Do not resolve external entities or DTDs.
			factory.setAttribute(XMLConstants.ACCESS_EXTERNAL_DTD, "");
			factory.setAttribute(XMLConstants.ACCESS_EXTERNAL_STYLESHEET, "");
			Transformer serializer = factory.newTransformer();
			serializer.transform(streamSource, domResult);

			res = domResult.getNode();
		}
		catch (Exception e)
		{
			// Returns null on any parse failure; exportFromRhapsody then skips the blob.
			RhapsodyUtils.writeToOutputWindow("Log","failed to generate XML node from " +
					" uninterpreted xml information");
		}
		
		return res;
	}
	
	/**
	 * The id forms the item name "item_" + id, so set it before importToRhapsody.
	 */
	public void setId(int newId) 
	{
		id = newId;
	}
	
}
