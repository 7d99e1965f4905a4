/*
 * Checks that every element nested in a model element is of a kind that the element's type
 * stereotype permits. CheckElement gets the permitted names from GetAggregates. It builds a sorted
 * lowercase list from the stereotype's Aggregates property, adds types mapped from role
 * stereotypes and backward-compatible extra entries, and caches the list per type metaclass.
 * checkSubElements then looks up each nested element's stereotype name, or its metaclass when it
 * has none, by binary search and records a failure for each one not found. Instances also have
 * their class or contract examined, either as extra nested elements or by a recursive check.
 */
package com.torlavex.rhapsody.autosar.checks;

import com.ibm.rational.rhapsody.autosar.rolebased.RoleBasedUtils;
import com.torlavex.rhapsody.core.IRPApplication;
import com.torlavex.rhapsody.core.IRPClass;
import com.torlavex.rhapsody.core.IRPExternalCheckRegistry;
import com.torlavex.rhapsody.core.IRPInstance;
import com.torlavex.rhapsody.core.IRPModelElement;
import com.torlavex.rhapsody.core.IRPPort;
import com.torlavex.rhapsody.core.IRPStereotype;
import com.torlavex.rhapsody.core.RPInstance;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Verifies aggregation of model elements
 * 
 */
public class AutosarCheckAggregates extends AutosarCheck {
	/**
	 * Maps a type metaclass name to its sorted lowercase allowed names; null results are cached
	 * too.
	 */
	Map<String, String[]> cachedAggregates;
	  public AutosarCheckAggregates(IRPExternalCheckRegistry externalCheckerRegistry,IRPApplication pApp) {
		super(externalCheckerRegistry, pApp);
		checkProp="CG.Configuration.AutosarIllegalAggregationCheckSeverity";
		checkPropName="CG::Configuration::AutosarIllegalAggregationCheckSeverity";
		checkType=AutosarCheck.checksEnum.AggregatesCheck;
		cachedAggregates = null;
	}
	@Override
	protected String getCheckName() {
		return "Autosar Aggregation Check";
	}

	
	private boolean checkSubElements(Iterator<?> iterElements, String[] aggregates, IRPModelElement containingElement)
	{
		// Keeps going after a failure so that each offending element is recorded, and returns
		// false if any failed.
		boolean result = true;
		while (iterElements.hasNext())
		{
			Object obj = iterElements.next();
			if ( !(obj instanceof IRPModelElement) )
			{
				// Items that are not model elements are skipped.
				continue;
			}
			IRPModelElement nestedElement=(IRPModelElement)obj;
			IRPStereotype stereotype = RoleBasedUtils.findTypeAndRoleFromElement(nestedElement).getTypeStereotype();
			String metaClass = "";
			// Without a stereotype the metaclass is matched; with one the metaclass stays empty
			// and only names are compared.
			if (stereotype == null)
			{
				metaClass = nestedElement.getMetaClass();
			}
			if (!IsAllowed(aggregates, stereotype, metaClass))
			{
				String message = AutosarChecksGenStr.GL1;
				message = message.replace("<conatining-element>", containingElement.getName());
				if( stereotype == null )
					message = message.replace("<stereotype-name>", metaClass);
				else {
					message = message.replace("<stereotype-name>", stereotype.getName());
				}

				AddFailedElement(nestedElement, myApp, message);
				result = false;
			}
				
				
		}
		return result;
		
	}

	@Override
	public boolean CheckElement(IRPModelElement element) {
		// Skipped or ignored elements pass.
		if ( !ShouldPerformCheck() || ShouldBeIgnored(element))
			return true;
		
		boolean result = true;
		String[] aggregates = GetAggregates(element);

		// A missing stereotype, a missing property or an empty list means nothing is enforced and
		// the element passes.
		if( aggregates != null && aggregates.length > 0 )
		{
			ArrayList<?> nestedElements = new ArrayList<Object>();
			((ArrayList<Object>)nestedElements).addAll(element.getNestedElements().toList());
			//remove the class if it is also nested e.g. gateway port
			if(element instanceof RPInstance){
				// The index is decremented after a removal so the item shifted into this slot is
				// not skipped.
				for(int i=0;i<nestedElements.size();i++){
					if(nestedElements.get(i).equals(((IRPInstance)element).getOtherClass())){
						nestedElements.remove(i--);
					}
				}
			}
			Object o = null;
			IRPClass irpc = null;
			if(element instanceof RPInstance){
				o = ((IRPInstance)element).getOtherClass();
				if (element instanceof IRPPort){
					irpc = ((IRPPort)element).getContract();
				}
				// For a port with no class, its contract stands in.
				if (o == null && irpc != null){
					o = irpc;
				}
			}
			if(o != null && ((IRPInstance)element).isTypelessObject() != 0){
				nestedElements.remove(o);
			}
			Iterator<?> iterElements = nestedElements.iterator();
			result = checkSubElements(iterElements, aggregates, element);

			// Type(Class) of headless instance also gets checked
			if (element instanceof RPInstance && o != null && !o.equals(irpc))
			{
				// For a typeless instance, the class's children are checked against this element's
				// list and reported under its name. For a typed instance, the class is checked on
				// its own through recursion. A contract used in place of a class is not examined
				// again.
				iterElements= ((IRPModelElement)o).getNestedElements().toList().iterator();
				if (((IRPInstance)element).isTypelessObject() != 0){
					// The nested check comes first in the && so it always runs and records its
					// failures.
					result = checkSubElements(iterElements, aggregates, element) && result;
				} else {
					// Short-circuits: if the children already failed, the class is not checked.
					result = result && CheckElement((IRPModelElement)o);
				}
			}
		}
		return result;
	}

