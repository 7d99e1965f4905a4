package com.torlavex.rhapsody.rhpXSDTranslator.xsdElements;

import com.torlavex.rhapsody.core.IRPClass;
import com.torlavex.rhapsody.core.IRPComment;
import com.torlavex.rhapsody.core.IRPModelElement;
import com.torlavex.rhapsody.core.IRPPackage;
import com.torlavex.rhapsody.core.IRPTag;
import com.torlavex.rhapsody.rhpXSDTranslator.XSDBasicType;
import com.torlavex.rhapsody.rhpXSDTranslator.utils.rhpUtils.RhapsodyUtils;

import org.w3c.dom.DOMException;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/* XSD complexType Element Translator class */
public class XSDComplexType extends XSDBasicType
{
    
    // This field represents the type of the element in XSD (value="complexType")
    protected String COMPLEX_TYPE_XSD_TAG_TYPE = "complexType";
    
    // A reference to the XSDSequence object inside the current XSDComplexType object
    protected XSDSequence itsXSDSequence;

    // A reference to the XSDSimpleContent object inside the current XSDComplexType object
    protected XSDSimpleContent itsXSDSimpleContent;

    /** C'Tor
     */
    public XSDComplexType(IRPClass rhpTypeClass, XSDSchema owner)
    {
        // Send the Rhapsody type class of the current XSDComplexType object and
        // the enclosing XSDSchema element to XSDBasicType C'Tor
        super(rhpTypeClass, owner, true);
        // Only the Rhapsody-based constructor sets the tag type here. The DOM-node constructor
        // leaves xsdTagType to the superclass.
        xsdTagType = COMPLEX_TYPE_XSD_TAG_TYPE;
    }

    /** C'Tor
     */
    public XSDComplexType(Node complexTypeNode, XSDSchema owner)
    {
        // Send the xsdComplexType node and
        // the enclosing XSDSchema element to XSDBasicType C'Tor
        super(complexTypeNode, owner, true);
    }
    

    // From XSDBasicElement
    /**************************************************************************/
    /******************************* METHODS **********************************/
    /**************************************************************************/
    /**
    Translates the current complexType Rhp object into an xsd:complexType element
    @param ownerElement - an DOM Element containing the link to the parent
    tag in the target xsd file
    @return The newly created Node, or null
    */
    public Node exportFromRhapsody(Node ownerElement){
        Node res = null;
        // Get the Rhp XSDComplexType element type 
        IRPClass rhpClass = (IRPClass)rhpElement;
        try{
            boolean isAnonymousType = isAnonymous(); 
            Element newXSDSimpleType = genXSDElement();
            xsdNode =newXSDSimpleType;
            exportAnnotation();
            // res is set before the owner check. With a null ownerElement the new element is still
            // returned, but it is not attached and no blobs are exported.
            res = newXSDSimpleType;
            if(!isAnonymousType){ // Named type
                // Anonymous types get no name attribute, since they are nested inside the element
                // that uses them.
                newXSDSimpleType.setAttribute("name",name);
            }
            // If we have a sequence within the current complexType, convert it
            if(itsXSDSequence != null){
                // The sequence is built as a child of the new complexType before that complexType
                // is attached to its owner.
                itsXSDSequence.exportFromRhapsody(newXSDSimpleType);
            }
            if(ownerElement!= null){
                ownerElement.appendChild(newXSDSimpleType);
                // Blobs are exported only when the element was attached to an owner.
                exportBlobsFromRhapsody(newXSDSimpleType);
                res = newXSDSimpleType;
            }
            
        }

       catch(DOMException e){
            String errorMessage = e.getMessage();
            RhapsodyUtils.writeToOutputWindow("Log", "Failed to create xsd:complexType element" + 
            " due to the following error: " + errorMessage + "\n");
       }
        return res;
        
    }

    /**
    Converts an xsd complex type to an rpy class
    @param owner - parent package in Rhapsody 
    where the target element is to be added\n
    @return The newly created Rhapsody class, or null
    */
    
    public IRPModelElement importToRhapsody(IRPModelElement owner){
        IRPModelElement res = null;
        // A target package is needed where to add the new created class
        if(owner != null){
            boolean isAnonymousType = isAnonymous(); 
            // The owner must be an IRPPackage; any other non-null owner makes this cast throw.
            IRPPackage typesPackage = (IRPPackage)owner;
            String importedClassName = null;
            if(!isAnonymousType){ // Named complexType
                importedClassName = name;
		if(isXSDProfileType()){ // Built-in type
                    // Profile (built-in) types are imported under a prefixed name, e.g. name "T"
                    // becomes XSDPrefix + "T".
                    importedClassName = XSDPrefix + name;
                }
	    }else{
                // Anonymous types have no name attribute, so a generated name is used instead.
                importedClassName = getAnonymousTypeName();
            }
	    IRPClass cls = createTypeClass(typesPackage, importedClassName);
            if(cls != null){
                res = cls;
                // rhpElement is set before importAnnotation(), which takes no element argument,
                // and before the stereotype and tag are added.
                rhpElement = cls; 
                importBlobsToRhapsody(cls);
		importAnnotation(); // add documentation
		// Add Stereotype XSDComplexType                
		cls.addStereotype("XSDComplexType", "Class");
		if(isAnonymousType) {// Anonymous type
                    RhapsodyUtils.updateTag(cls, "anonymous", "true");
                }
                // If we have a sequence within the current complexType, convert it
                if(itsXSDSequence != null){
                    // The sequence is imported into the class just created, after its stereotype
                    // and tags are set.
                    itsXSDSequence.importToRhapsody(cls);
                }
            }
        }
        return res;
    }
    
