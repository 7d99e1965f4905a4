package com.ibm.rational.test.lt.models.behavior.http.impl;

import com.ibm.rational.test.common.models.behavior.CBVersion;
import com.ibm.rational.test.lt.models.behavior.http.HTTPOptions;
import com.ibm.rational.test.lt.models.behavior.http.HttpPackage;
import com.ibm.rational.test.lt.models.behavior.http.TimeoutAction;
import com.ibm.rational.test.lt.models.behavior.lttest.impl.OptionImpl;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>HTTP Options</b></em>'.
 * <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * <ul>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.http.impl.HTTPOptionsImpl#getTimeoutAction <em>Timeout Action</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.http.impl.HTTPOptionsImpl#getTimeoutValue <em>Timeout Value</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.http.impl.HTTPOptionsImpl#getTimeoutUnits <em>Timeout Units</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.http.impl.HTTPOptionsImpl#isClearCookieCache <em>Clear Cookie Cache</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.http.impl.HTTPOptionsImpl#getDelayScale <em>Delay Scale</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.http.impl.HTTPOptionsImpl#isNewClientDelay <em>Is New Client Delay</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.http.impl.HTTPOptionsImpl#isDisableCacheEmulation <em>Disable Cache Emulation</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.http.impl.HTTPOptionsImpl#isClearPageCache <em>Clear Page Cache</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.http.impl.HTTPOptionsImpl#isRemoveDelayFromResponseTime <em>Remove Delay From Response Time</em>}</li>
 * </ul>
 * </p>
 *
 * @generated
 */
public class HTTPOptionsImpl extends OptionImpl implements HTTPOptions {

	public boolean cookieCacheSet = false;
	public boolean clearPageCacheSet = false;
	/**
	 * The default value of the '{@link #getTimeoutAction() <em>Timeout Action</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getTimeoutAction()
	 * @generated
	 * @ordered
	 */
	protected static final TimeoutAction TIMEOUT_ACTION_EDEFAULT = TimeoutAction.CONTINUE_LITERAL;

	/**
	 * The cached value of the '{@link #getTimeoutAction() <em>Timeout Action</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getTimeoutAction()
	 * @generated
	 * @ordered
	 */
	protected TimeoutAction timeoutAction = TIMEOUT_ACTION_EDEFAULT;

	/**
	 * The default value of the '{@link #getTimeoutValue() <em>Timeout Value</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getTimeoutValue()
	 * @generated
	 * @ordered
	 */
	protected static final long TIMEOUT_VALUE_EDEFAULT = 240000L;

	/**
	 * The cached value of the '{@link #getTimeoutValue() <em>Timeout Value</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getTimeoutValue()
	 * @generated
	 * @ordered
	 */
	protected long timeoutValue = TIMEOUT_VALUE_EDEFAULT;

	/**
	 * The default value of the '{@link #getTimeoutUnits() <em>Timeout Units</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getTimeoutUnits()
	 * @generated
	 * @ordered
	 */
	protected static final int TIMEOUT_UNITS_EDEFAULT = 0;

	/**
	 * The cached value of the '{@link #getTimeoutUnits() <em>Timeout Units</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getTimeoutUnits()
	 * @generated
	 * @ordered
	 */
	protected int timeoutUnits = TIMEOUT_UNITS_EDEFAULT;

	/**
	 * The default value of the '{@link #isClearCookieCache() <em>Clear Cookie Cache</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #isClearCookieCache()
	 * @generated
	 * @ordered
	 */
	protected static final boolean CLEAR_COOKIE_CACHE_EDEFAULT = true;

	/**
	 * The cached value of the '{@link #isClearCookieCache() <em>Clear Cookie Cache</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #isClearCookieCache()
	 * @generated
	 * @ordered
	 */
	protected boolean clearCookieCache = CLEAR_COOKIE_CACHE_EDEFAULT;

	/**
	 * The default value of the '{@link #getDelayScale() <em>Delay Scale</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getDelayScale()
	 * @generated
	 * @ordered
	 */
	protected static final int DELAY_SCALE_EDEFAULT = 100;

	/**
	 * The cached value of the '{@link #getDelayScale() <em>Delay Scale</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getDelayScale()
	 * @generated
	 * @ordered
	 */
	protected int delayScale = DELAY_SCALE_EDEFAULT;

	/**
	 * The default value of the '{@link #isNewClientDelay() <em>Is New Client Delay</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #isNewClientDelay()
	 * @generated
	 * @ordered
	 */
	protected static final boolean IS_NEW_CLIENT_DELAY_EDEFAULT = false;

	/**
	 * The cached value of the '{@link #isNewClientDelay() <em>Is New Client Delay</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #isNewClientDelay()
	 * @generated
	 * @ordered
	 */
	protected boolean isNewClientDelay = IS_NEW_CLIENT_DELAY_EDEFAULT;

