/*
 * Validates AUTOSAR interface classes, choosing rules by the generalizations of the class's type
 * stereotype. Data interfaces, and sender-receiver interfaces under the AUTOSAR_3 profile, have
 * their stereotyped attributes checked as data elements. Port interfaces have their
 * operation-prototype operations checked argument by argument, down to each argument's type and
 * direction. Two profile lookups change the rules. AUTOSAR_3 narrows which port interfaces are
 * checked, and AUTOSAR_4 adds the type restrictions. Each violation adds a failed element with a
 * message built from an IF template. Each violation also clears the boolean result passed back up
 * to CheckElement.
 */
package com.torlavex.rhapsody.autosar.checks;

import com.ibm.rational.rhapsody.autosar.rolebased.RoleBasedUtils;
import com.torlavex.rhapsody.core.IRPApplication;
import com.torlavex.rhapsody.core.IRPClassifier;
import com.torlavex.rhapsody.core.IRPExternalCheckRegistry;
import com.torlavex.rhapsody.core.IRPModelElement;
import com.torlavex.rhapsody.core.IRPStereotype;
import com.torlavex.rhapsody.core.RPArgument;
import com.torlavex.rhapsody.core.RPAttribute;
import com.torlavex.rhapsody.core.RPClass;
import com.torlavex.rhapsody.core.RPModelElement;
import com.torlavex.rhapsody.core.RPOperation;

import java.util.List;

public class AutosarCheckInterface extends AutosarCheck
{
	/**
	 * Field initializers run after the superclass constructor returns but before the constructor
	 * body, so this receives whatever myApp holds at that point, not the later assignment from
	 * pApp.
	 */
	private AutosarCheckUtils utils = new AutosarCheckUtils(myApp);
	
	protected String getCheckName()
	{
		return "Interface check";
	}
	
	public AutosarCheckInterface(IRPExternalCheckRegistry externalCheckerRegistry, IRPApplication pApp)
	{
		super(externalCheckerRegistry, pApp);
		myApp = pApp;                        
	    checkProp = "CG.Configuration.AutosarInterfaceCheckSeverity";
	    checkPropName = "CG::Configuration::AutosarInterfaceCheckSeverity";
	    checkType = 9;
	}
	
