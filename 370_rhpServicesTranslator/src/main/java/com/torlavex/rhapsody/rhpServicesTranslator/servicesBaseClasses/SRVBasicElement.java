package com.torlavex.rhapsody.rhpServicesTranslator.servicesBaseClasses;

import com.torlavex.rhapsody.core.IRPModelElement;
import com.torlavex.rhapsody.rhpTransFramework.AbstractExportable;

public abstract class SRVBasicElement extends AbstractExportable<IRPModelElement>
{
    /**
     * UNIQUE IDENTIFIER TAG VALUE
     *
     **/
	protected String GUID;

	//if false - element was not resolved, should be skipped
	protected boolean resolved;
	
	//reference to appropriate object in Rhp
	protected IRPModelElement rhpElement;
    
	//reference to appropriate object in WSDL
	protected IRPModelElement rhpWSDLElement;
	
    public SRVBasicElement(IRPModelElement p_rhpelement)
    {
        GUID = "";
        rhpElement = null;
        rhpWSDLElement= null;
        
        rhpElement = p_rhpelement;
        
        // The indexOf check keeps the comparison list from holding the same Rhapsody element twice
        // when several wrappers are built around it.
        if (rhpElement != null && rhpElements.indexOf(rhpElement) == -1)
        {
        	//Adding to list of elements against which we will compare elements when exporting or resolving
        	addRhpElements(rhpElement);
        }
        
        if (rhpElement != null)
        {
        	// Without an element, GUID keeps the empty string set above.
        	GUID = rhpElement.getGUID();
        }
    
    }

    public SRVBasicElement()
    {
        GUID = "";
        rhpElement = null;
        rhpWSDLElement= null;
    }

    /**
     * Only wrappers built with an element get initFromRhpElement. With the no-argument constructor
     * init does nothing.
     */
    public void init()
    {
    	if (rhpElement != null)
    	{
    		initFromRhpElement();
    	}
    }
    
    public abstract void initFromRhpElement();
    
    public void putInOtherToTransElementMap(IRPModelElement p_E)
    {
    }

    public void resolveInTargetModel()
    {
    }
    
    public String getGUID()
    {
        return GUID;
    }

    public void setGUID(String p_GUID)
    {
        GUID = p_GUID;
    }

    /**
     * Nothing here sets resolved, so this is false unless a subclass assigns it.
     */
    public boolean getResolved()
    {
        return (resolved);
    }

    public IRPModelElement getRhpElement()
    {
        return rhpElement;
    }

    public IRPModelElement getRhpWSDLElement()
    {
        return rhpWSDLElement;
    }
}
