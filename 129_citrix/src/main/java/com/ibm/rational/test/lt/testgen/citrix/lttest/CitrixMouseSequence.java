/*
 * Groups recorded events in a container element whose list is created lazily under feature id 5
 * and exposed through getElements, eContents, eGet and eSet. Adding an element first takes it off
 * the parent window's event list, so it is listed only here. The label shows the buttons of the
 * first contained CitrixMouse and a count of CitrixMouse events, found recursively in hosts,
 * containers and both branches of if elements. The read methods treat a list that was never
 * created as empty.
 */
package com.ibm.rational.test.lt.testgen.citrix.lttest;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.CBElementHost;
import com.ibm.rational.test.common.models.behavior.control.CBContainer;
import com.ibm.rational.test.common.models.behavior.control.CBIf;
import com.ibm.rational.test.lt.models.behavior.common.LTContainer;
import com.ibm.rational.test.lt.models.behavior.common.LTIf;
import com.ibm.rational.test.lt.testgen.citrix.CitrixPlugin;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.InternalEList;

public class CitrixMouseSequence extends CitrixGenericEvent implements CBElementHost
{
    /**
     * Stays null until the first getElements call; methods that read it check for null first.
     */
    private EList elements	= null;
    
    public CitrixMouseSequence()
    {
    	this(null);
    }

    
    public CitrixMouseSequence(CitrixWindow thisWin)
    {
        super(thisWin);

        setType(getClass().getName());
    	
        elements = null;
    }

    
    /**
     * With a first mouse holding the left button and three mice in total, the pattern receives the
     * left-button text and 3; the button text is empty if no CitrixMouse is contained.
     */
    public java.lang.String getCitrixLabel()
    {
    	CitrixMouse ms = getFirstCitrixMouse();
    	String btns = "";
    	
    	if (ms != null)
    		btns = ms.getCitrixButtonLabel();
    	Object[] margs = new Object[] { 
    			btns,
    			new Integer(getCitrixMouseCount()) };
    	
    	return CitrixPlugin.getResourceString("LABEL_MOUSE_SEQUENCE", margs);
    }

    
    public boolean isControlBlock()
    {
    	return false;
    }

    
    /**
     * Returns -1 both when the list was never created and when the object is absent.
     */
    public int getIndexOf(Object obj)
    {
        if (elements == null)
            return -1;
        return elements.indexOf(obj);
    }

    
    public EList getElements()
    {
    	if (elements == null)
    	{
    		// feature id 5 is the contained elements list
    		elements = new EObjectContainmentEList(CBActionElement.class, this, 5);
    	}
    	return elements;
    }
    
    
    /**
     * Removing the event from the window first keeps it from being listed both under the window
     * and in this sequence; this step is skipped when there is no parent window.
     */
    public void addElement(CBActionElement thisEvt)
    {
        CitrixWindow cw = getParentWindow();
        if (cw != null)
        	cw.removeWindowEvent(thisEvt);
        getElements().add(thisEvt);
    }
    
    
    /**
     * Only timer events are touched; each one gives up its parent response time.
     */
    public void unlinkPart()
    {
    	for (int ii = 0; ii<getElementSize(); ii++)
    	{
    		CBActionElement obj = getElement(ii);
    		if (obj instanceof CitrixTimerEvent)
    		{
    			((CitrixTimerEvent)obj).freesParentResponseTime();
    		}
    	}
    }

    
    /**
     * Puts the notification's new value into this list before the parent handles the notification.
     */
    protected void addReference(Notification notification)
    {
        Object element = notification.getNewValue();
        getElements().add(element);
        super.addReference(notification);
    }

    protected void removeReference(Notification n)
    {
    	super.removeReference(n);
    }

    /**
     * Acts only for a CitrixMouse found at its old index, so the move is applied once; it expects
     * the list to exist already, and an IllegalStateException leaves the order unchanged.
     */
    protected void moveReference(Notification n)
    {
        super.moveReference(n);
        Object value = n.getNewValue();
        if (value instanceof CitrixMouse)
        {
            try
            {
                int oindx = n.getOldIntValue();
                if (elements.get(oindx) == value)
                    elements.move(n.getPosition(), value);
            } catch (IllegalStateException e) { }
        }
    }
    
    public EList eContents()
    {
        return getElements();
    }

    public EClass eStaticClass()
    {
        return CitrixEPackage.eINSTANCE.getCXMouseSequence();
    }

    public Object eGet(EStructuralFeature feature)
    {
        switch (feature.getFeatureID())
        {
            case 5:
                return getElements();
        }
        return super.eGet(feature);
    }