	protected String[] GetAggregates(IRPModelElement element){
		if(cachedAggregates == null)
			cachedAggregates=new HashMap<String, String[]>();
		// The cache key is the type metaclass, so the first result computed is reused for every
		// element with that metaclass.
		String elementMetaClass = RoleBasedUtils.findTypeMetaclassName(element);

		if(cachedAggregates.containsKey(elementMetaClass)){
			return cachedAggregates.get(elementMetaClass);
		}
		String[] result=null;
		IRPStereotype stereotype=RoleBasedUtils.findTypeAndRoleFromElement(element).getTypeStereotype();
		if(stereotype!=null)
		{
			String aggregates="";
			try{
				aggregates=stereotype.getPropertyValueExplicit("Model.Stereotype.Aggregates");
			}catch(Exception e){
				aggregates=null;
			}
			if(aggregates!=null)	{

				if(aggregates.trim().length()>0){
					// Names are comma-separated, with whitespace around commas dropped.
					String delim="\\s*,\\s*";
					String[] origAggr=aggregates.split(delim);
					for(int i=0;i<origAggr.length;i++){
						IRPModelElement currStereotype=null;
						if (_myProfile != null){
							currStereotype=_myProfile.findNestedElementRecursive(origAggr[i].trim(),"Stereotype");
							try{
								// For a role stereotype, the ARTypeAndRole mapping adds type
								// names. A line "<<ALL>>:X" adds X, and otherwise each line
								// starting with this element's metaclass adds the part after the
								// colon; e.g. metaclass "Port" and line "Port: P" append ",P". Any
								// exception here, including a stereotype that isn't found, is
								// caught and adds nothing.
								if(currStereotype.getPropertyValue("Model.Stereotype.IsRoleStereotype").equalsIgnoreCase("True")){
									try{
										String roleToType = currStereotype.getPropertyValue("Model.Stereotype.ARTypeAndRole");
										if ( roleToType.startsWith("<<ALL>>:") )
										{
											aggregates = aggregates + "," +  roleToType.split(":")[1].trim();
										}
										else
										{
											String[] severalTypes=roleToType.split("\n");
											for (int j = 0; j < severalTypes.length; j++)
											{
												String currTypeLine = severalTypes[j].trim();
												if (currTypeLine.startsWith(elementMetaClass))
												{
													aggregates = aggregates + "," + currTypeLine.split(":")[1].trim();
												}
											}
										}
									}catch(Exception e){

									}
								}
							}catch(Exception e){}

						}
					}
						String ghosts = null;
						try{
							// Names from CheckAR_bwcAggregates are appended as allowed too.
							ghosts=stereotype.getPropertyValueExplicit("Model.Stereotype.CheckAR_bwcAggregates");
						}catch(Exception e){}
						if (ghosts != null)
						{
							String[] ghostAggr=ghosts.split("\\s*,\\s*");
							for(int i=0;i<ghostAggr.length;++i)
							{
								if (aggregates.length() > 0)
								{
									aggregates += ",";
								}
								aggregates += ghostAggr[i];
							}
						}
					// Lowercased and sorted so that IsAllowed can use binary search.
					result=aggregates.toLowerCase().split("\\s*,\\s*");
					Arrays.sort(result);
				}else{
					// A blank property gives an empty array, which CheckElement treats as no
					// restriction.
					result=new String[0];
				}
			}
		}
		// Caching all aggregates for stereotype
		cachedAggregates.put(elementMetaClass, result);
		return result;
	}


	private boolean IsAllowed(String[] aggregates, IRPStereotype stereotype, String metaClass)
	{
		// Tries the stereotype name first, then the value of its Model.Stereotype.Name property,
		// both lowercased to match the list.
		int ndx = -1;
			if( stereotype == null)
			{
				ndx=Arrays.binarySearch(aggregates,metaClass.toLowerCase());
			}
			else
			{
				ndx=Arrays.binarySearch(aggregates, stereotype.getName().toLowerCase());
				if (ndx<0) {
					String stereotypeName="";
					try{
						stereotypeName=stereotype.getPropertyValue("Model.Stereotype.Name");
						ndx=Arrays.binarySearch(aggregates, stereotypeName.toLowerCase());
					}catch(Exception e){}

				}
			}
		return ndx >= 0;
	}
	@Override
	public void ClearListsAndCaches()
	{
		// Also clears the aggregate cache, so property changes take effect on the next run.
		_failedElements.empty();
		failedElemHash.clear();
		_failedComments.clear();
		if(cachedAggregates!=null)
			cachedAggregates.clear();
	}
	
	@Override
	public String getName()
	{
		return "This element cannot belong to its current owner";
	}

}
