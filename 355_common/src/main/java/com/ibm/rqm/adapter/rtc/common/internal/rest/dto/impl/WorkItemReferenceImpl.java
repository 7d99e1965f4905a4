/*
 * Holds five String attributes of a work item reference, each with its own set bit in ALL_FLAGS,
 * bits 0 to 4, so a value set explicitly to null differs from one never set. Every attribute
 * follows one pattern: the setter stores the value and raises the bit, the unsetter restores null
 * and clears the bit, and both notify EMF listeners when any need it. The reflective eGet, eSet,
 * eUnset and eIsSet switch on the RestPackage feature IDs as they are, with no offset, and hand
 * unknown IDs to EDataObjectImpl.
 */
package com.ibm.rqm.adapter.rtc.common.internal.rest.dto.impl;

import com.ibm.rqm.adapter.rtc.common.internal.rest.dto.RestPackage;
import com.ibm.rqm.adapter.rtc.common.internal.rest.dto.WorkItemReference;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.sdo.impl.EDataObjectImpl;

/**
 * An implementation of the model object '<em><b>Work Item Reference</b></em>': a work item that an
 * execution work item or result is linked to (its id, summary, URI and status), as the REST service
 * answers it. Each attribute keeps whether it has been set.
 */
public class WorkItemReferenceImpl extends EDataObjectImpl implements WorkItemReference {
    /**
     * Bit field of set flags, one bit per attribute; it starts at 0, so a new object reports every
     * attribute as unset.
     */
    protected int ALL_FLAGS = 0;

    /**
     * All defaults are null, so getSummary and its peers return null both when unset and when set
     * to null; the isSet methods decide between the two.
     */
    protected static final String SUMMARY_EDEFAULT = null;

    protected String summary = SUMMARY_EDEFAULT;

    protected static final int SUMMARY_ESETFLAG = 1 << 0;

    protected static final String ID_EDEFAULT = null;

    protected String id = ID_EDEFAULT;

    protected static final int ID_ESETFLAG = 1 << 1;

    protected static final String URI_EDEFAULT = null;

    protected String uri = URI_EDEFAULT;

    protected static final int URI_ESETFLAG = 1 << 2;

    protected static final String EWI_ITEM_ID_EDEFAULT = null;

    protected String ewiItemId = EWI_ITEM_ID_EDEFAULT;

    protected static final int EWI_ITEM_ID_ESETFLAG = 1 << 3;

    protected static final String STATUS_EDEFAULT = null;

    protected String status = STATUS_EDEFAULT;

    /**
     * Bit 4 is the highest one this class uses, with summary, id, uri and ewiItemId on bits 0 to
     * 3.
     */
    protected static final int STATUS_ESETFLAG = 1 << 4;

    /**
     * The constructor is protected, so only this package or a subclass can create an instance.
     */
    protected WorkItemReferenceImpl() {
        super();
    }

    @Override
    protected EClass eStaticClass() {
        return RestPackage.Literals.WORK_ITEM_REFERENCE;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String newSummary) {
        String oldSummary = summary;
        summary = newSummary;
        // The flag is read before it is raised, so the notification reports the set as a change of
        // set state only on the first call.
        boolean oldSummaryESet = (ALL_FLAGS & SUMMARY_ESETFLAG) != 0;
        ALL_FLAGS |= SUMMARY_ESETFLAG;
        // eNotificationRequired keeps the notification object from being built when no listener is
        // attached.
        if (eNotificationRequired())
        {
            eNotify(new ENotificationImpl(this, Notification.SET, RestPackage.WORK_ITEM_REFERENCE__SUMMARY, oldSummary, summary, !oldSummaryESet));
        }
    }

    /**
     * Old value and old flag are both captured before the reset, since the notification carries
     * them.
     */
    public void unsetSummary() {
        String oldSummary = summary;
        boolean oldSummaryESet = (ALL_FLAGS & SUMMARY_ESETFLAG) != 0;
        summary = SUMMARY_EDEFAULT;
        ALL_FLAGS &= ~SUMMARY_ESETFLAG;
        if (eNotificationRequired())
        {
            // The final argument is true only when the summary had been set, so unsetting an unset
            // summary signals no change of set state.
            eNotify(new ENotificationImpl(this, Notification.UNSET, RestPackage.WORK_ITEM_REFERENCE__SUMMARY, oldSummary, SUMMARY_EDEFAULT, oldSummaryESet));
        }
    }

    public boolean isSetSummary() {
        return (ALL_FLAGS & SUMMARY_ESETFLAG) != 0;
    }

    public String getId() {
        return id;
    }

    /**
     * Like every setter here, it marks the id as set even when newId is null.
     */
    public void setId(String newId) {
        String oldId = id;
        id = newId;
        boolean oldIdESet = (ALL_FLAGS & ID_ESETFLAG) != 0;
        ALL_FLAGS |= ID_ESETFLAG;
        if (eNotificationRequired())
        {
            eNotify(new ENotificationImpl(this, Notification.SET, RestPackage.WORK_ITEM_REFERENCE__ID, oldId, id, !oldIdESet));
        }
    }

