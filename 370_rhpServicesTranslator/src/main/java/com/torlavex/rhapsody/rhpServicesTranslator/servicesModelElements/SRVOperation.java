/*
 * Wraps a Rhapsody operation and exports it as a WSDL operation with request and reply messages.
 * Initialisation splits the return type and the arguments into input and output lists of
 * SRVTypedElement, each tagged with the wsdlMessageTypePart stereotype. Export first creates the
 * message classes in the SRVPackage's WSDL definition package and exports the arguments into them
 * as parts. It then adds a stereotyped operation to the port type and links that operation to each
 * message with a wsdlInput or wsdlOutput dependency. Which lists are non-empty decides both which
 * messages exist and the operation's stereotype. Both resolve methods handle inputs before
 * outputs.
 */
package com.torlavex.rhapsody.rhpServicesTranslator.servicesModelElements;

import com.torlavex.rhapsody.core.IRPArgument;
import com.torlavex.rhapsody.core.IRPClass;
import com.torlavex.rhapsody.core.IRPClassifier;
import com.torlavex.rhapsody.core.IRPCollection;
import com.torlavex.rhapsody.core.IRPDependency;
import com.torlavex.rhapsody.core.IRPModelElement;
import com.torlavex.rhapsody.core.IRPOperation;
import com.torlavex.rhapsody.core.IRPPackage;
import com.torlavex.rhapsody.rhpServicesTranslator.servicesBaseClasses.SRVBasicElement;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

/**
 *  Operation class
 */
public class SRVOperation extends SRVBasicElement  
{
	/**
	 * Passed to every SRVTypedElement built in initArguments, so each argument and the return
	 * value are exported as message parts.
	 */
	protected String WSDL_PART_STEREOTYPE = "wsdlMessageTypePart";
	/**
	 * Stay null when the matching argument list is empty or addClass fails, and export then adds
	 * no dependency for them.
	 */
	protected IRPClass rhpInputMessage = null;
	protected IRPClass rhpOutputMessage= null;
	
    protected LinkedList< SRVTypedElement> itsInputArguments;
    protected LinkedList< SRVTypedElement> itsOutputArguments;

    public SRVOperation(IRPOperation p_rhpElement)
    {
        super(p_rhpElement);
    	itsOutputArguments = new LinkedList< SRVTypedElement>();
    	itsInputArguments = new LinkedList <SRVTypedElement>();
    }

    public SRVOperation()
    { 
    	itsInputArguments = new LinkedList <SRVTypedElement>();
    	itsOutputArguments = new LinkedList <SRVTypedElement>();
    }
  
    /**
     * Example: an operation named getQuote with one In argument and a return type gets the classes
     * getQuoteRequest and getQuoteReply, each stereotyped wsdlMessage. Nothing is created when
     * there is no SRVPackage instance or it has no WSDL element.
     */
    private void createInputOutputMessages()
    {
    	SRVPackage srvPackage = SRVPackage.instance();
    	
    	if (srvPackage != null && rhpElement != null)
    	{
    		String messageClassName = rhpElement.getName();
    		IRPPackage rhpDefinitionPkg = (IRPPackage)srvPackage.getRhpWSDLElement();
    		
    		if (rhpDefinitionPkg != null)
    		{
    			//Create input message

    			if (itsInputArguments.size() > 0 )
    			{
    				rhpInputMessage = rhpDefinitionPkg.addClass(messageClassName + "Request");
    				
    				if (rhpInputMessage != null)
    				{
    					rhpInputMessage.addStereotype("wsdlMessage", "Class");
    				}
    			}
    			
    			if (itsOutputArguments.size() > 0 )
    			{
    				rhpOutputMessage = rhpDefinitionPkg.addClass(messageClassName + "Reply");
    				
    				if (rhpOutputMessage != null)
    				{
    					rhpOutputMessage.addStereotype("wsdlMessage", "Class");
    				}
    			}       		            		
    		}
    	}
    }
    
    /**
     * An empty list exports nothing. A non-empty list whose message class could not be created
     * passes null on to each argument's exportFromRhapsody.
     */
    private void exportArguments( List <SRVTypedElement> p_argumentsList, IRPClass p_ownerMessageClass)
    {
		Iterator <SRVTypedElement> argIter = p_argumentsList.iterator();

		while (argIter.hasNext())
		{
			SRVTypedElement arg =  argIter.next();
			arg.exportFromRhapsody(p_ownerMessageClass);
		}
	}
	
