package com.ibm.rational.test.lt.models.demandload.impl;

import com.ibm.rational.test.lt.core.logging.PDLog;
import com.ibm.rational.test.lt.models.demandload.DemandLoadResourcePlugin;
import com.ibm.rational.test.lt.models.demandload.DemandLoadVirtualEObjectList;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.emf.common.notify.impl.NotifyingListImpl;
import org.eclipse.emf.ecore.EObject;

/**
 * List whose elements come from the resource's ID List Area when it is built with both an ID and a
 * resource, and from an in-memory list otherwise. The mode is fixed at construction.
 */
public class DemandLoadVirtualEListImpl extends NotifyingListImpl
       implements DemandLoadVirtualEObjectList
{
   protected String id;
   
   protected DemandLoadResourceImpl resource; 
   
   // True if this list has an entry in the ID List Area
   protected boolean paging;
   
   // A normal List used for lists that have no entries in the ID List Area.
   protected List nonPagingList;
   
   // A flag that keeps track of whether or not the list has been modified 
   // since it was last saved.
   protected boolean saved;
   
   
   // For paging lists, this is a cache of the ID List for this list.  This
   // is so we don't have to access the actual resource for every "get".
   protected List<String> elementIdList;
   
   
   private static final long serialVersionUID = -1647525849893866012L;

   
   public DemandLoadVirtualEListImpl(String listId, DemandLoadResourceImpl resource)
   {
      // A list with an ID and a resource is backed by the ID List Area
      if ((listId != null)&&(resource != null))
      {
         // Only paging lists start out saved; a non-paging list starts with saved false.
         this.paging = true;
         this.saved = true;
      }
      
      // Allocated in both modes; in paging mode it holds the elements added in this session.
      this.nonPagingList = new ArrayList();
      
      this.id = listId;
      this.resource = resource;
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
      Object o = null;
      if (paging)
      {
         List<String> idList = getIdList();
         // A null ID at this position yields a null element rather than an exception.
         String elementId = idList.get(index);
         if (elementId != null)
            o = resource.getEObject(elementId);
      }
      else
         o = nonPagingList.get(index);
      
      return o;
   }
   
   
   // This method returns the ID List for this list.  Functionality
   // differs depending on whether or not the list has a Demand Load
   // ID List.  If not, we create a new ID list, generate unique
   // ID strings for all of the EObjects in the non-paging list, and 
   // return it.
   //
   // If this list has a Demand Load ID List, we first check to see
   // if the ID List has already been cached.  If so, we return the
   // cached ID list, otherwise if the list hasn't been cached already
   // we retrieve the ID list from the resource, cache it within this
   // class, and return it.
   //
   protected List<String> getIdList()
   {
      if (paging)
      {
         // paging is a list in the resource
         if (elementIdList == null)
         {
            try 
            {
               // Read once. Later calls return this same list, so remove() and clear() change the
               // cache.
               elementIdList = resource.getPagingListIdList(id);
            }
            catch (Throwable e)
            {
               // An exception while reading ID list
               elementIdList = new ArrayList<String>();
               // The empty list cached above makes the list look empty, and the read is not
               // retried.
               PDLog.INSTANCE.log(DemandLoadResourcePlugin.getDefault(), 
                        "RPTW007001E_NO_ID_LIST_EXCEPTION", //$NON-NLS-1$
                        15, new String[] {id}, e);
               e.printStackTrace();
            }
         }
         return elementIdList;
      }
      else
      {
         // local only list containing EObjects        
         List<String> theIdList = new ArrayList<String>(nonPagingList.size());               
         // Rebuilt on every call, so changes to the returned list do not affect this list.
         Iterator it = nonPagingList.iterator();
         while (it.hasNext())
         {
            EObject obj = (EObject)it.next();             
            String id = resource.getId(obj, true);             
            theIdList.add(id);
         }
         return theIdList;
      }
   }
   
   
   // In paging mode elements are added to the ID list, otherwise to the non-paging list.
   public void add(int index, Object obj)
   {      
      // In paging mode size(), get() and isEmpty() read the ID list, so the element's ID is
      // stored there, and get() finds the element by that ID.
      if (paging)
         getIdList().add(index, register(obj));
      else
         nonPagingList.add(index,obj);
   }
   
   
   public boolean add(Object obj)
   {      
      if (paging)
         return getIdList().add(register(obj));
      else
         return nonPagingList.add(obj);
   }
   
   
   // Holds a new element and maps its ID to it, so get() finds it; returns the ID.
   private String register(Object obj)
   {
      String elementId = resource.getId((EObject)obj, true);
      nonPagingList.add(obj);
      resource.getIntrinsicIDToEObjectMap().put(elementId, (EObject)obj);
      return elementId;
   }
   
   
   public boolean isEmpty()
   {
      if (paging)    
         return getIdList().isEmpty();
      else         
         return nonPagingList.isEmpty();
   }
   
   
   public int size()
   {
      if (paging)
         return getIdList().size();
      else
         return nonPagingList.size();
   }
   
   
   public Object remove(int index)
   {
      if (paging)
         return getIdList().remove(index);
      else
         return nonPagingList.remove(index);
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
      Integer index = id != null ? getIdList().indexOf(id)  : null;
      // Falls back to the inherited storage only when the object has no ID. A missing ID in the ID
      // list gives -1 without the fallback.
      return index != null ? index.intValue() : super.indexOf(eObject);
   }
   
   public void clear()
   {
      super.clear();
      if(nonPagingList != null)
         nonPagingList.clear();
      // Cleared in place, so it stays non-null and the ID list is not read from the resource
      // again.
      if(elementIdList != null)
         elementIdList.clear();
   }
}
