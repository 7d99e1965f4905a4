/*
 * Concrete EMF object for IPOTOptions. It keeps seven scalar attributes in fields that start at
 * their EDEFAULT constants, and two reference lists that are created only when first accessed.
 * Each setter saves the old value and stores the new one. When adapters are listening, it then
 * sends a SET notification tagged with the matching OptionsPackage feature id. The reflective
 * eGet, eSet, eUnset and eIsSet switch on those same ids and call the typed accessors, passing any
 * other id to CBOptionImpl, so the ids and the switches must stay in step.
 */
package com.ibm.rational.test.lt.models.ipot.options.impl;

import com.ibm.rational.test.common.models.behavior.impl.CBOptionImpl;
import com.ibm.rational.test.common.schedule.AmountType;
import com.ibm.rational.test.lt.models.ipot.options.DetailLevel;
import com.ibm.rational.test.lt.models.ipot.options.IPOTOptions;
import com.ibm.rational.test.lt.models.ipot.options.OptionsPackage;
import com.ibm.rational.test.lt.models.ipot.options.ResourceLocation;
import com.ibm.rational.test.lt.models.ipot.options.ResponseTimeBreakdown;

import java.util.Collection;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.EObjectResolvingEList;

public class IPOTOptionsImpl extends CBOptionImpl implements IPOTOptions {
	
	/**
	 * This field stays null until getLocations() runs. eIsSet treats a null list and an empty list
	 * the same way, so code must call the getter instead of reading this field directly.
	 */
	protected EList locations = null;

	/**
	 * Each EDEFAULT constant is both the starting value of its field and the value eUnset
	 * restores. It is also the value eIsSet compares against, so changing a default also changes
	 * which values report as set.
	 */
	protected static final boolean ENABLE_RESOURCE_MONITORING_EDEFAULT = false;

	protected boolean enableResourceMonitoring = ENABLE_RESOURCE_MONITORING_EDEFAULT;

	protected static final boolean IGNORE_INVALID_RESOURCES_EDEFAULT = false;

	protected boolean ignoreInvalidResources = IGNORE_INVALID_RESOURCES_EDEFAULT;

	protected static final DetailLevel DETAIL_LEVEL_EDEFAULT = DetailLevel.NONE_LITERAL;

	protected DetailLevel detailLevel = DETAIL_LEVEL_EDEFAULT;

	protected static final boolean ENABLE_SAMPLE_RESPONSE_TIME_EDEFAULT = false;

	protected boolean enableSampleResponseTime = ENABLE_SAMPLE_RESPONSE_TIME_EDEFAULT;

	/**
	 * By default, sampling is 100 with AmountType PERCENTAGE.
	 */
	protected static final int SAMPLE_RESPONSE_TIME_SIZE_EDEFAULT = 100;

	protected int sampleResponseTimeSize = SAMPLE_RESPONSE_TIME_SIZE_EDEFAULT;

	protected static final AmountType SAMPLE_RESPONSE_TIME_TYPE_EDEFAULT = AmountType.PERCENTAGE;

	protected AmountType sampleResponseTimeType = SAMPLE_RESPONSE_TIME_TYPE_EDEFAULT;

	protected static final boolean ENABLE_RESPONSE_TIME_BREAKDOWN_EDEFAULT = false;

	protected boolean enableResponseTimeBreakdown = ENABLE_RESPONSE_TIME_BREAKDOWN_EDEFAULT;

	/**
	 * Created only when first needed, in getResponseTimeList().
	 */
	protected EList responseTimeList = null;

