package com.ibm.rational.test.lt.models.wscore.datamodel.adaptation;

/**
 * <!-- begin-user-doc --> A representation of the model object '
 * <em><b>Resource Proxy</b></em>'. <!-- end-user-doc -->
 * <!-- begin-model-doc --> A resource proxy on the test project. <!--
 * end-model-doc -->
 * 
 * 
 * @see com.ibm.rational.test.lt.models.wscore.datamodel.adaptation
 *      .AdaptationPackage#getResourceProxy()
 * @model
 * @generated
 */
public interface ResourceProxy extends IResourceProxy {

}
