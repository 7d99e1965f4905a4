/*
 * Dictionary entry describing a named value with a nature, a type symbol and, for compound values,
 * nested struct fields, array ranges and a single arrayOthers variable. The dictionary and type
 * are plain references resolved from proxies when read. The structFields, arrayRanges and
 * arrayOthers features are contained by this object. arrayOthers uses a two-phase set:
 * setArrayOthers informs the old and new children through eInverseRemove and eInverseAdd,
 * basicSetArrayOthers writes the field, and the collected notifications are dispatched at the end.
 * The reflective methods switch on feature IDs and call these accessors.
 */
package com.ibm.rational.testrt.model.dictionary.impl;

import com.ibm.rational.testrt.model.EObjectWithID;
import com.ibm.rational.testrt.model.dictionary.Dictionary;
import com.ibm.rational.testrt.model.dictionary.DictionaryPackage;
import com.ibm.rational.testrt.model.dictionary.DictionaryRange;
import com.ibm.rational.testrt.model.dictionary.DictionaryVariable;
import com.ibm.rational.testrt.model.dictionary.value.DictionaryValue;
import com.ibm.rational.testrt.model.impl.EObjectWithIDImpl;
import com.ibm.rational.testrt.model.testasset.Symbol;
import com.ibm.rational.testrt.model.testedvariable.VarType;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.InternalEList;

public class DictionaryVariableImpl extends EObjectWithIDImpl implements DictionaryVariable {

	/**
	 * Plain reference to a dictionary. Nothing here keeps it consistent with that dictionary's
	 * entry list, so the two are set independently.
	 */
	protected Dictionary dictionary;

	protected String name;

	/**
	 * Has no default, so null means unset.
	 */
	protected VarType nature;

	/**
	 * setValue stores this value with neither an inverse update nor proxy resolution.
	 */
	protected DictionaryValue value;

	protected Symbol type;

	/**
	 * Contained child variables created lazily; each field can have fields of its own, so the
	 * nesting is recursive.
	 */
	protected EList<DictionaryVariable> structFields;

	protected EList<DictionaryRange> arrayRanges;

	/**
	 * Contained single child. Its container link is maintained by setArrayOthers, not by writing
	 * the field directly.
	 */
	protected DictionaryVariable arrayOthers;

