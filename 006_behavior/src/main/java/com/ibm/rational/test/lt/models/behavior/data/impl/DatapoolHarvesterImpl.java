package com.ibm.rational.test.lt.models.behavior.data.impl;

import com.ibm.rational.test.lt.models.behavior.data.DataPackage;
import com.ibm.rational.test.lt.models.behavior.data.DatapoolHarvester;
import com.ibm.rational.test.lt.models.behavior.resources.TestResourceUtil;

import java.text.MessageFormat;
import java.util.Collection;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.InternalEList;

public class DatapoolHarvesterImpl extends DataSourceImpl implements DatapoolHarvester {
	/**
	 * The default value of the '{@link #getColumn() <em>Column</em>}' attribute.
	 * @see #getColumn()
	 */
	protected static final int COLUMN_EDEFAULT = 0;

	/**
	 * The cached value of the '{@link #getColumn() <em>Column</em>}' attribute.
	 * @see #getColumn()
	 */
	protected int column = COLUMN_EDEFAULT;

	/**
	 * The default value of the '{@link #getColumnName() <em>Column Name</em>}' attribute.
	 * @see #getColumnName()
	 */
	protected static final String COLUMN_NAME_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getColumnName() <em>Column Name</em>}' attribute.
	 * @see #getColumnName()
	 */
	protected String columnName = COLUMN_NAME_EDEFAULT;

	/**
	 * The default value of the '{@link #getColumnId() <em>Column Id</em>}' attribute.
	 * @see #getColumnId()
	 */
	protected static final String COLUMN_ID_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getColumnId() <em>Column Id</em>}' attribute.
	 * @see #getColumnId()
	 */
	protected String columnId = COLUMN_ID_EDEFAULT;

	/**
	 * With the default null column name, the updateName call in this constructor leaves the name
	 * unchanged.
	 */
	protected DatapoolHarvesterImpl() {
		super();
		
		// update the name
		updateName();
	}

	protected EClass eStaticClass() {
		return DataPackage.eINSTANCE.getDatapoolHarvester();
	}

	/**
	 * Returns the value of the '<em><b>Column</b></em>' attribute.
	 * @return the value of the '<em>Column</em>' attribute.
	 * @see #setColumn(int)
	 */
	public int getColumn() {
		return column;
	}

	/**
	 * Sets the value of the '{@link com.ibm.rational.test.lt.models.behavior.data.DatapoolHarvester#getColumn <em>Column</em>}' attribute
	 * and updates the name.
	 * @param newColumn the new value of the '<em>Column</em>' attribute.
	 * @see #getColumn()
	 */
	public void setColumn(int newColumn) {
		// This fires the SET notification even when the value is unchanged, then rebuilds the name
		// because the name embeds the column number. Feature ID 2 must match the column case in
		// eGet, eSet, eUnset and eIsSet.
		int oldColumn = column;
		column = newColumn;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 2, oldColumn, column));
		
		// update the name
		updateName();
	}

	/**
	 * Returns the value of the '<em><b>Column Name</b></em>' attribute.
	 * @return the value of the '<em>Column Name</em>' attribute.
	 * @see #setColumnName(String)
	 */
	public String getColumnName() {
		return columnName;
	}

	/**
	 * Sets the value of the '{@link com.ibm.rational.test.lt.models.behavior.data.DatapoolHarvester#getColumnName <em>Column Name</em>}' attribute
	 * and updates the name.
	 * @param newColumnName the new value of the '<em>Column Name</em>' attribute.
	 * @see #getColumnName()
	 */
	public void setColumnName(String newColumnName) {
		// The name embeds the column name, so it is rebuilt here. Setting null leaves the previous
		// name in place.
		String oldColumnName = columnName;
		columnName = newColumnName;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 3, oldColumnName, columnName));
		
		// update the name
		updateName();

	}

	/**
	 * Returns the value of the '<em><b>Column Id</b></em>' attribute.
	 * ID of the column.
	 * @return the value of the '<em>Column Id</em>' attribute.
	 * @see #setColumnId(String)
	 */
	public String getColumnId() {
		return columnId;
	}

	/**
	 * Sets the value of the '{@link com.ibm.rational.test.lt.models.behavior.data.DatapoolHarvester#getColumnId <em>Column Id</em>}' attribute.
	 * @param newColumnId the new value of the '<em>Column Id</em>' attribute.
	 * @see #getColumnId()
	 */
	public void setColumnId(String newColumnId) {
		// The column ID is not part of the name, so the name is not rebuilt here.
		String oldColumnId = columnId;
		columnId = newColumnId;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 4, oldColumnId, columnId));

	}

	/**
	 * A negative feature ID means the link to the container itself is being removed.
	 */
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, Class baseClass, NotificationChain msgs) {
		if (featureID >= 0) {
			switch (eDerivedStructuralFeatureID(featureID, baseClass)) {
				case 1:
					return ((InternalEList)getConsumersProxy()).basicRemove(otherEnd, msgs);
				default:
					return eDynamicInverseRemove(otherEnd, featureID, baseClass, msgs);
			}
		}
		return eBasicSetContainer(null, featureID, msgs);
	}

	/**
	 * IDs 0 and 1 are the consumers lists inherited from the data source. IDs 2 to 4 are this
	 * class's attributes and must match the IDs used in the setters' notifications.
	 */
	public Object eGet(EStructuralFeature eFeature, boolean resolve) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
			case 0:
				return getConsumers();
			case 1:
				return getConsumersProxy();
			case 2:
				return new Integer(getColumn());
			case 3:
				return getColumnName();
			case 4:
				return getColumnId();
		}
		return eDynamicGet(eFeature, resolve);
	}

	/**
	 * List features are replaced wholesale by clear then addAll, so newValue must be a Collection.
	 * The column expects an Integer.
	 */
	public void eSet(EStructuralFeature eFeature, Object newValue) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
			case 0:
				getConsumers().clear();
				getConsumers().addAll((Collection)newValue);
				return;
			case 1:
				getConsumersProxy().clear();
				getConsumersProxy().addAll((Collection)newValue);
				return;
			case 2:
				setColumn(((Integer)newValue).intValue());
				return;
			case 3:
				setColumnName((String)newValue);
				return;
			case 4:
				setColumnId((String)newValue);
				return;
		}
		eDynamicSet(eFeature, newValue);
	}

	public void eUnset(EStructuralFeature eFeature) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
			case 0:
				getConsumers().clear();
				return;
			case 1:
				getConsumersProxy().clear();
				return;
			case 2:
				// Unsetting goes through the setters, so listeners are notified and the name is
				// rebuilt.
				setColumn(COLUMN_EDEFAULT);
				return;
			case 3:
				setColumnName(COLUMN_NAME_EDEFAULT);
				return;
			case 4:
				setColumnId(COLUMN_ID_EDEFAULT);
				return;
		}
		eDynamicUnset(eFeature);
	}

	public boolean eIsSet(EStructuralFeature eFeature) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
			case 0:
				return consumers != null && !consumers.isEmpty();
			case 1:
				return consumersProxy != null && !consumersProxy.isEmpty();
			case 2:
				// A column explicitly set to 0 reports as unset, since 0 is the default.
				return column != COLUMN_EDEFAULT;
			case 3:
				return COLUMN_NAME_EDEFAULT == null ? columnName != null : !COLUMN_NAME_EDEFAULT.equals(columnName);
			case 4:
				return COLUMN_ID_EDEFAULT == null ? columnId != null : !COLUMN_ID_EDEFAULT.equals(columnId);
		}
		return eDynamicIsSet(eFeature);
	}

	public String toString() {
		if (eIsProxy()) return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (column: ");
		result.append(column);
		result.append(", columnName: ");
		result.append(columnName);
		result.append(", columnId: ");
		result.append(columnId);
		result.append(')');
		return result.toString();
	}

	/**
	 * Sets the name from the localized pattern, the column number and the column name.
	 */
	protected void updateName() {
		// The name is rebuilt only when the localized pattern exists and the column name is
		// non-null. Otherwise the previous name stays, so clearing the column name never clears
		// the name. The column is passed as a string so MessageFormat applies no number grouping:
		// column 1234 yields "1234", not "1,234".
		String pattern = TestResourceUtil.getString("DataPoolHarvester");
		String columnNameStr = getColumnName();
		int column2 = getColumn();
		
		String columnStr = null;
		if(pattern != null && columnNameStr != null)
			columnStr = MessageFormat.format(pattern,Integer.toString(column2), columnNameStr);
		
		if(columnStr != null)
			setName(columnStr);
	}

} //DatapoolHarvesterImpl
