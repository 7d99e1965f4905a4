/*
 * Keeps a list of references as element IDs only: both add methods store the ID the resource gives
 * each object, and get resolves the ID at a position back to an EObject through the resource,
 * giving null for a null ID.
 */
package com.ibm.rational.test.lt.models.demandload.impl;

import com.ibm.rational.test.lt.models.demandload.DemandLoadResourcePlugin;

import java.io.IOException;
import java.util.List;

import org.eclipse.emf.ecore.EObject;

public class DemandLoadVirtualReferenceEListImpl extends DemandLoadVirtualEListImpl
{
   
   private static final long serialVersionUID = -15345245432525L;


    public DemandLoadVirtualReferenceEListImpl( String listId,  DemandLoadResourceImpl resource )
    {              
        super( listId, resource );
    }
    
    public DemandLoadVirtualReferenceEListImpl( String listID, long resourceOffset, DemandLoadResourceImpl resource )
    {
        super( listID, resource );

        try
        {
            // Fills the inherited ID cache directly; if the read fails it stays null, so the first
            // getIdList call loads it from the resource by list ID when the list is paging.
            elementIdList = resource.readIdListAtOffset( resourceOffset );
        }
        catch (IOException e)
        {
            DemandLoadResourcePlugin
                    .getDefault()
                    .reportError(
                            "Exception reading IDList at given offset", 69, e); //$NON-NLS-1$
        }

    }
   

    public void add( int index, Object obj )
    {
        getIdList().add( index, resource.getId( (EObject) obj, true ) );        
    }
    
    
    public boolean add( Object obj )
    {
        return getIdList().add( resource.getId( (EObject) obj, true ) );                
    }
    
    
    public Object get( int index )
    {
        Object o = null;
        
        List<String> idList = getIdList();
        String elementId = idList.get( index );
        if( elementId != null )
            o = resource.getEObject( elementId );
         
        return o;
    }

}