    //Add Operation to WSDL PortType class (which represents contract)
    public IRPModelElement exportFromRhapsody(IRPModelElement p_ownerElement)
    {
    	// Worked out before the null checks, from the lists that init filled.
    	String stereotypeName = getOperationStereotype();
    	IRPModelElement res = null;

    	if (p_ownerElement != null && rhpElement != null)
    	{
	    	IRPOperation rhpOper = (IRPOperation)rhpElement;
	    	IRPClass rhpPortType = (IRPClass) p_ownerElement;
	    	String operName = rhpOper.getName();
	        // The messages must exist before the arguments are exported, because the arguments are
	        // added to them as parts.
	        createInputOutputMessages();
	        
	    	exportArguments (itsInputArguments,rhpInputMessage);
	    	exportArguments (itsOutputArguments,rhpOutputMessage);
			
			// The port type must be an IRPClass; the operation takes the source operation's name.
			IRPOperation rhpWSDLOper = rhpPortType.addOperation(operName);
			
			if (rhpWSDLOper != null)
			{
				res = rhpWSDLOper;
				rhpWSDLElement = rhpWSDLOper;
				rhpWSDLOper.addStereotype(stereotypeName,"PrimitiveOperation");
				rhpWSDLElement.setDescription(rhpElement.getDescription());
				
				// A dependency is added only for a message that was actually created.
				if (rhpInputMessage!= null)
				{
					IRPDependency rhpDep = rhpWSDLOper.addDependencyTo(rhpInputMessage);

					if (rhpDep != null)
					{
						rhpDep.addStereotype("wsdlInput", "Dependency");
					}
				}
				
	    		if (rhpOutputMessage != null)
	    		{
	    			IRPDependency rhpDep = rhpWSDLOper.addDependencyTo(rhpOutputMessage);

	    			if (rhpDep != null)
	    			{
	    				rhpDep.addStereotype("wsdlOutput", "Dependency");
	    			}
	    		}  					
			}
    	}
    	
		return res;
    }
    
    /**
     * Both lists non-empty gives wsdlRequestResponseOperation, and inputs only gives
     * wsdlOneWayOperation. No inputs gives wsdlNotificationOperation, even when the output list is
     * empty as well. For example, an operation with only a return type counts as a notification.
     */
    private String getOperationStereotype() 
    {
    	String res = "";
    	    	
    	if (itsInputArguments.size() > 0)
    	{
	    	if (itsOutputArguments.size() > 0)
	    	{
	    		res = "wsdlRequestResponseOperation";
	    	}
	    	else	
	    	{
	    		res = "wsdlOneWayOperation";
	    	}
    	}
    	else
    	{
    		res = "wsdlNotificationOperation";
    	}
    	
    	return res;
	}

    private void initArguments()
    {
    	IRPOperation rhpOperation = (IRPOperation) rhpElement;
    	// A return type counts as an output and is added first, so it comes before any Out
    	// arguments in itsOutputArguments.
    	IRPClassifier rhpReturn = rhpOperation.getReturns();
    	
    	
		if (rhpReturn != null)
    	{
	     	SRVTypedElement srvReturn = new SRVTypedElement(rhpReturn, WSDL_PART_STEREOTYPE);
	     	srvReturn.init();
	    	itsOutputArguments.add(srvReturn);
    	}

    	IRPCollection argColl = rhpOperation.getArguments();
    	List args = argColl.toList();
    	Iterator iter = args.iterator();

    	while (iter.hasNext())
    	{
    		IRPArgument rhpArgument = (IRPArgument) iter.next();
    		SRVTypedElement srvArgument = new SRVTypedElement(rhpArgument, WSDL_PART_STEREOTYPE);
    		srvArgument.init();
    		// An argument whose direction is neither "In" nor "Out" is initialised but lands in
    		// neither list, so it is never exported or resolved.
    		String direction = rhpArgument.getArgumentDirection();

	    	// The comparison is case-sensitive and must match the exact direction text.
	    	if (direction.equals("In"))
	    	{
	        	itsInputArguments.add(srvArgument);
	    	}
	    	
	    	if (direction.equals("Out"))
	    	{
	        	itsOutputArguments.add(srvArgument);
	    	}		
    	}
    	
    }
    
	@Override
	public void initFromRhpElement()
	{
	 	initArguments();
	}
	
    public void resolve()
    {
		//InArgument resolve
		resolveArguments(itsInputArguments);

		//OutArgument resolve
		resolveArguments(itsOutputArguments);
    }

    private void resolveArguments(List <SRVTypedElement> p_argumentsList)
    {
    	Iterator <SRVTypedElement> argIter = p_argumentsList.iterator();
        
    	while (argIter.hasNext())
		{
			SRVTypedElement arg =  argIter.next();
			arg.resolve();
		}
    }
    
	@Override
	public void resolveInTargetModel()
	{
		//InArgument resolveInTargetModel
		resolveInTargetModelArguments(itsInputArguments);
		//OutArgument resolveInTargetModel
		resolveInTargetModelArguments(itsOutputArguments);
	}
	
    private void resolveInTargetModelArguments(List <SRVTypedElement> p_argumentsList)
    {
    	Iterator <SRVTypedElement> argIter = p_argumentsList.iterator();
        
    	while (argIter.hasNext())
		{
			SRVTypedElement arg =  argIter.next();
			arg.resolveInTargetModel();
		}
    }

    /**
     * Returns a live iterator, so changes made through it alter the inputs used for export and the
     * stereotype.
     */
    public ListIterator<SRVTypedElement> getItsInputArguments()
    {
        return itsInputArguments.listIterator();
    }
    
    /**
     * Removes the first equal entry; this can change the stereotype and whether a Request message
     * is created.
     */
    public void deleteItsInputArguments(SRVTypedElement p_SRVTypedElement)
    {
        itsInputArguments.remove(p_SRVTypedElement);
        p_SRVTypedElement = null;
    }
    
    public ListIterator<SRVTypedElement> getItsOutputArguments()
    {
        return itsOutputArguments.listIterator();
    }
    
    /**
     * Removes the first equal entry; this can change the stereotype and whether a Reply message is
     * created.
     */
    public void deleteItsOutputArguments(SRVTypedElement p_SRVTypedElement)
    {
        itsOutputArguments.remove(p_SRVTypedElement);
        p_SRVTypedElement = null;
    }
    
}
