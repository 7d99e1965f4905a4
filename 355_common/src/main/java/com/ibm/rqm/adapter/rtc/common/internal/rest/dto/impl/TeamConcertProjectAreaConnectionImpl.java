package com.ibm.rqm.adapter.rtc.common.internal.rest.dto.impl;

import com.ibm.rqm.adapter.rtc.common.internal.rest.dto.RestPackage;
import com.ibm.rqm.adapter.rtc.common.internal.rest.dto.TeamConcertProjectAreaConnection;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.sdo.impl.EDataObjectImpl;

/**
 * <!-- begin-user-doc --> An implementation of the model object '<em><b>Team
 * Concert Project Area Connection</b></em>'. <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * <ul>
 * <li>{@link com.ibm.rqm.adapter.rtc.common.internal.rest.dto.impl.TeamConcertProjectAreaConnectionImpl#getConnectionId
 * <em>Connection Id</em>}</li>
 * <li>{@link com.ibm.rqm.adapter.rtc.common.internal.rest.dto.impl.TeamConcertProjectAreaConnectionImpl#getName
 * <em>Name</em>}</li>
 * <li>{@link com.ibm.rqm.adapter.rtc.common.internal.rest.dto.impl.TeamConcertProjectAreaConnectionImpl#getDescription
 * <em>Description</em>}</li>
 * <li>{@link com.ibm.rqm.adapter.rtc.common.internal.rest.dto.impl.TeamConcertProjectAreaConnectionImpl#getRepositoryUrl
 * <em>Repository Url</em>}</li>
 * <li>{@link com.ibm.rqm.adapter.rtc.common.internal.rest.dto.impl.TeamConcertProjectAreaConnectionImpl#getProjectAreaName
 * <em>Project Area Name</em>}</li>
 * <li>{@link com.ibm.rqm.adapter.rtc.common.internal.rest.dto.impl.TeamConcertProjectAreaConnectionImpl#getProjectAreaItemId
 * <em>Project Area Item Id</em>}</li>
 * </ul>
 * </p>
 * @generated
 */
public class TeamConcertProjectAreaConnectionImpl extends EDataObjectImpl implements TeamConcertProjectAreaConnection {
    /**
     * The bit field holding the "is set" flags of all EAttributes.
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * @generated
     * @ordered
     */
    protected int ALL_FLAGS = 0;

    /**
     * The default value of the '{@link #getConnectionId() <em>Connection Id</em>}' attribute.
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * @see #getConnectionId()
     * @generated
     * @ordered
     */
    protected static final String CONNECTION_ID_EDEFAULT = null;

    /**
     * The cached value of the '{@link #getConnectionId() <em>Connection Id</em>}' attribute.
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * @see #getConnectionId()
     * @generated
     */
    protected String connectionId = CONNECTION_ID_EDEFAULT;

    /**
     * The flag representing whether the Connection Id EAttribute has been set.
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * @generated
     * @ordered
     */
    protected static final int CONNECTION_ID_ESETFLAG = 1 << 0;

    /**
     * The default value of the '{@link #getName() <em>Name</em>}' attribute.
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * @see #getName()
     * @generated
     * @ordered
     */
    protected static final String NAME_EDEFAULT = null;

    /**
     * The cached value of the '{@link #getName() <em>Name</em>}' attribute.
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * @see #getName()
     * @generated
     */
    protected String name = NAME_EDEFAULT;

    /**
     * The flag representing whether the Name EAttribute has been set.
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * @generated
     * @ordered
     */
    protected static final int NAME_ESETFLAG = 1 << 1;

    /**
     * The default value of the '{@link #getDescription() <em>Description</em>}' attribute.
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * @see #getDescription()
     * @generated
     * @ordered
     */
    protected static final String DESCRIPTION_EDEFAULT = null;

    /**
     * The cached value of the '{@link #getDescription() <em>Description</em>}' attribute.
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * @see #getDescription()
     * @generated
     */
    protected String description = DESCRIPTION_EDEFAULT;

    /**
     * The flag representing whether the Description EAttribute has been set.
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * @generated
     * @ordered
     */
    protected static final int DESCRIPTION_ESETFLAG = 1 << 2;

    /**
     * The default value of the '{@link #getRepositoryUrl() <em>Repository Url</em>}' attribute.
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * @see #getRepositoryUrl()
     * @generated
     * @ordered
     */
    protected static final String REPOSITORY_URL_EDEFAULT = null;

