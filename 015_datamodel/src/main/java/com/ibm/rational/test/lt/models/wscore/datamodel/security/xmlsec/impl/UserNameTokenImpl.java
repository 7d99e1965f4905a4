/*
 * Models a WS-Security username token as an EMF object and, through process, writes it into a SOAP
 * document's security header using WSS4J. Nine features, numbered 0 to 8 in eGet, hold the chained
 * next step, the actor name and its flag, the mustUnderstand flag, the user name, password type,
 * password, the useID flag and an ID. The next step and each ReferencedString feature are
 * contained, so each typed setter detaches the old value, attaches the new one and dispatches one
 * batched notification through its basicSet partner. The String setters edit the contained value
 * in place, and setPassWord(String) also keeps the password type in step with whether a password
 * is present. The reflective eGet, eSet, eUnset and eIsSet methods switch on the same feature IDs.
 */
package com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.impl;

import com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.IElementReferencable;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.KeystoreManager;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.IChainedAlgorithm;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.KeyInformation;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.UserNameToken;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.XmlsecPackage;
import com.ibm.rational.test.lt.models.wscore.utils.ReferencedString;
import com.ibm.rational.test.lt.models.wscore.utils.impl.ReferencedStringImpl;
import com.ibm.rational.test.lt.models.wscore.utils.util.UtilsCreationUtil;

import org.apache.ws.security.message.WSSecHeader;
import org.apache.ws.security.message.WSSecUsernameToken;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;
import org.w3c.dom.Document;

public class UserNameTokenImpl extends EObjectImpl implements UserNameToken {
	protected IChainedAlgorithm nextprocess = null;
	protected ReferencedString actorName = null;
	protected static final boolean USE_ACTOR_EDEFAULT = false;
	protected boolean useActor = USE_ACTOR_EDEFAULT;
	/**
	 * Defaults to true, so a new token marks its security header mustUnderstand, and eIsSet
	 * reports feature 3 as set only once it becomes false.
	 */
	protected static final boolean MUST_UNDERSTAND_EDEFAULT = true;
	protected boolean mustUnderstand = MUST_UNDERSTAND_EDEFAULT;
	protected ReferencedString name = null;
	/**
	 * Left null until first read, when getPasswordType supplies the username-token profile's
	 * PasswordText URI as the default.
	 */
	protected ReferencedString passwordType = null;
	protected ReferencedString passWord = null;
	protected static final boolean USE_ID_EDEFAULT = false;
	protected boolean useID = USE_ID_EDEFAULT;
	protected ReferencedString id = null;

	protected UserNameTokenImpl() {
		super();
	}

	protected EClass eStaticClass() {
		return XmlsecPackage.Literals.USER_NAME_TOKEN;
	}

	public boolean isUseActor() {
		return useActor;
	}