	protected DictionaryVariableImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return DictionaryPackage.Literals.DICTIONARY_VARIABLE;
	}

	public Dictionary get_dictionary() {
		// Lazy proxy resolution: once resolved, the field holds the real dictionary, so RESOLVE is
		// sent at most once per proxy.
		if (dictionary != null && dictionary.eIsProxy()) {
			InternalEObject old_dictionary = (InternalEObject)dictionary;
			dictionary = (Dictionary)eResolveProxy(old_dictionary);
			if (dictionary != old_dictionary) {
				if (eNotificationRequired())
					eNotify(new ENotificationImpl(this, Notification.RESOLVE, DictionaryPackage.DICTIONARY_VARIABLE__DICTIONARY, old_dictionary, dictionary));
			}
		}
		return dictionary;
	}

	/**
	 * Raw field, possibly a proxy; eGet uses it when resolve is false.
	 */
	public Dictionary basicGet_dictionary() {
		return dictionary;
	}

	public void set_dictionary(Dictionary new_dictionary) {
		Dictionary old_dictionary = dictionary;
		dictionary = new_dictionary;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, DictionaryPackage.DICTIONARY_VARIABLE__DICTIONARY, old_dictionary, dictionary));
	}

	public String getName() {
		return name;
	}

	public void setName(String newName) {
		String oldName = name;
		name = newName;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, DictionaryPackage.DICTIONARY_VARIABLE__NAME, oldName, name));
	}

	public VarType getNature() {
		return nature;
	}

	public void setNature(VarType newNature) {
		VarType oldNature = nature;
		nature = newNature;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, DictionaryPackage.DICTIONARY_VARIABLE__NATURE, oldNature, nature));
	}

	public DictionaryValue getValue() {
		return value;
	}

	/**
	 * Plain replacement that sends a SET notification; the old value is not detached from
	 * anything.
	 */
	public void setValue(DictionaryValue newValue_2) {
		DictionaryValue oldValue_2 = value;
		value = newValue_2;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, DictionaryPackage.DICTIONARY_VARIABLE__VALUE, oldValue_2, value));
	}

	public Symbol getType() {
		// Uses the same resolve-and-cache scheme as get_dictionary, applied to the type symbol.
		if (type != null && type.eIsProxy()) {
			InternalEObject oldType = (InternalEObject)type;
			type = (Symbol)eResolveProxy(oldType);
			if (type != oldType) {
				if (eNotificationRequired())
					eNotify(new ENotificationImpl(this, Notification.RESOLVE, DictionaryPackage.DICTIONARY_VARIABLE__TYPE, oldType, type));
			}
		}
		return type;
	}

	public Symbol basicGetType() {
		return type;
	}

	public void setType(Symbol newType) {
		Symbol oldType = type;
		type = newType;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, DictionaryPackage.DICTIONARY_VARIABLE__TYPE, oldType, type));
	}

	public EList<DictionaryVariable> getStructFields() {
		if (structFields == null) {
			// The STRUCT_FIELDS ID is stored as each child's containing feature, and
			// eInverseRemove uses it to route removals.
			structFields = new EObjectContainmentEList<DictionaryVariable>(DictionaryVariable.class, this, DictionaryPackage.DICTIONARY_VARIABLE__STRUCT_FIELDS);
		}
		return structFields;
	}

	public EList<DictionaryRange> getArrayRanges() {
		if (arrayRanges == null) {
			// Same lazy containment setup as structFields, keyed by the ARRAY_RANGES feature ID.
			arrayRanges = new EObjectContainmentEList<DictionaryRange>(DictionaryRange.class, this, DictionaryPackage.DICTIONARY_VARIABLE__ARRAY_RANGES);
		}
		return arrayRanges;
	}

	public DictionaryVariable getArrayOthers() {
		return arrayOthers;
	}

	/**
	 * Writes only the field and queues a SET notification onto msgs, creating the chain when msgs
	 * is null. It does not change the child's container, so a caller outside setArrayOthers must
	 * handle that side. It returns the chain for the caller to dispatch.
	 */
	public NotificationChain basicSetArrayOthers(DictionaryVariable newArrayOthers, NotificationChain msgs) {
		DictionaryVariable oldArrayOthers = arrayOthers;
		arrayOthers = newArrayOthers;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, DictionaryPackage.DICTIONARY_VARIABLE__ARRAY_OTHERS, oldArrayOthers, newArrayOthers);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	public void setArrayOthers(DictionaryVariable newArrayOthers) {
		// Identity comparison. Passing the current object skips all container changes and only
		// sends a SET notification whose old and new values are equal.
		if (newArrayOthers != arrayOthers) {
			NotificationChain msgs = null;
			// The old child is detached first. The encoded ID (EOPPOSITE_FEATURE_BASE minus the
			// feature ID) tells the child that this is a containment link with no explicit
			// opposite, so it clears its container.
			if (arrayOthers != null)
				msgs = ((InternalEObject)arrayOthers).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - DictionaryPackage.DICTIONARY_VARIABLE__ARRAY_OTHERS, null, msgs);
			// The new child is then attached, which also removes it from any previous container;
			// its notifications join the same chain.
			if (newArrayOthers != null)
				msgs = ((InternalEObject)newArrayOthers).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - DictionaryPackage.DICTIONARY_VARIABLE__ARRAY_OTHERS, null, msgs);
			// The field is written only after both inverse updates have been queued.
			msgs = basicSetArrayOthers(newArrayOthers, msgs);
			// Dispatching once lets listeners see the container changes and the SET together,
			// after all state is consistent.
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, DictionaryPackage.DICTIONARY_VARIABLE__ARRAY_OTHERS, newArrayOthers, newArrayOthers));
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case DictionaryPackage.DICTIONARY_VARIABLE__STRUCT_FIELDS:
				return ((InternalEList<?>)getStructFields()).basicRemove(otherEnd, msgs);
			case DictionaryPackage.DICTIONARY_VARIABLE__ARRAY_RANGES:
				return ((InternalEList<?>)getArrayRanges()).basicRemove(otherEnd, msgs);
			case DictionaryPackage.DICTIONARY_VARIABLE__ARRAY_OTHERS:
				// Runs when arrayOthers is moved elsewhere or removed. Only the field is cleared,
				// because the child is already handling its own side.
				return basicSetArrayOthers(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case DictionaryPackage.DICTIONARY_VARIABLE__DICTIONARY:
				if (resolve) return get_dictionary();
				return basicGet_dictionary();
			case DictionaryPackage.DICTIONARY_VARIABLE__NAME:
				return getName();
			case DictionaryPackage.DICTIONARY_VARIABLE__NATURE:
				return getNature();
			case DictionaryPackage.DICTIONARY_VARIABLE__VALUE:
				return getValue();
			case DictionaryPackage.DICTIONARY_VARIABLE__TYPE:
				if (resolve) return getType();
				return basicGetType();
			case DictionaryPackage.DICTIONARY_VARIABLE__STRUCT_FIELDS:
				return getStructFields();
			case DictionaryPackage.DICTIONARY_VARIABLE__ARRAY_RANGES:
				return getArrayRanges();
			case DictionaryPackage.DICTIONARY_VARIABLE__ARRAY_OTHERS:
				return getArrayOthers();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case DictionaryPackage.DICTIONARY_VARIABLE__DICTIONARY:
				set_dictionary((Dictionary)newValue);
				return;
			case DictionaryPackage.DICTIONARY_VARIABLE__NAME:
				setName((String)newValue);
				return;
			case DictionaryPackage.DICTIONARY_VARIABLE__NATURE:
				setNature((VarType)newValue);
				return;
			case DictionaryPackage.DICTIONARY_VARIABLE__VALUE:
				setValue((DictionaryValue)newValue);
				return;
			case DictionaryPackage.DICTIONARY_VARIABLE__TYPE:
				setType((Symbol)newValue);
				return;
			case DictionaryPackage.DICTIONARY_VARIABLE__STRUCT_FIELDS:
				getStructFields().clear();
				// Replaces the contents: clearing detaches the current fields, and then each new
				// one is contained here.
				getStructFields().addAll((java.util.Collection<? extends DictionaryVariable>)newValue);
				return;
			case DictionaryPackage.DICTIONARY_VARIABLE__ARRAY_RANGES:
				getArrayRanges().clear();
				getArrayRanges().addAll((java.util.Collection<? extends DictionaryRange>)newValue);
				return;
			case DictionaryPackage.DICTIONARY_VARIABLE__ARRAY_OTHERS:
				// Goes through setArrayOthers so that the container bookkeeping runs, rather than
				// writing the raw field.
				setArrayOthers((DictionaryVariable)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case DictionaryPackage.DICTIONARY_VARIABLE__DICTIONARY:
				set_dictionary((Dictionary)null);
				return;
			case DictionaryPackage.DICTIONARY_VARIABLE__NAME:
				setName((String)null);
				return;
			case DictionaryPackage.DICTIONARY_VARIABLE__NATURE:
				setNature((VarType)null);
				return;
			case DictionaryPackage.DICTIONARY_VARIABLE__VALUE:
				setValue((DictionaryValue)null);
				return;
			case DictionaryPackage.DICTIONARY_VARIABLE__TYPE:
				setType((Symbol)null);
				return;
			case DictionaryPackage.DICTIONARY_VARIABLE__STRUCT_FIELDS:
				getStructFields().clear();
				return;
			case DictionaryPackage.DICTIONARY_VARIABLE__ARRAY_RANGES:
				getArrayRanges().clear();
				return;
			case DictionaryPackage.DICTIONARY_VARIABLE__ARRAY_OTHERS:
				// Unsetting detaches the current child through the same two-phase path.
				setArrayOthers((DictionaryVariable)null);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case DictionaryPackage.DICTIONARY_VARIABLE__DICTIONARY:
				return dictionary != null;
			case DictionaryPackage.DICTIONARY_VARIABLE__NAME:
				return name != null;
			case DictionaryPackage.DICTIONARY_VARIABLE__NATURE:
				return nature != null;
			case DictionaryPackage.DICTIONARY_VARIABLE__VALUE:
				return value != null;
			case DictionaryPackage.DICTIONARY_VARIABLE__TYPE:
				return type != null;
			case DictionaryPackage.DICTIONARY_VARIABLE__STRUCT_FIELDS:
				// Lists count as set only when non-empty; references and attributes count as set
				// when non-null.
				return structFields != null && !structFields.isEmpty();
			case DictionaryPackage.DICTIONARY_VARIABLE__ARRAY_RANGES:
				return arrayRanges != null && !arrayRanges.isEmpty();
			case DictionaryPackage.DICTIONARY_VARIABLE__ARRAY_OTHERS:
				return arrayOthers != null;
		}
		return super.eIsSet(featureID);
	}
}
