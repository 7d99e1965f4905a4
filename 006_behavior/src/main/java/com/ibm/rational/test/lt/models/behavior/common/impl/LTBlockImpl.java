package com.ibm.rational.test.lt.models.behavior.common.impl;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.impl.CBBlockImpl;
import com.ibm.rational.test.common.models.behavior.util.BehaviorUtil;
import com.ibm.rational.test.common.models.behavior.util.CBMRunnableSearch;
import com.ibm.rational.test.lt.models.behavior.LTModelPlugin;
import com.ibm.rational.test.lt.models.behavior.common.CommonPackage;
import com.ibm.rational.test.lt.models.behavior.common.LTBlock;
import com.ibm.rational.test.lt.models.behavior.extensions.ElementFactoryHandler;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.models.behavior.lttest.ProxyElement;
import com.ibm.rational.test.lt.models.behavior.lttest.util.LTTestUtil;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.hyades.models.common.fragments.BVRCombinedFragment;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>LT Block</b></em>'.
 * <!-- end-user-doc -->
 * <p>
 * </p>
 *
 */
public abstract class LTBlockImpl extends CBBlockImpl implements LTBlock{
	/**
	 * eClass() resolves through the concrete subclass's eStaticClass(), so each block records its
	 * own model class name as its type. setType is final, so no subclass override can run during
	 * this constructor.
	 */
	protected LTBlockImpl() {
		super();
		String type= this.eClass().getInstanceClassName();
		setType(type);
	}


	protected EClass eStaticClass() {
		return CommonPackage.eINSTANCE.getLTBlock();
	}
	
	public final void setType(String type) {
		super.setType(type);
	}
	
	/**
	 * Any exception from the base factory lookup falls back to elements registered through
	 * ElementFactoryHandler.
	 */
	public EObject createActionObject(String methodwithsignature) {


		EObject object = null;
		try {

			object = super.createActionObject(methodwithsignature);

		} catch (Exception e) {

			// Check for extended elements!
			object = ElementFactoryHandler.getInstance().getElement(methodwithsignature);

		}

		return object;

	}

	/**
	 * Any exception from the lookup yields defaultvalue, so callers cannot tell a missing key from
	 * a bad value.
	 */
	public int getPropertyValue(String key, int defaultvalue) {

		try {
			return getIntProperty(key);
		} catch (Exception e) {
			return defaultvalue;
		}
	}

	public String getPropertyValue(String key, String defaultvalue) {

		try {
			return getStringProperty(key);
		} catch (Exception e) {
			return defaultvalue;
		}
	}

	/*
	 * Actions are only returned when the named element is a combined fragment.
	 * @see com.ibm.rational.test.common.models.behavior.impl.CBBlockImpl#getActions()
	 */
	public List getActions() {

		// The returned empty list is a new object each time, so adding to it never changes the
		// model.
		Object collaboration = getNamedElement();

		if (collaboration instanceof BVRCombinedFragment) {
			return super.getActions();
		}

		else {
			return new ArrayList(0);
		}

	}
	
	/**
	 * Adds a proxy to the given Proxy list.
	 * 
	 * @param element 
	 * @param proxyList
	 */
	
	public void addProxy(LTBlock element, EList proxyList) {

		// A failure in createProxy is swallowed, so the list is left unchanged instead of the call
		// failing.
		if (!LTTestUtil.isProxyExist(element, proxyList)) {
			try {
				ProxyElement proxy = createProxy(element);
				proxy.setHref(element.getId());
				proxyList.add(proxy);
			} catch (Exception e) {
				// Nothing to do.. we simply don't add a proxy.
			}
		}
	}


	/**
	 * Removes the proxy for the given element from the given Proxy list.
	 * 
	 * @param element the actual LTblock being removed from the test
	 * @param proxyList the Proxy list of the current test
	 */
	public void removeProxy(LTBlock element, EList proxyList) {
		
		if(LTTestUtil.isProxyExist(element, proxyList)) {
			for (int i = 0; i < proxyList.size(); i++) {
				ProxyElement proxy = (ProxyElement) proxyList.get(i);
				
				// Hrefs are compared without regard to case. Only the first match is removed, and
				// returning right away avoids indexing a list that has just shifted.
				if (proxy.getHref().equalsIgnoreCase(element.getId())) {
					proxyList.remove(proxy);
					return;
				}
			}
		}
		
	}
	
	/**
	 * This always throws, so addProxy adds nothing unless a subclass overrides this method.
	 */
	public ProxyElement createProxy(LTBlock object) throws UnsupportedOperationException {

		throw new UnsupportedOperationException(LTModelPlugin.getI18NString("MissingProxyImplementation"));

	}
	
	public boolean isProxyReference(Notification msg) {

		// True if the notification is about a reference that resolves proxies.

		Object feature = msg.getFeature();

		// Only references that resolve proxies count; a plain attribute or a non-resolving
		// reference gives false.
		if (feature instanceof EReference && ((EReference) feature).isResolveProxies()) {
			return true;
		}

		return false;
	}

	// Lets a removed LTBlock clean up before the reference to it is removed.
	protected void removeReference(Notification msg) {
		Object object= msg.getOldValue();

		// The removed child cleans up first, while the test that holds it can still be found from
		// this block.
		if (object instanceof LTBlock) {
			( (LTBlock)object).processRemoval( (LTTest)BehaviorUtil.getTest(this) );
		}
		
		// Always call up the tree to make sure nothing's been forgotten ...
		super.removeReference(msg);
	}

	/**
	 * Called when a part of the structure is removed.
	 * This method by default does nothing, it is mere a place-holder
	 * for children to perform cleanup work when removed.
	 * @param fromWhere in case some part of the structure needs knowing the Test which is the 'root' of the
	 * structure being removed.
	 */
	public void processRemoval(LTTest fromWhere) {
		// Do nothing here, children do the work!
	}

	public CBActionElement findNextProxyReference(final LTTest test, final String lookingFor, final String ofType) {

		// The match is on exact, case-sensitive href equality, unlike removeProxy. The search
		// stops at the first hit.
		class Search extends CBMRunnableSearch {

			public void run() {

				if (getObject() instanceof ProxyElement) {

					String href = ((ProxyElement) getObject()).getHref();

					if (lookingfor.equals(href)) {
						elementFound = (CBActionElement) getObject();
						setDone(true);
					}

				}

			}

		}

		Search searchForNextProxy = new Search();
		searchForNextProxy.setOfType(ofType);
		searchForNextProxy.setLookingfor(lookingFor);

		BehaviorUtil.search(test, searchForNextProxy);

		return searchForNextProxy.getElementFound();
	}
	
} //LTBlockImpl
