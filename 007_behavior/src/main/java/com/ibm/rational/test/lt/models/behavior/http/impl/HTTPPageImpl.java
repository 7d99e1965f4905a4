package com.ibm.rational.test.lt.models.behavior.http.impl;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.util.BehaviorUtil;
import com.ibm.rational.test.lt.models.behavior.common.LTArmEnabled;
import com.ibm.rational.test.lt.models.behavior.common.LTBlock;
import com.ibm.rational.test.lt.models.behavior.data.DataSourceHost;
import com.ibm.rational.test.lt.models.behavior.data.SubstituterHost;
import com.ibm.rational.test.lt.models.behavior.data.util.DataUtil;
import com.ibm.rational.test.lt.models.behavior.http.HTTPPage;
import com.ibm.rational.test.lt.models.behavior.http.HTTPRequest;
import com.ibm.rational.test.lt.models.behavior.http.HTTPRequestProxy;
import com.ibm.rational.test.lt.models.behavior.http.HTTPResponse;
import com.ibm.rational.test.lt.models.behavior.http.HttpFactory;
import com.ibm.rational.test.lt.models.behavior.http.HttpPackage;
import com.ibm.rational.test.lt.models.behavior.http.vp.VPPageTitle;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.models.behavior.lttest.util.LTTestUtil;
import com.ibm.rational.test.lt.models.behavior.resources.TestResourceUtil;

import java.util.Collection;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * HTTP page: a control block holding a primary request and its child elements.
 */

public class HTTPPageImpl extends HTTPBlockImpl implements HTTPPage
{
	// --------------------------------------- 
	// == EMF attributes ==
	/** Substituters hosted by this page. */
	protected EList substituters = null;
	/** Data sources hosted by this page. */
	protected EList dataSources = null;

	/**
	 * @generated
	 * @ordered
	 */
	protected static final boolean ARM_ENABLED_EDEFAULT = false;
	/** Indicates if ARM is enabled for this page. */
	protected boolean armEnabled = false;
	
	/** 
	 * The primary request of the page. It is set by setPrimaryRequest(),
	 * or resolved lazily from the proxy by getPrimaryRequest().
	 */
	HTTPRequest primaryRequest = null;

	
	/** 
	 * Child elements of the page (of type CBActionElement).
	 */
	protected EList elements = null;
	protected static final String TITLE_EDEFAULT = null;
	/** Title of the page; also becomes the name of this HTTPPage. */
	protected String title = TITLE_EDEFAULT;
	protected static final long THINK_TIME_EDEFAULT = 0L;
	protected long thinkTime = THINK_TIME_EDEFAULT;
	protected static final int THINK_TIME_UNITS_EDEFAULT = 0;
	protected int thinkTimeUnits = THINK_TIME_UNITS_EDEFAULT;

	protected static final String RECORDED_TITLE_EDEFAULT = null;
	protected String recordedTitle = RECORDED_TITLE_EDEFAULT;
	

	// --------------------------------
	// == EMF aggregation ==
	protected HTTPRequestProxy primaryRequestProxy = null;

	// To store VP details
	protected VPPageTitle titleVP=null;


	// --------------------------------
	// == constructors ==
	protected HTTPPageImpl()
	{
		super();
		updateName();
	}

	protected EClass eStaticClass()
	{
		return HttpPackage.eINSTANCE.getHTTPPage();
	}


	// --------------------------------
	// == getters/setters ==
	public EList getSubstituters()
	{
		if (substituters == null) {
			substituters = new EObjectContainmentEList(substituterClass == null ? (substituterClass = classForName("com.ibm.rational.test.lt.models.behavior.data.Substituter")) : substituterClass, this, 0);
		}
		return substituters;
	}

	/**
	 * @generated
	 */
	public EList getDataSources()
	{
		if (dataSources == null) {
			dataSources = new EObjectContainmentEList(dataSourceClass == null ? (dataSourceClass = classForName("com.ibm.rational.test.lt.models.behavior.data.DataSource")) : dataSourceClass, this, 1);
		}
		return dataSources;
	}

