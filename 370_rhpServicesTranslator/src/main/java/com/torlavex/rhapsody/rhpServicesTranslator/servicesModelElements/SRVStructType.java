/*
 * Wraps a struct-like classifier (a struct type or a class) so it can be exported as an XSD
 * complex type. initFromRhpElement wraps each of the classifier's attributes in an
 * SRVTypedElement. exportFromRhapsody creates a class in the given package, gives it the
 * XSDComplexType and XSDSequence stereotypes, and has each wrapper add its attribute to that
 * class. resolveInTargetModel then lets each wrapper set its attribute's type. Export must run
 * before resolution, because a wrapper has no target attribute until export creates it.
 */
package com.torlavex.rhapsody.rhpServicesTranslator.servicesModelElements;

import com.torlavex.rhapsody.core.IRPAttribute;
import com.torlavex.rhapsody.core.IRPClass;
import com.torlavex.rhapsody.core.IRPClassifier;
import com.torlavex.rhapsody.core.IRPCollection;
import com.torlavex.rhapsody.core.IRPModelElement;
import com.torlavex.rhapsody.core.IRPPackage;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

public class SRVStructType 
    extends SRVType {
    
    protected final String XSD_ELEMENT_STEREOTYPE = "XSDElement";
    /**
     * Filled by collectAttributes in the order the classifier returns its attributes, which is
     * also the order they are added to the exported class.
     */
    protected LinkedList<SRVTypedElement> itsAttributes = 
        new LinkedList<SRVTypedElement>();

    public SRVStructType(IRPClassifier rhpElement) {
        super(rhpElement);
    }
    
    public SRVStructType() {
    }

    /**
     * The list is appended to and never cleared, so each call adds one more wrapper per attribute.
     */
    private void collectAttributes() {
        IRPClassifier rhpClsf = (IRPClassifier)rhpElement;
        IRPCollection attColl = rhpClsf.getAttributes();
        List attributes = attColl.toList();
        Iterator iter = attributes.iterator();
        while(iter.hasNext()) {
            IRPAttribute rhpAttribute = (IRPAttribute)iter.next();
            // The stereotype passed here is the one each exported attribute will carry.
            SRVTypedElement srvAttribute =
                new SRVTypedElement(rhpAttribute, "XSDElement");
            srvAttribute.init();
            itsAttributes.add(srvAttribute);
        }
    }
    
    public IRPModelElement exportFromRhapsody(IRPModelElement ownerElement) {
        IRPModelElement res = null;
        // Returns null when there is no source element or no owner, or when the package does not
        // create the class. The owner must be a package or the cast throws.
        if ((rhpElement != null) && (ownerElement != null)){
            IRPClassifier rhpClsf = (IRPClassifier)rhpElement;
            IRPPackage rhpPack = (IRPPackage)ownerElement;
            String structTypeName = rhpClsf.getName();
            IRPClass rhpStructTypeClass =
                rhpPack.addClass(structTypeName);
            if(rhpStructTypeClass != null) {
                rhpStructTypeClass.addStereotype("XSDComplexType", "Class");
                rhpStructTypeClass.addStereotype("XSDSequence", "Class");
                res = rhpStructTypeClass;
                // Kept as this type's target element, so that attributes and typedefs resolved
                // later can reach the new class.
                rhpWSDLElement = rhpStructTypeClass;
                rhpWSDLElement.setDescription(rhpElement.getDescription());
                Iterator<SRVTypedElement> attIter = itsAttributes.iterator();
                while(attIter.hasNext()) {
                    SRVTypedElement srvAttribute = 
                        attIter.next();
                    srvAttribute.exportFromRhapsody(rhpStructTypeClass);
                }
            }
        }
        return res;
    }

    public void initFromRhpElement() {
        collectAttributes();
    }
    
    public void resolve() {
    }
    
    public void resolveInTargetModel() {
        Iterator<SRVTypedElement> attIter = itsAttributes.iterator();
        while(attIter.hasNext()) {
            SRVTypedElement srvAttribute =
                attIter.next();
            srvAttribute.resolveInTargetModel();
        }
    }

    /**
     * Returns a live iterator over the list, so removing through it changes this struct's
     * attributes.
     */
    public ListIterator<SRVTypedElement> getItsAttributes() {
        return 
            itsAttributes.listIterator();
    }

    public void deleteItsAttributes(SRVTypedElement p_SRVTypedElement) {
        itsAttributes.remove(p_SRVTypedElement);
        p_SRVTypedElement= null;
    }
}
