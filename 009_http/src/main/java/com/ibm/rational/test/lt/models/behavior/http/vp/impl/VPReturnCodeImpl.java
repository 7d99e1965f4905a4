/*
 * Holds the settings of a return-code verification point: a match accuracy and a codes string,
 * each with a getter and a setter that sends a SET notification under feature ID 6 or 7 when
 * listeners are attached. The reflective eGet, eSet, eUnset and eIsSet methods switch on those two
 * IDs and hand every other ID to the verification-point base class.
 */
package com.ibm.rational.test.lt.models.behavior.http.vp.impl;

import com.ibm.rational.test.lt.models.behavior.http.vp.VPMatchAccuracy;
import com.ibm.rational.test.lt.models.behavior.http.vp.VPReturnCode;
import com.ibm.rational.test.lt.models.behavior.http.vp.VpPackage;
import com.ibm.rational.test.lt.models.behavior.lttest.impl.VerificationPointImpl;
import com.ibm.rational.test.lt.models.behavior.resources.TestResourceUtil;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

public class VPReturnCodeImpl extends VerificationPointImpl implements VPReturnCode {

    /**
     * SMART is both the starting value and the value that null or eUnset maps to.
     */
    protected static final VPMatchAccuracy MATCH_ACCURACY_EDEFAULT = VPMatchAccuracy.SMART_LITERAL;
    protected VPMatchAccuracy matchAccuracy = MATCH_ACCURACY_EDEFAULT;
    /**
     * codes has no default, so a new instance holds null until a value is set.
     */
    protected static final String CODES_EDEFAULT = null;
    protected String codes = CODES_EDEFAULT;

    protected VPReturnCodeImpl() {
        super();
        setName(TestResourceUtil.getString("VPReturnCode"));
    }

    protected EClass eStaticClass() {
        return VpPackage.Literals.VP_RETURN_CODE;
    }

    public VPMatchAccuracy getMatchAccuracy() {
        return matchAccuracy;
    }

    public void setMatchAccuracy(VPMatchAccuracy newMatchAccuracy) {
        VPMatchAccuracy oldMatchAccuracy = matchAccuracy;
        // Null maps to SMART, so getMatchAccuracy never returns null.
        matchAccuracy = newMatchAccuracy == null ? MATCH_ACCURACY_EDEFAULT : newMatchAccuracy;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 6, oldMatchAccuracy, matchAccuracy));
    }

    public String getCodes() {
        return codes;
    }

    public void setCodes(String newCodes) {
        String oldCodes = codes;
        // Unlike matchAccuracy, codes accepts null as given; eUnset relies on this to clear it.
        codes = newCodes;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 7, oldCodes, codes));
    }

    public Object eGet(int featureID, boolean resolve, boolean coreType) {
        switch (featureID) {
            case 6:
                return getMatchAccuracy();
            case 7:
                return getCodes();
        }
        return super.eGet(featureID, resolve, coreType);
    }

    public void eSet(int featureID, Object newValue) {
        switch (featureID) {
            case 6:
                setMatchAccuracy((VPMatchAccuracy) newValue);
                return;
            case 7:
                setCodes((String) newValue);
                return;
        }
        super.eSet(featureID, newValue);
    }

    public void eUnset(int featureID) {
        switch (featureID) {
            case 6:
                setMatchAccuracy(MATCH_ACCURACY_EDEFAULT);
                return;
            case 7:
                setCodes(CODES_EDEFAULT);
                return;
        }
        super.eUnset(featureID);
    }

    public boolean eIsSet(int featureID) {
        switch (featureID) {
            case 6:
                return matchAccuracy != MATCH_ACCURACY_EDEFAULT;
            case 7:
                // With a null default this reduces to codes != null, so an empty string still
                // counts as set while null does not.
                return CODES_EDEFAULT == null ? codes != null : !CODES_EDEFAULT.equals(codes);
        }
        return super.eIsSet(featureID);
    }

    public String toString() {
        if (eIsProxy())
            return super.toString();

        // An unset codes field prints as "null", which is what StringBuffer.append does for a null
        // String.
        StringBuffer result = new StringBuffer(super.toString());
        result.append(" (matchAccuracy: "); //$NON-NLS-1$
        result.append(matchAccuracy);
        result.append(", codes: "); //$NON-NLS-1$
        result.append(codes);
        result.append(')');
        return result.toString();
    }

    /**
     * Answers true unconditionally, as VPResponseSizeImpl does.
     */
    public boolean isErrorGenerator() {
        return true;
    }

} //VPReturnCodeImpl
