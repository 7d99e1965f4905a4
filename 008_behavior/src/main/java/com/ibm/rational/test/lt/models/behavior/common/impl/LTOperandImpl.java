/*
 * Holds one side of a condition: a string value, a charset, and an optional link to a DataSource.
 * The link is kept two ways: the contained DataSourceProxy stores the source's id as an href, and
 * the dataSource field caches the resolved object, filled lazily from the href by searching the
 * enclosing test. setDataSource keeps the proxy, the cache and the source's consumer list in step,
 * and unlinking or removal clears them through it.
 */
package com.ibm.rational.test.lt.models.behavior.common.impl;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.cbdata.CbdataFactory;
import com.ibm.rational.test.common.models.behavior.cbdata.DataSource;
import com.ibm.rational.test.common.models.behavior.cbdata.DataSourceProxy;
import com.ibm.rational.test.common.models.behavior.util.BehaviorUtil;
import com.ibm.rational.test.lt.models.behavior.common.CommonPackage;
import com.ibm.rational.test.lt.models.behavior.common.LTOperand;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;

import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

public abstract class LTOperandImpl extends LTBlockImpl implements LTOperand {
	

	/**
	 * Unlinking the data source also resets the value to this literal.
	 */
	protected static final String VALUE_EDEFAULT = "true"; //$NON-NLS-1$
	protected String value = VALUE_EDEFAULT;

	protected static final String CHARSET_EDEFAULT = "UTF-8"; //$NON-NLS-1$
	protected String charset = CHARSET_EDEFAULT;

	/**
	 * Non-contained cache of the resolved source; it can be null while the proxy still holds an
	 * href, until getDataSource resolves it.
	 */
	protected DataSource dataSource;
	
	/**
	 * Contained reference, feature 8, whose href carries the linked source's id.
	 */
	protected DataSourceProxy datasourceProxy;

