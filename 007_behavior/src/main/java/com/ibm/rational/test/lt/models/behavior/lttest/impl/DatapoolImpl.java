/*
 * Implements the datapool model object: five attributes start at their declared defaults (access
 * shared per machine, wrap true, the rest null), and the list of harvesters is created on first
 * use. Each setter stores the value and, when listeners exist, sends a SET notification carrying
 * the matching feature ID from LttestPackage. The reflective eGet, eSet, eUnset and eIsSet map
 * those same IDs onto the typed accessors, so generic model code and direct callers see one state.
 * A validator is also built lazily and kept per instance.
 */
package com.ibm.rational.test.lt.models.behavior.lttest.impl;

import com.ibm.rational.test.lt.models.behavior.common.impl.LTBlockImpl;
import com.ibm.rational.test.lt.models.behavior.data.DatapoolHarvester;
import com.ibm.rational.test.lt.models.behavior.lttest.Datapool;
import com.ibm.rational.test.lt.models.behavior.lttest.DatapoolAccessMode;
import com.ibm.rational.test.lt.models.behavior.lttest.LttestPackage;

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
 * Implementation of a Datapool.
 */

public class DatapoolImpl extends LTBlockImpl implements Datapool {
    /**
     * The default value of the '{@link #getHref() <em>Href</em>}' feature.
     * @see #getHref()
     */
    protected static final String HREF_EDEFAULT = null;

    /**
     * The cached value of the '{@link #getHref() <em>Href</em>}' feature.
     * @see #getHref()
     */
    protected String href = HREF_EDEFAULT;

    /**
     * The default value of the '{@link #getAccess() <em>Access</em>}' feature.
     * @see #getAccess()
     */
    protected static final DatapoolAccessMode ACCESS_EDEFAULT = DatapoolAccessMode.SHARED_PER_MACHINE_LITERAL;

    /**
     * The cached value of the '{@link #getAccess() <em>Access</em>}' feature.
     * @see #getAccess()
     */
    protected DatapoolAccessMode access = ACCESS_EDEFAULT;

    /**
     * The default value of the '{@link #getPath() <em>Path</em>}' feature.
     * @see #getPath()
     */
    protected static final String PATH_EDEFAULT = null;

    /**
     * The cached value of the '{@link #getPath() <em>Path</em>}' feature.
     * @see #getPath()
     */
    protected String path = PATH_EDEFAULT;

    /**
     * The default value of the '{@link #isWrap() <em>Wrap</em>}' feature.
     * @see #isWrap()
     */
    protected static final boolean WRAP_EDEFAULT = true;

    /**
     * The cached value of the '{@link #isWrap() <em>Wrap</em>}' feature.
     * @see #isWrap()
     */
    protected boolean wrap = WRAP_EDEFAULT;

    /**
     * The default value of the '{@link #getDatapoolId() <em>Datapool Id</em>}' feature.
     * @see #getDatapoolId()
     */
    protected static final String DATAPOOL_ID_EDEFAULT = null;

    /**
     * The cached value of the '{@link #getDatapoolId() <em>Datapool Id</em>}' feature.
     * @see #getDatapoolId()
     */
    protected String datapoolId = DATAPOOL_ID_EDEFAULT;

    /**
     * The cached value of the '{@link #getHarvesters() <em>Harvesters</em>}' feature.
     * @see #getHarvesters()
     */
    protected EList harvesters = null;

    /**
     * Set the shared attribute.
     * 
     * @param value
     */
    public void setShared(boolean value) {
        // true maps to SHARED_PER_MACHINE and false to PRIVATE, so any other mode is replaced by
        // one of these two; going through setAccess keeps the notification.
        if (value)
            setAccess(DatapoolAccessMode.SHARED_PER_MACHINE_LITERAL);
        else
            setAccess(DatapoolAccessMode.PRIVATE_LITERAL);
    }

    /**
     * Validator (built lazily if needed).
     */
    DatapoolValidator validator = null;

    /**
     * Protected, so code outside this package and its subclasses obtains instances through the
     * factory's createDatapool.
     */
    protected DatapoolImpl() {
        super();
    }

    /**
     * Binds this object to the Datapool class in the package singleton; the feature IDs in the
     * switches below belong to that class.
     */
    protected EClass eStaticClass() {
        return LttestPackage.eINSTANCE.getDatapool();
    }

