/*
 * Checks each dependency owned by a model element against the aggregate information obtained for
 * the dependency's source, and reports the dependency when the target is not a permitted target.
 * CheckElement first applies the inherited enable and ignore gates. It then runs checkSubElements
 * over the element's own dependencies and, for an instance, over the nested elements of its class.
 * Both results are combined into one boolean. Failures are recorded through AddFailedElement with
 * the GL2 message, filled in with the containing element and the dependency name.
 */
package com.torlavex.rhapsody.autosar.checks;

import com.ibm.rational.rhapsody.autosar.rolebased.RoleBasedUtils;
import com.torlavex.rhapsody.core.IRPApplication;
import com.torlavex.rhapsody.core.IRPCollection;
import com.torlavex.rhapsody.core.IRPDependency;
import com.torlavex.rhapsody.core.IRPExternalCheckRegistry;
import com.torlavex.rhapsody.core.IRPInstance;
import com.torlavex.rhapsody.core.IRPModelElement;
import com.torlavex.rhapsody.core.IRPStereotype;
import com.torlavex.rhapsody.core.RPInstance;

import java.util.Iterator;

/**
 * <p>For each dependency -> check if the Target 
 * is NOT a permitted target for the source element </p>
 *
 */
public class AutosarCheckDependency extends AutosarCheck 
{
	
	public AutosarCheckDependency(IRPExternalCheckRegistry externalCheckerRegistry, IRPApplication pApp)
	{
		super(externalCheckerRegistry, pApp);
		// The same property is stored in a dot-separated form and a ::-separated form; both fields
		// are declared in the superclass chain, not here.
		checkProp = "CG.Configuration.AutosarIllegalDependencyCheckSeverity";
		checkPropName = "CG::Configuration::AutosarIllegalDependencyCheckSeverity";
		checkType = 3;		
	}
	
	protected String getCheckName()
	{
		return "Autosar Dependency Check";
	}
			
	/**
	 * Walks the iterator, skips anything that is not a dependency, and returns false if at least
	 * one dependency was reported. It does not stop at the first failure, so every dependency in
	 * the iterator is examined.
	 */
	private boolean checkSubElements(Iterator<?> iterNestedElements, IRPCollection colNestedElements, IRPModelElement containingElement)
	{
	    boolean result = true;
		while (iterNestedElements.hasNext())
		{							
			Object obj = iterNestedElements.next();
			if (obj instanceof IRPDependency)
			{
				IRPDependency dependency = (IRPDependency) obj;
				IRPModelElement source = dependency.getDependent();
                IRPModelElement target = dependency.getDependsOn();
                // Both ends are passed through GetImplicitObject before any stereotype lookup, so
                // the target stereotype and the aggregate info come from the substituted objects.
                source = GetImplicitObject(source);
                target = GetImplicitObject(target);
                IRPStereotype stereotypeDep = RoleBasedUtils.findTypeAndRoleFromElement(dependency).getTypeStereotype();
                IRPStereotype  stereotypeTarget = RoleBasedUtils.findTypeAndRoleFromElement(target).getTypeStereotype();
				// A dependency is skipped without being reported when either the dependency itself
				// or its target has no type stereotype.
				if ((stereotypeTarget != null) && (stereotypeDep != null)){        // we have to know the target of the dependency
                    
                    AggregateInfo[] referenceInfo = GetAggregatesInfo (source, true);    
                    if (referenceInfo != null)
                    {
                        // first pass without generalizations, second pass with them
                        boolean searchGeneralizations = false;                        
                        boolean stop = false;
                        
                        // At most two passes are made over the same aggregate array. Pass one
                        // calls IsOfType with searchGeneralizations false. If nothing is reported,
                        // the flag becomes true and pass two repeats the loop with it. After a
                        // failure, stop is already true and the flag is still false, so the loop
                        // ends without a second pass.
                        while (stop == false) 
                        {                            
                            for (int i = 0; (i < referenceInfo.length); i++)
                            {                        
                                if (referenceInfo[i].IsOfType(stereotypeDep, true,"",searchGeneralizations) == true)
                                {
                                    if (referenceInfo[i].IsOfType(stereotypeTarget, false,"",true) == false)
                                    {                           
                                        String message = AutosarChecksGenStr.GL2;
                                        message = message.replace("<conatining-element>", containingElement.getName());
                                        message = message.replace("<dependency-name>",dependency.getName());
                                        // At most one failure is recorded per dependency, because
                                        // the break and stop end both loops.
                                        AddFailedElement(dependency, myApp, message);
                                        result = false;
                                        stop = true;
                                        break;
                                    }
                                }
                               
                            }
                            if (searchGeneralizations == true) {
                                stop = true;
                            }
                            if (stop == false) {
                                searchGeneralizations = true;                            
                            }
                        } //while (stop == false)
                    } // is exist
				}
                
			}
		}
        return result;
	}
	
	// Examines if the element is valid:
	public boolean CheckElement(IRPModelElement element)
	{		     
	    if (ShouldPerformCheck() && !ShouldBeIgnored(element))
      	{            
	          boolean result = true;	    					
//		  check if the Target 
//		  is NOT a permitted target for the source element :
          IRPCollection colNestedElements = element.getDependencies(); 
          Iterator<?> iterNestedElements = colNestedElements.toList().iterator();  
          
          // The element's own dependency collection is passed along, but only the iterator drives
          // the check.
          result = checkSubElements(iterNestedElements,colNestedElements,element);
          
          if ((element instanceof RPInstance)) 
          {
        	IRPModelElement classOfInstance = ((IRPInstance)element).getOtherClass();
        	if (classOfInstance != null)
        	{
        		iterNestedElements = classOfInstance.getNestedElements().toList().iterator();
        		// The && short-circuits, so when the element's own dependencies already failed,
        		// the nested elements of the instance's class are not examined.
        		result = result && checkSubElements(iterNestedElements, colNestedElements, classOfInstance);   
        	}
          }     
          return result;
      	}
    return true; // check disabled or element ignored
	}
	
	public String getName()
	{
		return "The target of the dependency is not a permitted target for this element";        
	}
}
