/*
 * Mirrors a service port as a WSDL port on the exported service class, and later ties that port to
 * its contract's port type and SOAP binding. resolveInTargetModel does nothing unless resolve
 * found a contract and exportFromRhapsody created the WSDL port.
 */
package com.torlavex.rhapsody.rhpServicesTranslator.servicesModelElements;

import com.torlavex.rhapsody.core.IRPClass;
import com.torlavex.rhapsody.core.IRPClassifier;
import com.torlavex.rhapsody.core.IRPDependency;
import com.torlavex.rhapsody.core.IRPModelElement;
import com.torlavex.rhapsody.core.IRPPort;
import com.torlavex.rhapsody.core.IRPRequirement;
import com.torlavex.rhapsody.rhpServicesTranslator.servicesBaseClasses.SRVBasicElement;
import com.torlavex.rhapsody.rhpXSDTranslator.utils.rhpUtils.RhapsodyUtils;

public class SRVPort extends SRVBasicElement {
 
	protected SRVContract itsSRVContract;

	public SRVPort(IRPPort rhpElement) {
		super(rhpElement);
	}

	public SRVPort() {
	}

	/**
	 * The owner must be the exported service class. The added "soapAddress" requirement takes the
	 * package target namespace as its location, so the package must have set it first. If
	 * instance() returns null, no address is added.
	 */
	public IRPModelElement exportFromRhapsody(IRPModelElement ownerElement) {
		IRPModelElement res = null;
		if(rhpElement != null && ownerElement != null) {
			IRPPort rhpPort = (IRPPort)rhpElement;
			IRPClass rhpServiceClass = (IRPClass)ownerElement;
			String portName = rhpPort.getName();
			IRPPort rhpWsdlPort = (IRPPort)rhpServiceClass.addNewAggr("Port", portName);
			if(rhpWsdlPort != null) {
				rhpWsdlPort.addStereotype("wsdlPort", "Port");
				res = rhpWsdlPort;
				rhpWSDLElement = rhpWsdlPort;
				rhpWSDLElement.setDescription(rhpElement.getDescription());
				SRVPackage srvPackage = SRVPackage.instance();
				if(srvPackage != null) {
					String targetNamespace = srvPackage.getTargetNamespace();
					IRPRequirement rhpWsdlSoapAddress = (IRPRequirement)rhpWsdlPort.addNewAggr("Requirement", "soapAddress");
					if(rhpWsdlSoapAddress != null) {
						rhpWsdlSoapAddress.addStereotype("wsdlSOAPAddress", "Requirement");
						RhapsodyUtils.updateTag(rhpWsdlSoapAddress, "location", targetNamespace);
					}
				}
			}
		}
		return res;
	}

	@Override
	public void initFromRhpElement() {
	}

	public void resolve() {
		IRPPort rhpPort = (IRPPort)rhpElement;
		IRPClassifier rhpContract = rhpPort.getContract();
		// If the contract lacks the "serviceContract" stereotype, itsSRVContract keeps its earlier
		// value, which is null unless it was set.
		if(RhapsodyUtils.hasStereotype(rhpContract, "serviceContract")) {
			itsSRVContract = (SRVContract)findTransElementFromRhpElement(rhpContract);
		}
	}

	@Override
	public void resolveInTargetModel() {
		if(itsSRVContract != null && rhpWSDLElement != null) {
			SRVPackage srvPackage = SRVPackage.instance();
			if(srvPackage != null) {
				IRPPort rhpWSDLPort = (IRPPort)rhpWSDLElement;
				// The contract's exported element becomes the port's contract, and its GUID is the
				// key under which addWsdlSoapBinding stored the binding.
				IRPClass rhpPortType = (IRPClass)itsSRVContract.getRhpWSDLElement();
				rhpWSDLPort.setContract(rhpPortType);
				IRPRequirement rhpBinding = srvPackage.getWsdlSoapBinding(rhpPortType);
				if(rhpBinding != null) {
					rhpBinding.getName();
					IRPDependency dep = rhpWSDLPort.addDependencyTo(rhpBinding);
					dep.addStereotype("wsdlSOAPBindingReference", "Dependency");
				}
			}
		}
	}

	public SRVContract getItsSRVContract() {
		return itsSRVContract;
	}

	public void setItsSRVContract(SRVContract p_SRVContract) {
		itsSRVContract = p_SRVContract;
	}

}
