package com.ibm.rational.test.lt.models.demandload.impl;

import com.ibm.rational.test.lt.core.logging.PDLog;
import com.ibm.rational.test.lt.models.demandload.DemandLoadResourcePlugin;
import com.ibm.rational.test.lt.models.demandload.DemandLoadVirtualEObjectList;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.notify.impl.NotificationImpl;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.util.DelegatingEcoreEList;

/**
 * A DemandLoadVirtualEcoreEListImpl is a specialized Ecore List for use with Demand Load files.  
 * Without a Demand Load ID list, objects are stored in a normal in-memory list.  With one,
 * the list holds EObject IDs, which the resource resolves to the matching EObjects.
 * <br/><br/>
 * It extends DelegatingEcoreEList.Dynamic to be compatible with Ecore list notification. 
 */
public class DemandLoadVirtualEcoreEListImpl extends DelegatingEcoreEList.Dynamic
       implements DemandLoadVirtualEObjectList
{
   protected String id;
   
   protected DemandLoadResourceImpl resource; 
   
   // True if this list has an entry in the ID List Area
   private boolean paging;
   
   // A flag that keeps track of whether or not the list has been modified 
   // (added to, removed from) since it was last saved.
   private boolean saved;
   // A normal List used for lists that have no entries in the ID List Area.
   private ArrayList<Object> nonPagingList;
    
   // For paging lists, this is a cache of the ID List for this list.  This
   // is so we don't have to access the actual resource for every "get".
   private List<String> elementIdList;
   
   
   private static final long serialVersionUID = -1647525849893866012L;

   
   public DemandLoadVirtualEcoreEListImpl(InternalEObject owner, EStructuralFeature eStructuralFeature, 
            String listId, DemandLoadResourceImpl resource)
   {
      super(owner, eStructuralFeature);
      
      // A list with an ID and a resource is backed by the ID List Area
      if ((listId != null)&&(resource != null))
      {
    	 // Only lists with both an ID and a resource page, and only those start out saved.
    	 this.paging = true;
    	 this.saved = true;
      }
      
      // In paging mode this holds objects added in this session at the same index as their IDs.
      // Positions loaded from the resource hold null.
      this.nonPagingList = new ArrayList<Object>();
      
      this.id = listId;
      this.resource = resource;
   }
   
   
   protected List delegateList()
   {  
      // Returning this makes the delegating base class act on this list. Reads, sizes and removals
      // reach the storage through the delegate* overrides below.
      return this;
   }
   
   
   public String getId()
   {
      return id;
   }

   
   public void setId(String id)
   {
      this.id = id;
   }

   
   public List<String> getElementIds()
   {
      // Alias for getIdList, exposed through DemandLoadVirtualEObjectList.
      return getIdList();
   }
   
   
   public Object get(int index)
   {      
      return delegateGet(index);
   }
   
   
   @Override
   protected Object delegateGet(int index)
   {
       Object o = null;
       if (paging)
       {
           List<String> idList = getIdList();
           String elementId = idList.get(index);
           
           if (elementId != null)
           {
               // First try to get the Object by ID.
               o = resource.getEObject(elementId);
               
               // A position that was never filled in nonPagingList, or lies past its end, gives
               // null.
               if ( o == null && index < nonPagingList.size() )
            	   
                   // Only in the case where an object cannot be found to match 
                   // the ID will we try to get it from the nonPaging list.
               o = nonPagingList.get(index);
           }
       }
       else
          o = nonPagingList.get(index);
       
       return o;
   }
   
   // Returns the cached ID List for a paging list, reading it from the
   // resource on first use. For other lists, returns the IDs of the in-memory objects.
   //
   private List<String> getIdList() 
   {	   
      if (!paging)
      {
         List<String> ids = new ArrayList<String>();
         if (resource != null)
            for (Object o : nonPagingList)
               ids.add(resource.getId((EObject)o, true));
         return ids;
      }
      // paging is a list in the resource
      if (elementIdList == null)
      {
         try 
         {
            // Cached after the first read. On failure an empty list is cached and logged, and the
            // read is not retried.
            elementIdList = resource.getPagingListIdList(id);
         }
         catch (Throwable e)
         {
            // An exception while reading ID list
            elementIdList = new ArrayList<String>();
            PDLog.INSTANCE.log(DemandLoadResourcePlugin.getDefault(), 
                  "RPTW007001E_NO_ID_LIST_EXCEPTION", //$NON-NLS-1$
                  15, new String[] {id}, e);         
            e.printStackTrace();
         }
      }
      return elementIdList;
   }
   
   
   protected int delegateSize()
   {
      if (paging)
         return getIdList().size();
      else
         return nonPagingList.size();
   }
   
   
   public void add(int index, Object obj)
   {      
      // Read before the element is stored, so the notification reflects the state before the change.
      boolean oldIsSet = isSet();
      if (!paging)
      {
    	  nonPagingList.add(index, obj);      
      }  
      else // paging
      {		  	 
    	// Loads the ID list if needed. Positions before index that were loaded from the resource
    	// are padded with null in nonPagingList.
    	getIdList().add(index, resource.getId((EObject)obj, true));
    	while (nonPagingList.size() < index)
    		nonPagingList.add(null);
    	nonPagingList.add(index, obj);     		
      }		  
	   
      InternalEObject eObject = (InternalEObject) obj;

      NotificationImpl notification = 
              createNotification(Notification.ADD, null, obj, index, oldIsSet);

      // For containment the new element's container is set to the owner, and the ADD notification
      // is chained with that change and dispatched once.
      if (((EStructuralFeature.Internal)eStructuralFeature).isContainment()) {
          NotificationChain notifications = 
              eObject.eBasicSetContainer(owner, containerFeatureID(), notification);

          notifications.dispatch();
      }
      else {
          dispatchNotification(notification);
      }     
      
      saved = false;
    
   }
   
   
   
   @Override
   public Object set(int index, Object obj)
   {
      Object replacedObject = null;
      if (!paging)
      {
          replacedObject = replaceObjectAtPosition(nonPagingList, index, obj);
      }
      else
      {
          // Both lists are written at the same index to keep IDs and objects aligned. The returned
          // value comes from nonPagingList, or is resolved from the replaced ID.
          Object oldId = replaceObjectAtPosition(getIdList(), index, resource.getId((EObject)obj, true));
          replacedObject = replaceObjectAtPosition(nonPagingList, index, obj);
          if (!(replacedObject instanceof EObject))
              replacedObject = oldId instanceof String ? resource.getEObject((String)oldId) : null;
      }

      boolean oldIsSet = isSet();
      InternalEObject eObject = (InternalEObject) obj;

      NotificationImpl notification = 
              createNotification(Notification.SET, replacedObject, obj, index, oldIsSet);

      if (((EStructuralFeature.Internal)eStructuralFeature).isContainment()) {
          NotificationChain notifications = 
              eObject.eBasicSetContainer(owner, containerFeatureID(), notification);

          notifications.dispatch();
      }
      else {
          dispatchNotification(notification);
      }

      saved = false;
      return replacedObject;
      
   }
   
   /**
    * Pads with nulls past the end. Example: size 2, index 5 gives nulls at 2, 3 and 4 and obj at
    * 5. In that case the return is the Boolean from add, not a previous element.
    */
   private Object replaceObjectAtPosition(List list, int index, Object obj)
   {
       // Add null objects until the correct size is set
       if( list.size() <= index )
       {
           for( int i = list.size(); i < index; i++ )
               list.add(null);
           // Add the object
           return list.add(obj);           
       }
       return list.set(index, obj);
   }

   // Feature ID the child records for its container: the opposite's ID, or the negated
   // opposite-base ID when the containment has no opposite.
   private int containerFeatureID()
   {
       EReference opposite = ((EStructuralFeature.Internal)eStructuralFeature).getEOpposite();
       return opposite != null ? opposite.getFeatureID()
             : InternalEObject.EOPPOSITE_FEATURE_BASE - getFeatureID();
   }

   
   public boolean add(Object obj)
   {
      if (paging) {			  	    	  
    	 getIdList().add(resource.getId((EObject)obj, true));
    	 // Pads so obj lands at the same index as its new ID. Example: 3 loaded IDs and an empty
    	 // nonPagingList give 3 nulls, then obj at index 3.
    	 while(nonPagingList.size() < elementIdList.size() - 1)  // fill
    		 nonPagingList.add(null);
    	 nonPagingList.add(obj);    	 
      }
      else 
    	 nonPagingList.add(obj);   
      
      // size() follows the ID list in paging mode.
      int index = this.size()-1;
      boolean oldIsSet = isSet();
      InternalEObject eObject = (InternalEObject) obj;

      NotificationImpl notification = 
              createNotification(Notification.ADD, null, obj, index, oldIsSet);

      if (((EStructuralFeature.Internal)eStructuralFeature).isContainment()) {
          NotificationChain notifications = 
              eObject.eBasicSetContainer(owner, containerFeatureID(), notification);

          notifications.dispatch();
      }
      else {
          dispatchNotification(notification);
      }     
      
      saved = false;
      return true;
   }
   
   
   @Override
   protected boolean delegateIsEmpty()
   {
      // Returns false whenever saved is true without looking at the lists. Paging lists start
      // saved.
      if (saved)
         return false;
      
      if (paging)    
         return getIdList().isEmpty();
      else         
         return nonPagingList.isEmpty();
   }
   
   
   @Override
   protected Object delegateRemove(int index)
   {  
      // Cleared before removing, so it is false even if remove throws. In paging mode both lists
      // shrink, and the removed element is returned.
      saved = false;
	   
      if (paging)    
      {
          Object removed = get(index);
          getIdList().remove(index);
          if (index < nonPagingList.size())
              nonPagingList.remove(index);
          return removed;
      }
      else
          return nonPagingList.remove(index);
                  
   }   

   
   @Override
   public boolean contains(Object o)
   {  
       
       // Non-EObjects are never contained. Paging lists compare by ID, not by identity.
       if( o instanceof EObject )
       {
           if( !paging )
               return nonPagingList.contains(o);
           else
           {
               EObject eobj = (EObject)o;
               if (resource != null)   
               {
                   String id = resource.getId(eobj, true);
                   return getIdList().contains(id);
               }
           }
       }        
       return false;

   }
   
   
   @Override
   protected Object clone() throws CloneNotSupportedException
   {       
      // Protected so not callable   
      return super.clone();
   }
   
   
   @Override
   public boolean containsAll(Collection c)
   {
       // This will use the contains() method from above
       Iterator it = c.iterator();
       // An empty collection gives true.
       while( it.hasNext() )
       {
           if( !contains(it.next()))
               return false;
       }
       return true;
   }
   
   
   /**
    * Anything that copies through toArray(), such as new ArrayList(list), fails on this list.
    */
   public Object[] toArray()
   {
       // Not supported for this list.
       throw new UnsupportedOperationException("toArray() not supported in class "+this.getClass().getName());
   }
   
   
   public boolean isSaved()
   {
      return saved;
   }

   
   public void setSaved(boolean saved)
   {
      this.saved = saved;
   }
   public int indexOf(Object eObject)
   {
      String id = resource.getId((EObject) eObject, true);
      // Falls back to the inherited indexOf only when the object has no ID.
      Integer index = id != null ? getElementIds().indexOf(id)  : null;
      return index != null ? index.intValue() : super.indexOf(eObject);
   }

}
