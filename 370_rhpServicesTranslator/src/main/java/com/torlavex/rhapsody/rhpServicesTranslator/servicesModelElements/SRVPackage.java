/*
 * Builds a translation tree from a Rhapsody package and writes it out as a WSDL definition
 * package. One shared instance is built lazily from the static services package.
 * initFromRhpElement builds the types element, then walks the source package and all nested
 * packages for contract and provider classes. exportFromRhapsody creates a uniquely named
 * definition package, sets its target namespace and namespaces tags, and exports types, providers
 * and contracts into it. Bindings from addWsdlSoapBinding are stored by port type GUID so that
 * ports can find them in resolveInTargetModel.
 */
package com.torlavex.rhapsody.rhpServicesTranslator.servicesModelElements;

import com.torlavex.rhapsody.core.IRPClass;
import com.torlavex.rhapsody.core.IRPClassifier;
import com.torlavex.rhapsody.core.IRPCollection;
import com.torlavex.rhapsody.core.IRPModelElement;
import com.torlavex.rhapsody.core.IRPOperation;
import com.torlavex.rhapsody.core.IRPPackage;
import com.torlavex.rhapsody.core.IRPRequirement;
import com.torlavex.rhapsody.rhpServicesTranslator.servicesBaseClasses.SRVBasicElement;
import com.torlavex.rhapsody.rhpServicesTranslator.servicesBaseClasses.SRVException;
import com.torlavex.rhapsody.rhpXSDTranslator.utils.rhpUtils.RhapsodyUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

public class SRVPackage extends SRVBasicElement {
 
	protected String WEBSERVICE = "WebService";
	/**
	 * Shared instance returned by instance(); clearInstance resets it so the next call rebuilds it
	 * from the current services package.
	 */
	protected static SRVPackage inst = null;
	/**
	 * SOAP binding requirements keyed by the GUID of the port type class they were made for.
	 */
	protected Map<String, IRPRequirement> rhpBindings;
	
	/**
	 * Source package for instance(); it must be set before the first call.
	 */
	protected static IRPPackage rhpServicesPackage = null; 
	/**
	 * Null until exportTargetNamespace runs; ports read it through instance() when writing their
	 * SOAP address.
	 */
	protected String targetNamespace = null;
	protected LinkedList<SRVContract> itsSRVContracts;
	protected LinkedList<SRVProvider> itsSRVProviders;
	protected SRVTypes itsSRVTypes;

	public SRVPackage(IRPPackage rhpElement) {
		super(rhpElement);
		itsSRVProviders = new LinkedList<SRVProvider>();
		itsSRVContracts = new LinkedList<SRVContract>();
		rhpBindings = new HashMap<String, IRPRequirement>();
	}

	public SRVPackage() {
		itsSRVContracts = new LinkedList<SRVContract>();
		itsSRVProviders = new LinkedList<SRVProvider>();
	}
	
	public void addItsSRVContracts(SRVContract srvContract) {
		itsSRVContracts.add(srvContract);
	}

	public void addItsSRVProviders(SRVProvider srvProvider) {
		itsSRVProviders.add(srvProvider);
	}

