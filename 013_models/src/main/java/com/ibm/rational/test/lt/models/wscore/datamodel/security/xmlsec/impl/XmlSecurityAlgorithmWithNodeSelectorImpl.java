package com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.impl;

import com.ibm.rational.test.lt.models.ws.LoggingUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.IElementReferencable;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.KeystoreManager;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.IChainedAlgorithm;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.KeyInformation;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.XmlSecurityAlgorithmWithNodeSelector;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.XmlsecPackage;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XpathExpression;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.util.DataModelXmlCreationUtil;
import com.ibm.rational.test.lt.models.wscore.utils.ReferencedString;
import com.ibm.rational.test.lt.models.wscore.utils.impl.ReferencedStringImpl;
import com.ibm.rational.test.lt.models.wscore.utils.util.UtilsCreationUtil;

import java.util.Vector;

import org.apache.ws.security.WSEncryptionPart;
import org.apache.ws.security.message.WSBaseMessage;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XmlSecurityAlgorithmWithNodeSelectorImpl extends EObjectImpl implements XmlSecurityAlgorithmWithNodeSelector {
	/**
	 * The cached value of the '{@link #getNextprocess() <em>Nextprocess</em>}'
	 * containment reference. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @see #getNextprocess()
	 * @generated
	 * @ordered
	 */
	protected IChainedAlgorithm nextprocess = null;

	/**
	 * The cached value of the '{@link #getActorName() <em>Actor Name</em>}'
	 * containment reference. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @see #getActorName()
	 * @generated
	 * @ordered
	 */
	protected ReferencedString actorName = null;

	/**
	 * The default value of the '{@link #isUseActor() <em>Use Actor</em>}'
	 * attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @see #isUseActor()
	 * @generated
	 * @ordered
	 */
	protected static final boolean USE_ACTOR_EDEFAULT = false;

	/**
	 * The cached value of the '{@link #isUseActor() <em>Use Actor</em>}'
	 * attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @see #isUseActor()
	 * @generated
	 * @ordered
	 */
	protected boolean useActor = USE_ACTOR_EDEFAULT;

	/**
	 * The default value of the '{@link #isMustUnderstand() <em>Must Understand</em>}' attribute.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @see #isMustUnderstand()
	 * @generated
	 * @ordered
	 */
	protected static final boolean MUST_UNDERSTAND_EDEFAULT = true;

	/**
	 * The cached value of the '{@link #isMustUnderstand() <em>Must Understand</em>}' attribute.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @see #isMustUnderstand()
	 * @generated
	 * @ordered
	 */
	protected boolean mustUnderstand = MUST_UNDERSTAND_EDEFAULT;

	/**
	 * The default value of the '{@link #getKeyIdentifierType() <em>Key Identifier Type</em>}'
	 * attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @see #getKeyIdentifierType()
	 * @generated
	 * @ordered
	 */
	protected static final String KEY_IDENTIFIER_TYPE_EDEFAULT = "ISSUER_SERIAL";

	/**
	 * The cached value of the '{@link #getKeyIdentifierType() <em>Key Identifier Type</em>}'
	 * containment reference. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @see #getKeyIdentifierType()
	 * @generated
	 * @ordered
	 */
	protected ReferencedString keyIdentifierType = new ReferencedStringImpl(
			KEY_IDENTIFIER_TYPE_EDEFAULT);

	/**
	 * The cached value of the '{@link #getXpathPartSelection() <em>Xpath Part Selection</em>}'
	 * containment reference. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @see #getXpathPartSelection()
	 * @generated
	 * @ordered
	 */
	protected ReferencedString xpathPartSelection = null;

	/**
	 * The default value of the '{@link #isUseXpathPartSelection() <em>Use Xpath Part Selection</em>}' attribute.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @see #isUseXpathPartSelection()
	 * @generated
	 * @ordered
	 */
	protected static final boolean USE_XPATH_PART_SELECTION_EDEFAULT = false;

	/**
	 * The cached value of the '{@link #isUseXpathPartSelection() <em>Use Xpath Part Selection</em>}' attribute.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @see #isUseXpathPartSelection()
	 * @generated
	 * @ordered
	 */
	protected boolean useXpathPartSelection = USE_XPATH_PART_SELECTION_EDEFAULT;

	/**
	 * The cached value of the '{@link #getKeyInformation() <em>Key Information</em>}' reference.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @see #getKeyInformation()
	 * @generated
	 * @ordered
	 */
	protected KeyInformation keyInformation = null;
	
	  /**
     * the part label used for partNode attribute into WSEncryption parts
     * @generated NOT
     */
    private static final String PART_LABEL = "partNode"; //$NON-NLS-1$

	 /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
	protected XmlSecurityAlgorithmWithNodeSelectorImpl() {
        super();
    }

	/**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
	 @Override
	protected EClass eStaticClass() {
        return XmlsecPackage.Literals.XML_SECURITY_ALGORITHM_WITH_NODE_SELECTOR;
    }

	/**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
	public boolean isUseActor() {
        return useActor;
    }

	/**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
	public void setUseActor(boolean newUseActor) {
        boolean oldUseActor = useActor;
        useActor = newUseActor;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 2, oldUseActor, useActor));
    }

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	public boolean isMustUnderstand() {
		return mustUnderstand;
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	public void setMustUnderstand(boolean newMustUnderstand) {
		boolean oldMustUnderstand = mustUnderstand;
		mustUnderstand = newMustUnderstand;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET,
					3,
					oldMustUnderstand, mustUnderstand));
	}

	/**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
	public IChainedAlgorithm getNextprocess() {
        return nextprocess;
    }

	/**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
	public NotificationChain basicSetNextprocess(
			IChainedAlgorithm newNextprocess, NotificationChain msgs) {
        Object o = msgs;
        IChainedAlgorithm oldNextprocess = nextprocess;
        nextprocess = newNextprocess;
        if (eNotificationRequired()) {
            ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 0, oldNextprocess, newNextprocess);
            if (o == null) {
                o = notification;
            } else {
                ((NotificationChain)o).add(notification);
            }
        }
        return (NotificationChain)o;
    }

	/**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
	public void setNextprocess(IChainedAlgorithm newNextprocess) {
        if (newNextprocess != nextprocess) {
            NotificationChain msgs = null;
            if (nextprocess != null)
                msgs = ((InternalEObject)nextprocess).eInverseRemove(this, -1, null, msgs);
            if (newNextprocess != null)
                msgs = ((InternalEObject)newNextprocess).eInverseAdd(this, -1, null, msgs);
            msgs = basicSetNextprocess(newNextprocess, msgs);
            if (msgs != null) msgs.dispatch();
        }
        else if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 0, newNextprocess, newNextprocess));
    }

	/**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
	public ReferencedString getActorName() {
        if (actorName == null) {
            actorName = new ReferencedStringImpl("");
        }
        return actorName;
    }

	/**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
	public NotificationChain basicSetActorName(ReferencedString newActorName,
			NotificationChain msgs) {
        Object o = msgs;
        ReferencedString oldActorName = actorName;
        actorName = newActorName;
        if (eNotificationRequired()) {
            ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 1, oldActorName, newActorName);
            if (o == null) {
                o = notification;
            } else {
                ((NotificationChain)o).add(notification);
            }
        }
        return (NotificationChain)o;
    }

	/**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
	public void setActorName(ReferencedString newActorName) {
        if (newActorName != actorName) {
            NotificationChain msgs = null;
            if (actorName != null)
                msgs = ((InternalEObject)actorName).eInverseRemove(this, -2, null, msgs);
            if (newActorName != null)
                msgs = ((InternalEObject)newActorName).eInverseAdd(this, -2, null, msgs);
            msgs = basicSetActorName(newActorName, msgs);
            if (msgs != null) msgs.dispatch();
        }
        else if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 1, newActorName, newActorName));
    }

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	public ReferencedString getKeyIdentifierType() {
		if (keyIdentifierType == null) {
			keyIdentifierType = new ReferencedStringImpl("");
		}
		return keyIdentifierType;
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	public NotificationChain basicSetKeyIdentifierType(
			ReferencedString newKeyIdentifierType, NotificationChain msgs) {
		Object o = msgs;
		ReferencedString oldKeyIdentifierType = keyIdentifierType;
		keyIdentifierType = newKeyIdentifierType;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this,
					Notification.SET,
					4,
					oldKeyIdentifierType, newKeyIdentifierType);
			if (o == null) {
				o = notification;
			} else {
				((NotificationChain) o).add(notification);
			}
		}
		return (NotificationChain) o;
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	public void setKeyIdentifierType(ReferencedString newKeyIdentifierType) {
		if (newKeyIdentifierType != keyIdentifierType) {
			NotificationChain msgs = null;
			if (keyIdentifierType != null)
				msgs = ((InternalEObject) keyIdentifierType).eInverseRemove(
						this,
						-5,
						null, msgs);
			if (newKeyIdentifierType != null)
				msgs = ((InternalEObject) newKeyIdentifierType).eInverseAdd(
						this,
						-5,
						null, msgs);
			msgs = basicSetKeyIdentifierType(newKeyIdentifierType, msgs);
			if (msgs != null)
				msgs.dispatch();
		} else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET,
					4,
					newKeyIdentifierType, newKeyIdentifierType));
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	public ReferencedString getXpathPartSelection() {
		if (xpathPartSelection == null) {
			xpathPartSelection = new ReferencedStringImpl("");
		}
		return xpathPartSelection;
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	public NotificationChain basicSetXpathPartSelection(
			ReferencedString newXpathPartSelection, NotificationChain msgs) {
		Object o = msgs;
		ReferencedString oldXpathPartSelection = xpathPartSelection;
		xpathPartSelection = newXpathPartSelection;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this,
					Notification.SET,
					5,
					oldXpathPartSelection, newXpathPartSelection);
			if (o == null) {
				o = notification;
			} else {
				((NotificationChain) o).add(notification);
			}
		}
		return (NotificationChain) o;
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	public void setXpathPartSelection(ReferencedString newXpathPartSelection) {
		if (newXpathPartSelection != xpathPartSelection) {
			NotificationChain msgs = null;
			if (xpathPartSelection != null)
				msgs = ((InternalEObject) xpathPartSelection)
						.eInverseRemove(
								this,
								-6,
								null, msgs);
			if (newXpathPartSelection != null)
				msgs = ((InternalEObject) newXpathPartSelection).eInverseAdd(
						this,
						-6,
						null, msgs);
			msgs = basicSetXpathPartSelection(newXpathPartSelection, msgs);
			if (msgs != null)
				msgs.dispatch();
		} else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET,
					5,
					newXpathPartSelection, newXpathPartSelection));
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	public boolean isUseXpathPartSelection() {
		return useXpathPartSelection;
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	public void setUseXpathPartSelection(boolean newUseXpathPartSelection) {
		boolean oldUseXpathPartSelection = useXpathPartSelection;
		useXpathPartSelection = newUseXpathPartSelection;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(
					this,
					Notification.SET,
					6,
					oldUseXpathPartSelection, useXpathPartSelection));
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	public KeyInformation getKeyInformation() {
		return keyInformation;
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	public NotificationChain basicSetKeyInformation(
			KeyInformation newKeyInformation, NotificationChain msgs) {
		Object o = msgs;
		KeyInformation oldKeyInformation = keyInformation;
		keyInformation = newKeyInformation;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this,
					Notification.SET,
					7,
					oldKeyInformation, newKeyInformation);
			if (o == null) {
				o = notification;
			} else {
				((NotificationChain) o).add(notification);
			}
		}
		return (NotificationChain) o;
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	public void setKeyInformation(KeyInformation newKeyInformation) {
		if (newKeyInformation != keyInformation) {
			NotificationChain msgs = null;
			if (keyInformation != null)
				msgs = ((InternalEObject) keyInformation)
						.eInverseRemove(
								this,
								-8,
								null, msgs);
			if (newKeyInformation != null)
				msgs = ((InternalEObject) newKeyInformation).eInverseAdd(
						this,
						-8,
						null, msgs);
			msgs = basicSetKeyInformation(newKeyInformation, msgs);
			if (msgs != null)
				msgs.dispatch();
		} else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET,
					7,
					newKeyInformation, newKeyInformation));
	}

	/**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
	public void process(Document subject, KeystoreManager manager) {
        throw new UnsupportedOperationException();
    }

	/**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
	public void unProcess(Document subject, KeystoreManager manager) {
        throw new UnsupportedOperationException();
    }

	/**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
	public void process(Document subject) {
        throw new UnsupportedOperationException();
    }

	/**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
	public void unProcess(Document subject) {
        throw new UnsupportedOperationException();
    }

	/**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
	protected void processLocally(Document subject, KeystoreManager manager) {
        throw new UnsupportedOperationException();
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
        case 0:
            return basicSetNextprocess(null, msgs);
        case 1:
            return basicSetActorName(null, msgs);
		case 4:
			return basicSetKeyIdentifierType(null, msgs);
		case 5:
			return basicSetXpathPartSelection(null, msgs);
		case 7:
			return basicSetKeyInformation(null, msgs);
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
        case 0:
            return getNextprocess();
        case 1:
            return getActorName();
        case 2:
            return isUseActor() ? Boolean.TRUE : Boolean.FALSE;
		case 3:
			return isMustUnderstand() ? Boolean.TRUE : Boolean.FALSE;
		case 4:
			return getKeyIdentifierType();
		case 5:
			return getXpathPartSelection();
		case 6:
			return isUseXpathPartSelection() ? Boolean.TRUE : Boolean.FALSE;
		case 7:
			return getKeyInformation();
        }
        return super.eGet(featureID, resolve, coreType);
    }

	/**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
	@Override
	public void eSet(int featureID, Object newValue) {
        switch (featureID) {
        case 0:
            setNextprocess((IChainedAlgorithm)newValue);
            return;
        case 1:
            setActorName((ReferencedString)newValue);
            return;
        case 2:
            setUseActor(((Boolean)newValue).booleanValue());
            return;
		case 3:
			setMustUnderstand(((Boolean) newValue).booleanValue());
			return;
		case 4:
			setKeyIdentifierType((ReferencedString) newValue);
			return;
		case 5:
			setXpathPartSelection((ReferencedString) newValue);
			return;
		case 6:
			setUseXpathPartSelection(((Boolean) newValue).booleanValue());
			return;
		case 7:
			setKeyInformation((KeyInformation) newValue);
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
        case 0:
            setNextprocess((IChainedAlgorithm)null);
            return;
        case 1:
            setActorName((ReferencedString)null);
            return;
        case 2:
            setUseActor(USE_ACTOR_EDEFAULT);
            return;
		case 3:
			setMustUnderstand(MUST_UNDERSTAND_EDEFAULT);
			return;
		case 4:
			setKeyIdentifierType((ReferencedString) null);
			return;
		case 5:
			setXpathPartSelection((ReferencedString) null);
			return;
		case 6:
			setUseXpathPartSelection(USE_XPATH_PART_SELECTION_EDEFAULT);
			return;
		case 7:
			setKeyInformation((KeyInformation) null);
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
        case 0:
            return nextprocess != null;
        case 1:
            return actorName != null;
        case 2:
            return useActor != USE_ACTOR_EDEFAULT;
		case 3:
			return mustUnderstand != MUST_UNDERSTAND_EDEFAULT;
		case 4:
			return keyIdentifierType != null;
		case 5:
			return xpathPartSelection != null;
		case 6:
			return useXpathPartSelection != USE_XPATH_PART_SELECTION_EDEFAULT;
		case 7:
			return keyInformation != null;
        }
        return super.eIsSet(featureID);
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
		result.append(" (useActor: ");
		result.append(useActor);
		result.append(", mustUnderstand: ");
		result.append(mustUnderstand);
		result.append(", useXpathPartSelection: ");
		result.append(useXpathPartSelection);
		result.append(')');
		return result.toString();
	}

	/**
     * {@inheritDoc}
     * @generated NOT
     */
	public String[] getKeyIdentifierTypes() {
        return CryptoIdentifierTypeUtil.getKeyIdentifierTypes();
    }

    /**
     * Returns the 'parts' selected by the given xpath expression within the
     * given document, one part per selected node.
     * @param ownerDocument the document used to detect whether selecting part or not.
     * @param xpathExpression the xpath expression used to select parts.
     * @return the selected parts; an expression that cannot be evaluated throws.
     * @generated NOT
     */
    protected final Vector<WSEncryptionPart> getParts(Document ownerDocument, String xpathExpression){
    	Vector<WSEncryptionPart> returned = new Vector<WSEncryptionPart>();
        XpathExpression exp = DataModelXmlCreationUtil.createNodeListExpression(xpathExpression);
    	NodeList list = null;
        try {
            list = (NodeList)exp.evaluate(ownerDocument);
        } catch (Exception e){
            LoggingUtil.INSTANCE.error(getClass(), e);
            throw new IllegalStateException(e);
        }
        if (list != null){
        	for (int index=0;index<list.getLength();index++){
        		returned.add(createPart(list.item(index)));
        	}
        	return returned;
        }
		return returned;		
	}

    /**
     * Create a parts.
     * @param node the node to be encrypted.
     * @generated NOT
     */
    private WSEncryptionPart createPart(Node node) {
        WSEncryptionPart part = new WSEncryptionPart(node.getLocalName(), node.getNamespaceURI(), PART_LABEL);
    	return part;
    }

    
    protected void configureWSBaseMessage(Document subject,
    									  WSBaseMessage message){
    	if (isUseActor()){
            message.setActor(getActorName().getValue());
        }
        if (isUseXpathPartSelection()){
        	message.setParts(getParts(subject, getXpathPartSelection().getValue()));
        }
        message.setMustUnderstand(isMustUnderstand());
        message.setKeyIdentifierType(CryptoIdentifierTypeUtil.getKeyIdentifierFromString(getKeyIdentifierType().getValue()));
    }
    
    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated NOT
     */
	public void setXpathPartSelection(String value) {
		if (getXpathPartSelection() != null){
			getXpathPartSelection().setValue(value);
		} else {
			setXpathPartSelection(UtilsCreationUtil.createReferencedString(value));
		}
	}

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated NOT
     */
	public void setKeyIdentifierType(String value) {
		if (getKeyIdentifierType() != null){
			getKeyIdentifierType().setValue(value);
		} else {
			setKeyIdentifierType(UtilsCreationUtil.createReferencedString(value));
		}
	}

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated NOT
     */
	public void setActorName(String value) {
		if (getActorName() != null){
			getActorName().setValue(value);
		} else {
			setActorName(UtilsCreationUtil.createReferencedString(value));
		}
	}

    /**
     * {@inheritDoc}
     */
	public boolean contains(IElementReferencable ref) {
		if (ref != actorName &&
			ref != keyIdentifierType &&
			ref !=xpathPartSelection){
			if (keyInformation == null ||
					!keyInformation.contains(ref)){
				return false;
			}
		}
		return true;
	}
}
