/*
 * Represents a chart with a chart type, a list of curves and a list of axes, and the chart owns
 * both lists as containment. The lists are created on first use, and eInverseRemove lets EMF
 * detach a curve or axis from this chart when that child moves to another container. Reflective
 * access maps the three feature IDs to the accessors and hands other IDs to the superclass.
 */
package com.ibm.rational.testrt.model.diagram.impl;

import com.ibm.rational.testrt.model.datatypes.ChartType;
import com.ibm.rational.testrt.model.diagram.Axis;
import com.ibm.rational.testrt.model.diagram.Chart;
import com.ibm.rational.testrt.model.diagram.Curve;
import com.ibm.rational.testrt.model.diagram.DiagramPackage;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.InternalEList;

public class ChartImpl extends EObjectImpl implements Chart {

	protected ChartType type;

	/**
	 * Created on demand; stays null until getCurves is first called, which eIsSet relies on.
	 */
	protected EList<Curve> curves;

	protected EList<Axis> axis;

	protected ChartImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return DiagramPackage.Literals.CHART;
	}

	public ChartType getType() {
		return type;
	}

	public void setType(ChartType newType) {
		ChartType oldType = type;
		type = newType;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, DiagramPackage.CHART__TYPE, oldType, type));
	}

	public EList<Curve> getCurves() {
		if (curves == null) {
			// Containment list: adding a curve makes this chart its container and removes it from
			// any former container.
			curves = new EObjectContainmentEList<Curve>(Curve.class, this, DiagramPackage.CHART__CURVES);
		}
		return curves;
	}

	public EList<Axis> getAxis() {
		if (axis == null) {
			axis = new EObjectContainmentEList<Axis>(Axis.class, this, DiagramPackage.CHART__AXIS);
		}
		return axis;
	}

	/**
	 * EMF calls this when a contained curve or axis leaves this chart; basicRemove drops it from
	 * the right list and adds notifications to msgs instead of triggering the inverse side again.
	 */
	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case DiagramPackage.CHART__CURVES:
				return ((InternalEList<?>)getCurves()).basicRemove(otherEnd, msgs);
			case DiagramPackage.CHART__AXIS:
				return ((InternalEList<?>)getAxis()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case DiagramPackage.CHART__TYPE:
				return getType();
			case DiagramPackage.CHART__CURVES:
				return getCurves();
			case DiagramPackage.CHART__AXIS:
				return getAxis();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case DiagramPackage.CHART__TYPE:
				setType((ChartType)newValue);
				return;
			case DiagramPackage.CHART__CURVES:
				// Whole-list replacement: the existing children are cleared, which detaches them
				// from this chart, before the new ones are added and contained.
				getCurves().clear();
				getCurves().addAll((java.util.Collection<? extends Curve>)newValue);
				return;
			case DiagramPackage.CHART__AXIS:
				getAxis().clear();
				getAxis().addAll((java.util.Collection<? extends Axis>)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case DiagramPackage.CHART__TYPE:
				setType((ChartType)null);
				return;
			case DiagramPackage.CHART__CURVES:
				getCurves().clear();
				return;
			case DiagramPackage.CHART__AXIS:
				getAxis().clear();
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case DiagramPackage.CHART__TYPE:
				return type != null;
			case DiagramPackage.CHART__CURVES:
				// An empty list counts as unset, the same as a list never created.
				return curves != null && !curves.isEmpty();
			case DiagramPackage.CHART__AXIS:
				return axis != null && !axis.isEmpty();
		}
		return super.eIsSet(featureID);
	}
}
