/*
 * Holds a SAML assertion setting as an EMF model object and, through process, inserts that
 * assertion into the WS-Security header of an outgoing SOAP document. Five EMF features are
 * numbered 0 to 4 (nextprocess, actorName, useActor, mustUnderstand, assertion), and the setters,
 * the basicSet helpers and the reflective eGet, eSet, eUnset, eIsSet and eInverseRemove methods
 * all dispatch on these same numbers. The three reference features are contained children:
 * replacing one detaches the old child, attaches the new one and sends change notifications as a
 * single chain. process reads the assertion text through getDocument, then finds or creates the
 * Security header and puts the assertion first inside it. A second group of settings lives in
 * plain fields outside the EMF feature machinery, so changing them sends no notifications; their
 * text holders are fixed instances whose values are changed in place.
 */
package com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.impl;

import java.util.ArrayList;
import java.util.List;

import com.ibm.rational.test.lt.models.wscore.utils.SimpleProperty;

import com.ibm.rational.test.lt.models.ws.LoggingUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.IElementReferencable;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.KeystoreManager;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.IChainedAlgorithm;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.KeyInformation;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.SAMLAssertion;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.XmlsecPackage;
import com.ibm.rational.test.lt.models.wscore.datamodel.serialization.impl.XMLUtil;
import com.ibm.rational.test.lt.models.wscore.utils.ReferencedString;
import com.ibm.rational.test.lt.models.wscore.utils.impl.ReferencedStringImpl;
import com.ibm.rational.test.lt.models.wscore.utils.util.UtilsCreationUtil;

