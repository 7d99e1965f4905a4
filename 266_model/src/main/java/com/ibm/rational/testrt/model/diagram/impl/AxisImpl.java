/*
 * Stores one chart axis: a name, an axis type, a min and max range, three further ranges and an
 * automatic-unit flag. Each feature has a getter and a setter that sends an EMF SET notification
 * with the old and new values when listeners are attached. The reflective eGet, eSet, eUnset and
 * eIsSet route feature IDs to those accessors and pass unknown IDs to the superclass. The numeric
 * features have no declared default constant; 0.0 plays that role in both eUnset and eIsSet.
 */
package com.ibm.rational.testrt.model.diagram.impl;

import com.ibm.rational.testrt.model.datatypes.AxisType;
import com.ibm.rational.testrt.model.diagram.Axis;
import com.ibm.rational.testrt.model.diagram.DiagramPackage;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;

public class AxisImpl extends EObjectImpl implements Axis {

	/**
	 * Starts null and stays unset until assigned; eUnset writes null back.
	 */
	protected String name;

	protected AxisType type;

	/**
	 * Primitive doubles start at 0.0, the same value eUnset writes back.
	 */
	protected double min;

	protected double max;

	protected double showUnitRange;

	protected double showLineRange;

	protected double showUnitDivisionRange;

	/**
	 * A Boolean object, so null, the initial state, is distinct from false and counts as unset.
	 */
	protected Boolean automaticUnit;

