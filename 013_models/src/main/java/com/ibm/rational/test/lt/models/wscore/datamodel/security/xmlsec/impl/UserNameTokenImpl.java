/*
 * Holds the settings of a WS-Security username token as an EMF model object and writes that token
 * into a DOM document through the WSS4J WSSAddUsernameToken builder. Three boolean flags are plain
 * fields, while the actor name, user name, password, password type and id are ReferencedString
 * children that each setter detaches from the old value and attaches to the new one before
 * notifying listeners. Getters create a default child on first read, so process always gets
 * non-null values even when nothing was configured. The reflective eGet, eSet, eUnset and eIsSet
 * switches route feature IDs 0 to 8 to the same fields, using the IDs that the setters put in
 * their notifications.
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

import org.apache.ws.security.message.WSSAddUsernameToken;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;
import org.w3c.dom.Document;

/**
 * Feature IDs used throughout: 0 nextprocess, 1 actorName, 2 useActor, 3 mustUnderstand, 4 name, 5
 * passwordType, 6 passWord, 7 useID, 8 id.
 */
public class UserNameTokenImpl extends EObjectImpl implements UserNameToken {

	

	protected UserNameTokenImpl() {
		super();
	}

	
	@Override
	protected EClass eStaticClass() {
		return XmlsecPackage.Literals.USER_NAME_TOKEN;

	}

	
	/**
	 * Feature 0, the next algorithm in the chain; replace it only through setNextprocess so that
	 * both ends of the link stay consistent.
	 */
	protected IChainedAlgorithm nextprocess=null;

	
	protected ReferencedString actorName=null;
	
	
	/**
	 * Defaults that eIsSet compares against and that eUnset restores; the instance fields below
	 * start at the same values.
	 */
	protected static final boolean USE_ACTOR_EDEFAULT = false;

	
	protected boolean useActor = false;	
	
	protected static final boolean MUST_UNDERSTAND_EDEFAULT = false;

	
	protected boolean mustUnderstand = false;

	
	/**
	 * Feature 4; eBaseStructuralFeatureID also exposes it as feature 0 of KeyInformation.
	 */
	protected ReferencedString name=null;

	
	/**
	 * Stays null until getPasswordType or a setter fills it, which keeps eIsSet(5) false until
	 * then.
	 */
	protected ReferencedString passwordType=null;
	
	
	protected ReferencedString passWord=null;


	
	protected static final boolean USE_ID_EDEFAULT = false;

	
	protected boolean useID = false;

	
	protected ReferencedString id=null;

	

	public boolean isUseActor() {
		return useActor;
	}