	public void setUseActor(boolean newUseActor) {
		boolean oldUseActor = useActor;
		useActor = newUseActor;
		// The boolean setters notify on every call, even when the value does not change, because
		// there is no equality check before eNotify.
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET,
					2, oldUseActor,
					useActor));
	}

	public boolean isMustUnderstand() {
		return mustUnderstand;
	}

	public void setMustUnderstand(boolean newMustUnderstand) {
		boolean oldMustUnderstand = mustUnderstand;
		mustUnderstand = newMustUnderstand;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET,
					3,
					oldMustUnderstand, mustUnderstand));
	}

	public IChainedAlgorithm getNextprocess() {
		return nextprocess;
	}

	/**
	 * Swaps the field without touching the inverse side and folds the SET notification for feature
	 * 0 into msgs, starting the chain when msgs is null, so the caller can dispatch everything at
	 * once.
	 */
	public NotificationChain basicSetNextprocess(
			IChainedAlgorithm newNextprocess, NotificationChain msgs) {
		Object oldNextprocess = nextprocess;
		nextprocess = newNextprocess;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this,
					Notification.SET,
					0,
					oldNextprocess, newNextprocess);
			if (msgs == null)
				msgs = notification;
			else
				msgs.add(notification);
		}
		return msgs;
	}

	public void setNextprocess(IChainedAlgorithm newNextprocess) {
		if (newNextprocess != nextprocess) {
			NotificationChain msgs = null;
			// The inverse calls pass -1 minus the feature ID (feature 0 gives -1), EMF's code for
			// a containment with no opposite reference, so the old value loses this object as
			// container and the new one gains it before the field changes.
			if (nextprocess != null)
				msgs = ((InternalEObject) nextprocess).eInverseRemove(this,
						-1,
						null, msgs);
			if (newNextprocess != null)
				msgs = ((InternalEObject) newNextprocess).eInverseAdd(this,
						-1,
						null, msgs);
			msgs = basicSetNextprocess(newNextprocess, msgs);
			// There is a single dispatch, after the field is updated, so listeners see the new
			// value. Setting the same instance again only fires a SET whose old and new values are
			// equal.
			if (msgs != null)
				msgs.dispatch();
		} else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET,
					0,
					newNextprocess, newNextprocess));
	}

	public ReferencedString getActorName() {
		// Creates an empty value on first read but stores it directly, not through setActorName,
		// so no inverse add or notification happens here, yet eIsSet(1) is true from then on.
		if (actorName == null)
			actorName = new ReferencedStringImpl("");
		return actorName;
	}

	public NotificationChain basicSetActorName(ReferencedString newActorName,
			NotificationChain msgs) {
		Object oldActorName = actorName;
		actorName = newActorName;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this,
					Notification.SET,
					1, oldActorName,
					newActorName);
			if (msgs == null)
				msgs = notification;
			else
				msgs.add(notification);
		}
		return msgs;
	}

	public void setActorName(ReferencedString newActorName) {
		if (newActorName != actorName) {
			NotificationChain msgs = null;
			// Feature 1 maps to inverse ID -2 by the same -1 minus ID rule.
			if (actorName != null)
				msgs = ((InternalEObject) actorName).eInverseRemove(this,
						-2,
						null, msgs);
			if (newActorName != null)
				msgs = ((InternalEObject) newActorName).eInverseAdd(this,
						-2,
						null, msgs);
			msgs = basicSetActorName(newActorName, msgs);
			if (msgs != null)
				msgs.dispatch();
		} else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET,
					1, newActorName,
					newActorName));
	}

	public ReferencedString getName() {
		if (name == null)
			name = new ReferencedStringImpl("");
		return name;
	}

	public NotificationChain basicSetName(ReferencedString newName,
			NotificationChain msgs) {
		Object oldName = name;
		name = newName;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this,
					Notification.SET, 4,
					oldName, newName);
			if (msgs == null)
				msgs = notification;
			else
				msgs.add(notification);
		}
		return msgs;
	}

	public void setName(ReferencedString newName) {
		if (newName != name) {
			NotificationChain msgs = null;
			// The name feature is 4, so its inverse ID is -5.
			if (name != null)
				msgs = ((InternalEObject) name).eInverseRemove(this,
						-5,
						null, msgs);
			if (newName != null)
				msgs = ((InternalEObject) newName).eInverseAdd(this,
						-5,
						null, msgs);
			msgs = basicSetName(newName, msgs);
			if (msgs != null)
				msgs.dispatch();
		} else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET,
					4, newName, newName));
	}

	public ReferencedString getPasswordType() {
		// With no explicit type, process hands this PasswordText URI to WSS4J together with the
		// password value.
		if (passwordType == null)
			passwordType = new ReferencedStringImpl("http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-username-token-profile-1.0#PasswordText");
		return passwordType;
	}

	public NotificationChain basicSetPasswordType(
			ReferencedString newPasswordType, NotificationChain msgs) {
		Object oldPasswordType = passwordType;
		passwordType = newPasswordType;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this,
					Notification.SET,
					5,
					oldPasswordType, newPasswordType);
			if (msgs == null)
				msgs = notification;
			else
				msgs.add(notification);
		}
		return msgs;
	}

	public void setPasswordType(ReferencedString newPasswordType) {
		if (newPasswordType != passwordType) {
			NotificationChain msgs = null;
			// Password type is feature 5, inverse ID -6.
			if (passwordType != null)
				msgs = ((InternalEObject) passwordType).eInverseRemove(this,
						-6,
						null, msgs);
			if (newPasswordType != null)
				msgs = ((InternalEObject) newPasswordType).eInverseAdd(this,
						-6,
						null, msgs);
			msgs = basicSetPasswordType(newPasswordType, msgs);
			if (msgs != null)
				msgs.dispatch();
		} else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET,
					5,
					newPasswordType, newPasswordType));
	}

	public ReferencedString getPassWord() {
		// Reads of an unset password yield an empty value instead of null, which
		// setPassWord(String) checks for.
		if (passWord == null)
			passWord = new ReferencedStringImpl("");
		return passWord;
	}

	public NotificationChain basicSetPassWord(ReferencedString newPassWord,
			NotificationChain msgs) {
		Object oldPassWord = passWord;
		passWord = newPassWord;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this,
					Notification.SET,
					6, oldPassWord,
					newPassWord);
			if (msgs == null)
				msgs = notification;
			else
				msgs.add(notification);
		}
		return msgs;
	}

	public void setPassWord(ReferencedString newPassWord) {
		if (newPassWord != passWord) {
			NotificationChain msgs = null;
			// Password is feature 6, inverse ID -7.
			if (passWord != null)
				msgs = ((InternalEObject) passWord).eInverseRemove(this,
						-7,
						null, msgs);
			if (newPassWord != null)
				msgs = ((InternalEObject) newPassWord).eInverseAdd(this,
						-7,
						null, msgs);
			msgs = basicSetPassWord(newPassWord, msgs);
			if (msgs != null)
				msgs.dispatch();
		} else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET,
					6, newPassWord,
					newPassWord));
	}

	public boolean isUseID() {
		return useID;
	}

	public void setUseID(boolean newUseID) {
		boolean oldUseID = useID;
		useID = newUseID;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET,
					7, oldUseID, useID));
	}

	public ReferencedString getId() {
		if (id == null)
			id = new ReferencedStringImpl("");
		return id;
	}

	public NotificationChain basicSetId(ReferencedString newId,
			NotificationChain msgs) {
		Object oldId = id;
		id = newId;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this,
					Notification.SET, 8,
					oldId, newId);
			if (msgs == null)
				msgs = notification;
			else
				msgs.add(notification);
		}
		return msgs;
	}

	public void setId(ReferencedString newId) {
		if (newId != id) {
			NotificationChain msgs = null;
			// The ID is feature 8, inverse ID -9.
			if (id != null)
				msgs = ((InternalEObject) id).eInverseRemove(this,
						-9,
						null, msgs);
			if (newId != null)
				msgs = ((InternalEObject) newId).eInverseAdd(this,
						-9,
						null, msgs);
			msgs = basicSetId(newId, msgs);
			if (msgs != null)
				msgs.dispatch();
		} else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET,
					8, newId, newId));
	}

	/**
	 * Builds a fresh WSS4J header and username token on each call, so repeated calls on one
	 * document add further headers and tokens rather than reusing earlier ones. The
	 * KeystoreManager argument is not used.
	 */
	public void process(Document subject, KeystoreManager ksManager) {
		WSSecUsernameToken signetUT = new WSSecUsernameToken();
		WSSecHeader signetHeader = new WSSecHeader();
		// The actor is applied only when useActor is on; otherwise the header is built with no
		// actor.
		if (isUseActor())
			signetHeader.setActor(getActorName().getValue());
		signetHeader.setMustUnderstand(isMustUnderstand());
		// The security header has to be in subject before build, which places the token inside
		// that header.
		signetHeader.insertSecurityHeader(subject);
		String passwordType = getPasswordType().getValue();
		// The PasswordNone marker, which setPassWord(String) writes for an empty password, becomes
		// a null type, and the password value is then passed as null too. For example, after
		// setPassWord(""), process gives WSS4J only the user name.
		if ("PasswordNone".equals(passwordType))
			passwordType = null;
		signetUT.setPasswordType(passwordType);
		signetUT
				.setKeyIdentifierType(7);
		signetUT.setUserInfo(getName().getValue(),
				passwordType == null ? null : getPassWord().getValue());
		// A creation timestamp and a nonce are added to the token before it is built into the
		// header.
		signetUT.addCreated();
		signetUT.addNonce();
		signetUT.build(subject, signetHeader);
	}

	/**
	 * Removing the token does nothing. The variants without a KeystoreManager throw
	 * UnsupportedOperationException, so callers must use the keystore forms.
	 */
	public void unProcess(Document subject, KeystoreManager ksManager) {}

	public void process(Document subject) {
		throw new UnsupportedOperationException();
	}

	public void unProcess(Document subject) {
		throw new UnsupportedOperationException();
	}

	/**
	 * Called when a contained value is detached elsewhere. It clears the matching field by feature
	 * ID without a second inverse call. IDs 2, 3 and 7 are plain booleans and fall through to the
	 * superclass.
	 */
	public NotificationChain eInverseRemove(InternalEObject otherEnd,
			int featureID, NotificationChain msgs) {
		switch (featureID) {
		case 0:
			return basicSetNextprocess(null, msgs);
		case 1:
			return basicSetActorName(null, msgs);
		case 4:
			return basicSetName(null, msgs);
		case 5:
			return basicSetPasswordType(null, msgs);
		case 6:
			return basicSetPassWord(null, msgs);
		case 8:
			return basicSetId(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	/**
	 * Booleans come back boxed. The string features go through the lazy getters, so reflective
	 * reads of 1, 4, 5, 6 or 8 never return null and create defaults as a side effect, while
	 * feature 0 can return null.
	 */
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

	/**
	 * Each value is cast to its feature's type. Passing null for feature 2, 3 or 7 throws
	 * NullPointerException at booleanValue.
	 */
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
		case 0:
			setNextprocess((IChainedAlgorithm) newValue);
			return;
		case 1:
			setActorName((ReferencedString) newValue);
			return;
		case 2:
			setUseActor(((Boolean) newValue).booleanValue());
			return;
		case 3:
			setMustUnderstand(((Boolean) newValue).booleanValue());
			return;
		case 4:
			setName((ReferencedString) newValue);
			return;
		case 5:
			setPasswordType((ReferencedString) newValue);
			return;
		case 6:
			setPassWord((ReferencedString) newValue);
			return;
		case 7:
			setUseID(((Boolean) newValue).booleanValue());
			return;
		case 8:
			setId((ReferencedString) newValue);
			return;
		}
		super.eSet(featureID, newValue);
	}

	/**
	 * Resets references to null and booleans to their defaults. A later get recreates the lazy
	 * default, so unsetting feature 5 brings back the PasswordText URI on the next
	 * getPasswordType.
	 */
	public void eUnset(int featureID) {
		switch (featureID) {
		case 0:
			setNextprocess((IChainedAlgorithm) null);
			return;
		case 1:
			setActorName((ReferencedString) null);
			return;
		case 2:
			setUseActor(USE_ACTOR_EDEFAULT);
			return;
		case 3:
			setMustUnderstand(MUST_UNDERSTAND_EDEFAULT);
			return;
		case 4:
			setName((ReferencedString) null);
			return;
		case 5:
			setPasswordType((ReferencedString) null);
			return;
		case 6:
			setPassWord((ReferencedString) null);
			return;
		case 7:
			setUseID(USE_ID_EDEFAULT);
			return;
		case 8:
			setId((ReferencedString) null);
			return;
		}
		super.eUnset(featureID);
	}

	/**
	 * Reference features count as set when non-null, and booleans when they differ from their
	 * defaults. For useActor and useID, whose default is false, that is simply their value.
	 */
	public boolean eIsSet(int featureID) {
		switch (featureID) {
		case 0:
			return nextprocess != null;
		case 1:
			return actorName != null;
		case 2:
			return useActor;
		case 3:
			return mustUnderstand != MUST_UNDERSTAND_EDEFAULT;
		case 4:
			return name != null;
		case 5:
			return passwordType != null;
		case 6:
			return passWord != null;
		case 7:
			return useID;
		case 8:
			return id != null;
		}
		return super.eIsSet(featureID);
	}

	/**
	 * Maps this class's feature 4, the user name, to feature 0 of KeyInformation, so code written
	 * against KeyInformation reaches the user name. Any other ID gives -1 for that interface.
	 */
	public int eBaseStructuralFeatureID(int derivedFeatureID, Class baseClass) {
		if (baseClass == KeyInformation.class) {
			switch (derivedFeatureID) {
			case 4:
				return 0;
			default:
				return -1;
			}
		}
		return super.eBaseStructuralFeatureID(derivedFeatureID, baseClass);
	}

	/**
	 * Performs the reverse mapping: KeyInformation feature 0 becomes feature 4 here.
	 */
	public int eDerivedStructuralFeatureID(int baseFeatureID, Class baseClass) {
		if (baseClass == KeyInformation.class) {
			switch (baseFeatureID) {
			case 0:
				return 4;
			default:
				return -1;
			}
		}
		return super.eDerivedStructuralFeatureID(baseFeatureID, baseClass);
	}

	/**
	 * Prints only the three booleans. Proxies fall back to the superclass string.
	 */
	public String toString() {
		if (eIsProxy())
			return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (useActor: ");
		result.append(useActor);
		result.append(", mustUnderstand: ");
		result.append(mustUnderstand);
		result.append(", useID: ");
		result.append(useID);
		result.append(')');
		return result.toString();
	}
	
	/**
	 * Delegates to CryptoIdentifierTypeUtil for the list of selectable password types.
	 */
	public String[] getPasswordTypes() {
		return CryptoIdentifierTypeUtil.getPassWordType();
	}

	/**
	 * Writes into the existing ReferencedString so that its identity, and anything referring to
	 * it, is kept. Because getId creates a value when none is stored, the lookup itself supplies
	 * the instance.
	 */
	public void setId(String value) {
		if(getId() != null) getId().setValue(value);
		else setId(UtilsCreationUtil.createReferencedString(value));
	}

	/**
	 * Keeps the type consistent with the password. A null or empty value switches the type to
	 * PasswordNone. The first non-empty password after an empty one switches it to PasswordText,
	 * while replacing one non-empty password with another keeps the current type. Trace: with ""
	 * stored, setPassWord("abc") sets PasswordText, and a later "xyz" leaves the type unchanged.
	 */
	public void setPassWord(String value) {
		if((value == null) || new String().equals(value)){
			setPasswordType("PasswordNone");
		} else if ((getPassWord() == null)  || (getPassWord().getValue() == null) || new String().equals(getPassWord().getValue())){
			setPasswordType("http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-username-token-profile-1.0#PasswordText");
		}
		if(getPassWord() != null) getPassWord().setValue(value);
		else setPassWord(UtilsCreationUtil.createReferencedString(value));
	}

	/**
	 * Like the other String setters, it updates the value in place through the lazy getter instead
	 * of replacing the contained object.
	 */
	public void setPasswordType(String value) {
		if(getPasswordType() != null) getPasswordType().setValue(value);
		else setPasswordType(UtilsCreationUtil.createReferencedString(value));
	}

	public void setActorName(String value) {
		if(getActorName() != null) getActorName().setValue(value);
		else setActorName(UtilsCreationUtil.createReferencedString(value));
	}

	public void setName(String name) {
		if(getName() != null) getName().setValue(name);
		else setName(UtilsCreationUtil.createReferencedString(name));
	}

	/**
	 * Checks identity against the five string features to tell whether a referencable value
	 * belongs to this token. The next step in the chain is not checked.
	 */
	public boolean contains(IElementReferencable referencable) {
		return referencable == actorName ||
		referencable == id ||
		referencable == name ||
		referencable == passWord ||
		referencable == passwordType;
	}

} //UserNameTokenImpl