	// Check Interface 'Argument'
	private boolean CheckInterface_Argument(RPArgument argument, RPOperation operation)
	{
	    // Up to three independent failures can be recorded for one argument: a missing type, an
	    // illegal type, and an illegal direction. operationTermName comes from the owning
	    // operation's new-term stereotype and is placed into every message.
	    boolean result = true;	                
	    if (argument != null)
	    {			 	   			 		 		
		 	IRPStereotype operationTerm = operation.getNewTermStereotype();
		 	String operationTermName = operationTerm.getName();
		    		         		                                                                                                                                 
		    IRPClassifier argumentType = argument.getType();
	                                                                    
	        if (argumentType == null)
	        {
		     	String message = AutosarChecksGenStr.IF8;
		     	message = message.replace("<argument-name>", argument.getName());
	            message = message.replace("<operation-name>", operation.getName());
	            message = message.replace("<operation-term>", operationTermName);
		     	AddFailedElement(argument, myApp, message);
		     	result = false;
	        }
	        else
	        {   
	            // The type restrictions apply only when the AUTOSAR_4 profile is found in the
	            // active project; otherwise only the missing-type check runs.
	            if (AutosarCheck.ProfileExists(myApp.activeProject(), "AUTOSAR_4") != null)
	            {            
	                // The comparison ignores case, so a type named "INT" is rejected the same way
	                // as "int".
	                if (argumentType.getName().equalsIgnoreCase("int") == true)
	                {
	                    String message = AutosarChecksGenStr.IF9;
	                    message = message.replace("<argument-name>", argument.getName());
	                    message = message.replace("<operation-name>", operation.getName());
	                    message = message.replace("<operation-term>", operationTermName);
	                    message = message.replace("<data-Element-stereotype>", "int");
	                    message = message.replace("<list-of-legal-data-types>", AutosarChecksGenStr.ARListOfLegalDataTypes);
	                    AddFailedElement(argument, myApp, message);
	                    result = false;                 
	                }
	                else
	                {
	                	// An argument type without a new-term stereotype is reported under its
	                	// own name.
	                	IRPStereotype stereotype = argumentType.getNewTermStereotype();
	                	String stereotypeName = (stereotype != null) ? stereotype.getName() : argumentType.getName();
	                	if (this.utils.isInGeneralizations(stereotype,"AutosarDataType") == false )                	                		
	                	{
	                		 String message = AutosarChecksGenStr.IF9;
			                 message = message.replace("<argument-name>", argument.getName());
			                 message = message.replace("<operation-name>", operation.getName());
			                 message = message.replace("<operation-term>", operationTermName);
			                 message = message.replace("<data-Element-stereotype>", stereotypeName);
			                 message = message.replace("<list-of-legal-data-types>", AutosarChecksGenStr.ARListOfLegalDataTypes);
			                 AddFailedElement(argument, myApp, message);
			                 result = false;  
						}
	                }
	            }
			}
	        
		    // The direction is still checked when the type is missing. Only In, Out and InOut,
		    // compared case-insensitively, pass; for example "inout" is accepted. Any other string
		    // is reported through IF10 with the direction itself in the message.
		    String argumentDirection = argument.getArgumentDirection();		                                
		    if ((argumentDirection.equalsIgnoreCase("In") == false) && 
		    		(argumentDirection.equalsIgnoreCase("Out") == false) &&		    		
		            (argumentDirection.equalsIgnoreCase("InOut") == false))
		    {    	       	
		    	String message = AutosarChecksGenStr.IF10;
		    	message = message.replace("<argument-name>", argument.getName());
                message = message.replace("<operation-name>", operation.getName());
                message = message.replace("<operation-term>", operationTermName);
                message = message.replace("<direction>", argumentDirection);
		     	AddFailedElement(argument, myApp, message);
		     	result = false;        
		    }
	    }
	    return result;    
	}
	
	// check ClientServerOperation: Validation of 'Operation' within 'ClientServerOperation'
	private boolean CheckInterface_ClientServerOperation(RPOperation operation)
	{
		// Checks every argument first and then the return type, which must equal "void" ignoring
		// case; any other declared return type is reported through IF7. Nested entries that are
		// not RPArgument are skipped.
		boolean result = true;		
	    if (operation != null)
	    {	
	      	 List<RPModelElement> listArguments = operation.getArguments().toList();
		     Integer NumArguments = new Integer(listArguments.size());
		     
			 for (int counter = 0; counter < NumArguments.intValue(); counter++)
			 {    	              	                                                                                           	                                               
			 	RPModelElement currElm = listArguments.get(counter); 
			 	if (currElm instanceof RPArgument)
			 	{
			 		// The call comes before && result so that every argument is still checked
			 		// after an earlier argument has failed.
			 		result = CheckInterface_Argument((RPArgument)currElm, operation) && result;
			 	}
			 }			
			  	 						                
	         String returnType = operation.getReturnTypeDeclaration();
	         if (returnType.equalsIgnoreCase("void") == false)
	         {
	             String message = AutosarChecksGenStr.IF7;
	             message = message.replace("<operation-name>", operation.getName());
	             message = message.replace("<operation-term>", AutosarChecksGenStr.AROperationPrototypeStypeName);
	             message = message.replace("<return-type-name>", returnType);
	             AddFailedElement(operation, myApp, message);
	             result = false; 
	         }
	    }
	    return result;    
	}
	