	/**
	 * The default value of the '{@link #isDisableCacheEmulation() <em>Disable Cache Emulation</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #isDisableCacheEmulation()
	 * @generated
	 * @ordered
	 */
	protected static final boolean DISABLE_CACHE_EMULATION_EDEFAULT = false;

	/**
	 * The cached value of the '{@link #isDisableCacheEmulation() <em>Disable Cache Emulation</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #isDisableCacheEmulation()
	 * @generated
	 * @ordered
	 */
	protected boolean disableCacheEmulation = DISABLE_CACHE_EMULATION_EDEFAULT;

	/**
	 * The default value of the '{@link #isClearPageCache() <em>Clear Page Cache</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #isClearPageCache()
	 * @generated
	 * @ordered
	 */
	protected static final boolean CLEAR_PAGE_CACHE_EDEFAULT = true;

	/**
	 * The cached value of the '{@link #isClearPageCache() <em>Clear Page Cache</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #isClearPageCache()
	 * @generated
	 * @ordered
	 */
	protected boolean clearPageCache = CLEAR_PAGE_CACHE_EDEFAULT;

	/**
	 * The default value of the '{@link #isRemoveDelayFromResponseTime() <em>Remove Delay From Response Time</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #isRemoveDelayFromResponseTime()
	 * @generated
	 * @ordered
	 */
	protected static final boolean REMOVE_DELAY_FROM_RESPONSE_TIME_EDEFAULT = false;

	/**
	 * The cached value of the '{@link #isRemoveDelayFromResponseTime() <em>Remove Delay From Response Time</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #isRemoveDelayFromResponseTime()
	 * @generated
	 * @ordered
	 */
	protected boolean removeDelayFromResponseTime = REMOVE_DELAY_FROM_RESPONSE_TIME_EDEFAULT;

