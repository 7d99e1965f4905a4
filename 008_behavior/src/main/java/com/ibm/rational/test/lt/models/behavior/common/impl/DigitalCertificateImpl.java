/*
 * Models a digital certificate as a block in a test model, holding its version, certificate type,
 * pass phrase and substituters as EMF features numbered 5 to 10. The certificate file is held two
 * ways: a contained proxy that carries an href, and a non-containment reference to an
 * AttachedFile. getAttachedFile resolves that reference lazily by matching the href against the
 * ids of the enclosing test's attached files. setAttachedFile keeps the two in step by moving the
 * file into the test's resource list and writing its id into the proxy. The reflective eGet, eSet,
 * eUnset and eIsSet switch on the same feature numbers, and the two structural-ID mappers
 * translate feature 5 to and from its SubstituterHost numbering.
 */
package com.ibm.rational.test.lt.models.behavior.common.impl;

import com.ibm.rational.test.common.models.behavior.cbdata.CBAttribute;
import com.ibm.rational.test.common.models.behavior.cbdata.CBElementModifier;
import com.ibm.rational.test.common.models.behavior.cbdata.DataCorrelation;
import com.ibm.rational.test.common.models.behavior.cbdata.Substituter;
import com.ibm.rational.test.common.models.behavior.cbdata.SubstituterHost;
import com.ibm.rational.test.common.models.behavior.util.BehaviorUtil;
import com.ibm.rational.test.lt.models.behavior.common.CommonPackage;
import com.ibm.rational.test.lt.models.behavior.common.DigitalCertificate;
import com.ibm.rational.test.lt.models.behavior.common.DigitalCertificateType;
import com.ibm.rational.test.lt.models.behavior.lttest.AttachedFile;
import com.ibm.rational.test.lt.models.behavior.lttest.AttachedFileProxy;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.models.behavior.lttest.LttestFactory;

import java.nio.charset.Charset;
import java.util.Collection;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * An implementation of the model object '<em><b>Digital Certificate</b></em>'.
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.common.impl.DigitalCertificateImpl#getSubstituters <em>Substituters</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.common.impl.DigitalCertificateImpl#getVersion <em>Version</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.common.impl.DigitalCertificateImpl#getCertificateType <em>Certificate Type</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.common.impl.DigitalCertificateImpl#getAttachedFileProxy <em>Attached File Proxy</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.common.impl.DigitalCertificateImpl#getAttachedFile <em>Attached File</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.common.impl.DigitalCertificateImpl#getPassPhrase <em>Pass Phrase</em>}</li>
 * </ul>
 */
public class DigitalCertificateImpl extends LTBlockImpl implements DigitalCertificate {
   /**
    * Reports true for every instance, whatever the certificate's state.
    */
   public boolean isErrorGenerator() { return true; }
    /**
     * The cached value of the '{@link #getSubstituters() <em>Substituters</em>}' containment reference list.
     * @see #getSubstituters()
     */
    protected EList<Substituter> substituters;

	/**
     * The default value of the '{@link #getVersion() <em>Version</em>}' attribute.
     * @see #getVersion()
     */
	protected static final String VERSION_EDEFAULT = "0.0";

	/**
     * The cached value of the '{@link #getVersion() <em>Version</em>}' attribute.
     * @see #getVersion()
     */
	protected String version = VERSION_EDEFAULT;

	/**
     * The default value of the '{@link #getCertificateType() <em>Certificate Type</em>}' attribute.
     * @see #getCertificateType()
     */
	protected static final DigitalCertificateType CERTIFICATE_TYPE_EDEFAULT = DigitalCertificateType.CLIENT_SIDE_CERTIFICATE;

	/**
     * The cached value of the '{@link #getCertificateType() <em>Certificate Type</em>}' attribute.
     * @see #getCertificateType()
     */
	protected DigitalCertificateType certificateType = CERTIFICATE_TYPE_EDEFAULT;

	/**
     * The cached value of the '{@link #getAttachedFileProxy() <em>Attached File Proxy</em>}' containment reference.
     * @see #getAttachedFileProxy()
     */
	protected AttachedFileProxy attachedFileProxy;

