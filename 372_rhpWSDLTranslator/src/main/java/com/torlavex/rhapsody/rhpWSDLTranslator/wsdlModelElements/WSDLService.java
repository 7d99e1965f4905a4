/*
 * Translates a WSDL service in both directions between a Rhapsody class and a javax.wsdl Service,
 * holding the service's ports as WSDLPort children in itsWSDLPorts. Initialization fills that list
 * either from the class's IRPPort ports or from the Service's port map. After that, export, import
 * and both resolve passes act on the service and then hand each child port the same pass, in list
 * order. Ports are exported into the Service created by exportFromRhapsody and imported into the
 * class created by importToRhapsody, so the service must be processed before its ports.
 */
package com.torlavex.rhapsody.rhpWSDLTranslator.wsdlModelElements;

import com.torlavex.rhapsody.core.IRPClass;
import com.torlavex.rhapsody.core.IRPCollection;
import com.torlavex.rhapsody.core.IRPModelElement;
import com.torlavex.rhapsody.core.IRPPackage;
import com.torlavex.rhapsody.core.IRPPort;
import com.torlavex.rhapsody.rhpWSDLTranslator.wsdlLBaseClasses.WSDLBasicElement;
import com.torlavex.rhapsody.rhpXSDTranslator.utils.rhpUtils.RhapsodyUtils;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

import javax.wsdl.Definition;
import javax.wsdl.Port;
import javax.wsdl.Service;
import javax.wsdl.WSDLElement;
import javax.xml.namespace.QName;

// File       : WSDLService.java
/////////////////////////////////////////////////////////////////
public class WSDLService extends WSDLBasicElement
{
	// Members of the WSDLService class
	/////////////////////////////////////////////////////////////////
	protected LinkedList<WSDLPort> itsWSDLPorts;
	
	// Constructor of the WSDLService class
	/////////////////////////////////////////////////////////////////
	public WSDLService (IRPClass serviceClass)
	{
		// Both constructors start with an empty port list, which one of the init methods then
		// fills.
		super(serviceClass);
		itsWSDLPorts = new LinkedList<WSDLPort> ();
	}
	
	public WSDLService (Service service)
	{
		super(service);
		itsWSDLPorts = new LinkedList<WSDLPort> ();
	}
	
	// Implementation of the Exporter interface
	/////////////////////////////////////////////////////////////////
	public WSDLElement exportFromRhapsody (WSDLElement ownerElement)
	{
		// Returns null when the owner or the source Rhapsody element is missing; the owner must be
		// a Definition, or the cast fails.
		WSDLElement res = null;
		if (ownerElement != null && rhpElement != null)
		{
			IRPClass rhpServiceClass = (IRPClass) rhpElement;
			Definition definition = (Definition) ownerElement;
			
			Service service = definition.createService();
			res = service;
			wsdlElement = service;
						
        	setWSDLDocumentation();
			        	
			QName serviceQName = getQName(rhpElement);
		    service.setQName(serviceQName);
		    
		    // The service is added to the definition before its ports are exported, so every port
		    // is exported with the new Service as its owner.
		    definition.addService(service);
		     
		    Iterator<WSDLPort> portIter = itsWSDLPorts.iterator();
		    while (portIter.hasNext())
		    {
		        WSDLPort port = portIter.next();    
		        port.exportFromRhapsody (service);
		    }
		}
		return res;
	}
	
	// Implementation of the Importer interface
	/////////////////////////////////////////////////////////////////
    public IRPModelElement importToRhapsody (IRPModelElement ownerElement)
    {
    	// Returns null when the owner package or the source Service is missing, or when addClass
    	// yields no class; no port is imported in those cases.
    	IRPModelElement res = null;
    	if  (ownerElement != null && wsdlElement != null)
    	{
    		IRPPackage rhpPack = (IRPPackage) ownerElement;
    		Service service = (Service) wsdlElement;
    		
    		QName serviceQName = service.getQName();
    		String serviceLocalPartName = serviceQName.getLocalPart();
    		// The class name comes from the QName's local part, adjusted by RhapsodyUtils for the
    		// target package.
    		String className = RhapsodyUtils.getNewClassName (serviceLocalPartName, rhpPack);
    		
    		IRPClass rhpClass = rhpPack.addClass (className);
    		if (rhpClass != null)
    		{
    			rhpClass.addStereotype ("wsdlService", "Class");
    			
            	res = rhpClass;
    			// rhpElement now refers to the new class, so the description, the stored QName and
    			// every imported port attach to it.
    			rhpElement = rhpClass;
    			
            	setRhpDescription();
            	setQName (rhpElement, serviceQName);
    			
    		    Iterator<WSDLPort> portIter = itsWSDLPorts.iterator();
    		    while (portIter.hasNext())
    		    {
    		        WSDLPort port = portIter.next();    
    		        port.importToRhapsody (rhpClass);
    		    }
    		}
      	}
    	return res;
    }
    