	protected HTTPOptionsImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return HttpPackage.Literals.HTTP_OPTIONS;
	}

	public TimeoutAction getTimeoutAction() {
		return timeoutAction;
	}

	public void setTimeoutAction(TimeoutAction newTimeoutAction) {
		TimeoutAction oldTimeoutAction = timeoutAction;
		timeoutAction = newTimeoutAction == null ? TIMEOUT_ACTION_EDEFAULT : newTimeoutAction;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 5, oldTimeoutAction, timeoutAction));
	}

	public long getTimeoutValue() {
		return timeoutValue;
	}

	public void setTimeoutValue(long newTimeoutValue) {
		long oldTimeoutValue = timeoutValue;
		timeoutValue = newTimeoutValue;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 6, oldTimeoutValue, timeoutValue));
	}

	public int getTimeoutUnits() {
		return timeoutUnits;
	}

	public void setTimeoutUnits(int newTimeoutUnits) {
		int oldTimeoutUnits = timeoutUnits;
		timeoutUnits = newTimeoutUnits;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 7, oldTimeoutUnits, timeoutUnits));
	}

	public boolean isClearCookieCache() {
		return clearCookieCache;
	}

	public void setClearCookieCache(boolean newClearCookieCache) {
		boolean oldClearCookieCache = clearCookieCache;
		clearCookieCache = newClearCookieCache;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 8, oldClearCookieCache, clearCookieCache));
		cookieCacheSet = true;
	}

	public int getDelayScale() {
		return delayScale;
	}

	public void setDelayScale(int newDelayScale) {
		int oldDelayScale = delayScale;
		delayScale = newDelayScale;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 9, oldDelayScale, delayScale));
	}

	public boolean isNewClientDelay() {
		return isNewClientDelay;
	}

	public void setIsNewClientDelay(boolean newIsNewClientDelay) {
		boolean oldIsNewClientDelay = isNewClientDelay;
		isNewClientDelay = newIsNewClientDelay;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 10, oldIsNewClientDelay, isNewClientDelay));
	}

	public boolean isDisableCacheEmulation() {
		return disableCacheEmulation;
	}

	public void setDisableCacheEmulation(boolean newDisableCacheEmulation) {
		boolean oldDisableCacheEmulation = disableCacheEmulation;
		disableCacheEmulation = newDisableCacheEmulation;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 11, oldDisableCacheEmulation, disableCacheEmulation));
	}

	public boolean isClearPageCache() {
		return clearPageCache;
	}

	public void setClearPageCache(boolean newClearPageCache) {
		boolean oldClearPageCache = clearPageCache;
		clearPageCache = newClearPageCache;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 12, oldClearPageCache, clearPageCache));
		clearPageCacheSet = true;
	}

	public boolean isRemoveDelayFromResponseTime() {
		return removeDelayFromResponseTime;
	}

	public void setRemoveDelayFromResponseTime(boolean newRemoveDelayFromResponseTime) {
		boolean oldRemoveDelayFromResponseTime = removeDelayFromResponseTime;
		removeDelayFromResponseTime = newRemoveDelayFromResponseTime;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 13, oldRemoveDelayFromResponseTime, removeDelayFromResponseTime));
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 5:
				return getTimeoutAction();
			case 6:
				return getTimeoutValue();
			case 7:
				return getTimeoutUnits();
			case 8:
				return isClearCookieCache();
			case 9:
				return getDelayScale();
			case 10:
				return isNewClientDelay();
			case 11:
				return isDisableCacheEmulation();
			case 12:
				return isClearPageCache();
			case 13:
				return isRemoveDelayFromResponseTime();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 5:
				setTimeoutAction((TimeoutAction)newValue);
				return;
			case 6:
				setTimeoutValue((Long)newValue);
				return;
			case 7:
				setTimeoutUnits((Integer)newValue);
				return;
			case 8:
				setClearCookieCache((Boolean)newValue);
				return;
			case 9:
				setDelayScale((Integer)newValue);
				return;
			case 10:
				setIsNewClientDelay((Boolean)newValue);
				return;
			case 11:
				setDisableCacheEmulation((Boolean)newValue);
				return;
			case 12:
				setClearPageCache((Boolean)newValue);
				return;
			case 13:
				setRemoveDelayFromResponseTime((Boolean)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 5:
				setTimeoutAction(TIMEOUT_ACTION_EDEFAULT);
				return;
			case 6:
				setTimeoutValue(TIMEOUT_VALUE_EDEFAULT);
				return;
			case 7:
				setTimeoutUnits(TIMEOUT_UNITS_EDEFAULT);
				return;
			case 8:
				setClearCookieCache(CLEAR_COOKIE_CACHE_EDEFAULT);
				return;
			case 9:
				setDelayScale(DELAY_SCALE_EDEFAULT);
				return;
			case 10:
				setIsNewClientDelay(IS_NEW_CLIENT_DELAY_EDEFAULT);
				return;
			case 11:
				setDisableCacheEmulation(DISABLE_CACHE_EMULATION_EDEFAULT);
				return;
			case 12:
				setClearPageCache(CLEAR_PAGE_CACHE_EDEFAULT);
				return;
			case 13:
				setRemoveDelayFromResponseTime(REMOVE_DELAY_FROM_RESPONSE_TIME_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 5:
				return timeoutAction != TIMEOUT_ACTION_EDEFAULT;
			case 6:
				return timeoutValue != TIMEOUT_VALUE_EDEFAULT;
			case 7:
				return timeoutUnits != TIMEOUT_UNITS_EDEFAULT;
			case 8:
				return clearCookieCache != CLEAR_COOKIE_CACHE_EDEFAULT;
			case 9:
				return delayScale != DELAY_SCALE_EDEFAULT;
			case 10:
				return isNewClientDelay != IS_NEW_CLIENT_DELAY_EDEFAULT;
			case 11:
				return disableCacheEmulation != DISABLE_CACHE_EMULATION_EDEFAULT;
			case 12:
				return clearPageCache != CLEAR_PAGE_CACHE_EDEFAULT;
			case 13:
				return removeDelayFromResponseTime != REMOVE_DELAY_FROM_RESPONSE_TIME_EDEFAULT;
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		if (eIsProxy()) return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (timeoutAction: ");
		result.append(timeoutAction);
		result.append(", timeoutValue: ");
		result.append(timeoutValue);
		result.append(", timeoutUnits: ");
		result.append(timeoutUnits);
		result.append(", clearCookieCache: ");
		result.append(clearCookieCache);
		result.append(", delayScale: ");
		result.append(delayScale);
		result.append(", isNewClientDelay: ");
		result.append(isNewClientDelay);
		result.append(", disableCacheEmulation: ");
		result.append(disableCacheEmulation);
		result.append(", clearPageCache: ");
		result.append(clearPageCache);
		result.append(", removeDelayFromResponseTime: ");
		result.append(removeDelayFromResponseTime);
		result.append(')');
		return result.toString();
	}

	/**
	 * Models older than version 9.1 need migration.
	 */
	public boolean needMigration(CBVersion version) {		
		if(version.getMajor() <= 8) {
			return true;
		}
		if(version.getMajor() == 9 && version.getMinor() == 0) {
			return true;
		}
		return false;
	}

	/**
	 * Turns off cookie and page cache clearing in converted models
	 * unless these options were set explicitly.
	 */
	public void migrate(CBVersion oldVersion) {
		if(!cookieCacheSet) {
			setClearCookieCache(false);
		}
		if(!clearPageCacheSet) {
			setClearPageCache(false);
		}
	}

}
