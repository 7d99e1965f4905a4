/*
 * Wraps a class that has the provider stereotype and collects its ports stereotyped "servicePort"
 * at init. Export creates a class of the same name with the "wsdlService" stereotype in the
 * definition package and exports each port into it. resolve and resolveInTargetModel pass straight
 * through to the ports.
 */
package com.torlavex.rhapsody.rhpServicesTranslator.servicesModelElements;

import com.torlavex.rhapsody.core.IRPClass;
import com.torlavex.rhapsody.core.IRPCollection;
import com.torlavex.rhapsody.core.IRPModelElement;
import com.torlavex.rhapsody.core.IRPPackage;
import com.torlavex.rhapsody.core.IRPPort;
import com.torlavex.rhapsody.rhpServicesTranslator.servicesBaseClasses.SRVBasicElement;
import com.torlavex.rhapsody.rhpXSDTranslator.utils.rhpUtils.RhapsodyUtils;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

public class SRVProvider extends SRVBasicElement {
 
	/**
	 * Static and settable, so a change affects every later package scan that matches providers by
	 * it.
	 */
	protected static String rhpStereotype = "serviceProvider";

	protected LinkedList<SRVPort> itsSRVPorts = new LinkedList<SRVPort>();

	public SRVProvider(IRPClass rhpElement) {
		super(rhpElement);
	}
	
	public SRVProvider() {
	}

	/**
	 * The owner must be a package. The new class becomes this provider's WSDL element and is the
	 * owner that each port export casts to a class.
	 */
	public IRPModelElement exportFromRhapsody(IRPModelElement ownerElement) {
		IRPModelElement res = null;
		if(rhpElement != null && ownerElement != null) {
			IRPClass rhpClass = (IRPClass)rhpElement;
			IRPPackage rhpPack = (IRPPackage)ownerElement;
			String portTypeName = rhpClass.getName();
			IRPClass rhpPortTypeClass = rhpPack.addClass(portTypeName);
			if(rhpPortTypeClass != null) {
				rhpPortTypeClass.addStereotype("wsdlService", "Class");
				res = rhpPortTypeClass;
				rhpWSDLElement = rhpPortTypeClass;
				rhpWSDLElement.setDescription(rhpElement.getDescription());
				Iterator<SRVPort> portIter = itsSRVPorts.iterator();
				while(portIter.hasNext()) {
					SRVPort port = portIter.next();
					port.exportFromRhapsody(rhpPortTypeClass);
				}
			}
		}
		return res;
	}

	@Override
	public void initFromRhpElement() {
		initSRVPorts();
	}

	private void initSRVPorts() {
		IRPClass rhpClass = (IRPClass)rhpElement;
		IRPCollection portColl = rhpClass.getPorts();
		List ports = portColl.toList();
		Iterator iter = ports.iterator();
		while(iter.hasNext()) {
			IRPPort rhpPort = (IRPPort)iter.next();
			// Ports without this stereotype are ignored and never exported or resolved.
			if(RhapsodyUtils.hasStereotype(rhpPort, "servicePort")) {
				SRVPort srvPort = new SRVPort(rhpPort);
				srvPort.init();
				itsSRVPorts.add(srvPort);
			}
		}
	}

	/**
	 * True when any class in the provider's generalization collection has the contract's GUID.
	 * Entries that are not classes are skipped, and the scan does not stop at the first match.
	 */
	public static boolean isProviderRealizeContract(IRPClass rhpServiceProvider, IRPClass rhpServiceContract) {
		boolean res = false;
		IRPCollection genColl = rhpServiceProvider.getGeneralizations();
		List generalizations = genColl.toList();
		Iterator genIter = generalizations.iterator();
		String serviceContractGUID = rhpServiceContract.getGUID();
		while(genIter.hasNext()) {
			Object obj = genIter.next();
			if(obj instanceof IRPClass) {
				String genGUID = ((IRPClass)obj).getGUID();
				if(genGUID.equals(serviceContractGUID)) {
					res = true;
				}
			}
		}
		return res;
	}

	public void resolve() {
		Iterator<SRVPort> portIter = itsSRVPorts.iterator();
		while(portIter.hasNext()) {
			SRVPort port = portIter.next();
			port.resolve();
		}
	}

	@Override
	public void resolveInTargetModel() {
		Iterator<SRVPort> portIter = itsSRVPorts.iterator();
		while(portIter.hasNext()) {
			SRVPort port = portIter.next();
			port.resolveInTargetModel();
		}
	}

	public static String getRhpStereotype() {
		return rhpStereotype;
	}

	public static void setRhpStereotype(String p_rhpStereotype) {
		rhpStereotype = p_rhpStereotype;
	}

	public ListIterator<SRVPort> getItsSRVPorts() {
		return itsSRVPorts.listIterator();
	}

	public void deleteItsSRVPorts(SRVPort p_SRVPort) {
		itsSRVPorts.remove(p_SRVPort);		
		p_SRVPort = null;
	}

}
