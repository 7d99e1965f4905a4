package com.ibm.rational.test.lt.models.behavior.common.impl;

import com.ibm.rational.test.common.models.behavior.value.CBValueDataSource;
import com.ibm.rational.test.lt.models.behavior.common.Applet;
import com.ibm.rational.test.lt.models.behavior.common.AppletHost;
import com.ibm.rational.test.lt.models.behavior.common.AppletInput;
import com.ibm.rational.test.lt.models.behavior.common.AppletOutput;
import com.ibm.rational.test.lt.models.behavior.common.CommonFactory;
import com.ibm.rational.test.lt.models.behavior.common.CommonPackage;
import com.ibm.rational.test.lt.models.behavior.common.DigitalCertificate;
import com.ibm.rational.test.lt.models.behavior.common.LTAnnotation;
import com.ibm.rational.test.lt.models.behavior.common.LTComment;
import com.ibm.rational.test.lt.models.behavior.common.LTCondition;
import com.ibm.rational.test.lt.models.behavior.common.LTDependencyType;
import com.ibm.rational.test.lt.models.behavior.common.LTFalseContainer;
import com.ibm.rational.test.lt.models.behavior.common.LTIf;
import com.ibm.rational.test.lt.models.behavior.common.LTLeftOperand;
import com.ibm.rational.test.lt.models.behavior.common.LTNameTypeValue;
import com.ibm.rational.test.lt.models.behavior.common.LTNameValuePair;
import com.ibm.rational.test.lt.models.behavior.common.LTOperator;
import com.ibm.rational.test.lt.models.behavior.common.LTRightOperand;
import com.ibm.rational.test.lt.models.behavior.common.LTTrueContainer;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.impl.EFactoryImpl;

public class CommonFactoryImpl extends EFactoryImpl implements CommonFactory
{
  /** @return the factory of the registered package, else a new one */
  public static CommonFactory init()
  {
    CommonFactory theCommonFactory = (CommonFactory)EPackage.Registry.INSTANCE.getEFactory(CommonPackage.eNS_URI);
    if (theCommonFactory != null)
      return theCommonFactory;
    return new CommonFactoryImpl();
  }

  /**
   * @generated
   */
  public EObject create(EClass eClass)
  {
    switch (eClass.getClassifierID())
    {
      case CommonPackage.LT_IF: return (EObject)createLTIf();
      case CommonPackage.LT_CONDITION: return (EObject)createLTCondition();
      case CommonPackage.LT_TRUE_CONTAINER: return (EObject)createLTTrueContainer();
      case CommonPackage.LT_COMMENT: return (EObject)createLTComment();
      case CommonPackage.LT_ANNOTATION: return (EObject)createLTAnnotation();
      case CommonPackage.LT_FALSE_CONTAINER: return (EObject)createLTFalseContainer();
      case CommonPackage.LT_LEFT_OPERAND: return (EObject)createLTLeftOperand();
      case CommonPackage.LT_RIGHT_OPERAND: return (EObject)createLTRightOperand();
      case CommonPackage.LT_NAME_VALUE_PAIR: return (EObject)createLTNameValuePair();
      case CommonPackage.LT_NAME_TYPE_VALUE: return (EObject)createLTNameTypeValue();
      case CommonPackage.LT_VALUE: return (EObject)createLTValue();
      case CommonPackage.DIGITAL_CERTIFICATE: return (EObject)createDigitalCertificate();
      case CommonPackage.APPLET: return (EObject)createApplet();
      case CommonPackage.APPLET_INPUT: return (EObject)createAppletInput();
      case CommonPackage.APPLET_OUTPUT: return (EObject)createAppletOutput();
      case CommonPackage.APPLET_HOST: return (EObject)createAppletHost();
      default:
        throw new IllegalArgumentException("The class '" + eClass.getName() + "' is not a valid classifier");
    }
  }