import org.apache.ws.security.SOAPConstants;
import org.apache.ws.security.message.WSSAddSAMLToken;
import org.apache.ws.security.util.WSSecurityUtil;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * An implementation of the model object '<em><b>SAML Assertion</b></em>'.
 * <p>
 * The following features are implemented:
 * <ul>
 *   <li>{@link com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.impl.SAMLAssertionImpl#isUseActor <em>Use Actor</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.impl.SAMLAssertionImpl#isMustUnderstand <em>Must Understand</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.impl.SAMLAssertionImpl#getNextprocess <em>Nextprocess</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.impl.SAMLAssertionImpl#getActorName <em>Actor Name</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.impl.SAMLAssertionImpl#getAssertion <em>Assertion</em>}</li>
 * </ul>
 * </p>
 */
public class SAMLAssertionImpl extends EObjectImpl implements SAMLAssertion {
	/** 
	 * The cached value of the '{@link #getNextprocess() <em>Nextprocess</em>}' reference.
	 *
	 * @see #getNextprocess()
	 */
	protected IChainedAlgorithm nextprocess= null;

	/** 
	 * The cached value of the '{@link #getActorName() <em>Actor Name</em>}' reference.
	 *
	 * @see #getActorName()
	 */
	protected ReferencedString actorName= null;

	/** 
	 * The default value of the '{@link #isUseActor() <em>Use Actor</em>}' attribute.
	 * @see #isUseActor()
	 */
	protected static final boolean USE_ACTOR_EDEFAULT= false;

	/** 
	 * The cached value of the '{@link #isUseActor() <em>Use Actor</em>}' attribute.
	 * @see #isUseActor()
	 */
	protected boolean useActor= USE_ACTOR_EDEFAULT;

	/** 
	 * The default value of the '{@link #isMustUnderstand() <em>Must Understand</em>}' attribute.
	 * @see #isMustUnderstand()
	 */
	protected static final boolean MUST_UNDERSTAND_EDEFAULT= false;

	/** 
	 * The cached value of the '{@link #isMustUnderstand() <em>Must Understand</em>}' attribute.
	 * @see #isMustUnderstand()
	 */
	protected boolean mustUnderstand= MUST_UNDERSTAND_EDEFAULT;

	/** 
	 * The cached value of the '{@link #getAssertion() <em>Assertion</em>}' reference.
	 *
	 * @see #getAssertion()
	 */
	protected ReferencedString assertion= null;

	/**
	 * Fields start at their declared defaults: all three references null and both flags false,
	 * which is exactly the state eIsSet reports as unset.
	 */
	protected SAMLAssertionImpl() {
	   super();
	}

	/**
	 * Feature IDs 0 to 4, used in the notifications and switches below, identify features of this
	 * metaclass.
	 */
	protected EClass  eStaticClass() {
	   return XmlsecPackage.Literals.SAML_ASSERTION;
	}

	public boolean isUseActor() {
	   return useActor;
	}

	/**
	 * Listeners get a SET notification for feature 2 with the old and new values even when the
	 * value does not change; the call is skipped when no adapter is attached.
	 */
	public void setUseActor(boolean newUseActor) {
	   boolean oldUseActor= useActor;
	   useActor= newUseActor;
	   if(eNotificationRequired()) 
	     eNotify(new ENotificationImpl(this, Notification.SET, 2, oldUseActor, useActor));
	}

	public boolean isMustUnderstand() {
	   return mustUnderstand;
	}

	/**
	 * Same pattern as setUseActor, reported as feature 3.
	 */
	public void setMustUnderstand(boolean newMustUnderstand) {
	   boolean oldMustUnderstand= mustUnderstand;
	   mustUnderstand= newMustUnderstand;
	   if(eNotificationRequired()) 
	     eNotify(new ENotificationImpl(this, Notification.SET, 3, oldMustUnderstand, mustUnderstand));
	}

	public IChainedAlgorithm getNextprocess() {
	   return nextprocess;
	}

	/**
	 * Stores the value without touching the child's container link; setNextprocess and
	 * eInverseRemove do that part. With no incoming chain, the single notification is returned as
	 * the chain, because ENotificationImpl is itself a NotificationChain; the caller must dispatch
	 * whatever comes back.
	 */
	public NotificationChain basicSetNextprocess(IChainedAlgorithm newNextprocess, NotificationChain msgs) {
	   Object o = msgs;
	   IChainedAlgorithm oldNextprocess= nextprocess;
	   nextprocess= newNextprocess;
	   if(eNotificationRequired()) {
	      ENotificationImpl notification= new ENotificationImpl(this, Notification.SET, 0, oldNextprocess, newNextprocess);
	      if(o == null)
	         o= notification;
	      else
	          ((NotificationChain)o).add(notification);
	   }
	   return (NotificationChain)o;
	}

	public void setNextprocess(IChainedAlgorithm newNextprocess) {
	   // Identity comparison: an equal but distinct object still counts as a change and goes
	   // through the detach and attach path.
	   if(newNextprocess != nextprocess) {
	      NotificationChain msgs= null;
	      // Passing -1 minus the feature ID (0 here, giving -1) is EMF's encoding that this object
	      // is the container; the old child drops its container link and the new one takes it. All
	      // notifications are queued on msgs and sent together by dispatch only after the field
	      // has changed.
	      if(nextprocess != null)
	        msgs= ((InternalEObject)nextprocess).eInverseRemove(this,  -1, null, msgs);
	      if(newNextprocess != null)
	        msgs= ((InternalEObject)newNextprocess).eInverseAdd(this,  -1, null, msgs);
	      msgs= basicSetNextprocess(newNextprocess, msgs);
	      if(msgs != null)
	        msgs.dispatch();
	   }
	   else if(eNotificationRequired())
	     eNotify(new ENotificationImpl(this, Notification.SET, 0, newNextprocess, newNextprocess));
	}

	public ReferencedString getActorName() {
	   return actorName;
	}

	/**
	 * Same chain-building logic as basicSetNextprocess, reported as feature 1.
	 */
	public NotificationChain basicSetActorName(ReferencedString newActorName, NotificationChain msgs) {
	   Object o = msgs;
	   ReferencedString oldActorName= actorName;
	   actorName= newActorName;
	   if(eNotificationRequired()) {
	      ENotificationImpl notification= new ENotificationImpl(this, Notification.SET, 1, oldActorName, newActorName);
	      if(o == null)
	         o= notification;
	      else
	          ((NotificationChain)o).add(notification);
	   }
	   return (NotificationChain)o;
	}

	public void setActorName(ReferencedString newActorName) {
	   if(newActorName != actorName) {
	      NotificationChain msgs= null;
	      if(actorName != null)
	        msgs= ((InternalEObject)actorName).eInverseRemove(this,  -2, null, msgs);
	      if(newActorName != null)
	        msgs= ((InternalEObject)newActorName).eInverseAdd(this,  -2, null, msgs);
	      msgs= basicSetActorName(newActorName, msgs);
	      if(msgs != null)
	        msgs.dispatch();
	   }
	   else if(eNotificationRequired())
	     eNotify(new ENotificationImpl(this, Notification.SET, 1, newActorName, newActorName));
	}

	/**
	 * May be null until an assertion is set; getDocument and process rely on it being present.
	 */
	public ReferencedString getAssertion() {
	   return assertion;
	}

	/**
	 * Same chain-building logic as basicSetNextprocess, reported as feature 4.
	 */
	public NotificationChain basicSetAssertion(ReferencedString newAssertion, NotificationChain msgs) {
	   Object o = msgs;
	   ReferencedString oldAssertion= assertion;
	   assertion= newAssertion;
	   if(eNotificationRequired()) {
	      ENotificationImpl notification= new ENotificationImpl(this, Notification.SET, 4, oldAssertion, newAssertion);
	      if(o == null)
	         o= notification;
	      else
	          ((NotificationChain)o).add(notification);
	   }
	   return (NotificationChain)o;
	}

	public void setAssertion(ReferencedString newAssertion) {
	   if(newAssertion != assertion) {
	      NotificationChain msgs= null;
	      if(assertion != null)
	        msgs= ((InternalEObject)assertion).eInverseRemove(this,  -5, null, msgs);
	      if(newAssertion != null)
	        msgs= ((InternalEObject)newAssertion).eInverseAdd(this,  -5, null, msgs);
	      msgs= basicSetAssertion(newAssertion, msgs);
	      if(msgs != null)
	        msgs.dispatch();
	   }
	   else if(eNotificationRequired())
	     eNotify(new ENotificationImpl(this, Notification.SET, 4, newAssertion, newAssertion));
	}

	/**
	 * Inserts the configured SAML assertion into the WS-Security header of the
	 * given SOAP document.
	 */
	public void process(Document soapDoc, KeystoreManager ksManager) {
	   // The builder is given the actor and mustUnderstand settings here; the header work below is
	   // done directly on the DOM.
	   WSSAddSAMLToken builder = new WSSAddSAMLToken();
	   if (isUseActor()){
	      builder.setActor(getActorName().getValue());
	   }
	   builder.setMustUnderstand(isMustUnderstand());
	   try {
	      // If the assertion text is missing or cannot be parsed, getDocument returns null and
	      // this dereference throws before soapDoc has been changed; the catch below then logs it
	      // and the document goes out without an assertion.
	      org.opensaml.SAMLAssertion samlAssertion=new org.opensaml.SAMLAssertion(getDocument().getDocumentElement());
	      // The envelope namespace, role attribute and mustUnderstand value come from the SOAP
	      // version the document uses.
	      SOAPConstants soapConstants = WSSecurityUtil.getSOAPConstants(soapDoc.getDocumentElement());
	      // The header lookup and the role attribute use the actor name only when useActor is set.
	      String actor = isUseActor() && getActorName() != null ? getActorName().getValue() : null;
	      // Add an optional WSSE element to the envelope if there's not one already
	      String soapPrefix = WSSecurityUtil.getPrefixNS(soapConstants.getEnvelopeURI(),soapDoc.getDocumentElement());
	      // The assertion is serialized against soapDoc, so the resulting element belongs to the
	      // document it is inserted into.
	      Element assertionElement = (Element) samlAssertion.toDOM(soapDoc);
	      // A Security header already in the message for the same actor is reused, so several
	      // security steps add to one header rather than each making its own.
	      Element wsseHeaderElement = WSSecurityUtil.getSecurityHeader(soapDoc, actor,soapConstants);
	      // Role and mustUnderstand attributes are written only on a header created here; a header
	      // that already exists keeps its attributes unchanged.
	      if (wsseHeaderElement == null) {
	         // The final true asks WSS4J to create the header block when it is not found, so the
	         // element used below is a new header.
	         wsseHeaderElement =
	                 WSSecurityUtil.findWsseSecurityHeaderBlock(
	                         soapDoc,
	                         soapDoc.getDocumentElement(),
	                         actor,
	                         true
	                 );
	         // A null or empty actor adds no role attribute. Otherwise the name is the envelope
	         // prefix plus the version's role attribute local name, for example soapenv:actor
	         // under SOAP 1.1 or soapenv:role under SOAP 1.2.
	         if (actor != null && actor.length()>0) {
	            wsseHeaderElement.setAttributeNS(
	                    soapConstants.getEnvelopeURI(),
	                    soapPrefix + ":" + soapConstants.getRoleAttributeQName().getLocalPart(),
	                    actor
	            );
	         }
	         // The attribute value comes from the SOAP constants for the document's version, so it
	         // follows the envelope's own form.
	         if (isMustUnderstand()) {
	            wsseHeaderElement.setAttributeNS(
	                    soapConstants.getEnvelopeURI(),
	                    soapPrefix + ":" + "mustUnderstand",
	                    soapConstants.getMustunderstand()
	            );
	         }
	      }
	      // Puts the assertion in front of any children the header already has; true asks WSS4J to
	      // add whitespace around it.
	      WSSecurityUtil.prependChildElement(soapDoc, wsseHeaderElement, assertionElement, true);
	   } catch (Exception e) {
	      // Failures are logged and not rethrown, so the caller cannot tell whether the assertion
	      // was added.
	      LoggingUtil.INSTANCE.error(getClass(),e);
	   }

	}

	/**
	 * Only process with a keystore manager is implemented; this and the next two overloads throw
	 * on every call.
	 */
	public void unProcess(Document soapDoc, KeystoreManager ksManager) {
	   throw new UnsupportedOperationException();
	}

	public void process(Document soapDoc) {
	   throw new UnsupportedOperationException();
	}

	public void unProcess(Document soadDoc) {
	   throw new UnsupportedOperationException();
	}

	/**
	 * Parses the assertion text into a DOM document; returns null if it cannot be parsed.
	 */
	public Document getDocument() {
	   try {
	      // A null assertion reference or unparseable text throws inside the try, so both cases
	      // end in the null return below.
	      return XMLUtil.stringToElement(getAssertion().getValue()).getOwnerDocument();
	   } catch (Exception e) {
	      LoggingUtil.INSTANCE.error(getClass(),e);
	   }
	   return null;
	}

	/**
	 * EMF calls this when a contained child is moved away from this object elsewhere. The field is
	 * cleared through basicSet, without the inverse call back to the child, because the child is
	 * already handling its own side.
	 */
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
	   switch(featureID) {
	      case 0:
	         return basicSetNextprocess(null, msgs);
	      case 1:
	         return basicSetActorName(null, msgs);
	      case 4:
	         return basicSetAssertion(null, msgs);
	   }
	   return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	public Object eGet(int featureID, boolean resolve, boolean coreType) {
	   switch(featureID) {
	      case 0:
	         return getNextprocess();
	      case 1:
	         return getActorName();
	      case 2:
	         // The generic accessor returns boxed values; the two flags come back as Boolean
	         // constants.
	         return isUseActor() ? Boolean.TRUE : Boolean.FALSE;
	      case 3:
	         return isMustUnderstand() ? Boolean.TRUE : Boolean.FALSE;
	      case 4:
	         return getAssertion();
	   }
	   return super.eGet(featureID, resolve, coreType);
	}

	public void eSet(int featureID, Object newValue) {
	   switch(featureID) {
	      case 0:
	         setNextprocess((IChainedAlgorithm)newValue);
	         return;
	      case 1:
	         setActorName((ReferencedString)newValue);
	         return;
	      case 2:
	         // The value must be a Boolean for the two flag features; references are cast to their
	         // declared types.
	         setUseActor(((Boolean)newValue).booleanValue());
	         return;
	      case 3:
	         setMustUnderstand(((Boolean)newValue).booleanValue());
	         return;
	      case 4:
	         setAssertion((ReferencedString)newValue);
	         return;
	   }
	   super.eSet(featureID, newValue);
	}

	/**
	 * Unsetting restores what eIsSet treats as unset: null for the references and false for the
	 * flags.
	 */
	public void eUnset(int featureID) {
	   switch(featureID) {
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
	         setAssertion((ReferencedString)null);
	         return;
	   }
	   super.eUnset(featureID);
	}

	/**
	 * A flag counts as set only while it is true, because its default is false; EMF serialization
	 * uses this to decide which features to write.
	 */
	public boolean eIsSet(int featureID) {
	   switch(featureID) {
	      case 0:
	         return nextprocess != null;
	      case 1:
	         return actorName != null;
	      case 2:
	         return useActor != USE_ACTOR_EDEFAULT;
	      case 3:
	         return mustUnderstand != MUST_UNDERSTAND_EDEFAULT;
	      case 4:
	         return assertion != null;
	   }
	   return super.eIsSet(featureID);
	}

	public String toString() {
	   // A proxy prints only the base form. Otherwise only the two flags are added, for example
	   // "... (useActor: true, mustUnderstand: false)"; references and the plain-field settings
	   // are not printed.
	   if(eIsProxy())
	     return super.toString();
	   StringBuffer result= new StringBuffer(super.toString());
	   result.append(" (useActor: ");
	   result.append(useActor);
	   result.append(", mustUnderstand: ");
	   result.append(mustUnderstand);
	   result.append(')');
	   return result.toString();
	}

	/**
	 * When a holder exists, its text is changed in place, so other code holding that same instance
	 * sees the new text and no containment change occurs. Only the first call creates a holder,
	 * which the ReferencedString setter then attaches as a contained child.
	 */
	public void setAssertion(String text) {
	   if(this.getAssertion()!= null){
	      this.getAssertion( ).setValue(text);
	   }else
	      this.setAssertion(UtilsCreationUtil.createReferencedString(text));
	}

	/**
	 * Same in-place update or create-once logic as setAssertion(String), applied to the actor
	 * name.
	 */
	public void setActorName(String value) {
	   if (getActorName() != null){
	      getActorName().setValue(value);
	   }else
	      setActorName (UtilsCreationUtil.createReferencedString(value));
	}

	/**
	 * Compares by identity against the two contained text holders only; nextprocess and the
	 * plain-field settings below are never matched.
	 */
	public boolean contains(IElementReferencable element) {
	   boolean result = false;
	   if(element == actorName)
	      result = true;
	   if(element == assertion)
	      result = true;	
	   return result;
	}


	// The later SAML model's settings (see SAMLAssertion), not saved with the model.
	private final ReferencedString version = new ReferencedStringImpl(null);
	/**
	 * Each holder is created once with a null value and never replaced, so a reference obtained
	 * from a getter stays valid and reflects later setter calls.
	 */
	private final ReferencedString assertionType = new ReferencedStringImpl(null);
	private final ReferencedString confirmationMethod = new ReferencedStringImpl(null);
	private final ReferencedString issuer = new ReferencedStringImpl(null);
	private final ReferencedString subjectNameId = new ReferencedStringImpl(null);
	private final ReferencedString subjectNameIdFormat = new ReferencedStringImpl(null);
	private final ReferencedString subjectNameIdQualifier = new ReferencedStringImpl(null);
	private final ReferencedString subjectLocalityIpAddress = new ReferencedStringImpl(null);
	private final ReferencedString subjectLocalityDnsAddress = new ReferencedStringImpl(null);
	private final ReferencedString resourceURL = new ReferencedStringImpl(null);
	private final ReferencedString action = new ReferencedStringImpl(null);
	private final ReferencedString signatureDigestName = new ReferencedStringImpl(null);
	private final ReferencedString signatureAlgorithmName = new ReferencedStringImpl(null);
	private final ReferencedString signatureCanonicalization = new ReferencedStringImpl(null);
	private final ReferencedString keyIdentifierType = new ReferencedStringImpl(null);
	private final ReferencedString xpathPartSelection = new ReferencedStringImpl(null);
	/**
	 * These flags default to false and change without any EMF notification.
	 */
	private boolean signed;
	private boolean useSingleCert;
	private boolean inclusiveNameSpaces;
	private boolean useXpathPartSelection;
	/**
	 * Null until setKeyInformation is called; the reference passed in is stored as given.
	 */
	private KeyInformation keyInformation;
	/**
	 * The getter returns this list itself, so callers change the configuration by adding to or
	 * removing from it directly.
	 */
	private final List<SimpleProperty> attributesConfiguration = new ArrayList<SimpleProperty>();

	public ReferencedString getVersion() {
		return version;
	}

	/**
	 * Each String setter writes into the fixed holder rather than swapping it, keeping earlier
	 * getter results current.
	 */
	public void setVersion(String value) {
		version.setValue(value);
	}

	public ReferencedString getAssertionType() {
		return assertionType;
	}

	public void setAssertionType(String value) {
		assertionType.setValue(value);
	}

	public ReferencedString getConfirmationMethod() {
		return confirmationMethod;
	}

	public void setConfirmationMethod(String value) {
		confirmationMethod.setValue(value);
	}

	public ReferencedString getIssuer() {
		return issuer;
	}

	public void setIssuer(String value) {
		issuer.setValue(value);
	}

	public ReferencedString getSubjectNameId() {
		return subjectNameId;
	}

	public void setSubjectNameId(String value) {
		subjectNameId.setValue(value);
	}

	public ReferencedString getSubjectNameIdFormat() {
		return subjectNameIdFormat;
	}

	public void setSubjectNameIdFormat(String value) {
		subjectNameIdFormat.setValue(value);
	}

	public ReferencedString getSubjectNameIdQualifier() {
		return subjectNameIdQualifier;
	}

	public void setSubjectNameIdQualifier(String value) {
		subjectNameIdQualifier.setValue(value);
	}

	public ReferencedString getSubjectLocalityIpAddress() {
		return subjectLocalityIpAddress;
	}

	public void setSubjectLocalityIpAddress(String value) {
		subjectLocalityIpAddress.setValue(value);
	}

	public ReferencedString getSubjectLocalityDnsAddress() {
		return subjectLocalityDnsAddress;
	}

	public void setSubjectLocalityDnsAddress(String value) {
		subjectLocalityDnsAddress.setValue(value);
	}

	public ReferencedString getResourceURL() {
		return resourceURL;
	}

	public void setResourceURL(String value) {
		resourceURL.setValue(value);
	}

	public ReferencedString getAction() {
		return action;
	}

	public void setAction(String value) {
		action.setValue(value);
	}

	public ReferencedString getSignatureDigestName() {
		return signatureDigestName;
	}

	public void setSignatureDigestName(String value) {
		signatureDigestName.setValue(value);
	}

	public ReferencedString getSignatureAlgorithmName() {
		return signatureAlgorithmName;
	}

	public void setSignatureAlgorithmName(String value) {
		signatureAlgorithmName.setValue(value);
	}

	public ReferencedString getSignatureCanonicalization() {
		return signatureCanonicalization;
	}

	public void setSignatureCanonicalization(String value) {
		signatureCanonicalization.setValue(value);
	}

	public ReferencedString getKeyIdentifierType() {
		return keyIdentifierType;
	}

	public void setKeyIdentifierType(String value) {
		keyIdentifierType.setValue(value);
	}

	public ReferencedString getXpathPartSelection() {
		return xpathPartSelection;
	}

	public void setXpathPartSelection(String value) {
		xpathPartSelection.setValue(value);
	}

	/**
	 * These overloads copy only the text from the argument, and a null argument sets the value to
	 * null; the argument instance itself is never kept.
	 */
	public void setSubjectNameIdFormat(ReferencedString value) {
		subjectNameIdFormat.setValue(value == null ? null : value.getValue());
	}

	public void setSubjectLocalityIpAddress(ReferencedString value) {
		subjectLocalityIpAddress.setValue(value == null ? null : value.getValue());
	}

	public void setSubjectLocalityDnsAddress(ReferencedString value) {
		subjectLocalityDnsAddress.setValue(value == null ? null : value.getValue());
	}

	public void setSignatureAlgorithmName(ReferencedString value) {
		signatureAlgorithmName.setValue(value == null ? null : value.getValue());
	}

	public void setSignatureCanonicalization(ReferencedString value) {
		signatureCanonicalization.setValue(value == null ? null : value.getValue());
	}

	public void setKeyIdentifierType(ReferencedString value) {
		keyIdentifierType.setValue(value == null ? null : value.getValue());
	}

	public void setXpathPartSelection(ReferencedString value) {
		xpathPartSelection.setValue(value == null ? null : value.getValue());
	}

	public boolean isSigned() {
		return signed;
	}

	public void setSigned(boolean value) {
		signed = value;
	}

	public boolean isUseSingleCert() {
		return useSingleCert;
	}

	public void setUseSingleCert(boolean value) {
		useSingleCert = value;
	}

	public boolean isInclusiveNameSpaces() {
		return inclusiveNameSpaces;
	}

	public void setInclusiveNameSpaces(boolean value) {
		inclusiveNameSpaces = value;
	}

	public boolean isUseXpathPartSelection() {
		return useXpathPartSelection;
	}

	public void setUseXpathPartSelection(boolean value) {
		useXpathPartSelection = value;
	}

	public KeyInformation getKeyInformation() {
		return keyInformation;
	}

	public void setKeyInformation(KeyInformation value) {
		keyInformation = value;
	}

	/**
	 * These three lookups delegate to CryptoIdentifierTypeUtil on every call and return its arrays
	 * without keeping a copy.
	 */
	public String[] getKeyIdentifierTypes() {
		return CryptoIdentifierTypeUtil.getKeyIdentifierTypesForSamlAssert();
	}

	public String[] getSignatureAlgorithmNames() {
		return CryptoIdentifierTypeUtil.getSAMLAssertionSignatureAlgorithmNames();
	}

	public String[] getCanonicalizationAlgorithms() {
		return CryptoIdentifierTypeUtil.getCanonicalizationAlgorithms();
	}

	/** The assertion is added to a message, not read from an answer. */
	public boolean verifySignature(Document doc, KeystoreManager keystoreManager) {
		throw new UnsupportedOperationException();
	}

	public List<SimpleProperty> getAttributesConfiguration() {
		return attributesConfiguration;
	}
} //end of class SAMLAssertionImpl
