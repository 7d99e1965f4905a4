package com.ibm.rational.test.lt.models.wscore.datamodel.xml.serialization.impl;

import com.ibm.rational.test.lt.models.wscore.datamodel.util.DataModelXmlUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.TextNodeElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.TreeElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.impl.DataModelRecursion;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.impl.XmlCreationUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.serialization.DefaultSerializer;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.serialization.SerializationPackage;
import com.ibm.rational.test.lt.models.wscore.utils.SimpleProperty;
import com.ibm.rational.test.lt.models.wscore.utils.util.StringUtil;

import java.util.Iterator;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.EObjectImpl;
import org.w3c.dom.CDATASection;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DefaultSerializerImpl extends EObjectImpl implements
    DefaultSerializer {
  private boolean serialize_regexp = false;
  
  public final static String REGEXP_MARKER = "{regex}";
  
  /**
   * <!-- begin-user-doc --> <!-- end-user-doc -->
   * 
   * @generated
   */
  @Override
  protected EClass eStaticClass() {
    return SerializationPackage.Literals.DEFAULT_SERIALIZER;
  }

  /**
   * <!-- begin-user-doc --> <!-- end-user-doc -->
   * 
   * @generated NOT
   */
  public XmlElement fromString(String s) throws Exception {
    return deserialize(s);
  }

  /**
   * <!-- begin-user-doc --> <!-- end-user-doc -->
   * 
   * @generated NOT
   */
  public String toString(XmlElement _value) {
    return serialize(_value);
  }

  /**
   * <!-- begin-user-doc --> <!-- end-user-doc -->
   * 
   * @generated NOT
   */
  public Element serializeToElement(XmlElement message) throws Exception {
    return XMLUtil.stringToElement(serialize(message));
  }

  public void setSerializeRegularExpressionTag(boolean regexp) {
    serialize_regexp = regexp;
  }
  
  public final static int REGEXP_MARKER_LEN = REGEXP_MARKER.length();
  public final static String REGEXP_ESCAPE = " ";
  private static final String startComment = "<!--";
  private static final String endComment = "-->";
  
  protected class DefaultTreeElementVisitor implements DataModelRecursion.TreeElementVisitor {

    protected StringBuffer buffer;

    public DefaultTreeElementVisitor(StringBuffer _buffer) {
      this.buffer = _buffer;
    }

    public void visit(TreeElement element) {
      if (element instanceof XmlElement) {
        getStartValue(buffer, (XmlElement) element);
      } else if (element instanceof TextNodeElement) {
        TextNodeElement tn = (TextNodeElement) element;
        if(serialize_regexp){
          if( tn.isRegularExpression()){
            buffer.append(REGEXP_MARKER);
            buffer.append(tn.getText());
          } else if( tn.getText().startsWith(REGEXP_MARKER)){
            buffer.append(REGEXP_ESCAPE);
            buffer.append(tn.getText());
          } else
            buffer.append(tn.getText());
        } else
          buffer.append(tn.getText());
      }
    }

    public void finishVisit(TreeElement element) {
      if (element instanceof XmlElement) {
        buffer.append(getEndValue((XmlElement) element));
      }
    }

  }

  protected DataModelRecursion.TreeElementVisitor getTreeVisitor(StringBuffer buffer) {
    return new DefaultTreeElementVisitor(buffer);
  }

  public String serialize(XmlElement element) {
    flushStack();
    StringBuffer buffer = new StringBuffer();
    DataModelRecursion.visitTreeElement(element, getTreeVisitor(buffer));
    if (element == null || element.getPrologAndDtd() == null || "".equals(element.getPrologAndDtd())) {
      return buffer.toString();
    } else {
      return element.getPrologAndDtd() + "\r\n" + buffer.toString();
    }
  }

  /**
   * <!-- begin-user-doc --> <!-- end-user-doc -->
   * 
   * @generated NOT
   */
  public XmlElement deserialize(String s) throws Exception {
    try {
      Element elt = XMLUtil.stringToElement(s);
      XmlElement element = createXmlElement(elt);
      String prologAndDTD = XMLUtil.ExtractPrologAndDTD(s);
      element.setPrologAndDtd(prologAndDTD);
      return element;
    } catch (Exception e) {
      throw e;
    }    
  }
  

  /**
   * <!-- begin-user-doc --> <!-- end-user-doc -->
   * 
   * @generated NOT
   */
  public XmlElement deserializeToXmlElement(String s) throws Exception {
    try {
      Element elt = XMLUtil.stringToElement(s);
      XmlElement element =(XmlElement) createElement(elt);
      String prologAndDTD = XMLUtil.ExtractPrologAndDTD(s);
      element.setPrologAndDtd(prologAndDTD);
      return element;
    } catch (Exception e) {
      throw e;
    }    
  }
  
  /**
   * <!-- begin-user-doc --> <!-- end-user-doc -->
   * 
   * @generated NOT
   */
  public XmlElement createXmlElement(Element elt) {
    if (elt == null) {
      return null;
    }
    XmlElement element = XmlCreationUtil.createXmlElement(elt.getLocalName());
    flushAttributesAndNSDeclarations(element);
    updateXmlElement(elt, element);
    createFromScratchAndUpdate(elt, element);
    return element;
  }
  
  protected void createFromScratchAndUpdate(Node node, XmlElement elt) {
    flushAttributesAndNSDeclarations(elt);
    updateXmlElement(node,elt);
    recurseOnChilds(node, elt);
  }
  
  protected void flushAttributesAndNSDeclarations(XmlElement element){
    element.getXmlElementAttribute().clear();
    element.getXmlElementNameSpace().clear();
  }
  
  protected final boolean isTextRelatedNode(Node node){
    if ((node.getNodeType() == Node.CDATA_SECTION_NODE)
        || (node.getNodeType() == Node.TEXT_NODE)) {
      return true;
    }
    return false;
  }
  
  protected void updateXmlElement(Node node, XmlElement element) {

    if (node == null) {
      return;
    }

    if (element == null) {
      return;
    }

    element.setNameSpace(node.getPrefix());

    setElementAttributesAndNameSpaces(node, element);

  }
  
  private void setElementAttributesAndNameSpaces(Node node,
      XmlElement element) {
    NamedNodeMap mappi = node.getAttributes();
    for (int index = 0; index < mappi.getLength(); index++) {
      Node nodeAttr = mappi.item(index);
      String nodeName = nodeAttr.getNodeName();
      if( nodeName != null && nodeName.startsWith("xmlns")){
        DataModelXmlUtil.appendXmlNameSpace( element, nodeAttr.getNodeName(), parseEntities(nodeAttr.getNodeValue()));
      } else
      DataModelXmlUtil.appendXmlAttribute(element, nodeAttr.getNodeName(), parseEntities(nodeAttr.getNodeValue()));
    }
  }
  private String getValueForTextNode(Node node, boolean parseEntities){
      if( node instanceof CDATASection ){
        String value = node.getTextContent();
        StringBuilder builder = new StringBuilder( "<![CDATA["); // cdata start
        builder.append( value ); // node value
        builder.append( "]]>" ); // cdata end
        return builder.toString();
      } else if( parseEntities ) {
        return parseEntities( node.getTextContent() );
      } else {
        return node.getTextContent();
      }
  }
  
  
  protected String parseEntities( String content ){
    String res = content.replaceAll( "&", "&amp;" );
    res = res.replaceAll( "'", "&apos;" );
    res = res.replaceAll( ">", "&gt;" );
    res = res.replaceAll( "<", "&lt;" );
    res = res.replaceAll( "\"", "&quot;" );
    return res;
  }
  
  protected TreeElement createElement(Node node) {
    if (node == null) {
      return null;
    }
    TreeElement returned = null;
    switch (node.getNodeType()) {
    case Node.TEXT_NODE:
      returned = XmlCreationUtil.createTextNodeElement(getValueForTextNode(node,true));
      break;
    case Node.CDATA_SECTION_NODE:
      returned = XmlCreationUtil.createTextNodeElement(getValueForTextNode(node,true));
      break;
    case Node.COMMENT_NODE:
      returned = XmlCreationUtil.createTextNodeElement(startComment+getValueForTextNode(node,false)+endComment);
      break;
    case Node.PROCESSING_INSTRUCTION_NODE:
      returned = XmlCreationUtil.createTextNodeElement("<?"+node.getNodeName()+" "+node.getNodeValue()+"?>");
      break;
    default:
      returned = XmlCreationUtil.createXmlElement(node.getLocalName());
      updateXmlElement(node, (XmlElement) returned);
      break;
    }
    recurseOnChilds(node, returned);
    return returned;
  }
  
  
  protected void recurseOnChilds(Node root, TreeElement element){
    NodeList list = root.getChildNodes();
    for (int index = 0; index < list.getLength(); index++) {
      TreeElement elm = createElement(list.item(index));
      if( elm != null)
        element.getChilds().add(elm);
    }
    
  }
  
  protected void getAttribute(StringBuffer buffer, SimpleProperty attribute, String indent) {
    buffer.append(getReturnString());
    buffer.append(indent);
    buffer.append(SPACE);
    buffer.append(attribute.getName());
    buffer.append(EQUAL);
    buffer.append(getEncotedValue(attribute));
  }
  
  protected void getAttributes(StringBuffer buffer,XmlElement element, String indent){
    Iterator<?> iter = element.getXmlElementAttribute().iterator();
    while (iter.hasNext()) {
      SimpleProperty attr = (SimpleProperty) iter.next();
      getAttribute(buffer,attr,indent);
    }
  }
  
  protected String getNameSpaces(XmlElement element, String indent){
    StringBuffer buffer = new StringBuffer();
    Iterator<?> iter = element.getXmlElementNameSpace().iterator();
    while (iter.hasNext()) {
      buffer.append(getReturnString());
      buffer.append(indent);
      SimpleProperty names = (SimpleProperty) iter.next();
      buffer.append(SPACE);
      buffer.append(names.getName());
      buffer.append(EQUAL);
      buffer.append(getEncotedValue(names));
    }
    return buffer.toString();
  }
  
  protected void getStartValue(StringBuffer buffer, XmlElement element) {
    String indent = getIndentation();
    buffer.append(indent);
    buffer.append(STARTNODE);
    if( hasNameSpace(element)){
    buffer.append(element.getNameSpace());
    buffer.append(DOUBLEPOINT);
    }
    buffer.append(element.getName());

    buffer.append(getNameSpaces(element,indent));

    getAttributes(buffer,element,indent);

    buffer.append(ENDNODE);
    
    buffer.append(getReturn(element));
  }

  protected String getEncotedValue(SimpleProperty sp) {
    if (serialize_regexp){
      if( sp.isRegularExpression()){
        return QUOT + REGEXP_MARKER + sp.getValue() + QUOT;
      } else {
        if( sp.getValue().startsWith(REGEXP_MARKER))
          return QUOT + SPACE + sp.getValue() + QUOT;
        else
          return QUOT + sp.getValue() + QUOT;
      }
    } else {
      return QUOT + sp.getValue() + QUOT;
    }
  }
  
  protected String getEncotedValue(String text) {
    return QUOT + text + QUOT;
  }
 
  protected String getEndValue(XmlElement element) {
    StringBuffer buffer = new StringBuffer();
    buffer.append(getEndIndentation(element)); 
    buffer.append(STARTENDNODE);
    if( hasNameSpace(element)){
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

  protected static final String XMLNS = "xmlns";
  protected static final String STARTNODE = "<";
  protected static final String STARTENDNODE = "</";
  protected static final String ENDNODE = ">";
  protected static final String DOUBLEPOINT = ":";
  protected static final String EQUAL = "=";
  protected static final String QUOT = "\"";
  protected static final String SPACE = " ";
  protected static final String RETURN = "\r\n";
  protected static final String EMPTY = "";

  private void flushStack() {
    stackIndex = -1;
  }

  protected String getIndentation() {
    stackIndex++;
    return getCurrentIndentation();
  }
  
  protected String getEndIndentation(XmlElement element) {
    return EMPTY;
  }
  
  protected String getCurrentIndentation() {
    return EMPTY;
  }

  protected String getReturn(XmlElement element) {
    if (!lastXmlElement(element))
      return getReturnString();
    else
      return EMPTY;
  }
  
  
  protected boolean lastElement(XmlElement element){
    if (element.getChilds().size() == 0) {
      return true;
    }
    return false;
  }
  protected boolean lastXmlElement(XmlElement element) {
    if ( DataModelXmlUtil.quantityOfXmlElementBelow(element) == 0) {
      return true;
    }
    return false;
  }

  protected String getEndReturn() {
    stackIndex--;
    return getReturnString();
  }

  protected String getReturnString() {
    return EMPTY;
  }
}
