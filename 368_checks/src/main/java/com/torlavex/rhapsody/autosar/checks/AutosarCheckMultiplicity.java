/*
 * Checks that the number of nested elements of each stereotype and role under a model element
 * stays within the limits held in the element's aggregate and reference info. CheckElement first
 * gathers the candidate children. These are the element's nested elements, plus the contents of
 * the TopLevel class for a package, minus dependencies on an attribute's or instance's own type.
 * Channel links that reference the element are added in place of the l_channel dependencies they
 * stand for. checkSubElements then counts each child against the first matching info entry,
 * retrying with generalizations when nothing matches exactly. It reports every out-of-range entry
 * through AddFailedElement.
 */
package com.torlavex.rhapsody.autosar.checks;

import com.ibm.rational.rhapsody.autosar.rolebased.RoleBasedUtils;
import com.torlavex.rhapsody.core.IRPApplication;
import com.torlavex.rhapsody.core.IRPClass;
import com.torlavex.rhapsody.core.IRPCollection;
import com.torlavex.rhapsody.core.IRPExternalCheckRegistry;
import com.torlavex.rhapsody.core.IRPInstance;
import com.torlavex.rhapsody.core.IRPModelElement;
import com.torlavex.rhapsody.core.IRPPort;
import com.torlavex.rhapsody.core.IRPStereotype;
import com.torlavex.rhapsody.core.RPAttribute;
import com.torlavex.rhapsody.core.RPDependency;
import com.torlavex.rhapsody.core.RPInstance;
import com.torlavex.rhapsody.core.RPLink;
import com.torlavex.rhapsody.core.RPModelElement;
import com.torlavex.rhapsody.core.RPPackage;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AutosarCheckMultiplicity extends AutosarCheck
{
	/**
	 * Sets the inherited fields: the severity property name in dotted and double-colon forms, and
	 * check type code 1.
	 */
	public AutosarCheckMultiplicity( IRPExternalCheckRegistry externalCheckerRegistry, IRPApplication pApp)
	{ 
		super( externalCheckerRegistry, pApp ); 
		checkProp = "CG.Configuration.AutosarIllegalMultiplicityCheckSeverity";
		checkPropName = "CG::Configuration::AutosarIllegalMultiplicityCheckSeverity";
		checkType = 1;
	}

	@Override
	protected String getCheckName()
	{
		return "Autosar Multiplicity Check";
	}

	/**
	 * Consumes the iterator, adding one to the count of a matching info entry for each role name
	 * of each child. It then reports every aggregate or reference entry whose count is out of
	 * range and returns false if any was. When both arrays are null, nothing is read and true is
	 * returned.
	 */
	private boolean checkSubElements(AggregateInfo[] aggregatesInfo, AggregateInfo[] referenceInfo, Iterator<?> iterNestedElements, IRPModelElement element)
	{
		boolean result = true;
		if ((aggregatesInfo != null) || (referenceInfo != null))
		{
        	while (iterNestedElements.hasNext())
			{
				Object obj = iterNestedElements.next();
				if (obj instanceof IRPModelElement)
				{
					IRPModelElement subelement = (IRPModelElement)obj;
					// get all role stereotypes of this subel, if any
					IRPCollection mayBeRoleStereotypes = subelement.getStereotypes();
					// Role names come from the applied stereotypes whose names contain role_ in
					// any letter case, so both role_X and ROLE_x are collected under their own
					// spelling.
					ArrayList<String> roleNames = new ArrayList<String>();
					for(int i = 1; i <= mayBeRoleStereotypes.getCount(); i++)
					{
						IRPModelElement mayBeRole = (IRPModelElement)mayBeRoleStereotypes.getItem(i);
						if(mayBeRole.getName().toLowerCase().contains("role_".toLowerCase()))
							roleNames.add(mayBeRole.getName());
					}

					// The role found by RoleBasedUtils is appended only when it is not already in
					// the list, so one role name is not counted twice for the same child.
					RoleBasedUtils.typeAndRoleStereotypes currElmTypeAndRole = RoleBasedUtils.findTypeAndRoleFromElement(subelement);
					IRPStereotype stereotype = currElmTypeAndRole.getTypeStereotype();
					if ((currElmTypeAndRole.getRoleStereotype() != null) && //if this element has role stereo
							(!roleNames.contains(currElmTypeAndRole.getRoleStereotype().getName()))) //and if this stereo isn't in our list already
					{
						roleNames.add(currElmTypeAndRole.getRoleStereotype().getName()); //add it to the list
					}
					
					// find the stereotype and check all of the aggregates info for a match
					if (stereotype != null)
					{
						// References and aggregates use separate arrays, so the child's kind
						// decides which limits apply; when that array is null the child is not
						// counted.
						boolean bIsRef = IsRef(subelement);
						AggregateInfo[] info;
						
						if(bIsRef)
							info = referenceInfo;
						else					
							info = aggregatesInfo;
						
						if (info != null)
						{
							boolean searchGeneralizations = false;
							boolean stop = false;
							
							// At most two passes run: the first with exact stereotype matching,
							// the second with generalizations, and the second only if the first
							// matched nothing. After the second pass the loop ends whether or not
							// a match was found, so an unmatched child adds to no count.
							while (!stop)
							{
								//first we look for exact match
								for (int currRole = 0; currRole < roleNames.size(); currRole++)
								{
									String currRoleStr = roleNames.get(currRole);
									for (int i = 0; i < info.length; i++)
									{
										// The break leaves only the inner loop, so each role name
										// adds to at most one entry, the first in array order that
										// accepts it.
										if (info[i].IsOfType(stereotype, bIsRef, currRoleStr, searchGeneralizations))
										{
											stop = true;
											info[i].AddCount(1);
											
											break;
										}
									}
								}
								// If we found no roles, then we'll look for an element with no role.
								if (roleNames.size() == 0)
								{
									// Children without any role are matched with an empty role
									// string.
									for (int i = 0; i < info.length; i++)
									{
										if (info[i].IsOfType(stereotype, bIsRef, "", searchGeneralizations))
										{
											stop = true;
											info[i].AddCount(1);
											
											break;
										}
									}
								}
								// Ends the loop after the generalization pass; without this an
								// unmatched child would loop forever.
								if (searchGeneralizations)
								{
									stop = true;
								}
								if (!stop)
								{
									//nothing found, then try again including generalizations
									searchGeneralizations = true;									
								}
							}
						}
					}
				}
			}
			// now see if there were problems with the element
			if (aggregatesInfo != null)
			{
				// CheckCount below zero is handled as too few and above zero as too many. Each
				// out-of-range entry yields exactly one message and makes the result false.
				for(int i = 0; i < aggregatesInfo.length; i++)
				{
					if (aggregatesInfo[i].CheckCount() != 0)	// not in range
					{
						if (aggregatesInfo[i].CheckCount() < 0)	// too few
						{
							// With no matches at all, the message states the required minimum. GL8
							// is used when the upper limit is -1, GL9 when lower equals upper, and
							// GL10 otherwise with both limits. When some children matched but
							// still too few, GL3 with the entry's type list is used instead.
							if (aggregatesInfo[i].GetCount() == 0)
							{
								String message;
								String lowerLimitStr;
								// A lower limit of 1 is spelled as one, but only GL8 and GL9 use
								// this text. For example, lower 1 and upper 1 give GL9 with one,
								// while lower 1 and upper 5 give GL10 with the digits 1 and 5.
								if (aggregatesInfo[i]._lower == 1)
								{
									lowerLimitStr = "one";
								}
								else
								{
									lowerLimitStr = Integer.toString(aggregatesInfo[i]._lower);
								}
								if (aggregatesInfo[i]._upper == -1)
								{
									message = AutosarChecksGenStr.GL8;
									message = message.replace("<element-name>", element.getName());
									message = message.replace("<lower-limit>", lowerLimitStr);
									message = message.replace("<role>", aggregatesInfo[i]._role);
									AddFailedElement(element, myApp, message);
								}
								else if (aggregatesInfo[i]._lower == aggregatesInfo[i]._upper)
								{
									message = AutosarChecksGenStr.GL9;
									message = message.replace("<element-name>", element.getName());
									message = message.replace("<lower-limit>", lowerLimitStr);
									message = message.replace("<role>", aggregatesInfo[i]._role);
									AddFailedElement(element, myApp, message);
								}
								else
								{
								    message = AutosarChecksGenStr.GL10;
								    message = message.replace("<element-name>", element.getName());
								    message = message.replace("<lower-limit>", Integer.toString(aggregatesInfo[i]._lower));
								    message = message.replace("<upper-limit>", Integer.toString(aggregatesInfo[i]._upper));
								    message = message.replace("<role>", aggregatesInfo[i]._role);
								    AddFailedElement(element, myApp, message);
								}
							}
							else
							{
							    String message = AutosarChecksGenStr.GL3;
							    message = message.replace("<element-name>", element.getName());
							    message = message.replace("<role>", aggregatesInfo[i]._role);
							    message = message.replace("<type-list>", aggregatesInfo[i].getTypeList());
							    AddFailedElement(element, myApp, message);
							}
						}
						else
						{
						    // A positive CheckCount means more children of this kind than allowed,
						    // reported with GL7 and the entry's type list.
						    String message = AutosarChecksGenStr.GL7;
						    message = message.replace("<element-name>", element.getName());
						    message = message.replace("<role>", aggregatesInfo[i]._role);
						    message = message.replace("<type-list>", aggregatesInfo[i].getTypeList());
						    AddFailedElement(element, myApp, message);
						}
						result = false;
					}
				}
			}
			// Reference entries are reported with the same message choice as aggregate entries.
			if (referenceInfo != null)
			{
				for(int i = 0; i < referenceInfo.length; i++)
				{
					// CheckTypeable is called on each reference entry with the element before its
					// count is read.
					referenceInfo[i].CheckTypeable(element);
					if (referenceInfo[i].CheckCount() != 0)	// not in range
					{
						if (referenceInfo[i].CheckCount() < 0)	// too few
						{
							if (referenceInfo[i].GetCount() == 0)
							{
								String message;
								String lowerLimitStr;
								if (referenceInfo[i]._lower == 1)
								{
									lowerLimitStr = "one";
								}
								else
								{
									lowerLimitStr = Integer.toString(referenceInfo[i]._lower);
								}
								if (referenceInfo[i]._upper == -1)
								{
									message = AutosarChecksGenStr.GL8;
									message = message.replace("<element-name>", element.getName());
									message = message.replace("<lower-limit>", lowerLimitStr);
									message = message.replace("<role>", referenceInfo[i]._role);
									AddFailedElement(element, myApp, message);
								}
								else if (referenceInfo[i]._lower == referenceInfo[i]._upper)
								{
									message = AutosarChecksGenStr.GL9;
									message = message.replace("<element-name>", element.getName());
									message = message.replace("<lower-limit>", lowerLimitStr);
									message = message.replace("<role>", referenceInfo[i]._role);
									AddFailedElement(element, myApp, message);
								}
								else
								{
								    message = AutosarChecksGenStr.GL10;
								    message = message.replace("<element-name>", element.getName());
								    message = message.replace("<lower-limit>", Integer.toString(referenceInfo[i]._lower));
								    message = message.replace("<upper-limit>", Integer.toString(referenceInfo[i]._upper));
								    message = message.replace("<role>", referenceInfo[i]._role);
								    AddFailedElement(element, myApp, message);
								}
							}
							else
							{
							    String message = AutosarChecksGenStr.GL3;
							    message = message.replace("<element-name>", element.getName());
							    message = message.replace("<role>", referenceInfo[i]._role);
							    message = message.replace("<type-list>", referenceInfo[i].getTypeList());
							    AddFailedElement(element, myApp, message);
							}
						}
						else
						{
						    String message = AutosarChecksGenStr.GL7;
						    message = message.replace("<element-name>", element.getName());
						    message = message.replace("<role>", referenceInfo[i]._role);
						    message = message.replace("<type-list>", referenceInfo[i].getTypeList());
						    AddFailedElement(element, myApp, message);
						}
						result = false;
					}
				}
			}
		}
		
		return result;
		
	}

	/**
	 * Returns true without checking when the check is disabled or the element is ignored.
	 * Otherwise it builds the list of children and returns what checkSubElements reports for it.
	 */
	public boolean CheckElement(IRPModelElement element)
	{
		if ( !ShouldPerformCheck())
		{
			return true;
		}

		if (ShouldBeIgnored(element))
		{
			return true;
		}
		
		boolean result = true;
		// Aggregate limits and reference limits are fetched separately; the boolean selects the
		// reference set.
		AggregateInfo[] aggregatesInfo = GetAggregatesInfo(element, false);
		AggregateInfo[] referenceInfo  = GetAggregatesInfo(element, true);
        IRPCollection colNestedElements = element.getNestedElements();
        ArrayList<RPModelElement> allElements = new ArrayList<RPModelElement>();
        
        // The children are copied into a mutable list because the branches below add and remove
        // entries.
        allElements.addAll(colNestedElements.toList());

        if (element instanceof RPPackage)
        {
        	// For a package, the nested elements of its TopLevel class are counted as the
        	// package's own children.
        	IRPModelElement topLevelCls = element.findNestedElement("TopLevel", "Class");
        	if (topLevelCls != null)
        		allElements.addAll(element.findNestedElement("TopLevel", "Class").getNestedElements().toList());
        }
        else if(element instanceof RPAttribute)
        {
        	// An attribute's dependency on its own type is not counted. The i-- after each removal
        	// keeps the index on the element that shifted into the freed slot.
        	IRPModelElement attrType = ((RPAttribute)element).getType();
        	// first remove all dependencies with the type of the element!
        	for(int i = 0; i < allElements.size(); i++)
        	{
        		RPModelElement currElem = allElements.get(i);
        		if (currElem instanceof RPDependency)
        		{
        			RPDependency currDep = (RPDependency)currElem;
        			if (currDep.getDependsOn().equals(attrType))
        			{
        				allElements.remove(i);
        				i--;
        			}
        		}
        	}
        }
        else if(element instanceof RPInstance)
        {
        	// this is instance - need to check the the instance and it's type (if type is class)
        	// instance and class are almost the same  - the instance can't get the real class nested elements
        	IRPModelElement classOfInstance = ((IRPInstance)element).getOtherClass();
        	// For a port, its contract is also treated as the element's type, so dependencies on
        	// the contract are dropped as well.
        	IRPClass irpc = null;
        	if (element instanceof IRPPort)
        		irpc = ((IRPPort)element).getContract();
        	
        	// first remove the class itself and all dependencies with the type of the element!
        	for(int i = 0; i < allElements.size(); i++)
        	{
        		RPModelElement currElem = allElements.get(i);
        		// The instance's class is removed if it appears among the children, along with
        		// dependencies on that class or on the port contract.
        		if (currElem.equals(classOfInstance))
        		{
        			allElements.remove(i);
        			i--;
        		}
        		else if ( currElem instanceof RPDependency )
        		{
        			RPDependency currDep = (RPDependency)currElem;
        			if (currDep.getDependsOn().equals(irpc) || currDep.getDependsOn().equals(classOfInstance))
        			{
        				allElements.remove(i);
        				i--;	
        			}
        		}
        	}
        	// Nothing is added when there is no class or when the class is the port's own
        	// contract. A typeless instance has its class's nested elements counted as its own
        	// children. A typed instance's class is checked by a separate recursive call.
        	if (classOfInstance != null)
        	{
        		if (!classOfInstance.equals(irpc))
        		{
        			if (((IRPInstance)element).isTypelessObject() != 0) // typeless instance: extract the nested elements of the Class
        			{
        				allElements.addAll(classOfInstance.getNestedElements().toList());
        			}
        			else // check recursively the class of the instance.
        			{
        				result = result && CheckElement( classOfInstance );
        			}
        		}
        	}
        }
        
    	// add the channel links that reference our element, dropping the l_channel dependencies to the linked physical channels
    	getChannelLinkElems(element, allElements);
        result = checkSubElements(aggregatesInfo, referenceInfo, allElements.iterator(), element);
            
		return result;
	}

	/**
	 * Scans every element that references the element, looking for channel links. For each link,
	 * the end opposite the element (both its instance and its port) is handed to
	 * dealWithPotentialPhysicalChannel. The element is tested as from-port, from-instance, to-port
	 * and then to-instance, and only the first case that holds is used.
	 */
	private void getChannelLinkElems(IRPModelElement element, List<RPModelElement> subElems)
	{
		List<RPModelElement> refList = element.getReferences().toList();
		for (int i = 0; i < refList.size(); i++)
		{
			RPModelElement currRef = refList.get(i);
			if(RoleBasedUtils.findTypeMetaclassName(currRef).equalsIgnoreCase("ChannelLink"))
			{
				RPLink currChLnk = (RPLink)currRef;
				if (element.equals(currChLnk.getFromPort())) //dealing with from port
				{
					dealWithPotentialPhysicalChannel((RPModelElement)currChLnk.getTo(), subElems, currRef);
					dealWithPotentialPhysicalChannel((RPModelElement)currChLnk.getToPort(), subElems, currRef);
				}
				else if (currChLnk.getFrom().equals(element)) //dealing with from instance
				{
					dealWithPotentialPhysicalChannel((RPModelElement)currChLnk.getTo(), subElems, currRef);
					dealWithPotentialPhysicalChannel((RPModelElement)currChLnk.getToPort(), subElems, currRef);
				}
				else if (element.equals(currChLnk.getToPort())) //dealing with to port
				{
					dealWithPotentialPhysicalChannel((RPModelElement)currChLnk.getFrom(), subElems, currRef);
					dealWithPotentialPhysicalChannel((RPModelElement)currChLnk.getFromPort(), subElems, currRef);
				}
				else if (currChLnk.getTo().equals(element)) //dealing with to instance
				{
					dealWithPotentialPhysicalChannel((RPModelElement)currChLnk.getFrom(), subElems, currRef);
					dealWithPotentialPhysicalChannel((RPModelElement)currChLnk.getFromPort(), subElems, currRef);
				}
			}
		}
	}

	/**
	 * When the given end is a physical channel, removes every l_channel dependency that points to
	 * it. For a typeless instance it also removes those pointing to the instance's class. It then
	 * appends the channel link, so the link is counted in place of those dependencies. A null end
	 * or any other metaclass leaves the list unchanged.
	 */
	private void dealWithPotentialPhysicalChannel(RPModelElement potentialPhysCh, List<RPModelElement> subElems, RPModelElement channelLinkElm)
	{
		if (potentialPhysCh != null && RoleBasedUtils.findTypeMetaclassName(potentialPhysCh).equalsIgnoreCase("PhysicalChannel"))
		{
			for (int j = 0; j < subElems.size(); j++) // removing the l_channel dependencies pointing to the physical channel
			{
				RPModelElement currSubElem = subElems.get(j);
				if (RoleBasedUtils.findTypeMetaclassName(currSubElem).equalsIgnoreCase("l_channel") && (currSubElem instanceof RPDependency))
				{
					if (((RPDependency)currSubElem).getDependsOn().equals(potentialPhysCh))
					{
						// Removal is by object, and the j-- keeps the scan on the element that
						// moved into index j.
						subElems.remove(currSubElem);
						j--;
					}
					else if (potentialPhysCh instanceof RPInstance && ((RPInstance)potentialPhysCh).isTypelessObject() != 0) // also check by class - just in case..
					{
						RPModelElement physChClass = (RPModelElement)((RPInstance)potentialPhysCh).getOtherClass();
						if (((RPDependency)currSubElem).getDependsOn().equals(physChClass))
						{
							subElems.remove(currSubElem);
							j--;
						}
					}
				}
			}
			subElems.add(channelLinkElm);
		}
	}

	/**
	 * Text shown for failures reported by this check.
	 */
	@Override
	public String getName() 
	{
		return "The number of elements of this kind is not permitted for the parent element";
	}
}
