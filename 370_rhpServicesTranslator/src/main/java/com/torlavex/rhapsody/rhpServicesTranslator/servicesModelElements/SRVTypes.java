/*
 * Registry of type wrappers keyed by the GUID of their source type, reached through SRVPackage. It
 * also exports those types into a nested WebServiceTypes package. A GUID map serves lookups, while
 * a list keeps insertion order for export and resolution. exportFromRhapsody creates the
 * stereotyped package, writes the target namespace into it, and exports only struct and typedef
 * wrappers. resolveInTargetModel then resolves the same kinds in the same list order.
 */
package com.torlavex.rhapsody.rhpServicesTranslator.servicesModelElements;

import com.torlavex.rhapsody.core.IRPModelElement;
import com.torlavex.rhapsody.core.IRPPackage;
import com.torlavex.rhapsody.core.IRPType;
import com.torlavex.rhapsody.rhpServicesTranslator.servicesBaseClasses.SRVBasicElement;
import com.torlavex.rhapsody.rhpXSDTranslator.XSDBasicType;
import com.torlavex.rhapsody.rhpXSDTranslator.xsdElements.XSDProfile;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.ListIterator;
import java.util.Map;

public class SRVTypes 
    extends SRVBasicElement {
    protected Map<String, SRVType> userTypeGUIDToSrvType =
        new HashMap<String, SRVType>();
    protected LinkedList<SRVType> itsSRVTypes = 
        new LinkedList<SRVType>();

    public SRVTypes(IRPPackage rhpElement) {
        super(rhpElement);
    }
    
    public SRVTypes() {
    }
    
    /**
     * Adding the same GUID twice keeps both entries in the list, but the map holds only the later
     * wrapper.
     */
    public void addSRVType(String typeGUID, SRVType res) {
        itsSRVTypes.add(res);
        userTypeGUIDToSrvType.put(typeGUID, res);
    }
    
    public IRPModelElement exportFromRhapsody(IRPModelElement ownerElement) {
        IRPModelElement res = null;
        SRVPackage srvPackage = SRVPackage.instance();
        if((rhpElement != null) && (ownerElement != null) &&
           (srvPackage != null) ) {
            IRPPackage rhpOwnerPackage = (IRPPackage)ownerElement;
            IRPPackage rhpTypesPkg = 
                rhpOwnerPackage.addNestedPackage("WebServiceTypes");
            if(rhpTypesPkg != null) {
                res = rhpTypesPkg;
                rhpWSDLElement = rhpTypesPkg;
                rhpTypesPkg.addStereotype("wsdlSchemaTypes", "Package");
                // The namespace is written before any type class is added to the package.
                srvPackage.exportTargetNamespace(rhpTypesPkg);
                Iterator<SRVType> typeIter = itsSRVTypes.iterator();
                while(typeIter.hasNext()) {
                    SRVType srvType =
                        typeIter.next();
                    // Other wrappers, such as predefined ones, are not exported here.
                    if((srvType instanceof SRVStructType) || 
                       (srvType instanceof SRVTypedefType)) {
                        srvType.exportFromRhapsody(rhpTypesPkg);
                    }
                }
            }
        }
        return res;
    }

    /**
     * Returns null for a GUID that was never added.
     */
    public SRVType getItsSRVTypes(String typeGUID) {
    SRVType res = null;
    if(userTypeGUIDToSrvType != null) {
        res = userTypeGUIDToSrvType.get(typeGUID);
    }
        return res;
    }

    public XSDBasicType getMappedXSDType(IRPType rhpType) {
        XSDBasicType res = null;
        // The property value is passed to the profile lookup as is. The result is null if there is
        // no profile instance or the profile finds no match.
        String impXSDType = rhpType.getPropertyValue("XSD.Type.ImpXSDType");
        XSDProfile xsdProfile = XSDProfile.instance();
        if(xsdProfile != null) {
            res = xsdProfile.findType(impXSDType);
        }
        return res;
    }

    public void initFromRhpElement() {
    }
    
    public void resolve() {
    }

    public void resolveInTargetModel() {
        Iterator<SRVType> typeIter = itsSRVTypes.iterator();
        while(typeIter.hasNext()) {
            SRVType srvType =
                typeIter.next();
            if((srvType instanceof SRVStructType) || 
               (srvType instanceof SRVTypedefType)) {
                srvType.resolveInTargetModel();
            }
        }
    }
    
    /**
     * Returns a live iterator, so removing through it changes the registry's list.
     */
    public ListIterator<SRVType> getItsSRVTypes() {
        return 
            itsSRVTypes.listIterator();
    }

    public void deleteItsSRVTypes(SRVType p_SRVType) {
        // Removes the wrapper from the list only, so a GUID lookup still returns it.
        itsSRVTypes.remove(p_SRVType);
        p_SRVType = null;
    }
}
