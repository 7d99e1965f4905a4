package com.torlavex.rhapsody.rhpXSDTranslator.xsdElements;

import com.torlavex.rhapsody.core.IRPAttribute;
import com.torlavex.rhapsody.core.IRPClass;
import com.torlavex.rhapsody.core.IRPClassifier;
import com.torlavex.rhapsody.core.IRPCollection;
import com.torlavex.rhapsody.core.IRPModelElement;
import com.torlavex.rhapsody.core.IRPPackage;
import com.torlavex.rhapsody.core.IRPTag;
import com.torlavex.rhapsody.rhpXSDTranslator.XSDBasicElement;
import com.torlavex.rhapsody.rhpXSDTranslator.XSDBasicType;
import com.torlavex.rhapsody.rhpXSDTranslator.XSDNamedElement;
import com.torlavex.rhapsody.rhpXSDTranslator.utils.rhpUtils.RhapsodyUtils;
import com.torlavex.rhapsody.rhpXSDTranslator.utils.rhpUtils.StringMapEntry;
import com.torlavex.rhapsody.rhpXSDTranslator.utils.stringUtils.XMLName;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.w3c.dom.DOMException;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Maps xsd:element to a Rhapsody attribute or global variable, with XSD attributes carried as
 * Rhapsody tags.
 */
public class XSDElement extends XSDNamedElement
{   
    // The type of an Element tag in XML (value="element")
    protected final String ELEMENT_XSD_TAG_TYPE = "element";
    
    //Flag to surely verify that the resolve function has been called
    protected boolean resolved;
    
    // The id of the baseType node attribute value
    protected int typeLocalName;
    
    // Basic Type of the current element
    protected XSDBasicType itsXSDBasicType; // Basic type of the current element
    
    protected Map<String, String> attributesMap = null;

    /** C'Tor
     */
    public XSDElement(IRPModelElement rhpElement, XSDBasicElement owner)
    {
        super(rhpElement, owner, false);
        xsdTagType = ELEMENT_XSD_TAG_TYPE;
    }

    /** C'Tor
     */
    public XSDElement(Node xsdNode, XSDBasicElement owner)
    {
        super(xsdNode, owner, false);
    }

    // From XSDBasicElement
    /**************************************************************************/
    /******************************* METHODS **********************************/
    /**************************************************************************/
    /**
    Translates the current element Rhp object into an xsd:element
    @param ownerElement - an DOM Element containing the link to the parent
    tag in the target xsd file
    @return The newly created Node, or null
    */
    public Node exportFromRhapsody(Node ownerElement){
        Node res = null;
        
        // Try to create a new xsd element within a DOM Document
        try{
            // Add the mandatory xsd:element field atributes
            Element newXSDElement = genXSDElement();
            xsdNode = newXSDElement;
            exportAnnotation();

            // Get the IRPTag collection of tags
            IRPCollection tagColl = rhpElement.getAllTags();
            List tags = tagColl.toList();
            Iterator iter = tags.iterator();
            // Set all Rhapsody tags as element attributes
            while(iter.hasNext()){
                IRPTag rhpTag = (IRPTag)iter.next();
                String tagName  = rhpTag.getName();
                String tagValue = rhpTag.getValue();
                // Every tag on the Rhapsody element becomes an XSD attribute, mirroring
                // importToRhapsody, which turns every XSD attribute into a tag.
                newXSDElement.setAttribute(tagName, tagValue);
            }
            // Set the name attribute with the rhapsody element name
            newXSDElement.setAttribute("name", name);
            if(ownerElement!= null){
                ownerElement.appendChild(newXSDElement);
                exportBlobsFromRhapsody(newXSDElement);
                // Unlike XSDComplexType, res stays null when there is no owner, although the
                // element is still created.
                res = newXSDElement;
            }
            // In case current element contains an anonymous complexType or simpleType - add it
            if (itsXSDBasicType != null && itsXSDBasicType.isAnonymous()) {
                itsXSDBasicType.exportFromRhapsody(newXSDElement);
            }
        }

       catch(DOMException e){
            String errorMessage = e.getMessage();
            RhapsodyUtils.writeToOutputWindow("Log", "Failed to create xsd:element element" + 
            " due to the following error: " + errorMessage + "\n");
       }
        return res;
    }

    /**
    Converts the xsd element into a Rhapsody attribute (class owner) or
    global variable (package owner); the element attributes become tags
    @param owner - parent class or package in Rhapsody 
    where the target element is to be added\n
    @return The newly created Rhapsody element, or null
    */
    
