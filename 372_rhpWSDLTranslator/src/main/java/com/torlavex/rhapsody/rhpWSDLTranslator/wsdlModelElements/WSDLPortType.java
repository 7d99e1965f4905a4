/*
 * Translates a WSDL port type to and from a Rhapsody class stereotyped wsdlPortType, owning one
 * WSDLOperation wrapper per operation. Initialization builds those wrappers from the class's
 * operations or from the PortType's operations, calling init on each. Every later phase walks the
 * list in order and hands each operation the new PortType or class. The phases are export, import,
 * resolve, resolveInRhapsody and resolveInTargetModel. Export creates a defined PortType named by
 * the target namespace and the class name. Import creates the class in the given package and
 * records the QName on it.
 */
package com.torlavex.rhapsody.rhpWSDLTranslator.wsdlModelElements;

import com.torlavex.rhapsody.core.IRPClass;
import com.torlavex.rhapsody.core.IRPCollection;
import com.torlavex.rhapsody.core.IRPModelElement;
import com.torlavex.rhapsody.core.IRPOperation;
import com.torlavex.rhapsody.core.IRPPackage;
import com.torlavex.rhapsody.rhpWSDLTranslator.wsdlLBaseClasses.WSDLBasicElement;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

import javax.wsdl.Definition;
import javax.wsdl.Operation;
import javax.wsdl.PortType;
import javax.wsdl.WSDLElement;
import javax.xml.namespace.QName;

public class WSDLPortType extends WSDLBasicElement {

    /**
     * Order follows the source model's operation order plus any later additions, and every phase
     * walks it in that order.
     */
    protected LinkedList<WSDLOperation> itsWSDLOperations = new LinkedList<WSDLOperation>();
    
    public WSDLPortType(IRPClass portTypeClass) {
        super(portTypeClass);
    }
    
    public WSDLPortType(PortType portType) {
        super(portType);
    }
    
    public WSDLElement exportFromRhapsody(WSDLElement ownerElement) {
        WSDLElement res = null;
        if ((rhpElement != null) && (ownerElement != null)) {
            IRPClass rhpPortType = (IRPClass)rhpElement;
            // The owner must be the Definition; its target namespace qualifies the port type name.
            Definition definition = (Definition)ownerElement;
            String targetNamespace = definition.getTargetNamespace();
            PortType portType = definition.createPortType();
            wsdlElement = portType;
            setWSDLDocumentation();
            
            res = portType;
            // Marks the port type as defined in this document rather than merely referenced.
            portType.setUndefined(false);
            String portTypeName = rhpElement.getName();
            QName portTypeQName = new QName(targetNamespace, portTypeName);
            portType.setQName(portTypeQName);
            // Added to the definition before the operations are exported, so they are built into a
            // port type that is already registered.
            definition.addPortType(portType);
            Iterator<WSDLOperation> iter = itsWSDLOperations.iterator();
            while (iter.hasNext()) {
                WSDLOperation oper = iter.next();
                oper.exportFromRhapsody(portType);
            }
        }
        return res;
    }
    
    public IRPModelElement importToRhapsody(IRPModelElement ownerElement) {
        IRPModelElement res = null;
        if ((wsdlElement != null) && (ownerElement != null)) {
            // The owner must be a Rhapsody package; the class takes the QName's local part, and
            // the full QName is stored on it by setQName.
            IRPPackage rhpPack = (IRPPackage)ownerElement;
            PortType portType = (PortType)wsdlElement;
            QName portTypeQName = portType.getQName();
            String localPart = portTypeQName.getLocalPart();
            IRPClass rhpPortTypeClass = rhpPack.addClass(localPart);
            if (rhpPortTypeClass != null) {
                rhpPortTypeClass.addStereotype("wsdlPortType", "Class");
                res = rhpPortTypeClass;
                rhpElement = rhpPortTypeClass;
                setRhpDescription();
                setQName(rhpElement, portTypeQName);
                Iterator<WSDLOperation> operIter = itsWSDLOperations.iterator();
                while (operIter.hasNext()) {
                    WSDLOperation oper = operIter.next();
                    oper.importToRhapsody(rhpPortTypeClass);
                }
            }
        }
        return res;
    }
    
    /**
     * Entries that are not IRPOperation are skipped.
     */
    protected void initFromRhpElement() {
        IRPClass rhpPortTypeClass = (IRPClass)rhpElement;
        IRPCollection operationsColl = rhpPortTypeClass.getOperations();
        List operations = operationsColl.toList();
        Iterator operIter = operations.iterator();
        while (operIter.hasNext()) {
            Object operObj = operIter.next();
            if (operObj instanceof IRPOperation) {
                IRPOperation rhpOper = (IRPOperation)operObj;
                WSDLOperation wsdlOper = new WSDLOperation(rhpOper);
                wsdlOper.init();
                itsWSDLOperations.add(wsdlOper);
            }
        }
    }
    
    /**
     * Every entry of the PortType's operation list is cast to Operation.
     */
    protected void initFromWsdlElement() {
        PortType portType = (PortType)wsdlElement;
        List operations = portType.getOperations();
        Iterator operIter = operations.iterator();
        while (operIter.hasNext()) {
            Operation oper = (Operation)operIter.next();
            WSDLOperation wsdlOper = new WSDLOperation(oper);
            wsdlOper.init();
            itsWSDLOperations.add(wsdlOper);
        }
    }
    
    /**
     * Keyed by the PortType object itself, so a later lookup with that same PortType finds this
     * wrapper.
     */
    public void putInOtherToTransElementMap(WSDLElement wsdlElement) {
        if (wsdlElement != null) {
            PortType portType = (PortType)wsdlElement;
            otherToTransElementMap.put(portType, this);
        }
    }
    
    /**
     * Marks this port type resolved after all its operations have been resolved.
     */
    public void resolve() {
        Iterator<WSDLOperation> operIter = itsWSDLOperations.iterator();
        while (operIter.hasNext()) {
            WSDLOperation wsdlOper = operIter.next();
            wsdlOper.resolve();
        }
        resolved = true;
    }
    
    /**
     * Each operation receives this port type's Rhapsody class rather than rootElement; rootElement
     * is returned unchanged.
     */
    public IRPModelElement resolveInRhapsody(IRPModelElement rootElement) {
        Iterator<WSDLOperation> operIter = itsWSDLOperations.iterator();
        while (operIter.hasNext()) {
            WSDLOperation wsdlOper = operIter.next();
            wsdlOper.resolveInRhapsody(rhpElement);
        }
        return rootElement;
    }
    
    public void resolveInTargetModel() {
        Iterator<WSDLOperation> operIter = itsWSDLOperations.iterator();
        while (operIter.hasNext()) {
            WSDLOperation wsdlOper = operIter.next();
            wsdlOper.resolveInTargetModel();
        }
    }
    
    /**
     * The iterator is a live view of the list, so removals or additions through it change this
     * port type's operations.
     */
    public ListIterator<WSDLOperation> getItsWSDLOperations() {
        return itsWSDLOperations.listIterator();
    }
    
    public void addItsWSDLOperations(WSDLOperation p_WSDLOperation) {
        itsWSDLOperations.add(p_WSDLOperation);
    }
    
    public void removeItsWSDLOperations(WSDLOperation p_WSDLOperation) {
        itsWSDLOperations.remove(p_WSDLOperation);
    }
    
    public void clearItsWSDLOperations() {
        itsWSDLOperations.clear();
    }
    
}
