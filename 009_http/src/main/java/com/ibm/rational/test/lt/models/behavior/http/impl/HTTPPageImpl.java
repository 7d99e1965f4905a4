package com.ibm.rational.test.lt.models.behavior.http.impl;

import com.ibm.rational.test.common.models.behavior.BehaviorFactory;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.CBAssetMigration;
import com.ibm.rational.test.common.models.behavior.CBElementHost;
import com.ibm.rational.test.common.models.behavior.CBSyncPointHost;
import com.ibm.rational.test.common.models.behavior.CBVersion;
import com.ibm.rational.test.common.models.behavior.IExportElement;
import com.ibm.rational.test.common.models.behavior.cbdata.CBAttribute;
import com.ibm.rational.test.common.models.behavior.cbdata.CBElementModifier;
import com.ibm.rational.test.common.models.behavior.cbdata.DataCorrelation;
import com.ibm.rational.test.common.models.behavior.cbdata.Substituter;
import com.ibm.rational.test.common.models.behavior.cbdata.SubstituterHost;
import com.ibm.rational.test.common.models.behavior.requirements.CBArmEnabled;
import com.ibm.rational.test.common.models.behavior.util.BehaviorUtil;
import com.ibm.rational.test.common.models.behavior.util.BehaviorUtil2;
import com.ibm.rational.test.lt.models.behavior.common.LTArmEnabled;
import com.ibm.rational.test.lt.models.behavior.http.HTTPPage;
import com.ibm.rational.test.lt.models.behavior.http.HTTPPostDataChunk;
import com.ibm.rational.test.lt.models.behavior.http.HTTPRequest;
import com.ibm.rational.test.lt.models.behavior.http.HTTPRequestProxy;
import com.ibm.rational.test.lt.models.behavior.http.HTTPResponse;
import com.ibm.rational.test.lt.models.behavior.http.HttpFactory;
import com.ibm.rational.test.lt.models.behavior.http.HttpPackage;
import com.ibm.rational.test.lt.models.behavior.http.vp.VPPageTitle;
import com.ibm.rational.test.lt.models.behavior.lttest.util.LTTestUtil;
import com.ibm.rational.test.lt.models.behavior.resources.TestResourceUtil;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * <!-- begin-user-doc --> An implementation of the model object '
 * <em><b>HTTP Page</b></em>'. <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 * <li>{@link com.ibm.rational.test.lt.models.behavior.http.impl.HTTPPageImpl#isArmEnabled
 * <em>Arm Enabled</em>}</li>
 * <li>
 * {@link com.ibm.rational.test.lt.models.behavior.http.impl.HTTPPageImpl#isAnyChildEnabled
 * <em>Any Child Enabled</em>}</li>
 * <li>{@link com.ibm.rational.test.lt.models.behavior.http.impl.HTTPPageImpl#getElements
 * <em>Elements</em>}</li>
 * <li>{@link com.ibm.rational.test.lt.models.behavior.http.impl.HTTPPageImpl#getSubstituters
 * <em>Substituters</em>}</li>
 * <li>{@link com.ibm.rational.test.lt.models.behavior.http.impl.HTTPPageImpl#getTitle <em>Title</em>}
 * </li>
 * <li>{@link com.ibm.rational.test.lt.models.behavior.http.impl.HTTPPageImpl#getThinkTime <em>Think
 * Time</em>}</li>
 * <li>
 * {@link com.ibm.rational.test.lt.models.behavior.http.impl.HTTPPageImpl#getThinkTimeUnits
 * <em>Think Time Units</em>}</li>
 * <li>
 * {@link com.ibm.rational.test.lt.models.behavior.http.impl.HTTPPageImpl#getRecordedTitle
 * <em>Recorded Title</em>}</li>
 * <li>
 * {@link com.ibm.rational.test.lt.models.behavior.http.impl.HTTPPageImpl#getPrimaryRequestProxy
 * <em>Primary Request Proxy</em>}</li>
 * <li>{@link com.ibm.rational.test.lt.models.behavior.http.impl.HTTPPageImpl#getTitleVP
 * <em>Title VP</em>}</li>
 * </ul>
 *
 * @generated
 */
public class HTTPPageImpl extends HTTPBlockImpl implements HTTPPage {
    /**
     * The default value of the '{@link #isArmEnabled() <em>Arm Enabled</em>}' attribute. <!--
     * begin-user-doc --> <!-- end-user-doc -->
     *
     * @see #isArmEnabled()
     * @generated
     * @ordered
     */
    protected static final boolean ARM_ENABLED_EDEFAULT = false;

    /**
     * The cached value of the '{@link #isArmEnabled() <em>Arm Enabled</em>}' attribute. <!--
     * begin-user-doc --> <!-- end-user-doc -->
     *
     * @see #isArmEnabled()
     * @generated
     * @ordered
     */
    protected boolean armEnabled = ARM_ENABLED_EDEFAULT;

    /**
     * The default value of the '{@link #isAnyChildEnabled() <em>Any Child Enabled</em>}' attribute.
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     *
     * @see #isAnyChildEnabled()
     * @generated
     * @ordered
     */
    protected static final boolean ANY_CHILD_ENABLED_EDEFAULT = false;

    /**
     * The cached value of the '{@link #isAnyChildEnabled() <em>Any Child Enabled</em>}' attribute.
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     *
     * @see #isAnyChildEnabled()
     * @generated
     * @ordered
     */
    protected boolean anyChildEnabled = ANY_CHILD_ENABLED_EDEFAULT;

    /**
     * The primary request of this page, resolved lazily from the primary request proxy.
     */
    HTTPRequest primaryRequest = null;

    /**
     * The cached value of the '{@link #getElements() <em>Elements</em>}' containment reference list.
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     *
     * @see #getElements()
     * @generated
     * @ordered
     */
    protected EList<CBActionElement> elements;

    /**
     * The cached value of the '{@link #getSubstituters() <em>Substituters</em>}' containment
     * reference list. <!-- begin-user-doc --> <!-- end-user-doc -->
     *
     * @see #getSubstituters()
     * @generated
     * @ordered
     */
    protected EList<Substituter> substituters;

    /**
     * The default value of the '{@link #getTitle() <em>Title</em>}' attribute. <!-- begin-user-doc
     * --> <!-- end-user-doc -->
     *
     * @see #getTitle()
     * @generated
     * @ordered
     */
    protected static final String TITLE_EDEFAULT = ""; //$NON-NLS-1$

    /**
     * The cached value of the '{@link #getTitle() <em>Title</em>}' attribute. <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     *
     * @see #getTitle()
     * @generated
     * @ordered
     */
    protected String title = TITLE_EDEFAULT;

    /**
     * The default value of the '{@link #getThinkTime() <em>Think Time</em>}' attribute. <!--
     * begin-user-doc --> <!-- end-user-doc -->
     *
     * @see #getThinkTime()
     * @generated
     * @ordered
     */
    protected static final long THINK_TIME_EDEFAULT = 0L;

    /**
     * The cached value of the '{@link #getThinkTime() <em>Think Time</em>}' attribute. <!--
     * begin-user-doc --> <!-- end-user-doc -->
     *
     * @see #getThinkTime()
     * @generated
     * @ordered
     */
    protected long thinkTime = THINK_TIME_EDEFAULT;

    /**
     * The default value of the '{@link #getThinkTimeUnits() <em>Think Time Units</em>}' attribute.
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     *
     * @see #getThinkTimeUnits()
     * @generated
     * @ordered
     */
    protected static final int THINK_TIME_UNITS_EDEFAULT = 0;

    /**
     * The cached value of the '{@link #getThinkTimeUnits() <em>Think Time Units</em>}' attribute.
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     *
     * @see #getThinkTimeUnits()
     * @generated
     * @ordered
     */
    protected int thinkTimeUnits = THINK_TIME_UNITS_EDEFAULT;

    /**
     * The default value of the '{@link #getRecordedTitle() <em>Recorded Title</em>}' attribute.
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     *
     * @see #getRecordedTitle()
     * @generated
     * @ordered
     */
    protected static final String RECORDED_TITLE_EDEFAULT = ""; //$NON-NLS-1$

    /**
     * The cached value of the '{@link #getRecordedTitle() <em>Recorded Title</em>}' attribute.
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     *
     * @see #getRecordedTitle()
     * @generated
     * @ordered
     */
    protected String recordedTitle = RECORDED_TITLE_EDEFAULT;

    /**
     * The cached value of the '{@link #getPrimaryRequestProxy() <em>Primary Request Proxy</em>}'
     * containment reference. <!-- begin-user-doc --> <!-- end-user-doc -->
     *
     * @see #getPrimaryRequestProxy()
     * @generated
     * @ordered
     */
    protected HTTPRequestProxy primaryRequestProxy;

    /**
     * The cached value of the '{@link #getTitleVP() <em>Title VP</em>}' containment reference. <!--
     * begin-user-doc --> <!-- end-user-doc -->
     *
     * @see #getTitleVP()
     * @generated
     * @ordered
     */
    protected VPPageTitle titleVP;

    /**
     * The version to tag those pages that do not encounter ASCIIfy.
     */
    private static CBVersion changeRemoveAsciify = null;

    static {
        changeRemoveAsciify = BehaviorFactory.eINSTANCE.createCBVersion();
        changeRemoveAsciify.setMajor(7);
        changeRemoveAsciify.setMinor(0);
        changeRemoveAsciify.setRevision(1);
        changeRemoveAsciify.setDelta(0);

        lastChange = changeRemoveAsciify;
    }

    /**
     * static version of the last model change
     */
    private static CBVersion lastChange;

    /**
     * <!-- begin-user-doc -->* * <!-- end-user-doc -->
     *
     * @generated
     */
    protected HTTPPageImpl() {
        super();
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     *
     * @generated
     */
    @Override
    protected EClass eStaticClass() {
        return HttpPackage.Literals.HTTP_PAGE;
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     *
     * @generated
     */
    public boolean isArmEnabled() {
        return armEnabled;
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     *
     * @generated NOT
     */
    public void setArmEnabled(boolean newArmEnabled) {
        boolean oldArmEnabled = armEnabled;
        armEnabled = newArmEnabled;
        if (eNotificationRequired()) {
            eNotify(new ENotificationImpl(this, Notification.SET, 5,
                    oldArmEnabled, armEnabled));
        }
        LTTestUtil.armEnableChildren(this, newArmEnabled);
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     *
     * @generated
     */
    public boolean isAnyChildEnabled() {
        return anyChildEnabled;
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     *
     * @generated
     */
    public void setAnyChildEnabled(boolean newAnyChildEnabled) {
        boolean oldAnyChildEnabled = anyChildEnabled;
        anyChildEnabled = newAnyChildEnabled;
        if (eNotificationRequired()) {
            eNotify(new ENotificationImpl(this, Notification.SET, 6,
                    oldAnyChildEnabled, anyChildEnabled));
        }
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     *
     * @generated
     */
    public String getTitle() {
        return title;
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     *
     * @generated
     */
    public void setTitle(String newTitle) {
        String oldTitle = title;
        title = newTitle;
        if (eNotificationRequired()) {
            eNotify(new ENotificationImpl(this, Notification.SET, 9,
                    oldTitle, title));
        }
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     *
     * @generated
     */
    public long getThinkTime() {
        return thinkTime;
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     *
     * @generated
     */
    public void setThinkTime(long newThinkTime) {
        long oldThinkTime = thinkTime;
        thinkTime = newThinkTime;
        if (eNotificationRequired()) {
            eNotify(new ENotificationImpl(this, Notification.SET,
                    10, oldThinkTime, thinkTime));
        }
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     *
     * @generated
     */
    public int getThinkTimeUnits() {
        return thinkTimeUnits;
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     *
     * @generated
     */
    public void setThinkTimeUnits(int newThinkTimeUnits) {
        int oldThinkTimeUnits = thinkTimeUnits;
        thinkTimeUnits = newThinkTimeUnits;
        if (eNotificationRequired()) {
            eNotify(new ENotificationImpl(this, Notification.SET,
                    11, oldThinkTimeUnits, thinkTimeUnits));
        }
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     *
     * @generated
     */
    public String getRecordedTitle() {
        return recordedTitle;
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     *
     * @generated
     */
    public void setRecordedTitle(String newRecordedTitle) {
        String oldRecordedTitle = recordedTitle;
        recordedTitle = newRecordedTitle;
        if (eNotificationRequired()) {
            eNotify(new ENotificationImpl(this, Notification.SET,
                    12, oldRecordedTitle, recordedTitle));
        }
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     *
     * @generated
     */
    public EList<CBActionElement> getElements() {
        if (elements == null) {
            elements =
                    new EObjectContainmentEList<CBActionElement>(CBActionElement.class, this,
                            7);
        }
        return elements;
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     *
     * @generated
     */
    public EList<Substituter> getSubstituters() {
        if (substituters == null) {
            substituters =
                    new EObjectContainmentEList<Substituter>(Substituter.class, this,
                            8);
        }
        return substituters;
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     *
     * @generated
     */
    public HTTPRequestProxy getPrimaryRequestProxy() {
        return primaryRequestProxy;
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     *
     * @generated
     */
    public NotificationChain basicSetPrimaryRequestProxy(HTTPRequestProxy newPrimaryRequestProxy,
            NotificationChain msgs) {
        HTTPRequestProxy oldPrimaryRequestProxy = primaryRequestProxy;
        primaryRequestProxy = newPrimaryRequestProxy;
        if (eNotificationRequired()) {
            ENotificationImpl notification =
                    new ENotificationImpl(this, Notification.SET,
                            13, oldPrimaryRequestProxy,
                            newPrimaryRequestProxy);
            if (msgs == null) {
                msgs = notification;
            } else {
                msgs.add(notification);
            }
        }
        return msgs;
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     *
     * @generated
     */
    public void setPrimaryRequestProxy(HTTPRequestProxy newPrimaryRequestProxy) {
        if (newPrimaryRequestProxy != primaryRequestProxy) {
            NotificationChain msgs = null;
            if (primaryRequestProxy != null) {
                msgs =
                        ((InternalEObject) primaryRequestProxy).eInverseRemove(this, EOPPOSITE_FEATURE_BASE
                                - 13, null, msgs);
            }
            if (newPrimaryRequestProxy != null) {
                msgs =
                        ((InternalEObject) newPrimaryRequestProxy).eInverseAdd(this, EOPPOSITE_FEATURE_BASE
                                - 13, null, msgs);
            }
            msgs = basicSetPrimaryRequestProxy(newPrimaryRequestProxy, msgs);
            if (msgs != null)
                msgs.dispatch();
        } else if (eNotificationRequired()) {
            eNotify(new ENotificationImpl(this, Notification.SET,
                    13, newPrimaryRequestProxy,
                    newPrimaryRequestProxy));
        }
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     *
     * @generated
     */
    public VPPageTitle getTitleVP() {
        return titleVP;
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     *
     * @generated
     */
    public NotificationChain basicSetTitleVP(VPPageTitle newTitleVP, NotificationChain msgs) {
        VPPageTitle oldTitleVP = titleVP;
        titleVP = newTitleVP;
        if (eNotificationRequired()) {
            ENotificationImpl notification =
                    new ENotificationImpl(this, Notification.SET, 14,
                            oldTitleVP, newTitleVP);
            if (msgs == null) {
                msgs = notification;
            } else {
                msgs.add(notification);
            }
        }
        return msgs;
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     *
     * @generated
     */
    public void setTitleVP(VPPageTitle newTitleVP) {
        if (newTitleVP != titleVP) {
            NotificationChain msgs = null;
            if (titleVP != null) {
                msgs =
                        ((InternalEObject) titleVP).eInverseRemove(this, EOPPOSITE_FEATURE_BASE
                                - 14, null, msgs);
            }
            if (newTitleVP != null) {
                msgs =
                        ((InternalEObject) newTitleVP).eInverseAdd(this, EOPPOSITE_FEATURE_BASE
                                - 14, null, msgs);
            }
            msgs = basicSetTitleVP(newTitleVP, msgs);
            if (msgs != null)
                msgs.dispatch();
        } else if (eNotificationRequired()) {
            eNotify(new ENotificationImpl(this, Notification.SET, 14,
                    newTitleVP, newTitleVP));
        }
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     *
     * @generated NOT
     */
    public String getCharset(String attribute) {
        HTTPRequest primary = getPrimaryRequest();
        if (primary != null) {
            HTTPResponse response = primary.getResponse();
            if (response != null) {
                return response.getCharset();
            }
        }
        return null;
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     *
     * @generated NOT
     */
    public void modifyText(String attr, String text, String newString, String oldString, int modOffset) {
        super.modifyText(attr, text, newString, oldString, modOffset);
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     *
     * @generated NOT methods
     */
    public void substitutersToDisplay() {
        throw new UnsupportedOperationException();
    }

    public CBArmEnabled getArmEnabledAncestor() {
        return LTTestUtil.getArmEnabledAncestor(this);
    }

    public boolean containsArmEnabled() {
        return LTTestUtil.containsArmEnabled(this);
    }

    /**
     * <!-- end-user-doc --> <!-- begin-user-doc --> <!-- end-user-doc -->
     *
     * @generated
     */
    @Override
    public String getAttributeValue(String attribute) {
        if (attribute.equals("pageTitle")) //$NON-NLS-1$
            return getTitle();
        if (attribute.equals("pageThink")) //$NON-NLS-1$
            return Long.toString(getThinkTime());
        return null;
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     *
     * @generated
     */
    @Override
    public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID,
            NotificationChain msgs) {
        switch (featureID) {
        case 7:
            return ((InternalEList<?>) getElements()).basicRemove(otherEnd, msgs);
        case 8:
            return ((InternalEList<?>) getSubstituters()).basicRemove(otherEnd, msgs);
        case 13:
            return basicSetPrimaryRequestProxy(null, msgs);
        case 14:
            return basicSetTitleVP(null, msgs);
        }
        return super.eInverseRemove(otherEnd, featureID, msgs);
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     *
     * @generated
     */
    @Override
    public Object eGet(int featureID, boolean resolve, boolean coreType) {
        switch (featureID) {
        case 5:
            return isArmEnabled();
        case 6:
            return isAnyChildEnabled();
        case 7:
            return getElements();
        case 8:
            return getSubstituters();
        case 9:
            return getTitle();
        case 10:
            return getThinkTime();
        case 11:
            return getThinkTimeUnits();
        case 12:
            return getRecordedTitle();
        case 13:
            return getPrimaryRequestProxy();
        case 14:
            return getTitleVP();
        }
        return super.eGet(featureID, resolve, coreType);
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     *
     * @generated
     */
    @SuppressWarnings("unchecked")
    @Override
    public void eSet(int featureID, Object newValue) {
        switch (featureID) {
        case 5:
            setArmEnabled((Boolean) newValue);
            return;
        case 6:
            setAnyChildEnabled((Boolean) newValue);
            return;
        case 7:
            getElements().clear();
            getElements().addAll((Collection<? extends CBActionElement>) newValue);
            return;
        case 8:
            getSubstituters().clear();
            getSubstituters().addAll((Collection<? extends Substituter>) newValue);
            return;
        case 9:
            setTitle((String) newValue);
            return;
        case 10:
            setThinkTime((Long) newValue);
            return;
        case 11:
            setThinkTimeUnits((Integer) newValue);
            return;
        case 12:
            setRecordedTitle((String) newValue);
            return;
        case 13:
            setPrimaryRequestProxy((HTTPRequestProxy) newValue);
            return;
        case 14:
            setTitleVP((VPPageTitle) newValue);
            return;
        }
        super.eSet(featureID, newValue);
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     *
     * @generated
     */
    @Override
    public void eUnset(int featureID) {
        switch (featureID) {
        case 5:
            setArmEnabled(ARM_ENABLED_EDEFAULT);
            return;
        case 6:
            setAnyChildEnabled(ANY_CHILD_ENABLED_EDEFAULT);
            return;
        case 7:
            getElements().clear();
            return;
        case 8:
            getSubstituters().clear();
            return;
        case 9:
            setTitle(TITLE_EDEFAULT);
            return;
        case 10:
            setThinkTime(THINK_TIME_EDEFAULT);
            return;
        case 11:
            setThinkTimeUnits(THINK_TIME_UNITS_EDEFAULT);
            return;
        case 12:
            setRecordedTitle(RECORDED_TITLE_EDEFAULT);
            return;
        case 13:
            setPrimaryRequestProxy((HTTPRequestProxy) null);
            return;
        case 14:
            setTitleVP((VPPageTitle) null);
            return;
        }
        super.eUnset(featureID);
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     *
     * @generated
     */
    @Override
    public boolean eIsSet(int featureID) {
        switch (featureID) {
        case 5:
            return armEnabled != ARM_ENABLED_EDEFAULT;
        case 6:
            return anyChildEnabled != ANY_CHILD_ENABLED_EDEFAULT;
        case 7:
            return elements != null && !elements.isEmpty();
        case 8:
            return substituters != null && !substituters.isEmpty();
        case 9:
            return TITLE_EDEFAULT == null ? title != null : !TITLE_EDEFAULT.equals(title);
        case 10:
            return thinkTime != THINK_TIME_EDEFAULT;
        case 11:
            return thinkTimeUnits != THINK_TIME_UNITS_EDEFAULT;
        case 12:
            return RECORDED_TITLE_EDEFAULT == null ? recordedTitle != null : !RECORDED_TITLE_EDEFAULT
                    .equals(recordedTitle);
        case 13:
            return primaryRequestProxy != null;
        case 14:
            return titleVP != null;
        }
        return super.eIsSet(featureID);
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     *
     * @generated
     */
    @Override
    public int eBaseStructuralFeatureID(int derivedFeatureID, Class<?> baseClass) {
        if (baseClass == CBArmEnabled.class) {
            switch (derivedFeatureID) {
            case 5:
                return 0;
            case 6:
                return 1;
            default:
                return -1;
            }
        }
        if (baseClass == LTArmEnabled.class) {
            return -1;
        }
        if (baseClass == CBElementHost.class) {
            switch (derivedFeatureID) {
            case 7:
                return 0;
            default:
                return -1;
            }
        }
        if (baseClass == CBAttribute.class) {
            return -1;
        }
        if (baseClass == CBElementModifier.class) {
            return -1;
        }
        if (baseClass == DataCorrelation.class) {
            return -1;
        }
        if (baseClass == SubstituterHost.class) {
            switch (derivedFeatureID) {
            case 8:
                return 0;
            default:
                return -1;
            }
        }
        if (baseClass == CBAssetMigration.class) {
            return -1;
        }
        if (baseClass == CBSyncPointHost.class) {
            return -1;
        }
        if (baseClass == IExportElement.class) {
            return -1;
        }
        return super.eBaseStructuralFeatureID(derivedFeatureID, baseClass);
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     *
     * @generated
     */
    @Override
    public int eDerivedStructuralFeatureID(int baseFeatureID, Class<?> baseClass) {
        if (baseClass == CBArmEnabled.class) {
            switch (baseFeatureID) {
            case 0:
                return 5;
            case 1:
                return 6;
            default:
                return -1;
            }
        }
        if (baseClass == LTArmEnabled.class) {
            return -1;
        }
        if (baseClass == CBElementHost.class) {
            switch (baseFeatureID) {
            case 0:
                return 7;
            default:
                return -1;
            }
        }
        if (baseClass == CBAttribute.class) {
            return -1;
        }
        if (baseClass == CBElementModifier.class) {
            return -1;
        }
        if (baseClass == DataCorrelation.class) {
            return -1;
        }
        if (baseClass == SubstituterHost.class) {
            switch (baseFeatureID) {
            case 0:
                return 8;
            default:
                return -1;
            }
        }
        if (baseClass == CBAssetMigration.class) {
            return -1;
        }
        if (baseClass == CBSyncPointHost.class) {
            return -1;
        }
        if (baseClass == IExportElement.class) {
            return -1;
        }
        return super.eDerivedStructuralFeatureID(baseFeatureID, baseClass);
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     *
     * @generated
     */
    @Override
    public String toString() {
        if (eIsProxy())
            return super.toString();

        StringBuffer result = new StringBuffer(super.toString());
        result.append(" (href: "); //$NON-NLS-1$
        result.append(getId());
        result.append(", armEnabled: "); //$NON-NLS-1$
        result.append(armEnabled);
        result.append(", anyChildEnabled: "); //$NON-NLS-1$
        result.append(anyChildEnabled);
        result.append(", title: "); //$NON-NLS-1$
        result.append(title);
        result.append(", thinkTime: "); //$NON-NLS-1$
        result.append(thinkTime);
        result.append(", thinkTimeUnits: "); //$NON-NLS-1$
        result.append(thinkTimeUnits);
        result.append(", recordedTitle: "); //$NON-NLS-1$
        result.append(recordedTitle);
        result.append(')');
        return result.toString();
    }

    // Returns the primary request
    public HTTPRequest getPrimaryRequest() {
        if ((primaryRequest == null) && (primaryRequestProxy != null)) {
            String id = primaryRequestProxy.getHref();
            Object obj = BehaviorUtil.findElementInTest(BehaviorUtil.getTest(this), id);

            if (obj != null && obj instanceof HTTPRequest) {
                primaryRequest = (HTTPRequest) obj;
            }
        }

        return primaryRequest;
    }

    /**
     * Sets the primary request and points the primary request proxy at its id.
     */
    public void setPrimaryRequest(HTTPRequest request) {
        if (primaryRequest != null && primaryRequest.equals(request)) {
            return;
        }

        primaryRequest = request;

        if (request != null) {
            HTTPRequestProxy proxy = HttpFactory.eINSTANCE.createHTTPRequestProxy();
            proxy.setHref(request.getId());
            setPrimaryRequestProxy(proxy);
        } else {
            setPrimaryRequestProxy(null);
        }
    }

    public boolean isControlBlock() {
        return true;
    }

    protected void updateName() {
        String strName = null;

        String strTitle = this.getTitle();

        if (strTitle != null && strTitle.trim().length() > 0) {
            strName = strTitle;
        }

        if (strName == null) {
            strName = TestResourceUtil.getString("HTTPPage.Empty"); //$NON-NLS-1$
        }

        setName(strName);
    }

    public String getName() {
        updateName();
        return super.getName();
    }

    /**
     * check the model version to see if migration is needed.
     */
    public boolean needMigration(CBVersion version) {
        return BehaviorUtil.isOlderVersion(version, lastChange);
    }

    public void migrate(CBVersion version) {
        if (BehaviorUtil.isOlderVersion(version, changeRemoveAsciify)) {
            String charset = getCharset(null);
            setTitle(LTTestUtil.convertToDisplay(getTitle(), charset));
            setRecordedTitle(LTTestUtil.convertToDisplay(getRecordedTitle(), charset));
        }
    }

    /**
     * Returns true if this collection may host sync points in its action elements.
     */
    public boolean canHostSyncPoints() {
        return false;
    }

    /**
     * Return the list of active sync point elements in this collection.
     * 
     * @return the list, possibly empty, possibly null if not applicable.
     */
    public List getSyncPoints() {
        return null;
    }

    /**
     * <!-- begin-user-doc -->* * <!-- end-user-doc -->
     * 
     * @generated NOT
     */
    @Override
    public CBActionElement doClone() {
        HTTPPage clone = (HTTPPage) super.doClone();
        if (getTitleVP() != null) {
            clone.setTitleVP((VPPageTitle) getTitleVP().doClone());
        }
        // repoint primary
        int loc = getElements().indexOf(getPrimaryRequest());
        if (loc >= 0) {
            clone.setPrimaryRequest((HTTPRequest) clone.getElements().get(loc));
        }
        return clone;
    }

    /**
     * Write out the Page.
     */
    public void write(BufferedOutputStream os, int indentLevel) throws IOException {
        String output = "HTTP Page: " + getTitle(); //$NON-NLS-1$
        try {
            os.write(BehaviorUtil.indent(
                    output, indentLevel).getBytes("UTF-8")); //$NON-NLS-1$
        } catch (Exception ex) {
            os.write(output.getBytes());
        }
    }

    public String getElementDescription() {
        return (TestResourceUtil.getString("HTTPPage") + getName()); //$NON-NLS-1$
    }

    /**
     * Writes the page followed by statistics about its requests.
     */
    public void writeStats(BufferedOutputStream os, int indentLevel)
            throws IOException {

        write(os, indentLevel);
        StringBuilder output = new StringBuilder();

        List<HTTPRequest> reqs = new ArrayList<HTTPRequest>();
        int activeRequests = 0;
        double totalRespSize = 0.0, totalPostSize = 0.0, clientDelay = 0.0;

        BehaviorUtil2.collectElementsOfClassType(this, HTTPRequest.class, reqs);

        for (HTTPRequest req : reqs) {
            if (req.isEnabled()) {
                activeRequests++;

                if (req.getHttpPostData() != null) {
                    for (HTTPPostDataChunk chunk : req.getHttpPostData().getHttpPostDataChunk()) {
                        totalPostSize += chunk.getLength();
                    }
                }

                totalRespSize += (double) req.getResponse().getResponseSize();
                clientDelay += (double) req.getClientDelay().getDelayTime().getDuration();
            }
        }

        output.append("Total Number of Requests(including disabled): ").append(Integer.toString(reqs.size())).append(System.lineSeparator()).//$NON-NLS-1$
        append("Number of active requests: ").append(Integer.toString(activeRequests)).append(System.lineSeparator()).//$NON-NLS-1$
        append("The following data applies to active requests ONLY").append(System.lineSeparator()).//$NON-NLS-1$
        append("\tTotal POST data(MB): ").append(String.format("%.16f", totalPostSize / (1024 * 1024))).append(System.lineSeparator()). //$NON-NLS-1$ //$NON-NLS-2$
        append("\tTotal Response data(MB): ").append(String.format("%.16f", totalRespSize / (1024 * 1024))).append(System.lineSeparator()). //$NON-NLS-1$ //$NON-NLS-2$
        append("\tTotal amount of clientDelay(seconds): ").append(String.format("%.16f", clientDelay / 1000)). //$NON-NLS-1$ //$NON-NLS-2$
        append(System.lineSeparator());

        os.write(BehaviorUtil.indent(output.toString(), indentLevel++).getBytes());
    }
} //HTTPPageImpl
