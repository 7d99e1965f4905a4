/*
 * Holds the settings of a response-size verification point: a match type plus three long values
 * named value, upperLimit and lowerLimit, each with a typed getter and setter. Each setter stores
 * the new value and, when listeners are attached, sends a SET notification carrying the old and
 * new values under a numeric feature ID. The reflective eGet, eSet, eUnset and eIsSet methods
 * switch on those same IDs, 6 to 9, and route to the typed accessors, passing any other ID to the
 * verification-point base class. These IDs must therefore stay in step with the attribute
 * definitions in VpPackageImpl.
 */
package com.ibm.rational.test.lt.models.behavior.http.vp.impl;

import com.ibm.rational.test.lt.models.behavior.http.vp.VPMatchType;
import com.ibm.rational.test.lt.models.behavior.http.vp.VPResponseSize;
import com.ibm.rational.test.lt.models.behavior.http.vp.VpPackage;
import com.ibm.rational.test.lt.models.behavior.lttest.impl.VerificationPointImpl;
import com.ibm.rational.test.lt.models.behavior.resources.TestResourceUtil;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

public class VPResponseSizeImpl extends VerificationPointImpl implements VPResponseSize {

    /**
     * Each field starts at its default, eUnset restores that default, and eIsSet compares against
     * it, so a field equal to its default reports as unset.
     */
    protected static final VPMatchType MATCH_TYPE_EDEFAULT = VPMatchType.EXACT_LITERAL;
    protected VPMatchType matchType = MATCH_TYPE_EDEFAULT;
    protected static final long VALUE_EDEFAULT = 0L;
    protected long value = VALUE_EDEFAULT;
    protected static final long UPPER_LIMIT_EDEFAULT = 0L;
    protected long upperLimit = UPPER_LIMIT_EDEFAULT;
    protected static final long LOWER_LIMIT_EDEFAULT = 0L;
    protected long lowerLimit = LOWER_LIMIT_EDEFAULT;

    /**
     * Protected, so instances come from the package's factory; the name is a localized string
     * looked up under the key VPResponseSize.
     */
    protected VPResponseSizeImpl() {
        super();
        setName(TestResourceUtil.getString("VPResponseSize"));
    }

    protected EClass eStaticClass() {
        return VpPackage.Literals.VP_RESPONSE_SIZE;
    }

    public VPMatchType getMatchType() {
        return matchType;
    }

    public void setMatchType(VPMatchType newMatchType) {
        VPMatchType oldMatchType = matchType;
        // A null match type is stored as EXACT, so getMatchType never returns null and the
        // notification's new value is the default.
        matchType = newMatchType == null ? MATCH_TYPE_EDEFAULT : newMatchType;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 6, oldMatchType, matchType));
    }

    public long getValue() {
        return value;
    }

    public void setValue(long newValue) {
        long oldValue = value;
        value = newValue;
        // Listeners are told of every call, even when the new value equals the old one, and only
        // after the field has been updated.
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 7, oldValue, value));
    }

    public long getUpperLimit() {
        return upperLimit;
    }

    public void setUpperLimit(long newUpperLimit) {
        long oldUpperLimit = upperLimit;
        upperLimit = newUpperLimit;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 8, oldUpperLimit, upperLimit));
    }

    public long getLowerLimit() {
        return lowerLimit;
    }

    public void setLowerLimit(long newLowerLimit) {
        long oldLowerLimit = lowerLimit;
        lowerLimit = newLowerLimit;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 9, oldLowerLimit, lowerLimit));
    }

    public Object eGet(int featureID, boolean resolve, boolean coreType) {
        switch (featureID) {
            case 6:
                return getMatchType();
            case 7:
                return getValue();
            case 8:
                return getUpperLimit();
            case 9:
                return getLowerLimit();
        }
        return super.eGet(featureID, resolve, coreType);
    }

    public void eSet(int featureID, Object newValue) {
        switch (featureID) {
            case 6:
                setMatchType((VPMatchType) newValue);
                return;
            case 7:
                // The Long cast unboxes for the long setter, so a value of another type fails with
                // ClassCastException and a null fails with NullPointerException.
                setValue((Long) newValue);
                return;
            case 8:
                setUpperLimit((Long) newValue);
                return;
            case 9:
                setLowerLimit((Long) newValue);
                return;
        }
        super.eSet(featureID, newValue);
    }

    /**
     * Unsetting writes the default through the setter, so listeners see a SET notification rather
     * than an UNSET one.
     */
    public void eUnset(int featureID) {
        switch (featureID) {
            case 6:
                setMatchType(MATCH_TYPE_EDEFAULT);
                return;
            case 7:
                setValue(VALUE_EDEFAULT);
                return;
            case 8:
                setUpperLimit(UPPER_LIMIT_EDEFAULT);
                return;
            case 9:
                setLowerLimit(LOWER_LIMIT_EDEFAULT);
                return;
        }
        super.eUnset(featureID);
    }

    public boolean eIsSet(int featureID) {
        switch (featureID) {
            case 6:
                // After setValue(1024), eIsSet(7) is true; after setValue(0) it is false again,
                // because zero is the default.
                return matchType != MATCH_TYPE_EDEFAULT;
            case 7:
                return value != VALUE_EDEFAULT;
            case 8:
                return upperLimit != UPPER_LIMIT_EDEFAULT;
            case 9:
                return lowerLimit != LOWER_LIMIT_EDEFAULT;
        }
        return super.eIsSet(featureID);
    }

    /**
     * A proxy gets only the base text; otherwise the four fields follow in order, so a value of
     * 1024 appears as ", value: 1024".
     */
    public String toString() {
        if (eIsProxy())
            return super.toString();

        StringBuffer result = new StringBuffer(super.toString());
        result.append(" (matchType: "); //$NON-NLS-1$
        result.append(matchType);
        result.append(", value: "); //$NON-NLS-1$
        result.append(value);
        result.append(", upperLimit: "); //$NON-NLS-1$
        result.append(upperLimit);
        result.append(", lowerLimit: "); //$NON-NLS-1$
        result.append(lowerLimit);
        result.append(')');
        return result.toString();
    }

    /**
     * Answers true unconditionally, replacing the base class's answer.
     */
    public boolean isErrorGenerator() {
        return true;
    }

} //VPResponseSizeImpl
