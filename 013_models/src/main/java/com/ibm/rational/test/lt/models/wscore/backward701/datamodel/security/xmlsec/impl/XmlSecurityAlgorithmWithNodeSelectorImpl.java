package com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.impl;

import com.ibm.rational.test.lt.models.ws.LoggingUtil;
import com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.IChainedAlgorithm;
import com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.KeyInformation;
import com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.XmlSecurityAlgorithmWithNodeSelector;
import com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.XmlsecPackage;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.KeystoreManager;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.impl.CryptoIdentifierTypeUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XpathExpression;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.util.DataModelXmlCreationUtil;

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

/**
 * <!-- begin-user-doc -->
 * <p>
 * The implementation of the '<em><b>Xml Security Algorithm With Node Selector</b></em>' model object.
 * </p>
 * <p>
 * The following features are implemented:
 * <ul>
 *   <li>{@link com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.impl.XmlSecurityAlgorithmWithNodeSelectorImpl#getActorName <em>Actor Name</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.impl.XmlSecurityAlgorithmWithNodeSelectorImpl#isUseActor <em>Use Actor</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.impl.XmlSecurityAlgorithmWithNodeSelectorImpl#isMustUnderstand <em>Must Understand</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.impl.XmlSecurityAlgorithmWithNodeSelectorImpl#getNextprocess <em>Nextprocess</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.impl.XmlSecurityAlgorithmWithNodeSelectorImpl#getKeyIdentifierType <em>Key Identifier Type</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.impl.XmlSecurityAlgorithmWithNodeSelectorImpl#getXpathPartSelection <em>Xpath Part Selection</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.impl.XmlSecurityAlgorithmWithNodeSelectorImpl#isUseXpathPartSelection <em>Use Xpath Part Selection</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.impl.XmlSecurityAlgorithmWithNodeSelectorImpl#getKeyInformation <em>Key Information</em>}</li>
 * </ul>
 * </p>
 *
 * @generated
 */
public class XmlSecurityAlgorithmWithNodeSelectorImpl extends EObjectImpl implements XmlSecurityAlgorithmWithNodeSelector
{
  /**
   * The cached value of the '{@link #getNextprocess() <em>Nextprocess</em>}' reference.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @see #getNextprocess()
   * @generated
   * @ordered
   */
  protected IChainedAlgorithm nextprocess = null;

  /**
   * The default value of the '{@link #getActorName() <em>Actor Name</em>}' attribute.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @see #getActorName()
   * @generated
   * @ordered
   */
  protected static final String ACTOR_NAME_EDEFAULT = null;

  /**
   * The cached value of the '{@link #getActorName() <em>Actor Name</em>}' attribute.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @see #getActorName()
   * @generated
   * @ordered
   */
  protected String actorName = ACTOR_NAME_EDEFAULT;

  /**
   * The default value of the '{@link #isUseActor() <em>Use Actor</em>}' attribute.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @see #isUseActor()
   * @generated
   * @ordered
   */
  protected static final boolean USE_ACTOR_EDEFAULT = false;

  /**
   * The cached value of the '{@link #isUseActor() <em>Use Actor</em>}' attribute.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @see #isUseActor()
   * @generated
   * @ordered
   */
  protected boolean useActor = USE_ACTOR_EDEFAULT;

  /**
   * The default value of the '{@link #isMustUnderstand() <em>Must Understand</em>}' attribute.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @see #isMustUnderstand()
   * @generated
   * @ordered
   */
  protected static final boolean MUST_UNDERSTAND_EDEFAULT = true;

  /**
   * The cached value of the '{@link #isMustUnderstand() <em>Must Understand</em>}' attribute.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @see #isMustUnderstand()
   * @generated
   * @ordered
   */
  protected boolean mustUnderstand = MUST_UNDERSTAND_EDEFAULT;

  /**
   * The default value of the '{@link #getKeyIdentifierType() <em>Key Identifier Type</em>}' attribute.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @see #getKeyIdentifierType()
   * @generated
   * @ordered
   */
  protected static final String KEY_IDENTIFIER_TYPE_EDEFAULT = "ISSUER_SERIAL";

  /**
   * The cached value of the '{@link #getKeyIdentifierType() <em>Key Identifier Type</em>}' attribute.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @see #getKeyIdentifierType()
   * @generated
   * @ordered
   */
  protected String keyIdentifierType = KEY_IDENTIFIER_TYPE_EDEFAULT;

