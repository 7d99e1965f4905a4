package com.ibm.rhapsody.andyl;

import com.torlavex.rhapsody.core.IRPApplication;
import com.torlavex.rhapsody.core.IRPCollection;
import com.torlavex.rhapsody.core.IRPModelElement;
import com.torlavex.rhapsody.core.IRPProject;
import com.torlavex.rhapsody.core.IRPState;
import com.torlavex.rhapsody.core.IRPSwimlane;

import java.util.LinkedList;

/**
 * Automatically update the Performs relationships of the selected element
 * from the reference activities in the swimlanes that refer to it.
 */
public class UPDM_Performs
{       
	
	IRPApplication rpApp;
	IRPProject rpy;

    public UPDM_Performs(IRPApplication app)
    {
        rpApp = app;
        rpy = rpApp.activeProject();    
    }
    
    /**
     * Get the selected model element and rebuild its Performs dependencies
     */
    public void go()
    {
    	IRPModelElement elt = rpApp.getSelectedElement();	
    	if ( elt != null )
    		processNode( elt );	
    }
    
    /**
     * Replace the Performs dependencies of the element with one per
     * activity referenced in the swimlanes that refer to it
     * @param elt the element to update
     */
    private void processNode( IRPModelElement elt )
    {
    	// Get a list of all references (swimlanes among them)
    	IRPCollection refs = elt.getReferences();
    	
    	LinkedList<IRPState> allActivities = new LinkedList<IRPState>();
    	
    	for ( Object o :refs.toList())
    	{
    		IRPModelElement ref = (IRPModelElement)o;
    		// Swimlanes are recognized by their user-defined metaclass; all other references are
    		// ignored.
    		if ( ref.getUserDefinedMetaClass().equals("Swimlane"))
    		{
    			IRPSwimlane swim = (IRPSwimlane)ref;
    			gatherActivities( swim, allActivities );
    		}
    	}
    	
    	// Activities are gathered before deleting. With no referring swimlane, every Performs is
    	// removed and none is added back.
    	deleteAllPerforms( elt );
    	// Duplicates are kept, so an activity referenced in two swimlanes gets two Performs
    	// dependencies.
    	for (IRPState s : allActivities)
    	{
    		// A reference activity that points at no activity adds nothing.
    		IRPModelElement e = s.getReferenceToActivity();
    		if ( e != null )
    			RPBasicTools.addDependency( elt, e, "Performs" );
    	}
    }
    
    /**
     * Gather all Activities in a swimlane and append to the collection
     * @param swim the swimlane to search
     * @param col the list the reference activities are appended to
     */
    private void gatherActivities( IRPSwimlane swim, LinkedList<IRPState> col )
    {
    	for ( Object o : swim.getContents().toList() )
    	{
    		IRPModelElement e = (IRPModelElement) o;
    		// Matched on the built-in metaclass, unlike swimlanes and Performs, which use the
    		// user-defined one.
    		if ( e.getMetaClass().equals("ReferenceActivity"))
    			col.add((IRPState) e);
    	}
    }
    
    /**
     * Delete all performs elements
     * @param elt the element whose Performs dependencies are deleted
     */
    private void deleteAllPerforms( IRPModelElement elt )
    {
    	for ( Object o : elt.getDependencies().toList() )
    	{
    		IRPModelElement e = (IRPModelElement) o;
    		// Other dependencies of the element are left in place.
    		if ( e.getUserDefinedMetaClass().equals( "Performs" ) )
    			e.deleteFromProject();
    	}
    }
}