	public boolean isArmEnabled()
	{
		return armEnabled;
	}

	/**
	 * Also propagates the flag to the children.
	 */
	public void setArmEnabled(boolean newArmEnabled)
	{
		boolean oldArmEnabled = armEnabled;
		armEnabled = newArmEnabled;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 2, oldArmEnabled, armEnabled));

		LTTestUtil.armEnableChildren(this, newArmEnabled);

	}

	public String getTitle()
	{
		return title;
	}

	/**
	 * Update element name too.
	 * @generated 
	 */
	public void setTitle(String newTitle)
	{
		String oldTitle = title;
		title = newTitle;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 4, oldTitle, title));
		updateName();
	}
	
	/** @generated */
	public long getThinkTime()
	{
		return thinkTime;
	}

	/** @generated */
	public void setThinkTime(long newThinkTime)
	{
		long oldThinkTime = thinkTime;
		thinkTime = newThinkTime;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 5, oldThinkTime, thinkTime));
	}

	/** @generated */
	public int getThinkTimeUnits()
	{
		return thinkTimeUnits;
	}

	/** @generated */
	public void setThinkTimeUnits(int newThinkTimeUnits)
	{
		int oldThinkTimeUnits = thinkTimeUnits;
		thinkTimeUnits = newThinkTimeUnits;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 6, oldThinkTimeUnits, thinkTimeUnits));
	}

	public String getRecordedTitle()
	{
		return recordedTitle;
	}

	public void setRecordedTitle(String newRecordedTitle)
	{
		String oldRecordedTitle = recordedTitle;
		recordedTitle = newRecordedTitle;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 7, oldRecordedTitle, recordedTitle));
	}

	/** @generated */
	public EList getElements()
	{
		if (elements == null) {
			elements = new EObjectContainmentEList(CBActionElement.class, this, 3);
		}
		return elements;
	}

	/** @generated */
	public HTTPRequestProxy getPrimaryRequestProxy()
	{
		return primaryRequestProxy;
	}

	/** @generated */
	public NotificationChain basicSetPrimaryRequestProxy(HTTPRequestProxy newPrimaryRequestProxy, NotificationChain msgs)
	{
		HTTPRequestProxy oldPrimaryRequestProxy = primaryRequestProxy;
		primaryRequestProxy = newPrimaryRequestProxy;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 8, oldPrimaryRequestProxy, newPrimaryRequestProxy);
			if (msgs == null)
				msgs = notification;
			else
				msgs.add (notification);
		}
		return msgs;
	}

	/** @generated */
	public void setPrimaryRequestProxy(HTTPRequestProxy newPrimaryRequestProxy)
	{
		if (newPrimaryRequestProxy != primaryRequestProxy) {
			NotificationChain msgs = null;
			if (primaryRequestProxy != null)
				msgs = ((InternalEObject)primaryRequestProxy).eInverseRemove(this,  -9, null, msgs);
			if (newPrimaryRequestProxy != null)
				msgs = ((InternalEObject)newPrimaryRequestProxy).eInverseAdd(this,  -9, null, msgs);
			msgs = basicSetPrimaryRequestProxy(newPrimaryRequestProxy, msgs);
			if (msgs != null)
				msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 8, newPrimaryRequestProxy, newPrimaryRequestProxy));
	}

	public VPPageTitle getTitleVP()
	{
		return titleVP;
	}

	/**
	 * @generated
	 */
	public NotificationChain basicSetTitleVP(VPPageTitle newTitleVP, NotificationChain msgs)
	{
		VPPageTitle oldTitleVP = titleVP;
		titleVP = newTitleVP;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 9, oldTitleVP, newTitleVP);
			if (msgs == null)
				msgs = notification;
			else
				msgs.add (notification);
		}
		return msgs;
	}

	/**
	 * @generated
	 */
	public void setTitleVP(VPPageTitle newTitleVP)
	{
		if (newTitleVP != titleVP) {
			NotificationChain msgs = null;
			if (titleVP != null)
				msgs = ((InternalEObject)titleVP).eInverseRemove(this,  -10, null, msgs);
			if (newTitleVP != null)
				msgs = ((InternalEObject)newTitleVP).eInverseAdd(this,  -10, null, msgs);
			msgs = basicSetTitleVP(newTitleVP, msgs);
			if (msgs != null)
				msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 9, newTitleVP, newTitleVP));
	}

	
	/*
	 * Compatibility / capabilities (see LTInternational).
	 */
	
	/** Not supported. */
	public String getAttributeValue(String itemName)
	{
		throw new UnsupportedOperationException();
	}
	
	/**
	 * Returns the charset of the primary request's response, or null.
	 * 
	 * @see LTInternational#getCharset(String)
	 */
	public String getCharset(String itemName)
	{
		HTTPRequest request = getPrimaryRequest();
		if (request != null) {
			HTTPResponse response = request.getResponse();
			if (response != null)
				return response.getCharset();
		}
		return null;
	}

	public void substitutersToDisplay()
	{
		throw new UnsupportedOperationException();
	}

	public void dataSourcesToDisplay()
	{
		throw new UnsupportedOperationException();
	}

	
	/*
	 * Multi-language support 
	 */

	/**
	 * Converts the input string to model representation using 
	 * the response charset (or the request charset if there is no response).
	 * 
	 * @see HTTPRequest#getCharset()
	 * @see HTTPResponse#getCharset()
	 * @see LTTestUtil#convertToModel(String, String)
	 */
	public String toModel(String input)
	{
		String charset = null;
		
		if (getPrimaryRequest() != null) {
			HTTPRequest request = getPrimaryRequest();
			HTTPResponse response = request.getResponse();
			if (response != null)
				charset = response.getCharset();
			else
				charset = request.getCharset();
		}
		
		return LTTestUtil.convertToModel(input, charset);
	}

	/**
	 * Converts the input string from model representation to display representation 
	 * using the response charset (or the request charset if there is no response). 
	 * 
	 * @see HTTPRequest#getCharset()
	 * @see HTTPResponse#getCharset()
	 * @see LTTestUtil#convertToDisplay(String, String)
	 */
	public String toDisplay(String input)
	{
		String charset = null;
		
		if (getPrimaryRequest() != null) {
			HTTPRequest request = getPrimaryRequest();
			HTTPResponse response = request.getResponse();
			if (response != null)
				charset = response.getCharset();
			else
				charset = request.getCharset();
		}
		
		return LTTestUtil.convertToDisplay(input, charset);
	}

	/**
	 * Not supported.
	 */
	public void modifyText(String charset, String input, String oldDelim, String newDelim, int newStart)
	{
		throw new UnsupportedOperationException();
	}
	
	/**
	 * Always true.
	 */
	public boolean isAsciified(String input)
	{
		return true;
	}

	/**
	 * Not supported.
	 */
	public void modifyText(int action, int symbol, int newSymbol)
	{
		throw new UnsupportedOperationException();
	}


	/*
	 * Compatibility / capabilities (see ARM models in LTTestUtil)
	 */
	
	/**
	 * @see LTTestUtil#getArmEnabledAncestor(LTArmEnabled)
	 */
	public LTArmEnabled getArmEnabledAncestor()
	{
		return LTTestUtil.getArmEnabledAncestor(this);
	}
	
	/**
	 * Indicates if this container holds armEnabled children.
	 */
	public boolean containsArmEnabled()
	{
		return LTTestUtil.containsArmEnabled(this);
	}
	

	
	// --------------------------------
	// == generated code from here ==

	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, Class baseClass, NotificationChain msgs)
	{
		if (featureID >= 0) {
			switch (eDerivedStructuralFeatureID(featureID, baseClass))
			{
				case 0:
					return ((InternalEList)getSubstituters()).basicRemove(otherEnd,  msgs);
				case 1:
					return ((InternalEList)getDataSources()).basicRemove(otherEnd,  msgs);
				case 3:
					return ((InternalEList)getElements()).basicRemove(otherEnd,  msgs);
				case 8:
					return basicSetPrimaryRequestProxy((HTTPRequestProxy)null, msgs);
				case 9:
					return basicSetTitleVP((VPPageTitle)null, msgs);
				default:
					return eDynamicInverseRemove(otherEnd,  featureID, baseClass, msgs);
			}
		}

		return eBasicSetContainer((InternalEObject)null, featureID, msgs);
	}

	/**
	 * @generated
	 */
	public Object eGet(EStructuralFeature eFeature, boolean resolve)
	{
		switch (eDerivedStructuralFeatureID(eFeature))
		{
			case 0:
				return getSubstituters();
			case 1:
				return getDataSources();
			case 2:
				return isArmEnabled()? Boolean.TRUE: Boolean.FALSE;
			case 3:
				return getElements();
			case 4:
				return getTitle();
			case 5:
				return new Long(getThinkTime());
			case 6:
				return new Integer(getThinkTimeUnits());
			case 7:
				return getRecordedTitle();
			case 8:
				return getPrimaryRequestProxy();
			case 9:
				return getTitleVP();
			default:
				return eDynamicGet(eFeature, resolve);
		}
	}

	/**
	 * @generated
	 */
	public void eSet(EStructuralFeature eFeature, Object newValue)
	{
		switch (eDerivedStructuralFeatureID(eFeature))
		{
			case 0:
				getSubstituters().clear();
				getSubstituters().addAll((Collection) newValue);
				return;
			case 1:
				getDataSources().clear();
				getDataSources().addAll((Collection) newValue);
				return;
			case 2:
				setArmEnabled(((Boolean)newValue).booleanValue());
				return;
			case 3:
				getElements().clear();
				getElements().addAll((Collection) newValue);
				return;
			case 4:
				setTitle((String)newValue);
				return;
			case 5:
				setThinkTime(((Long)newValue).longValue());
				return;
			case 6:
				setThinkTimeUnits(((Integer)newValue).intValue());
				return;
			case 7:
				setRecordedTitle((String)newValue);
				return;
			case 8:
				setPrimaryRequestProxy((HTTPRequestProxy)newValue);
				return;
			case 9:
				setTitleVP((VPPageTitle)newValue);
				return;
			default:
				eDynamicSet(eFeature, newValue);
				return;
		}
	}

	/**
	 * @generated
	 */
	public void eUnset(EStructuralFeature eFeature)
	{
		switch (eDerivedStructuralFeatureID(eFeature))
		{
			case 0:
				getSubstituters().clear();
				return;
			case 1:
				getDataSources().clear();
				return;
			case 2:
				setArmEnabled(ARM_ENABLED_EDEFAULT);
				return;
			case 3:
				getElements().clear();
				return;
			case 4:
				setTitle(TITLE_EDEFAULT);
				return;
			case 5:
				setThinkTime(THINK_TIME_EDEFAULT);
				return;
			case 6:
				setThinkTimeUnits(THINK_TIME_UNITS_EDEFAULT);
				return;
			case 7:
				setRecordedTitle(RECORDED_TITLE_EDEFAULT);
				return;
			case 8:
				setPrimaryRequestProxy((HTTPRequestProxy)null);
				return;
			case 9:
				setTitleVP((VPPageTitle)null);
				return;
			default:
				eDynamicUnset(eFeature);
				return;
		}
	}

	/**
	 * @generated
	 */
	public boolean eIsSet(EStructuralFeature eFeature)
	{
		switch (eDerivedStructuralFeatureID(eFeature))
		{
			case 0:
				return substituters != null && !substituters.isEmpty();
			case 1:
				return dataSources != null && !dataSources.isEmpty();
			case 2:
				return armEnabled != ARM_ENABLED_EDEFAULT;
			case 3:
				return elements != null && !elements.isEmpty();
			case 4:
				return TITLE_EDEFAULT == null? title != null: !TITLE_EDEFAULT.equals(title);
			case 5:
				return thinkTime != THINK_TIME_EDEFAULT;
			case 6:
				return thinkTimeUnits != THINK_TIME_UNITS_EDEFAULT;
			case 7:
				return RECORDED_TITLE_EDEFAULT == null? recordedTitle != null: !RECORDED_TITLE_EDEFAULT.equals(recordedTitle);
			case 8:
				return primaryRequestProxy != null;
			case 9:
				return titleVP != null;
			default:
				return eDynamicIsSet(eFeature);
		}
	}

	/**
	 * @generated
	 */
	public int eBaseStructuralFeatureID(int fid, Class k)
	{
		if (k == (dataCorrelationClass == null ? (dataCorrelationClass = classForName("com.ibm.rational.test.lt.models.behavior.data.DataCorrelation")) : dataCorrelationClass)) {
			switch (fid)
			{
				default:
					return -1;
			}
		}
		if (k == (substituterHostClass == null ? (substituterHostClass = classForName("com.ibm.rational.test.lt.models.behavior.data.SubstituterHost")) : substituterHostClass)) {
			switch (fid)
			{
				case 0:
					return 0;
				default:
					return -1;
			}
		}
		if (k == (dataSourceHostClass == null ? (dataSourceHostClass = classForName("com.ibm.rational.test.lt.models.behavior.data.DataSourceHost")) : dataSourceHostClass)) {
			switch (fid)
			{
				case 1:
					return 0;
				default:
					return -1;
			}
		}
		if (k == (ltInternationalClass == null ? (ltInternationalClass = classForName("com.ibm.rational.test.lt.models.behavior.common.LTInternational")) : ltInternationalClass)) {
			switch (fid)
			{
				default:
					return -1;
			}
		}
		if (k == (ltArmEnabledClass == null ? (ltArmEnabledClass = classForName("com.ibm.rational.test.lt.models.behavior.common.LTArmEnabled")) : ltArmEnabledClass)) {
			switch (fid)
			{
				case 2:
					return 0;
				default:
					return -1;
			}
		}
		if (k == (cbElementHostClass == null ? (cbElementHostClass = classForName("com.ibm.rational.test.common.models.behavior.CBElementHost")) : cbElementHostClass)) {
			switch (fid)
			{
				case 3:
					return 0;
				default:
					return -1;
			}
		}
		return super.eBaseStructuralFeatureID(fid, k);
	}

	/**
	 * @generated
	 */
	public int eDerivedStructuralFeatureID(int fid, Class k)
	{
		if (k == (dataCorrelationClass == null ? (dataCorrelationClass = classForName("com.ibm.rational.test.lt.models.behavior.data.DataCorrelation")) : dataCorrelationClass)) {
			switch (fid)
			{
				default:
					return -1;
			}
		}
		if (k == (substituterHostClass == null ? (substituterHostClass = classForName("com.ibm.rational.test.lt.models.behavior.data.SubstituterHost")) : substituterHostClass)) {
			switch (fid)
			{
				case 0:
					return 0;
				default:
					return -1;
			}
		}
		if (k == (dataSourceHostClass == null ? (dataSourceHostClass = classForName("com.ibm.rational.test.lt.models.behavior.data.DataSourceHost")) : dataSourceHostClass)) {
			switch (fid)
			{
				case 0:
					return 1;
				default:
					return -1;
			}
		}
		if (k == (ltInternationalClass == null ? (ltInternationalClass = classForName("com.ibm.rational.test.lt.models.behavior.common.LTInternational")) : ltInternationalClass)) {
			switch (fid)
			{
				default:
					return -1;
			}
		}
		if (k == (ltArmEnabledClass == null ? (ltArmEnabledClass = classForName("com.ibm.rational.test.lt.models.behavior.common.LTArmEnabled")) : ltArmEnabledClass)) {
			switch (fid)
			{
				case 0:
					return 2;
				default:
					return -1;
			}
		}
		if (k == (cbElementHostClass == null ? (cbElementHostClass = classForName("com.ibm.rational.test.common.models.behavior.CBElementHost")) : cbElementHostClass)) {
			switch (fid)
			{
				case 0:
					return 3;
				default:
					return -1;
			}
		}
		return super.eDerivedStructuralFeatureID(fid, k);
	}

	/**
	 * @generated
	 */
	public String toString()
	{
		if (eIsProxy())
			return super.toString();
		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (armEnabled: ");
		result.append(armEnabled);
		result.append(", title: ");
		result.append(title);
		result.append(", thinkTime: ");
		result.append(thinkTime);
		result.append(", thinkTimeUnits: ");
		result.append(thinkTimeUnits);
		result.append(", recordedTitle: ");
		result.append(recordedTitle);
		result.append(')');
		return result.toString();
	}

	/**
	 * Resolves the primary request lazily from the href of its proxy.
	 */
	public HTTPRequest getPrimaryRequest()
	{
		if (primaryRequest==null && primaryRequestProxy!=null) {
			String reqId = primaryRequestProxy.getHref();
			CBActionElement elem = BehaviorUtil.findElementInTest(BehaviorUtil.getTest(this), reqId);
			if (elem != null && elem instanceof HTTPRequest)
				primaryRequest = (HTTPRequest) elem;
		}
		return primaryRequest;
	}

	/**
	 * Also sets the proxy.
	 */
	public void setPrimaryRequest(HTTPRequest request)
	{
		if (primaryRequest!=null && primaryRequest.equals(request))
			return; // avoid modifications if same request!

		if (primaryRequest==null && primaryRequestProxy!=null)
			primaryRequest = getPrimaryRequest(); // resolve the request from the proxy

		HTTPRequest oldRequest = primaryRequest;
		primaryRequest = request;
		if (oldRequest != null) { // break old links
			oldRequest.setPrimary(false);
		}
		if (primaryRequest != null) {
			primaryRequest.setPrimary(true);

			HTTPRequestProxy proxy = HttpFactory.eINSTANCE.createHTTPRequestProxy();
			proxy.setHref(primaryRequest.getId());
			setPrimaryRequestProxy(proxy);
		} else
			setPrimaryRequestProxy(null);
	}

	/* (non-Javadoc)
	 * @see com.ibm.rational.test.common.models.behavior.CBActionElement#isControlBlock()
	 */
	public boolean isControlBlock()
	{
		return true;
	}

	/**
	 * Uses the title as name, or a default name if the title is blank.
	 */
	protected void updateName()
	{
		String elemName = null;
		
		String title = getTitle();
		if (title!=null && title.trim().length()>0)
			elemName = title;
		 
		if (elemName==null) {
			elemName = 
				TestResourceUtil.getString("HTTPPage.Empty"); //$NON-NLS-1$
		}
		setName(elemName);
	}

	public void processRemoval(LTTest test)
	{
		EList elems = getElements();
		for (int i = 0; i < elems.size(); i++)
			if (elems.get(i) instanceof LTBlock)
				((LTBlock) elems.get(i)).processRemoval(test);
		DataUtil.processRemoval(test, (DataSourceHost) this);
		DataUtil.processRemoval(test, (SubstituterHost) this);
	}
	static Class substituterClass;
	static Class dataSourceClass;
	static Class dataCorrelationClass;
	static Class substituterHostClass;
	static Class dataSourceHostClass;
	static Class ltInternationalClass;
	static Class ltArmEnabledClass;
	static Class cbElementHostClass;
	static Class classForName(String className)
	{
		try
		{
			return Class.forName(className);
		}
		catch (ClassNotFoundException ex)
		{
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}
}