    /**
     * Feature 0 only ever disables the element, when the value is Integer 1; other values are
     * dropped without being stored. Feature 5 replaces the whole list, and other features go to
     * the dynamic store.
     */
    public void eSet(EStructuralFeature eFeature, Object newValue)
    {
        switch (eDerivedStructuralFeatureID(eFeature))
        {
	        case 0:
	        {
	            if(((Integer)newValue).equals(1))
	            {
	                setEnabled(false);
	            }
	            return;
	        }
            case 5:
                getElements().clear();
                getElements().addAll((Collection) newValue);
                return;
        }
        eDynamicSet(eFeature, newValue);
    }

    /**
     * A negative feature id refers to the container link, which is cleared; feature 5 removes the
     * object from the contained list.
     */
    public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, java.lang.Class baseClass, NotificationChain msgs)
    {
        if (featureID >= 0)
        {
            switch (eDerivedStructuralFeatureID(featureID, baseClass))
            {
                case 5:
                    return ((InternalEList) elements).basicRemove(otherEnd, msgs);
            }
            return eDynamicInverseRemove(otherEnd, featureID, baseClass, msgs);
        }
        return eBasicSetContainer(null, featureID, msgs);
    }
	
	public int getElementSize() 
	{
		return elements == null ? 0 : elements.size();
	}
	
	/**
	 * Returns null for a list that was never created or an index out of range, rather than
	 * throwing.
	 */
	public CBActionElement getElement(int i) 
	{
	    CBActionElement cb = null;
	    
	    if (elements != null)
	    {
		    try 
		    {
				cb = (CBActionElement) elements.get(i);
			} 
		    catch (IndexOutOfBoundsException e) { }
	    }
		return cb;
	}

	
	public CitrixMouse getFirstCitrixMouse()
	{
		if (elements == null) return null;
		
		Object obj;
		for (Iterator iterator = elements.iterator(); iterator.hasNext();)
		{
			obj = iterator.next();
			if (obj instanceof CitrixMouse)
				return (CitrixMouse)obj;
		}
		return null;
	}
	
	/**
	 * Checks this element's own id, then only the direct children that are CitrixBlock; nested
	 * levels are not searched.
	 */
	public Object findObjectByUniqueId(int uid)
	{
		Object o;
		if (uid == getUniqueId())
		    return this;

		if (elements == null) return null;
		
		for (Iterator iterator = elements.iterator(); iterator.hasNext();)
		{
		    o = iterator.next();
		    if (o instanceof CitrixBlock && ((CitrixBlock)o).getUniqueId() == uid)
		        return o;
		}
		return null;
	}
	
	public int getCitrixMouseCount()
	{
	    return getCitrixMouseCount(elements);
	}
	

	/**
	 * Null entries are skipped. The list [mouse, LTIf whose true branch holds two mice and whose
	 * false branch is null] counts 1 + 2 = 3. A CBElementHost is checked first, so an object that
	 * also matches a later type is counted once.
	 */
	private int getCitrixMouseCount(List list)
	{
	    if (list == null) return 0;
	    
		Object obj;
		int count = 0;
		
		for (Iterator iterator = list.iterator(); iterator.hasNext();)
		{
			obj = iterator.next();
			if (obj == null) continue;
			
			if (obj instanceof CitrixMouse)
			    count++;
			
			else if (obj instanceof CBElementHost)
			{
			    CBElementHost host = (CBElementHost) obj;
			    count += getCitrixMouseCount(host.getElements());
			}
			
			else if (obj instanceof LTContainer)
			{
			    LTContainer cont = (LTContainer) obj;
			    count += getCitrixMouseCount(cont.getElements());
			}
			else if (obj instanceof LTIf)
			{
			    LTIf ltif = (LTIf) obj;
			    LTContainer cont = ltif.getTrueContainer();
			    if (cont != null)
			        count += getCitrixMouseCount(cont.getElements());
			    cont = ltif.getFalseContainer();
			    if (cont != null)
			        count += getCitrixMouseCount(cont.getElements());
			}
			else if (obj instanceof CBIf)
			{
			    CBIf cbif = (CBIf) obj;
			    CBContainer cont = cbif.getTrueContainer();
			    if (cont != null)
			        count += getCitrixMouseCount(cont.getElements());
			    cont = cbif.getFalseContainer();
			    if (cont != null)
			        count += getCitrixMouseCount(cont.getElements());
			}
		}
	    return count;
	}
    
    /**
     * Delegates to the parent clone; this class adds no copying of its own.
     */
    public CBActionElement doClone()
    {
        return super.doClone();
    }

}
