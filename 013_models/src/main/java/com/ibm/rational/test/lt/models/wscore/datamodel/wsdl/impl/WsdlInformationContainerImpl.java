/*
 * Keeps the schema-related data of a WSDL as an EMF object with three numbered features: a
 * contained schema list (0), a version string (1) and an additional XSD catalog reference (2).
 * eGet, eSet, eUnset and eIsSet handle these reflectively by number. Beside them it holds a plain
 * cache of XSDSchema objects that sits outside the EMF features. addSchemas fills that cache, and
 * getXSDSchema returns it, loading schemas from a WSDL file whenever the cache is empty. The
 * catalog setter follows the same detach, attach, basicSet and dispatch order used for single
 * references.
 */
package com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.impl;

import com.ibm.rational.test.lt.models.wscore.datamodel.xsd.XSDCatalog;

import com.ibm.rational.test.lt.models.ws.LoggingUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.Wsdl;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlInformationContainer;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlPackage;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlSchema;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.util.WsdlLoaderUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.InternalEList;
import org.eclipse.xsd.XSDSchema;

/**
 * 
 * The WsdlInformationContainerImpl class describes the interface of a
 * WsdlInformationContainer object.
 *
 */
public class WsdlInformationContainerImpl extends EObjectImpl implements WsdlInformationContainer {

    protected EList wsdlSchema = null;

    /**
     * The clear call forces getWsdlSchema to build the list now, so the field is non-null from
     * construction on.
     */
    protected WsdlInformationContainerImpl() {
        super();
     	// initialize containments
    	getWsdlSchema().clear();
    }

    protected EClass eStaticClass() {
        return WsdlPackage.Literals.WSDL_INFORMATION_CONTAINER;
    }

    public EList getWsdlSchema() {
        if (wsdlSchema == null) {
            wsdlSchema = new EObjectContainmentEList(WsdlSchema.class, this, 0);
        }
        return wsdlSchema;
    }

    protected static final String VERSION_CONTAINER_EDEFAULT = null;

    protected String versionContainer = VERSION_CONTAINER_EDEFAULT;

    protected XSDCatalog additionalSchemaCatalog;

    public XSDCatalog getAdditionalSchemaCatalog() {
        return additionalSchemaCatalog;
    }