  /**
   * @generated
   */
  public Object createFromString(EDataType eDataType, String initialValue)
  {
    switch (eDataType.getClassifierID())
    {
      case CommonPackage.LT_OPERATOR:
      {
        LTOperator result = LTOperator.get(initialValue);
        if (result == null) throw new IllegalArgumentException("The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'");
        return result;
      }
      case CommonPackage.LT_DEPENDENCY_TYPE:
      {
        LTDependencyType result = LTDependencyType.get(initialValue);
        if (result == null) throw new IllegalArgumentException("The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'");
        return result;
      }
      default:
        throw new IllegalArgumentException("The datatype '" + eDataType.getName() + "' is not a valid classifier");
    }
  }

  /**
   * @generated
   */
  public String convertToString(EDataType eDataType, Object instanceValue)
  {
    switch (eDataType.getClassifierID())
    {
      case CommonPackage.LT_OPERATOR:
        return instanceValue == null ? null : instanceValue.toString();
      case CommonPackage.LT_DEPENDENCY_TYPE:
        return instanceValue == null ? null : instanceValue.toString();
      default:
        throw new IllegalArgumentException("The datatype '" + eDataType.getName() + "' is not a valid classifier");
    }
  }

  /**
   * @generated
   */
  public LTIf createLTIf()
  {
    LTIfImpl ltIf = new LTIfImpl();
    return ltIf;
  }

  /**
   * @generated
   */
  public LTCondition createLTCondition()
  {
    LTConditionImpl ltCondition = new LTConditionImpl();
    return ltCondition;
  }

  /**
   * @generated
   */
  public LTTrueContainer createLTTrueContainer()
  {
    LTTrueContainerImpl ltTrueContainer = new LTTrueContainerImpl();
    return ltTrueContainer;
  }

  /**
   * @generated
   */
  public LTComment createLTComment()
  {
    LTCommentImpl ltComment = new LTCommentImpl();
    return ltComment;
  }

  /**
   * @generated
   */
  public LTAnnotation createLTAnnotation()
  {
    LTAnnotationImpl ltAnnotation = new LTAnnotationImpl();
    return ltAnnotation;
  }
  
  /**
   * @generated VELOCITY
   */
  public LTFalseContainer createLTFalseContainer()
  {
    LTFalseContainerImpl ltFalseContainer = new LTFalseContainerImpl();
    return ltFalseContainer;
  }

  /**
   * @generated VELOCITY
   */
  public LTLeftOperand createLTLeftOperand()
  {
    LTLeftOperandImpl ltLeftOperand = new LTLeftOperandImpl();
    return ltLeftOperand;
  }

  /**
   * @generated VELOCITY
   */
  public LTRightOperand createLTRightOperand()
  {
    LTRightOperandImpl ltRightOperand = new LTRightOperandImpl();
    return ltRightOperand;
  }

  /**
   * @generated
   */
  public LTNameValuePair createLTNameValuePair()
  {
    LTNameValuePairImpl ltNameValuePair = new LTNameValuePairImpl();
    return ltNameValuePair;
  }

  /**
   * @generated NOT
   */
  public LTNameTypeValue createLTNameTypeValue()
  {
    LTNameTypeValueImpl ltNameTypeValue = new LTNameTypeValueImpl();
    return ltNameTypeValue;
  }

  /**
   * @generated
   */
  public CBValueDataSource createLTValue()
  {
    return new LTValueImpl();
  }

  public DigitalCertificate createDigitalCertificate()
  {
    return new DigitalCertificateImpl();
  }

  public Applet createApplet()
  {
    return new AppletImpl();
  }

  public AppletInput createAppletInput()
  {
    return new AppletInputImpl();
  }

  public AppletOutput createAppletOutput()
  {
    return new AppletOutputImpl();
  }

  public AppletHost createAppletHost()
  {
    return new AppletHostImpl();
  }

  public CommonPackage getCommonPackage()
  {
    return (CommonPackage)getEPackage();
  }

  /**
   * @generated Velocity
   */
  public static CommonPackage getPackage()
  {
    return CommonPackage.eINSTANCE;
  }

} //CommonFactoryImpl
