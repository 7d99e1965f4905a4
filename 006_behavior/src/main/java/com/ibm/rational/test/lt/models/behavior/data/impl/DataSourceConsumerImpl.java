package com.ibm.rational.test.lt.models.behavior.data.impl;

import com.ibm.rational.test.lt.models.behavior.data.DataPackage;
import com.ibm.rational.test.lt.models.behavior.data.DataSource;
import com.ibm.rational.test.lt.models.behavior.data.DataSourceConsumer;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * <!-- begin-user-doc --> An implementation of the model object '
 * <em><b>Consumer</b></em>'. <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * <ul>
 * </ul>
 * </p>
 */
public class DataSourceConsumerImpl extends EObjectImpl implements
		DataSourceConsumer {
	protected DataSourceConsumerImpl() {
		super();
	}

	protected EClass eStaticClass() {
		return DataPackage.eINSTANCE.getDataSourceConsumer();
	}

	/**
	 * Called by DataSourceImpl for each consumer when a data source is unlinked or removed. This
	 * implementation leaves the consumer unchanged.
	 */
	public void unlink(DataSource dataSource) {

	}

} //DataSourceConsumerImpl