	/**
	 * Does nothing until exportFromRhapsody has created the definition package. Creates a
	 * requirement named after the contract class plus "SOAPBinding" with style "rpc", and under it
	 * one requirement per contract operation. Calling again for the same port type adds another
	 * requirement and replaces the stored map entry.
	 */
	public void addWsdlSoapBinding(IRPClass rhpServicesContractClass, IRPClass rhpPortTypeClass) {
		if(rhpWSDLElement != null && rhpServicesContractClass != null && rhpPortTypeClass != null) {
			IRPPackage rhpPackage = (IRPPackage)rhpWSDLElement;
			String bindingName = rhpServicesContractClass.getName() + "SOAPBinding";
			IRPRequirement rhpReq = (IRPRequirement)rhpPackage.addNewAggr("Requirement", bindingName);
			if(rhpReq != null) {
				rhpReq.addStereotype("wsdlSOAPBinding", "Requirement");
				RhapsodyUtils.updateTag(rhpReq, "style", "rpc");
				IRPCollection opColl = rhpServicesContractClass.getOperations();
				List operations = opColl.toList();
				Iterator iter = operations.iterator();
				while(iter.hasNext()) {
					IRPOperation rhpOp = (IRPOperation)iter.next();
					String bindingOpName = rhpOp.getName();
					IRPRequirement rhpNestedReq = (IRPRequirement)rhpReq.addNewAggr("Requirement", bindingOpName);
					if(rhpNestedReq != null) {
						rhpNestedReq.addStereotype("wsdlSOAPOperationProtocolBinding", "Requirement");
						// An operation with no translated element, or with no exported WSDL
						// element yet, still gets a nested requirement, but with no dependency.
						SRVOperation srvOp = (SRVOperation)findTransElementFromRhpElement(rhpOp);
						if(srvOp != null) {
							IRPModelElement rhpWSDLOp = srvOp.getRhpWSDLElement();
							if(rhpWSDLOp != null) {
								rhpNestedReq.addDependencyTo(rhpWSDLOp);
							}
						}
					}
				}
				String portTypeGUID = rhpPortTypeClass.getGUID();
				rhpBindings.put(portTypeGUID, rhpReq);
			}
		}
	}

	public static void clearInstance() {
		inst = null;
	}

	/**
	 * The base name comes from getPackageName, which checks the source package, and is then
	 * checked again against direct children of the owner. For example, with "OrderWebService" and
	 * "OrderWebService_1" already under the owner, the result is "OrderWebService_2".
	 */
	private IRPPackage createDefinitionPackage(IRPPackage ownerPackage) {
		IRPPackage res = null;
		String packageName = getPackageName();
		String baseName = packageName;
		int index = 1;
		while(packageNameExist(ownerPackage, packageName)) {
			packageName = baseName + "_" + index;
			index++;
		}
		res = ownerPackage.addNestedPackage(packageName);
		if(res != null) {
			rhpWSDLElement = res;
			res.addStereotype("wsdlDefinitionDocument", "Package");
		}
		return res;
	}

	/**
	 * Returns null and does nothing unless the owner is a package and a source package is bound.
	 * The target namespace is set first because exportNamespaces reads it, and each exported port
	 * reads it from instance().
	 */
	public IRPModelElement exportFromRhapsody(IRPModelElement ownerElement) {
		IRPPackage rhpNewDefinitionPackage = null;
		if(ownerElement != null && ownerElement instanceof IRPPackage && rhpElement != null) {
			IRPPackage ownerPackage = (IRPPackage)ownerElement;
			rhpNewDefinitionPackage = createDefinitionPackage(ownerPackage);
			if(rhpNewDefinitionPackage != null) {
				rhpWSDLElement = rhpNewDefinitionPackage;
				exportTargetNamespace(rhpWSDLElement);
				exportNamespaces(rhpNewDefinitionPackage);
				if(itsSRVTypes != null) {
					itsSRVTypes.exportFromRhapsody(rhpNewDefinitionPackage);
				}
				Iterator<SRVProvider> providerIter = itsSRVProviders.iterator();
				while(providerIter.hasNext()) {
					SRVProvider srvProvider = providerIter.next();
					srvProvider.exportFromRhapsody(rhpNewDefinitionPackage);
				}
				Iterator<SRVContract> contractIter = itsSRVContracts.iterator();
				while(contractIter.hasNext()) {
					SRVContract srvContract = contractIter.next();
					srvContract.exportFromRhapsody(rhpNewDefinitionPackage);
				}
			}
		}
		return rhpNewDefinitionPackage;
	}

	public void exportNamespaces(IRPPackage rhpTargetPackage) {
		String namespaces = rhpElement.getPropertyValue("WSDL.Package.Namespaces");
		// Adds a line "tns=<target namespace>" after the property value.
		namespaces += "\n" + "tns" + "=" + targetNamespace;
		RhapsodyUtils.updateTag(rhpTargetPackage, "namespaces", namespaces);
	}
	
