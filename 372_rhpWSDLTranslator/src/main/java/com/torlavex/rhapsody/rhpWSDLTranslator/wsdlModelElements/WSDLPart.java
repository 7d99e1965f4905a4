/*
 * Translates one WSDL message part between a Rhapsody attribute or dependency and a javax.wsdl
 * Part, working in both directions. resolve() must run first: it looks up the part's type, or
 * failing that its element reference, among translated elements and the XSD profile. It stores the
 * result in itsXSDBasicType or itsXSDElement. Importing creates a stereotyped attribute only for
 * type-based parts, and resolveInRhapsody later types that attribute or, for element-based parts,
 * adds a dependency on the element's variable. Exporting creates the Part inside its Message, and
 * resolveInTargetModel then writes the type or element QName onto it.
 */
package com.torlavex.rhapsody.rhpWSDLTranslator.wsdlModelElements;

import com.torlavex.rhapsody.core.IRPAttribute;
import com.torlavex.rhapsody.core.IRPClass;
import com.torlavex.rhapsody.core.IRPClassifier;
import com.torlavex.rhapsody.core.IRPDependency;
import com.torlavex.rhapsody.core.IRPModelElement;
import com.torlavex.rhapsody.core.IRPVariable;
import com.torlavex.rhapsody.rhpWSDLTranslator.wsdlLBaseClasses.WSDLBasicElement;
import com.torlavex.rhapsody.rhpXSDTranslator.XSDBasicType;
import com.torlavex.rhapsody.rhpXSDTranslator.utils.rhpUtils.RhapsodyUtils;
import com.torlavex.rhapsody.rhpXSDTranslator.utils.stringUtils.StringUtils;
import com.torlavex.rhapsody.rhpXSDTranslator.xsdElements.XSDElement;
import com.torlavex.rhapsody.rhpXSDTranslator.xsdElements.XSDProfile;
import com.torlavex.rhapsody.rhpXSDTranslator.xsdElements.XSDSchema;
import com.torlavex.rhapsody.rhpXSDTranslator.xsdElements.XSDSequence;

import javax.wsdl.Definition;
import javax.wsdl.Message;
import javax.wsdl.Part;
import javax.wsdl.WSDLElement;
import javax.xml.namespace.QName;

public class WSDLPart extends WSDLBasicElement {
    
    /**
     * Filled by resolve when the part names a type, or a sequence owned by a type; it gates
     * importToRhapsody and takes precedence in resolveInTargetModel.
     */
    protected XSDBasicType itsXSDBasicType;
    /**
     * Filled by resolve only when no type object was found and the element reference resolved to
     * an XSDElement.
     */
    protected XSDElement itsXSDElement;
    protected WSDLOperation owner;
    
    public WSDLPart(IRPAttribute rhpAttribute) {
        super(rhpAttribute);
    }
    
    public WSDLPart(Part part) {
        super(part);
    }
    
    public WSDLPart(IRPDependency rhpDep) {
        super(rhpDep);
    }
    
    /**
     * The owner must be the javax.wsdl Message being built. Only the name is copied here; the type
     * or element QName is added later by resolveInTargetModel.
     */
    public WSDLElement exportFromRhapsody(WSDLElement ownerElement) {
        WSDLElement res = null;
        if ((ownerElement != null) && (rhpElement != null)) {
            String partName = rhpElement.getName();
            Definition definition = WSDLDefinition.getDefinition();
            Message message = (Message)ownerElement;
            Part part = definition.createPart();
            // Assigned before setWSDLDocumentation so that call runs with this new part as the
            // current wsdlElement.
            wsdlElement = part;
            setWSDLDocumentation();
            
            res = part;
            part.setName(partName);
            message.addPart(part);
        }
        return res;
    }
    
    /**
     * The WSDL part's name wins over the Rhapsody element's name; the result is null when neither
     * side is set.
     */
    public String getName() {
        String res = null;
        if (wsdlElement != null) {
            Part part = (Part)wsdlElement;
            res = part.getName();
        }else if (rhpElement != null) {
            res = rhpElement.getName();
        }
        return res;
    }
    
