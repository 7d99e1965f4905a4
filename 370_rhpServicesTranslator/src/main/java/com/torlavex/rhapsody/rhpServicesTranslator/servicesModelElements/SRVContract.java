/*
 * Wraps a Rhapsody class as a service contract and turns it into a WSDL port type. init() fills
 * the contract with one SRVOperation per class operation, and only if an element was given.
 * exportFromRhapsody then creates a port type class in the given package and has each operation
 * export itself into it. It also asks the SRVPackage singleton to add a SOAP binding between the
 * source class and the port type. resolve and resolveInTargetModel pass the call to each operation
 * in list order. If init is skipped, the list stays empty and the exported port type has no
 * operations.
 */
package com.torlavex.rhapsody.rhpServicesTranslator.servicesModelElements;

import com.torlavex.rhapsody.core.IRPClass;
import com.torlavex.rhapsody.core.IRPCollection;
import com.torlavex.rhapsody.core.IRPModelElement;
import com.torlavex.rhapsody.core.IRPOperation;
import com.torlavex.rhapsody.core.IRPPackage;
import com.torlavex.rhapsody.rhpServicesTranslator.servicesBaseClasses.SRVBasicElement;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

/**
 * ServiceContract class
 */
public class SRVContract extends SRVBasicElement
{

    /**
     * Set only through setName; export takes the port type name from the Rhapsody class, not from
     * this field.
     */
    protected String name = "";
	/**
	 * Static, so setRhpStereotype changes the value for every contract at once.
	 */
	protected static String rhpStereotype = "serviceContract";
    protected LinkedList< SRVOperation> itsSRVOperations ;

    public SRVContract(IRPClass p_rhpElement)
    {
        super(p_rhpElement);
        itsSRVOperations = new LinkedList< SRVOperation>();
        
    }

    public SRVContract()
    {
    	itsSRVOperations = new LinkedList< SRVOperation>();
    }

    /**
     * Returns null and adds nothing when there is no SRVPackage instance, no wrapped element or no
     * owner. The owner must be an IRPPackage and the wrapped element an IRPClass, or the casts
     * throw ClassCastException.
     */
    public IRPModelElement exportFromRhapsody(IRPModelElement p_ownerElement)
    {
    	IRPModelElement res= null;
    	SRVPackage srvPackage = SRVPackage.instance();
    	
    	if (srvPackage != null && rhpElement != null && p_ownerElement != null)
    	{
	    	IRPClass rhpClass = ((IRPClass)rhpElement);
	    	IRPPackage rhpPack = (IRPPackage) p_ownerElement;
			String portTypeName =rhpClass.getName();
	    	
	    	//portType is Class with wsdlPortType stereotype
	    	IRPClass rhpPortTypeClass = rhpPack.addClass(portTypeName);

			// The port type reuses the contract class's name; if addClass gives null, nothing
			// further is exported and null is returned.
			if (rhpPortTypeClass != null)
			{
				rhpPortTypeClass.addStereotype("wsdlPortType","Class");
				res = rhpPortTypeClass;
				rhpWSDLElement = rhpPortTypeClass;
				rhpWSDLElement.setDescription(rhpElement.getDescription());
				Iterator <SRVOperation> operIter = itsSRVOperations.iterator();
				
				while (operIter.hasNext())
				{
					SRVOperation oper= operIter.next();
					// Operations go into the port type in the order that getOperations listed them
					// during init.
					oper.exportFromRhapsody(rhpPortTypeClass);
				}
				//Add relation between soap binding and porttype
				srvPackage.addWsdlSoapBinding(rhpClass,rhpPortTypeClass);
			}
    	}
    	return res;
    }

	@Override
	public void initFromRhpElement() 
	{
    	initOperations();
		
	}

    /**
     * Each SRVOperation is init()'d before it is stored, so its argument lists are already split
     * into inputs and outputs when export runs. Calling this again appends a second set of
     * operations.
     */
    private void initOperations()
    {
    	IRPClass rhpClass = (IRPClass) rhpElement;
    	IRPCollection opColl = rhpClass.getOperations();
    	List operations = opColl.toList();
    	Iterator iter = operations.iterator();

    	while (iter.hasNext())
    	{
    		IRPOperation rhpOperation = (IRPOperation) iter.next();
    		SRVOperation srvOperation = new SRVOperation(rhpOperation);
    		srvOperation.init();
    		itsSRVOperations.add(srvOperation);
    	}
    }
    
    /**
     * Does nothing when no operations were collected.
     */
    public void resolve()
    {
         Iterator <SRVOperation> operIter = itsSRVOperations.iterator();
         while (operIter.hasNext())
         {
         	SRVOperation oper = operIter.next();
         	oper.resolve();
         }
    }

	@Override
	public void resolveInTargetModel() {
       Iterator <SRVOperation> operIter = itsSRVOperations.iterator();
       while (operIter.hasNext())
       {
       	SRVOperation oper = operIter.next();
       	oper.resolveInTargetModel();
       }	
	}
    
    public String getName()
    {
        return name;
    }     
    
    public void setName(String p_name)
    {
        name = p_name;
    }     

 
    public static String getRhpStereotype()
    {
        return rhpStereotype;
    }
    
    public static void setRhpStereotype(String p_rhpStereotype)
    {
    	rhpStereotype = p_rhpStereotype;
    } 


    /**
     * Returns an iterator over the live list, so remove or add through it changes this contract's
     * operations.
     */
    public ListIterator<SRVOperation> getItsSRVOperations()
    {
        return itsSRVOperations.listIterator();
    }
    
    /**
     * Removes the first entry equal to the argument; if there is no match, the list is unchanged.
     */
    public void deleteItsSRVOperations(SRVOperation p_SRVOperation)
    {
        itsSRVOperations.remove(p_SRVOperation);
        p_SRVOperation = null;
    }
    
}