    /**
     * The cached value of the '{@link #getRepositoryUrl() <em>Repository Url</em>}' attribute.
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * @see #getRepositoryUrl()
     * @generated
     */
    protected String repositoryUrl = REPOSITORY_URL_EDEFAULT;

    /**
     * The flag representing whether the Repository Url EAttribute has been set.
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * @generated
     * @ordered
     */
    protected static final int REPOSITORY_URL_ESETFLAG = 1 << 3;

    /**
     * The default value of the '{@link #getProjectAreaName() <em>Project Area Name</em>}' attribute.
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * @see #getProjectAreaName()
     * @generated
     * @ordered
     */
    protected static final String PROJECT_AREA_NAME_EDEFAULT = null;

    /**
     * The cached value of the '{@link #getProjectAreaName() <em>Project Area Name</em>}' attribute.
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * @see #getProjectAreaName()
     * @generated
     */
    protected String projectAreaName = PROJECT_AREA_NAME_EDEFAULT;

    /**
     * The flag representing whether the Project Area Name EAttribute has been set.
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * @generated
     * @ordered
     */
    protected static final int PROJECT_AREA_NAME_ESETFLAG = 1 << 4;

    /**
     * The default value of the '{@link #getProjectAreaItemId() <em>Project Area Item Id</em>}' attribute.
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * @see #getProjectAreaItemId()
     * @generated
     * @ordered
     */
    protected static final String PROJECT_AREA_ITEM_ID_EDEFAULT = null;

    /**
     * The cached value of the '{@link #getProjectAreaItemId() <em>Project Area Item Id</em>}' attribute.
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * @see #getProjectAreaItemId()
     * @generated
     */
    protected String projectAreaItemId = PROJECT_AREA_ITEM_ID_EDEFAULT;

    /**
     * The flag representing whether the Project Area Item Id EAttribute has been set.
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * @generated
     * @ordered
     */
    protected static final int PROJECT_AREA_ITEM_ID_ESETFLAG = 1 << 5;

    protected TeamConcertProjectAreaConnectionImpl() {
        super();
    }

    @Override
    protected EClass eStaticClass() {
        return RestPackage.Literals.TEAM_CONCERT_PROJECT_AREA_CONNECTION;
    }

    public String getConnectionId() {
        return connectionId;
    }

    public void setConnectionId(String newConnectionId) {
        String oldConnectionId = connectionId;
        connectionId = newConnectionId;
        boolean oldConnectionIdESet = (ALL_FLAGS & CONNECTION_ID_ESETFLAG) != 0;
        ALL_FLAGS |= CONNECTION_ID_ESETFLAG;
        if (eNotificationRequired())
        {
            eNotify(new ENotificationImpl(this, Notification.SET,
                                          0,
                                          oldConnectionId, connectionId, !oldConnectionIdESet));
        }
    }

    public void unsetConnectionId() {
        String oldConnectionId = connectionId;
        boolean oldConnectionIdESet = (ALL_FLAGS & CONNECTION_ID_ESETFLAG) != 0;
        connectionId = CONNECTION_ID_EDEFAULT;
        ALL_FLAGS &= ~CONNECTION_ID_ESETFLAG;
        if (eNotificationRequired())
        {
            eNotify(new ENotificationImpl(this, Notification.UNSET,
                                          0,
                                          oldConnectionId, CONNECTION_ID_EDEFAULT, oldConnectionIdESet));
        }
    }

    public boolean isSetConnectionId() {
        return (ALL_FLAGS & CONNECTION_ID_ESETFLAG) != 0;
    }

    public String getName() {
        return name;
    }

    public void setName(String newName) {
        String oldName = name;
        name = newName;
        boolean oldNameESet = (ALL_FLAGS & NAME_ESETFLAG) != 0;
        ALL_FLAGS |= NAME_ESETFLAG;
        if (eNotificationRequired())
        {
            eNotify(new ENotificationImpl(this, Notification.SET,
                                          1, oldName, name,
                                          !oldNameESet));
        }
    }

    public void unsetName() {
        String oldName = name;
        boolean oldNameESet = (ALL_FLAGS & NAME_ESETFLAG) != 0;
        name = NAME_EDEFAULT;
        ALL_FLAGS &= ~NAME_ESETFLAG;
        if (eNotificationRequired())
        {
            eNotify(new ENotificationImpl(this, Notification.UNSET,
                                          1, oldName,
                                          NAME_EDEFAULT, oldNameESet));
        }
    }