	protected AxisImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return DiagramPackage.Literals.AXIS;
	}

	public String getName() {
		return name;
	}

	public void setName(String newName) {
		String oldName = name;
		name = newName;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, DiagramPackage.AXIS__NAME, oldName, name));
	}

	public AxisType getType() {
		return type;
	}

	/**
	 * The type may be null; null is its unset state and is what eUnset writes.
	 */
	public void setType(AxisType newType) {
		AxisType oldType = type;
		type = newType;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, DiagramPackage.AXIS__TYPE, oldType, type));
	}

	public double getMin() {
		return min;
	}

	public void setMin(double newMin) {
		double oldMin = min;
		min = newMin;
		// Notification objects are built only when an adapter is listening, so plain writes stay
		// cheap.
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, DiagramPackage.AXIS__MIN, oldMin, min));
	}

	public double getMax() {
		return max;
	}

	public void setMax(double newMax) {
		double oldMax = max;
		max = newMax;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, DiagramPackage.AXIS__MAX, oldMax, max));
	}

	public double getShowUnitRange() {
		return showUnitRange;
	}

	public void setShowUnitRange(double newShowUnitRange) {
		double oldShowUnitRange = showUnitRange;
		showUnitRange = newShowUnitRange;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, DiagramPackage.AXIS__SHOW_UNIT_RANGE, oldShowUnitRange, showUnitRange));
	}

	public double getShowLineRange() {
		return showLineRange;
	}

	public void setShowLineRange(double newShowLineRange) {
		double oldShowLineRange = showLineRange;
		showLineRange = newShowLineRange;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, DiagramPackage.AXIS__SHOW_LINE_RANGE, oldShowLineRange, showLineRange));
	}

	public double getShowUnitDivisionRange() {
		return showUnitDivisionRange;
	}

	public void setShowUnitDivisionRange(double newShowUnitDivisionRange) {
		double oldShowUnitDivisionRange = showUnitDivisionRange;
		showUnitDivisionRange = newShowUnitDivisionRange;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, DiagramPackage.AXIS__SHOW_UNIT_DIVISION_RANGE, oldShowUnitDivisionRange, showUnitDivisionRange));
	}

	public Boolean getAutomaticUnit() {
		return automaticUnit;
	}

	public void setAutomaticUnit(Boolean newAutomaticUnit) {
		Boolean oldAutomaticUnit = automaticUnit;
		automaticUnit = newAutomaticUnit;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, DiagramPackage.AXIS__AUTOMATIC_UNIT, oldAutomaticUnit, automaticUnit));
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case DiagramPackage.AXIS__NAME:
				return getName();
			case DiagramPackage.AXIS__TYPE:
				return getType();
			case DiagramPackage.AXIS__MIN:
				// Primitive results are autoboxed to Double because eGet returns Object.
				return getMin();
			case DiagramPackage.AXIS__MAX:
				return getMax();
			case DiagramPackage.AXIS__SHOW_UNIT_RANGE:
				return getShowUnitRange();
			case DiagramPackage.AXIS__SHOW_LINE_RANGE:
				return getShowLineRange();
			case DiagramPackage.AXIS__SHOW_UNIT_DIVISION_RANGE:
				return getShowUnitDivisionRange();
			case DiagramPackage.AXIS__AUTOMATIC_UNIT:
				return getAutomaticUnit();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		// Each branch returns, so only unknown IDs reach the superclass.
		switch (featureID) {
			case DiagramPackage.AXIS__NAME:
				setName((String)newValue);
				return;
			case DiagramPackage.AXIS__TYPE:
				setType((AxisType)newValue);
				return;
			case DiagramPackage.AXIS__MIN:
				// The value must be a non-null Double: the cast rejects other types and unboxing a
				// null throws NullPointerException.
				setMin((Double)newValue);
				return;
			case DiagramPackage.AXIS__MAX:
				setMax((Double)newValue);
				return;
			case DiagramPackage.AXIS__SHOW_UNIT_RANGE:
				setShowUnitRange((Double)newValue);
				return;
			case DiagramPackage.AXIS__SHOW_LINE_RANGE:
				setShowLineRange((Double)newValue);
				return;
			case DiagramPackage.AXIS__SHOW_UNIT_DIVISION_RANGE:
				setShowUnitDivisionRange((Double)newValue);
				return;
			case DiagramPackage.AXIS__AUTOMATIC_UNIT:
				setAutomaticUnit((Boolean)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case DiagramPackage.AXIS__NAME:
				setName((String)null);
				return;
			case DiagramPackage.AXIS__TYPE:
				setType((AxisType)null);
				return;
			case DiagramPackage.AXIS__MIN:
				// Unsetting a numeric feature writes 0.0, which eIsSet then reads as unset.
				setMin(0.0);
				return;
			case DiagramPackage.AXIS__MAX:
				setMax(0.0);
				return;
			case DiagramPackage.AXIS__SHOW_UNIT_RANGE:
				setShowUnitRange(0.0);
				return;
			case DiagramPackage.AXIS__SHOW_LINE_RANGE:
				setShowLineRange(0.0);
				return;
			case DiagramPackage.AXIS__SHOW_UNIT_DIVISION_RANGE:
				setShowUnitDivisionRange(0.0);
				return;
			case DiagramPackage.AXIS__AUTOMATIC_UNIT:
				// Unlike the numeric features, the flag returns to null rather than to false.
				setAutomaticUnit((Boolean)null);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case DiagramPackage.AXIS__NAME:
				return name != null;
			case DiagramPackage.AXIS__TYPE:
				return type != null;
			case DiagramPackage.AXIS__MIN:
				// Compares to 0.0, so an explicit setMin(0.0) cannot be told apart from never set,
				// and -0.0 also reads as unset because -0.0 == 0.0; NaN reads as set.
				return min != 0.0;
			case DiagramPackage.AXIS__MAX:
				return max != 0.0;
			case DiagramPackage.AXIS__SHOW_UNIT_RANGE:
				return showUnitRange != 0.0;
			case DiagramPackage.AXIS__SHOW_LINE_RANGE:
				return showLineRange != 0.0;
			case DiagramPackage.AXIS__SHOW_UNIT_DIVISION_RANGE:
				return showUnitDivisionRange != 0.0;
			case DiagramPackage.AXIS__AUTOMATIC_UNIT:
				// false counts as set here; only null reads as unset.
				return automaticUnit != null;
		}
		return super.eIsSet(featureID);
	}
}
