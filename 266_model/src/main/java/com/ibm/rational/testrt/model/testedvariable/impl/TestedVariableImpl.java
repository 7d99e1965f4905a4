/*
 * Implements an EMF model object for a tested variable: it points at three Symbol objects (the
 * variable, an override type and a type), which it resolves lazily from proxies, keeps plain
 * attributes (name, nature, array size, simulation and compare flags, display format), and owns
 * child objects (an expected expression, an init expression, a nested "others" variable, a
 * constructor, plus lists of struct fields and tested ranges). Each setter updates a field and,
 * when listeners are attached, sends a notification tagged with that feature's number, 1 to 15.
 * Setters for owned children first detach the old child and attach the new one, gather every
 * notification in one chain and dispatch it once. The reflective eGet, eSet, eUnset and eIsSet
 * switch on the same 1 to 15 numbers and pass any other number to the superclass, so those numbers
 * must agree across every method here.
 */
package com.ibm.rational.testrt.model.testedvariable.impl;

import com.ibm.rational.testrt.model.impl.EObjectWithIDImpl;
import com.ibm.rational.testrt.model.testasset.Symbol;
import com.ibm.rational.testrt.model.testedvariable.Constructor;
import com.ibm.rational.testrt.model.testedvariable.DisplayType;
import com.ibm.rational.testrt.model.testedvariable.ExpectedExpression;
import com.ibm.rational.testrt.model.testedvariable.InitializeExpression;
import com.ibm.rational.testrt.model.testedvariable.TestedRange;
import com.ibm.rational.testrt.model.testedvariable.TestedVariable;
import com.ibm.rational.testrt.model.testedvariable.TestedvariablePackage;
import com.ibm.rational.testrt.model.testedvariable.VarType;

import java.util.Collection;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * Since struct fields and the "others" child are themselves TestedVariables, instances form a tree
 * that the containment lists and setters keep consistent.
 */
public class TestedVariableImpl extends EObjectWithIDImpl implements TestedVariable {
	/**
	 * The cached value of the '{@link #getVariable() <em>Variable</em>}' reference.
	 * @see #getVariable()
	 */
	protected Symbol variable;

	/**
	 * The cached value of the '{@link #getOverrideType() <em>Override Type</em>}' reference.
	 * @see #getOverrideType()
	 */
	protected Symbol overrideType;