	/**
     * The cached value of the '{@link #getAttachedFile() <em>Attached File</em>}' reference.
     * @see #getAttachedFile()
     */
	protected AttachedFile attachedFile;

	/**
     * The default value of the '{@link #getPassPhrase() <em>Pass Phrase</em>}' attribute.
     * @see #getPassPhrase()
     */
	protected static final String PASS_PHRASE_EDEFAULT = "default";

	/**
     * The cached value of the '{@link #getPassPhrase() <em>Pass Phrase</em>}' attribute.
     * @see #getPassPhrase()
     */
	protected String passPhrase = PASS_PHRASE_EDEFAULT;

    protected DigitalCertificateImpl() { super(); }

    @Override
    protected EClass eStaticClass() { return CommonPackage.Literals.DIGITAL_CERTIFICATE; }

    /**
     * Creates the list on first access, so callers never see null from this getter. The list is a
     * containment list owned by this object under feature 5, so adding a substituter makes this
     * certificate its container.
     */
    public EList<Substituter> getSubstituters() {
        if (substituters == null) {
            substituters = new EObjectContainmentEList<Substituter>(Substituter.class, this, 5);
        }
        return substituters;
    }

	public String getVersion() { return version; }

	/**
	 * Accepts any string, including null, and notifies listeners of feature 6 with the old and new
	 * values. No change check is made, so setting the same value still fires a notification.
	 */
	public void setVersion(String newVersion) {
    	String oldVersion = version;
    	version = newVersion;
    	if (eNotificationRequired())
    		eNotify(new ENotificationImpl(this, Notification.SET, 6, oldVersion, version));
	}

	public DigitalCertificateType getCertificateType() { return certificateType; }

	/**
	 * A null argument is stored as CLIENT_SIDE_CERTIFICATE rather than null, so getCertificateType
	 * never returns null.
	 */
	public void setCertificateType(DigitalCertificateType newCertificateType) {
    	DigitalCertificateType oldCertificateType = certificateType;
    	certificateType = newCertificateType == null ? CERTIFICATE_TYPE_EDEFAULT : newCertificateType;
    	if (eNotificationRequired())
    		eNotify(new ENotificationImpl(this, Notification.SET, 7, oldCertificateType, certificateType));
	}

	public AttachedFileProxy getAttachedFileProxy() { return attachedFileProxy; }

