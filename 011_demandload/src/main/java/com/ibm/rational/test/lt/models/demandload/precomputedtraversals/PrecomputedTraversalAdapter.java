/*
 * Spreads itself down an execution-result model so that traversal providers see each object as it
 * is reached. When attached to a Resource, a TPFExecutionResult, its history, an event or an
 * invocation's invoked result, setTarget attaches this same adapter to the next level below and
 * passes EObject targets to the resource's traversal providers. notifyChanged does the same for
 * EObjects added later, so the model is covered both at attach time and as it grows.
 */
package com.ibm.rational.test.lt.models.demandload.precomputedtraversals;

import com.ibm.rational.test.lt.models.demandload.DemandLoadResourceExtended;

import java.lang.ref.WeakReference;
import java.util.Iterator;

import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.Notifier;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.hyades.models.common.testprofile.TPFExecutionEvent;
import org.eclipse.hyades.models.common.testprofile.TPFExecutionHistory;
import org.eclipse.hyades.models.common.testprofile.TPFExecutionResult;
import org.eclipse.hyades.models.common.testprofile.TPFInvocationEvent;

public class PrecomputedTraversalAdapter implements Adapter{

	private final WeakReference<DemandLoadResourceExtended> dlr;
	boolean active = true;
	public PrecomputedTraversalAdapter(DemandLoadResourceExtended dlr) {
		this.dlr = new WeakReference<DemandLoadResourceExtended>(dlr);
	}
	public Notifier getTarget() {
		return null;
	}

	public boolean isAdapterForType(Object type) {
		return false;
	}

	public void notifyChanged(Notification notification) {
		if (!isActive())
			return;
		Object newValue = notification.getNewValue();
		if (newValue != null && newValue instanceof EObject)
		{
			if( notification.getNewValue() instanceof EObject){
				// Objects already carrying this adapter go to the providers here, because adapt
				// below will not add it again, so setTarget does not run for them.
				if (((EObject) newValue).eAdapters().contains(this))
					LoadTimeEObjectConsumerManager.getInstance(dlr.get()).handleTraversalProviders((EObject) newValue);
				adapt ((EObject)newValue);
			}
		}
	}

	public void setTarget(Notifier target) {
		if(target instanceof TPFExecutionResult){
		TPFExecutionResult eR=(TPFExecutionResult)target;
		if(eR.getExecutionHistory()!=null){
			adapt(eR.getExecutionHistory());
		}
		}else if(target instanceof TPFExecutionHistory){
			TPFExecutionHistory eh=(TPFExecutionHistory)target;
			adaptChildren(eh.getExecutionEvents());
		}else if(target instanceof TPFExecutionEvent){
			TPFExecutionEvent eE=(TPFExecutionEvent)target;
			adaptChildren(eE.getChildren());
			if(target instanceof TPFInvocationEvent){
				TPFInvocationEvent iE=(TPFInvocationEvent)target;
				if(iE.getInvokedExecutionResult()!=null)
				{
					adapt(iE.getInvokedExecutionResult());
				}
			}
		}else if(target instanceof Resource){
			Resource r=(Resource)target;
			
			adapt(r);
			if(r.getContents().size()>0){
				// Only the first root of the resource is treated as the execution result.
				TPFExecutionResult result=(TPFExecutionResult)r.getContents().get(0);
				adapt(result);
			}
		}
		if(target instanceof EObject)
			LoadTimeEObjectConsumerManager.getInstance(dlr.get()).handleTraversalProviders((EObject)target);
		
	}
	private void adapt(Notifier r){
		// The contains check keeps one copy of this adapter per notifier, which also stops
		// setTarget from walking again into parts that are already adapted.
		if(!r.eAdapters().contains( PrecomputedTraversalAdapter.this)){
			r.eAdapters().add(this);
		
		}
	}
	private void adaptChildren(EList<TPFExecutionEvent> eobjectsList){
		for(Iterator iterator = eobjectsList.iterator(); iterator.hasNext();){
			EObject eO = (EObject) iterator.next();
			adapt(eO);
		}
	}
	public boolean isActive() {
		return active;
	}
	public void setActive(boolean active) {
		this.active = active;
	}

}
