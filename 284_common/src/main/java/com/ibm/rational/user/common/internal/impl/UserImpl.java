package com.ibm.rational.user.common.internal.impl;

import com.ibm.rational.user.common.internal.User;
import com.ibm.rational.user.common.internal.UserPackage;
import com.ibm.team.repository.common.UUID;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.sdo.impl.EDataObjectImpl;

/**
 * An implementation of the model object '<em><b>User</b></em>'.
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link com.ibm.rational.user.common.internal.impl.UserImpl#getName <em>Name</em>}</li>
 *   <li>{@link com.ibm.rational.user.common.internal.impl.UserImpl#getItemId <em>Item Id</em>}</li>
 * </ul>
 */
public class UserImpl extends EDataObjectImpl implements User {

	/**
	 * Bits recording which unsettable attributes have been set.
	 */
	protected int ALL_FLAGS = 0x0000;

	/**
	 * The default value of the '{@link #getName() <em>Name</em>}' attribute.
	 * 	@see #getName()
	 */
	protected static final String NAME_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getName() <em>Name</em>}' attribute.
	 * 	@see #getName()
	 */
	protected String name = NAME_EDEFAULT;

	/**
	 * The bit in {@link #ALL_FLAGS} marking whether the Name attribute has been set.
	 */
	protected static final int NAME_ESETFLAG = 1 << 0;

	/**
	 * The default value of the '{@link #getItemId() <em>Item Id</em>}' attribute.
	 * 	@see #getItemId()
	 */
	protected static final UUID ITEM_ID_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getItemId() <em>Item Id</em>}' attribute.
	 * 	@see #getItemId()
	 */
	protected UUID itemId = ITEM_ID_EDEFAULT;

	/**
	 * The bit in {@link #ALL_FLAGS} marking whether the Item Id attribute has been set.
	 */
	protected static final int ITEM_ID_ESETFLAG = 1 << 1;

	protected UserImpl() {
		super();
	}

	protected EClass eStaticClass() {
		// Instances are tied to the User class held by the package.
		return UserPackage.Literals.USER;
	}

	/**
	 * Returns the value of the '<em><b>Name</b></em>' attribute.
	 *
	 * @return the value of the '<em>Name</em>' attribute.
	 * @see #isSetName()
	 * @see #unsetName()
	 * @see #setName(String)
	 */
	public String getName() {
		return name;
	}

	/**
	 * 	@param newName new value of the '<em>Name</em>' attribute.
	 * @see #isSetName()
	 * @see #unsetName()
	 * @see #getName()
	 */
	public void setName(String newName) {
		String oldName = name;
		name = newName;
		// The old bit is read before it is set, so the notification's last argument is true only
		// when this call moves the name from unset to set. Setting null still marks the attribute
		// set.
		boolean oldNameESet = (ALL_FLAGS & NAME_ESETFLAG) != 0;
		ALL_FLAGS |= NAME_ESETFLAG;
		if (eNotificationRequired()) {
			// feature id 0: name
			eNotify(new ENotificationImpl(this, Notification.SET, 0, oldName, name, !oldNameESet));
		}
	}

	/**
	 * 	@see #isSetName()
	 * 	@see #getName()
	 * 	@see #setName(String)
	 */
	public void unsetName() {
		String oldName = name;
		// The set state is captured before the bit is cleared, so the notification reports a
		// change of set state only when the name had been set. Unsetting an already unset name
		// reports none.
		boolean oldNameESet = (ALL_FLAGS & NAME_ESETFLAG) != 0;
		// Unsetting restores the null default, so getName cannot tell an unset name from one set
		// to null. Only isSetName can.
		name = NAME_EDEFAULT;
		ALL_FLAGS &= ~NAME_ESETFLAG;
		if (eNotificationRequired()) {
			eNotify(new ENotificationImpl(this, Notification.UNSET, 0, oldName, NAME_EDEFAULT, oldNameESet));
		}
	}

	/**
	 * 	@return whether the Name attribute is set.
	 * 	@see #unsetName()
	 * 	@see #getName()
	 * 	@see #setName(String)
	 */
	public boolean isSetName() {
		return (ALL_FLAGS & NAME_ESETFLAG) != 0;
	}

	/**
	 * Returns the value of the '<em><b>Item Id</b></em>' attribute.
	 *
	 * @return the value of the '<em>Item Id</em>' attribute.
	 * @see #isSetItemId()
	 * @see #unsetItemId()
	 * @see #setItemId(UUID)
	 */
	public UUID getItemId() {
		return itemId;
	}

	/**
	 * 	@param newItemId new value of the '<em>Item Id</em>' attribute.
	 * @see #isSetItemId()
	 * @see #unsetItemId()
	 * @see #getItemId()
	 */
	public void setItemId(UUID newItemId) {
		UUID oldItemId = itemId;
		itemId = newItemId;
		// This follows the same order as setName. ITEM_ID_ESETFLAG is bit 1 and NAME_ESETFLAG is
		// bit 0, so the two attributes never share a bit in ALL_FLAGS.
		boolean oldItemIdESet = (ALL_FLAGS & ITEM_ID_ESETFLAG) != 0;
		ALL_FLAGS |= ITEM_ID_ESETFLAG;
		if (eNotificationRequired()) {
			// feature id 1: itemId
			eNotify(new ENotificationImpl(this, Notification.SET, 1, oldItemId, itemId, !oldItemIdESet));
		}
	}

	/**
	 * 	@see #isSetItemId()
	 * 	@see #getItemId()
	 * 	@see #setItemId(UUID)
	 */
	public void unsetItemId() {
		UUID oldItemId = itemId;
		// This follows the same order as unsetName: read the bit, then reset the value and clear
		// the bit.
		boolean oldItemIdESet = (ALL_FLAGS & ITEM_ID_ESETFLAG) != 0;
		itemId = ITEM_ID_EDEFAULT;
		ALL_FLAGS &= ~ITEM_ID_ESETFLAG;
		if (eNotificationRequired()) {
			eNotify(new ENotificationImpl(this, Notification.UNSET, 1, oldItemId, ITEM_ID_EDEFAULT, oldItemIdESet));
		}
	}

	/**
	 * 	@return whether the Item Id attribute is set.
	 * 	@see #unsetItemId()
	 * 	@see #getItemId()
	 * 	@see #setItemId(UUID)
	 */
	public boolean isSetItemId() {
		return (ALL_FLAGS & ITEM_ID_ESETFLAG) != 0;
	}

	/**
	 * 	@param featureID The feature ID of the attribute to read.
	 * 	@param resolve Whether or not references should be resolved.
	 * 	@return The requested feature value.
	 */
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		// Ids 0 and 1 must match the creation order of the attributes in the package and the ids
		// used in the notifications. Any other id goes to the superclass.
		switch (featureID) {
			case 0: // name
				return getName();
			case 1: // itemId
				return getItemId();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	/**
	 * 	@param featureID The feature ID of the attribute to set.
	 * 	@param newValue The value which should be applied to the specified attribute.
	 */
	public void eSet(int featureID, Object newValue) {
		// A value of the wrong type fails the cast with ClassCastException. Null passes the cast
		// and still marks the attribute set.
		switch (featureID) {
			case 0: // name
				setName((String) newValue);
				return;
			case 1: // itemId
				setItemId((UUID) newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	/**
	 * 	@param featureID The feature ID of the attribute to reset.
	 */
	public void eUnset(int featureID) {
		switch (featureID) {
			case 0: // name
				unsetName();
				return;
			case 1: // itemId
				unsetItemId();
				return;
		}
		super.eUnset(featureID);
	}

	/**
	 * 	@param featureID The feature ID of the attribute to read.
	 * 	@return Whether the specified attribute is set.
	 */
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 0: // name
				return isSetName();
			case 1: // itemId
				return isSetItemId();
		}
		return super.eIsSet(featureID);
	}

	/**
	 * 	@return A string representation of the value of this object.
	 */
	public String toString() {
		// A proxy prints only the base form, without attribute values.
		if (eIsProxy()) return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (name: ");
		// An unset attribute prints as "<unset>", while one set to null prints "null". For
		// example, the result ends " (name: null, itemId: <unset>)".
		if ((ALL_FLAGS & NAME_ESETFLAG) != 0) {
			result.append(name);
		}
		else {
			result.append("<unset>");
		}
		result.append(", itemId: ");
		if ((ALL_FLAGS & ITEM_ID_ESETFLAG) != 0) {
			result.append(itemId);
		}
		else {
			result.append("<unset>");
		}
		result.append(')');
		return result.toString();
	}

} //UserImpl
