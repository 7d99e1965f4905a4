package com.ibm.rational.test.lt.models.wscore.datamodel.serialization.impl;

import com.ibm.rational.test.lt.models.ws.LoggingUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.TextNodeElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.TreeElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.XmlElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.serialization.DefaultSerializer;
import com.ibm.rational.test.lt.models.wscore.datamodel.serialization.SerializationPackage;
import com.ibm.rational.test.lt.models.wscore.datamodel.util.DataModelCreationUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.util.DataModelRecursion;
import com.ibm.rational.test.lt.models.wscore.datamodel.util.DataModelXmlUtil;
import com.ibm.rational.test.lt.models.wscore.utils.SimpleProperty;
import com.ibm.rational.test.lt.models.wscore.utils.util.StringUtil;

import java.util.Iterator;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.EObjectImpl;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * @generated NOT
 */
public class DefaultSerializerImpl extends EObjectImpl implements DefaultSerializer {
	
	/**
	 * @generated
	 */
	@Override
	protected EClass eStaticClass() {
		return SerializationPackage.Literals.DEFAULT_SERIALIZER;
	}
	
	public XmlElement fromString(String stringOfXmlElement) throws Exception {
		return deserialize(stringOfXmlElement);
	}

	public String toString(XmlElement xmlElement) {
		return serialize(xmlElement);
	}

	public Element serializeToElement(XmlElement xmlElement) throws Exception {
		return XMLUtil.stringToElement(serialize(xmlElement));
	}

	protected DataModelRecursion.TreeElementVisitor getTreeVisitor(final StringBuffer buffer) {
		return new DataModelRecursion.TreeElementVisitor() {

			public void visit(TreeElement element) {
				if (element instanceof XmlElement) {
					buffer.append(getStartValue((XmlElement)element));
				} else if (element instanceof TextNodeElement) {
					buffer.append(((TextNodeElement)element).getText());
				}

			}

			public void finishVisit(TreeElement element) {
				if (element instanceof XmlElement) {
					buffer.append(getEndValue((XmlElement)element));
				}
			}

		};
	}

	public String serialize (XmlElement xmlElement) {
		flushStack();
		StringBuffer buffer = new StringBuffer();
		DataModelRecursion
				.visitTreeElement(xmlElement, getTreeVisitor(buffer));

		return buffer.toString();
	}

	public XmlElement deserialize(String stringOfXmlElement) throws Exception  {
		try {
			Element elt = XMLUtil.stringToElement(stringOfXmlElement);
			return createXmlElement(elt);
		} catch (Exception e) {
			LoggingUtil.INSTANCE.error(this.getClass(), e);
			throw e;
		}
	}
	
	public XmlElement deserializeToXmlElement(String contained) throws Exception {
		try {
			Element elt = XMLUtil.stringToElement(contained);
			return (XmlElement) createElement(elt);
		} catch (Exception e) {
			LoggingUtil.INSTANCE.error(this.getClass(), e);
			throw e;
		}
	}
	
	public XmlElement createXmlElement (Element elt) {
		if (elt == null) {
			return null;
		}
		XmlElement element = DataModelCreationUtil.createXmlElement(elt.getLocalName());
		flushAttributesAndNSDeclarations(element);
		updateXmlElement(elt, element);		
		createFromScratchAndUpdate(elt, element);		
		
		return element;
	}

	protected void createFromScratchAndUpdate(Node elt, XmlElement element) {
		flushAttributesAndNSDeclarations(element);
		updateXmlElement(elt, element);
		//and recursive down the tree ...
		recurseOnChilds(elt, element);
	}

	protected void flushAttributesAndNSDeclarations(XmlElement element) {
		element.getXmlElementAttribute().clear();
		element.getXmlElementNameSpace().clear();
	}

	protected final boolean isTextRelatedNode(Node node) {
		if (node.getNodeType() == Node.CDATA_SECTION_NODE || node.getNodeType() == Node.TEXT_NODE ) {
			return true;
		}
		return false;
	}
	
	protected void updateXmlElement(Node srcElt, XmlElement dstElt) {
		if (srcElt == null) {
			return;
		}

		if (dstElt == null) {			
			return;
		}
				
		dstElt.setNameSpace(srcElt.getPrefix());
		setElementAttributesAndNameSpaces(srcElt, dstElt);
	}
	
	private void setElementAttributesAndNameSpaces(Node srcElt, XmlElement dstElt) {
		NamedNodeMap mappi = srcElt.getAttributes();	
		for (int index=0; index<mappi.getLength(); index++) {
			Node nodeAttr = mappi.item(index);
			String nodeName = nodeAttr.getNodeName();
			if (nodeName != null && nodeName.startsWith(XMLNS)) {
				DataModelXmlUtil.appendXmlNameSpace(dstElt, nodeAttr.getNodeName(), nodeAttr.getNodeValue());
			}
			else {
				DataModelXmlUtil.appendXmlAttribute(dstElt, nodeAttr.getNodeName(), nodeAttr.getNodeValue());
			}
		}
	}

	private String getValueForTextNode (Node text) {
		return parseEntities(text.getTextContent());
	}
	
	private final static String parseEntities(String result){
	    result = result.replaceAll("&", "&amp;"); 
	    result = result.replaceAll("'", "&apos;"); 
	    result = result.replaceAll(">", "&gt;"); 
	    result = result.replaceAll("<", "&lt;"); 
	    result = result.replaceAll("\"", "&quot;"); 
	    return result; 
	} 
	
