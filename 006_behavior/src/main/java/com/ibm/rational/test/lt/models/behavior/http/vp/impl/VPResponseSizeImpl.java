/*
 * Concrete response size check holding a match type plus three long numbers (value, upper limit
 * and lower limit), all zero by default. Each setter stores the new value and sends a SET
 * notification when listeners need one. The reflective methods route by feature ID to these
 * setters and getters. Those IDs are written as plain numbers 0 to 4 and must match the
 * VP_RESPONSE_SIZE__ constants in VpPackage.
 */
package com.ibm.rational.test.lt.models.behavior.http.vp.impl;

import com.ibm.rational.test.lt.models.behavior.http.vp.VPMatchType;
import com.ibm.rational.test.lt.models.behavior.http.vp.VPResponseSize;
import com.ibm.rational.test.lt.models.behavior.http.vp.VpPackage;
import com.ibm.rational.test.lt.models.behavior.lttest.impl.VerificationPointImpl;
import com.ibm.rational.test.lt.models.behavior.resources.TestResourceUtil;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

public class VPResponseSizeImpl
	extends VerificationPointImpl
	implements VPResponseSize
{

	/**
	 * Assigned in the static block below, so VPMatchType is initialised when this class first
	 * loads.
	 */
	protected static final VPMatchType MATCH_TYPE_EDEFAULT;
	protected VPMatchType matchType;

	static 
	{
		MATCH_TYPE_EDEFAULT = VPMatchType.EXACT_LITERAL;
	}
	protected static final long VALUE_EDEFAULT = 0L;
	protected long value;
	protected static final long UPPER_LIMIT_EDEFAULT = 0L;
	protected long upperLimit;
	protected static final long LOWER_LIMIT_EDEFAULT = 0L;
	protected long lowerLimit;

	protected VPResponseSizeImpl()
	{
		matchType = MATCH_TYPE_EDEFAULT;
		value = 0L;
		upperLimit = 0L;
		lowerLimit = 0L;
		// The display name comes from TestResourceUtil.getString with the key "VPResponseSize" at
		// construction.
		setName(TestResourceUtil.getString("VPResponseSize"));
	}

	protected EClass eStaticClass()
	{
		return VpPackage.eINSTANCE.getVPResponseSize();
	}

	public VPMatchType getMatchType()
	{
		return matchType;
	}

	public void setMatchType(VPMatchType newMatchType)
	{
		VPMatchType oldMatchType = matchType;
		// Null is replaced with EXACT, so matchType never holds null; the event reports the old
		// value and the stored one.
		matchType = newMatchType != null ? newMatchType : MATCH_TYPE_EDEFAULT;
		if(eNotificationRequired())
			eNotify(new ENotificationImpl(this, 1, 1, oldMatchType, matchType));
	}

	public long getValue()
	{
		return value;
	}

	public void setValue(long newValue)
	{
		long oldValue = value;
		value = newValue;
		if(eNotificationRequired())
			eNotify(new ENotificationImpl(this, 1, 2, oldValue, value));
	}

	public long getUpperLimit()
	{
		return upperLimit;
	}

	public void setUpperLimit(long newUpperLimit)
	{
		long oldUpperLimit = upperLimit;
		upperLimit = newUpperLimit;
		if(eNotificationRequired())
			eNotify(new ENotificationImpl(this, 1, 3, oldUpperLimit, upperLimit));
	}

	public long getLowerLimit()
	{
		return lowerLimit;
	}

	public void setLowerLimit(long newLowerLimit)
	{
		long oldLowerLimit = lowerLimit;
		lowerLimit = newLowerLimit;
		if(eNotificationRequired())
			eNotify(new ENotificationImpl(this, 1, 4, oldLowerLimit, lowerLimit));
	}

	/**
	 * Maps feature IDs 0 to 4 to enabled, matchType, value, upperLimit and lowerLimit; other IDs
	 * go to the dynamic lookup.
	 */
	public Object eGet(EStructuralFeature eFeature, boolean resolve)
	{
		switch(eDerivedStructuralFeatureID(eFeature))
		{
		case 0:
			return isEnabled() ? Boolean.TRUE : Boolean.FALSE;

		case 1:
			return getMatchType();

		// Numbers are boxed as Long, which is the type eSet casts back to.
		case 2:
			return new Long(getValue());

		case 3:
			return new Long(getUpperLimit());

		case 4:
			return new Long(getLowerLimit());
		}
		return eDynamicGet(eFeature, resolve);
	}

	public void eSet(EStructuralFeature eFeature, Object newValue)
	{
		switch(eDerivedStructuralFeatureID(eFeature))
		{
		case 0:
			setEnabled(((Boolean)newValue).booleanValue());
			return;

		case 1:
			setMatchType((VPMatchType)newValue);
			return;

		// Requires a Long: an Integer or null throws during the cast or unboxing.
		case 2:
			setValue(((Long)newValue).longValue());
			return;

		case 3:
			setUpperLimit(((Long)newValue).longValue());
			return;

		case 4:
			setLowerLimit(((Long)newValue).longValue());
			return;
		}
		eDynamicSet(eFeature, newValue);
	}

	/**
	 * Unsetting restores defaults: enabled false, EXACT, and zero for the three numbers.
	 */
	public void eUnset(EStructuralFeature eFeature)
	{
		switch(eDerivedStructuralFeatureID(eFeature))
		{
		case 0:
			setEnabled(false);
			return;

		case 1:
			setMatchType(MATCH_TYPE_EDEFAULT);
			return;

		case 2:
			setValue(0L);
			return;

		case 3:
			setUpperLimit(0L);
			return;

		case 4:
			setLowerLimit(0L);
			return;
		}
		eDynamicUnset(eFeature);
	}

	public boolean eIsSet(EStructuralFeature eFeature)
	{
		switch(eDerivedStructuralFeatureID(eFeature))
		{
		case 0:
			return enabled;

		case 1:
			// Identity comparison is enough because enumerator literals are single instances, so a
			// stored EXACT reports not set.
			return matchType != MATCH_TYPE_EDEFAULT;

		case 2:
			// A value explicitly set to 0 cannot be told apart from an unset one.
			return value != 0L;

		case 3:
			return upperLimit != 0L;

		case 4:
			return lowerLimit != 0L;
		}
		return eDynamicIsSet(eFeature);
	}

	/**
	 * For a new instance the tail reads " (matchType: EXACT, value: 0, upperLimit: 0, lowerLimit:
	 * 0)".
	 */
	public String toString()
	{
		if(eIsProxy())
		{
			return super.toString();
		} else
		{
			StringBuffer result = new StringBuffer(super.toString());
			result.append(" (matchType: ");
			result.append(matchType);
			result.append(", value: ");
			result.append(value);
			result.append(", upperLimit: ");
			result.append(upperLimit);
			result.append(", lowerLimit: ");
			result.append(lowerLimit);
			result.append(')');
			return result.toString();
		}
	}
}