    public void unsetId() {
        String oldId = id;
        boolean oldIdESet = (ALL_FLAGS & ID_ESETFLAG) != 0;
        id = ID_EDEFAULT;
        ALL_FLAGS &= ~ID_ESETFLAG;
        if (eNotificationRequired())
        {
            // An UNSET notification reports null as the new value, the default, whatever the id
            // was before.
            eNotify(new ENotificationImpl(this, Notification.UNSET, RestPackage.WORK_ITEM_REFERENCE__ID, oldId, ID_EDEFAULT, oldIdESet));
        }
    }

    /**
     * True after any setId call until the next unsetId, regardless of the id's value.
     */
    public boolean isSetId() {
        return (ALL_FLAGS & ID_ESETFLAG) != 0;
    }

    public String getUri() {
        return uri;
    }

    /**
     * A repeated call with the same uri still sends a SET notification, since the code never
     * compares the old and new values.
     */
    public void setUri(String newUri) {
        String oldUri = uri;
        uri = newUri;
        boolean oldUriESet = (ALL_FLAGS & URI_ESETFLAG) != 0;
        ALL_FLAGS |= URI_ESETFLAG;
        if (eNotificationRequired())
        {
            eNotify(new ENotificationImpl(this, Notification.SET, RestPackage.WORK_ITEM_REFERENCE__URI, oldUri, uri, !oldUriESet));
        }
    }

    public void unsetUri() {
        String oldUri = uri;
        boolean oldUriESet = (ALL_FLAGS & URI_ESETFLAG) != 0;
        uri = URI_EDEFAULT;
        ALL_FLAGS &= ~URI_ESETFLAG;
        if (eNotificationRequired())
        {
            eNotify(new ENotificationImpl(this, Notification.UNSET, RestPackage.WORK_ITEM_REFERENCE__URI, oldUri, URI_EDEFAULT, oldUriESet));
        }
    }

    public boolean isSetUri() {
        return (ALL_FLAGS & URI_ESETFLAG) != 0;
    }

    public String getEwiItemId() {
        return ewiItemId;
    }

    /**
     * Updates ewiItemId and raises bit 3; the rest follows the same order as setSummary.
     */
    public void setEwiItemId(String newEwiItemId) {
        String oldEwiItemId = ewiItemId;
        ewiItemId = newEwiItemId;
        boolean oldEwiItemIdESet = (ALL_FLAGS & EWI_ITEM_ID_ESETFLAG) != 0;
        ALL_FLAGS |= EWI_ITEM_ID_ESETFLAG;
        if (eNotificationRequired())
        {
            eNotify(new ENotificationImpl(this, Notification.SET, RestPackage.WORK_ITEM_REFERENCE__EWI_ITEM_ID, oldEwiItemId, ewiItemId, !oldEwiItemIdESet));
        }
    }

    /**
     * Clears bit 3, leaving the other four flags as they were.
     */
    public void unsetEwiItemId() {
        String oldEwiItemId = ewiItemId;
        boolean oldEwiItemIdESet = (ALL_FLAGS & EWI_ITEM_ID_ESETFLAG) != 0;
        ewiItemId = EWI_ITEM_ID_EDEFAULT;
        ALL_FLAGS &= ~EWI_ITEM_ID_ESETFLAG;
        if (eNotificationRequired())
        {
            eNotify(new ENotificationImpl(this, Notification.UNSET, RestPackage.WORK_ITEM_REFERENCE__EWI_ITEM_ID, oldEwiItemId, EWI_ITEM_ID_EDEFAULT, oldEwiItemIdESet));
        }
    }

