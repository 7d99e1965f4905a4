/*
 * Represents a WSDL binding that carries a SOAP binding extension, and moves its style and
 * transport values between tags on a Rhapsody requirement and the javax.wsdl model. On import,
 * importBindingExtension reads the wrapped WSDL binding and copies a SOAPBinding's style and
 * transport URI into the "style" and "transport" tags of the given requirement. On export,
 * exportBindingExtension builds a soap:binding element through the shared extension registry,
 * fills it from the same two tags on the wrapped requirement, and attaches it to the target
 * binding. The factory overrides and getOperationStereotype supply SOAP-specific operation objects
 * and their stereotype.
 */
package com.torlavex.rhapsody.rhpWSDLTranslator.wsdlModelElements;

import com.torlavex.rhapsody.core.IRPRequirement;
import com.torlavex.rhapsody.core.IRPTag;
import com.torlavex.rhapsody.rhpXSDTranslator.utils.rhpUtils.RhapsodyUtils;

import java.util.Iterator;
import java.util.List;

import javax.wsdl.Binding;
import javax.wsdl.BindingOperation;
import javax.wsdl.WSDLException;
import javax.wsdl.extensions.ExtensionRegistry;
import javax.wsdl.extensions.soap.SOAPBinding;
import javax.xml.namespace.QName;

/**
 * the SOAP Binding
 *
 */
public class WSDLSOAPBinding extends WSDLBinding
{
    /**
     * Both constructors assign this stereotype name to bindingStereotype.
     */
    protected static final String BINDING_STEREOTYPE = "wsdlSOAPBinding";

	//--------------------------------------------------------------------------------------------------
	// c'tor from a rhp requirement 
	//--------------------------------------------------------------------------------------------------
    public WSDLSOAPBinding(IRPRequirement rhpRequirement)
    {
		super(rhpRequirement);
 		// This is assigned after super() returns, so it replaces any value the superclass
 		// constructor set.
 		bindingStereotype = BINDING_STEREOTYPE;
    } // end WSDLSOAPBinding

	//--------------------------------------------------------------------------------------------------
	// c'tor from a wsdl binding 
	//--------------------------------------------------------------------------------------------------
    public WSDLSOAPBinding(Binding binding)
    {
        super(binding);
 		// Assigned after super() for the same reason as in the requirement constructor.
 		bindingStereotype = BINDING_STEREOTYPE;
    } // end WSDLSOAPBinding
	
 	//--------------------------------------------------------------------------------------------------
    // create wsdl SOAP Binding in wsdl document
 	//--------------------------------------------------------------------------------------------------
    private void createSOAPBinding(Binding binding)
    {
     	// create our own element
    	
        ExtensionRegistry extensionRegistry = WSDLDefinition.getExtensionRegistry();
        // If there is no registry, no SOAP element is added and no message is logged.
        if (extensionRegistry != null)
        {
            // This is the SOAP 1.1 WSDL extension namespace with the local name "binding", which
            // identifies a soap:binding element.
            QName bindingQName    = new QName("http://schemas.xmlsoap.org/wsdl/soap/", "binding");
            
            try
            {
                // The cast relies on the registry associating this element name with a SOAPBinding
                // implementation.
                SOAPBinding soapBinding = (SOAPBinding)extensionRegistry.createExtension(Binding.class, bindingQName);
                
				// init with attributes from rhp 
				initSOAPBinding(soapBinding);

				// set binding as an extensiblity element of the binding
				binding.addExtensibilityElement(soapBinding);
            }
            catch (WSDLException e)
            {
            	// When creation fails, the error is only logged, and the binding is exported
            	// without a SOAP element.
            	String errorMessage = e.getMessage();
                RhapsodyUtils.writeToOutputWindow("Log","Failed to create SOAPBinding element due to the following error: " + errorMessage + "\n");
            }
        }        
    } // end createSOAPBinding

