/*
 * Each add clears the paging flag, sets the owning resource on the added object, calls the
 * resource's attached hook and fires an ADD notification whose notifier is the resource. The
 * notification is merged into any chain that eSetResource returns, so they dispatch together.
 */
package com.ibm.rational.test.lt.models.demandload.impl;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.notify.impl.NotificationImpl;
import org.eclipse.emf.ecore.InternalEObject;

public class DemandLoadVirtualContentsEList extends DemandLoadVirtualEListImpl {
	
    private static final long serialVersionUID = 2762397566478726696L;

	/**
	 * @param resource the resource whose contents this list holds
	 */
	public DemandLoadVirtualContentsEList(String listId, final DemandLoadResourceImpl resource ) {
		super(listId, resource);
	}
	
    public Object getNotifier() {
        return resource;
    }

    public int getFeatureID()
    {
        // feature id of the resource contents
        return 2;
    }
    
    public void add(int index, Object object) {
    	paging = false;
		// The set state is captured before super.add, so the notification reports the list's state
		// from before the insert.
		boolean oldIsSet = isSet();
		super.add(index, object);
		
        InternalEObject eObject = (InternalEObject)object;
        NotificationImpl notification = createNotification(Notification.ADD, null, object, index, oldIsSet);
        // eSetResource may return pending notifications; the ADD is appended to that chain and
        // dispatched with it, or sent alone when there is none.
        NotificationChain notifications = eObject.eSetResource(resource, null);
        resource.attached(eObject);
        
        if (notifications == null)
        {
            dispatchNotification(notification);
        }
        else
        {
            notifications.add(notification);
            notifications.dispatch();
        }
	}

	@Override
	public boolean add(Object object) {
		// Without this the unloading of the root is prevented.
		// this is done only for Root since we know Roots are contents are not
		// paged.
		paging = false;
		// The index is read before super.add, so adding to a 3-element list reports index 3.
		int index = size();
		boolean oldIsSet = isSet();
		super.add(object);
        InternalEObject eObject = (InternalEObject)object;
        NotificationImpl notification = createNotification(Notification.ADD, null, object, index, oldIsSet);
        NotificationChain notifications = eObject.eSetResource(resource, null);
        resource.attached(eObject);
        
        if (notifications == null)
        {
            dispatchNotification(notification);
        }
        else
        {
            notifications.add(notification);
            notifications.dispatch();
        }
        return true;
	}
	
}
