package com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.impl;

import com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.AdaptationPackage;
import com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.IResourceProxy;
import com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.ResourceResolver;

import java.io.File;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>Resource Resolver</b></em>'.
 * <!-- end-user-doc -->
 *
 * @generated
 */
public class ResourceResolverImpl extends EObjectImpl implements ResourceResolver
{

  protected ResourceResolverImpl()
  {
    super();
  }

  protected EClass eStaticClass()
  {
    return AdaptationPackage.Literals.RESOURCE_RESOLVER;
  }

  public File getFile(IResourceProxy proxy)
  {
    throw new UnsupportedOperationException();
  }

} //ResourceResolverImpl