    public boolean isSetName() {
        return (ALL_FLAGS & NAME_ESETFLAG) != 0;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String newDescription) {
        String oldDescription = description;
        description = newDescription;
        boolean oldDescriptionESet = (ALL_FLAGS & DESCRIPTION_ESETFLAG) != 0;
        ALL_FLAGS |= DESCRIPTION_ESETFLAG;
        if (eNotificationRequired())
        {
            eNotify(new ENotificationImpl(this, Notification.SET,
                                          2,
                                          oldDescription, description, !oldDescriptionESet));
        }
    }

    public void unsetDescription() {
        String oldDescription = description;
        boolean oldDescriptionESet = (ALL_FLAGS & DESCRIPTION_ESETFLAG) != 0;
        description = DESCRIPTION_EDEFAULT;
        ALL_FLAGS &= ~DESCRIPTION_ESETFLAG;
        if (eNotificationRequired())
        {
            eNotify(new ENotificationImpl(this, Notification.UNSET,
                                          2,
                                          oldDescription, DESCRIPTION_EDEFAULT, oldDescriptionESet));
        }
    }

    public boolean isSetDescription() {
        return (ALL_FLAGS & DESCRIPTION_ESETFLAG) != 0;
    }

    public String getRepositoryUrl() {
        return repositoryUrl;
    }

    public void setRepositoryUrl(String newRepositoryUrl) {
        String oldRepositoryUrl = repositoryUrl;
        repositoryUrl = newRepositoryUrl;
        boolean oldRepositoryUrlESet = (ALL_FLAGS & REPOSITORY_URL_ESETFLAG) != 0;
        ALL_FLAGS |= REPOSITORY_URL_ESETFLAG;
        if (eNotificationRequired())
        {
            eNotify(new ENotificationImpl(this, Notification.SET,
                                          3,
                                          oldRepositoryUrl, repositoryUrl, !oldRepositoryUrlESet));
        }
    }

    public void unsetRepositoryUrl() {
        String oldRepositoryUrl = repositoryUrl;
        boolean oldRepositoryUrlESet = (ALL_FLAGS & REPOSITORY_URL_ESETFLAG) != 0;
        repositoryUrl = REPOSITORY_URL_EDEFAULT;
        ALL_FLAGS &= ~REPOSITORY_URL_ESETFLAG;
        if (eNotificationRequired())
        {
            eNotify(new ENotificationImpl(this, Notification.UNSET,
                                          3,
                                          oldRepositoryUrl, REPOSITORY_URL_EDEFAULT, oldRepositoryUrlESet));
        }
    }

    public boolean isSetRepositoryUrl() {
        return (ALL_FLAGS & REPOSITORY_URL_ESETFLAG) != 0;
    }

    public String getProjectAreaName() {
        return projectAreaName;
    }

    public void setProjectAreaName(String newProjectAreaName) {
        String oldProjectAreaName = projectAreaName;
        projectAreaName = newProjectAreaName;
        boolean oldProjectAreaNameESet = (ALL_FLAGS & PROJECT_AREA_NAME_ESETFLAG) != 0;
        ALL_FLAGS |= PROJECT_AREA_NAME_ESETFLAG;
        if (eNotificationRequired())
        {
            eNotify(new ENotificationImpl(this, Notification.SET,
                                          4,
                                          oldProjectAreaName, projectAreaName, !oldProjectAreaNameESet));
        }
    }

    public void unsetProjectAreaName() {
        String oldProjectAreaName = projectAreaName;
        boolean oldProjectAreaNameESet = (ALL_FLAGS & PROJECT_AREA_NAME_ESETFLAG) != 0;
        projectAreaName = PROJECT_AREA_NAME_EDEFAULT;
        ALL_FLAGS &= ~PROJECT_AREA_NAME_ESETFLAG;
        if (eNotificationRequired())
        {
            eNotify(new ENotificationImpl(this, Notification.UNSET,
                                          4,
                                          oldProjectAreaName, PROJECT_AREA_NAME_EDEFAULT, oldProjectAreaNameESet));
        }
    }

    public boolean isSetProjectAreaName() {
        return (ALL_FLAGS & PROJECT_AREA_NAME_ESETFLAG) != 0;
    }

    public String getProjectAreaItemId() {
        return projectAreaItemId;
    }

