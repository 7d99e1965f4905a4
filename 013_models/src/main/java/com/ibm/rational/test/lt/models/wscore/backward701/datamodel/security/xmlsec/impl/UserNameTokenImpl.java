/*
 * Holds the settings of a WS-Security username token as an EMF model object and, in process,
 * writes that token into a DOM document using WSS4J's WSSAddUsernameToken. Each attribute setter
 * stores the new value and, when listeners are attached, sends a SET notification carrying a
 * feature ID from 0 to 8; eGet, eSet, eUnset and eIsSet dispatch on those same IDs. The
 * next-process reference is a containment link, so changing it also updates the container link of
 * the old and new child. The name attribute also doubles as feature 0 of KeyInformation through
 * the base/derived feature ID mapping.
 */
package com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.impl;

import com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.IChainedAlgorithm;
import com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.KeyInformation;
import com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.UserNameToken;
import com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.XmlsecPackage;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.KeystoreManager;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.impl.CryptoIdentifierTypeUtil;

import org.apache.ws.security.message.WSSAddUsernameToken;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;
import org.w3c.dom.Document;

/**
 * An implementation of the model object '<em><b>User Name Token</b></em>'.
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.impl.UserNameTokenImpl#getActorName <em>Actor Name</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.impl.UserNameTokenImpl#isUseActor <em>Use Actor</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.impl.UserNameTokenImpl#isMustUnderstand <em>Must Understand</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.impl.UserNameTokenImpl#getNextprocess <em>Nextprocess</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.impl.UserNameTokenImpl#getName <em>Name</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.impl.UserNameTokenImpl#getPasswordType <em>Password Type</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.impl.UserNameTokenImpl#getPassWord <em>Pass Word</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.impl.UserNameTokenImpl#isUseID <em>Use ID</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.impl.UserNameTokenImpl#getId <em>Id</em>}</li>
 * </ul>
 */
public class UserNameTokenImpl extends EObjectImpl implements UserNameToken {
	/**
	 * The cached value of the '{@link #getNextprocess() <em>Nextprocess</em>}' containment reference.
	 * @see #getNextprocess()
	 */
	protected IChainedAlgorithm nextprocess = null;