    public IRPModelElement importToRhapsody(IRPModelElement owner){
        IRPModelElement res = null;
        boolean isOwnerClass = owner instanceof IRPClass;
        boolean isOwnerPackage = owner instanceof IRPPackage;
        // Both tests are evaluated. Owners that are neither a class nor a package, or elements not
        // read from XSD, produce nothing.
        if(xsdNode != null && owner != null && (isOwnerClass | isOwnerPackage)){
            if(isOwnerClass){
                // Create a new attribute in the given rhapsody class(owner)
                // with the name of the original XSD element
                IRPClass rhpOwnerClass = (IRPClass)owner;
                // A class owner gives an attribute, while a package owner gives a global variable;
                // both are stereotyped XSDElement afterwards.
                rhpElement = rhpOwnerClass.addAttribute(name);
            }
            else{ 
                // Create a new global variable in the rhapsody package
                // with the name of the original XSD element
                IRPPackage rhpOwnerPackage = (IRPPackage)owner;
                rhpElement = rhpOwnerPackage.addGlobalVariable(name);
            }
            importAnnotation();
            importBlobsToRhapsody(rhpElement);
            // Get the XSD node element attributes
            NamedNodeMap attributes = xsdNode.getAttributes();
            Node attribute;
            StringMapEntry entry = null;
            LinkedList<StringMapEntry> attributesValues = new LinkedList<StringMapEntry>();
            String attName;
            String attValue;
            // All XSD attributes, including name and type, become tags on the new Rhapsody
            // element.
            for(int attIndex=0; attIndex<attributes.getLength(); attIndex++){
                attribute = attributes.item(attIndex);
                attName = attribute.getNodeName();
                attValue = attribute.getNodeValue();
                entry = new StringMapEntry(attName, attValue);
                attributesValues.add(entry);
            }
            // Update the Rhapsody tags
            RhapsodyUtils.updateTags(rhpElement, attributesValues);
            // Add a stereotype to the element
            rhpElement.addStereotype("XSDElement", "Attribute");
            res = rhpElement;
        }
        return res;
    }

    /** 
    Initializes XSDElement fields based on the extracted DOM XSD node element.
    @param childNode - XSD DOM child element of the current node.
     */
    public void initChildNode(Node childNode){
        String childNodeTag = childNode.getNodeName();
        childNodeTag = XSDSchema.getTagNameWithoutPrefixes(childNodeTag);
        if (childNodeTag.equals("simpleType") ||
            childNodeTag.equals("complexType")) {
                // The inline type is added to the enclosing schema rather than kept locally. If no
                // schema is found it is not recorded, and resolve() falls back to the type
                // attribute.
                XSDSchema xsdSchema = XSDSchema.getXSDSchema(this);
                if (xsdSchema != null) {
                    XSDBasicElement xsdAddedElement = 
                        xsdSchema.addTypeOrElement(childNode);
                    if(xsdAddedElement instanceof XSDBasicType) {
                        // Setting this here makes resolve() skip the lookup by the type attribute.
                        itsXSDBasicType = (XSDBasicType) xsdAddedElement;
                    }
                }
        } else {
            initXsdBlob(childNode);
        }
    }
    
    /**
    Initializes the current element object from a Rhapsody element
    See XSDBasicElement.InitFromRhpElement()
    */
    protected void initFromRhpElement(){
        super.initFromRhpElement();
    }

    /**
    Initializes the current element object from a  XML Element node
    See XSDBasicElement.InitFromXsdElement()
    */
    protected void initFromXsdNode(){
        super.initFromXsdNode();
    }
    
    /** 
    Establishes if the node is among the supported elements
    @param node - xsd DOM node type.
    @return boolean 
     */
    public static boolean isSupportedElement(Node node) {
        boolean res = false;
        // xsd:element has to have either "type" attribute or 
        // enclosed simple or complex type element defining it!!!
        NamedNodeMap attributes = node.getAttributes();
        // An element is supported if it has a type attribute or an inline simpleType/complexType.
        Node type = attributes.getNamedItem("type");
        if (type == null) {
            Node childNode = node.getFirstChild();
            while (childNode != null && !res) {
                // Every child is checked for an inline type, so annotations may precede it.
                String childNodeTag = childNode.getNodeName();
                childNodeTag = XSDSchema.getTagNameWithoutPrefixes(childNodeTag);
                if (childNodeTag.equals("simpleType") ||
                    childNodeTag.equals("complexType")) {
                        res = true;
                }
                childNode = childNode.getNextSibling();
            }
        } else {
            res = true;
        }

        return res;
    }

    /** 
    Checks whether the node is a simpleType or complexType node
    @param node - xsd DOM node
    @return true if the node defines a type
     */
    private boolean isTypeNode(Node node) {
        boolean res = false;
        String nodeTag = node.getNodeName();
        nodeTag = XSDSchema.getTagNameWithoutPrefixes(nodeTag);
        if (nodeTag.equals("simpleType") || nodeTag.equals("complexType")) {
            res = true;
        }
        
        return res;
    }
    
