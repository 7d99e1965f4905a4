/*
 * Translates a WSDL service port to and from a Rhapsody port on a service class, including its
 * SOAP address and its binding link. On export, a Port is created in the Service. The location tag
 * of the first requirement annotation stereotyped wsdlSOAPAddress becomes a soap:address
 * extension. On import, a stereotyped port is added, with a requirement carrying the location tag
 * when the port's first extension is a SOAPAddress. Binding resolution proceeds in order:
 * initFromRhpElement records the dependency stereotyped wsdlSOAPBindingReference, and resolve maps
 * it, or the WSDL port's binding, to a WSDLSOAPBinding. resolveInRhapsody then adds that
 * dependency and sets the port contract, while resolveInTargetModel sets the Port's binding.
 */
package com.torlavex.rhapsody.rhpWSDLTranslator.wsdlModelElements;

import com.torlavex.rhapsody.core.IRPClass;
import com.torlavex.rhapsody.core.IRPCollection;
import com.torlavex.rhapsody.core.IRPDependency;
import com.torlavex.rhapsody.core.IRPModelElement;
import com.torlavex.rhapsody.core.IRPPort;
import com.torlavex.rhapsody.core.IRPRequirement;
import com.torlavex.rhapsody.core.IRPTag;
import com.torlavex.rhapsody.rhpWSDLTranslator.wsdlLBaseClasses.WSDLBasicElement;
import com.torlavex.rhapsody.rhpXSDTranslator.utils.rhpUtils.RhapsodyUtils;

import java.util.Iterator;
import java.util.List;

import javax.wsdl.Binding;
import javax.wsdl.Definition;
import javax.wsdl.Port;
import javax.wsdl.Service;
import javax.wsdl.WSDLElement;
import javax.wsdl.WSDLException;
import javax.wsdl.extensions.ExtensionRegistry;
import javax.wsdl.extensions.soap.SOAPAddress;
import javax.xml.namespace.QName;

public class WSDLPort extends WSDLBasicElement {
    
    /**
     * Holds the Port built by exportFromRhapsody.
     */
    protected Port port = null;
    protected IRPPort rhpPort;
    protected WSDLBinding itsWSDLBinding;
    /**
     * Target of the first dependency stereotyped wsdlSOAPBindingReference, recorded by
     * initFromRhpElement; it stays null when no such dependency exists.
     */
    protected IRPModelElement referencedRhpBinding;
    
    public WSDLPort(IRPPort rhpPort) {
        super(rhpPort);
    }
    
    public WSDLPort(Port port) {
        super(port);
    }
    
    /**
     * Does nothing without a "location" tag or an extension registry. A WSDLException is logged,
     * not rethrown, so the port is exported without an address. Requires wsdlElement to already be
     * the Port.
     */
    private void createSOAPAddress(IRPRequirement rhpSoapAddress) {
        IRPTag rhpTag = rhpSoapAddress.getTag("location");
        if (rhpTag != null) {
            String location = rhpTag.getValue();
            ExtensionRegistry extensionRegistry = WSDLDefinition.getExtensionRegistry();
            if (extensionRegistry != null) {
                QName bindingQName = new QName("http://schemas.xmlsoap.org/wsdl/soap/", "address");
                try {
                    // The registry builds the SOAP address extension for the Port element type
                    // from the SOAP namespace QName above.
                    SOAPAddress soapAddress = (SOAPAddress)extensionRegistry.createExtension(Port.class, bindingQName);
                    soapAddress.setLocationURI(location);
                    wsdlElement.addExtensibilityElement(soapAddress);
                }catch (WSDLException e) {
                    String errorMessage = e.getMessage();
                    RhapsodyUtils.writeToOutputWindow("Log", "Failed to create SOAPAddress element due to the following error: " + errorMessage + "\n");
                }
            }
        }
    }
    
    /**
     * The owner must be the Service. The port is added to the service before its SOAP address is
     * exported.
     */
    public WSDLElement exportFromRhapsody(WSDLElement ownerElement) {
        WSDLElement res = null;
        if ((ownerElement != null) && (rhpElement != null)) {
            IRPPort rhpPort = (IRPPort)rhpElement;
            Service service = (Service)ownerElement;
            Definition definition = WSDLDefinition.getDefinition();
            port= definition.createPort();
            port.setName(rhpPort.getName());
            wsdlElement = port;
            setWSDLDocumentation();
            service.addPort(port);
            // Runs after wsdlElement is set, because createSOAPAddress attaches the extension to
            // wsdlElement.
            exportSOAPAddress();
        }
        return res;
    }
    
    /**
     * Scans annotations in order and stops at the first requirement carrying the stereotype, so at
     * most one address is exported; other annotation kinds are skipped.
     */
    public void exportSOAPAddress() {
        IRPCollection annotationColl = rhpElement.getAnnotations();
        List annotations = annotationColl.toList();
        Iterator annotIter = annotations.iterator();
        IRPRequirement rhpReq;
        boolean soapAddressFound = false;
        while (!soapAddressFound && annotIter.hasNext()) {
            Object annotation = annotIter.next();
            if (annotation instanceof IRPRequirement) {
                rhpReq = (IRPRequirement)annotation;
                if (RhapsodyUtils.hasStereotype(rhpReq, "wsdlSOAPAddress")) {
                    soapAddressFound = true;
                    createSOAPAddress(rhpReq);
                }
            }
        }
    }
    
