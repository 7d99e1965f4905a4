package com.ibm.rational.test.lt.models.wscore.datamodel.xml.impl;

import com.ibm.rational.test.lt.models.wscore.datamodel.XmlElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlPackage;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XpathExpression;

import javax.xml.namespace.QName;
import javax.xml.xpath.XPathConstants;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;
import org.w3c.dom.Document;

/**
 * <!-- begin-user-doc --> An implementation of the model object '
 * <em><b>Xpath Expression</b></em>'. <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * <ul>
 * <li>{@link com.ibm.rational.test.lt.models.wscore.datamodel.xml.impl.XpathExpressionImpl#getExpression
 * <em>Expression</em>}</li>
 * <li>
 * {@link com.ibm.rational.test.lt.models.wscore.datamodel.xml.impl.XpathExpressionImpl#getKindOfExpression
 * <em>Kind Of Expression</em>}</li>
 * </ul>
 * </p>
 * 
 * @generated
 */
public class XpathExpressionImpl extends EObjectImpl implements XpathExpression {
  /**
   * The default value of the '{@link #getExpression() <em>Expression</em>}' attribute. <!--
   * begin-user-doc --> <!-- end-user-doc -->
   * 
   * @see #getExpression()
   * @generated
   * @ordered
   */
  protected static final String EXPRESSION_EDEFAULT = null;

  /**
   * The cached value of the '{@link #getExpression() <em>Expression</em>}' attribute. <!--
   * begin-user-doc --> <!-- end-user-doc -->
   * 
   * @see #getExpression()
   * @generated
   * @ordered
   */
  protected String expression = EXPRESSION_EDEFAULT;

	/**
   * The default value of the '{@link #getKindOfExpression() <em>Kind Of Expression</em>}'
   * attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
   * 
   * @see #getKindOfExpression()
   * @generated
   * @ordered
   */
  protected static final String KIND_OF_EXPRESSION_EDEFAULT = null;

  /**
   * The cached value of the '{@link #getKindOfExpression() <em>Kind Of Expression</em>}'
   * attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
   * 
   * @see #getKindOfExpression()
   * @generated
   * @ordered
   */
  protected String kindOfExpression = KIND_OF_EXPRESSION_EDEFAULT;

	/**
	 * The context on which the expression is evaluated
	 * @generated NO
	 */
	protected XpathExpression evaluationContext = null;
    

  /**
   * <!-- begin-user-doc --> <!-- end-user-doc -->
   * 
   * @generated
   */
  protected XpathExpressionImpl() {
    super();
  }

  /**
   * <!-- begin-user-doc --> <!-- end-user-doc -->
   * 
   * @generated
   */
  @Override
  protected EClass eStaticClass() {
    return XmlPackage.Literals.XPATH_EXPRESSION;
  }

  /**
   * <!-- begin-user-doc --> <!-- end-user-doc -->
   * 
   * @generated
   */
  public String getExpression() {
    return expression;
  }

  /**
   * <!-- begin-user-doc --> <!-- end-user-doc -->
   * 
   * @generated
   */
  public void setExpression(String newExpression) {
    String oldExpression = expression;
    expression = newExpression;
    if (eNotificationRequired())
      eNotify(new ENotificationImpl(this, Notification.SET, XmlPackage.XPATH_EXPRESSION__EXPRESSION,
          oldExpression, expression));
  }

  public String getKindOfExpression() {
    return kindOfExpression;
  }

  /**
   * <!-- begin-user-doc --> <!-- end-user-doc -->
   * 
   * @generated
   */
  public void setKindOfExpression(String newKindOfExpression) {
    String oldKindOfExpression = kindOfExpression;
    kindOfExpression = newKindOfExpression;
    if (eNotificationRequired())
      eNotify(new ENotificationImpl(this, Notification.SET,
          XmlPackage.XPATH_EXPRESSION__KIND_OF_EXPRESSION, oldKindOfExpression, kindOfExpression));
  }

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated NOT
	 */
	public Object evaluate(XmlElement xmlElement, XmlElement xmlElementModel) throws Exception {
		throw new UnsupportedOperationException();
	}

  /**
   * <!-- begin-user-doc --> <!-- end-user-doc -->
   * 
   * @generated
   */
  @Override
  public Object eGet(int featureID, boolean resolve, boolean coreType) {
    switch (featureID) {
      case XmlPackage.XPATH_EXPRESSION__EXPRESSION:
        return getExpression();
      case XmlPackage.XPATH_EXPRESSION__KIND_OF_EXPRESSION:
        return getKindOfExpression();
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
      case XmlPackage.XPATH_EXPRESSION__EXPRESSION:
        setExpression((String) newValue);
        return;
      case XmlPackage.XPATH_EXPRESSION__KIND_OF_EXPRESSION:
        setKindOfExpression((String) newValue);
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
      case XmlPackage.XPATH_EXPRESSION__EXPRESSION:
        setExpression(EXPRESSION_EDEFAULT);
        return;
      case XmlPackage.XPATH_EXPRESSION__KIND_OF_EXPRESSION:
        setKindOfExpression(KIND_OF_EXPRESSION_EDEFAULT);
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
      case XmlPackage.XPATH_EXPRESSION__EXPRESSION:
        return EXPRESSION_EDEFAULT == null ? expression != null : !EXPRESSION_EDEFAULT
            .equals(expression);
      case XmlPackage.XPATH_EXPRESSION__KIND_OF_EXPRESSION:
        return KIND_OF_EXPRESSION_EDEFAULT == null ? kindOfExpression != null
            : !KIND_OF_EXPRESSION_EDEFAULT.equals(kindOfExpression);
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
    result.append(" (expression: ");
    result.append(expression);
    result.append(", kindOfExpression: ");
    result.append(kindOfExpression);
    result.append(')');
    return result.toString();
  }

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated NOT
	 */
	protected final QName getXPathConstant(String kind) {
		if (BOOLEAN_RESULT.equals(kind)) {
			return XPathConstants.BOOLEAN;
		} else if (NODE_RESULT.equals(kind)) {
			return XPathConstants.NODE;
		} else if (NODESET_RESULT.equals(kind)) {
			return XPathConstants.NODESET;
		} else if (NUMBER_RESULT.equals(kind)) {
			return XPathConstants.NUMBER;
		} else if (STRING_RESULT.equals(kind)) {
			return XPathConstants.STRING;
		}
		throw new UnsupportedOperationException();
	}
	
		/**
	 * @return Returns the isNameSpaceAware.
	 * @generated NOT
	 */
	public boolean isNameSpaceAware() {
		return isNameSpaceAware;
	}
	

	/**
	 * @param value The isNameSpaceAware to set.
	 * @generated NOT
	 */
	public void setNameSpaceAware(boolean value) {
		isNameSpaceAware = value;
	}
	

	/* -------------------------  private  ------------------------- */
	private boolean					isNameSpaceAware	= true;

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated NOT
	 */
	public Object evaluate(Document doc) throws Exception {
		throw new UnsupportedOperationException();
	}

} // XpathExpressionImpl