     /** 
    Initializes from a DOM XSD node. 
    @param childNode - XSD DOM child element of the current node.
     */
    public void initChildNode(Node childNode){
        String childName = childNode.getNodeName(); 
        childName = XSDSchema.getTagNameWithoutPrefixes(childName);
        // The prefix is stripped first, so "xs:sequence" and "xsd:sequence" both match. Every
        // other child, including simpleContent, is kept only as a blob.
        if (childName.equals("sequence")) {
            // A second sequence child replaces the first one.
            itsXSDSequence = new XSDSequence(childNode, this);
            itsXSDSequence.init();
        } else {
            initXsdBlob(childNode);
        }

    }
    
    /**
    Initializes from a RHP element
    */
    protected void initFromRhpElement(){
        super.initFromRhpElement();
        IRPClass rhpTypeClass = (IRPClass)rhpElement;
        // Check if there is a sequence stereotyped type within the rhpElement (complexType)
        if (RhapsodyUtils.hasStereotype(rhpTypeClass, "XSDSequence")) {
            itsXSDSequence = new XSDSequence(rhpTypeClass, this);
            itsXSDSequence.init();
        }
    }

    
    /**
    Initializes the current xsdElement object, using the extracted node value
    @see XSDNamedElement.initFromXsdNode()
    */
    protected void initFromXsdNode(){
        super.initFromXsdNode();
    }
    
    /**
    Initializes the Rhapsody documentation blobs found under the current Rhapsody element
    Calls the more generic routine initRhpBlobs(boolean)
    @see initRhpBlobs(boolean)
    */
    public void initRhpBlobs(){
        initRhpBlobs(true);
    }

    /** 
    Registers the current type in the other-to-translated element map,
    keyed by its name
    @param complexTypeNode - xsd:complexType DOM node
     */
    public void putInOtherToTransElementMap(Node complexTypeNode) {
        // Profile types are keyed by getName(). Others are keyed by the node's name attribute, and
        // a node without one (anonymous) is not registered.
        if (isXSDProfileType()) {
            otherToTransElementMap.put(getName(), this);
        } else if (complexTypeNode != null) {
            NamedNodeMap attributes = complexTypeNode.getAttributes();
            Node nameNode = attributes.getNamedItem("name");
            if (nameNode != null) {
                String name = nameNode.getNodeValue();
                otherToTransElementMap.put(name, this);
            }
        }        
    }

    /**
    Resolves all the internal sequence links
    */
    public void resolve() {
        if (itsXSDSequence != null) {
            itsXSDSequence.resolve();
        }
    }

    /** 
    Resolves the nested sequence against the current Rhapsody element.
    @param rootElement - not used
    @return the current Rhapsody element
     */
    public IRPModelElement resolveInRhapsody(IRPModelElement rootElement){
        // rootElement is ignored; the sequence always resolves against this type's own class.
        if (itsXSDSequence != null) {
            itsXSDSequence.resolveInRhapsody(rhpElement);
        }

        return rhpElement;
    }

    /**
    Resolves the nested sequence in the target XSD model
     */
    public void resolveInTargetModel(){
        if (itsXSDSequence != null) {
            itsXSDSequence.resolveInTargetModel();
        }
    }

    /**
    Returns true if the incoming Rhapsody Blob has come from an element converted to 
    an XSDComplexType Element
    @param rhpComment - Rhapsody IRPComment element
    @return: true - if the given Rhapsody Comment is owned by a complexType, else - false
    */
    public boolean testRhpBlob(IRPComment rhpComment){
        boolean res = false;
        if(rhpComment != null){
            IRPTag rhpTag = rhpComment.getTag("owner");
            if(rhpTag != null){
                String tagValue = rhpTag.getValue();
                // Exact, case-sensitive match on the owner tag; a comment without an owner tag is
                // never claimed.
                if(tagValue.equals("complexType")){
                    res = true;
                }
            }
        }
        return res;
    }

    public String getCOMPLEX_TYPE_XSD_TAG_TYPE() {
        return COMPLEX_TYPE_XSD_TAG_TYPE;
    }

    public void setCOMPLEX_TYPE_XSD_TAG_TYPE(String newComplexTypeXsdTagType) {
        this.COMPLEX_TYPE_XSD_TAG_TYPE = newComplexTypeXsdTagType;
    }

    public XSDSequence getItsXSDSequence() {
        return itsXSDSequence;
    }

    public void setItsXSDSequence(XSDSequence xsdSequence) {
        this.itsXSDSequence = xsdSequence;
    }

    public XSDSimpleContent getItsXSDSimpleContent() {
        return itsXSDSimpleContent;
    }

    public void setItsXSDSimpleContent(XSDSimpleContent xsdSimpleContent) {
        this.itsXSDSimpleContent = xsdSimpleContent;
    }

}