	// Validation of PortInterface
	private boolean CheckInterface_PortInterface(String interfaceStereotypeName, RPClass portInterface)
	{
		// Only operations and attributes carrying a new-term stereotype are examined. The two
		// tests below are independent, so an element can both be sent to the client-server checks
		// and be reported as a data prototype.
		boolean result = true;
		if (portInterface != null)
		{	 		
			 List<RPModelElement> listNested = portInterface.getNestedElements().toList();
		     Integer NumNested = new Integer(listNested.size());
		     
			 for (int counter = 0; counter < NumNested.intValue(); counter++)
			 {    	              	                                                                                           	                                               
			 	RPModelElement currElm = listNested.get(counter);				 	
			 	// Only operations and attributes with a new-term stereotype are examined; other
			 	// nested elements are ignored here.
			 	if (((currElm instanceof RPOperation) || (currElm instanceof RPAttribute)) && (currElm.getNewTermStereotype() != null))
			 	{
			 		IRPStereotype stereotype = currElm.getNewTermStereotype();
			 		String stereotypeName = stereotype.getName();			 		
					 	if ((currElm instanceof RPOperation) && (stereotypeName.equalsIgnoreCase(AutosarChecksGenStr.AROperationPrototypeStypeName) == true))
					 	{
					 		result = CheckInterface_ClientServerOperation((RPOperation)currElm) && result; // send to check "ClientServerOperation"
					 	}
				 		// a data prototype is not allowed in a port interface
						if (this.utils.isInGeneralizations(stereotype, "DataPrototype"))
						{
							String message = AutosarChecksGenStr.IF6;
							message = message.replace("<Interface-type>", interfaceStereotypeName);
							message = message.replace("<Interface-name>", portInterface.getName());
							message = message.replace("<Data-Element-Prototype>", stereotypeName);
							message = message.replace("<data-element-prototype-name>", currElm.getName());
						 	// The failure is attached to the interface rather than to the nested
						 	// element, whose name appears only inside the message.
						 	AddFailedElement(portInterface, myApp, message);
						 	result = false; 
						}
			 		
			 	}
			 }
		}
		return result;
	}
	
	
	// Validation of 'DataElementPrototype'	
	private boolean CheckInterface_DataElementPrototype(String elementStereotypeName, RPAttribute dataElement)
	{			

	    // Only a missing type is checked unconditionally. With the AUTOSAR_4 profile present, an
	    // "int" type (any case) or a type whose stereotype does not derive from AutosarDataType is
	    // also reported, through IF4. The attribute must be non-null, since it is read without a
	    // check.
	    boolean result = true;
	    IRPClassifier dataElementType = dataElement.getType();  
	                
	    if (dataElementType == null)
	    {
	     	String message = AutosarChecksGenStr.IF3;
	     	message = message.replace("<data-Element-type>", elementStereotypeName);
	     	message = message.replace("<data-Element-name>", dataElement.getName());
	     	AddFailedElement(dataElement, myApp, message);
	     	result = false;
	    }
	    else
	    {  
	        if (AutosarCheck.ProfileExists(myApp.activeProject(), "AUTOSAR_4") != null)
	        {
	            if (dataElementType.getName().equalsIgnoreCase("int") == true)
	            {
	                String message = AutosarChecksGenStr.IF4;
	                message = message.replace("<data-Element-type>", elementStereotypeName);
	                message = message.replace("<data-Element-name>", dataElement.getName());
	                message = message.replace("<data-Element-stereotype>", "int");
	                message = message.replace("<list-of-legal-data-types>", AutosarChecksGenStr.ARListOfLegalDataTypes);
	                AddFailedElement(dataElement, myApp, message);
	                result = false;                 
	            }
	            else
	            {
					// A type without a new-term stereotype is reported under its own name.
					IRPStereotype stereotype = dataElementType.getNewTermStereotype();
					String stereotypeName = (stereotype != null) ? stereotype.getName() : dataElementType.getName();
				 	if (this.utils.isInGeneralizations(stereotype,"AutosarDataType") == false)
					{		 		
				 		String message = AutosarChecksGenStr.IF4;
		                message = message.replace("<data-Element-type>", elementStereotypeName);
		                message = message.replace("<data-Element-name>", dataElement.getName());
		                message = message.replace("<data-Element-stereotype>", stereotypeName);
		                message = message.replace("<list-of-legal-data-types>", AutosarChecksGenStr.ARListOfLegalDataTypes);
		                AddFailedElement(dataElement, myApp, message);
		             	result = false;       
					}	             
	            }
	        }
	    }
	    return result;
	}
	
	
	 // Validation of 'DataInterface'  
	 //Note: also check 'DataElement' included in 'DataInterface'

