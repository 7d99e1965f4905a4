/*
 * Wraps a typedef and chooses one of two mappings. If the typedef chain does not end in a class or
 * struct, the typedef is exported as its own XSDSimpleType class. At resolution that class becomes
 * a subclass of its immediate base's exported class, and the generalization is stereotyped
 * XSDRestriction. Otherwise nothing is exported for the typedef, and resolution borrows the target
 * element of the wrapper for the root class or struct. initFromRhpElement fixes the mode and finds
 * the base wrapper; export and resolveInTargetModel both follow the mode.
 */
package com.torlavex.rhapsody.rhpServicesTranslator.servicesModelElements;

import com.torlavex.rhapsody.core.IRPClass;
import com.torlavex.rhapsody.core.IRPClassifier;
import com.torlavex.rhapsody.core.IRPCollection;
import com.torlavex.rhapsody.core.IRPGeneralization;
import com.torlavex.rhapsody.core.IRPModelElement;
import com.torlavex.rhapsody.core.IRPPackage;
import com.torlavex.rhapsody.core.IRPType;
import com.torlavex.rhapsody.rhpXSDTranslator.utils.rhpUtils.RhapsodyUtils;

import java.util.List;
import java.util.ListIterator;

public class SRVTypedefType 
    extends SRVType {
    /**
     * True when the typedef gets its own simple type. Set by initFromRhpElement and read by export
     * and resolution.
     */
    protected boolean mapToSimpleType = false;    
    /**
     * Set only in simple-type mode, where it holds the immediate base, not the root.
     */
    protected IRPClassifier rhpBaseClassifier = null;
    
    protected SRVType itsBaseSRVType; 

    public SRVTypedefType(IRPType rhpElement) {
        super(rhpElement);
        itsBaseSRVType = null;
    }
    
    public SRVTypedefType() {
    }

    public IRPModelElement exportFromRhapsody(IRPModelElement ownerElement) {
        IRPModelElement res = null;
        // In struct mode the typedef has no class of its own, so null is returned.
        if(mapToSimpleType && (rhpElement != null) && (ownerElement != null)){
            IRPType rhpType = (IRPType)rhpElement;
            IRPPackage rhpPack = (IRPPackage)ownerElement;
            String typedefName = rhpType.getName();
            IRPClass rhpTypedefClass =
                rhpPack.addClass(typedefName);
            if(rhpTypedefClass != null) {
                rhpTypedefClass.addStereotype("XSDSimpleType", "Class");
                res = rhpTypedefClass;
                rhpWSDLElement = rhpTypedefClass;
                rhpWSDLElement.setDescription(rhpElement.getDescription());
            }
        }
        return res;
    }

    public void initFromRhpElement() {
        IRPType rhpType = (IRPType)rhpElement;
        mapToSimpleType = isSimpleTypeBaseType();
        if(mapToSimpleType) {
            // Uses the immediate base. A typedef of another simple typedef therefore gets that
            // typedef's wrapper and restricts its class, which builds a chain of restrictions. A
            // base that is not an IRPType leaves no base wrapper, and the message below is logged.
            rhpBaseClassifier = rhpType.getTypedefBaseType();
            if(rhpBaseClassifier instanceof IRPType) {
                IRPType rhpBaseType = (IRPType)rhpBaseClassifier;
                itsBaseSRVType = getSRVType(rhpBaseType);
            }
        }
        else {
            // Struct mode skips any intermediate typedefs and wraps the root directly.
            IRPClassifier rhpClsf = getRootClassifier(rhpType);
            if(rhpClsf instanceof IRPType) {
                itsBaseSRVType = getSRVType((IRPType)rhpClsf);
            }
            else if(rhpClsf instanceof IRPClass) {
                itsBaseSRVType = getSRVStructType(rhpClsf);
            }
        }
        if(itsBaseSRVType == null) {
            // In simple-type mode the logged name is the immediate base; otherwise it is the
            // typedef itself.
            String typeName = (rhpBaseClassifier != null) ?
                rhpBaseClassifier.getName() : rhpType.getName();
            RhapsodyUtils.writeToOutputWindow("Log", 
                                              "Failed to locate XSD " +
                                              "mapped or original type " +
                                              typeName +
                                              "\n");
        }
    }
    
    /**
     * Example: typedef A of typedef B of int has root int, an IRPType that is not a struct, so the
     * result is true. If B were a struct or a class, the result would be false. A null root also
     * gives true.
     */
    public boolean isSimpleTypeBaseType() {
        boolean res = true;
        IRPType rhpType = (IRPType)rhpElement;
        IRPClassifier rhpClsf = getRootClassifier(rhpType);
        if(rhpClsf instanceof IRPClass) {
            res = false;
        }
        if(rhpClsf instanceof IRPType) {
            IRPType rhpRootType = (IRPType)rhpClsf;
            if(rhpRootType.isKindStruct() != 0) {
                res = false;
            }
        }
        return res;    
    }

    public void resolve() {
    }

    public void resolveInTargetModel() {
        if(mapToSimpleType) {
            // Needs this typedef's class and the base wrapper's class to exist, so both must have
            // been exported first.
            if((itsBaseSRVType != null) && (rhpWSDLElement != null)) {
                IRPModelElement rhpTypedefBase =
                    itsBaseSRVType.getRhpWSDLElement();
                IRPClass rhpClass =
                    (IRPClass)rhpWSDLElement;
                if((rhpTypedefBase != null) && 
                   (rhpTypedefBase instanceof IRPClass)) {
                    IRPClass rhpTypedefBaseClass =
                        (IRPClass)rhpTypedefBase;
                    rhpClass.addSuperclass(rhpTypedefBaseClass);
                    //Search for the generalization to the typedef's base class
                    //and mark it as an XSD restriction.
                    IRPCollection genColl = rhpClass.getGeneralizations();
                    List genList = genColl.toList();
                    ListIterator iter = genList.listIterator();
                    boolean stopSearch = false;
                    while(iter.hasNext() && (!stopSearch)) {
                        IRPGeneralization gen =
                            (IRPGeneralization)iter.next();
                        // Every generalization's base is taken to be a class; any other kind fails
                        // the cast.
                        IRPClass baseClass =
                            (IRPClass)gen.getBaseClass();
                        String baseClassName = baseClass.getName();
                        String superClassName =
                            rhpTypedefBaseClass.getName();
                        // Matching is by name. Since stopSearch is not changed inside the loop,
                        // every generalization is checked, and each one whose base has that name
                        // is stereotyped.
                        if(baseClassName.equals(superClassName)) {
                            gen.addStereotype("XSDRestriction", "Generalization");
                        }
                    }
                }
            }
        }
        else {
            if(itsBaseSRVType != null) {
                // The root wrapper's target element is set during its export, so this needs export
                // to have run first.
                rhpWSDLElement = itsBaseSRVType.getRhpWSDLElement();
            }
        }
    }

    private boolean getMapToSimpleType() {
        return mapToSimpleType;
    }

    private void setMapToSimpleType(boolean p_mapToSimpleType) {
        this.mapToSimpleType = p_mapToSimpleType;
    }

    private IRPClassifier getRhpBaseClassifier() {
        return rhpBaseClassifier;
    }

    private void setRhpBaseClassifier(IRPClassifier p_rhpBaseClassifier) {
        this.rhpBaseClassifier = p_rhpBaseClassifier;
    }

    public SRVType getItsBaseSRVType() {
        return itsBaseSRVType;
    }

    public void deleteItsBaseSRVType() {
        this.itsBaseSRVType = null;
    }
}