	/**
	 * The default value of the '{@link #getName() <em>Name</em>}' attribute.
	 * @see #getName()
	 */
	protected static final String NAME_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getName() <em>Name</em>}' attribute.
	 * @see #getName()
	 */
	protected String name = NAME_EDEFAULT;

	/**
	 * The default value of the '{@link #getNature() <em>Nature</em>}' attribute.
	 * @see #getNature()
	 */
	protected static final VarType NATURE_EDEFAULT = VarType.UNKNOWN;

	/**
	 * The cached value of the '{@link #getNature() <em>Nature</em>}' attribute.
	 * @see #getNature()
	 */
	protected VarType nature = NATURE_EDEFAULT;

	/**
	 * The default value of the '{@link #getArraySize() <em>Array Size</em>}' attribute.
	 * @see #getArraySize()
	 */
	protected static final Integer ARRAY_SIZE_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getArraySize() <em>Array Size</em>}' attribute.
	 * @see #getArraySize()
	 */
	protected Integer arraySize = ARRAY_SIZE_EDEFAULT;

	/**
	 * The default value of the '{@link #getIsSimulated() <em>Is Simulated</em>}' attribute.
	 * @see #getIsSimulated()
	 */
	protected static final Boolean IS_SIMULATED_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getIsSimulated() <em>Is Simulated</em>}' attribute.
	 * @see #getIsSimulated()
	 */
	protected Boolean isSimulated = IS_SIMULATED_EDEFAULT;

	/**
	 * The cached value of the '{@link #getExpectedValue() <em>Expected Value</em>}' containment reference.
	 * @see #getExpectedValue()
	 */
	protected ExpectedExpression expectedValue;

	/**
	 * The cached value of the '{@link #getStructFields() <em>Struct Fields</em>}' containment reference list.
	 * @see #getStructFields()
	 */
	protected EList<TestedVariable> structFields;

	/**
	 * The cached value of the '{@link #getInitValue() <em>Init Value</em>}' containment reference.
	 * @see #getInitValue()
	 */
	protected InitializeExpression initValue;

	/**
	 * The cached value of the '{@link #getArrayRanges() <em>Array Ranges</em>}' containment reference list.
	 * @see #getArrayRanges()
	 */
	protected EList<TestedRange> arrayRanges;

	/**
	 * The cached value of the '{@link #getArrayOthers() <em>Array Others</em>}' containment reference.
	 * @see #getArrayOthers()
	 */
	protected TestedVariable arrayOthers;

	/**
	 * The cached value of the '{@link #getType() <em>Type</em>}' reference.
	 * @see #getType()
	 */
	protected Symbol type;

	/**
	 * The cached value of the '{@link #getConstructor() <em>Constructor</em>}' containment reference.
	 * @see #getConstructor()
	 */
	protected Constructor constructor;

	/**
	 * The default value of the '{@link #getFormat() <em>Format</em>}' attribute.
	 * @see #getFormat()
	 */
	protected static final DisplayType FORMAT_EDEFAULT = DisplayType.NONE;

	/**
	 * The cached value of the '{@link #getFormat() <em>Format</em>}' attribute.
	 * @see #getFormat()
	 */
	protected DisplayType format = FORMAT_EDEFAULT;

	/**
	 * The default value of the '{@link #getNoCompare() <em>No Compare</em>}' attribute.
	 * @see #getNoCompare()
	 */
	protected static final Boolean NO_COMPARE_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getNoCompare() <em>No Compare</em>}' attribute.
	 * @see #getNoCompare()
	 */
	protected Boolean noCompare = NO_COMPARE_EDEFAULT;

	/**
	 * Protected, so only subclasses or code in this package can create instances.
	 */
	protected TestedVariableImpl() {
		super();
	}

	/**
	 * The metaclass returned here is what EMF uses to map the numeric feature IDs below to named
	 * features.
	 */
	@Override
	protected EClass eStaticClass() {
		return TestedvariablePackage.Literals.TESTED_VARIABLE;
	}

	/**
	 * If the stored symbol is an unresolved proxy, it is resolved and the field is overwritten, so
	 * later calls skip resolution; a RESOLVE notification for feature 1 goes out only when
	 * resolution yielded a different object, e.g. a proxy that cannot be loaded resolves to itself
	 * and stays silent.
	 */
	public Symbol getVariable() {
		if (variable != null && variable.eIsProxy()) {
			InternalEObject oldVariable = (InternalEObject)variable;
			variable = (Symbol)eResolveProxy(oldVariable);
			if (variable != oldVariable) {
				if (eNotificationRequired())
					eNotify(new ENotificationImpl(this, Notification.RESOLVE, 1, oldVariable, variable));
			}
		}
		return variable;
	}

	/**
	 * Returns the stored value without proxy resolution; eGet uses it when the caller passes
	 * resolve=false.
	 */
	public Symbol basicGetVariable() {
		return variable;
	}

	/**
	 * A plain, non-containment reference, so no inverse calls are made; a SET notification fires
	 * even when the new symbol equals the old one.
	 */
	public void setVariable(Symbol newVariable) {
		Symbol oldVariable = variable;
		variable = newVariable;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 1, oldVariable, variable));
	}

	/**
	 * Same lazy proxy resolution as getVariable, reported as feature 2.
	 */
	public Symbol getOverrideType() {
		if (overrideType != null && overrideType.eIsProxy()) {
			InternalEObject oldOverrideType = (InternalEObject)overrideType;
			overrideType = (Symbol)eResolveProxy(oldOverrideType);
			if (overrideType != oldOverrideType) {
				if (eNotificationRequired())
					eNotify(new ENotificationImpl(this, Notification.RESOLVE, 2, oldOverrideType, overrideType));
			}
		}
		return overrideType;
	}

	public Symbol basicGetOverrideType() {
		return overrideType;
	}

	/**
	 * Non-containment reference; the symbol's container is untouched.
	 */
	public void setOverrideType(Symbol newOverrideType) {
		Symbol oldOverrideType = overrideType;
		overrideType = newOverrideType;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 2, oldOverrideType, overrideType));
	}

	public String getName() {
		return name;
	}

	/**
	 * Null is accepted and is also the default, so a null name counts as unset in eIsSet.
	 */
	public void setName(String newName) {
		String oldName = name;
		name = newName;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 3, oldName, name));
	}

	public VarType getNature() {
		return nature;
	}

	/**
	 * Null is replaced by UNKNOWN, so the setter never stores null: setNature(null) stores UNKNOWN
	 * and notifies with UNKNOWN as the new value.
	 */
	public void setNature(VarType newNature) {
		VarType oldNature = nature;
		nature = newNature == null ? NATURE_EDEFAULT : newNature;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 4, oldNature, nature));
	}

	public Integer getArraySize() {
		return arraySize;
	}

	/**
	 * No range check is applied; null, zero or negative sizes are stored as given, and null means
	 * unset.
	 */
	public void setArraySize(Integer newArraySize) {
		Integer oldArraySize = arraySize;
		arraySize = newArraySize;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 5, oldArraySize, arraySize));
	}

	public Boolean getIsSimulated() {
		return isSimulated;
	}

	/**
	 * Boolean object, so null, the default, is distinct from false.
	 */
	public void setIsSimulated(Boolean newIsSimulated) {
		Boolean oldIsSimulated = isSimulated;
		isSimulated = newIsSimulated;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 6, oldIsSimulated, isSimulated));
	}

	public ExpectedExpression getExpectedValue() {
		return expectedValue;
	}

	/**
	 * Only swaps the field and appends a notification to the chain; it does not detach or attach
	 * the child, which is the caller's job (setExpectedValue, or eInverseRemove when the child
	 * leaves).
	 */
	public NotificationChain basicSetExpectedValue(ExpectedExpression newExpectedValue, NotificationChain msgs) {
		ExpectedExpression oldExpectedValue = expectedValue;
		expectedValue = newExpectedValue;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 7, oldExpectedValue, newExpectedValue);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	/**
	 * Order matters: the old child is detached, the new one attached (which may pull it out of a
	 * previous container), then the field is set and all notifications are dispatched together;
	 * EOPPOSITE_FEATURE_BASE - 7 tells the child that feature 7 has no opposite reference on its
	 * side.
	 */
	public void setExpectedValue(ExpectedExpression newExpectedValue) {
		if (newExpectedValue != expectedValue) {
			NotificationChain msgs = null;
			if (expectedValue != null)
				msgs = ((InternalEObject)expectedValue).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 7, null, msgs);
			if (newExpectedValue != null)
				msgs = ((InternalEObject)newExpectedValue).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - 7, null, msgs);
			msgs = basicSetExpectedValue(newExpectedValue, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 7, newExpectedValue, newExpectedValue));
	}

	/**
	 * The list is created on first access and bound to feature 8 with this object as owner, so
	 * adding a variable moves it out of any earlier container.
	 */
	public EList<TestedVariable> getStructFields() {
		if (structFields == null) {
			structFields = new EObjectContainmentEList<TestedVariable>(TestedVariable.class, this, 8);
		}
		return structFields;
	}

	public InitializeExpression getInitValue() {
		return initValue;
	}

	/**
	 * Same role as basicSetExpectedValue, for feature 9.
	 */
	public NotificationChain basicSetInitValue(InitializeExpression newInitValue, NotificationChain msgs) {
		InitializeExpression oldInitValue = initValue;
		initValue = newInitValue;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 9, oldInitValue, newInitValue);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	/**
	 * Same detach, attach, set, dispatch order as setExpectedValue, using feature 9.
	 */
	public void setInitValue(InitializeExpression newInitValue) {
		if (newInitValue != initValue) {
			NotificationChain msgs = null;
			if (initValue != null)
				msgs = ((InternalEObject)initValue).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 9, null, msgs);
			if (newInitValue != null)
				msgs = ((InternalEObject)newInitValue).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - 9, null, msgs);
			msgs = basicSetInitValue(newInitValue, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 9, newInitValue, newInitValue));
	}

	/**
	 * Lazily created owning list for feature 10; reading it creates an empty list, which eIsSet
	 * still treats as unset.
	 */
	public EList<TestedRange> getArrayRanges() {
		if (arrayRanges == null) {
			arrayRanges = new EObjectContainmentEList<TestedRange>(TestedRange.class, this, 10);
		}
		return arrayRanges;
	}

	public TestedVariable getArrayOthers() {
		return arrayOthers;
	}

	/**
	 * Same role as basicSetExpectedValue, for the nested variable at feature 11.
	 */
	public NotificationChain basicSetArrayOthers(TestedVariable newArrayOthers, NotificationChain msgs) {
		TestedVariable oldArrayOthers = arrayOthers;
		arrayOthers = newArrayOthers;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 11, oldArrayOthers, newArrayOthers);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	/**
	 * The nested variable is owned, so assigning one already held elsewhere moves it here.
	 */
	public void setArrayOthers(TestedVariable newArrayOthers) {
		if (newArrayOthers != arrayOthers) {
			NotificationChain msgs = null;
			if (arrayOthers != null)
				msgs = ((InternalEObject)arrayOthers).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 11, null, msgs);
			if (newArrayOthers != null)
				msgs = ((InternalEObject)newArrayOthers).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - 11, null, msgs);
			msgs = basicSetArrayOthers(newArrayOthers, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 11, newArrayOthers, newArrayOthers));
	}

	/**
	 * Same lazy proxy resolution as getVariable, reported as feature 12.
	 */
	public Symbol getType() {
		if (type != null && type.eIsProxy()) {
			InternalEObject oldType = (InternalEObject)type;
			type = (Symbol)eResolveProxy(oldType);
			if (type != oldType) {
				if (eNotificationRequired())
					eNotify(new ENotificationImpl(this, Notification.RESOLVE, 12, oldType, type));
			}
		}
		return type;
	}

	public Symbol basicGetType() {
		return type;
	}

	/**
	 * Non-containment reference, so no inverse bookkeeping.
	 */
	public void setType(Symbol newType) {
		Symbol oldType = type;
		type = newType;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 12, oldType, type));
	}

	public Constructor getConstructor() {
		return constructor;
	}

	/**
	 * Same role as basicSetExpectedValue, for feature 13.
	 */
	public NotificationChain basicSetConstructor(Constructor newConstructor, NotificationChain msgs) {
		Constructor oldConstructor = constructor;
		constructor = newConstructor;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 13, oldConstructor, newConstructor);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	/**
	 * Owned child; same detach, attach, set, dispatch order as setExpectedValue.
	 */
	public void setConstructor(Constructor newConstructor) {
		if (newConstructor != constructor) {
			NotificationChain msgs = null;
			if (constructor != null)
				msgs = ((InternalEObject)constructor).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 13, null, msgs);
			if (newConstructor != null)
				msgs = ((InternalEObject)newConstructor).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - 13, null, msgs);
			msgs = basicSetConstructor(newConstructor, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 13, newConstructor, newConstructor));
	}

	public DisplayType getFormat() {
		return format;
	}

	/**
	 * Null is replaced by NONE, so setFormat(null) stores NONE and reports NONE as the new value.
	 */
	public void setFormat(DisplayType newFormat) {
		DisplayType oldFormat = format;
		format = newFormat == null ? FORMAT_EDEFAULT : newFormat;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 14, oldFormat, format));
	}

	public Boolean getNoCompare() {
		return noCompare;
	}

	/**
	 * Null, the default, counts as unset; false is a set value.
	 */
	public void setNoCompare(Boolean newNoCompare) {
		Boolean oldNoCompare = noCompare;
		noCompare = newNoCompare;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 15, oldNoCompare, noCompare));
	}

	/**
	 * Called when an owned child is removed or moved to another container: single children are
	 * cleared through the basicSet methods, which only notify and do not call back into the child,
	 * and list children are dropped with basicRemove; features that own nothing go to the
	 * superclass.
	 */
	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 7:
				return basicSetExpectedValue(null, msgs);
			case 8:
				return ((InternalEList<?>)getStructFields()).basicRemove(otherEnd, msgs);
			case 9:
				return basicSetInitValue(null, msgs);
			case 10:
				return ((InternalEList<?>)getArrayRanges()).basicRemove(otherEnd, msgs);
			case 11:
				return basicSetArrayOthers(null, msgs);
			case 13:
				return basicSetConstructor(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	/**
	 * The resolve flag decides, for the three Symbol references only, whether proxies are
	 * resolved; coreType does not change what is returned here.
	 */
	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 1:
				if (resolve) return getVariable();
				return basicGetVariable();
			case 2:
				if (resolve) return getOverrideType();
				return basicGetOverrideType();
			case 3:
				return getName();
			case 4:
				return getNature();
			case 5:
				return getArraySize();
			case 6:
				return getIsSimulated();
			case 7:
				return getExpectedValue();
			case 8:
				return getStructFields();
			case 9:
				return getInitValue();
			case 10:
				return getArrayRanges();
			case 11:
				return getArrayOthers();
			case 12:
				if (resolve) return getType();
				return basicGetType();
			case 13:
				return getConstructor();
			case 14:
				return getFormat();
			case 15:
				return getNoCompare();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	/**
	 * Unchecked because list features receive a raw Object that is cast to a collection; passing a
	 * non-collection for 8 or 10 throws ClassCastException.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 1:
				setVariable((Symbol)newValue);
				return;
			case 2:
				setOverrideType((Symbol)newValue);
				return;
			case 3:
				setName((String)newValue);
				return;
			case 4:
				setNature((VarType)newValue);
				return;
			case 5:
				setArraySize((Integer)newValue);
				return;
			case 6:
				setIsSimulated((Boolean)newValue);
				return;
			case 7:
				setExpectedValue((ExpectedExpression)newValue);
				return;
			// A list is replaced by clearing then adding all, so each old element is detached and
			// each new one attached with its own notifications.
			case 8:
				getStructFields().clear();
				getStructFields().addAll((Collection<? extends TestedVariable>)newValue);
				return;
			case 9:
				setInitValue((InitializeExpression)newValue);
				return;
			case 10:
				getArrayRanges().clear();
				getArrayRanges().addAll((Collection<? extends TestedRange>)newValue);
				return;
			case 11:
				setArrayOthers((TestedVariable)newValue);
				return;
			case 12:
				setType((Symbol)newValue);
				return;
			case 13:
				setConstructor((Constructor)newValue);
				return;
			case 14:
				setFormat((DisplayType)newValue);
				return;
			case 15:
				setNoCompare((Boolean)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	/**
	 * Resets each feature to its default through the normal setters, so notifications and child
	 * detachment happen as for an explicit set; nature returns to UNKNOWN and format to NONE
	 * rather than null.
	 */
	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 1:
				setVariable((Symbol)null);
				return;
			case 2:
				setOverrideType((Symbol)null);
				return;
			case 3:
				setName(NAME_EDEFAULT);
				return;
			case 4:
				setNature(NATURE_EDEFAULT);
				return;
			case 5:
				setArraySize(ARRAY_SIZE_EDEFAULT);
				return;
			case 6:
				setIsSimulated(IS_SIMULATED_EDEFAULT);
				return;
			case 7:
				setExpectedValue((ExpectedExpression)null);
				return;
			// Clearing detaches every struct field; the list object itself is kept.
			case 8:
				getStructFields().clear();
				return;
			case 9:
				setInitValue((InitializeExpression)null);
				return;
			case 10:
				getArrayRanges().clear();
				return;
			case 11:
				setArrayOthers((TestedVariable)null);
				return;
			case 12:
				setType((Symbol)null);
				return;
			case 13:
				setConstructor((Constructor)null);
				return;
			case 14:
				setFormat(FORMAT_EDEFAULT);
				return;
			case 15:
				setNoCompare(NO_COMPARE_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	/**
	 * Compares each field with its default: references and children count as set when non-null,
	 * lists only when non-empty, enums when they differ from UNKNOWN or NONE, e.g. nature UNKNOWN
	 * gives false and nature set to anything else gives true.
	 */
	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 1:
				return variable != null;
			case 2:
				return overrideType != null;
			case 3:
				// NAME_EDEFAULT is null, so the first branch is taken and any non-null name counts
				// as set.
				return NAME_EDEFAULT == null ? name != null : !NAME_EDEFAULT.equals(name);
			case 4:
				return nature != NATURE_EDEFAULT;
			case 5:
				return ARRAY_SIZE_EDEFAULT == null ? arraySize != null : !ARRAY_SIZE_EDEFAULT.equals(arraySize);
			case 6:
				return IS_SIMULATED_EDEFAULT == null ? isSimulated != null : !IS_SIMULATED_EDEFAULT.equals(isSimulated);
			case 7:
				return expectedValue != null;
			case 8:
				return structFields != null && !structFields.isEmpty();
			case 9:
				return initValue != null;
			case 10:
				return arrayRanges != null && !arrayRanges.isEmpty();
			case 11:
				return arrayOthers != null;
			case 12:
				return type != null;
			case 13:
				return constructor != null;
			case 14:
				return format != FORMAT_EDEFAULT;
			case 15:
				return NO_COMPARE_EDEFAULT == null ? noCompare != null : !NO_COMPARE_EDEFAULT.equals(noCompare);
		}
		return super.eIsSet(featureID);
	}

	/**
	 * Appends only the attribute values; references and owned children are left out to keep the
	 * text short and flat.
	 */
	@Override
	public String toString() {
		// An unresolved proxy holds no loaded data, so only the superclass form is shown.
		if (eIsProxy()) return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (name: ");
		result.append(name);
		result.append(", nature: ");
		result.append(nature);
		result.append(", arraySize: ");
		result.append(arraySize);
		result.append(", isSimulated: ");
		result.append(isSimulated);
		result.append(", format: ");
		result.append(format);
		result.append(", noCompare: ");
		result.append(noCompare);
		result.append(')');
		return result.toString();
	}

} //TestedVariableImpl
