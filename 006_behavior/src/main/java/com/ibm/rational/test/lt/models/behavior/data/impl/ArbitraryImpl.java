/*
 * Models a data source whose inputs are other data sources, plus four string attributes:
 * className, returnValue, projectName and projectID. Inputs are stored as contained
 * ArbitraryInputProxy elements that each hold a source id as href, and a separate resolving list
 * of DataSource objects is built lazily from those proxies. The reflective eGet/eSet/eUnset/eIsSet
 * methods dispatch on feature IDs 0 to 7, where 0 and 1 are the inherited consumers and
 * consumersProxy lists. The addReference and removeReference hooks keep the proxy lists and each
 * source's consumer list in step when a resolving reference changes. processRemoval uses the
 * proxies to detach this object from its sources within a test.
 */
package com.ibm.rational.test.lt.models.behavior.data.impl;

import com.ibm.rational.test.common.models.behavior.util.BehaviorUtil;
import com.ibm.rational.test.lt.models.behavior.data.Arbitrary;
import com.ibm.rational.test.lt.models.behavior.data.ArbitraryInputProxy;
import com.ibm.rational.test.lt.models.behavior.data.DataFactory;
import com.ibm.rational.test.lt.models.behavior.data.DataPackage;
import com.ibm.rational.test.lt.models.behavior.data.DataSource;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.models.behavior.lttest.ProxyElement;
import com.ibm.rational.test.lt.models.behavior.lttest.util.LTTestUtil;

import java.util.Collection;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.EObjectResolvingEList;
import org.eclipse.emf.ecore.util.InternalEList;

public class ArbitraryImpl extends DataSourceImpl implements Arbitrary {

	/**
	 * Every attribute default is null, so eIsSet treats an attribute as set exactly when its field
	 * is non-null.
	 */
	protected static final String CLASS_NAME_EDEFAULT = null;
	protected String className = CLASS_NAME_EDEFAULT;
	protected static final String RETURN_VALUE_EDEFAULT = null;
	protected String returnValue = RETURN_VALUE_EDEFAULT;
	protected static final String PROJECT_NAME_EDEFAULT = null;
	protected String projectName = PROJECT_NAME_EDEFAULT;
	protected static final String PROJECT_ID_EDEFAULT = null;
	protected String projectID = PROJECT_ID_EDEFAULT;
	/**
	 * Created on first access by getInputsProxy, so a null field means no proxy has ever been
	 * requested.
	 */
	protected EList inputsProxy = null;
	protected ArbitraryImpl() {
		super();
	}

	protected EClass eStaticClass() {
		return DataPackage.eINSTANCE.getArbitrary();
	}

