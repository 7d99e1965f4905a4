package com.ibm.rational.test.lt.models.behavior.http.impl;

import com.ibm.rational.test.lt.models.behavior.data.DataSourceHost;
import com.ibm.rational.test.lt.models.behavior.data.SubstituterHost;
import com.ibm.rational.test.lt.models.behavior.data.util.DataUtil;
import com.ibm.rational.test.lt.models.behavior.http.ConnectionAuthentication;
import com.ibm.rational.test.lt.models.behavior.http.HttpPackage;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;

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
 * An object that represents HTTP connection authentication in a testcase.
 * NTLM and Kerberos is used to authenticate server connections using an HTTP header. The <bock>connectionAuthentication</bock> block is tied to the server host of the HTTPRequest block it is inserted under.
 * <!-- end-user-doc -->
 *
 * @generated
 */
public class ConnectionAuthenticationImpl extends HTTPBlockImpl implements ConnectionAuthentication
{
	static Class class$(String className) {
    	try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
    }
    /**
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
     * The default value of the '{@link #getKeys() <em>Keys</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getKeys()
     * @generated
     * @ordering
     */
    protected static final String KEYS_EDEFAULT = null;


    /**
     * The cached value of the '{@link #getKeys() <em>Keys</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getKeys()
     * @generated
     * @ordering
     */
    protected String keys = KEYS_EDEFAULT;



    /**
     * Constructs an HTTP connection authentication block.
     * <!-- begin-user-doc -->
     * Constructs an HTTP connection authentication block.
     * <!-- end-user-doc -->
     */
    protected ConnectionAuthenticationImpl()
    {
        super();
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
        return HttpPackage.eINSTANCE.getConnectionAuthentication();
    }

    /**
     * Returns all substituters defined in this connection authentication.
     * <!-- begin-user-doc -->
     * Returns all substituters defined in this connection authentication.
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
     * Returns all data sources defined in this connection authentication.
     * <!-- begin-user-doc -->
     * Returns all data sources defined in this connection authentication.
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
     * Returns the authentication keys.
     * <!-- begin-user-doc -->
     * Returns the authentication keys.
     * <!-- end-user-doc -->
     */
    public String getKeys()
    {
        return keys;
    }

    /**
     * Sets the authentication keys.
     * Parameters: 
     * keys - The keys string for this connection authentication.
     * <!-- begin-user-doc -->
     * Sets the authentication keys.
     * Parameters: 
     * keys - The keys string for this connection authentication.
     * <!-- end-user-doc -->
     */
    public void setKeys(String keys)
    {
        String oldKeys = this.keys;
        this.keys = keys;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 2, oldKeys, this.keys));
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     */
    public String getAttributeValue(String name)
    {
        // TODO: implement this method
        // Ensure that you remove @generated or mark it @generated NOT
        throw new UnsupportedOperationException();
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
                return getKeys();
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
                setKeys((String)newValue);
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
                setKeys(KEYS_EDEFAULT);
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
                return KEYS_EDEFAULT == null ? keys != null : !KEYS_EDEFAULT.equals(keys);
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
        result.append(" (keys: "); //$NON-NLS-1$
        result.append(keys);
        result.append(')');
        return result.toString();
    }

	public void processRemoval(LTTest test) {
		DataUtil.processRemoval(test, (DataSourceHost) this);
		DataUtil.processRemoval(test, (SubstituterHost) this);		
	}

} //ConnectionAuthenticationImpl
