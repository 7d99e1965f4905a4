/*
 * Holds the settings of one stub server as an EMF object: a contained list of action elements (the
 * stub files), a reference to a remote host, HTTP and HTTPS ports kept as strings, and SSL
 * keystore options. Each setter saves the old value, assigns the new one and, when listeners
 * exist, sends a SET notification tagged with a feature ID from 7 to 13. The reflective eGet,
 * eSet, eUnset and eIsSet switches use those same IDs, with 6 for the element list, and pass every
 * other ID to the superclass. doCopy adds only stub files whose path is not already present.
 * getDependentFilesURI collects the URIs of the host, the keystore and each stub file, with no
 * duplicates.
 */
package com.ibm.rational.test.lt.ws.stubs.ui.impl;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.CBElementHost;
import com.ibm.rational.test.common.schedule.RemoteHost;
import com.ibm.rational.test.common.schedule.workload.impl.WorkloadSupporterImpl;
import com.ibm.rational.test.lt.ws.stubs.ui.SvcStubFile;
import com.ibm.rational.test.lt.ws.stubs.ui.SvcStubServer;
import com.ibm.rational.test.lt.ws.stubs.ui.UiPackage;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;

/**
 * Impl class of the SvcStubServer EClass
 * 
 */
public class SvcStubServerImpl extends WorkloadSupporterImpl implements SvcStubServer {
    /**
     * The cached value of the '{@link #getElements() <em>Elements</em>}' containment reference list.
     */
    protected EList<CBActionElement> elements;

    /**
     * The cached value of the '{@link #getLocation() <em>Location</em>}' reference.
     */
    protected RemoteHost location;

    /**
     * The default value of the '{@link #getHttpPort() <em>Http Port</em>}' attribute.
     */
    protected static final String HTTP_PORT_EDEFAULT = null;
    /**
     * The cached value of the '{@link #getHttpPort() <em>Http Port</em>}' attribute.
     */
    protected String httpPort = HTTP_PORT_EDEFAULT;

    /**
     * The default value of the '{@link #getHttpsPort() <em>Https Port</em>}' attribute.
     */
    protected static final String HTTPS_PORT_EDEFAULT = null;
    /**
     * The cached value of the '{@link #getHttpsPort() <em>Https Port</em>}' attribute.
     */
    protected String httpsPort = HTTPS_PORT_EDEFAULT;

    /**
     * The default value of the '{@link #isSslUseSOAKeystore() <em>Ssl Use SOA Keystore</em>}'
     * attribute.
     */
    protected static final boolean SSL_USE_SOA_KEYSTORE_EDEFAULT = true;
    /**
     * The cached value of the '{@link #isSslUseSOAKeystore() <em>Ssl Use SOA Keystore</em>}'
     * attribute.
     */
    protected boolean sslUseSOAKeystore = SSL_USE_SOA_KEYSTORE_EDEFAULT;

    /**
     * The default value of the '{@link #getSslKeystoreName() <em>Ssl Keystore Name</em>}' attribute.
     */
    protected static final String SSL_KEYSTORE_NAME_EDEFAULT = "";
    /**
     * The cached value of the '{@link #getSslKeystoreName() <em>Ssl Keystore Name</em>}' attribute.
     */
    protected String sslKeystoreName = SSL_KEYSTORE_NAME_EDEFAULT;

    /**
     * The default value of the '{@link #getSslKeystorePassword() <em>Ssl Keystore Password</em>}'
     * attribute.
     */
    protected static final String SSL_KEYSTORE_PASSWORD_EDEFAULT = "";
    /**
     * The cached value of the '{@link #getSslKeystorePassword() <em>Ssl Keystore Password</em>}'
     * attribute.
     */
    protected String sslKeystorePassword = SSL_KEYSTORE_PASSWORD_EDEFAULT;

    /**
     * The default value of the '{@link #isSslUseDoubleAuthentication() <em>Ssl Use Double
     * Authentication</em>}' attribute.
     */
    protected static final boolean SSL_USE_DOUBLE_AUTHENTICATION_EDEFAULT = false;
    /**
     * The cached value of the '{@link #isSslUseDoubleAuthentication() <em>Ssl Use Double
     * Authentication</em>}' attribute.
     */
    protected boolean sslUseDoubleAuthentication = SSL_USE_DOUBLE_AUTHENTICATION_EDEFAULT;

    /**
     * Fields start at their EDEFAULT values; the element list and location stay null until they
     * are used or set.
     */
    protected SvcStubServerImpl() {
        super();
    }

