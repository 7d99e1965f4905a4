/*
 * Base class for the type wrappers, and home of the static lookups that turn a source classifier
 * into one shared wrapper. Each lookup gets the registry from the SRVPackage singleton and reuses
 * the wrapper already stored under the classifier's GUID. If none is stored, it builds one, calls
 * init on it, and only then stores it under that GUID. getSRVType chooses the kind of wrapper: for
 * an IRPType it tries typedef, then struct, then predefined; any IRPClass gets a struct wrapper. A
 * wrapper enters the registry only after its init has returned.
 */
package com.torlavex.rhapsody.rhpServicesTranslator.servicesModelElements;

import com.torlavex.rhapsody.core.IRPClass;
import com.torlavex.rhapsody.core.IRPClassifier;
import com.torlavex.rhapsody.core.IRPModelElement;
import com.torlavex.rhapsody.core.IRPType;
import com.torlavex.rhapsody.rhpServicesTranslator.servicesBaseClasses.SRVBasicElement;
import com.torlavex.rhapsody.rhpXSDTranslator.XSDBasicType;
import com.torlavex.rhapsody.rhpXSDTranslator.utils.rhpUtils.RhapsodyUtils;

public abstract class SRVType 
    extends SRVBasicElement {  
    
    public SRVType(IRPModelElement rhpElement) {
        super(rhpElement);
    }
    
    public SRVType() {
    }

    public IRPModelElement exportFromRhapsody(IRPModelElement ownerElement) {
        // By default no element is created in the target model.
        return null;
    }    

    // Follows the typedef chain down to the first classifier that is not a typedef.
    public static IRPClassifier getRootClassifier(IRPType rhpType) {
        // Starts from the immediate base, so a typedef of a typedef of int returns the int type.
        // The loop stops at a class, at a non-typedef type, or at a null base, and returns that
        // value.
        IRPClassifier res = rhpType.getTypedefBaseType();
        while((res instanceof IRPType) && 
              (((IRPType)res).isKindTypedef() != 0)) {
            res =
                ((IRPType)res).getTypedefBaseType();
        }
        return res;
    }
    
    /**
     * Returns null unless the type's XSD.Type.ImpXSDType property names a type the XSD profile
     * knows and that type has a model element. Only then is a predefined wrapper looked up or
     * created.
     */
    public static SRVType getSRVPredefinedType(IRPType rhpType) {
        SRVType res = null;
        SRVPackage srvPackage = SRVPackage.instance();
        if(srvPackage != null) {
            SRVTypes srvTypes =
                srvPackage.getItsSRVTypes();
            if((srvTypes != null) && (rhpType != null)) {
                XSDBasicType xsdType = srvTypes.getMappedXSDType(rhpType);
                if(xsdType != null) {
                    IRPModelElement rhpTypeXSDElement =
                        xsdType.getRhpElement();
                    if(rhpTypeXSDElement != null) {
                        String typeGUID = rhpType.getGUID();
                        res =
                            srvTypes.getItsSRVTypes(typeGUID);
                        if(res == null) {
                            res = new SRVPredefinedType(rhpType);
                            res.init();
                            srvTypes.addSRVType(typeGUID, res);
                        }
                    }
                }
            }
        }
        return res;
    }

    public static SRVType getSRVStructType(IRPClassifier rhpStructType) {
        SRVType res = null;
        SRVPackage srvPackage = SRVPackage.instance();
        if(srvPackage != null) {
            SRVTypes srvTypes =
                srvPackage.getItsSRVTypes();
            if((srvTypes != null) && (rhpStructType != null)) {
                String typeGUID = rhpStructType.getGUID();
                res = srvTypes.getItsSRVTypes(typeGUID);
                if(res == null) {
                    res = new SRVStructType(rhpStructType);
                    res.init();
                    srvTypes.addSRVType(typeGUID, res);
                }
            }
        }
        return res;
    }
    
    /**
     * The order of the tests decides the kind. For example, a type that is both a typedef and
     * predefined becomes a typedef wrapper. Classifiers that are neither IRPType nor IRPClass, and
     * types that match no test, give null.
     */
    public static SRVType getSRVType(IRPClassifier rhpClassifier) {
        SRVType res = null;
        if(rhpClassifier instanceof IRPType) {
            IRPType rhpType = (IRPType)rhpClassifier;
            SRVPackage srvPackage = SRVPackage.instance();
            if((srvPackage != null) && (rhpType != null)) {
                if(rhpType.isKindTypedef() != 0) {
                    res = getSRVTypedefType(rhpType);
                }
                else if(rhpType.isKindStruct() != 0) {
                    res = getSRVStructType(rhpType);
                }
                else if(rhpType.getIsPredefined() != 0) {
                    res = getSRVPredefinedType(rhpType);
                }
            }
       }        
       else if(rhpClassifier instanceof IRPClass) {
           res = getSRVStructType(rhpClassifier);
       }

       // rhpClassifier must not be null here, because the failure message reads its name.
       if(res == null) {
             String errorMessage = "Failed to locate type " +
                                   rhpClassifier.getName() + "\n";
             RhapsodyUtils.writeToOutputWindow("Log", errorMessage);
       }
       return res;
    }
    
    /**
     * Built the same way as the struct lookup, but with a typedef wrapper. The GUID map is shared
     * across all kinds of wrapper.
     */
    public static SRVType getSRVTypedefType(IRPType rhpTypedefType) {
        SRVType res = null;
        SRVPackage srvPackage = SRVPackage.instance();
        if(srvPackage != null) {
            SRVTypes srvTypes =
                srvPackage.getItsSRVTypes();
            if((srvTypes != null) && (rhpTypedefType != null)) {
                String typeGUID = rhpTypedefType.getGUID();
                res = srvTypes.getItsSRVTypes(typeGUID);
                if(res == null) {
                    res = new SRVTypedefType(rhpTypedefType);
                    res.init();
                    srvTypes.addSRVType(typeGUID, res);
                }
            }
        }
        return res;
    }

    public void initFromRhpElement() {
    }
}