	/**
	 * The default value of the '{@link #getActorName() <em>Actor Name</em>}' attribute.
	 * @see #getActorName()
	 */
	protected static final String ACTOR_NAME_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getActorName() <em>Actor Name</em>}' attribute.
	 * @see #getActorName()
	 */
	protected String actorName = ACTOR_NAME_EDEFAULT;

	/**
	 * The default value of the '{@link #isUseActor() <em>Use Actor</em>}' attribute.
	 * @see #isUseActor()
	 */
	protected static final boolean USE_ACTOR_EDEFAULT = false;

	/**
	 * The cached value of the '{@link #isUseActor() <em>Use Actor</em>}' attribute.
	 * @see #isUseActor()
	 */
	protected boolean useActor = USE_ACTOR_EDEFAULT;

	/**
	 * The default value of the '{@link #isMustUnderstand() <em>Must Understand</em>}' attribute.
	 * @see #isMustUnderstand()
	 */
	protected static final boolean MUST_UNDERSTAND_EDEFAULT = false;

	/**
	 * The cached value of the '{@link #isMustUnderstand() <em>Must Understand</em>}' attribute.
	 * @see #isMustUnderstand()
	 */
	protected boolean mustUnderstand = MUST_UNDERSTAND_EDEFAULT;

	/**
	 * The default value of the '{@link #getName() <em>Name</em>}' attribute.
	 * @see #getName()
	 */
	protected static final String NAME_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getName() <em>Name</em>}' attribute.
	 * @see #getName()
	 */
	protected String name = NAME_EDEFAULT;

	/**
	 * The default value of the '{@link #getPasswordType() <em>Password Type</em>}' attribute.
	 * @see #getPasswordType()
	 */
	protected static final String PASSWORD_TYPE_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getPasswordType() <em>Password Type</em>}' attribute.
	 * @see #getPasswordType()
	 */
	protected String passwordType = PASSWORD_TYPE_EDEFAULT;

	/**
	 * The default value of the '{@link #getPassWord() <em>Pass Word</em>}' attribute.
	 * @see #getPassWord()
	 */
	protected static final String PASS_WORD_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getPassWord() <em>Pass Word</em>}' attribute.
	 * @see #getPassWord()
	 */
	protected String passWord = PASS_WORD_EDEFAULT;

	/**
	 * The default value of the '{@link #isUseID() <em>Use ID</em>}' attribute.
	 * @see #isUseID()
	 */
	protected static final boolean USE_ID_EDEFAULT = false;

	/**
	 * The cached value of the '{@link #isUseID() <em>Use ID</em>}' attribute.
	 * @see #isUseID()
	 */
	protected boolean useID = USE_ID_EDEFAULT;

	/**
	 * The default value of the '{@link #getId() <em>Id</em>}' attribute.
	 * @see #getId()
	 */
	protected static final String ID_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getId() <em>Id</em>}' attribute.
	 * @see #getId()
	 */
	protected String id = ID_EDEFAULT;

	/**
	 * A new token starts with every attribute at its default: null strings, false flags and no
	 * next process.
	 */
	protected UserNameTokenImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		// EMF's reflective machinery uses this metaclass to resolve feature IDs, so the IDs used
		// in the switches below must match its feature order.
		return XmlsecPackage.Literals.USER_NAME_TOKEN;
	}

	public String getActorName() {
		return actorName;
	}

	/**
	 * The old value is kept so the notification can report both values; it is sent even when the
	 * new value equals the old one, using feature ID 1, the same ID eGet and eSet use for this
	 * attribute.
	 */
	public void setActorName(String newActorName) {
		String oldActorName = actorName;
		actorName = newActorName;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 1, oldActorName, actorName));
	}

	public boolean isUseActor() {
		return useActor;
	}

	public void setUseActor(boolean newUseActor) {
		boolean oldUseActor = useActor;
		useActor = newUseActor;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 2, oldUseActor, useActor));
	}

	public boolean isMustUnderstand() {
		return mustUnderstand;
	}

	public void setMustUnderstand(boolean newMustUnderstand) {
		boolean oldMustUnderstand = mustUnderstand;
		mustUnderstand = newMustUnderstand;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 3, oldMustUnderstand, mustUnderstand));
	}

	public IChainedAlgorithm getNextprocess() {
		return nextprocess;
	}

	/**
	 * Only swaps the field and queues a notification; it does not touch the child's container
	 * link, so callers either handle that themselves, as setNextprocess does, or are undoing a
	 * link the child already dropped. A null msgs starts a new chain with this notification.
	 */
	public NotificationChain basicSetNextprocess(IChainedAlgorithm newNextprocess, NotificationChain msgs) {
		IChainedAlgorithm oldNextprocess = nextprocess;
		nextprocess = newNextprocess;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 0, oldNextprocess, newNextprocess);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	/**
	 * When the reference really changes, the old child is detached and the new one attached before
	 * the field is swapped, and all notifications gathered along the way are sent in one dispatch
	 * at the end.
	 */
	public void setNextprocess(IChainedAlgorithm newNextprocess) {
		if (newNextprocess != nextprocess) {
			NotificationChain msgs = null;
			if (nextprocess != null)
				msgs = ((InternalEObject)nextprocess).eInverseRemove(this, -1, null, msgs);
			if (newNextprocess != null)
				msgs = ((InternalEObject)newNextprocess).eInverseAdd(this, -1, null, msgs);
			msgs = basicSetNextprocess(newNextprocess, msgs);
			// The chain stays null when nobody listens and neither child produced a notification,
			// so nothing is dispatched.
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 0, newNextprocess, newNextprocess));
	}

	public String getName() {
		return name;
	}

	public void setName(String newName) {
		String oldName = name;
		name = newName;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 4, oldName, name));
	}

	public String getPasswordType() {
		return passwordType;
	}

	public void setPasswordType(String newPasswordType) {
		String oldPasswordType = passwordType;
		passwordType = newPasswordType;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 5, oldPasswordType, passwordType));
	}

	public String getPassWord() {
		return passWord;
	}

	public void setPassWord(String newPassWord) {
		String oldPassWord = passWord;
		passWord = newPassWord;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 6, oldPassWord, passWord));
	}

	public boolean isUseID() {
		return useID;
	}

	public void setUseID(boolean newUseID) {
		boolean oldUseID = useID;
		useID = newUseID;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 7, oldUseID, useID));
	}

	public String getId() {
		return id;
	}

	public void setId(String newId) {
		String oldId = id;
		id = newId;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 8, oldId, id));
	}

	 /**
	  * Builds a WSSAddUsernameToken from the model's settings and has it insert the token into the
	  * given document; the keystore manager is not consulted here.
	  */
	 public void process(Document subject, KeystoreManager keyM) {
		  WSSAddUsernameToken addUN = new WSSAddUsernameToken();
		  // The actor name is passed only when useActor is true, so a stored actor name is ignored
		  // while the flag is off.
		  if (this.isUseActor())
		   addUN.setActor(this.getActorName());
		  // The mustUnderstand flag is always passed, false included, unlike actor and ID, which
		  // are only set when enabled.
		  addUN.setMustUnderstand(this.isMustUnderstand());
		  // Like the actor, the ID is sent only when useID is true, whatever value id holds.
		  if (this.isUseID())
		   addUN.setId(this.getId());
		  addUN.setKeyIdentifierType(7);
		  // With a null password type the builder's own default type stays in effect.
		  if (this.getPasswordType() != null)
		   addUN.setPasswordType(this.getPasswordType());
		  // The user name and password are given both to setUserInfo and to build, so the document
		  // receives exactly the name and password held in the model at this moment.
		  addUN.setUserInfo(this.getName(),this.getPassWord());
		  addUN.build(subject, this.getName(),this.getPassWord());
		 }
	 public void unProcess(Document subject, KeystoreManager keyM) {}
	 /**
	  * Only the two-argument form that also takes a KeystoreManager does the work; this form and
	  * the matching unProcess always throw UnsupportedOperationException.
	  */
	 public void process(Document subject) {
	  throw new UnsupportedOperationException();
	 }
	 public void unProcess(Document subject) {
	  throw new UnsupportedOperationException();}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 0:
				return basicSetNextprocess(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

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
				return getName();
			case 5:
				return getPasswordType();
			case 6:
				return getPassWord();
			case 7:
				return isUseID() ? Boolean.TRUE : Boolean.FALSE;
			case 8:
				return getId();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 0:
				setNextprocess((IChainedAlgorithm)newValue);
				return;
			case 1:
				setActorName((String)newValue);
				return;
			case 2:
				setUseActor((Boolean)newValue);
				return;
			case 3:
				setMustUnderstand((Boolean)newValue);
				return;
			case 4:
				setName((String)newValue);
				return;
			case 5:
				setPasswordType((String)newValue);
				return;
			case 6:
				setPassWord((String)newValue);
				return;
			case 7:
				setUseID((Boolean)newValue);
				return;
			case 8:
				setId((String)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 0:
				setNextprocess((IChainedAlgorithm)null);
				return;
			case 1:
				setActorName(ACTOR_NAME_EDEFAULT);
				return;
			case 2:
				setUseActor(USE_ACTOR_EDEFAULT);
				return;
			case 3:
				setMustUnderstand(MUST_UNDERSTAND_EDEFAULT);
				return;
			case 4:
				setName(NAME_EDEFAULT);
				return;
			case 5:
				setPasswordType(PASSWORD_TYPE_EDEFAULT);
				return;
			case 6:
				setPassWord(PASS_WORD_EDEFAULT);
				return;
			case 7:
				setUseID(USE_ID_EDEFAULT);
				return;
			case 8:
				setId(ID_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 0:
				return nextprocess != null;
			case 1:
				return ACTOR_NAME_EDEFAULT == null ? actorName != null : !ACTOR_NAME_EDEFAULT.equals(actorName);
			case 2:
				return useActor != USE_ACTOR_EDEFAULT;
			case 3:
				return mustUnderstand != MUST_UNDERSTAND_EDEFAULT;
			case 4:
				return NAME_EDEFAULT == null ? name != null : !NAME_EDEFAULT.equals(name);
			case 5:
				return PASSWORD_TYPE_EDEFAULT == null ? passwordType != null : !PASSWORD_TYPE_EDEFAULT.equals(passwordType);
			case 6:
				return PASS_WORD_EDEFAULT == null ? passWord != null : !PASS_WORD_EDEFAULT.equals(passWord);
			case 7:
				return useID != USE_ID_EDEFAULT;
			case 8:
				return ID_EDEFAULT == null ? id != null : !ID_EDEFAULT.equals(id);
		}
		return super.eIsSet(featureID);
	}

	@Override
	public int eBaseStructuralFeatureID(int derivedFeatureID, Class baseClass) {
		if (baseClass == KeyInformation.class) {
			switch (derivedFeatureID) {
				case 4: return 0;
				default: return -1;
			}
		}
		return super.eBaseStructuralFeatureID(derivedFeatureID, baseClass);
	}

	@Override
	public int eDerivedStructuralFeatureID(int baseFeatureID, Class baseClass) {
		if (baseClass == KeyInformation.class) {
			switch (baseFeatureID) {
				case 0: return 4;
				default: return -1;
			}
		}
		return super.eDerivedStructuralFeatureID(baseFeatureID, baseClass);
	}

	@Override
	public String toString() {
		if (eIsProxy()) return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (actorName: ");
		result.append(actorName);
		result.append(", useActor: ");
		result.append(useActor);
		result.append(", mustUnderstand: ");
		result.append(mustUnderstand);
		result.append(", name: ");
		result.append(name);
		result.append(", passwordType: ");
		result.append(passwordType);
		result.append(", passWord: ");
		result.append(passWord);
		result.append(", useID: ");
		result.append(useID);
		result.append(", id: ");
		result.append(id);
		result.append(')');
		return result.toString();
	}

	public String[] getPasswordTypes()
	{
		return CryptoIdentifierTypeUtil.getPassWordType();
	}
} //UserNameTokenImpl