	private boolean CheckInterface_DataInterface(String interfaceStereoypeName, RPClass dataInterface)
	{
		// Only attributes with a new-term stereotype are considered. Those deriving from
		// DataPrototype are checked as data elements. An attribute whose stereotype name equals
		// the operation-prototype name is reported through IF2, which is attached to the
		// interface. Operations and other nested elements are not examined.
		boolean result = true;
		if (dataInterface != null)
		{	 		
			 List<RPModelElement> listNested = dataInterface.getNestedElements().toList();
		     Integer NumNested = new Integer(listNested.size());
		     
			 for (int counter = 0; counter < NumNested.intValue(); counter++)
			 {    	              	                                                                                           	                                               
			 	RPModelElement currElm = listNested.get(counter);				 	
			 	if ((currElm instanceof RPAttribute) && (currElm.getNewTermStereotype() != null))											 	
				{
					IRPStereotype stereotype = currElm.getNewTermStereotype();
					String stereotypeName = stereotype.getName();
					if (this.utils.isInGeneralizations(stereotype, "DataPrototype"))
					{
					 	// The call precedes && result so later attributes are still checked after
					 	// a failure.
					 	result = CheckInterface_DataElementPrototype(stereotypeName, (RPAttribute)currElm) && result;  // send to check "DataElement"
					}
					if (stereotypeName.equalsIgnoreCase(AutosarChecksGenStr.AROperationPrototypeStypeName) == true) 
					{
					 	String message = AutosarChecksGenStr.IF2;
					 	message = message.replace("<Interface-type>", interfaceStereoypeName);
						message = message.replace("<Interface-name>", dataInterface.getName());
						message = message.replace("<Operation-Prototype>", AutosarChecksGenStr.AROperationPrototypeStypeName);
						message = message.replace("<operation-prototype-name>", currElm.getName());
					 	AddFailedElement(dataInterface, myApp, message);
					 	result = false; 
					}										 						
				}
			 }
		}
		return result;
	}
	
	 // Examines if the element is valid:
	public boolean CheckElement(IRPModelElement element)
	{	
		// The stereotype is resolved before the enable and ignore gates, but it is only used
		// inside them. Disabled checks, ignored elements, elements without a type stereotype, and
		// non-class elements all return true. DataInterface is tested before PortInterface, so a
		// stereotype that derives from both gets only the data-interface rules.
		boolean result = true;		
		IRPStereotype stereotype = RoleBasedUtils.findTypeAndRoleFromElement(element).getTypeStereotype();		            
		if (ShouldPerformCheck() && !ShouldBeIgnored(element))
		{
			if (stereotype != null)
	      	{		
			    if (element instanceof RPClass)
				{       
			        if (this.utils.isInGeneralizations(stereotype, "DataInterface"))		 
				    {
				 		result = CheckInterface_DataInterface(stereotype.getName(), (RPClass)element); // send to checking 'DataInterface'
				    }
				    else if (this.utils.isInGeneralizations(stereotype, "PortInterface")) 
				    {
				        // Under AUTOSAR_3, only stereotypes named SenderReceiverInterface or
				        // ClientServerInterface (any case) are checked; any other port interface
				        // passes with result still true. Sender-receiver interfaces are validated
				        // with the data-interface rules.
				        if (AutosarCheck.ProfileExists(myApp.activeProject(), "AUTOSAR_3") != null)
				        {
				            if (stereotype.getName().equalsIgnoreCase("SenderReceiverInterface"))
				            {
				                result = CheckInterface_DataInterface(stereotype.getName(), (RPClass)element); // send to checking 'DataInterface'
				            }
				            else if(stereotype.getName().equalsIgnoreCase("ClientServerInterface"))
				            {
							 	result = CheckInterface_PortInterface(stereotype.getName(), (RPClass)element); // send to checking 'PortInterface'								    
				            }
				        }
				        else
				        {
					        // Without the AUTOSAR_3 profile, every port-interface stereotype goes
					        // to the client-server rules, whatever its name.
					        result = CheckInterface_PortInterface(stereotype.getName(), (RPClass)element); // send to checking 'PortInterface'
				        }					 			
				 	}						
				}	
			    return result;
			}
		}
	    return true;
	}
	
	public String getName()
	{
		return "Interface Check";        
	}
}