    public boolean isSetEwiItemId() {
        return (ALL_FLAGS & EWI_ITEM_ID_ESETFLAG) != 0;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Raises bit 4; after this call toString prints the status instead of "<unset>".
     */
    public void setStatus(String newStatus) {
        String oldStatus = status;
        status = newStatus;
        boolean oldStatusESet = (ALL_FLAGS & STATUS_ESETFLAG) != 0;
        ALL_FLAGS |= STATUS_ESETFLAG;
        if (eNotificationRequired())
        {
            eNotify(new ENotificationImpl(this, Notification.SET, RestPackage.WORK_ITEM_REFERENCE__STATUS, oldStatus, status, !oldStatusESet));
        }
    }

    /**
     * After this call eIsSet on the status feature returns false until setStatus is called again.
     */
    public void unsetStatus() {
        String oldStatus = status;
        boolean oldStatusESet = (ALL_FLAGS & STATUS_ESETFLAG) != 0;
        status = STATUS_EDEFAULT;
        ALL_FLAGS &= ~STATUS_ESETFLAG;
        if (eNotificationRequired())
        {
            eNotify(new ENotificationImpl(this, Notification.UNSET, RestPackage.WORK_ITEM_REFERENCE__STATUS, oldStatus, STATUS_EDEFAULT, oldStatusESet));
        }
    }

    public boolean isSetStatus() {
        return (ALL_FLAGS & STATUS_ESETFLAG) != 0;
    }

    @Override
    public Object eGet(int featureID, boolean resolve, boolean coreType) {
        // Feature IDs are compared directly with the RestPackage constants; an ID matching none of
        // the five falls through to the superclass.
        switch (featureID)
        {
            case RestPackage.WORK_ITEM_REFERENCE__SUMMARY:
                return getSummary();
            case RestPackage.WORK_ITEM_REFERENCE__ID:
                return getId();
            case RestPackage.WORK_ITEM_REFERENCE__URI:
                return getUri();
            case RestPackage.WORK_ITEM_REFERENCE__EWI_ITEM_ID:
                return getEwiItemId();
            case RestPackage.WORK_ITEM_REFERENCE__STATUS:
                return getStatus();
        }
        return super.eGet(featureID, resolve, coreType);
    }

    @Override
    public void eSet(int featureID, Object newValue) {
        switch (featureID)
        {
            // Each cast needs a String or null; any other type throws ClassCastException, and null
            // stores null while marking the attribute as set.
            case RestPackage.WORK_ITEM_REFERENCE__SUMMARY:
                setSummary((String)newValue);
                return;
            case RestPackage.WORK_ITEM_REFERENCE__ID:
                setId((String)newValue);
                return;
            case RestPackage.WORK_ITEM_REFERENCE__URI:
                setUri((String)newValue);
                return;
            case RestPackage.WORK_ITEM_REFERENCE__EWI_ITEM_ID:
                setEwiItemId((String)newValue);
                return;
            case RestPackage.WORK_ITEM_REFERENCE__STATUS:
                setStatus((String)newValue);
                return;
        }
        // Features this class does not declare are stored by EDataObjectImpl.
        super.eSet(featureID, newValue);
    }

    @Override
    public void eUnset(int featureID) {
        // Each case goes through the typed unsetter, so a reflective unset also clears the flag
        // and notifies.
        switch (featureID)
        {
            case RestPackage.WORK_ITEM_REFERENCE__SUMMARY:
                unsetSummary();
                return;
            case RestPackage.WORK_ITEM_REFERENCE__ID:
                unsetId();
                return;
            case RestPackage.WORK_ITEM_REFERENCE__URI:
                unsetUri();
                return;
            case RestPackage.WORK_ITEM_REFERENCE__EWI_ITEM_ID:
                unsetEwiItemId();
                return;
            case RestPackage.WORK_ITEM_REFERENCE__STATUS:
                unsetStatus();
                return;
        }
        super.eUnset(featureID);
    }

    @Override
    public boolean eIsSet(int featureID) {
        // Reports the flag bit, not whether the value is non-null.
        switch (featureID)
        {
            case RestPackage.WORK_ITEM_REFERENCE__SUMMARY:
                return isSetSummary();
            case RestPackage.WORK_ITEM_REFERENCE__ID:
                return isSetId();
            case RestPackage.WORK_ITEM_REFERENCE__URI:
                return isSetUri();
            case RestPackage.WORK_ITEM_REFERENCE__EWI_ITEM_ID:
                return isSetEwiItemId();
            case RestPackage.WORK_ITEM_REFERENCE__STATUS:
                return isSetStatus();
        }
        return super.eIsSet(featureID);
    }

    @Override
    public String toString() {
        // A proxy is printed by the superclass alone, with none of these attributes.
        if (eIsProxy()) return super.toString();

        StringBuffer result = new StringBuffer(super.toString());
        result.append(" (summary: ");
        // A cleared bit prints "<unset>"; a set null prints "null", so the two cases stay apart in
        // the output.
        if ((ALL_FLAGS & SUMMARY_ESETFLAG) != 0)
            result.append(summary);
        else
            result.append("<unset>");
        result.append(", id: ");
        if ((ALL_FLAGS & ID_ESETFLAG) != 0)
            result.append(id);
        else
            result.append("<unset>");
        result.append(", uri: ");
        if ((ALL_FLAGS & URI_ESETFLAG) != 0)
            result.append(uri);
        else
            result.append("<unset>");
        result.append(", ewiItemId: ");
        if ((ALL_FLAGS & EWI_ITEM_ID_ESETFLAG) != 0)
            result.append(ewiItemId);
        else
            result.append("<unset>");
        result.append(", status: ");
        if ((ALL_FLAGS & STATUS_ESETFLAG) != 0)
            result.append(status);
        else
            result.append("<unset>");
        // The closing parenthesis matches the one opened before "summary:", so the five attributes
        // always appear in a single group.
        result.append(')');
        return result.toString();
    }
} //WorkItemReferenceImpl