  /**
   * The default value of the '{@link #getXpathPartSelection() <em>Xpath Part Selection</em>}' attribute.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @see #getXpathPartSelection()
   * @generated
   * @ordered
   */
  protected static final String XPATH_PART_SELECTION_EDEFAULT = null;

  /**
   * The cached value of the '{@link #getXpathPartSelection() <em>Xpath Part Selection</em>}' attribute.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @see #getXpathPartSelection()
   * @generated
   * @ordered
   */
  protected String xpathPartSelection = XPATH_PART_SELECTION_EDEFAULT;

  /**
   * The default value of the '{@link #isUseXpathPartSelection() <em>Use Xpath Part Selection</em>}' attribute.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @see #isUseXpathPartSelection()
   * @generated
   * @ordered
   */
  protected static final boolean USE_XPATH_PART_SELECTION_EDEFAULT = false;

  /**
   * The cached value of the '{@link #isUseXpathPartSelection() <em>Use Xpath Part Selection</em>}' attribute.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @see #isUseXpathPartSelection()
   * @generated
   * @ordered
   */
  protected boolean useXpathPartSelection = USE_XPATH_PART_SELECTION_EDEFAULT;

  /**
   * The cached value of the '{@link #getKeyInformation() <em>Key Information</em>}' containment reference.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @see #getKeyInformation()
   * @generated
   * @ordered
   */
  protected KeyInformation keyInformation = null;
  
  /**
  * Part label for XPath selection.
  */
  private static final String PART_LABEL = "partNode";

  /**
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated
   */
  protected XmlSecurityAlgorithmWithNodeSelectorImpl()
  {
    super();
  }

  /**
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated
   */
  @Override
  protected EClass eStaticClass()
  {
    return XmlsecPackage.Literals.XML_SECURITY_ALGORITHM_WITH_NODE_SELECTOR;
  }

  /**
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated
   */
  public String getActorName()
  {
    return actorName;
  }

  /**
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated
   */
  public void setActorName(String newActorName)
  {
    String oldActorName = actorName;
    actorName = newActorName;
    if (eNotificationRequired())
      eNotify(new ENotificationImpl(this, Notification.SET, 1, oldActorName, actorName));
  }

  /**
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated
   */
  public boolean isUseActor()
  {
    return useActor;
  }

  /**
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated
   */
  public void setUseActor(boolean newUseActor)
  {
    boolean oldUseActor = useActor;
    useActor = newUseActor;
    if (eNotificationRequired())
      eNotify(new ENotificationImpl(this, Notification.SET, 2, oldUseActor, useActor));
  }

  /**
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated
   */
  public boolean isMustUnderstand()
  {
    return mustUnderstand;
  }

  /**
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated
   */
  public void setMustUnderstand(boolean newMustUnderstand)
  {
    boolean oldMustUnderstand = mustUnderstand;
    mustUnderstand = newMustUnderstand;
    if (eNotificationRequired())
      eNotify(new ENotificationImpl(this, Notification.SET, 3, oldMustUnderstand, mustUnderstand));
  }

  /**
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated
   */
  public IChainedAlgorithm getNextprocess()
  {
    return nextprocess;
  }

