package com.ibm.rational.test.lt.models.wscore.datamodel.mime.util;

import com.ibm.rational.test.lt.models.wscore.datamodel.mime.AbstractAttachment;
import com.ibm.rational.test.lt.models.wscore.datamodel.mime.Attachments;
import com.ibm.rational.test.lt.models.wscore.datamodel.mime.MimeAttachment;
import com.ibm.rational.test.lt.models.wscore.datamodel.mime.MimeContent;
import com.ibm.rational.test.lt.models.wscore.datamodel.mime.MimePackage;
import com.ibm.rational.test.lt.models.wscore.utils.IStream;

import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.common.notify.Notifier;
import org.eclipse.emf.common.notify.impl.AdapterFactoryImpl;
import org.eclipse.emf.ecore.EObject;

/**
 * <!-- begin-user-doc -->
 * The <b>Adapter Factory</b> for the model.
 * It provides an adapter <code>createXXX</code> method for each class of the model.
 * <!-- end-user-doc -->
 * @see com.ibm.rational.test.lt.models.wscore.datamodel.mime.MimePackage
 * @generated
 */
public class MimeAdapterFactory extends AdapterFactoryImpl
{
  /**
   * The cached model package.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated
   */
  protected static MimePackage modelPackage;
  
  /**
   * Creates an instance of the adapter factory.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated
   */
  public MimeAdapterFactory()
  {
    if (modelPackage == null)
    {
      modelPackage = MimePackage.eINSTANCE;
    }
  }
  
  /**
   * Returns whether this factory is applicable for the type of the object.
   * <!-- begin-user-doc -->
   * This implementation returns <code>true</code> if the object is either the model's package or is an instance object of the model.
   * <!-- end-user-doc -->
   * @return whether this factory is applicable for the type of the object.
   * @generated
   */
  public boolean isFactoryForType(Object object)
  {
    if (object == modelPackage)
    {
      return true;
    }
    if (object instanceof EObject)
    {
      if (((EObject)object).eClass().getEPackage() == modelPackage)
        return true;
      else
        return false;
    }
    return false;
  }
  
  /**
   * The switch that delegates to the <code>createXXX</code> methods.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated
   */
  protected MimeSwitch modelSwitch =
    new MimeSwitch()
    {
      public Object caseMimeAttachment(MimeAttachment object)
      {
        return createMimeAttachmentAdapter();
      }
      public Object caseMimeContent(MimeContent object)
      {
        return createMimeContentAdapter();
      }
      public Object caseAttachments(Attachments object)
      {
        return createAttachmentsAdapter();
      }
      public Object caseAbstractAttachment(AbstractAttachment object)
      {
        return createAbstractAttachmentAdapter();
      }
      public Object caseIStream(IStream object)
      {
        return createIStreamAdapter();
      }
      public Object defaultCase(EObject object)
      {
        return createEObjectAdapter();
      }
    };
  
  /**
   * Creates an adapter for the <code>target</code>.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @param target the object to adapt.
   * @return the adapter for the <code>target</code>.
   * @generated
   */
  public Adapter createAdapter(Notifier target)
  {
    return (Adapter)modelSwitch.doSwitch((EObject)target);
  }


  /**
   * Creates a new adapter for an object of class '{@link com.ibm.rational.test.lt.models.wscore.datamodel.mime.MimeAttachment <em>Mime Attachment</em>}'.
   * <!-- begin-user-doc -->
   * This default implementation returns null so that we can easily ignore cases;
   * it's useful to ignore a case when inheritance will catch all the cases anyway.
   * <!-- end-user-doc -->
   * @return the new adapter.
   * @see com.ibm.rational.test.lt.models.wscore.datamodel.mime.MimeAttachment
   * @generated
   */
  public Adapter createMimeAttachmentAdapter()
  {
    return null;
  }

  /**
   * Creates a new adapter for an object of class '{@link com.ibm.rational.test.lt.models.wscore.datamodel.mime.MimeContent <em>Mime Content</em>}'.
   * <!-- begin-user-doc -->
   * This default implementation returns null so that we can easily ignore cases;
   * it's useful to ignore a case when inheritance will catch all the cases anyway.
   * <!-- end-user-doc -->
   * @return the new adapter.
   * @see com.ibm.rational.test.lt.models.wscore.datamodel.mime.MimeContent
   * @generated
   */
  public Adapter createMimeContentAdapter()
  {
    return null;
  }

  /**
   * Creates a new adapter for an object of class '{@link com.ibm.rational.test.lt.models.wscore.datamodel.mime.Attachments <em>Attachments</em>}'.
   * <!-- begin-user-doc -->
   * This default implementation returns null so that we can easily ignore cases;
   * it's useful to ignore a case when inheritance will catch all the cases anyway.
   * <!-- end-user-doc -->
   * @return the new adapter.
   * @see com.ibm.rational.test.lt.models.wscore.datamodel.mime.Attachments
   * @generated
   */
  public Adapter createAttachmentsAdapter()
  {
    return null;
  }

  /**
   * Creates a new adapter for an object of class '{@link com.ibm.rational.test.lt.models.wscore.datamodel.mime.AbstractAttachment <em>Abstract Attachment</em>}'.
   * <!-- begin-user-doc -->
   * This default implementation returns null so that we can easily ignore cases;
   * it's useful to ignore a case when inheritance will catch all the cases anyway.
   * <!-- end-user-doc -->
   * @return the new adapter.
   * @see com.ibm.rational.test.lt.models.wscore.datamodel.mime.AbstractAttachment
   * @generated
   */
  public Adapter createAbstractAttachmentAdapter()
  {
    return null;
  }

  /**
   * Creates a new adapter for an object of class '{@link com.ibm.rational.test.lt.models.wscore.utils.IStream <em>IStream</em>}'.
   * <!-- begin-user-doc -->
   * This default implementation returns null so that we can easily ignore cases;
   * it's useful to ignore a case when inheritance will catch all the cases anyway.
   * <!-- end-user-doc -->
   * @return the new adapter.
   * @see com.ibm.rational.test.lt.models.wscore.utils.IStream
   * @generated
   */
  public Adapter createIStreamAdapter()
  {
    return null;
  }

  /**
   * Creates a new adapter for the default case.
   * <!-- begin-user-doc -->
   * This default implementation returns null.
   * <!-- end-user-doc -->
   * @return the new adapter.
   * @generated
   */
  public Adapter createEObjectAdapter()
  {
    return null;
  }

} //MimeAdapterFactory