	//--------------------------------------------------------------------------------------------------
	// create wsdl SOAPBindingOperation instance 
	//--------------------------------------------------------------------------------------------------
    @Override
    public WSDLBindingOperation createWSDLBindingOperation(BindingOperation bindingOperation)
    {
    	// Builds a SOAP operation wrapper from a WSDL operation, so operations under this binding
    	// get SOAP-specific handling.
    	return new WSDLSOAPBindingOperation(bindingOperation);
    } // end createWSDLBindingOperation
    
	//--------------------------------------------------------------------------------------------------
	// create wsdl SOAPBindingOperation instance 
	//--------------------------------------------------------------------------------------------------
    @Override
    public WSDLBindingOperation createWSDLBindingOperation(IRPRequirement bindingRhpOperation)
    {
    	// This is the same factory as the one above, but it builds the wrapper from a Rhapsody
    	// requirement instead of a WSDL operation.
    	return new WSDLSOAPBindingOperation(bindingRhpOperation);
    } // end createWSDLBindingOperation

	//--------------------------------------------------------------------------------------------------
    // export wsdl SOAP Binding
	//--------------------------------------------------------------------------------------------------
    @Override
    public void exportBindingExtension(Binding binding)
    {
    	// overriding to handle SOAP binding
    	
    	createSOAPBinding(binding);
    } // end exportBindingExtension
    
  	//--------------------------------------------------------------------------------------------------
    /**
     * return the binding operation stereotype 
     * @return the binding operation stereotype 
     */
	//--------------------------------------------------------------------------------------------------
    @Override
    public String getOperationStereotype()
    {
        // Shares the constant with WSDLSOAPBindingOperation, so this binding and its operations
        // use the same stereotype name.
        return WSDLSOAPBindingOperation.BINDING_OPERATION_STEREOTYPE;
    } // end getOperationStereotype

	//--------------------------------------------------------------------------------------------------
    /**
     * import extra values for the binding element. 
	 * @param rhpReq
     */
	//--------------------------------------------------------------------------------------------------
    @Override
    public void importBindingExtension(IRPRequirement rhpReq)
    {
        Binding binding = (Binding)wsdlElement;

        // With no wrapped WSDL element, the requirement's tags are left unchanged.
        if (wsdlElement != null)
        {
            // only the first extensibility element is examined
            List extensions = wsdlElement.getExtensibilityElements();

            Iterator iter = extensions.iterator();
            if (iter.hasNext())
            {
                Object obj = iter.next();
                
                // If the first element is some other extension type, nothing is imported, even
                // when a SOAPBinding appears later in the list.
                if (obj instanceof SOAPBinding)
                {
                    SOAPBinding soapBinding = (SOAPBinding)obj;
                    
                    String style = soapBinding.getStyle();
                    String transportURI = soapBinding.getTransportURI();

                    // The tag names written here must match the ones that initSOAPBinding reads on
                    // export, or values would not survive a round trip.
                    RhapsodyUtils.updateTag(rhpReq, "style", style);                    
                    RhapsodyUtils.updateTag(rhpReq, "transport", transportURI);                    
                }
            }
        }
    } // end importBindingExtension

	// --------------------------------------------------------------------------------------------------
	// init the wsdl model instance with values from the rhp model instance
	// --------------------------------------------------------------------------------------------------
	private void initSOAPBinding(SOAPBinding soapBinding)
    {
		// Without a wrapped requirement, the SOAP element is still attached by createSOAPBinding,
		// but with no style or transport set.
		if (rhpElement != null)
		{
			IRPTag rhpStyleTag = rhpElement.getTag("style");
			
			// Each tag is checked on its own, so a missing "style" tag does not stop "transport"
			// from being copied.
			if (rhpStyleTag != null)
			{
				String style = rhpStyleTag.getValue();
		
				soapBinding.setStyle(style);
			}
			
			IRPTag rhpTransportTag = rhpElement.getTag("transport");
			
			if (rhpTransportTag != null)
			{
				String transport = rhpTransportTag.getValue();
		
				// The tag value is passed through unchanged as the transport URI.
				soapBinding.setTransportURI(transport);
			}
		}
	} // end initSOAPBinding	
} // end WSDLSOAPBinding