	/**
	 * Swaps the field without touching the inverse containment side. It appends its SET
	 * notification to the caller's chain, or starts a new chain when msgs is null, and leaves
	 * dispatching to the caller.
	 */
	public NotificationChain basicSetAttachedFileProxy(AttachedFileProxy newAttachedFileProxy, NotificationChain msgs) {
    	AttachedFileProxy oldAttachedFileProxy = attachedFileProxy;
    	attachedFileProxy = newAttachedFileProxy;
    	if (eNotificationRequired()) {
    		ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 8, oldAttachedFileProxy, newAttachedFileProxy);
    		if (msgs == null) msgs = notification; else msgs.add(notification);
    	}
    	return msgs;
	}

	/**
	 * The old proxy is detached first and the new one attached next, and only then is the field
	 * swapped. All their notifications are gathered into one chain and sent together at the end.
	 * The value -9 is EMF's encoding of containment feature 8 as seen from the child (-1 minus 8).
	 */
	public void setAttachedFileProxy(AttachedFileProxy newAttachedFileProxy) {
    	if (newAttachedFileProxy != attachedFileProxy) {
    		NotificationChain msgs = null;
    		if (attachedFileProxy != null)
    			msgs = ((InternalEObject)attachedFileProxy).eInverseRemove(this, -9, null, msgs);
    		if (newAttachedFileProxy != null)
    			msgs = ((InternalEObject)newAttachedFileProxy).eInverseAdd(this, -9, null, msgs);
    		msgs = basicSetAttachedFileProxy(newAttachedFileProxy, msgs);
    		if (msgs != null) msgs.dispatch();
    	}
    	else if (eNotificationRequired())
    		eNotify(new ENotificationImpl(this, Notification.SET, 8, newAttachedFileProxy, newAttachedFileProxy));
	}

	/**
     * Resolves the attached file from the proxy's href against the test's attached files.
     */
	public AttachedFile getAttachedFile() {
        // Resolution is attempted only while the cached reference is empty and a proxy exists. A
        // successful match is cached, so later calls skip the search.
        if ( attachedFile == null && attachedFileProxy != null ) {
            String id = attachedFileProxy.getHref();
            LTTest test = (LTTest)BehaviorUtil.getTest(this);
            // Without an enclosing test there is nothing to search, so null is returned and
            // nothing is cached; a later call retries.
            if (test == null) return null;
            EList attachedFiles = test.getResources().getAttachedFiles();
            for ( int i = 0; i < attachedFiles.size(); i++ ) {
              final AttachedFile file = (AttachedFile)attachedFiles.get(i);
              // Example: a proxy href of "f1" selects the first attached file whose id equals
              // "f1". If none matches, the field stays null and the search runs again on the next
              // call.
              if ( file.getId().equals(id) ) { attachedFile = file; break; }
            }
        }
        return attachedFile;
    }

	/**
	 * Returns the cached reference without trying to resolve it from the proxy. eGet uses it when
	 * resolve is false.
	 */
	public AttachedFile basicGetAttachedFile() {
    	return attachedFile;
    }

	/**
	 * Keeps the reference, the test's attached-file list and the proxy href consistent. Any
	 * previous file is taken out of the enclosing test's resources before the new one is handled.
	 */
	public void setAttachedFile(AttachedFile newAttachedFile) {
		AttachedFile oldAttachedFile = attachedFile;
        attachedFile = newAttachedFile;      
        LTTest test = (LTTest)BehaviorUtil.getTest(this);
        if (test != null) {
            test.getResources().getAttachedFiles().remove(oldAttachedFile);
        }        

        // Clearing the file also removes the proxy, so the resolver in getAttachedFile has nothing
        // left to match against.
        if ( attachedFile == null ) {
           setAttachedFileProxy(null);
           return;
        }
        
        LTTest temp = (LTTest)BehaviorUtil.getTest(attachedFile);
        // The file is added to this test's resources only when it does not already belong to this
        // same test. This avoids adding it twice to the list.
        if ( temp != test && test != null ) {
        	test.getResources().getAttachedFiles().add(attachedFile);
        }
        
        // A proxy is created on demand, and its href then receives the file id. This lets
        // getAttachedFile find the same file again by id after the reference is lost.
        if (getAttachedFileProxy() == null) setAttachedFileProxy(LttestFactory.eINSTANCE.createAttachedFileProxy());
        
        getAttachedFileProxy().setHref( attachedFile.getId() );   
    }

	public String getPassPhrase() { return passPhrase; }

	public void setPassPhrase(String newPassPhrase) {
    	String oldPassPhrase = passPhrase;
    	passPhrase = newPassPhrase;
    	if (eNotificationRequired())
    		eNotify(new ENotificationImpl(this, Notification.SET, 10, oldPassPhrase, passPhrase));
	}

    /**
     * Walks the substituter list but does not return or change anything.
     */
    public void substitutersToDisplay() {
    	Substituter substituter;
    	if (getSubstituters() == null) { return; };
        for (int i = 0; i < substituters.size() ; i++)  {
            substituter = substituters.get(i);
        }
    }
        
     /**
      * Only attribute names with the "digicert_" prefix are served, and of those only
      * "digicert_name", which yields the block's name. Every other name yields null.
      */
     public String getAttributeValue(String attribute) {
     	if(!attribute.startsWith("digicert_")) return null;
    	if(attribute.equals("digicert_name")) return getName();
    	return null;
     }

     /**
      * Ignores the attribute name and returns the name of the JVM's default charset.
      */
     public String getCharset(String attribute) {
     	return Charset.defaultCharset().toString();
     }
     
     /**
      * Text modification is not supported here; every call throws UnsupportedOperationException.
      */
     public void modifyText(String attr, String text, String newString, String oldString, int modOffset) {
     	throw new UnsupportedOperationException();
     }

    /**
     * Called by EMF when a child leaves one of this object's containment features. Feature 5
     * removes the child from the substituter list, and feature 8 clears the proxy field without
     * another inverse call.
     */
    @Override
    public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
        switch (featureID) {
            case 5:
                return ((InternalEList<?>)getSubstituters()).basicRemove(otherEnd, msgs);
            case 8:
                return basicSetAttachedFileProxy(null, msgs);
        }
        return super.eInverseRemove(otherEnd, featureID, msgs);
    }

    @Override
    public Object eGet(int featureID, boolean resolve, boolean coreType) {
        switch (featureID) {
            case 5:
                return getSubstituters();
            case 6:
                return getVersion();
            case 7:
                return getCertificateType();
            case 8:
                return getAttachedFileProxy();
            case 9:
                if (resolve) return getAttachedFile();
                return basicGetAttachedFile();
            case 10:
                return getPassPhrase();
        }
        return super.eGet(featureID, resolve, coreType);
    }

    @SuppressWarnings("unchecked")
	@Override
    public void eSet(int featureID, Object newValue) {
        switch (featureID) {
            case 5:
                getSubstituters().clear();
                getSubstituters().addAll((Collection<? extends Substituter>)newValue);
                return;
            case 6:
                setVersion((String)newValue);
                return;
            case 7:
                setCertificateType((DigitalCertificateType)newValue);
                return;
            case 8:
                setAttachedFileProxy((AttachedFileProxy)newValue);
                return;
            case 9:
                setAttachedFile((AttachedFile)newValue);
                return;
            case 10:
                setPassPhrase((String)newValue);
                return;
        }
        super.eSet(featureID, newValue);
    }

    @Override
    public void eUnset(int featureID) {
        switch (featureID) {
            case 5:
                getSubstituters().clear();
                return;
            case 6:
                setVersion(VERSION_EDEFAULT);
                return;
            case 7:
                setCertificateType(CERTIFICATE_TYPE_EDEFAULT);
                return;
            case 8:
                setAttachedFileProxy((AttachedFileProxy)null);
                return;
            case 9:
                setAttachedFile((AttachedFile)null);
                return;
            case 10:
                setPassPhrase(PASS_PHRASE_EDEFAULT);
                return;
        }
        super.eUnset(featureID);
    }

    @Override
    public boolean eIsSet(int featureID) {
        switch (featureID) {
            case 5:
                return substituters != null && !substituters.isEmpty();
            case 6:
                return VERSION_EDEFAULT == null ? version != null : !VERSION_EDEFAULT.equals(version);
            case 7:
                return certificateType != CERTIFICATE_TYPE_EDEFAULT;
            case 8:
                return attachedFileProxy != null;
            case 9:
                return attachedFile != null;
            case 10:
                return PASS_PHRASE_EDEFAULT == null ? passPhrase != null : !PASS_PHRASE_EDEFAULT.equals(passPhrase);
        }
        return super.eIsSet(featureID);
    }

    @Override
    public int eBaseStructuralFeatureID(int derivedFeatureID, Class<?> baseClass) {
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
                case 5: return 0;
                default: return -1;
            }
        }
        return super.eBaseStructuralFeatureID(derivedFeatureID, baseClass);
    }

    @Override
    public int eDerivedStructuralFeatureID(int baseFeatureID, Class<?> baseClass) {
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
                case 0: return 5;
                default: return -1;
            }
        }
        return super.eDerivedStructuralFeatureID(baseFeatureID, baseClass);
    }

    @Override
    public String toString() {
        // For a proxy only the inherited text is returned. Otherwise version, certificate type and
        // pass phrase are appended in parentheses.
        if (eIsProxy()) return super.toString();

        StringBuffer result = new StringBuffer(super.toString());
        result.append(" (version: ");
        result.append(version);
        result.append(", certificateType: ");
        result.append(certificateType);
        result.append(", passPhrase: ");
        result.append(passPhrase);
        result.append(')');
        return result.toString();
    }

} //DigitalCertificateImpl