    public void setProjectAreaItemId(String newProjectAreaItemId) {
        String oldProjectAreaItemId = projectAreaItemId;
        projectAreaItemId = newProjectAreaItemId;
        boolean oldProjectAreaItemIdESet = (ALL_FLAGS & PROJECT_AREA_ITEM_ID_ESETFLAG) != 0;
        ALL_FLAGS |= PROJECT_AREA_ITEM_ID_ESETFLAG;
        if (eNotificationRequired())
        {
            eNotify(new ENotificationImpl(this, Notification.SET,
                                          5,
                                          oldProjectAreaItemId, projectAreaItemId, !oldProjectAreaItemIdESet));
        }
    }

    public void unsetProjectAreaItemId() {
        String oldProjectAreaItemId = projectAreaItemId;
        boolean oldProjectAreaItemIdESet = (ALL_FLAGS & PROJECT_AREA_ITEM_ID_ESETFLAG) != 0;
        projectAreaItemId = PROJECT_AREA_ITEM_ID_EDEFAULT;
        ALL_FLAGS &= ~PROJECT_AREA_ITEM_ID_ESETFLAG;
        if (eNotificationRequired())
        {
            eNotify(new ENotificationImpl(this, Notification.UNSET,
                                          5,
                                          oldProjectAreaItemId, PROJECT_AREA_ITEM_ID_EDEFAULT, oldProjectAreaItemIdESet));
        }
    }

    public boolean isSetProjectAreaItemId() {
        return (ALL_FLAGS & PROJECT_AREA_ITEM_ID_ESETFLAG) != 0;
    }

    @Override
    public Object eGet(int featureID, boolean resolve, boolean coreType) {
        switch (featureID)
        {
            case 0:
                return getConnectionId();
            case 1:
                return getName();
            case 2:
                return getDescription();
            case 3:
                return getRepositoryUrl();
            case 4:
                return getProjectAreaName();
            case 5:
                return getProjectAreaItemId();
        }
        return super.eGet(featureID, resolve, coreType);
    }

    @Override
    public void eSet(int featureID, Object newValue) {
        switch (featureID)
        {
            case 0:
                setConnectionId((String)newValue);
                return;
            case 1:
                setName((String)newValue);
                return;
            case 2:
                setDescription((String)newValue);
                return;
            case 3:
                setRepositoryUrl((String)newValue);
                return;
            case 4:
                setProjectAreaName((String)newValue);
                return;
            case 5:
                setProjectAreaItemId((String)newValue);
                return;
        }
        super.eSet(featureID, newValue);
    }

    @Override
    public void eUnset(int featureID) {
        switch (featureID)
        {
            case 0:
                unsetConnectionId();
                return;
            case 1:
                unsetName();
                return;
            case 2:
                unsetDescription();
                return;
            case 3:
                unsetRepositoryUrl();
                return;
            case 4:
                unsetProjectAreaName();
                return;
            case 5:
                unsetProjectAreaItemId();
                return;
        }
        super.eUnset(featureID);
    }

    @Override
    public boolean eIsSet(int featureID) {
        switch (featureID)
        {
            case 0:
                return isSetConnectionId();
            case 1:
                return isSetName();
            case 2:
                return isSetDescription();
            case 3:
                return isSetRepositoryUrl();
            case 4:
                return isSetProjectAreaName();
            case 5:
                return isSetProjectAreaItemId();
        }
        return super.eIsSet(featureID);
    }

    @Override
    public String toString() {
        if (eIsProxy()) return super.toString();

        StringBuffer result = new StringBuffer(super.toString());
        result.append(" (connectionId: ");
        if ((ALL_FLAGS & CONNECTION_ID_ESETFLAG) != 0)
            result.append(connectionId);
        else
            result.append("<unset>");
        result.append(", name: ");
        if ((ALL_FLAGS & NAME_ESETFLAG) != 0)
            result.append(name);
        else
            result.append("<unset>");
        result.append(", description: ");
        if ((ALL_FLAGS & DESCRIPTION_ESETFLAG) != 0)
            result.append(description);
        else
            result.append("<unset>");
        result.append(", repositoryUrl: ");
        if ((ALL_FLAGS & REPOSITORY_URL_ESETFLAG) != 0)
            result.append(repositoryUrl);
        else
            result.append("<unset>");
        result.append(", projectAreaName: ");
        if ((ALL_FLAGS & PROJECT_AREA_NAME_ESETFLAG) != 0)
            result.append(projectAreaName);
        else
            result.append("<unset>");
        result.append(", projectAreaItemId: ");
        if ((ALL_FLAGS & PROJECT_AREA_ITEM_ID_ESETFLAG) != 0)
            result.append(projectAreaItemId);
        else
            result.append("<unset>");
        result.append(')');
        return result.toString();
    }

} //TeamConcertProjectAreaConnectionImpl