    protected EClass eStaticClass() {
        return UiPackage.Literals.SVC_STUB_SERVER;
    }

    @Override
    public EList<CBActionElement> getElements() {
        // The list is created on first access with feature ID 6, so elements added to it are
        // contained by this server, and eGet, eSet and eUnset all reach it through this getter.
        if(elements == null) {
            elements = new EObjectContainmentEList(CBActionElement.class, this,
                    6);
        }
        return elements;
    }

    @Override
    public RemoteHost getLocation() {
        // A stored proxy host is resolved on the first read and the resolved object replaces it in
        // the field, so later reads skip resolution.
        if(location != null && location.eIsProxy()) {
            InternalEObject oldLocation = (InternalEObject)location;
            location = (RemoteHost)eResolveProxy(oldLocation);
            if(location != oldLocation) {
                // A RESOLVE notification is sent only when resolution gave a different object and
                // someone is listening.
                if(eNotificationRequired())
                    eNotify(new ENotificationImpl(this, Notification.RESOLVE,
                            7, oldLocation, location));
            }
        }
        return location;
    }

    /**
     * Returns the stored reference without resolving it; eGet uses this when resolve is false.
     */
    public RemoteHost basicGetLocation() {
        return location;
    }

    @Override
    public void setLocation(RemoteHost newLocation) {
        // The old value is captured before the assignment so the notification carries both values;
        // the same pattern repeats in every setter below.
        RemoteHost oldLocation = location;
        location = newLocation;
        if(eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET,
                    7, oldLocation, location));
    }

    @Override
    public String getHttpPort() {
        return httpPort;
    }

    @Override
    public void setHttpPort(String newHttpPort) {
        String oldHttpPort = httpPort;
        httpPort = newHttpPort;
        if(eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET,
                    8, oldHttpPort, httpPort));
    }

    @Override
    public String getHttpsPort() {
        return httpsPort;
    }

    @Override
    public void setHttpsPort(String newHttpsPort) {
        String oldHttpsPort = httpsPort;
        httpsPort = newHttpsPort;
        if(eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET,
                    9, oldHttpsPort, httpsPort));
    }

    @Override
    public boolean isSslUseSOAKeystore() {
        return sslUseSOAKeystore;
    }

    @Override
    public void setSslUseSOAKeystore(boolean newSslUseSOAKeystore) {
        boolean oldSslUseSOAKeystore = sslUseSOAKeystore;
        sslUseSOAKeystore = newSslUseSOAKeystore;
        if(eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET,
                    10, oldSslUseSOAKeystore,
                    sslUseSOAKeystore));
    }

    @Override
    public String getSslKeystoreName() {
        return sslKeystoreName;
    }

    /*
     * (non-Javadoc)
     * @see com.ibm.rational.test.lt.ws.stubs.ui.SvcStubServer#getSslKeystoreFileName()
     */
    @Override
    public String getSslKeystoreFileName() {
        // Keeps only the last path segment of the keystore name; for example
        // "/Proj/keys/server.jks" gives "server.jks".
        Path p = new Path(getSslKeystoreName());
        return p.lastSegment();
    }

    @Override
    public void setSslKeystoreName(String newSslKeystoreName) {
        String oldSslKeystoreName = sslKeystoreName;
        sslKeystoreName = newSslKeystoreName;
        if(eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET,
                    11, oldSslKeystoreName, sslKeystoreName));
    }

    @Override
    public String getSslKeystorePassword() {
        return sslKeystorePassword;
    }

    @Override
    public void setSslKeystorePassword(String newSslKeystorePassword) {
        String oldSslKeystorePassword = sslKeystorePassword;
        sslKeystorePassword = newSslKeystorePassword;
        if(eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET,
                    12, oldSslKeystorePassword,
                    sslKeystorePassword));
    }

    @Override
    public boolean isSslUseDoubleAuthentication() {
        return sslUseDoubleAuthentication;
    }

    @Override
    public void setSslUseDoubleAuthentication(boolean newSslUseDoubleAuthentication) {
        boolean oldSslUseDoubleAuthentication = sslUseDoubleAuthentication;
        sslUseDoubleAuthentication = newSslUseDoubleAuthentication;
        if(eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET,
                    13,
                    oldSslUseDoubleAuthentication, sslUseDoubleAuthentication));
    }

    @Override
    public Object eGet(int featureID, boolean resolve, boolean coreType) {
        // Each case answers the feature ID that the matching setter sends in its notifications.
        switch(featureID) {
        case 6:
            return getElements();
        case 7:
            if(resolve)
                return getLocation();
            return basicGetLocation();
        case 8:
            return getHttpPort();
        case 9:
            return getHttpsPort();
        case 10:
            // The primitive is boxed because eGet must return an Object.
            return isSslUseSOAKeystore() ? Boolean.TRUE : Boolean.FALSE;
        case 11:
            return getSslKeystoreName();
        case 12:
            return getSslKeystorePassword();
        case 13:
            return isSslUseDoubleAuthentication() ? Boolean.TRUE : Boolean.FALSE;
        }
        return super.eGet(featureID, resolve, coreType);
    }

    @Override
    public void eSet(int featureID, Object newValue) {
        switch(featureID) {
        case 6:
            // The list is replaced as a whole, and newValue must be a Collection of
            // CBActionElement or the cast fails.
            getElements().clear();
            getElements().addAll((Collection<? extends CBActionElement>)newValue);
            return;
        case 7:
            setLocation((RemoteHost)newValue);
            return;
        case 8:
            setHttpPort((String)newValue);
            return;
        case 9:
            setHttpsPort((String)newValue);
            return;
        case 10:
            // newValue must be a Boolean; a null value would fail when it is unboxed.
            setSslUseSOAKeystore(((Boolean)newValue).booleanValue());
            return;
        case 11:
            setSslKeystoreName((String)newValue);
            return;
        case 12:
            setSslKeystorePassword((String)newValue);
            return;
        case 13:
            setSslUseDoubleAuthentication(((Boolean)newValue).booleanValue());
            return;
        }
        super.eSet(featureID, newValue);
    }

    @Override
    public void eUnset(int featureID) {
        // Each case restores the value that eIsSet treats as unset, so after eUnset(id),
        // eIsSet(id) returns false.
        switch(featureID) {
        case 6:
            getElements().clear();
            return;
        case 7:
            setLocation((RemoteHost)null);
            return;
        case 8:
            setHttpPort(HTTP_PORT_EDEFAULT);
            return;
        case 9:
            setHttpsPort(HTTPS_PORT_EDEFAULT);
            return;
        case 10:
            setSslUseSOAKeystore(SSL_USE_SOA_KEYSTORE_EDEFAULT);
            return;
        case 11:
            setSslKeystoreName(SSL_KEYSTORE_NAME_EDEFAULT);
            return;
        case 12:
            setSslKeystorePassword(SSL_KEYSTORE_PASSWORD_EDEFAULT);
            return;
        case 13:
            setSslUseDoubleAuthentication(SSL_USE_DOUBLE_AUTHENTICATION_EDEFAULT);
            return;
        }
        super.eUnset(featureID);
    }

    @Override
    public boolean eIsSet(int featureID) {
        switch(featureID) {
        case 6:
            // A list that was never created and an empty list both count as unset.
            return elements != null && !elements.isEmpty();
        case 7:
            return location != null;
        case 8:
            // Because the default is null, any non-null port counts as set, including an empty
            // string.
            return HTTP_PORT_EDEFAULT == null ? httpPort != null : !HTTP_PORT_EDEFAULT
                    .equals(httpPort);
        case 9:
            return HTTPS_PORT_EDEFAULT == null ? httpsPort != null : !HTTPS_PORT_EDEFAULT
                    .equals(httpsPort);
        case 10:
            // The SOA keystore flag counts as set only when it is false, since its default is
            // true.
            return sslUseSOAKeystore != SSL_USE_SOA_KEYSTORE_EDEFAULT;
        case 11:
            return SSL_KEYSTORE_NAME_EDEFAULT == null ? sslKeystoreName != null
                    : !SSL_KEYSTORE_NAME_EDEFAULT.equals(sslKeystoreName);
        case 12:
            return SSL_KEYSTORE_PASSWORD_EDEFAULT == null ? sslKeystorePassword != null
                    : !SSL_KEYSTORE_PASSWORD_EDEFAULT.equals(sslKeystorePassword);
        case 13:
            return sslUseDoubleAuthentication != SSL_USE_DOUBLE_AUTHENTICATION_EDEFAULT;
        }
        return super.eIsSet(featureID);
    }

    @Override
    public int eBaseStructuralFeatureID(int derivedFeatureID, Class<?> baseClass) {
        // EObject declares no structural features, so no ID of this class maps to it.
        if(baseClass == EObject.class) {
            switch(derivedFeatureID) {
            default:
                return -1;
            }
        }
        // Feature 6, the element list, is this class's copy of feature 0 of CBElementHost, so code
        // that works through that interface reaches this list.
        if(baseClass == CBElementHost.class) {
            switch(derivedFeatureID) {
            case 6:
                return 0;
            default:
                return -1;
            }
        }
        return super.eBaseStructuralFeatureID(derivedFeatureID, baseClass);
    }

    @Override
    public int eDerivedStructuralFeatureID(int baseFeatureID, Class<?> baseClass) {
        if(baseClass == EObject.class) {
            switch(baseFeatureID) {
            default:
                return -1;
            }
        }
        // This is the reverse of the mapping in eBaseStructuralFeatureID: CBElementHost feature 0
        // maps back to 6.
        if(baseClass == CBElementHost.class) {
            switch(baseFeatureID) {
            case 0:
                return 6;
            default:
                return -1;
            }
        }
        return super.eDerivedStructuralFeatureID(baseFeatureID, baseClass);
    }

    @Override
    public String toString() {
        // A proxy shows only the superclass text, without its attribute values.
        if(eIsProxy())
            return super.toString();

        StringBuffer result = new StringBuffer(super.toString());
        result.append(" (httpPort: "); //$NON-NLS-1$
        result.append(httpPort);
        result.append(", httpsPort: "); //$NON-NLS-1$
        result.append(httpsPort);
        result.append(", sslUseSOAKeystore: "); //$NON-NLS-1$
        result.append(sslUseSOAKeystore);
        result.append(", sslKeystoreName: "); //$NON-NLS-1$
        result.append(sslKeystoreName);
        result.append(", sslKeystorePassword: "); //$NON-NLS-1$
        result.append(sslKeystorePassword);
        result.append(", sslUseDoubleAuthentication: "); //$NON-NLS-1$
        result.append(sslUseDoubleAuthentication);
        result.append(')');
        return result.toString();
    }

    @Override
    public List doCopy(List selection, int index, CBActionElement oldParent) {
        // Items that are not stub files are dropped from the selection before the superclass
        // copies it.
        List toCopy = new ArrayList();

        Iterator iter = selection.iterator();
        while(iter.hasNext()) {
            Object o = iter.next();
            // For example, if the selection holds files with paths /p/a.stub and /p/b.stub and
            // this server already holds /p/a.stub, only /p/b.stub is passed on.
            if(o instanceof SvcStubFile && !contains((SvcStubFile)o)) toCopy.add(o);
        }

        return super.doCopy(toCopy, index, oldParent);
    }

    /**
     * Stub files are matched by workspace path, not by object identity, so two different elements
     * for the same file count as equal.
     */
    private boolean contains(SvcStubFile file) {
        for(CBActionElement elt : getElements()) {
            if(elt instanceof SvcStubFile) {
            	// A file whose path is null never matches, so doCopy always adds it.
            	if (file.getStubPath() == null)continue;
            	if (file.getStubPath().equals(((SvcStubFile)elt).getStubPath())){
            		return true;
            	}            	            
            }
        }
        return false;
    }
    
    public void deleteDependency(IPath path) {
    }

    public void updateDependency(IPath oldPath, IPath newPath) {
    }

    public List<URI> getDependentFilesURI() {
        List<URI> lst = new ArrayList<URI>();
        // The host contributes the URI built from its machine URI string; a failure while building
        // it leaves that entry out.
        if(getLocation() != null) {
            try {
                URI uri = URI.createURI(getLocation().getMachineURI());
                if(uri != null) {
                    if(!lst.contains(uri)) lst.add(uri);
                }
            } catch(Exception e) {
            }
        }

        // The keystore name is treated as a platform resource path and is not encoded; a null or
        // empty name adds nothing.
        if((sslKeystoreName != null) && !sslKeystoreName.equals(new String())) {
            try {
                URI uri = URI.createPlatformResourceURI(sslKeystoreName, false);
                if(uri != null) {
                    if(!lst.contains(uri)) lst.add(uri);
                }
            } catch(Exception e) {
            }
        }

        // Only SvcStubFileImpl elements whose proxy URI is not null are added, and a URI already
        // in the list is not added again, so two stubs for the same file give one entry.
        for(CBActionElement elt : getElements()) {
            if(elt instanceof SvcStubFileImpl) {
                SvcStubFileImpl ssf = (SvcStubFileImpl)elt;
                URI uri = ssf.getStubURI();
                if(uri != null) {
                    if(!lst.contains(uri)) lst.add(uri);
                }
            }
        }

        return lst;
    }
}
