package com.ibm.rational.test.lt.models.behavior.http.impl;

import com.ibm.rational.test.lt.models.behavior.data.DataSourceHost;
import com.ibm.rational.test.lt.models.behavior.data.SubstituterHost;
import com.ibm.rational.test.lt.models.behavior.data.util.DataUtil;
import com.ibm.rational.test.lt.models.behavior.http.BasicAuthentication;
import com.ibm.rational.test.lt.models.behavior.http.HttpPackage;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.models.behavior.resources.TestResourceUtil;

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
 * 
 * An object that represents HTTP basic authentication in a testcase.
 * HTTP basicAuthentication is used to authenticate server connections using an HTTP header. The <bock>basicAuthentication</bock> block is tied to the server host of the HTTPRequest block it is inserted under.
 * <!-- end-user-doc -->
 *
 * @generated
 */
public class BasicAuthenticationImpl extends HTTPBlockImpl implements BasicAuthentication
{
	static Class class$(String className) {
    	try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
    }/**
     * The cached value of the '{@link #getSubstituters() <em>Substituters</em>}' containment reference list.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getSubstituters()
     * @generated
     * @ordering
     */
    protected EList substituters = null;


    /**
     * The cached value of the '{@link #getDataSources() <em>Data Sources</em>}' containment reference list.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getDataSources()
     * @generated
     * @ordering
     */
    protected EList dataSources = null;


    /**
     * The default value of the '{@link #getRealm() <em>Realm</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getRealm()
     * @generated
     * @ordering
     */
    protected static final String REALM_EDEFAULT = null;


    /**
     * The cached value of the '{@link #getRealm() <em>Realm</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getRealm()
     * @generated
     * @ordering
     */
    protected String realm = REALM_EDEFAULT;


    /**
     * The default value of the '{@link #getUserId() <em>User Id</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getUserId()
     * @generated
     * @ordering
     */
    protected static final String USER_ID_EDEFAULT = null;


    /**
     * The cached value of the '{@link #getUserId() <em>User Id</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getUserId()
     * @generated
     * @ordering
     */
    protected String userId = USER_ID_EDEFAULT;


    /**
     * The default value of the '{@link #getPassword() <em>Password</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getPassword()
     * @generated
     * @ordering
     */
    protected static final String PASSWORD_EDEFAULT = null;


    /**
     * The cached value of the '{@link #getPassword() <em>Password</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getPassword()
     * @generated
     * @ordering
     */
    protected String password = PASSWORD_EDEFAULT;



    /**
     * Constructs an HTTP basic authentication block.
     * <!-- begin-user-doc -->
     * Constructs an HTTP basic authentication block.
     * <!-- end-user-doc -->
     */
    protected BasicAuthenticationImpl()
    {
        super();
        setName(TestResourceUtil.getString("BasicAuthentication" /*$NON-NLS-1$*/));
    }

    /**
     * Returns the literal value of EClass for this object.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @return the literal value of EClass for this object.
     * @generated
     */
    protected EClass eStaticClass()
    {
        return HttpPackage.eINSTANCE.getBasicAuthentication();
    }

    /**
     * Returns all substituters defined in this basic authentication.
     * <!-- begin-user-doc -->
     * Returns all substituters defined in this basic authentication.
     * <!-- end-user-doc -->
     */
    public EList getSubstituters()
    {
        if (substituters == null)
        {
            substituters = new EObjectContainmentEList(class$("com.ibm.rational.test.lt.models.behavior.data.Substituter"), this, 0); //$NON-NLS-1$
        }
        return substituters;
    }

    /**
     * Returns all data sources defined in this basic authentication.
     * <!-- begin-user-doc -->
     * Returns all data sources defined in this basic authentication.
     * <!-- end-user-doc -->
     */
    public EList getDataSources()
    {
        if (dataSources == null)
        {
            dataSources = new EObjectContainmentEList(class$("com.ibm.rational.test.lt.models.behavior.data.DataSource"), this, 1); //$NON-NLS-1$
        }
        return dataSources;
    }