    /**
     * Swaps the field and queues a SET notification for feature 2 only; the catalog's link back is
     * left to setAdditionalSchemaCatalog or to eInverseRemove.
     */
    public NotificationChain basicSetAdditionalSchemaCatalog(XSDCatalog newCatalog, NotificationChain msgs) {
        XSDCatalog oldCatalog = additionalSchemaCatalog;
        additionalSchemaCatalog = newCatalog;
        if (eNotificationRequired()) {
            ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 2, oldCatalog, newCatalog);
            if (msgs == null) msgs = notification; else msgs.add(notification);
        }
        return msgs;
    }

    public void setAdditionalSchemaCatalog(XSDCatalog newCatalog) {
        if (newCatalog != additionalSchemaCatalog) {
            NotificationChain msgs = null;
            // EOPPOSITE_FEATURE_BASE - 2 names this object's feature 2 to the catalog. The old
            // catalog is released before the new one is told, and all notifications go out in one
            // dispatch.
            if (additionalSchemaCatalog != null)
                msgs = ((InternalEObject)additionalSchemaCatalog).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 2, null, msgs);
            if (newCatalog != null)
                msgs = ((InternalEObject)newCatalog).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - 2, null, msgs);
            msgs = basicSetAdditionalSchemaCatalog(newCatalog, msgs);
            if (msgs != null) msgs.dispatch();
        }
        else if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 2, newCatalog, newCatalog));
    }

    public String getVersionContainer() {
        return versionContainer;
    }

    public void setVersionContainer(String newVersionContainer) {
        String oldVersionContainer = versionContainer;
        versionContainer = newVersionContainer;
        if (eNotificationRequired()) eNotify(new ENotificationImpl(this, Notification.SET, 1, oldVersionContainer, versionContainer));
    }

    /**
     * Only removal is overridden; an inverse add from a catalog falls through to the superclass.
     */
    public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
        switch (featureID) {
            case 0:
                return ((InternalEList)getWsdlSchema()).basicRemove(otherEnd, msgs);
            case 2:
                return basicSetAdditionalSchemaCatalog(null, msgs);
        }
        return super.eInverseRemove(otherEnd, featureID, msgs);
    }

    public Object eGet(int featureID, boolean resolve, boolean coreType) {
        switch (featureID) {
            case 0:
                return getWsdlSchema();
            case 1:
                return getVersionContainer();
            case 2:
                return getAdditionalSchemaCatalog();
        }
        return super.eGet(featureID, resolve, coreType);
    }

    public void eSet(int featureID, Object newValue) {
        switch (featureID) {
            case 0:
                getWsdlSchema().clear();
                getWsdlSchema().addAll((Collection)newValue);
                return;
            case 1:
                setVersionContainer((String)newValue);
                return;
            case 2:
                setAdditionalSchemaCatalog((XSDCatalog)newValue);
                return;
        }
        super.eSet(featureID, newValue);
    }

    public void eUnset(int featureID) {
        switch (featureID) {
            case 0:
                getWsdlSchema().clear();
                return;
            case 1:
                setVersionContainer(VERSION_CONTAINER_EDEFAULT);
                return;
            case 2:
                setAdditionalSchemaCatalog((XSDCatalog)null);
                return;
        }
        super.eUnset(featureID);
    }

    public boolean eIsSet(int featureID) {
        switch (featureID) {
            case 0:
                return wsdlSchema != null && !wsdlSchema.isEmpty();
            case 1:
                return VERSION_CONTAINER_EDEFAULT == null ? versionContainer != null : !VERSION_CONTAINER_EDEFAULT.equals(versionContainer);
            case 2:
                return additionalSchemaCatalog != null;
        }
        return super.eIsSet(featureID);
    }

    public String toString() {
        if (eIsProxy()) return super.toString();

        StringBuffer result = new StringBuffer(super.toString());
        result.append(" (versionContainer: ");
        result.append(versionContainer);
        result.append(')');
        return result.toString();
    }

	/**
	 * @see com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlInformationContainer#getXSDSchema(java.lang.String)
	 */
	@Override
	public XSDSchema[] getXSDSchema(String wsdlFilePath) {
		
		// If the cache already holds schemas, from addSchemas or an earlier load, the path is
		// ignored. If loading fails or finds none, the next call tries again.
		if( xsdSchemas.size() == 0 ) {
			try {
				// Loads the file into a fresh Wsdl and takes the schemas from that object's own
				// container, asking it with a null path. Any exception, including a missing
				// container, is logged and leaves the cache as it was.
				Wsdl wsdl = WsdlLoaderUtil.createWsdl( wsdlFilePath, null ).wsdl;
				xsdSchemas.addAll( Arrays.asList( wsdl.getWsdlInformationContainer().getXSDSchema( null )));
			} catch (Exception e) {
				LoggingUtil.INSTANCE.error(this.getClass(), e);
			}
		}
		
		// The array is new on each call, but the schema objects in it are the cached ones; it is
		// empty when nothing has been loaded or added.
		return xsdSchemas.toArray( new XSDSchema[ xsdSchemas.size()] );
	}

	/**
	 * Not an EMF feature, so eGet, eSet, eIsSet and toString never see it, and changes to it send
	 * no notifications.
	 */
	private List<XSDSchema> xsdSchemas = new ArrayList<XSDSchema>();
	/**
	 * @see com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlInformationContainer#addSchemas(org.eclipse.xsd.XSDSchema[])
	 */
	@Override
	public void addSchemas(XSDSchema[] all) {
		
		// Appends non-null entries in order with no duplicate check, so adding the same schema
		// twice lists it twice; a null array throws NullPointerException. Once anything is added,
		// getXSDSchema stops loading from the file.
		for( int i = 0; i < all.length; i++) {
			if( all[i] != null )
				xsdSchemas.add(all[ i ]);
		}	
	}
	
} // WsdlInformationContainerImpl