	/**
	 * A primitive feature has no child to attach, so the setter only stores the value and then
	 * notifies with the old and new values, even when they are equal.
	 */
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
	 * Stores the reference without touching the other end. If notification is required, the SET
	 * notification becomes the chain when msgs is null or is appended to it otherwise, and the
	 * caller dispatches the whole chain once.
	 */
	public NotificationChain basicSetNextprocess(
			IChainedAlgorithm newNextprocess, NotificationChain msgs) {
		IChainedAlgorithm oldNextprocess = nextprocess;
		nextprocess = newNextprocess;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 0, oldNextprocess, newNextprocess);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	/**
	 * The order matters: detach from the old value, attach the new one, store it, then dispatch
	 * everything gathered in one pass. Setting the same object again skips the inverse calls but
	 * still sends a SET whose old and new values are identical.
	 */
	public void setNextprocess(IChainedAlgorithm newNextprocess) {
		if (newNextprocess != nextprocess) {
			NotificationChain msgs = null;
			if (nextprocess != null)
				msgs = ((InternalEObject)nextprocess).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 0, null, msgs);
			if (newNextprocess != null)
				msgs = ((InternalEObject)newNextprocess).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - 0, null, msgs);
			msgs = basicSetNextprocess(newNextprocess, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 0, newNextprocess, newNextprocess));
	}

	
	

	/**
	 * Creates an empty-valued child on first read and assigns it straight to the field, with no
	 * inverse add and no notification, so after any read eIsSet(1) reports true.
	 */
	public ReferencedString getActorName() {
		if (actorName == null) {
			actorName = new ReferencedStringImpl("");
		}
		return actorName;
	}

	public NotificationChain basicSetActorName(ReferencedString newActorName,
			NotificationChain msgs) {
		ReferencedString oldActorName = actorName;
		actorName = newActorName;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 1, oldActorName, newActorName);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	/**
	 * Same detach, attach, store, dispatch pattern as setNextprocess, using inverse ID
	 * EOPPOSITE_FEATURE_BASE - 1 for feature 1.
	 */
	public void setActorName(ReferencedString newActorName) {
		if (newActorName != actorName) {
			NotificationChain msgs = null;
			if (actorName != null)
				msgs = ((InternalEObject)actorName).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 1, null, msgs);
			if (newActorName != null)
				msgs = ((InternalEObject)newActorName).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - 1, null, msgs);
			msgs = basicSetActorName(newActorName, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 1, newActorName, newActorName));
	}

	

	public ReferencedString getName() {
		if (name == null) {
			name = new ReferencedStringImpl("");
		}
		return name;
	}

	public NotificationChain basicSetName(ReferencedString newName,
			NotificationChain msgs) {
		ReferencedString oldName = name;
		name = newName;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 4, oldName, newName);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	

	public void setName(ReferencedString newName) {
		if (newName != name) {
			NotificationChain msgs = null;
			if (name != null)
				msgs = ((InternalEObject)name).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 4, null, msgs);
			if (newName != null)
				msgs = ((InternalEObject)newName).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - 4, null, msgs);
			msgs = basicSetName(newName, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 4, newName, newName));
	}

	

	/**
	 * The lazy default is the PasswordText URI of the OASIS username token profile, so a token
	 * built without configuring this feature sends its password as plain text.
	 */
	public ReferencedString getPasswordType() {
		if (passwordType == null) {
			passwordType = new ReferencedStringImpl("http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-username-token-profile-1.0#PasswordText");
		}
		return passwordType;
	}

	public NotificationChain basicSetPasswordType(
			ReferencedString newPasswordType, NotificationChain msgs) {
		ReferencedString oldPasswordType = passwordType;
		passwordType = newPasswordType;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 5, oldPasswordType, newPasswordType);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	public void setPasswordType(ReferencedString newPasswordType) {
		if (newPasswordType != passwordType) {
			NotificationChain msgs = null;
			if (passwordType != null)
				msgs = ((InternalEObject)passwordType).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 5, null, msgs);
			if (newPasswordType != null)
				msgs = ((InternalEObject)newPasswordType).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - 5, null, msgs);
			msgs = basicSetPasswordType(newPasswordType, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 5, newPasswordType, newPasswordType));
	}

	

	/**
	 * Lazily defaults to an empty value, so process passes an empty password rather than null when
	 * none was set.
	 */
	public ReferencedString getPassWord() {
		if (passWord == null) {
			passWord = new ReferencedStringImpl("");
		}
		return passWord;
	}

	public NotificationChain basicSetPassWord(ReferencedString newPassWord,
			NotificationChain msgs) {
		ReferencedString oldPassWord = passWord;
		passWord = newPassWord;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 6, oldPassWord, newPassWord);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	public void setPassWord(ReferencedString newPassWord) {
		if (newPassWord != passWord) {
			NotificationChain msgs = null;
			if (passWord != null)
				msgs = ((InternalEObject)passWord).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 6, null, msgs);
			if (newPassWord != null)
				msgs = ((InternalEObject)newPassWord).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - 6, null, msgs);
			msgs = basicSetPassWord(newPassWord, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 6, newPassWord, newPassWord));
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

	

	/**
	 * Only read by process when useID is true, yet it is still created lazily like the other
	 * children.
	 */
	public ReferencedString getId() {
		if (id == null) {
			id = new ReferencedStringImpl("");
		}
		return id;
	}

	public NotificationChain basicSetId(ReferencedString newId,
			NotificationChain msgs) {
		ReferencedString oldId = id;
		id = newId;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 8, oldId, newId);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	public void setId(ReferencedString newId) {
		if (newId != id) {
			NotificationChain msgs = null;
			if (id != null)
				msgs = ((InternalEObject)id).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 8, null, msgs);
			if (newId != null)
				msgs = ((InternalEObject)newId).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - 8, null, msgs);
			msgs = basicSetId(newId, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 8, newId, newId));
	}

	
	/**
	 * Configures a fresh WSS4J builder on every call and then calls build, which adds the token to
	 * subject. The actor is applied only when useActor is true and the id only when useID is true,
	 * while mustUnderstand, password type, user name and password are always passed. The name and
	 * password are read again for build after setUserInfo.
	 */
	public void process(Document subject,KeystoreManager keystoreManager) {
		WSSAddUsernameToken usernameAdder=new WSSAddUsernameToken();

		
		if (isUseActor()) {
			usernameAdder.setActor(getActorName().getValue());
		}
		
		usernameAdder.setMustUnderstand(isMustUnderstand());
		if (isUseID()) {
			usernameAdder.setId(getId().getValue());
		}

		usernameAdder.setPasswordType(getPasswordType().getValue());
		usernameAdder.setKeyIdentifierType(7);
		usernameAdder.setUserInfo(this.getName().getValue(), this.getPassWord().getValue());
		usernameAdder.build(subject, this.getName().getValue(),this.getPassWord().getValue());
	}
	
	public void unProcess(Document subject, KeystoreManager manager) {
	}

	/**
	 * The one-argument forms always throw, so callers must use the variants that take a
	 * KeystoreManager.
	 */
	public void process(Document subject) {
		throw new UnsupportedOperationException(); 
	}

	public void unProcess(Document subject) {
		throw new UnsupportedOperationException(); 
	}

	/**
	 * Runs when a child is detached from this object from the other side. It clears the matching
	 * field with basicSet only, so no further inverse call goes back to the child. The primitive
	 * features 2, 3 and 7 are not references, and they fall through to super.
	 */
	@Override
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
	 * Booleans are boxed. Because the reference cases go through the lazy getters, a reflective
	 * read of features 1, 4, 5, 6 or 8 never returns null and leaves the field populated.
	 */
	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 2:
				return isUseActor() ? Boolean.TRUE : Boolean.FALSE;
			case 3:
				return isMustUnderstand() ? Boolean.TRUE : Boolean.FALSE;
			case 0:
				return getNextprocess();
			case 1:
				return getActorName();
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
	 * Each case delegates to the typed setter, so reflective writes get the same detach, attach
	 * and notify behaviour. For features 2, 3 and 7, a null newValue throws NullPointerException
	 * when the Boolean is unboxed.
	 */
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 2:
				setUseActor((Boolean)newValue);
				return;
			case 3:
				setMustUnderstand((Boolean)newValue);
				return;
			case 0:
				setNextprocess((IChainedAlgorithm)newValue);
				return;
			case 1:
				setActorName((ReferencedString)newValue);
				return;
			case 4:
				setName((ReferencedString)newValue);
				return;
			case 5:
				setPasswordType((ReferencedString)newValue);
				return;
			case 6:
				setPassWord((ReferencedString)newValue);
				return;
			case 7:
				setUseID((Boolean)newValue);
				return;
			case 8:
				setId((ReferencedString)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	/**
	 * References are set to null, not to defaults, so the next getter call recreates the default:
	 * unsetting feature 5 and then reading it yields the PasswordText URI again.
	 */
	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 2:
				setUseActor(USE_ACTOR_EDEFAULT);
				return;
			case 3:
				setMustUnderstand(MUST_UNDERSTAND_EDEFAULT);
				return;
			case 0:
				setNextprocess((IChainedAlgorithm)null);
				return;
			case 1:
				setActorName((ReferencedString)null);
				return;
			case 4:
				setName((ReferencedString)null);
				return;
			case 5:
				setPasswordType((ReferencedString)null);
				return;
			case 6:
				setPassWord((ReferencedString)null);
				return;
			case 7:
				setUseID(USE_ID_EDEFAULT);
				return;
			case 8:
				setId((ReferencedString)null);
				return;
		}
		super.eUnset(featureID);
	}

	/**
	 * A reference counts as set whenever its field is non-null, including a default the getter
	 * created, and a flag counts as set only when it differs from its default.
	 */
	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 2:
				return useActor != USE_ACTOR_EDEFAULT;
			case 3:
				return mustUnderstand != MUST_UNDERSTAND_EDEFAULT;
			case 0:
				return nextprocess != null;
			case 1:
				return actorName != null;
			case 4:
				return name != null;
			case 5:
				return passwordType != null;
			case 6:
				return passWord != null;
			case 7:
				return useID != USE_ID_EDEFAULT;
			case 8:
				return id != null;
		}
		return super.eIsSet(featureID);
	}

	/**
	 * Maps this class's feature IDs into KeyInformation's numbering: derived feature 4 (name)
	 * becomes base feature 0, and every other feature returns -1 as having no counterpart there.
	 */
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

	/**
	 * The reverse of eBaseStructuralFeatureID: base feature 0 of KeyInformation maps to 4, and any
	 * other feature maps to -1.
	 */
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

	/**
	 * Only the three flags are printed, so the name and password never appear in this string; a
	 * proxy gets the inherited form.
	 */
	@Override
	public String toString() {
		if (eIsProxy()) return super.toString();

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
	 * Supplies the password type choices from CryptoIdentifierTypeUtil.
	 */
	public String[] getPasswordTypes() {
		return CryptoIdentifierTypeUtil.getPassWordType();
	}
	/**
	 * getId creates the child if needed, so the value is written into the existing
	 * ReferencedString; the child keeps its identity and this object sends no notification of its
	 * own. The same holds for the four String setters below.
	 */
	public void setId(String value) {
		if (getId()!=null) {
			getId().setValue(value);
		} else {
			setId(UtilsCreationUtil.createReferencedString(value));
		}
	} 
	
	public void setPassWord(String value) {
		if (getPassWord()!=null) {
			getPassWord().setValue(value);
		} else {
			setPassWord(UtilsCreationUtil.createReferencedString(value));
		}
	}
	
	public void setPasswordType(String value) {
		if (getPasswordType()!=null) {
			getPasswordType().setValue(value);
		} else {
			setPasswordType(UtilsCreationUtil.createReferencedString(value));
		}
	} 
		
	public void setActorName(String value) {
		if (getActorName()!=null) {
			getActorName().setValue(value);
		} else {
			setActorName(UtilsCreationUtil.createReferencedString(value));
		}
	}

	public void setName(String name) {
		if (getName()!=null) {
			getName().setValue(name);
		} else {
			setName(UtilsCreationUtil.createReferencedString(name));
		}
	}

	/**
	 * Compares by identity against the five string children, but not nextprocess, and reads the
	 * fields directly without creating defaults. A null argument therefore returns true while any
	 * of those five fields is still null.
	 */
	public boolean contains(IElementReferencable ref) {
		if ((ref==actorName) || (ref==id) || (ref==name) || (ref==passWord) || (ref==passwordType)) {
			return true;
		} else {
			return false;
		}
	}
		
} //UserNameTokenImpl