	public void exportTargetNamespace(IRPModelElement rhpTargetElement) {
		// A value ending in "/" gets the definition package name appended, so "ns/" with package
		// "OrderWebService" gives "ns/OrderWebService".
		if(rhpElement != null && rhpWSDLElement != null) {
			targetNamespace = rhpElement.getPropertyValue("WSDL.Package.TargetNamespace");
			if(targetNamespace.endsWith("/")) {
				targetNamespace += rhpWSDLElement.getName();
			}
			RhapsodyUtils.updateTag(rhpTargetElement, "targetNamespace", targetNamespace);
		}
	}

	/**
	 * With exactly one provider the base is that provider's class name plus "WebService";
	 * otherwise it is just "WebService". The last loop adds "_1", "_2" and so on while a direct
	 * child of the source package has that name. For example, provider "Order" with an existing
	 * "OrderWebService" gives "OrderWebService_1".
	 */
	public String getPackageName() {
		IRPPackage rhpPkg = (IRPPackage)rhpElement;
		String originalName = "";
		String res = "";
		int index = 1;
		if(itsSRVProviders.size() == 1) {
			Iterator<SRVProvider> providerIter = itsSRVProviders.iterator();
			SRVProvider srvProvider = providerIter.next();
			IRPModelElement rhpElement = srvProvider.getRhpElement();
			originalName = rhpElement.getName() + WEBSERVICE;
		}
		else {
			originalName = WEBSERVICE;
			while(packageNameExist(rhpPkg, res)) {
				res = originalName + "_" + index;
				index++;
			}
		}
		res = originalName;
		while(packageNameExist(rhpPkg, res)) {
			res = originalName + "_" + index;
			index++;
		}
		return res;
	}

	/**
	 * The argument must be the port type class that the binding was registered for; returns null
	 * if no binding was registered.
	 */
	public IRPRequirement getWsdlSoapBinding(IRPClassifier rhpServiceContractClass) {
		IRPRequirement res = null;
		String GUID = rhpServiceContractClass.getGUID();
		res = rhpBindings.get(GUID);
		return res;
	}

	/**
	 * Depth-first recursion through all nested packages.
	 */
	private void initContracts(IRPPackage rhpPkg) {
		if(rhpPkg != null) {
			IRPCollection clsColl = rhpPkg.getClasses();
			List classes = clsColl.toList();
			Iterator iter = classes.iterator();
			while(iter.hasNext()) {
				IRPClass rhpCls = (IRPClass)iter.next();
				if(RhapsodyUtils.hasStereotype(rhpCls, SRVContract.rhpStereotype)) {
					SRVContract srvContract = new SRVContract(rhpCls);
					srvContract.init();
					addItsSRVContracts(srvContract);
				}
			}
			IRPCollection pkgColl = rhpPkg.getPackages();
			List pkgs = pkgColl.toList();
			iter = pkgs.iterator();
			while(iter.hasNext()) {
				IRPPackage rhpSubPkg = (IRPPackage)iter.next();
				initContracts(rhpSubPkg);
			}
		}
	}

	@Override
	public void initFromRhpElement() {
		IRPPackage rhpPkg = (IRPPackage)rhpElement;
		// itsSRVTypes is assigned before its init runs, so when this object came from instance(),
		// code reaching it through instance().getItsSRVTypes() during that init sees it.
		itsSRVTypes = new SRVTypes(rhpPkg);
		itsSRVTypes.init();
		initContracts(rhpPkg);
		initServiceProviders(rhpPkg);
	}
	
	/**
	 * The provider stereotype is a settable static, so changing it changes which classes this walk
	 * picks up.
	 */
	private void initServiceProviders(IRPPackage rhpPkg) {
		if(rhpPkg != null) {
			IRPCollection clsColl = rhpPkg.getClasses();
			List classes = clsColl.toList();
			Iterator iter = classes.iterator();
			while(iter.hasNext()) {
				IRPClass rhpCls = (IRPClass)iter.next();
				if(RhapsodyUtils.hasStereotype(rhpCls, SRVProvider.rhpStereotype)) {
					SRVProvider srvProvider = new SRVProvider(rhpCls);
					srvProvider.init();
					addItsSRVProviders(srvProvider);
				}
			}
			IRPCollection pkgColl = rhpPkg.getPackages();
			List pkgs = pkgColl.toList();
			iter = pkgs.iterator();
			while(iter.hasNext()) {
				IRPPackage rhpSubPkg = (IRPPackage)iter.next();
				initServiceProviders(rhpSubPkg);
			}
		}
	}

