package com.ibm.rational.test.lt.models.behavior.lttest.impl;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.CBTest;
import com.ibm.rational.test.common.models.behavior.cbdata.CbdataFactory;
import com.ibm.rational.test.common.models.behavior.cbdata.DataSourceConsumerProxy;
import com.ibm.rational.test.common.models.behavior.util.BehaviorUtil;
import com.ibm.rational.test.common.models.behavior.variables.impl.CBVarImpl;
import com.ibm.rational.test.lt.models.behavior.LTModelPlugin;
import com.ibm.rational.test.lt.models.behavior.common.LTBlock;
import com.ibm.rational.test.lt.models.behavior.data.DataSource;
import com.ibm.rational.test.lt.models.behavior.data.DataSourceConsumer;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.models.behavior.lttest.LTVar;
import com.ibm.rational.test.lt.models.behavior.lttest.LttestPackage;
import com.ibm.rational.test.lt.models.behavior.lttest.ProxyElement;
import com.ibm.rational.test.lt.models.behavior.lttest.util.LTTestUtil;

import java.util.Iterator;
import java.util.List;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.util.EObjectResolvingEList;
import org.eclipse.hyades.models.common.facades.behavioral.IAction;

public class LTVarImpl extends CBVarImpl implements LTVar {
	
	String variableName;

	protected LTVarImpl() {
		super();
	}

	protected EClass eStaticClass() {
		return LttestPackage.Literals.LT_VAR;
	}
	
	// builds the consumer list lazily and resolves it from the stored proxies
	public synchronized EList getConsumers()
	{
		if (consumers == null)
		{
			consumers = new EObjectResolvingEList(DataSourceConsumer.class, this, 6);
			BehaviorUtil.resolveReferences(consumers, getConsumersProxy());
		}
		return consumers;
	}
	
	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public int eBaseStructuralFeatureID(int derivedFeatureID, Class baseClass)
	{
		if (baseClass == LTBlock.class)
		{
			switch (derivedFeatureID)
			{
				default: return -1;
			}
		}
		if (baseClass == DataSource.class)
		{
			switch (derivedFeatureID)
			{
				case 6: return 5;
				case 7: return 6;
				default: return -1;
			}
		}
		if(baseClass == DataSourceConsumer.class) {
			switch (derivedFeatureID)
			{
				default: return -1;
			}
		}
		return super.eBaseStructuralFeatureID(derivedFeatureID, baseClass);
	}
	public String getVariableName() {
		return variableName;
	}
	
	public void setVariableName(String name) {
		this.variableName = name;
	}
	public void addProxy(LTBlock element, EList proxyList)
	{
		if (!LTTestUtil.isProxyExist(element, proxyList))
		{
			ProxyElement proxy = null;
			try
			{
				proxy = createProxy(element);
				proxy.setHref(element.getId());
				proxyList.add(proxy);
			}
			catch (Exception e)
			{
				// a proxy that cannot be created is simply not added
			}
		}
	}
	
	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
	public void removeProxy(LTBlock element, EList proxyList){

		if(LTTestUtil.isProxyExist(element, proxyList)){
			for(int i=0;i<proxyList.size();i++){
				ProxyElement proxy=(ProxyElement)proxyList.get(i);
				if(proxy.getHref().equalsIgnoreCase(element.getId())){
					proxyList.remove(proxy);
					return;
				}
			}
		}
	}

	public ProxyElement createProxy (LTBlock element) throws UnsupportedOperationException {
		throw new UnsupportedOperationException (LTModelPlugin.getI18NString ("MissingProxyImplementation"));
	}

	public boolean isProxyReference(Notification msg)
	{
		boolean isProxy = false;
		Object feature = msg.getFeature();
		if (feature instanceof EReference)
		{
			EReference ref = (EReference) feature;
			if (ref.isResolveProxies())
			{
				isProxy = true;
			}
		}
		return isProxy;
	}

	/**
	 * @generated NOT
	 */
	protected void removeReference(Notification msg) {

		CBActionElement oldValue = (CBActionElement) msg.getOldValue();
		int featureId = msg.getFeatureID(getClass());
		switch (featureId) {

			case 6:
				DataSourceConsumerProxy destConsumerProxy = BehaviorUtil.findProxy(oldValue, getConsumersProxy());
				if (destConsumerProxy != null) {
					getConsumersProxy().remove(destConsumerProxy);
				}
				break;

			default:
				break;
		}

		super.removeReference(msg);
	}
	
	public void processRemoval(LTTest fromTest)
	{
		processRemoval((CBTest)fromTest);
	}
	
	public void processRemoval(CBTest fromTest)
	{
		super.processRemoval(fromTest);
		
		unlink(null);
	}

	/**
	 * Consumers added through a resolving reference are not passed on to the
	 * superclass.
	 * 
	 * @param msg
	 * @generated NOT
	 */
	protected void addReference(Notification msg) {
		Object feature = msg.getFeature();
		if (feature instanceof EReference)
		{
			EReference ref = (EReference) feature;
			if (ref.isResolveProxies())
			{
				Object obj = msg.getNewValue();
				if (obj instanceof DataSourceConsumer)
				{
					if (obj instanceof LTBlock && !BehaviorUtil.isProxyExist((LTBlock) obj, getConsumersProxy()))
					{
						DataSourceConsumerProxy proxy = CbdataFactory.eINSTANCE.createDataSourceConsumerProxy();
						proxy.setHref(((LTBlock) obj).getId());
						getConsumersProxy().add(proxy);
					}
					return;
				}
			}
		}
		super.addReference(msg);
	}
	
	public EReference getReference (IAction action, EObject anEobject) {
		EReference aSuperclassReference = null;
		List aList = eClass ().getEAllReferences ();
		Iterator iterator = aList.iterator ();
		while (iterator.hasNext ()){		
			EReference aReference = (EReference) iterator.next ();
			EClass theActionClass = aReference.getEReferenceType ();

			if (anEobject.eClass ().getInstanceClassName().contains("LTValue") && theActionClass.getInstanceClassName().contains("CBValue"))
			{
				return aReference;
			}
			
			if (theActionClass == anEobject.eClass ()){
				return aReference;
			} else if (theActionClass.isSuperTypeOf(anEobject.eClass())) {
				aSuperclassReference = aReference;
			}
		} 
		
		return aSuperclassReference;
	}

}