    /** 
    Registers the current element in the other-to-translated element map,
    keyed by its name
    @param elementNode - xsd:element DOM node
     */
    public void putInOtherToTransElementMap(Node elementNode) {
        if (elementNode != null) {
            NamedNodeMap attributes = elementNode.getAttributes();
            Node nameNode = attributes.getNamedItem("name");
            if (nameNode != null) {
                String name = nameNode.getNodeValue();
                otherToTransElementMap.put(name, this);
            }
        }        
    }
    
    /**
    Resolves the type of the current element
    */
    public void resolve(){
        Object obj = null;
        String typeToFind = "";
        if (xsdNode != null) {// If created from XSD
            // Skipped when initChildNode already recorded an inline type.
            if (itsXSDBasicType == null) {// Not found anonymous
                NamedNodeMap attributes = xsdNode.getAttributes();
                Node typeAttribute = attributes.getNamedItem("type");
                if (typeAttribute != null) {
                    String typeName = typeAttribute.getNodeValue();
                    XMLName xmlName = new XMLName(typeName);
                    // Lookup uses the local part of the type value, so the prefix does not take
                    // part in the match.
                    typeToFind = xmlName.getLocalPart();
                    obj = findTransElementFromOtherElement(typeToFind);
                }
                // Types not found among the translated elements are looked up in the XSD profile,
                // which covers the built-in types.
                if (obj == null) {
                    XSDProfile xsdProfile = XSDProfile.instance();
                    if (xsdProfile != null) {
                        obj = xsdProfile.findType(typeToFind);
                    }
                }
            }
        } else if (rhpElement != null) {
            // On the Rhapsody path, rhpElement must be an IRPAttribute, and its Rhapsody type
            // drives the lookup.
            IRPAttribute rhpAttribute = (IRPAttribute) rhpElement;
            IRPClassifier clsf = rhpAttribute.getType();
            if (clsf != null) {
            // The following will work with Rhapsody elements only
                obj = findTransElementFromRhpElement(clsf);
            }
        }
        // If nothing is found, itsXSDBasicType and resolved keep their previous values.
        if (obj != null) {
            if (obj instanceof XSDBasicType) {
                itsXSDBasicType = (XSDBasicType)obj;// Main use is for anonymous types
                resolved = true;
            } else if (obj instanceof XSDSequence) {
                Object owner = ((XSDSequence)obj).getOwner();
                // A match on a sequence resolves to the type that owns it; that owner must be an
                // XSDBasicType or the cast throws.
                itsXSDBasicType = (XSDBasicType)owner;
                resolved = true;
            }
        }
    }
    
    /** 
    Sets the type of the Rhapsody attribute to the Rhapsody element of the resolved type.
    @param rootElement - not used
    @return the current Rhapsody element
     */
    public IRPModelElement resolveInRhapsody(IRPModelElement rootElement){
        if (itsXSDBasicType != null && rhpElement != null) {
            IRPModelElement rhpTypeElement = itsXSDBasicType.getRhpElement();
            // Types whose Rhapsody element is not a classifier leave the attribute's type
            // unchanged.
            if (rhpTypeElement instanceof IRPClassifier) {
                IRPClassifier rhpTypeClsf = (IRPClassifier)rhpTypeElement;
                IRPAttribute rhpAttribute = (IRPAttribute)rhpElement;
                rhpAttribute.setType(rhpTypeClsf);
            }
        }
        
        return rhpElement;
    }
    
    /**
    Sets the "type" attribute of the target xsd:element to the resolved named type
     */
    public void resolveInTargetModel(){
        if (itsXSDBasicType != null) {// Type resolved
            if (!itsXSDBasicType.isAnonymous()) {// Type is in model
                String typeName = 
                    XSDSchema.getRhapsodyTypeNameWithPrefix(itsXSDBasicType, this);
                // xsdNode must already be the Element created by exportFromRhapsody() for this
                // cast to hold.
                Element element = (Element)xsdNode;
                element.setAttribute("type", typeName);
            }
        }
   }

    public final String getELEMENT_XSD_TAG_TYPE() {
        return ELEMENT_XSD_TAG_TYPE;
    }

    public boolean getResolved() {
        return resolved;
    }

    public void setResolved(boolean isResolved) {
        this.resolved = isResolved;
    }

    public int getTypeLocalName() {
        return typeLocalName;
    }

    public void setTypeLocalName(int newTypeLocalName) {
        this.typeLocalName = newTypeLocalName;
    }

    public XSDBasicType getItsXSDBasicType() {
        return itsXSDBasicType;
    }

    public void setItsXSDBasicType(XSDBasicType xsdBasicType) {
        this.itsXSDBasicType = xsdBasicType;
    }

}