	public String getClassName() {
		return className;
	}
	/**
	 * Reads the same className field as getClassName, so the two accessors share one value.
	 */
	public String getMethodName() {
		return this.getClassName();
	}
	/**
	 * Sends a SET notification for feature ID 2 with the old and new values, but only when
	 * eNotificationRequired reports listeners; every setter here follows the same pattern with its
	 * own ID.
	 */
	public void setClassName(String newClassName) {
		String oldClassName = className;
		className = newClassName;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 2, oldClassName, className));
	}
	public void setMethodName(String newMethodName) {
		this.setClassName(newMethodName);
	}
	public String getReturnValue() {
		return returnValue;
	}

	public void setReturnValue(String newReturnValue) {
		String oldReturnValue = returnValue;
		returnValue = newReturnValue;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 3, oldReturnValue, returnValue));
	}

	public String getProjectName() {
		return projectName;
	}

	public void setProjectName(String newProjectName) {
		String oldProjectName = projectName;
		projectName = newProjectName;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 4, oldProjectName, projectName));
	}

	public String getProjectID() {
		return projectID;
	}

	public void setProjectID(String newProjectID) {
		String oldProjectID = projectID;
		projectID = newProjectID;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 5, oldProjectID, projectID));
	}
	/**
	 * Objects added to this list become contained by this object under feature ID 6, so they are
	 * serialized with it and leave any previous container.
	 */
	public EList getInputsProxy() {
		if (inputsProxy == null) {
			inputsProxy = new EObjectContainmentEList(ArbitraryInputProxy.class, this, 6);
		}
		return inputsProxy;
	}

	protected EList inputs = null;
	/**
	 * The list is filled from the proxies only on the first call. Later calls return the cached
	 * list without reading the proxies again.
	 */
	public EList getInputs() {
		if (inputs == null) {
			inputs = new EObjectResolvingEList(DataSource.class, this, 7);
			LTTestUtil.resolveReferences(inputs, getInputsProxy());
		}
		return inputs;
	}
	/**
	 * A non-negative ID names one of this object's own features, and only the two containment
	 * lists (1 and 6) need a basicRemove. A negative ID denotes the container link, which is
	 * cleared through eBasicSetContainer.
	 */
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, Class baseClass, NotificationChain msgs) {
		if (featureID >= 0) {
			switch (eDerivedStructuralFeatureID(featureID, baseClass)) {
				case 1:
					return ((InternalEList)getConsumersProxy()).basicRemove(otherEnd, msgs);
				case 6:
					return ((InternalEList)getInputsProxy()).basicRemove(otherEnd, msgs);
				default:
					return eDynamicInverseRemove(otherEnd, featureID, baseClass, msgs);
			}
		}
		return eBasicSetContainer(null, featureID, msgs);
	}
	/**
	 * Feature IDs follow the order used by the setters' notifications: 0 and 1 are inherited
	 * lists, 2 to 5 are the strings, 6 is the proxy list and 7 is the resolved inputs.
	 */
	public Object eGet(EStructuralFeature eFeature, boolean resolve) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
			case 0:
				return getConsumers();
			case 1:
				return getConsumersProxy();
			case 2:
				return getClassName();
			case 3:
				return getReturnValue();
			case 4:
				return getProjectName();
			case 5:
				return getProjectID();
			case 6:
				return getInputsProxy();
			case 7:
				return getInputs();
		}
		return eDynamicGet(eFeature, resolve);
	}

	/**
	 * List features are replaced wholesale by clear then addAll, so newValue must be a Collection
	 * for IDs 0, 1, 6 and 7 and a String for IDs 2 to 5, or the cast fails.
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
				setClassName((String)newValue);
				return;
			case 3:
				setReturnValue((String)newValue);
				return;
			case 4:
				setProjectName((String)newValue);
				return;
			case 5:
				setProjectID((String)newValue);
				return;
			case 6:
				getInputsProxy().clear();
				getInputsProxy().addAll((Collection)newValue);
				return;
			case 7:
				getInputs().clear();
				getInputs().addAll((Collection)newValue);
				return;
		}
		eDynamicSet(eFeature, newValue);
	}

	/**
	 * Unsetting empties a list or restores an attribute to its null default through the setter, so
	 * listeners see the change.
	 */
	public void eUnset(EStructuralFeature eFeature) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
			case 0:
				getConsumers().clear();
				return;
			case 1:
				getConsumersProxy().clear();
				return;
			case 2:
				setClassName(CLASS_NAME_EDEFAULT);
				return;
			case 3:
				setReturnValue(RETURN_VALUE_EDEFAULT);
				return;
			case 4:
				setProjectName(PROJECT_NAME_EDEFAULT);
				return;
			case 5:
				setProjectID(PROJECT_ID_EDEFAULT);
				return;
			case 6:
				getInputsProxy().clear();
				return;
			case 7:
				getInputs().clear();
				return;
		}
		eDynamicUnset(eFeature);
	}

	/**
	 * A list counts as set only if it has been created and holds at least one element, so checking
	 * it never creates it.
	 */
	public boolean eIsSet(EStructuralFeature eFeature) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
			case 0:
				return consumers != null && !consumers.isEmpty();
			case 1:
				return consumersProxy != null && !consumersProxy.isEmpty();
			case 2:
				return CLASS_NAME_EDEFAULT == null ? className != null : !CLASS_NAME_EDEFAULT.equals(className);
			case 3:
				return RETURN_VALUE_EDEFAULT == null ? returnValue != null : !RETURN_VALUE_EDEFAULT.equals(returnValue);
			case 4:
				return PROJECT_NAME_EDEFAULT == null ? projectName != null : !PROJECT_NAME_EDEFAULT.equals(projectName);
			case 5:
				return PROJECT_ID_EDEFAULT == null ? projectID != null : !PROJECT_ID_EDEFAULT.equals(projectID);
			case 6:
				return inputsProxy != null && !inputsProxy.isEmpty();
			case 7:
				return inputs != null && !inputs.isEmpty();
		}
		return eDynamicIsSet(eFeature);
	}

	/**
	 * An unresolved proxy prints only the inherited form; otherwise the result looks like "...
	 * (className: A, returnValue: null, projectName: P, projectID: null)".
	 */
	public String toString() {
		if (eIsProxy()) return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (className: ");
		result.append(className);
		result.append(", returnValue: ");
		result.append(returnValue);
		result.append(", projectName: ");
		result.append(projectName);
		result.append(", projectID: ");
		result.append(projectID);
		result.append(')');
		return result.toString();
	}
	
	/**
	 * Runs on a notification for an added reference. Only resolving references are handled here,
	 * and any other feature falls through to the superclass.
	 */
	protected void addReference(Notification msg) {
		Object feature = msg.getFeature();
		if(feature instanceof EReference) {
			EReference ref = (EReference)feature;
			// Once a reference is resolving, the method returns without calling super, even when
			// the new value is not a DataSource.
			if(ref.isResolveProxies()) {
				Object o = msg.getNewValue();
				if(o instanceof DataSource) {
					DataSource source = (DataSource) o;
					EList list = null;
					ProxyElement proxy = null;
					int fid = ref.getFeatureID();
					// Feature 7 (inputs) gets an ArbitraryInputProxy in inputsProxy, and feature 0
					// (consumers) gets a consumer proxy in consumersProxy. Any other ID leaves
					// proxy null, so nothing is recorded.
					if(fid == 7) {
						list = getInputsProxy();
						proxy = DataFactory.eINSTANCE.createArbitraryInputProxy();
					} else if(fid == 0) {
						list = getConsumersProxy();
						proxy = DataFactory.eINSTANCE.createDataSourceConsumerProxy();
					}
					if(proxy != null) {
						proxy.setHref(source.getId());
						// Skipping the add when a proxy for this source already exists prevents
						// duplicate proxies for one source id.
						if (! LTTestUtil.isProxyExist(source, list)) {
							list.add(proxy);
							source.getConsumers().add(this);
						}
						// For an input reference, this object is added to the source's consumers
						// whether or not the proxy was new.
						if(fid == 7) source.getConsumers().add(this);
					}
				}
				return;
			}
		}
		super.addReference(msg);
	}
	
	/**
	 * Uses the notification's old value and acts only when inputsProxy holds a proxy for that
	 * source. In that case it removes this object from the source's consumers and deletes the
	 * matching proxy.
	 */
	protected void removeReference(Notification msg) {
		Object feature = msg.getFeature();
		if(feature instanceof EReference && ((EReference)feature).isResolveProxies()) {
			Object o = msg.getOldValue();
			if(o instanceof DataSource) {
				DataSource source = (DataSource) o;
				if (LTTestUtil.isProxyExist(source, getInputsProxy())) {
					source.getConsumers().remove(this);
					// The field is non-null here because getInputsProxy was called in the check
					// above. The break stops at the first match, so the index shift caused by
					// remove never skips an element.
					for (int i=0; i<inputsProxy.size(); i++) {
						if (((ProxyElement)inputsProxy.get(i)).getHref().equals(source.getId())) {					
							inputsProxy.remove(i);
							break;
						}
					}					
				}
			}
			return;
		}
		super.removeReference(msg);
	}
	
	/**
	 * Goes through getInputs, so the resolved list is built from the proxies before the value is
	 * removed.
	 */
	public void unlink(DataSource value) {
		EList l = getInputs();
		l.remove(value);
	}
	
	/**
	 * Each proxy's href is looked up in the given test and this object is removed from that
	 * source's consumers. The proxy list itself is left unchanged.
	 */
	public void processRemoval(LTTest test) {
		EList inutsProxy = getInputsProxy();
		for (int i=0; i<inutsProxy.size(); i++) {
			DataSource source = (DataSource) BehaviorUtil.findElementInTest(test, ((ProxyElement)inutsProxy.get(i)).getHref());
			source.getConsumers().remove(this);
		}
	}	
}
