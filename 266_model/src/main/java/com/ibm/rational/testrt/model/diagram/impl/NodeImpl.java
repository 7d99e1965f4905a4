/*
 * Base diagram node that stores layout (x, y, w, h), a name, foreground and background values, and
 * a list of incoming links. Each scalar attribute is a nullable boxed value whose setter fires a
 * SET notification carrying the old and new values. Null doubles as unset in both eIsSet and
 * eUnset. The inputs list is created on first access and holds links by reference, not by
 * containment. The reflective eGet, eSet, eUnset and eIsSet methods map feature IDs onto these
 * accessors.
 */
package com.ibm.rational.testrt.model.diagram.impl;

import com.ibm.rational.testrt.model.EObjectWithID;
import com.ibm.rational.testrt.model.diagram.DiagramPackage;
import com.ibm.rational.testrt.model.diagram.Link;
import com.ibm.rational.testrt.model.diagram.Node;
import com.ibm.rational.testrt.model.impl.EObjectWithIDImpl;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.EObjectResolvingEList;

public class NodeImpl extends EObjectWithIDImpl implements Node {

	/**
	 * Boxed so that null can mean unset, so getX can return null and callers that unbox it must
	 * check first.
	 */
	protected Integer x;

	protected Integer y;

	protected Integer w;

	protected Integer h;

	protected String name;

	/**
	 * Stored as boxed Integers like the geometry, and null means unset.
	 */
	protected Integer foreground;

	protected Integer background;

	/**
	 * Stays null until getInputs first runs, and eIsSet depends on that.
	 */
	protected EList<Link> inputs;

	protected NodeImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return DiagramPackage.Literals.NODE;
	}

	public Integer getX() {
		return x;
	}

	public void setX(Integer newX) {
		Integer oldX = x;
		x = newX;
		// A notification is built only when an adapter is listening; the field changes either way.
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, DiagramPackage.NODE__X, oldX, x));
	}

	public Integer getY() {
		return y;
	}

	public void setY(Integer newY) {
		Integer oldY = y;
		y = newY;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, DiagramPackage.NODE__Y, oldY, y));
	}

	public Integer getW() {
		return w;
	}

	public void setW(Integer newW) {
		Integer oldW = w;
		w = newW;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, DiagramPackage.NODE__W, oldW, w));
	}

	public Integer getH() {
		return h;
	}

	public void setH(Integer newH) {
		Integer oldH = h;
		h = newH;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, DiagramPackage.NODE__H, oldH, h));
	}

	public String getName() {
		return name;
	}

	public void setName(String newName) {
		String oldName = name;
		name = newName;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, DiagramPackage.NODE__NAME, oldName, name));
	}

	public Integer getForeground() {
		return foreground;
	}

	public void setForeground(Integer newForeground) {
		Integer oldForeground = foreground;
		foreground = newForeground;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, DiagramPackage.NODE__FOREGROUND, oldForeground, foreground));
	}

	public Integer getBackground() {
		return background;
	}

	public void setBackground(Integer newBackground) {
		Integer oldBackground = background;
		background = newBackground;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, DiagramPackage.NODE__BACKGROUND, oldBackground, background));
	}

	public EList<Link> getInputs() {
		// EObjectResolvingEList is a non-containment list. Adding a link does not take it out of
		// another container, and proxy elements are resolved as they are read.
		if (inputs == null) {
			inputs = new EObjectResolvingEList<Link>(Link.class, this, DiagramPackage.NODE__INPUTS);
		}
		return inputs;
	}

	/**
	 * The four setters run in sequence. When listeners are attached they receive four separate SET
	 * notifications and can see a half-updated rectangle between them. The int arguments are
	 * autoboxed, so this method cannot unset a dimension. For example, setBounds(10, 20, 100, 50)
	 * leaves x=10, y=20, w=100 and h=50.
	 */
	public void setBounds(int x, int y, int w, int h) {
		setX(x);
		setY(y);
		setW(w);
		setH(h);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case DiagramPackage.NODE__X:
				// Attribute features ignore resolve and coreType; only the inputs reference list
				// could be affected by them.
				return getX();
			case DiagramPackage.NODE__Y:
				return getY();
			case DiagramPackage.NODE__W:
				return getW();
			case DiagramPackage.NODE__H:
				return getH();
			case DiagramPackage.NODE__NAME:
				return getName();
			case DiagramPackage.NODE__FOREGROUND:
				return getForeground();
			case DiagramPackage.NODE__BACKGROUND:
				return getBackground();
			case DiagramPackage.NODE__INPUTS:
				return getInputs();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case DiagramPackage.NODE__X:
				setX((Integer)newValue);
				return;
			case DiagramPackage.NODE__Y:
				setY((Integer)newValue);
				return;
			case DiagramPackage.NODE__W:
				setW((Integer)newValue);
				return;
			case DiagramPackage.NODE__H:
				setH((Integer)newValue);
				return;
			case DiagramPackage.NODE__NAME:
				setName((String)newValue);
				return;
			case DiagramPackage.NODE__FOREGROUND:
				setForeground((Integer)newValue);
				return;
			case DiagramPackage.NODE__BACKGROUND:
				setBackground((Integer)newValue);
				return;
			case DiagramPackage.NODE__INPUTS:
				// Replaces the whole list: it is cleared first, then every element of the supplied
				// collection is added in iteration order. A value that is not a Collection throws
				// ClassCastException.
				getInputs().clear();
				getInputs().addAll((java.util.Collection<? extends Link>)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case DiagramPackage.NODE__X:
				// For scalars, unset means null, because none of them declares a non-null default.
				setX((Integer)null);
				return;
			case DiagramPackage.NODE__Y:
				setY((Integer)null);
				return;
			case DiagramPackage.NODE__W:
				setW((Integer)null);
				return;
			case DiagramPackage.NODE__H:
				setH((Integer)null);
				return;
			case DiagramPackage.NODE__NAME:
				setName((String)null);
				return;
			case DiagramPackage.NODE__FOREGROUND:
				setForeground((Integer)null);
				return;
			case DiagramPackage.NODE__BACKGROUND:
				setBackground((Integer)null);
				return;
			case DiagramPackage.NODE__INPUTS:
				getInputs().clear();
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case DiagramPackage.NODE__X:
				return x != null;
			case DiagramPackage.NODE__Y:
				return y != null;
			case DiagramPackage.NODE__W:
				return w != null;
			case DiagramPackage.NODE__H:
				return h != null;
			case DiagramPackage.NODE__NAME:
				return name != null;
			case DiagramPackage.NODE__FOREGROUND:
				return foreground != null;
			case DiagramPackage.NODE__BACKGROUND:
				return background != null;
			case DiagramPackage.NODE__INPUTS:
				// An empty list counts as unset, so a list that was created and then emptied
				// reports false, the same as one that was never created.
				return inputs != null && !inputs.isEmpty();
		}
		return super.eIsSet(featureID);
	}
}