	/**
	 * Returns null after logging the message and stack trace to the "Log" output window when no
	 * services package was set.
	 */
	public static SRVPackage instance() {
		SRVPackage res = null;
        try {
            if (inst == null) {
                if (rhpServicesPackage == null) {
                    throw new SRVException("services package is not set while " +
                    "trying to retrieve services package");
                }
                // inst is assigned before init runs, so any instance() call made during init
                // returns this same object.
                inst = new SRVPackage(rhpServicesPackage);
                if (inst == null) {
                    throw new SRVException("Failed to allocate memory and " +
					"initialize model instance while trying to retrieve services package");
                }
                inst.init();
            }
            res = inst;
        } catch (SRVException e) {
            RhapsodyUtils.writeToOutputWindow("Log", e.getErrorMessage() + "\n");
            RhapsodyUtils.writeToOutputWindow("Log", Arrays.toString(e.getStackTrace()) + "\n");
        }
		return res;
	}

	/**
	 * Checks exact names of direct child packages only.
	 */
	private boolean packageNameExist(IRPPackage rhpPkg, String name) {
		boolean res = false;
		IRPCollection pkgColl = rhpPkg.getPackages();
		List pkgs = pkgColl.toList();
		Iterator iter = pkgs.iterator();
		while(iter.hasNext()) {
			IRPPackage rhpSubPkg = (IRPPackage)iter.next();
			String subPkgName = rhpSubPkg.getName();
			if(subPkgName.equals(name)) {
				res = true;
			}
		}
		return res;
	}

	public void resolve() {
		Iterator<SRVProvider> providerIter = itsSRVProviders.iterator();
		while(providerIter.hasNext()) {
			SRVProvider srvProvider = providerIter.next();
			srvProvider.resolve();
		}
	}

	/**
	 * Ports skip themselves if they were not exported, and they look up bindings that
	 * addWsdlSoapBinding registered.
	 */
	@Override
	public void resolveInTargetModel() {
		if( itsSRVTypes != null ) {
			itsSRVTypes.resolveInTargetModel();
		}
		Iterator<SRVProvider> providerIter = itsSRVProviders.iterator();
		while(providerIter.hasNext()) {
			SRVProvider srvProvider = providerIter.next();
			srvProvider.resolveInTargetModel();
		}
		Iterator<SRVContract> contractIter = itsSRVContracts.iterator();
		while(contractIter.hasNext()) {
			SRVContract srvContract = contractIter.next();
			srvContract.resolveInTargetModel();
		}
	}


	public static IRPPackage getRhpServicesPackage() {
		return rhpServicesPackage;
	}

	public static void setRhpServicesPackage(IRPPackage p_rhpServicesPackage) {
		rhpServicesPackage = p_rhpServicesPackage;
	}

	public String getTargetNamespace() {
		return targetNamespace;
	}

	private void setTargetNamespace(String p_targetNamespace) {
		targetNamespace = p_targetNamespace;
	}

	/**
	 * The iterator runs over the live list, so a removal through it changes this package.
	 */
	public ListIterator<SRVContract> getItsSRVContracts() {
		return itsSRVContracts.listIterator();
	}

	public void deleteItsSRVContracts(SRVContract p_SRVContract) {
		itsSRVContracts.remove(p_SRVContract);		
		p_SRVContract = null;
	}

	public ListIterator<SRVProvider> getItsSRVProviders() {
		return itsSRVProviders.listIterator();
	}

	public void deleteItsSRVProviders(SRVProvider p_SRVProvider) {
		itsSRVProviders.remove(p_SRVProvider);		
		p_SRVProvider = null;
	}

	public SRVTypes getItsSRVTypes() {
		return itsSRVTypes;
	}

	public SRVTypes newItsSRVTypes() {
		itsSRVTypes = new SRVTypes();
		return itsSRVTypes;
	}

	public void deleteItsSRVTypes() {
		itsSRVTypes = null;		
	}

}
