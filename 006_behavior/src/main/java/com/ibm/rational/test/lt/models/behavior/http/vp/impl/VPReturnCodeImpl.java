/*
 * Concrete return code check whose own state is a single VPMatchAccuracy, SMART unless changed,
 * alongside the inherited enabled flag. The setter stores the value and notifies. The reflective
 * methods map feature IDs 0 and 1 onto enabled and matchAccuracy, and those plain numbers must
 * stay in step with VP_RETURN_CODE__ENABLED and VP_RETURN_CODE__MATCH_ACCURACY.
 */
package com.ibm.rational.test.lt.models.behavior.http.vp.impl;

import com.ibm.rational.test.lt.models.behavior.http.vp.VPMatchAccuracy;
import com.ibm.rational.test.lt.models.behavior.http.vp.VPReturnCode;
import com.ibm.rational.test.lt.models.behavior.http.vp.VpPackage;
import com.ibm.rational.test.lt.models.behavior.lttest.impl.VerificationPointImpl;
import com.ibm.rational.test.lt.models.behavior.resources.TestResourceUtil;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

public class VPReturnCodeImpl
	extends VerificationPointImpl
	implements VPReturnCode
{

	protected static final VPMatchAccuracy MATCH_ACCURACY_EDEFAULT;
	protected VPMatchAccuracy matchAccuracy;

	static 
	{
		MATCH_ACCURACY_EDEFAULT = VPMatchAccuracy.SMART_LITERAL;
	}

	protected VPReturnCodeImpl()
	{
		matchAccuracy = MATCH_ACCURACY_EDEFAULT;
		// The name is set from TestResourceUtil.getString with the key "VPReturnCode" when the
		// object is built.
		setName(TestResourceUtil.getString("VPReturnCode"));
	}

	protected EClass eStaticClass()
	{
		return VpPackage.eINSTANCE.getVPReturnCode();
	}

	public VPMatchAccuracy getMatchAccuracy()
	{
		return matchAccuracy;
	}

	public void setMatchAccuracy(VPMatchAccuracy newMatchAccuracy)
	{
		VPMatchAccuracy oldMatchAccuracy = matchAccuracy;
		// Null falls back to SMART, so matchAccuracy is never null.
		matchAccuracy = newMatchAccuracy != null ? newMatchAccuracy : MATCH_ACCURACY_EDEFAULT;
		if(eNotificationRequired())
			eNotify(new ENotificationImpl(this, 1, 1, oldMatchAccuracy, matchAccuracy));
	}

	public Object eGet(EStructuralFeature eFeature, boolean resolve)
	{
		switch(eDerivedStructuralFeatureID(eFeature))
		{
		case 0:
			return isEnabled() ? Boolean.TRUE : Boolean.FALSE;

		case 1:
			return getMatchAccuracy();
		}
		return eDynamicGet(eFeature, resolve);
	}

	public void eSet(EStructuralFeature eFeature, Object newValue)
	{
		switch(eDerivedStructuralFeatureID(eFeature))
		{
		case 0:
			// Null or non-Boolean input throws here, while the match accuracy case accepts null
			// and the setter maps it to SMART.
			setEnabled(((Boolean)newValue).booleanValue());
			return;

		case 1:
			setMatchAccuracy((VPMatchAccuracy)newValue);
			return;
		}
		eDynamicSet(eFeature, newValue);
	}

	public void eUnset(EStructuralFeature eFeature)
	{
		switch(eDerivedStructuralFeatureID(eFeature))
		{
		case 0:
			setEnabled(false);
			return;

		case 1:
			// Unset restores SMART; enabled resets to false.
			setMatchAccuracy(MATCH_ACCURACY_EDEFAULT);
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
			// Holding SMART counts as not set, whether it came from construction or from an
			// explicit set.
			return matchAccuracy != MATCH_ACCURACY_EDEFAULT;
		}
		return eDynamicIsSet(eFeature);
	}

	public String toString()
	{
		if(eIsProxy())
		{
			return super.toString();
		} else
		{
			// For a new instance this gives the inherited text followed by " (matchAccuracy:
			// SMART)".
			StringBuffer result = new StringBuffer(super.toString());
			result.append(" (matchAccuracy: ");
			result.append(matchAccuracy);
			result.append(')');
			return result.toString();
		}
	}
}