    /**
     * The owner must be the Rhapsody service class; the port is created as an aggregate named
     * after the WSDL port.
     */
    public IRPModelElement importToRhapsody(IRPModelElement ownerElement) {
        IRPModelElement res = null;
        if ((ownerElement != null) && (wsdlElement != null)) {
            IRPClass rhpServiceClass = (IRPClass)ownerElement;
            Port port = (Port)wsdlElement;
            String portName = port.getName();
            IRPPort rhpPort = (IRPPort)rhpServiceClass.addNewAggr("Port", portName);
            if (rhpPort != null) {
                res = rhpPort;
                rhpElement = rhpPort;
                setRhpDescription();
                rhpPort.addStereotype("wsdlPort", "Port");
                List extensions= wsdlElement.getExtensibilityElements();
                Iterator iter = extensions.iterator();
                // Only the first extensibility element is examined, and a requirement is created
                // only if that element is a SOAPAddress.
                if (iter.hasNext()) {
                    Object obj = iter.next();
                    if (obj instanceof SOAPAddress) {
                        SOAPAddress soapAddress = (SOAPAddress)obj;
                        IRPRequirement rhpSoapAddress = (IRPRequirement)rhpPort.addNewAggr("Requirement", "soapAddress");
                        if (rhpSoapAddress != null) {
                            rhpSoapAddress.addStereotype("wsdlSOAPAddress", "Requirement");
                            RhapsodyUtils.updateTag(rhpSoapAddress, "location", soapAddress.getLocationURI());
                        }
                    }
                }
            }
        }
        return res;
    }
    
    /**
     * Stops at the first matching dependency, so later binding references are ignored. Every
     * dependency in the collection is cast to IRPDependency.
     */
    protected void initFromRhpElement() {
        IRPCollection dependenciesColl = rhpElement.getDependencies();
        List dependencies = dependenciesColl.toList();
        Iterator iter = dependencies.iterator();
        boolean depFound = false;
        while (!depFound && iter.hasNext()) {
            IRPDependency dependency = (IRPDependency)iter.next();
            if (RhapsodyUtils.hasStereotype(dependency, "wsdlSOAPBindingReference")) {
                IRPModelElement dependsOn = dependency.getDependsOn();
                referencedRhpBinding = dependsOn;
                depFound = true;
            }
        }
    }
    
    protected void initFromWsdlElement() {
    }
    
    public void putInOtherToTransElementMap(WSDLElement wsdlElement) {
    }
    
    /**
     * The Rhapsody side is consulted before the WSDL side. Only a WSDLSOAPBinding is accepted; any
     * other match leaves itsWSDLBinding null. The flag is set at the end whatever the outcome, so
     * a second call does nothing.
     */
    public void resolve() {
        Object obj = null;
        if (! resolved) {
            if (rhpElement != null) {
                if (referencedRhpBinding != null) {
                    obj = findTransElementFromRhpElement(referencedRhpBinding);
                }
            }else if (wsdlElement != null) {
                Port port = (Port)wsdlElement;
                Binding binding = port.getBinding();
                if (binding != null) {
                    obj = findTransElementFromOtherElement(binding);
                }
            }
            if (obj != null) {
                if (obj instanceof WSDLSOAPBinding) {
                    itsWSDLBinding = (WSDLBinding)obj;
                    resolved = true;
                }
            }
        }
        resolved = true;
    }
    
    /**
     * Acts only when both sides exist and the WSDL port names a binding. It adds a dependency, by
     * the binding element's Rhapsody name, stereotyped so initFromRhpElement can find it again. If
     * the binding's port type became a Rhapsody class, the port's contract is set to that class.
     */
    public IRPModelElement resolveInRhapsody(IRPModelElement rootElement) {
        IRPModelElement res = null;
        if ((itsWSDLBinding != null) && (rhpElement != null) && (wsdlElement != null) && (itsWSDLBinding instanceof WSDLSOAPBinding)) {
            Port port = (Port)wsdlElement;
            Binding binding = port.getBinding();
            if (binding != null) {
                IRPModelElement bindingRhpElement = itsWSDLBinding.getRhpElement();
                String bindingName = bindingRhpElement.getName();
                IRPDependency dep = rhpElement.addDependency(bindingName, "Requirement");
                dep.addStereotype("wsdlSOAPBindingReference", "Dependency");
                WSDLPortType wsdlPortType = itsWSDLBinding.getItsWSDLPortType();
                if (wsdlPortType != null) {
                    IRPModelElement rhpPortTypeElement = wsdlPortType.getRhpElement();
                    if (rhpPortTypeElement instanceof IRPClass) {
                        IRPPort rhpPort = (IRPPort)rhpElement;
                        IRPClass rhpPortTypeClass = (IRPClass)rhpPortTypeElement;
                        rhpPort.setContract(rhpPortTypeClass);
                    }
                }
            }
        }
        return res;
    }
    
    /**
     * Export step: links the Port to whatever javax.wsdl element the resolved binding wrapper
     * currently holds.
     */
    public void resolveInTargetModel() {
        if ((itsWSDLBinding != null) && (wsdlElement != null)) {
            Port port = (Port)wsdlElement;
            Binding binding = (Binding)itsWSDLBinding.getWsdlElement();
            port.setBinding(binding);
        }
    }
    
    public WSDLBinding getItsWSDLBinding() {
        return itsWSDLBinding;
    }
    
    public void setItsWSDLBinding(WSDLBinding p_WSDLBinding) {
        itsWSDLBinding = p_WSDLBinding;
    }
    
}