	protected TreeElement createElement (Node elt) {
		if (elt == null) {
			return null;
		}
		
		TreeElement returned = null; 
				
		switch (elt.getNodeType()) {
			case Node.TEXT_NODE: {
				returned = DataModelCreationUtil.createTextNodeElement(getValueForTextNode(elt));
			}; break;
			case Node.CDATA_SECTION_NODE: {
				returned = DataModelCreationUtil.createTextNodeElement(getValueForTextNode(elt));
			}; break;
			case Node.COMMENT_NODE: {
				returned = DataModelCreationUtil.createTextNodeElement("<!--" + elt.getTextContent() + "-->"); //$NON-NLS-1$ //$NON-NLS-2$
			}; break;
			case Node.PROCESSING_INSTRUCTION_NODE: {
				returned = DataModelCreationUtil.createTextNodeElement("<?" + elt.getNodeName() + " " + elt.getNodeValue() + "?>"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			}; break;
			default: {
				returned = DataModelCreationUtil.createXmlElement(elt.getLocalName());
				this.updateXmlElement(elt, (XmlElement)returned);
			}
		}


		recurseOnChilds(elt, returned);
		return returned;
	}
	
	protected void recurseOnChilds(Node root, TreeElement element) {
		//and recursive down the tree ...
		NodeList list = root.getChildNodes();
		for (int index=0; index<list.getLength(); index++) {
			element.getChilds().add(createElement(list.item(index)));
		}		
	}
	
	protected String getAttributes(XmlElement element, String indent)
	{
		StringBuffer buffer = new StringBuffer();			
		Iterator<SimpleProperty> iter = element.getXmlElementAttribute().iterator();		
		while (iter.hasNext()) {
			buffer.append(getReturnString());
			buffer.append(indent);
			SimpleProperty names = iter.next();
			buffer.append(SPACE);
			buffer.append(names.getName());
			buffer.append(EQUAL);
			buffer.append(getEncotedValue(names.getValue()));
		}
		return buffer.toString();
	}
	
	protected String getNameSpaces(XmlElement element, String indent) {
		StringBuffer buffer = new StringBuffer();			
		Iterator<SimpleProperty> iter = element.getXmlElementNameSpace().iterator();		
		while (iter.hasNext()) {
			buffer.append(getReturnString());
			buffer.append(indent);
			SimpleProperty names = iter.next();
			buffer.append(SPACE);
			buffer.append(names.getName());
			buffer.append(EQUAL);
			buffer.append(getEncotedValue(names.getValue()));
		}
		return buffer.toString();
	}
	
	protected String getStartValue(XmlElement element)  
	{		
		StringBuffer buffer = new StringBuffer();			
		String indent = getIndentation();
		buffer.append(indent);
		buffer.append(STARTNODE);		
		
		if (hasNameSpace(element)) {
			buffer.append(element.getNameSpace());
			buffer.append(DOUBLEPOINT);
		}
		buffer.append(element.getName());
		buffer.append(getNameSpaces(element, indent));
		buffer.append(getAttributes(element, indent));
		buffer.append(ENDNODE);
		buffer.append(getReturn(element));	
		return buffer.toString();
	}	
	
	protected String getEncotedValue(String value)
	{
		return new StringBuilder(QUOT).append(value == null ? null : parseEntities(value)).append(QUOT).toString();
	}
	
	
	protected String getEndValue(XmlElement element)
	{
		StringBuffer buffer = new StringBuffer();
		buffer.append(getEndIndentation(element));
		buffer.append(STARTENDNODE);
		if (hasNameSpace(element)) {
			buffer.append(element.getNameSpace());
			buffer.append(DOUBLEPOINT);
		}
		buffer.append(element.getName());
		buffer.append(ENDNODE);
		buffer.append(getEndReturn());
		return buffer.toString();
	}
	
	protected boolean hasNameSpace(XmlElement element) {
		return !StringUtil.emptyString(element.getNameSpace());
	}

	protected int stackIndex = 0;
	protected final static String XMLNS = "xmlns"; //$NON-NLS-1$
	protected final static String STARTNODE = "<"; //$NON-NLS-1$
	protected final static String STARTENDNODE = "</"; //$NON-NLS-1$
	protected final static String ENDNODE = ">"; //$NON-NLS-1$
	protected final static String DOUBLEPOINT = ":"; //$NON-NLS-1$
	protected final static String EQUAL = "="; //$NON-NLS-1$
	protected final static String QUOT = "\"";	   //$NON-NLS-1$
	protected final static String SPACE = " ";	   //$NON-NLS-1$
	protected final static String RETURN = "\r\n"; //$NON-NLS-1$
	protected final static String EMPTY = ""; //$NON-NLS-1$

	private void flushStack() {
		stackIndex = -1;
	}
	
	protected String getIndentation()
	{
		stackIndex++;
		return getCurrentIndentation();
	}
	
	protected String getEndIndentation(XmlElement element) {
		return EMPTY;
	}
	
	protected String getCurrentIndentation() {
		return EMPTY;
	}

	
	protected String getReturn(XmlElement element)
	{
		if (!lastXmlElement(element)) {
			return getReturnString();
		}
		return EMPTY;
	}

	protected boolean lastElement(XmlElement element) {
		if (element.getChilds().size() == 0) {
			return true;
		}
		return false;
	}
	
	protected boolean lastXmlElement(XmlElement element) {
		if (DataModelXmlUtil.quantityOfXmlElementBelow(element) == 0) {
			return true;
		}
		return false;
	}
	
	protected String getEndReturn()
	{
		stackIndex--;
		return getReturnString();
	}
	
	protected String getReturnString() {
		return EMPTY;
	}
	
} //DefaultSerializerImpl
