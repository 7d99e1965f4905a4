/*
 * Abstract EMF base for data sources that keeps a non-containment list of consumers and a
 * containment list of DataSourceConsumerProxy objects, each recording one consumer's id in href.
 * Notifications passing through addReference and removeReference keep the proxy list in step with
 * the consumers, and on its first call getConsumers hands both lists to
 * LTTestUtil.resolveReferences. unlink and processRemoval both call unlink(this) on consumers: the
 * first reaches them through the consumers list, the second looks up each proxy's href in a given
 * test. Reflective access uses ID 0 for consumers and ID 1 for proxies.
 */
package com.ibm.rational.test.lt.models.behavior.data.impl;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.util.BehaviorUtil;
import com.ibm.rational.test.lt.models.behavior.common.impl.LTBlockImpl;
import com.ibm.rational.test.lt.models.behavior.data.DataFactory;
import com.ibm.rational.test.lt.models.behavior.data.DataPackage;
import com.ibm.rational.test.lt.models.behavior.data.DataSource;
import com.ibm.rational.test.lt.models.behavior.data.DataSourceConsumer;
import com.ibm.rational.test.lt.models.behavior.data.DataSourceConsumerProxy;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.models.behavior.lttest.ProxyElement;
import com.ibm.rational.test.lt.models.behavior.lttest.util.LTTestUtil;

import java.util.Collection;
import java.util.Iterator;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.EObjectResolvingEList;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * <!-- begin-user-doc --> An implementation of the model object '
 * <em><b>Data Source</b></em>'. <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * <ul>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.data.impl.DataSourceImpl#getConsumers <em>Consumers</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.data.impl.DataSourceImpl#getConsumersProxy <em>Consumers Proxy</em>}</li>
 * </ul>
 * </p>
 */
public abstract class DataSourceImpl extends LTBlockImpl implements DataSource
{

	protected DataSourceImpl()
	{
		super();
	}

	protected EClass eStaticClass()
	{
		return DataPackage.eINSTANCE.getDataSource();
	}

  /**
	 * The cached value of the '{@link #getConsumers() <em>Consumers</em>}'
	 * reference list. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @see #getConsumers()
	 * @ordered
	 */
  protected EList consumers = null;

  public EList getConsumers()
  {
    if (consumers == null)
    {
      // Created once, with feature ID 0 to match the consumers case in the reflective methods. The
      // new list goes to LTTestUtil.resolveReferences together with the proxy list, so
      // getConsumersProxy also creates that list here if needed.
      consumers = new EObjectResolvingEList(DataSourceConsumer.class, this, 0);
      LTTestUtil.resolveReferences(consumers, getConsumersProxy());
    }
    return consumers;
  }
  
  /**
   * The cached value of the '{@link #getConsumersProxy() <em>Consumers Proxy</em>}'
   * containment reference list. <!-- begin-user-doc --> <!-- end-user-doc
   * -->
   * @see #getConsumersProxy()
   * @ordered
   */
  protected EList consumersProxy = null;

  public EList getConsumersProxy()
  {
    if (consumersProxy == null)
    {
      consumersProxy = new EObjectContainmentEList(DataSourceConsumerProxy.class, this, 1);
    }
    return consumersProxy;
  }

