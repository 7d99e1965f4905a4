/*
 * An EMF containment list with inverse references that can page its elements through a
 * DemandLoadResource instead of holding them all in memory. Given both a list id and a resource,
 * it works in paging mode. In that mode a list of element ids, fetched lazily from the resource,
 * decides size, membership and position, and each element is resolved by its id. Mutators keep
 * that id list and the resource's id-to-object map in step with the stored elements, padding
 * storage with nulls (with inverse handling switched off) when needed. A saved flag, cleared by
 * each mutation, lets isEmpty answer without loading ids.
 */
package com.ibm.rational.test.lt.models.demandload.impl;

import com.ibm.rational.test.lt.core.logging.PDLog;
import com.ibm.rational.test.lt.models.demandload.DemandLoadResource;
import com.ibm.rational.test.lt.models.demandload.DemandLoadResourceExtended;
import com.ibm.rational.test.lt.models.demandload.DemandLoadResourcePlugin;
import com.ibm.rational.test.lt.models.demandload.DemandLoadVirtualEObjectList;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.notify.impl.NotificationImpl;
import org.eclipse.emf.common.util.ECollections;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.util.EObjectContainmentWithInverseEList;

public class DemandLoadEObjectContainmentWithInverseEList<E> extends
        EObjectContainmentWithInverseEList implements DemandLoadVirtualEObjectList { 
    private static final long serialVersionUID = -69231757777935520L;

    /**
     * True only when the constructor received both a list id and a resource; each method picks its
     * path from this flag.
     */
    boolean paging = false;

    private String id;

    /**
     * While true, isEmpty reports false without touching the resource; add, set and both remove
     * methods set it to false.
     */
    private boolean saved;

    private final DemandLoadResource demandLoadResource;

    /**
     * Loaded once by getIdList in paging mode and null until then; clear empties it but keeps the
     * instance, so it is not fetched again afterwards.
     */
    List<String> elementIdList;
    
    /**
     * Set to false only around the null padding in add and replaceObjectAtPosition, so that
     * hasInverse() tells EMF to skip inverse handling for those nulls.
     */
    boolean hasInverse = true;

    /**
     * Construct a new virtual EList
     * 
     * @param listId
     *            The id (proxy URI fragment if any, or null) of the new list
     * @param dataClass
     *            Class of the elements to be stored
     * @param owner
     *            EObject that contains this list
     * @param featureID
     * @param inverseFeatureID
     * @param demandLoadResource
     *            DemandLoadResource on which the list should be saved. It may
     *            be null, in which case the current implementation of EList is used
     */
    public DemandLoadEObjectContainmentWithInverseEList(String listId,
            Class<?> dataClass, InternalEObject owner, int featureID, 
            int inverseFeatureID, EStructuralFeature eStructuralFeature, 
            DemandLoadResource demandLoadResource) {

        super(dataClass, owner, featureID, inverseFeatureID);
        this.demandLoadResource = demandLoadResource;
        // Paging is enabled only when both a list id and a resource are given
        if (listId != null && demandLoadResource != null)
        {
            paging = true;
            // A list that already has an id on a resource is taken to be in its stored state.
            saved = true;
        }
        id = listId;
        // Also false for a null resource, so the listener is registered only on extended
        // resources.
        if (demandLoadResource instanceof DemandLoadResourceExtended) {
            // Add a listener to handle dirty EObject detect for this list
            ((DemandLoadResourceExtended)demandLoadResource)
                    .adaptProxyListForPostSaveDirtyManagement(featureID,
                            owner);
        }
    }

    /**
     * Retrieve the IDs of objects stored in this list
     */
    public List<String> getElementIds() {
        // In non-paging mode this returns a newly built list, so changes made to it are not kept.
        return getIdList();
    }

    /**
     * @return the id (proxy URI fragment if any, or null) of the list provided by 
     * the demand load implementation.
     */
    public String getId() {
        return this.id;
    }

    /**
     * Updates the id of the list.
     * @param id
     */
    public void setId(String id) {
        this.id = id;
    }
    
    protected List<String> getIdList() {

        if (paging) {
            // The id list is fetched at most once; on failure the error is logged and an empty
            // list is used, so the list then behaves as having zero elements.
            if (elementIdList == null) {
                try {
                    elementIdList = demandLoadResource.getPagingListIdList(this.id);
                }
                catch (Throwable e)
                {
                    PDLog.INSTANCE.log(DemandLoadResourcePlugin.getDefault(), "RPTW007001E_NO_ID_LIST_EXCEPTION", 15, new String[] {this.id}, e);
                    e.printStackTrace();
                    elementIdList = new ArrayList<String>();
                }
            }
            // Keeps the inherited size field equal to the id count, e.g. 5 ids give size 5, even
            // when fewer elements are held in storage.
            size = elementIdList.size();
            return elementIdList;
        }
        
        // Without paging a fresh id list is built on each call by asking the resource for the id
        // of every stored element, with id generation enabled.
        List<String> theIdList = new ArrayList<String>(this.size());
        Iterator<E> it = iterator();
        while (it.hasNext()) {
            EObject obj = (EObject) it.next();
            String id = demandLoadResource.getId(obj, true);
            theIdList.add(id);
        }
        return theIdList;
    }

    @Override
    public List<E> basicList() {
        // Always an empty EList, whatever this list holds.
        return ECollections.emptyEList();
    }


    @Override
    public Object get(int index) {
        return delegateGet(index);
    }

    protected Object delegateGet(int index) {

        Object object = null;
        
        // In paging mode the index is checked against the id list, not the stored elements; a null
        // id gives null, and an id unknown to the resource falls back to the stored element at
        // that index.
        if (paging) {
            List <String>idList = getIdList();

            String elementId = idList.get(index);
            if (elementId != null) {
                object = demandLoadResource.getEObject(elementId);
                if (object == null && index <size()) {
                    // We had an ID, but it was not in the resource. Try
                    // super.get
                    object = super.get(index);
                }
            }
        } else {
            object = super.get(index);
        }
        return object;
    }

    @Override
    public void add(int index, Object object) {
        if (!paging) {
            super.add(index, object);
        } else {
            // The id is generated if needed, inserted at the same index as the object, and
            // registered in the resource's id-to-object map so later get calls resolve it.
            super.add(index, object);
            String objectID = demandLoadResource.getId((EObject) object, true);
            getElementIds().add(index, objectID);
            demandLoadResource.getIntrinsicIDToEObjectMap().put(objectID,
                    (EObject) object);
        }
        saved = false;
    }

    @Override
    public boolean add(Object object) {
        // The position comes from the id list. With ids [a, b], a new id gives idIndex -1 and
        // targetSize 2, and the id is appended at index 2. An id already at index 1 gives
        // targetSize 2 and leaves the id list unchanged.
        if (paging) {
            String objectID = demandLoadResource.getId((EObject) object, true);
            // Is it already in the list ?
            int idIndex = getElementIds().indexOf(objectID);
            // If it is already in list keep its position
            // else add it at the end
            int targetSize = idIndex==-1 ? getElementIds().size() : idIndex+1 ;
            // Fill list with empty objects if it was not filled @ position
            for (int i=super.size();i<targetSize;i++) {
            	// Inverse handling is off for the padding null, since there is no object to set
            	// the container on.
            	hasInverse = false;
            	super.add(null);
            	hasInverse = true;
            }
            super.add(object);
            if (idIndex==-1)
            	getElementIds().add(objectID);
            demandLoadResource.getIntrinsicIDToEObjectMap().put(objectID,
                    (EObject) object);
        } else {
            super.add(object);
        }
        saved = false;
        return true;
    }

    public NotificationChain inverseAdd(Object object, 
            NotificationChain notifications) {
            InternalEObject internalEObject = (InternalEObject)object;
            // Picks the inverse feature to call on the added object. With a navigable inverse it
            // is looked up from the object's class when no instance class is known, or taken from
            // the stored inverse feature ID and class. Without one, EOPPOSITE_FEATURE_BASE minus
            // this feature ID is used, which is the EMF convention for a plain containment.
            if (hasNavigableInverse()) {
              if (!hasInstanceClass()) {
                // Do the hard thing...
                return internalEObject.eInverseAdd(owner, internalEObject.eClass().getFeatureID(getInverseEReference()), null, notifications);
              }
              else {
                return internalEObject.eInverseAdd(owner, getInverseFeatureID(), getInverseFeatureClass(), notifications);
              }
            }
            else {
              return internalEObject.eInverseAdd(owner, InternalEObject.EOPPOSITE_FEATURE_BASE - getFeatureID(), null, notifications);
            }
            }
    /**
     * Counterpart of inverseAdd.
     * @see org.eclipse.emf.ecore.util.EObjectContainmentWithInverseEList#inverseRemove(java.lang.Object, org.eclipse.emf.common.notify.NotificationChain)
     */
    public NotificationChain inverseRemove(Object object, NotificationChain notifications) {
        InternalEObject internalEObject = (InternalEObject)object;
      // Mirrors inverseAdd and chooses the same feature in each case.
      if (hasNavigableInverse()) {
        if (!hasInstanceClass()) {
          // Do the hard thing...
          return internalEObject.eInverseRemove(owner, internalEObject.eClass().getFeatureID(getInverseEReference()), null, notifications);
        }
        else {
          return internalEObject.eInverseRemove(owner, getInverseFeatureID(), getInverseFeatureClass(), notifications);
        }
      }
      else {
        return internalEObject.eInverseRemove(owner, InternalEObject.EOPPOSITE_FEATURE_BASE - getFeatureID(), null, notifications);
      }
    }

    @Override
    public boolean isEmpty() {
        // A saved list reports non-empty even if its id list would turn out empty; this avoids
        // loading ids only to answer this question.
        if (saved)
        {
            return false;
        }
        
        if (paging) {
            return getIdList().isEmpty();
        } else {
            return super.isEmpty();
        }
    }

    @Override
    public int size() {
        // The first call in paging mode may fetch the id list from the resource.
        if (paging) {
            return getIdList().size();        
        }

        return super.size();
    }

    @Override
    public Object remove(int index) {
        saved = false;
        // The resource is flagged modified on every removal, paged or not.
        if (demandLoadResource != null) {
            demandLoadResource.setModified(true);
        }
        if (paging) {

            // get runs before the id is removed, so the element can still be resolved by its id.
            // Only the id is dropped, then a REMOVE notification is chained through inverseRemove
            // and dispatched.
            Object temp = get(index);
            getIdList().remove(index);

            NotificationImpl notification = createNotification(
                    Notification.REMOVE, temp, null, index, isSet());
            NotificationChain notifications = inverseRemove(temp, notification);
            notifications.dispatch();
            InternalEObject eO = owner;
            // Mark the owner and all its containers dirty
            while (eO != null) {
                demandLoadResource.markEObjectDirty(eO);
                eO = (InternalEObject) eO.eContainer();
            }
            return temp;
        } else {
            return super.remove(index);
        }

    }

    @Override
    public boolean remove(Object object) {
        // indexOf matches by id when a resource is present; super.remove is the fallback when no
        // index is found.
        int index = this.indexOf(object);
        if (index != -1) {
            this.remove(index);
            return true;
        }
        return super.remove(object);
    }

    public boolean isSaved() {
        return saved;
    }

    public void setSaved(boolean saved) {
        this.saved = saved;
    }

    @Override    
    public int indexOf(Object eObject) {
    	// Asking for the id with generation may assign one to the object. A listed id gives its
    	// position. An unlisted id gives -1 without checking storage. Only a missing resource or a
    	// null id falls back to super.indexOf.
    	String id = demandLoadResource != null ? demandLoadResource.getId((EObject) eObject, true) : null;
        Integer index = id!=null ?  getElementIds().indexOf(id) : null;
        return  index!=null ? index : super.indexOf(eObject);
    }

    @Override
    public boolean contains(Object object) {

        // Non-EObjects always give false. In paging mode an object without an id is never reported
        // as contained, because the lookup here does not create ids.
        if (object instanceof EObject) {
            if (!paging) {
                return super.contains(object);
            } else {
                EObject eObject = (EObject) object;
                if (demandLoadResource != null) {
                    // Retrieve ID with no generation
                    String id = demandLoadResource.getId(eObject, false);
                    return id != null && this.getIdList().contains(id);
                }
            }
        }

        return false;
    }

    @Override
    public boolean containsAll(Collection collection) {
        // An empty collection gives true; otherwise it stops at the first element not contained.
        Iterator it = collection.iterator();

        while (it.hasNext()) {
            if (!contains(it.next())) {
                return false;
            }
        }
        return true;
    }

    @Override
    public Object set(int index, Object object) {
        Object replacedObject = null;
        if (!paging) {
            // In paging mode the object and its id are written at the same index in storage and in
            // the id list.
            replacedObject = replaceObjectAtPosition(this, index, object);
        } else {
            // Replace the object in the list
            replacedObject = replaceObjectAtPosition(this, index, object);
            // Replace the object ID in the list
            replaceObjectAtPosition(getElementIds(), index,
                    demandLoadResource.getId((EObject) object, true));
        }
        saved = false;
        return replacedObject;
    }

    private Object replaceObjectAtPosition(List list, int index, Object object) {
        // Do we need to fill the list up to that index?
        if ((list.equals(this) ? super.size() : list.size()) <= index) {
            // Add null at the end of the list util the index is reached
            for (int i = list.equals(this)? super.size() : list.size(); i < index; i++) {
                if (list.equals(this)) {
                	hasInverse = false;
                    super.add(null); 
                    hasInverse = true;
                    }
                else {
                    list.add(null);
                }
            }
            return list.equals(this)? super.add(object) : list.add(object);
        } else {
            // We just replace object at index in the list
            return list.equals(this)? super.set(index, object) : list.set(index, object);
        }
    }
    
    /**
     * Needed for the null padding; EMF object lists otherwise refuse null elements.
     */
    protected boolean canContainNull() {
        return  true;
     }
    
   /**
    * EMF consults this before running inverseAdd or inverseRemove, so the field can switch inverse
    * handling off for a single add.
    */
   protected boolean hasInverse() {
      return  hasInverse;
   }

    @Override
    public NotificationChain basicAdd(Object object,
            NotificationChain notifications) {
        // The position is taken before add, and the ADD notification is either returned as a new
        // chain or appended to the given one.
        int index = size();
        add(object);
        if (this.isNotificationRequired()) {
            NotificationImpl notification = createNotification(
                    Notification.ADD, null, object, index, true);
            if (notifications == null) {
                notifications = (NotificationChain)notification;
            } else {
                notifications.add(notification);
            }
        }

        return notifications;
    }

    /**
     * Clears the loaded elements and the list of element IDs.
     */
    @Override
    public void clear() {
        if (paging) {
            // The size field holds the id count in paging mode; setting it to zero first makes the
            // inherited clear work with no elements. Exceptions are reported and not rethrown.
            size = 0;
        }
        try {
            super.clear();
            if (elementIdList != null) {
                elementIdList.clear();
            }
        } catch (Throwable e) {
            DemandLoadResourcePlugin.getDefault().reportError(
                    "Exception unloading list", 15, e);

        }
    }

    @Override
    public Object[] toArray() {
        
        // Elements are read through get, so in paging mode each one is resolved by its id.
        Object[] retArray = new Object[this.size()];
        
        for (int i = 0; i<this.size(); i++)
        {
            retArray[i] = get(i);
        }
        
        return retArray;
    }

    
}