    /**
     * Requires resolve to have set itsXSDBasicType, so element-based parts yield null here and are
     * represented instead by the dependency that resolveInRhapsody creates.
     */
    public IRPModelElement importToRhapsody(IRPModelElement ownerElement) {
        IRPModelElement res = null;
        if ((ownerElement != null) && (wsdlElement != null) && (itsXSDBasicType != null)) {
            IRPClass rhpMessageClass = (IRPClass)ownerElement;
            Part part = (Part)wsdlElement;
            String partName = part.getName();
            IRPAttribute rhpPart = rhpMessageClass.addAttribute(partName);
            if (rhpPart != null) {
                rhpPart.addStereotype("wsdlMessageTypePart", "Attribute");
                rhpElement = rhpPart;
                setRhpDescription();
                res = rhpPart;
            }
        }
        return res;
    }
    
    protected void initFromRhpElement() {
    }
    
    protected void initFromWsdlElement() {
    }
    
    /**
     * Keyed by the part's name string rather than by the Part object, so name lookups in
     * resolveElement and resolveType can find it.
     */
    public void putInOtherToTransElementMap(WSDLElement wsdlElement) {
        Part part = (Part)wsdlElement;
        String partName = part.getName();
        otherToTransElementMap.put(partName, this);
    }
    
    /**
     * Uses whichever side is present for the name, falling back to an empty name, and only logs;
     * resolution simply leaves both XSD fields unset.
     */
    private void reportMissingType() {
        String partName = "";
        if (wsdlElement != null) {
            Part part = (Part)wsdlElement;
            partName = part.getName();
        }else if (rhpElement != null) {
            partName = rhpElement.getName();
            if (rhpElement instanceof IRPAttribute) {
                IRPAttribute rhpAtt = (IRPAttribute)rhpElement;
                rhpAtt.getType();
            }
        }
        // The doubled backslash is a Java escape, so the logged text holds a single backslash
        // between "type" and "element".
        String errorMessage = "Illegal type\\element for WSDL part " + partName + ". Part will be imported with Rhapsody's default attribute type.\n";
        RhapsodyUtils.writeToOutputWindow("Log", errorMessage);
    }
    
    /**
     * For a WSDL part, the type QName is preferred and the element QName is consulted only when no
     * type is given. For a Rhapsody attribute, a null or "void" type is skipped; translated
     * elements are searched before the XSD profile. For a dependency, its depends-on target is
     * looked up.
     */
    public void resolve() {
        Object typeObj = null;
        Object elementObj = null;
        String typeName = "";
        if (wsdlElement != null) {
            Part part = (Part)wsdlElement;
            QName typeQName = part.getTypeName();
            if (typeQName == null) {
                QName elementQName = part.getElementName();
                elementObj = resolveElement(elementQName);
            }else {
                typeObj = resolveType(typeQName);
            }
        }else if (rhpElement != null) {
            if (rhpElement instanceof IRPAttribute) {
                IRPAttribute rhpAttribute = (IRPAttribute)rhpElement;
                IRPClassifier clsf = rhpAttribute.getType();
                if ((clsf != null) && (!clsf.getName().equals("void"))) {
                    typeObj = findTransElementFromRhpElement(clsf);
                    if (typeObj == null) {
                        XSDProfile xsdProfile = XSDProfile.instance();
                        if (xsdProfile != null) {
                            typeObj = xsdProfile.findType(clsf);
                        }
                    }
                }
            }else if (rhpElement instanceof IRPDependency) {
                IRPDependency rhpDep = (IRPDependency)rhpElement;
                IRPModelElement rhpDepElement = rhpDep.getDependsOn();
                elementObj = findTransElementFromRhpElement(rhpDepElement);
            }
        }
        // Logs only when both lookups came back empty; a found object of another class leaves both
        // fields unset without a log entry.
        if ((typeObj == null) && (elementObj == null)) {
            reportMissingType();
        }
        // A sequence stands in for its owner: if typeObj is an XSDSequence whose getOwner() is an
        // XSDBasicType, that owner is stored. Once a type object exists, any element object is
        // ignored.
        if (typeObj != null) {
            if (typeObj instanceof XSDBasicType) {
                itsXSDBasicType = (XSDBasicType)typeObj;
            }else if (typeObj instanceof XSDSequence) {
                Object ownerObj = ((XSDSequence)typeObj).getOwner();
                if ((ownerObj != null) && (ownerObj instanceof XSDBasicType)) {
                    itsXSDBasicType = (XSDBasicType)ownerObj;
                }
            }
        }else if ((elementObj != null) && (elementObj instanceof XSDElement)) {
            itsXSDElement = (XSDElement)elementObj;
        }
    }
    
