/*
 * Registers a set of AUTOSAR model checks with the application's external check registry at plugin
 * start and disconnects them at cleanup. On each pre-check run it clears their failure lists and
 * caches, then checks the active project. The project is checked only if its type stereotype
 * mentions AUTOSAR or BMT and the AUTOSAR profile is present. Each AUTOSAR user package is then
 * walked depth-first, and the element checks run on every directly owned element. The static
 * stopRecursion flag lets an element's checks suppress descent into that element's children.
 * RhpPluginInit must run before RhpPluginPreChecks, because the check fields are used without null
 * tests.
 */
package com.torlavex.rhapsody.autosar.checks;

import com.ibm.rational.rhapsody.autosar.rolebased.RoleBasedUtils;
import com.torlavex.rhapsody.core.IRPApplication;
import com.torlavex.rhapsody.core.IRPCollection;
import com.torlavex.rhapsody.core.IRPExternalCheckRegistry;
import com.torlavex.rhapsody.core.IRPModelElement;
import com.torlavex.rhapsody.core.IRPProject;
import com.torlavex.rhapsody.core.IRPStereotype;
import com.torlavex.rhapsody.core.RPModelElement;
import com.torlavex.rhapsody.core.RPUserPlugin;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class AutosarChecksManager extends RPUserPlugin
{
	/**
	 * Set once in RhpPluginInit; RhpPluginPreChecks reads the active project from it.
	 */
	IRPApplication myApp = null;		

	/**
	 * This class only reads this flag and resets it to false. When it is true after an element's
	 * checks, that element's nested elements are not visited.
	 */
	public static boolean stopRecursion = false;
	AutosarCheckMultiplicity myAutosarMultiplicityCheck = null;
	AutosarCheckAggregates myAutosarAggregatesCheck = null;
	AutosarCheckDependency myAutosarDependencyCheck = null;
	AutosarCheckRoles myAutosarRolesCheck = null;
	AutosarCheckTypes myAutosarTypesCheck = null;
	AutosarCheckNameLength myAutosarNameLengthCheck = null;
	AutosarCheckBlueprint myAutosarBlueprintCheck = null;
	AutosarCheckPortPrototype myAutosarPortPrototypeCheck = null;
	AutosarCheckInterface myAutosarInterfaceCheck = null;
	AutosarCheckDataType myAutosarDataTypeCheck = null;
	AutosarCheckSoftwareComponent myAutosarSoftwareComponentCheck = null;
	AutosarCheckInternalBehavior myAutosarInternalBehaviorCheck = null;
	AutosarCheckConnector myAutosarConnectorCheck = null;
	AutosarCheckAllowedTerms myAutosarAllowedTermsCheck = null;

	public void RhpPluginInit( IRPApplication nativeRpApp )
	{
		myApp = nativeRpApp;
		AutosarChecksGenStr.initARVersionRelatedStrings(myApp);

		// register checks
		IRPExternalCheckRegistry externalCheckerRegistry = myApp.getExternalCheckerRegistry();

		// create check classes
		myAutosarMultiplicityCheck = new AutosarCheckMultiplicity( externalCheckerRegistry, nativeRpApp );
		myAutosarAggregatesCheck = new AutosarCheckAggregates( externalCheckerRegistry, nativeRpApp );
		myAutosarDependencyCheck = new AutosarCheckDependency( externalCheckerRegistry, nativeRpApp );
		myAutosarRolesCheck = new AutosarCheckRoles( externalCheckerRegistry, nativeRpApp );
		myAutosarTypesCheck = new AutosarCheckTypes( externalCheckerRegistry, nativeRpApp );
		myAutosarNameLengthCheck = new AutosarCheckNameLength( externalCheckerRegistry, nativeRpApp );
		myAutosarBlueprintCheck = new AutosarCheckBlueprint( externalCheckerRegistry, nativeRpApp );
		myAutosarPortPrototypeCheck = new AutosarCheckPortPrototype( externalCheckerRegistry, nativeRpApp );
		myAutosarInterfaceCheck = new AutosarCheckInterface(externalCheckerRegistry, nativeRpApp);
		myAutosarDataTypeCheck = new AutosarCheckDataType(externalCheckerRegistry, nativeRpApp);
		myAutosarSoftwareComponentCheck = new AutosarCheckSoftwareComponent(externalCheckerRegistry, nativeRpApp);
		myAutosarInternalBehaviorCheck = new AutosarCheckInternalBehavior(externalCheckerRegistry, nativeRpApp);
		myAutosarConnectorCheck = new AutosarCheckConnector(externalCheckerRegistry, nativeRpApp);
		myAutosarAllowedTermsCheck = new AutosarCheckAllowedTerms(externalCheckerRegistry, nativeRpApp);
		
		//check if to print check comment to output window
		String doLog = "";
		// If there is no active project or the property lookup throws, doLog stays empty and
		// logging stays off. Only the exact, case-sensitive value "True" turns it on, and nothing
		// here turns it back off.
		try {
			doLog = myApp.activeProject().getPropertyValue("General.Model.PrintChecksCommentsToOutputWindow");
		} catch (Exception e) {
		}
		if(doLog.equals("True")){
			AutosarCheck.writeLog = true;
		}
	}

	/**
	 * The null tests let this run even when init never ran, and nulling each field makes a second
	 * call do nothing; it always reports true.
	 */
	public boolean RhpPluginCleanup()
	{
		if( myAutosarMultiplicityCheck != null )
		{
			myAutosarMultiplicityCheck.disconnect();
			myAutosarMultiplicityCheck = null;
		}
		
		if( myAutosarAggregatesCheck != null )
		{
			myAutosarAggregatesCheck.disconnect();
			myAutosarAggregatesCheck = null;
		}
		
		if( myAutosarDependencyCheck != null )
		{
			myAutosarDependencyCheck.disconnect();
			myAutosarDependencyCheck = null;
		} 
		
		if( myAutosarRolesCheck != null )
		{
			myAutosarRolesCheck.disconnect();
			myAutosarRolesCheck = null;
		} 
		
		if( myAutosarTypesCheck != null )
		{
			myAutosarTypesCheck.disconnect();
			myAutosarTypesCheck = null;
		} 
		
		if( myAutosarNameLengthCheck != null )
		{
			myAutosarNameLengthCheck.disconnect();
			myAutosarNameLengthCheck = null;
		}
		
		if( myAutosarBlueprintCheck != null )
		{
			myAutosarBlueprintCheck.disconnect();
			myAutosarBlueprintCheck = null;
		}
		
		if( myAutosarPortPrototypeCheck != null )
		{
			myAutosarPortPrototypeCheck.disconnect();
			myAutosarPortPrototypeCheck = null;
		}
		
		if( myAutosarInterfaceCheck != null )
		{
			myAutosarInterfaceCheck.disconnect();
			myAutosarInterfaceCheck = null;
		}
		
		if( myAutosarDataTypeCheck != null )
		{
			myAutosarDataTypeCheck.disconnect();
			myAutosarDataTypeCheck = null;
		}
		
		if( myAutosarSoftwareComponentCheck != null )
		{
			myAutosarSoftwareComponentCheck.disconnect();
			myAutosarSoftwareComponentCheck = null;
		}
		
		if( myAutosarInternalBehaviorCheck != null )
		{
			myAutosarInternalBehaviorCheck.disconnect();
			myAutosarInternalBehaviorCheck = null;
		}
		
		if( myAutosarConnectorCheck != null )
		{
			myAutosarConnectorCheck.disconnect();
			myAutosarConnectorCheck = null;
		}
		
		if( myAutosarAllowedTermsCheck != null )
		{
			myAutosarAllowedTermsCheck.disconnect();
			myAutosarAllowedTermsCheck = null;
		}
		return true;
	}

	/**
	 * No field is null-tested here, so this needs RhpPluginInit to have run and cleanup not yet to
	 * have run; otherwise a NullPointerException is thrown.
	 */
	protected void ClearFailedElementsLists()
	{
		myAutosarMultiplicityCheck.ClearListsAndCaches();
		myAutosarAggregatesCheck.ClearListsAndCaches();
		myAutosarDependencyCheck.ClearListsAndCaches();
		myAutosarRolesCheck.ClearListsAndCaches();
		myAutosarTypesCheck.ClearListsAndCaches();		
		myAutosarNameLengthCheck.ClearListsAndCaches();
		myAutosarBlueprintCheck.ClearListsAndCaches();
		myAutosarPortPrototypeCheck.ClearListsAndCaches();
		myAutosarInterfaceCheck.ClearListsAndCaches();
		myAutosarDataTypeCheck.ClearListsAndCaches();
		myAutosarSoftwareComponentCheck.ClearListsAndCaches();
		myAutosarInternalBehaviorCheck.ClearListsAndCaches();
		myAutosarConnectorCheck.ClearListsAndCaches();
		myAutosarAllowedTermsCheck.ClearListsAndCaches();
	}

	
	/**
	 * Returns true for a null element. That happens when topLevelMap has no entry for the element
	 * being checked.
	 */
	private boolean checkNested(RPModelElement element, int nDepth, Map<RPModelElement,RPModelElement> topLevelMap)
	{
		boolean retVal = true;
		// Only direct children are checked here; each child recurses on its own
		if (element != null)
		{
			IRPCollection subelements = element.getNestedElements();
			int elemCount = subelements.getCount();
			Object objNestedElement;
			// Collection items are 1-based, so the loop runs from 1 through the count inclusive.
			for( int i = 1; i <= elemCount; ++i )
			{
				objNestedElement = subelements.getItem( i );
				// Skips the element itself if the collection returns it, so an element never
				// recurses into itself.
				if(!(objNestedElement.equals(element)))
				{
					if( objNestedElement instanceof IRPModelElement )
					{
						IRPModelElement subelement = (IRPModelElement)objNestedElement;
						// Only items whose owner is this element are descended into, so an item
						// reachable from two places is checked once, through its owner.
						if (subelement.getOwner().equals(element))
						{
							if (!CheckElementRecursive( subelement, nDepth + 1, topLevelMap ))
								retVal = false;
						}
					}
				}
			}
		}
		return retVal;
	}
	
	/**
	 * Runs the element checks on one element, then recurses into its owned children and into the
	 * children of its TopLevel entry, at depth nDepth + 1.
	 */
	protected boolean CheckElementRecursive( IRPModelElement element, int nDepth, Map<RPModelElement,RPModelElement> topLevelMap )
	{
		// Here check the element
		// ----------------------
		boolean retVal = true;
		
		// Each check is called even after an earlier one has failed, so every check can record its
		// own failures for the same element.
		if (!myAutosarMultiplicityCheck.doCheckElement(element, nDepth)){
			retVal = false;
		}
		
		if (!myAutosarAggregatesCheck.doCheckElement(element, nDepth)){
			retVal = false;
		}
		
		if (!myAutosarDependencyCheck.doCheckElement(element, nDepth)){
			retVal = false;
		}
		
		if (!myAutosarRolesCheck.doCheckElement(element, nDepth)){
			retVal = false;
		}
		
		if (!myAutosarTypesCheck.doCheckElement(element, nDepth)){
			retVal = false;
		}
		
		if (!myAutosarNameLengthCheck.doCheckElement(element, nDepth)){
			retVal = false;
		}
		
		if (!myAutosarBlueprintCheck.doCheckElement(element, nDepth)){
			retVal = false;
		}
		
		if (!myAutosarPortPrototypeCheck.doCheckElement(element, nDepth)){
			retVal = false;
		}
		
		if (!myAutosarInterfaceCheck.doCheckElement(element, nDepth)){
			retVal = false;
		}
		
		if (!myAutosarInternalBehaviorCheck.doCheckElement(element, nDepth)){
			retVal = false;
		}
		
		if (!myAutosarConnectorCheck.doCheckElement(element, nDepth)){
			retVal = false;
		}
		
		if (!myAutosarAllowedTermsCheck.doCheckElement(element, nDepth)){
			retVal = false;
		}
		
		//This is generating a map of top level objects and where they reside.  
		//This will be done once, at the start of the recursion.
		if (topLevelMap == null){
			topLevelMap = new HashMap<RPModelElement,RPModelElement>();
		    IRPCollection subelements1 = element.getNestedElementsRecursive();
		    int elemCount1 = subelements1.getCount();
		    for (int i = 1; i <= elemCount1; ++i) { 
		         // Every recursively nested item is cast to RPModelElement, so a non-matching item
		         // would throw ClassCastException.
		         RPModelElement objNestedElement = (RPModelElement) subelements1.getItem(i);
		         if (objNestedElement.getName().equals("TopLevel"))
		        	 topLevelMap.put((RPModelElement) objNestedElement.getOwner(), objNestedElement);
		    }    
		}

		//Make sure it didn't exit the CheckElement above.
		if (!stopRecursion){
			boolean tmpVal1 = checkNested((RPModelElement) element, nDepth, topLevelMap);
			// Example: if package P owns an element T named TopLevel, the map holds P→T. When P is
			// checked, T's direct children are checked here as well, at depth 1. Elements without
			// an entry get null, and the call yields true.
			boolean tmpVal2 = checkNested(topLevelMap.get(element), nDepth, topLevelMap);
				
			// Both nested walks have already run before being combined, so a failure in the first
			// does not skip the second.
			retVal = retVal && tmpVal1 && tmpVal2;
		}
		
		// Reset after the children are done, so a stop raised for this element does not suppress
		// the walk of its siblings.
		stopRecursion = false;
		
		return retVal;
	}

	/**
	 * Returns true, so the pre-check passes, when the element is not a project, lacks an AUTOSAR
	 * or BMT type stereotype, or has no AUTOSAR profile.
	 */
	protected boolean CheckProject( IRPModelElement ElementToCheck )
	{
		boolean retVal = true;
		if( ElementToCheck instanceof IRPProject)
		{
			IRPProject project = (IRPProject)ElementToCheck;
			
			String strStypeProj = "";
			try {
				IRPStereotype stypeProj = RoleBasedUtils.findTypeAndRoleFromElement(project).getTypeStereotype();
				if (stypeProj != null)
					strStypeProj = stypeProj.getName();
			} catch (Exception e) {
				// Any failure to resolve the type stereotype counts as no stereotype, so the
				// project is skipped rather than failing.
				strStypeProj = "";
			}
			
			// The match is a case-insensitive substring test; for example, a stereotype named
			// "Autosar_Project" passes.
			if( !strStypeProj.toUpperCase().contains("AUTOSAR") && !strStypeProj.toUpperCase().contains("BMT") )
				return retVal;
			
			// many checks use the profile. make sure it is loaded
			if( AutosarCheck.ProfileExists( project, "AUTOSAR" ) == null )
				return retVal;
			// The profile is handed to RoleBasedUtils before any element check runs.
			RoleBasedUtils.setMyProfile(AutosarCheck._myProfile);
			
			// Computed once per pre-check run, before the package walk starts.
			myAutosarAllowedTermsCheck.CalculateallowedNewTerms(project);

			// iterate through user packages and check them
			Iterator<?> iterProjElement = project.getNestedElements().toList().iterator();
			while(iterProjElement.hasNext())
			{
				Object objProjElement = iterProjElement.next();
				if(!(objProjElement instanceof IRPModelElement))
					continue;

				IRPModelElement element = (IRPModelElement)objProjElement;
				// Check only Autosar User defined packages
				if(!AutosarCheck.IsAutosarUserPackage(element))
					continue;

				// Each package starts at depth 0 with a null map, so each package builds its own
				// TopLevel map.
				boolean currVal = this.CheckElementRecursive( element, 0, null );
				// currVal is computed before the && is evaluated, so a failing package does not
				// stop later packages from being checked.
				retVal = retVal && currVal;
			}
		}

		return retVal;
	}

	/**
	 * Called once per check run: stale results from the previous run are cleared before the
	 * project is checked again.
	 */
	public boolean RhpPluginPreChecks()
	{
		ClearFailedElementsLists();
		return this.CheckProject( myApp.activeProject() );
	}

	/**
	 * Menu, trigger and final-cleanup callbacks have no behaviour in this plugin.
	 */
	public void RhpPluginInvokeItem() {}

	public void OnMenuItemSelect( String menuItem ) { }
	public void OnTrigger( String trigger ) { }

	public void RhpPluginFinalCleanup() { }
}