  /**
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated
   */
  public NotificationChain basicSetNextprocess(IChainedAlgorithm newNextprocess, NotificationChain msgs)
  {
    IChainedAlgorithm oldNextprocess = nextprocess;
    nextprocess = newNextprocess;
    if (eNotificationRequired())
    {
      ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 0, oldNextprocess, newNextprocess);
      if (msgs == null) msgs = notification; else msgs.add(notification);
    }
    return msgs;
  }

  /**
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated
   */
  public void setNextprocess(IChainedAlgorithm newNextprocess)
  {
    if (newNextprocess != nextprocess)
    {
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
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated
   */
  public String getKeyIdentifierType()
  {
    return keyIdentifierType;
  }

  /**
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated
   */
  public void setKeyIdentifierType(String newKeyIdentifierType)
  {
    String oldKeyIdentifierType = keyIdentifierType;
    keyIdentifierType = newKeyIdentifierType;
    if (eNotificationRequired())
      eNotify(new ENotificationImpl(this, Notification.SET, 4, oldKeyIdentifierType, keyIdentifierType));
  }

  /**
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated
   */
  public String getXpathPartSelection()
  {
    return xpathPartSelection;
  }

  /**
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated
   */
  public void setXpathPartSelection(String newXpathPartSelection)
  {
    String oldXpathPartSelection = xpathPartSelection;
    xpathPartSelection = newXpathPartSelection;
    if (eNotificationRequired())
      eNotify(new ENotificationImpl(this, Notification.SET, 5, oldXpathPartSelection, xpathPartSelection));
  }

  /**
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated
   */
  public boolean isUseXpathPartSelection()
  {
    return useXpathPartSelection;
  }

  /**
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated
   */
  public void setUseXpathPartSelection(boolean newUseXpathPartSelection)
  {
    boolean oldUseXpathPartSelection = useXpathPartSelection;
    useXpathPartSelection = newUseXpathPartSelection;
    if (eNotificationRequired())
      eNotify(new ENotificationImpl(this, Notification.SET, 6, oldUseXpathPartSelection, useXpathPartSelection));
  }

  /**
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated
   */
  public KeyInformation getKeyInformation()
  {
    return keyInformation;
  }

  /**
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated
   */
  public NotificationChain basicSetKeyInformation(KeyInformation newKeyInformation, NotificationChain msgs)
  {
    KeyInformation oldKeyInformation = keyInformation;
    keyInformation = newKeyInformation;
    if (eNotificationRequired())
    {
      ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 7, oldKeyInformation, newKeyInformation);
      if (msgs == null) msgs = notification; else msgs.add(notification);
    }
    return msgs;
  }

  /**
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated
   */
  public void setKeyInformation(KeyInformation newKeyInformation)
  {
    if (newKeyInformation != keyInformation)
    {
      NotificationChain msgs = null;
      if (keyInformation != null)
        msgs = ((InternalEObject)keyInformation).eInverseRemove(this, -8, null, msgs);
      if (newKeyInformation != null)
        msgs = ((InternalEObject)newKeyInformation).eInverseAdd(this, -8, null, msgs);
      msgs = basicSetKeyInformation(newKeyInformation, msgs);
      if (msgs != null) msgs.dispatch();
    }
    else if (eNotificationRequired())
      eNotify(new ENotificationImpl(this, Notification.SET, 7, newKeyInformation, newKeyInformation));
  }

  /**
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated
   */
  public void process(Document subject, KeystoreManager manager)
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
  public void unProcess(Document subject, KeystoreManager manager)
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
  public void process(Document subject)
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
  public void unProcess(Document subject)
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
  protected void processLocally(Document subject, KeystoreManager manager)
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
  @Override
  public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs)
  {
    switch (featureID)
    {
      case 0:
        return basicSetNextprocess(null, msgs);
      case 7:
        return basicSetKeyInformation(null, msgs);
    }
    return super.eInverseRemove(otherEnd, featureID, msgs);
  }

  /**
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated
   */
  @Override
  public Object eGet(int featureID, boolean resolve, boolean coreType)
  {
    switch (featureID)
    {
      case 1:
        return getActorName();
      case 2:
        return isUseActor() ? Boolean.TRUE : Boolean.FALSE;
      case 3:
        return isMustUnderstand() ? Boolean.TRUE : Boolean.FALSE;
      case 0:
        return getNextprocess();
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
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated
   */
  @Override
  public void eSet(int featureID, Object newValue)
  {
    switch (featureID)
    {
      case 1:
        setActorName((String)newValue);
        return;
      case 2:
        setUseActor((Boolean)newValue);
        return;
      case 3:
        setMustUnderstand((Boolean)newValue);
        return;
      case 0:
        setNextprocess((IChainedAlgorithm)newValue);
        return;
      case 4:
        setKeyIdentifierType((String)newValue);
        return;
      case 5:
        setXpathPartSelection((String)newValue);
        return;
      case 6:
        setUseXpathPartSelection((Boolean)newValue);
        return;
      case 7:
        setKeyInformation((KeyInformation)newValue);
        return;
    }
    super.eSet(featureID, newValue);
  }

  /**
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated
   */
  @Override
  public void eUnset(int featureID)
  {
    switch (featureID)
    {
      case 1:
        setActorName(ACTOR_NAME_EDEFAULT);
        return;
      case 2:
        setUseActor(USE_ACTOR_EDEFAULT);
        return;
      case 3:
        setMustUnderstand(MUST_UNDERSTAND_EDEFAULT);
        return;
      case 0:
        setNextprocess((IChainedAlgorithm)null);
        return;
      case 4:
        setKeyIdentifierType(KEY_IDENTIFIER_TYPE_EDEFAULT);
        return;
      case 5:
        setXpathPartSelection(XPATH_PART_SELECTION_EDEFAULT);
        return;
      case 6:
        setUseXpathPartSelection(USE_XPATH_PART_SELECTION_EDEFAULT);
        return;
      case 7:
        setKeyInformation((KeyInformation)null);
        return;
    }
    super.eUnset(featureID);
  }

  /**
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated
   */
  @Override
  public boolean eIsSet(int featureID)
  {
    switch (featureID)
    {
      case 1:
        return ACTOR_NAME_EDEFAULT == null ? actorName != null : !ACTOR_NAME_EDEFAULT.equals(actorName);
      case 2:
        return useActor != USE_ACTOR_EDEFAULT;
      case 3:
        return mustUnderstand != MUST_UNDERSTAND_EDEFAULT;
      case 0:
        return nextprocess != null;
      case 4:
        return KEY_IDENTIFIER_TYPE_EDEFAULT == null ? keyIdentifierType != null : !KEY_IDENTIFIER_TYPE_EDEFAULT.equals(keyIdentifierType);
      case 5:
        return XPATH_PART_SELECTION_EDEFAULT == null ? xpathPartSelection != null : !XPATH_PART_SELECTION_EDEFAULT.equals(xpathPartSelection);
      case 6:
        return useXpathPartSelection != USE_XPATH_PART_SELECTION_EDEFAULT;
      case 7:
        return keyInformation != null;
    }
    return super.eIsSet(featureID);
  }

  /**
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated
   */
  @Override
  public String toString()
  {
    if (eIsProxy()) return super.toString();

    StringBuffer result = new StringBuffer(super.toString());
    result.append(" (actorName: ");
    result.append(actorName);
    result.append(", useActor: ");
    result.append(useActor);
    result.append(", mustUnderstand: ");
    result.append(mustUnderstand);
    result.append(", keyIdentifierType: ");
    result.append(keyIdentifierType);
    result.append(", xpathPartSelection: ");
    result.append(xpathPartSelection);
    result.append(", useXpathPartSelection: ");
    result.append(useXpathPartSelection);
    result.append(')');
    return result.toString();
  }

  /**
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated NOT
   */
  public String[] getKeyIdentifierTypes()
  {
    return CryptoIdentifierTypeUtil.getKeyIdentifierTypes();
  }
  
  /**
   * Creates a Vector containing a WSEncryptionPart for each node returned
   * by the execution of the XPath expression on the document,  or an empty 
   * <code>Vector</code> if none can be found.
   * 
   * @param ownerDocument The document on which the expression is evaluated.
   *   
   * @param xpathExpression The Xpath expression.
   *
   * @return A <code>Vector</code> containing one instance of 
   *   <code>WSEncryptionPart</code> per selected node or an empty
   *   <code>Vector</code> if the Xpath expression returns nothing.
   */
  protected final Vector<WSEncryptionPart> getParts(Document ownerDocument, String xpathExpression)
  {
    final Vector<WSEncryptionPart> returned = new Vector<WSEncryptionPart>();

    final XpathExpression exp = DataModelXmlCreationUtil.createNodeListExpression(xpathExpression);
    
    NodeList list = null;
    
    try
    {
      list = (NodeList)exp.evaluate(ownerDocument);
    }
    catch (final Exception e)
    {
      LoggingUtil.INSTANCE.error(getClass(), e);
      throw new IllegalStateException(e);
    }
    
    if (list != null)
    {
      for(int index = 0; index < list.getLength(); index++)
      {
        returned.add(createPart(list.item(index)));
      }
      
      
      return returned;
    }
    
    return returned;
  }

  /**
   * Creates a part from the XML Node.
   * 
   * @param node XML Node to convert into WSEncryptionPart
   *
   * @return WSEncryptionPart for the given node.
   */
  private WSEncryptionPart createPart(Node node)
  {
    final WSEncryptionPart part = 
      new WSEncryptionPart(node.getLocalName(), node.getNamespaceURI(), PART_LABEL);
    
    return part;
  }

  /**
   * Configures the message with fields available in XmlSecurityAlgorithmWithNodeSelectorImpl
   * 
   * @param message the message to configure
   * @param subject the document to secure
   */
  protected void configureWSBaseMessage (Document subject, WSBaseMessage message)
  {
    if (isUseActor()) {
      message.setActor(getActorName());
    }
    if (isUseXpathPartSelection()) {
      message.setParts(getParts(subject, getXpathPartSelection()));
    }
    message.setMustUnderstand(isMustUnderstand());
    message.setKeyIdentifierType (CryptoIdentifierTypeUtil.getKeyIdentifierFromString(getKeyIdentifierType()));
  }
} //XmlSecurityAlgorithmWithNodeSelectorImpl