    /**
     * Matches by local name only, so {urn:a}Order and {urn:b}Order both look up "Order".
     */
    public Object resolveElement(QName elementQName) {
        Object res = null;
        String elementName = elementQName.getLocalPart();
        res = findTransElementFromOtherElement(elementName);
        return res;
    }
    
    /**
     * When a Rhapsody attribute already exists, its type is set from the resolved basic type's
     * Rhapsody classifier. Otherwise an element-based WSDL part becomes a dependency from
     * rootElement to the element's variable, named after the part. Returns the possibly new
     * rhpElement, or null.
     */
    public IRPModelElement resolveInRhapsody(IRPModelElement rootElement) {
        if (rhpElement != null) {
            IRPVariable rhpAttribute = (IRPAttribute)rhpElement;
            if (itsXSDBasicType != null) {
                IRPClassifier clsf = (IRPClassifier)itsXSDBasicType.getRhpElement();
                rhpAttribute.setType(clsf);
            }
        }else if ((itsXSDElement != null) && (wsdlElement != null) && (rootElement != null)) {
            Part part = (Part)wsdlElement; 
            String partName = part.getName();
            IRPVariable rhpVariable = (IRPVariable)itsXSDElement.getRhpElement();
            IRPDependency rhpDep = rootElement.addDependencyTo(rhpVariable);
            rhpElement = rhpDep;
            rhpDep.setName(partName);
            rhpDep.addStereotype("wsdlMessageElementPart", "Dependency");
        }
        return rhpElement;
    }
    
    /**
     * Export step: requires the Part created by exportFromRhapsody. Profile types lose their
     * "XSD_" prefix and gain the definition's XSD prefix plus the separator, with no namespace.
     * For example, with prefix "xsd", XSD_string becomes "xsd" + separator + "string". Other types
     * and all elements use the target namespace.
     */
    public void resolveInTargetModel() {
        String typeName = "";
        WSDLDefinition wsdlDefinition = WSDLDefinition.instance();
        String targetNamespace = wsdlDefinition.getTargetNamespace();
        Part part = (Part)wsdlElement;
        if (itsXSDBasicType != null) {
            IRPModelElement rhpElement = itsXSDBasicType.getRhpElement();
            typeName = rhpElement.getName();
            if (XSDProfile.isXSDProfileType(rhpElement)) {
                String xsdPrefix = wsdlDefinition.getXsdPrefix();
                typeName = StringUtils.dropPrefix(typeName, "XSD_");
                typeName = xsdPrefix + XSDSchema.NAMESPACE_SEPARATOR + typeName;
                // An empty namespace sends the name to the one-argument QName constructor below.
                targetNamespace = "";
            }
            QName typeQName = null;
            if (targetNamespace.length() == 0) {
                typeQName = new QName(typeName);
            }else {
                typeQName = new QName(targetNamespace, typeName);
            }
            part.setTypeName(typeQName);
        }else if (itsXSDElement != null) {
            String elementName = itsXSDElement.getName();
            QName elementQName = new QName(targetNamespace, elementName);
            part.setElementName(elementQName);
        }
    }
    
    /**
     * Tries translated elements by local name first, then falls back to the XSD profile so
     * built-in types also resolve.
     */
    public Object resolveType(QName typeQName) {
        Object res = null;
        String typeName = typeQName.getLocalPart();
        res = findTransElementFromOtherElement(typeName);
        //Resolution can also be done to a Rhapsody type. In this case try to
        //resolve to an XSDBasicType.
        if (res == null) {
            XSDProfile xsdProfile = XSDProfile.instance();
            if (xsdProfile != null) {
                res = xsdProfile.findType(typeName);
            }
        }
        return res;
    }
    
    public XSDBasicType getItsXSDBasicType() {
        return itsXSDBasicType;
    }
    
    public void setItsXSDBasicType(XSDBasicType p_XSDBasicType) {
        itsXSDBasicType = p_XSDBasicType;
    }
    
    public XSDElement getItsXSDElement() {
        return itsXSDElement;
    }
    
    public void setItsXSDElement(XSDElement p_XSDElement) {
        itsXSDElement = p_XSDElement;
    }
    
    public WSDLOperation getOwner() {
        return owner;
    }
    
    public void setOwner(WSDLOperation p_WSDLOperation) {
        owner = p_WSDLOperation;
    }
    
}
