/*
 * Checks that stereotyped elements nested in a model element carry only roles the container
 * permits; for an instance, the elements nested in its class are checked too. CheckElement reads
 * the container's TypesRequiringRole property into a sorted lower-case array. checkSubElements
 * then tests each stereotyped child with RoleIsOk, passing the child's stereotype hierarchy when
 * that array exists, and reports failures with GL5. RoleIsOk parses the container's CheckAR_Roles
 * property, whose entries take the form type|role1, role2].
 */
package com.torlavex.rhapsody.autosar.checks;

import com.ibm.rational.rhapsody.autosar.rolebased.RoleBasedUtils;
import com.torlavex.rhapsody.core.IRPApplication;
import com.torlavex.rhapsody.core.IRPExternalCheckRegistry;
import com.torlavex.rhapsody.core.IRPGeneralization;
import com.torlavex.rhapsody.core.IRPInstance;
import com.torlavex.rhapsody.core.IRPModelElement;
import com.torlavex.rhapsody.core.IRPStereotype;
import com.torlavex.rhapsody.core.RPInstance;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class AutosarCheckRoles extends AutosarCheck
{
	private AutosarCheckUtils utils;
	/**
	 * Sets the role check's severity property names and check type 4. The utils object is used
	 * only to collect generalizations in getAllStereotypeHierarchyRequiringRole.
	 */
	public AutosarCheckRoles( IRPExternalCheckRegistry externalCheckerRegistry, IRPApplication pApp)
	{ 
		super( externalCheckerRegistry, pApp ); 
		utils = new AutosarCheckUtils(myApp);
		checkProp = "CG.Configuration.AutosarIllegalRoleCheckSeverity";
		checkPropName = "CG::Configuration::AutosarIllegalRoleCheckSeverity";
		checkType = 4;
	}

	@Override
	protected String getCheckName()
	{
		return "Autosar Roles Check";
	}

	/**
	 * A null array means no type needs a role, so RoleIsOk gets null. Otherwise only children
	 * whose stereotype hierarchy yields names are tested, and an empty hierarchy passes. Each
	 * failing child is reported on its own and makes the result false.
	 */
	public boolean checkSubElements(Iterator<?> iterElements, String[] typeRequireingRoles, IRPModelElement conatiningElement)
	{
		boolean result = true;

		while(iterElements.hasNext())
		{
			Object    obj           = iterElements.next();

			if (obj instanceof IRPModelElement)
			{
				IRPModelElement   nestedElement = (IRPModelElement)obj;
				IRPStereotype     stereotype    = null;

				stereotype = RoleBasedUtils.findTypeAndRoleFromElement(nestedElement).getTypeStereotype();

				if (stereotype != null)
				{
					boolean roleOk = true;
					if (typeRequireingRoles == null)	// no element required to have role, so we can only have sub elems without role stereos.
					{
						if (!RoleIsOk(conatiningElement, nestedElement, null)) 
						{
							roleOk = false;
						}
					}
					else //our containing element has a different role that require us to search in the list of roles
					{
						List<String> allStereotypeHierarchy = getAllStereotypeHierarchyRequiringRole(typeRequireingRoles, stereotype);
						if (allStereotypeHierarchy.size() != 0 && !RoleIsOk(conatiningElement, nestedElement, allStereotypeHierarchy)) 
						{
							roleOk = false;
						}
					}
					if (!roleOk)
					{
						result = false;
						String message = AutosarChecksGenStr.GL5;
						message = message.replace("<conatining-element>", conatiningElement.getName());
						message = message.replace("<nested-element-name>", nestedElement.getName());
						AddFailedElement(nestedElement, myApp, message);
					}
				}
			}
		} 
		return result;
	}

	public boolean CheckElement(IRPModelElement element)
	{
		if ( !ShouldPerformCheck() )
		{
			return true;
		}

		if (ShouldBeIgnored(element))
		{
			return true;
		}
		
		boolean result = true;
		// This is null when the element has no type stereotype or the property cannot be read, and
		// an empty array when the property is blank.
		String[] typeRequireingRoles = this.GetTypesRequiringRoles(element);
		//now we want to take element's nested elements, and those of its class in the case of instance
		Iterator<?> iterElements = element.getNestedElements().toList().iterator();
		result = checkSubElements(iterElements, typeRequireingRoles, element);
		
		if (element instanceof RPInstance)
		{
			// this is instance - need to check the the instance and it's type (if type is class)
			IRPModelElement classOfInstance = ((IRPInstance)element).getOtherClass();
			if (classOfInstance != null)
			{
				// The class's children are checked against the instance's own roles. Because of
				// the && short-circuit, this pass is skipped when the first already failed.
				iterElements = classOfInstance.getNestedElements().toList().iterator();
				result = result && checkSubElements(iterElements, typeRequireingRoles, element); 
			}
		}
		return result;
	}

	/**
	 * Example: the property value "A , b,C" becomes [a, b, c] after lower-casing, splitting on
	 * commas with any surrounding spaces, and sorting. The sort is what lets requireRole use a
	 * binary search.
	 */
	protected String[] GetTypesRequiringRoles(IRPModelElement element)
	{
		String[]  result    = null;
		IRPStereotype stereotype = RoleBasedUtils.findTypeAndRoleFromElement(element).getTypeStereotype();

		if (stereotype != null)
		{
			String  aggregates  = "";

			try
			{
				aggregates = stereotype.getPropertyValueExplicit("Model.Stereotype.TypesRequiringRole");
			}
			catch (Exception e)
			{
				aggregates = null;
			}
			if (aggregates != null)
			{
				if (aggregates.trim().length() > 0)
				{
					String delim = "\\s*,\\s*";

					result      = aggregates.toLowerCase().split(delim);
					Arrays.sort(result);
				}
				else
				{
					result = new String[0];
				}
			}
		}
		return(result);
	}
	
	//returns the matching entry if the stereotype requires a role, otherwise an empty string
	public String requireRole(String[] typeRequireingRoles, IRPStereotype stereotype)
	{
		String result;
		// The name is lower-cased to match the lower-cased array, and the array must be sorted for
		// binarySearch, as GetTypesRequiringRoles leaves it.
		int ndx = Arrays.binarySearch(typeRequireingRoles, stereotype.getName().toLowerCase());
		if (ndx >= 0)
		{
			result = typeRequireingRoles[ndx];
		}
		else
		{
			result = "";
		}
		return(result);
	}

	//gets stereotype and list of ALL stereotype names requiring role filter:
	public List<String> getAllStereotypeHierarchyRequiringRole(String[] typeRequireingRoles, IRPStereotype stereotype)
	{
		// If the stereotype itself requires a role, all of its generalizations from utils are
		// added. Each direct generalization, given as a stereotype or through a generalization's
		// base class, is then searched recursively, so the result can hold the same name more than
		// once.
		List<String> retList = new ArrayList<String>();
		String     currStereotypeRequire = "";
		
		currStereotypeRequire = requireRole(typeRequireingRoles, stereotype);
		List<Object> generalizations= stereotype.getGeneralizations().toList();
	    
	    if (currStereotypeRequire != "") 
	    {
	    	retList.addAll(utils.getAllGeneralizations(stereotype));
	    }
	    for (int i = 0; i<generalizations.size(); i++)
	    {
	    	Object rCurrGeneralization = generalizations.get(i);
	    	if (rCurrGeneralization instanceof IRPStereotype)
	    	{
	    		retList.addAll(getAllStereotypeHierarchyRequiringRole(typeRequireingRoles, (IRPStereotype)rCurrGeneralization));
	    	}
	    	else if (((IRPGeneralization)rCurrGeneralization).getBaseClass() instanceof IRPStereotype)
	    	{
	    		retList.addAll(getAllStereotypeHierarchyRequiringRole(typeRequireingRoles, (IRPStereotype)((IRPGeneralization)rCurrGeneralization).getBaseClass()));
	    	}
	    }

		return(retList);
	}

	/**
	 * Returns true when the container has no type stereotype or when any exception is thrown. With
	 * a name list, it returns false if no name occurs anywhere in the CheckAR_Roles text, ignoring
	 * case. It also returns false when the child has a stereotype starting with role_ that is
	 * missing from the parsed role list; every other case returns true.
	 */
	public boolean RoleIsOk(IRPModelElement containigElement, IRPModelElement containedElement, List<String> containedElementStereotypeNames)
	{
		try
		{
			String     rolesToCheck    = "";
			IRPStereotype stereotype = RoleBasedUtils.findTypeAndRoleFromElement(containigElement).getTypeStereotype();
			if (stereotype == null)
			{
				return true;
			}
			else
			{
				try
				{
					rolesToCheck    = stereotype.getPropertyValue("Model.Stereotype.CheckAR_Roles");
				}
				catch (Exception ex)
				{}
			}
			String     currTypeFound    = "";
			if (containedElementStereotypeNames != null)
			{
				int i = 0;
				for (; i < containedElementStereotypeNames.size(); i++)
				{
					if (rolesToCheck.toLowerCase().indexOf(containedElementStereotypeNames.get(i).toLowerCase()) != -1)
					{
						currTypeFound = containedElementStereotypeNames.get(i).toLowerCase();
						break;
					}
				}
				if (i >= containedElementStereotypeNames.size())
				{
					return false;
				}
			}
			List<String>  rolesSplitTrim = null;
			
			if (rolesToCheck.length() > 0)
			{
				// take the role list of the found type: "...type|role1, role2]..."
				rolesToCheck = rolesToCheck.substring(rolesToCheck.toLowerCase().indexOf(currTypeFound));
				rolesToCheck = rolesToCheck.substring(0, rolesToCheck.indexOf(']'));
				rolesToCheck = rolesToCheck.substring(rolesToCheck.indexOf('|') + 1);
				// Arrays.asList gives a fixed-size list that still allows set, which is used here
				// to trim each entry in place.
				rolesSplitTrim = Arrays.asList(rolesToCheck.split(","));
				for (int i = 0; i < rolesSplitTrim.size(); i++)
				{
					rolesSplitTrim.set( i,  rolesSplitTrim.get( i ).trim());
				}
			}
			int rolesFound = 0;
			List<Object> containedElStereotypes = containedElement.getStereotypes().toList();
			for (int i = 0; i< containedElStereotypes.size();i++)
			{
				if (containedElStereotypes.get(i) instanceof IRPModelElement)
				{
					String currStereotypeName = ((IRPModelElement)containedElStereotypes.get(i)).getName();
					// Stereotype names are compared with the trimmed entries case-sensitively,
					// unlike the type lookup above.
					if ((rolesSplitTrim!=null && rolesSplitTrim.contains(currStereotypeName)))
					{
						rolesFound++;
					}
					else if (currStereotypeName.startsWith("role_"))
					{
						return false;
					}
				}
			}
			if (rolesFound != 1)
			{
				return true;
			}
		}
		catch (Exception ex)
		{
			return true;
		}			
		return true;
	}

	@Override
	public String getName() 
	{
		return "This element cannot have this role stereotype applied to it";
	}
}
