/*
 * Abstract base for data sources. It is a block element with a list of consumers, a list of
 * consumer proxies and a creation type. Consumers are held in a Java field created on first use,
 * while the other features go through the superclass's reflective storage. The four reflective
 * overrides route the consumers feature to that field, so generic EMF access and getConsumers
 * always see the same list instance.
 */
package com.ibm.rational.test.common.models.behavior.cbdata.impl;

import com.ibm.rational.test.common.models.behavior.cbdata.*;
import com.ibm.rational.test.common.models.behavior.cbdata.CbdataPackage;
import com.ibm.rational.test.common.models.behavior.cbdata.CreationType;
import com.ibm.rational.test.common.models.behavior.cbdata.DataSource;
import com.ibm.rational.test.common.models.behavior.cbdata.DataSourceConsumer;
import com.ibm.rational.test.common.models.behavior.cbdata.DataSourceConsumerProxy;
import com.ibm.rational.test.common.models.behavior.impl.CBBlockImpl;
import java.util.Collection;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.EObjectResolvingEList;
import org.eclipse.emf.ecore.util.InternalEList;

public abstract class DataSourceImpl extends CBBlockImpl implements DataSource {
	/**
	 * Created lazily by getConsumers. Null means the list was never touched, which eIsSet treats
	 * as unset. EObjectResolvingEList holds plain references rather than contained children.
	 */
	protected EList<DataSourceConsumer> consumers;

	public DataSourceImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return CbdataPackage.Literals.DATA_SOURCE;
	}

	public EList<DataSourceConsumer> getConsumers() {
		if (consumers == null) {
			consumers = new EObjectResolvingEList<DataSourceConsumer>(DataSourceConsumer.class, this, eClass().getFeatureID(CbdataPackage.Literals.DATA_SOURCE__CONSUMERS));
		}
		return consumers;
	}

	@SuppressWarnings("unchecked")
	public EList<DataSourceConsumerProxy> getConsumersProxy() {
		return (EList<DataSourceConsumerProxy>) eGet(CbdataPackage.Literals.DATA_SOURCE__CONSUMERS_PROXY, true);
	}

	public CreationType getCreatedBy() {
		return (CreationType) eGet(CbdataPackage.Literals.DATA_SOURCE__CREATED_BY, true);
	}

	public void setCreatedBy(CreationType newValue) {
		eSet(CbdataPackage.Literals.DATA_SOURCE__CREATED_BY, newValue);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		// The id is mapped through eClass() to a feature and compared by identity with the package
		// literal, so subclasses whose own feature ids differ still reach the consumers branch.
		EStructuralFeature f = eClass().getEStructuralFeature(featureID);
		if (f == CbdataPackage.Literals.DATA_SOURCE__CONSUMERS)
			return getConsumers();
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		EStructuralFeature f = eClass().getEStructuralFeature(featureID);
		if (f == CbdataPackage.Literals.DATA_SOURCE__CONSUMERS) {
			// Clearing and then adding keeps the same list instance that callers may hold.
			// newValue must be a Collection of DataSourceConsumer, because a null or
			// non-collection value throws.
			getConsumers().clear();
			getConsumers().addAll((Collection<? extends DataSourceConsumer>) newValue);
			return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		EStructuralFeature f = eClass().getEStructuralFeature(featureID);
		if (f == CbdataPackage.Literals.DATA_SOURCE__CONSUMERS) {
			getConsumers().clear();
			return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		EStructuralFeature f = eClass().getEStructuralFeature(featureID);
		if (f == CbdataPackage.Literals.DATA_SOURCE__CONSUMERS)
			return consumers != null && !consumers.isEmpty();
		return super.eIsSet(featureID);
	}
}