    public String getHref() {
        return href;
    }

    public void setHref(String newHref) {
        // The old value is captured before the write so the SET notification reports both;
        // eNotificationRequired skips building it when nothing listens.
        String oldHref = href;
        href = newHref;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, LttestPackage.DATAPOOL__HREF,
                    oldHref, href));
    }

    public DatapoolAccessMode getAccess() {
        return access;
    }

    public void setAccess(DatapoolAccessMode newAccess) {
        DatapoolAccessMode oldAccess = access;
        // A null argument resets access to SHARED_PER_MACHINE instead of storing null; e.g.
        // setAccess(null) on a PRIVATE pool notifies PRIVATE to SHARED_PER_MACHINE.
        access = newAccess == null ? ACCESS_EDEFAULT : newAccess;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, LttestPackage.DATAPOOL__ACCESS,
                    oldAccess, access));
    }

    public String getPath() {
        return path;
    }

    public void setPath(String newPath) {
        String oldPath = path;
        // Unlike access, a null path is stored as given.
        path = newPath;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, LttestPackage.DATAPOOL__PATH,
                    oldPath, path));
    }

    public boolean isWrap() {
        return wrap;
    }

    public void setWrap(boolean newWrap) {
        boolean oldWrap = wrap;
        wrap = newWrap;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, LttestPackage.DATAPOOL__WRAP,
                    oldWrap, wrap));
    }

    public String getDatapoolId() {
        return datapoolId;
    }

    public void setDatapoolId(String newDatapoolId) {
        String oldDatapoolId = datapoolId;
        datapoolId = newDatapoolId;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET,
                    LttestPackage.DATAPOOL__DATAPOOL_ID, oldDatapoolId, datapoolId));
    }

    public EList getHarvesters() {
        // Built on first read, so callers never get null; the containment list makes this datapool
        // the container of each harvester added.
        if (harvesters == null) {
            harvesters = new EObjectContainmentEList(DatapoolHarvester.class, this,
                    LttestPackage.DATAPOOL__HARVESTERS);
        }
        return harvesters;
    }

    public DatapoolValidator getValidator() {
        // Created once with this datapool and reused on later calls.
        if (validator == null)
            validator = new DatapoolValidator(this);
        return validator;
    }

    /**
     * Handles a contained object leaving this datapool: a harvester is removed from the list with
     * basicRemove, without triggering a second inverse update.
     */
    public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, Class baseClass,
            NotificationChain msgs) {
        if (featureID >= 0) {
            // Maps the incoming ID, possibly numbered for a base class, onto this class's feature
            // IDs before matching.
            switch (eDerivedStructuralFeatureID(featureID, baseClass)) {
                case LttestPackage.DATAPOOL__HARVESTERS:
                    return ((InternalEList) getHarvesters()).basicRemove(otherEnd, msgs);
                default:
                    return eDynamicInverseRemove(otherEnd, featureID, baseClass, msgs);
            }
        }
        // A negative ID denotes the container link, so the container reference is cleared instead.
        return eBasicSetContainer(null, featureID, msgs);
    }

    /**
     * Reflective read: each Datapool feature ID returns the typed getter's result, with wrap boxed
     * as a Boolean; resolve is used only by the dynamic lookup for IDs outside this switch.
     */
    public Object eGet(EStructuralFeature eFeature, boolean resolve) {
        switch (eDerivedStructuralFeatureID(eFeature)) {
            case LttestPackage.DATAPOOL__HREF:
                return getHref();
            case LttestPackage.DATAPOOL__ACCESS:
                return getAccess();
            case LttestPackage.DATAPOOL__PATH:
                return getPath();
            case LttestPackage.DATAPOOL__WRAP:
                return isWrap() ? Boolean.TRUE : Boolean.FALSE;
            case LttestPackage.DATAPOOL__DATAPOOL_ID:
                return getDatapoolId();
            case LttestPackage.DATAPOOL__HARVESTERS:
                return getHarvesters();
        }
        return eDynamicGet(eFeature, resolve);
    }

    /**
     * Reflective write: values are cast to the feature's type, so a wrong type throws
     * ClassCastException and a null wrap value throws NullPointerException on unboxing.
     */
    public void eSet(EStructuralFeature eFeature, Object newValue) {
        switch (eDerivedStructuralFeatureID(eFeature)) {
            case LttestPackage.DATAPOOL__HREF:
                setHref((String) newValue);
                return;
            case LttestPackage.DATAPOOL__ACCESS:
                setAccess((DatapoolAccessMode) newValue);
                return;
            case LttestPackage.DATAPOOL__PATH:
                setPath((String) newValue);
                return;
            case LttestPackage.DATAPOOL__WRAP:
                setWrap(((Boolean) newValue).booleanValue());
                return;
            case LttestPackage.DATAPOOL__DATAPOOL_ID:
                setDatapoolId((String) newValue);
                return;
            case LttestPackage.DATAPOOL__HARVESTERS:
                // Harvesters are replaced, not merged: e.g. setting [a, b] on a list holding [c]
                // leaves [a, b].
                getHarvesters().clear();
                getHarvesters().addAll((Collection) newValue);
                return;
        }
        eDynamicSet(eFeature, newValue);
    }

    /**
     * Restores each attribute's declared default through its setter, so listeners are still
     * notified; the harvester list is emptied but kept.
     */
    public void eUnset(EStructuralFeature eFeature) {
        switch (eDerivedStructuralFeatureID(eFeature)) {
            case LttestPackage.DATAPOOL__HREF:
                setHref(HREF_EDEFAULT);
                return;
            case LttestPackage.DATAPOOL__ACCESS:
                setAccess(ACCESS_EDEFAULT);
                return;
            case LttestPackage.DATAPOOL__PATH:
                setPath(PATH_EDEFAULT);
                return;
            case LttestPackage.DATAPOOL__WRAP:
                setWrap(WRAP_EDEFAULT);
                return;
            case LttestPackage.DATAPOOL__DATAPOOL_ID:
                setDatapoolId(DATAPOOL_ID_EDEFAULT);
                return;
            case LttestPackage.DATAPOOL__HARVESTERS:
                getHarvesters().clear();
                return;
        }
        eDynamicUnset(eFeature);
    }

    /**
     * Set means differing from the default: a string counts when non-null, access when not
     * SHARED_PER_MACHINE, wrap when false, harvesters when the list exists and is not empty.
     */
    public boolean eIsSet(EStructuralFeature eFeature) {
        switch (eDerivedStructuralFeatureID(eFeature)) {
            case LttestPackage.DATAPOOL__HREF:
                // The defaults are null, so only the href != null branch runs; the equals branch
                // would apply only to a non-null default.
                return HREF_EDEFAULT == null ? href != null : !HREF_EDEFAULT.equals(href);
            case LttestPackage.DATAPOOL__ACCESS:
                return access != ACCESS_EDEFAULT;
            case LttestPackage.DATAPOOL__PATH:
                return PATH_EDEFAULT == null ? path != null : !PATH_EDEFAULT.equals(path);
            case LttestPackage.DATAPOOL__WRAP:
                return wrap != WRAP_EDEFAULT;
            case LttestPackage.DATAPOOL__DATAPOOL_ID:
                return DATAPOOL_ID_EDEFAULT == null ? datapoolId != null : !DATAPOOL_ID_EDEFAULT
                        .equals(datapoolId);
            case LttestPackage.DATAPOOL__HARVESTERS:
                // Testing the field for null first avoids creating the list just to inspect it, as
                // getHarvesters would.
                return harvesters != null && !harvesters.isEmpty();
        }
        return eDynamicIsSet(eFeature);
    }

    public String toString() {
        // A proxy prints only the inherited text, without attribute values.
        if (eIsProxy())
            return super.toString();

        // Appends the five attributes after the inherited text but not the harvesters; for a new
        // datapool it shows href: null, path: null, wrap: true and datapoolId: null.
        StringBuffer result = new StringBuffer(super.toString());
        result.append(" (href: ");
        result.append(href);
        result.append(", access: ");
        result.append(access);
        result.append(", path: ");
        result.append(path);
        result.append(", wrap: ");
        result.append(wrap);
        result.append(", datapoolId: ");
        result.append(datapoolId);
        result.append(')');
        return result.toString();
    }

} // DatapoolImpl