	/**
	 * The constructor is protected, so unrelated classes in other packages cannot call it
	 * directly. OptionsFactory.createIPOTOptions is the declared way to create an instance.
	 */
	protected IPOTOptionsImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		// This reads OptionsPackage.Literals, which initializes the package the first time it is
		// used.
		return OptionsPackage.Literals.IPOT_OPTIONS;
	}

	@Override
	public EList getLocations() {
		if (locations == null) {
			// The list is a resolving, non-containment list typed to ResourceLocation and tagged
			// with the LOCATIONS feature id. Adding an element does not take it out of its current
			// container, and list changes send notifications under that id.
			locations = new EObjectResolvingEList(ResourceLocation.class, this,
					OptionsPackage.IPOT_OPTIONS__LOCATIONS);
		}
		return locations;
	}

	@Override
	public boolean isEnableResourceMonitoring() {
		return enableResourceMonitoring;
	}

	@Override
	public void setEnableResourceMonitoring(boolean newEnableResourceMonitoring) {
		// The old value is captured before the assignment so the notification can report both
		// values. The notification is sent even when the new value equals the old one; setting
		// true over true sends SET with old true and new true.
		boolean oldEnableResourceMonitoring = enableResourceMonitoring;
		enableResourceMonitoring = newEnableResourceMonitoring;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET,
					OptionsPackage.IPOT_OPTIONS__ENABLE_RESOURCE_MONITORING,
					oldEnableResourceMonitoring, enableResourceMonitoring));
	}

	@Override
	public boolean isIgnoreInvalidResources() {
		return ignoreInvalidResources;
	}

	@Override
	public void setIgnoreInvalidResources(boolean newIgnoreInvalidResources) {
		boolean oldIgnoreInvalidResources = ignoreInvalidResources;
		ignoreInvalidResources = newIgnoreInvalidResources;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET,
					OptionsPackage.IPOT_OPTIONS__IGNORE_INVALID_RESOURCES,
					oldIgnoreInvalidResources, ignoreInvalidResources));
	}

	@Override
	public DetailLevel getDetailLevel() {
		return detailLevel;
	}

	@Override
	public void setDetailLevel(DetailLevel newDetailLevel) {
		DetailLevel oldDetailLevel = detailLevel;
		// A null argument is stored as NONE_LITERAL, so detailLevel is never null. For example,
		// setDetailLevel(null) while the level is HIGH notifies old HIGH and new NONE, not null.
		detailLevel = newDetailLevel == null ? DETAIL_LEVEL_EDEFAULT
				: newDetailLevel;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET,
					OptionsPackage.IPOT_OPTIONS__DETAIL_LEVEL, oldDetailLevel,
					detailLevel));
	}

	@Override
	public boolean isEnableSampleResponseTime() {
		return enableSampleResponseTime;
	}

	@Override
	public void setEnableSampleResponseTime(boolean newEnableSampleResponseTime) {
		boolean oldEnableSampleResponseTime = enableSampleResponseTime;
		enableSampleResponseTime = newEnableSampleResponseTime;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET,
					OptionsPackage.IPOT_OPTIONS__ENABLE_SAMPLE_RESPONSE_TIME,
					oldEnableSampleResponseTime, enableSampleResponseTime));
	}

	@Override
	public int getSampleResponseTimeSize() {
		return sampleResponseTimeSize;
	}

	@Override
	public void setSampleResponseTimeSize(int newSampleResponseTimeSize) {
		int oldSampleResponseTimeSize = sampleResponseTimeSize;
		// There is no range check, so zero or negative sizes are stored and reported exactly as
		// passed in.
		sampleResponseTimeSize = newSampleResponseTimeSize;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET,
					OptionsPackage.IPOT_OPTIONS__SAMPLE_RESPONSE_TIME_SIZE,
					oldSampleResponseTimeSize, sampleResponseTimeSize));
	}

	@Override
	public AmountType getSampleResponseTimeType() {
		return sampleResponseTimeType;
	}

	@Override
	public void setSampleResponseTimeType(AmountType newSampleResponseTimeType) {
		AmountType oldSampleResponseTimeType = sampleResponseTimeType;
		// A null argument falls back to PERCENTAGE, so this field is never null either.
		sampleResponseTimeType = newSampleResponseTimeType == null ? SAMPLE_RESPONSE_TIME_TYPE_EDEFAULT
				: newSampleResponseTimeType;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET,
					OptionsPackage.IPOT_OPTIONS__SAMPLE_RESPONSE_TIME_TYPE,
					oldSampleResponseTimeType, sampleResponseTimeType));
	}

	@Override
	public boolean isEnableResponseTimeBreakdown() {
		return enableResponseTimeBreakdown;
	}

	@Override
	public void setEnableResponseTimeBreakdown(
			boolean newEnableResponseTimeBreakdown) {
		boolean oldEnableResponseTimeBreakdown = enableResponseTimeBreakdown;
		enableResponseTimeBreakdown = newEnableResponseTimeBreakdown;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(
					this,
					Notification.SET,
					OptionsPackage.IPOT_OPTIONS__ENABLE_RESPONSE_TIME_BREAKDOWN,
					oldEnableResponseTimeBreakdown, enableResponseTimeBreakdown));
	}

	@Override
	public EList getResponseTimeList() {
		if (responseTimeList == null) {
			// Built the same way as the locations list, but typed to ResponseTimeBreakdown and
			// tagged with the RESPONSE_TIME_LIST feature id.
			responseTimeList = new EObjectResolvingEList(
					ResponseTimeBreakdown.class, this,
					OptionsPackage.IPOT_OPTIONS__RESPONSE_TIME_LIST);
		}
		return responseTimeList;
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
		case OptionsPackage.IPOT_OPTIONS__LOCATIONS:
			return getLocations();
		case OptionsPackage.IPOT_OPTIONS__ENABLE_RESOURCE_MONITORING:
			return isEnableResourceMonitoring() ? Boolean.TRUE : Boolean.FALSE;
		case OptionsPackage.IPOT_OPTIONS__IGNORE_INVALID_RESOURCES:
			return isIgnoreInvalidResources() ? Boolean.TRUE : Boolean.FALSE;
		case OptionsPackage.IPOT_OPTIONS__DETAIL_LEVEL:
			return getDetailLevel();
		case OptionsPackage.IPOT_OPTIONS__ENABLE_SAMPLE_RESPONSE_TIME:
			return isEnableSampleResponseTime() ? Boolean.TRUE : Boolean.FALSE;
		case OptionsPackage.IPOT_OPTIONS__SAMPLE_RESPONSE_TIME_SIZE:
			// The int is boxed, because eGet has to return an Object.
			return new Integer(getSampleResponseTimeSize());
		case OptionsPackage.IPOT_OPTIONS__SAMPLE_RESPONSE_TIME_TYPE:
			return getSampleResponseTimeType();
		case OptionsPackage.IPOT_OPTIONS__ENABLE_RESPONSE_TIME_BREAKDOWN:
			return isEnableResponseTimeBreakdown() ? Boolean.TRUE
					: Boolean.FALSE;
		case OptionsPackage.IPOT_OPTIONS__RESPONSE_TIME_LIST:
			return getResponseTimeList();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
		case OptionsPackage.IPOT_OPTIONS__LOCATIONS:
			// The list is replaced by clearing it and then adding everything, so listeners get the
			// removal before the additions. newValue must be a non-null Collection.
			getLocations().clear();
			getLocations().addAll((Collection) newValue);
			return;
		case OptionsPackage.IPOT_OPTIONS__ENABLE_RESOURCE_MONITORING:
			setEnableResourceMonitoring(((Boolean) newValue).booleanValue());
			return;
		case OptionsPackage.IPOT_OPTIONS__IGNORE_INVALID_RESOURCES:
			setIgnoreInvalidResources(((Boolean) newValue).booleanValue());
			return;
		case OptionsPackage.IPOT_OPTIONS__DETAIL_LEVEL:
			// A null value here is allowed and becomes NONE_LITERAL through the setter.
			setDetailLevel((DetailLevel) newValue);
			return;
		case OptionsPackage.IPOT_OPTIONS__ENABLE_SAMPLE_RESPONSE_TIME:
			setEnableSampleResponseTime(((Boolean) newValue).booleanValue());
			return;
		case OptionsPackage.IPOT_OPTIONS__SAMPLE_RESPONSE_TIME_SIZE:
			setSampleResponseTimeSize(((Integer) newValue).intValue());
			return;
		case OptionsPackage.IPOT_OPTIONS__SAMPLE_RESPONSE_TIME_TYPE:
			setSampleResponseTimeType((AmountType) newValue);
			return;
		case OptionsPackage.IPOT_OPTIONS__ENABLE_RESPONSE_TIME_BREAKDOWN:
			setEnableResponseTimeBreakdown(((Boolean) newValue).booleanValue());
			return;
		case OptionsPackage.IPOT_OPTIONS__RESPONSE_TIME_LIST:
			getResponseTimeList().clear();
			getResponseTimeList().addAll((Collection) newValue);
			return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
		case OptionsPackage.IPOT_OPTIONS__LOCATIONS:
			getLocations().clear();
			return;
		case OptionsPackage.IPOT_OPTIONS__ENABLE_RESOURCE_MONITORING:
			setEnableResourceMonitoring(ENABLE_RESOURCE_MONITORING_EDEFAULT);
			return;
		case OptionsPackage.IPOT_OPTIONS__IGNORE_INVALID_RESOURCES:
			setIgnoreInvalidResources(IGNORE_INVALID_RESOURCES_EDEFAULT);
			return;
		case OptionsPackage.IPOT_OPTIONS__DETAIL_LEVEL:
			setDetailLevel(DETAIL_LEVEL_EDEFAULT);
			return;
		case OptionsPackage.IPOT_OPTIONS__ENABLE_SAMPLE_RESPONSE_TIME:
			setEnableSampleResponseTime(ENABLE_SAMPLE_RESPONSE_TIME_EDEFAULT);
			return;
		case OptionsPackage.IPOT_OPTIONS__SAMPLE_RESPONSE_TIME_SIZE:
			setSampleResponseTimeSize(SAMPLE_RESPONSE_TIME_SIZE_EDEFAULT);
			return;
		case OptionsPackage.IPOT_OPTIONS__SAMPLE_RESPONSE_TIME_TYPE:
			setSampleResponseTimeType(SAMPLE_RESPONSE_TIME_TYPE_EDEFAULT);
			return;
		case OptionsPackage.IPOT_OPTIONS__ENABLE_RESPONSE_TIME_BREAKDOWN:
			setEnableResponseTimeBreakdown(ENABLE_RESPONSE_TIME_BREAKDOWN_EDEFAULT);
			return;
		case OptionsPackage.IPOT_OPTIONS__RESPONSE_TIME_LIST:
			getResponseTimeList().clear();
			return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
		case OptionsPackage.IPOT_OPTIONS__LOCATIONS:
			return locations != null && !locations.isEmpty();
		case OptionsPackage.IPOT_OPTIONS__ENABLE_RESOURCE_MONITORING:
			return enableResourceMonitoring != ENABLE_RESOURCE_MONITORING_EDEFAULT;
		case OptionsPackage.IPOT_OPTIONS__IGNORE_INVALID_RESOURCES:
			return ignoreInvalidResources != IGNORE_INVALID_RESOURCES_EDEFAULT;
		case OptionsPackage.IPOT_OPTIONS__DETAIL_LEVEL:
			// Comparing by identity works because DetailLevel has only its five constant instances
			// and the setter never stores null.
			return detailLevel != DETAIL_LEVEL_EDEFAULT;
		case OptionsPackage.IPOT_OPTIONS__ENABLE_SAMPLE_RESPONSE_TIME:
			return enableSampleResponseTime != ENABLE_SAMPLE_RESPONSE_TIME_EDEFAULT;
		case OptionsPackage.IPOT_OPTIONS__SAMPLE_RESPONSE_TIME_SIZE:
			return sampleResponseTimeSize != SAMPLE_RESPONSE_TIME_SIZE_EDEFAULT;
		case OptionsPackage.IPOT_OPTIONS__SAMPLE_RESPONSE_TIME_TYPE:
			return sampleResponseTimeType != SAMPLE_RESPONSE_TIME_TYPE_EDEFAULT;
		case OptionsPackage.IPOT_OPTIONS__ENABLE_RESPONSE_TIME_BREAKDOWN:
			return enableResponseTimeBreakdown != ENABLE_RESPONSE_TIME_BREAKDOWN_EDEFAULT;
		case OptionsPackage.IPOT_OPTIONS__RESPONSE_TIME_LIST:
			return responseTimeList != null && !responseTimeList.isEmpty();
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		if (eIsProxy())
			return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (enableResourceMonitoring: ");
		result.append(enableResourceMonitoring);
		result.append(", ignoreInvalidResources: ");
		result.append(ignoreInvalidResources);
		result.append(", detailLevel: ");
		result.append(detailLevel);
		result.append(", enableSampleResponseTime: ");
		result.append(enableSampleResponseTime);
		result.append(", sampleResponseTimeSize: ");
		result.append(sampleResponseTimeSize);
		result.append(", sampleResponseTimeType: ");
		result.append(sampleResponseTimeType);
		result.append(", enableResponseTimeBreakdown: ");
		result.append(enableResponseTimeBreakdown);
		result.append(')');
		return result.toString();
	}

}