	protected LTOperandImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return CommonPackage.Literals.LT_OPERAND;
	}

	@Override
	public String getValue() {
		return value;
	}

	@Override
	public void setValue(String newValue) {
		String oldValue = value;
		value = newValue;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 5, oldValue, value));
	}

	@Override
	public String getCharset() {
		return charset;
	}

	@Override
	public void setCharset(String newCharset) {
		String oldCharset = charset;
		charset = newCharset;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 6, oldCharset, charset));
	}

	@Override
	public DataSource getDataSource() {
		// Resolves lazily: when the cache is empty and a proxy exists, the href is looked up in
		// the test containing this operand and the result is cached; while the cache stays null
		// the lookup repeats on each call.
		if (dataSource==null && datasourceProxy!=null) {
			String id = datasourceProxy.getHref();
			dataSource = (DataSource)BehaviorUtil.findElementInTest(BehaviorUtil.getTest(this), id);
		}
		return dataSource;
	}
	
	public List<DataSource> getDataSources() {
		// Yields an empty list when no source resolves, otherwise a one-element list.
		if (getDataSource()==null) return Collections.emptyList();
		return Collections.singletonList(getDataSource());
	}

	public DataSource basicGetDataSource() {
		return dataSource;
	}

	/**
	 * Works from the cached field only. Replacing source A by B removes this operand from A's
	 * consumers, clears the href, writes B's id into the existing proxy and registers with B;
	 * replacing A by null also drops the proxy; going from null to B creates a proxy if none
	 * exists.
	 */
	@Override
	public void setDataSource(DataSource newDataSource) {
		// reset old DataSource link if needed
		DataSource oldDataSource = this.dataSource;
		this.dataSource = newDataSource;
		if(oldDataSource!=null) {
			oldDataSource.getConsumers().remove(this);
			if(dataSource==null) {
				setDatasourceProxy(null);
			} else {
				getDatasourceProxy().setHref(null);
			}
		}
		
		// create datasource proxy if missing
		if(dataSource!= null && getDatasourceProxy()==null) {
			setDatasourceProxy(CbdataFactory.eINSTANCE.createDataSourceProxy());
		}
		
		// set datasource link if needed
		if( dataSource!=null ) {
			getDatasourceProxy().setHref( dataSource.getId() );
			dataSource.getConsumers().add(this);
		} else if (oldDataSource != null) {
			// Reached only when a link was removed; a call with null while nothing was cached
			// leaves the value untouched.
			setValue("true"); //$NON-NLS-1$
		}
		
	}

	@Override
	public DataSourceProxy getDatasourceProxy() {
		return datasourceProxy;
	}

	public NotificationChain basicSetDatasourceProxy(DataSourceProxy newDatasourceProxy, NotificationChain msgs) {
		DataSourceProxy oldDatasourceProxy = datasourceProxy;
		datasourceProxy = newDatasourceProxy;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 8, oldDatasourceProxy, newDatasourceProxy);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}
	
	@Override
	public void setDatasourceProxy(DataSourceProxy newDatasourceProxy) {
		if (newDatasourceProxy != datasourceProxy) {
			NotificationChain msgs = null;
			if (datasourceProxy != null)
				msgs = ((InternalEObject)datasourceProxy).eInverseRemove(this, -9, null, msgs);
			if (newDatasourceProxy != null)
				msgs = ((InternalEObject)newDatasourceProxy).eInverseAdd(this, -9, null, msgs);
			msgs = basicSetDatasourceProxy(newDatasourceProxy, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 8, newDatasourceProxy, newDatasourceProxy));
	}
	
	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 8:
				return basicSetDatasourceProxy(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 5:
				return getValue();
			case 6:
				return getCharset();
			case 7:
				// resolve chooses between the lazy lookup and the raw cached field, which may
				// still be null for an unresolved proxy.
				if (resolve) return getDataSource();
				return basicGetDataSource();
			case 8:
				return getDatasourceProxy();
		}
		return super.eGet(featureID, resolve, coreType);
	}
	
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 5:
				setValue((String)newValue);
				return;
			case 6:
				setCharset((String)newValue);
				return;
			case 7:
				setDataSource((DataSource)newValue);
				return;
			case 8:
				setDatasourceProxy((DataSourceProxy)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}
	
	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 5:
				setValue(VALUE_EDEFAULT);
				return;
			case 6:
				setCharset(CHARSET_EDEFAULT);
				return;
			case 7:
				setDataSource((DataSource)null);
				return;
			case 8:
				setDatasourceProxy((DataSourceProxy)null);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 5:
				// A value of "true" equals the default and so reads as unset.
				return VALUE_EDEFAULT == null ? value != null : !VALUE_EDEFAULT.equals(value);
			case 6:
				return CHARSET_EDEFAULT == null ? charset != null : !CHARSET_EDEFAULT.equals(charset);
			case 7:
				return dataSource != null;
			case 8:
				return datasourceProxy != null;
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		if (eIsProxy()) return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (value: "); //$NON-NLS-1$
		result.append(value);
		result.append(", charset: "); //$NON-NLS-1$
		result.append(charset);
		result.append(')');
		return result.toString();
	}

	@Override
	public void unlink(DataSource dataSource) {
		// Resolving first loads a proxy-only link into the cache; setDataSource reads the cache
		// directly, so without this step an unresolved link would look absent and its proxy and
		// consumer entry would remain.
		getDataSource();
		setDataSource(null);
	}


	@Override
	public void processRemoval(LTTest fromTest) {
		// Same preload as in unlink, so removal from a test also detaches a link that was never
		// resolved.
		getDataSource();
		setDataSource(null);
	}

	@Override
	public CBActionElement doClone() {
		LTOperand oper = (LTOperand)super.doClone();
		if(getDataSource()!=null){
			// The clone carries the linked source's id in the temporary attribute datasrc.
			oper.setTempAttribute("datasrc",getDataSource().getId());
		}
		return oper;
	}
	
	
}