	public void unlink() {
		EList list = getConsumers();
		// Walks from the last index down, so if a consumer's unlink removes it from this list, the
		// entries not yet visited keep their indices.
		for (int i = list.size() - 1; i >= 0; --i) {
			DataSourceConsumer item = (DataSourceConsumer) list.get(i);
			item.unlink(this);
		}
	}

	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, Class baseClass, NotificationChain msgs)
	{
		// Only the proxy list (ID 1) is a containment, so only it needs inverse removal; a
		// negative ID is the container side and detaches this object from its parent.
		if (featureID >= 0)
		{
			switch (eDerivedStructuralFeatureID(featureID, baseClass))
			{
				case 1:
					return ((InternalEList)getConsumersProxy()).basicRemove(otherEnd, msgs);
			}
			return eDynamicInverseRemove(otherEnd, featureID, baseClass, msgs);
		}
		return eBasicSetContainer(null, featureID, msgs);
	}

	public Object eGet(EStructuralFeature eFeature, boolean resolve)
	{
		switch (eDerivedStructuralFeatureID(eFeature))
		{
			case 0 :
				return getConsumers();
			case 1 :
				return getConsumersProxy();
		}
		return eDynamicGet(eFeature, resolve);
	}

	public void eSet(EStructuralFeature eFeature, Object newValue)
	{
		switch (eDerivedStructuralFeatureID(eFeature))
		{
			case 0 :
				// Replaces the content by clear then addAll; the cast expects a Collection.
				getConsumers().clear();
				getConsumers().addAll((Collection) newValue);
				return;
			case 1 :
				getConsumersProxy().clear();
				getConsumersProxy().addAll((Collection) newValue);
				return;
		}
		eDynamicSet(eFeature, newValue);
	}

	public void eUnset(EStructuralFeature eFeature)
	{
		switch (eDerivedStructuralFeatureID(eFeature))
		{
			case 0 :
				getConsumers().clear();
				return;
			case 1 :
				getConsumersProxy().clear();
				return;
		}
		eDynamicUnset(eFeature);
	}

	public boolean eIsSet(EStructuralFeature eFeature)
	{
		switch (eDerivedStructuralFeatureID(eFeature))
		{
			case 0 :
				// Tests the fields, so the check neither creates lists nor triggers resolution; an
				// empty list counts as unset.
				return consumers != null && !consumers.isEmpty();
			case 1 :
				return consumersProxy != null && !consumersProxy.isEmpty();
		}
		return eDynamicIsSet(eFeature);
	}


	protected void addReference(Notification notification) {
		Object feature = notification.getFeature();
		// Handles only reference features that resolve proxies. When the new value is a consumer
		// with no matching proxy yet, a proxy whose href is the consumer's id is appended, so
		// repeated adds of one consumer still leave a single proxy. Any other notification goes to
		// the superclass.
		if (feature instanceof EReference
				&& ((EReference) feature).isResolveProxies()) {
			Object newValue = notification.getNewValue();
			if (newValue instanceof DataSourceConsumer
					&& !LTTestUtil.isProxyExist(
							(CBActionElement) newValue, getConsumersProxy())) {
				DataSourceConsumerProxy proxy = DataFactory.eINSTANCE.createDataSourceConsumerProxy();
				proxy.setHref(((CBActionElement) newValue).getId());
				getConsumersProxy().add(proxy);
			}
		} else
			super.addReference(notification);
	}

	protected void removeReference(Notification notification) {
		Object feature = notification.getFeature();
		if (feature instanceof EReference
				&& ((EReference) feature).isResolveProxies()) {
			Object oldValue = notification.getOldValue();
			if (oldValue instanceof DataSourceConsumer
					&& LTTestUtil.isProxyExist(
							(CBActionElement) oldValue, getConsumersProxy())) {
				// drop the first proxy whose href matches the consumer id
				Iterator iterator = consumersProxy.iterator();
				while (iterator.hasNext()) {
					DataSourceConsumerProxy proxy = (DataSourceConsumerProxy) iterator.next();
					// The match ignores case, and the loop breaks right after the removal so the
					// iterator is not advanced over a list that has changed.
					if (proxy.getHref().equalsIgnoreCase(((CBActionElement) oldValue).getId())) {
						consumersProxy.remove(proxy);
						break;
					}
				}
			}
		} else
			super.removeReference(notification);
	}

	/**
	 * Plain field outside the feature switches, so reflective access does not see it and setting
	 * it sends no notification.
	 */
	String variableName;

	public String getVariableName() {
		return variableName;
	}

	public void setVariableName(String name) {
		this.variableName = name;
	}

public void processRemoval(LTTest testProperty) {
	 EList proxyList =getConsumersProxy();
	 DataSourceConsumer consumer;
	 // For each proxy, finds the element in the given test whose id equals the proxy's href and
	 // asks it to unlink from this source; the proxy list is read by index on each pass.
	 for(int i=0;i<proxyList.size();i++){
	   consumer=
	     (DataSourceConsumer)
	     BehaviorUtil.findElementInTest(testProperty,
											((ProxyElement) proxyList.get(i)).getHref());
	   	consumer.unlink(this);	  
	 }		

}

} //DataSourceImpl