	// Implementation of the Initiator interface
	/////////////////////////////////////////////////////////////////
	@Override
	protected void initFromRhpElement()
	{
		IRPClass rhpServiceClass = (IRPClass) rhpElement;
		
		// Only entries of the port collection that are IRPPort become WSDLPorts; each is
		// initialised before it is added, and other objects are skipped.
		IRPCollection portsColl = rhpServiceClass.getPorts();
		List ports = portsColl.toList();
		Iterator portIter = ports.iterator();
		while (portIter.hasNext())
		{
			Object portObj = portIter.next();
			if (portObj instanceof IRPPort)
			{
				IRPPort rhpPort = (IRPPort) portObj;
				WSDLPort wsdlPort = new WSDLPort (rhpPort);			
				wsdlPort.init();
				
				// insert the port into the port collection of the service
				itsWSDLPorts.add (wsdlPort);
			}
		}
	}
	
	@Override
	protected void initFromWsdlElement()
	{
    	Service service = (Service) wsdlElement;
    	// Only the Port values of the service's port map are used and the keys are ignored, so the
    	// port order follows the map's iteration order.
    	Map ports = service.getPorts();
    	
    	Set set = ports.entrySet();
    	Iterator iter = set.iterator();
		while(iter.hasNext())
		{
		    Map.Entry entry = (Map.Entry) iter.next();
		    Port port = (Port) entry.getValue();
		    
	    	WSDLPort wsdlPort = new WSDLPort (port);			
			wsdlPort .init();
			
			// insert the port into the port collection of the service
			itsWSDLPorts.add (wsdlPort);
		}		
	}
			    
    public void putInOtherToTransElementMap (WSDLElement wsdlElement)
    {
     }
    
	// Implementation of the Resolver interface
	/////////////////////////////////////////////////////////////////
    public void resolve()
    {
    	// Every port is resolved first, and then the service is marked resolved.
    	Iterator<WSDLPort> portIter = itsWSDLPorts.iterator();
        while (portIter.hasNext())
        {
        	WSDLPort port = portIter.next();
        	port.resolve();
        }
    	resolved = true;
    }
    
	// Implementation of the Inverse Resolver interface
	/////////////////////////////////////////////////////////////////
    public IRPModelElement resolveInRhapsody(IRPModelElement rootElement)
    {
    	// rootElement is not used; each port resolves against this service's own class, which is
    	// also what is returned, and that is null if no class was ever set.
    	Iterator<WSDLPort> portIter = itsWSDLPorts.iterator();
        while (portIter.hasNext())
        {
        	WSDLPort port = portIter.next();
        	port.resolveInRhapsody(rhpElement);
        }    	
        
        return rhpElement;
    }
    
    @Override
    public void resolveInTargetModel()
    {
    	Iterator<WSDLPort> portIter = itsWSDLPorts.iterator();
        while (portIter.hasNext())
        {
        	WSDLPort port = portIter.next();
        	port.resolveInTargetModel();
        }    	
    }
    
	// Get and set of the WSDLService class
	/////////////////////////////////////////////////////////////////
	public ListIterator<WSDLPort> getItsWSDLPorts()
	{
		// The iterator runs over the live list, so removing or adding through it changes the
		// service's ports.
		return itsWSDLPorts.listIterator();
	}
	
	public void addItsWSDLPorts(WSDLPort p_WSDLPort)
	{
		itsWSDLPorts.add(p_WSDLPort);
	}

	public void removeItsWSDLPorts(WSDLPort p_WSDLPort)
	{
		// Removes only the first port that is equal to the argument, and does nothing if none
		// matches.
		itsWSDLPorts.remove(p_WSDLPort);
	}

	public void clearItsWSDLPorts()
	{
		itsWSDLPorts.clear();
	}
}