    /**
     * Returns the authentication realm.
     * <!-- begin-user-doc -->
     * Returns the authentication realm.
     * <!-- end-user-doc -->
     */
    public String getRealm()
    {
        return realm;
    }

    /**
     * Sets the authentication realm.
     * Parameters: 
     * realm - The realm for this HTTP authentication.
     * <!-- begin-user-doc -->
     * Sets the authentication realm.
     * Parameters: 
     * realm - The realm for this HTTP authentication.
     * <!-- end-user-doc -->
     */
    public void setRealm(String realm)
    {
        String oldRealm = this.realm;
        this.realm = realm;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 2, oldRealm, this.realm));
    }

    /**
     * Returns the HTTP basic authentication user identifier.
     * <!-- begin-user-doc -->
     * Returns the HTTP basic authentication user identifier.
     * <!-- end-user-doc -->
     */
    public String getUserId()
    {
        return userId;
    }

    /**
     * Sets the HTTP basic authentication user identifier.
     * Parameters: 
     * userId - The user identifier for this HTTP basic authentication.
     * <!-- begin-user-doc -->
     * Sets the HTTP basic authentication user identifier.
     * Parameters: 
     * userId - The user identifier for this HTTP basic authentication.
     * <!-- end-user-doc -->
     */
    public void setUserId(String userId)
    {
        String oldUserId = this.userId;
        this.userId = userId;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 3, oldUserId, this.userId));
    }

    /**
     * Returns the HTTP basic authentication password.
     * <!-- begin-user-doc -->
     * Returns the HTTP basic authentication password.
     * <!-- end-user-doc -->
     */
    public String getPassword()
    {
        return password;
    }

    /**
     * Sets the HTTP basic authentication password.
     * Parameters: 
     * password - The password for this HTTP basic authentication.
     * <!-- begin-user-doc -->
     * Sets the HTTP basic authentication password.
     * Parameters: 
     * password - The password for this HTTP basic authentication.
     * <!-- end-user-doc -->
     */
    public void setPassword(String password)
    {
        String oldPassword = this.password;
        this.password = password;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 4, oldPassword, this.password));
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     */
    public String getAttributeValue(String name)
    {
        if(name.equals("bauth_passwd")){ //$NON-NLS-1$
    		return getPassword();
    	}
    	if(name.equals("bauth_user_id")){ //$NON-NLS-1$
    		return getUserId();
    	}
        return null;
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     */
    public String getCharset(String name)
    {
        // TODO: implement this method
        // Ensure that you remove @generated or mark it @generated NOT
        throw new UnsupportedOperationException();
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     */
    public void substitutersToDisplay()
    {
        // TODO: implement this method
        // Ensure that you remove @generated or mark it @generated NOT
        throw new UnsupportedOperationException();
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     */
    public void dataSourcesToDisplay()
    {
        // TODO: implement this method
        // Ensure that you remove @generated or mark it @generated NOT
        throw new UnsupportedOperationException();
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, Class baseClass, NotificationChain msgs)
    {
        if (featureID >= 0)
        {
            switch (eDerivedStructuralFeatureID(featureID, baseClass))
            {
                case 0:
                    return ((InternalEList)getSubstituters()).basicRemove(otherEnd, msgs);
                case 1:
                    return ((InternalEList)getDataSources()).basicRemove(otherEnd, msgs);
                default:
                    return eDynamicInverseRemove(otherEnd, featureID, baseClass, msgs);
            }
        }
        else
        {
            return eBasicSetContainer(null, featureID, msgs);
        }
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    public Object eGet(EStructuralFeature eFeature, boolean resolve)
    {
        switch (eDerivedStructuralFeatureID(eFeature))
        {
            case 0:
                return getSubstituters();
            case 1:
                return getDataSources();
            case 2:
                return getRealm();
            case 3:
                return getUserId();
            case 4:
                return getPassword();
        }
        return eDynamicGet(eFeature, resolve);
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    public void eSet(EStructuralFeature eFeature, Object newValue)
    {
        switch (eDerivedStructuralFeatureID(eFeature))
        {
            case 0:
                getSubstituters().clear();
                getSubstituters().addAll((Collection)newValue);
                return;
            case 1:
                getDataSources().clear();
                getDataSources().addAll((Collection)newValue);
                return;
            case 2:
                setRealm((String)newValue);
                return;
            case 3:
                setUserId((String)newValue);
                return;
            case 4:
                setPassword((String)newValue);
                return;
        }
        eDynamicSet(eFeature, newValue);
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    public void eUnset(EStructuralFeature eFeature)
    {
        switch (eDerivedStructuralFeatureID(eFeature))
        {
            case 0:
                getSubstituters().clear();
                return;
            case 1:
                getDataSources().clear();
                return;
            case 2:
                setRealm(REALM_EDEFAULT);
                return;
            case 3:
                setUserId(USER_ID_EDEFAULT);
                return;
            case 4:
                setPassword(PASSWORD_EDEFAULT);
                return;
        }
        eDynamicUnset(eFeature);
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    public boolean eIsSet(EStructuralFeature eFeature)
    {
        switch (eDerivedStructuralFeatureID(eFeature))
        {
            case 0:
                return substituters != null && !substituters.isEmpty();
            case 1:
                return dataSources != null && !dataSources.isEmpty();
            case 2:
                return REALM_EDEFAULT == null ? realm != null : !REALM_EDEFAULT.equals(realm);
            case 3:
                return USER_ID_EDEFAULT == null ? userId != null : !USER_ID_EDEFAULT.equals(userId);
            case 4:
                return PASSWORD_EDEFAULT == null ? password != null : !PASSWORD_EDEFAULT.equals(password);
        }
        return eDynamicIsSet(eFeature);
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    public int eBaseStructuralFeatureID(int derivedFeatureID, Class baseClass)
    {
        if (baseClass == class$("com.ibm.rational.test.lt.models.behavior.data.DataCorrelation")) //$NON-NLS-1$
        {
            switch (derivedFeatureID)
            {
                default:
                    return -1;
            }
        }
        if (baseClass == class$("com.ibm.rational.test.lt.models.behavior.data.SubstituterHost")) //$NON-NLS-1$
        {
            switch (derivedFeatureID)
            {
                case 0:
                    return 0;
                default:
                    return -1;
            }
        }
        if (baseClass == class$("com.ibm.rational.test.lt.models.behavior.data.DataSourceHost")) //$NON-NLS-1$
        {
            switch (derivedFeatureID)
            {
                case 1:
                    return 0;
                default:
                    return -1;
            }
        }
        return super.eBaseStructuralFeatureID(derivedFeatureID, baseClass);
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    public int eDerivedStructuralFeatureID(int baseFeatureID, Class baseClass)
    {
        if (baseClass == class$("com.ibm.rational.test.lt.models.behavior.data.DataCorrelation")) //$NON-NLS-1$
        {
            switch (baseFeatureID)
            {
                default:
                    return -1;
            }
        }
        if (baseClass == class$("com.ibm.rational.test.lt.models.behavior.data.SubstituterHost")) //$NON-NLS-1$
        {
            switch (baseFeatureID)
            {
                case 0:
                    return 0;
                default:
                    return -1;
            }
        }
        if (baseClass == class$("com.ibm.rational.test.lt.models.behavior.data.DataSourceHost")) //$NON-NLS-1$
        {
            switch (baseFeatureID)
            {
                case 0:
                    return 1;
                default:
                    return -1;
            }
        }
        return super.eDerivedStructuralFeatureID(baseFeatureID, baseClass);
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    public String toString()
    {
        if (eIsProxy()) return super.toString();

        StringBuffer result = new StringBuffer(super.toString());
        result.append(" (realm: "); //$NON-NLS-1$
        result.append(realm);
        result.append(", userId: "); //$NON-NLS-1$
        result.append(userId);
        result.append(", password: "); //$NON-NLS-1$
        result.append(password);
        result.append(')');
        return result.toString();
    }

	public void setOptionalPassword(String p)
	{
		setPassword(p);
	}

	public void processRemoval(LTTest test) {
		DataUtil.processRemoval(test, (DataSourceHost) this);
		DataUtil.processRemoval(test, (SubstituterHost) this);	
	}

} //BasicAuthenticationImpl
