package com.ibm.rational.testrt.util;

import com.ibm.rational.testrt.model.EObjectWithID;

import org.eclipse.emf.common.util.TreeIterator;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.EcoreUtil;

/**
 * Common utility methods for EMF
 **/
public class EMFUtil
{
    /**
     * Search a parent in the EMF
     * 
     * @param _obj an object (include in a EMF if it is a EObject)
     * @param parent_class the parent class we are looking for
     * @return the closest e parent container for an object which class
     *         implements the <code>parent_class</code>
     */
    public static <T> T getParent(Object _obj, Class<T> parent_class)
    {
        // The search starts with the object itself, so it is returned if it matches. Returns null
        // for non-EObjects or when no container matches.
        if (_obj instanceof EObject)
        {
            EObject o = (EObject)_obj;
            while (o != null)
            {
                if (parent_class.isAssignableFrom(o.getClass()))
                    return parent_class.cast(o);
                o = o.eContainer();
            }
        }
        return null;
    }

    
    /**
     * Clear ID and force their recompute. Ensure the IDs are unique after a 
     * duplicate or a copy.
     * 
     * @param obj the root object whose IDs, and those of all its contents, are recomputed
     */
   public static void fixEObjectWithID( EObject obj ) {
       
       // eAllContents excludes the root, so the root is reset separately.
       if( obj instanceof EObjectWithID) {
           ((EObjectWithID)obj).setId( null );
           ((EObjectWithID)obj).getId(); // recompute the id 
       }
   
       
       // Clearing the id and then reading it relies on getId computing a fresh value when none is
       // set.
       TreeIterator<EObject> I = obj.eAllContents();
       while( I.hasNext() ) {
           EObject o = I.next();
           if( o instanceof EObjectWithID) {
               ( (EObjectWithID)o ).setId( null );
               ( (EObjectWithID)o ).getId(); // recompute the id 
           }
       }
   }
   
   /**
    * EcoreUtil.copy duplicates the containment tree, ids included. Resetting them keeps the copy
    * from sharing ids with the original.
    */
   public static<T extends EObject> T copyFixingID( T obj ) {
       T cpy = EcoreUtil.copy( obj );
       fixEObjectWithID( cpy );
       return cpy;
       
   }
}
