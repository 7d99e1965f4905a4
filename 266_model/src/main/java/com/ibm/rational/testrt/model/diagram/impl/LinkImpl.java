/*
 * Directed diagram edge holding two non-containment references: a source ActivityNode and a target
 * Node. Each reference has three accessors. The resolving getter swaps a proxy for the loaded
 * object and emits RESOLVE. The basicGet method returns the raw field. The setter emits SET. The
 * reflective eGet, eSet, eUnset and eIsSet methods switch on the feature ID, delegate to those
 * accessors, and pass any other ID to EObjectWithIDImpl.
 */
package com.ibm.rational.testrt.model.diagram.impl;

import com.ibm.rational.testrt.model.EObjectWithID;
import com.ibm.rational.testrt.model.diagram.ActivityNode;
import com.ibm.rational.testrt.model.diagram.DiagramPackage;
import com.ibm.rational.testrt.model.diagram.Link;
import com.ibm.rational.testrt.model.diagram.Node;
import com.ibm.rational.testrt.model.impl.EObjectWithIDImpl;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

public class LinkImpl extends EObjectWithIDImpl implements Link {

	/**
	 * Plain reference that may hold an unresolved proxy until getTarget is called.
	 */
	protected Node target;

	protected ActivityNode source;

	protected LinkImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return DiagramPackage.Literals.LINK;
	}

	public Node getTarget() {
		// Resolution is lazy and cached: the resolved object overwrites the proxy in the field, so
		// later calls skip eResolveProxy. If resolution fails, the proxy comes back unchanged and
		// no RESOLVE notification is sent.
		if (target != null && target.eIsProxy()) {
			InternalEObject oldTarget = (InternalEObject)target;
			target = (Node)eResolveProxy(oldTarget);
			if (target != oldTarget) {
				if (eNotificationRequired())
					eNotify(new ENotificationImpl(this, Notification.RESOLVE, DiagramPackage.LINK__TARGET, oldTarget, target));
			}
		}
		return target;
	}

	/**
	 * Returns the field as stored, possibly a proxy, without resolving it; eGet uses this when
	 * resolve is false.
	 */
	public Node basicGetTarget() {
		return target;
	}

	/**
	 * A notification is sent even when newTarget is the current value. No inverse side is updated,
	 * so the target's inputs list is not changed here.
	 */
	public void setTarget(Node newTarget) {
		Node oldTarget = target;
		target = newTarget;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, DiagramPackage.LINK__TARGET, oldTarget, target));
	}

	public ActivityNode getSource() {
		if (source != null && source.eIsProxy()) {
			InternalEObject oldSource = (InternalEObject)source;
			source = (ActivityNode)eResolveProxy(oldSource);
			if (source != oldSource) {
				if (eNotificationRequired())
					eNotify(new ENotificationImpl(this, Notification.RESOLVE, DiagramPackage.LINK__SOURCE, oldSource, source));
			}
		}
		return source;
	}

	public ActivityNode basicGetSource() {
		return source;
	}

	public void setSource(ActivityNode newSource) {
		ActivityNode oldSource = source;
		source = newSource;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, DiagramPackage.LINK__SOURCE, oldSource, source));
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case DiagramPackage.LINK__TARGET:
				// The resolve flag chooses between the proxy-resolving getter and the raw field.
				if (resolve) return getTarget();
				return basicGetTarget();
			case DiagramPackage.LINK__SOURCE:
				if (resolve) return getSource();
				return basicGetSource();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case DiagramPackage.LINK__TARGET:
				setTarget((Node)newValue);
				return;
			case DiagramPackage.LINK__SOURCE:
				setSource((ActivityNode)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case DiagramPackage.LINK__TARGET:
				// Unsetting is the same as setting null, after which eIsSet reports false.
				setTarget((Node)null);
				return;
			case DiagramPackage.LINK__SOURCE:
				setSource((ActivityNode)null);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case DiagramPackage.LINK__TARGET:
				// Null means unset; the reference has no other default.
				return target != null;
			case DiagramPackage.LINK__SOURCE:
				return source != null;
		}
		return super.eIsSet(featureID);
	}
}
