package com.ibm.rational.test.lt.models.wscore.datamodel.adaptation;

import com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.impl.AdaptationPackageImpl;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;

/**
 * <!-- begin-user-doc --> The <b>Package</b> for the model. It contains
 * accessors for the meta objects to represent
 * <ul>
 * <li>each class,</li>
 * <li>each feature of each class,</li>
 * <li>each operation of each class,</li>
 * <li>each enum,</li>
 * <li>and each data type</li>
 * </ul>
 * <!-- end-user-doc -->
 * @see com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.AdaptationFactory
 * @model kind="package"
 * @generated
 */
public interface AdaptationPackage extends EPackage {
	/**
	 * The package name. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	String eNAME = "adaptation";

	/**
	 * The package namespace URI. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	String eNS_URI = "http:///com/ibm/rational/test/lt/models/wscore/datamodel/adaptation.ecore";

	/**
	 * The package namespace name. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	String eNS_PREFIX = "com.ibm.rational.test.lt.models.wscore.datamodel.adaptation";

	/**
	 * The singleton instance of the package. <!-- begin-user-doc --> <!--
	 * end-user-doc -->
	 * @generated
	 */
	AdaptationPackage eINSTANCE = AdaptationPackageImpl.init();

	/**
	 * The meta object id for the '
	 * {@link com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.IElementReferencable
	 * <em>IElement Referencable</em>}' class. <!-- begin-user-doc --> <!--
	 * end-user-doc -->
	 * @see com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.
	 *      IElementReferencable
	 * @see com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.impl.
	 *      AdaptationPackageImpl#getIElementReferencable()
	 * @see <b>EMF technical-id: 0</b>
	 */
	int IELEMENT_REFERENCABLE = 0;

	/**
	 * The feature id for the '<em><b>Id</b></em>' attribute. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int IELEMENT_REFERENCABLE__ID = 0;

	/**
	 * The number of structural features of the '
	 * <em><b>IElement Referencable</b></em>' class. <!-- begin-user-doc --> <!--
	 * end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int IELEMENT_REFERENCABLE_FEATURE_COUNT = 1;

	/**
	 * The meta object id for the '
	 * {@link com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.IResourceProxy
	 * <em>IResource Proxy</em>}' class. <!-- begin-user-doc --> <!--
	 * end-user-doc -->
	 * @see com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.
	 *      IResourceProxy
	 * @see com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.impl.
	 *      AdaptationPackageImpl#getIResourceProxy()
	 * @see <b>EMF technical-id: 1</b>
	 */
	int IRESOURCE_PROXY = 1;

	/**
	 * The feature id for the '<em><b>Portable Path</b></em>' attribute. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int IRESOURCE_PROXY__PORTABLE_PATH = 0;

	/**
	 * The feature id for the '<em><b>Time Stamp</b></em>' attribute. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int IRESOURCE_PROXY__TIME_STAMP = 1;

	/**
	 * The number of structural features of the '<em><b>IResource Proxy</b></em>
	 * ' class. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int IRESOURCE_PROXY_FEATURE_COUNT = 2;

	/**
	 * The meta object id for the '
	 * {@link com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.impl
	 * .ResourceProxyImpl <em>Resource Proxy</em>}' class. <!-- begin-user-doc
	 * --> <!-- end-user-doc -->
	 * @see com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.impl
	 *      .ResourceProxyImpl
	 * @see com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.impl
	 *      .AdaptationPackageImpl#getResourceProxy()
	 * @see <b>EMF technical-id: 2</b>
	 */
	int RESOURCE_PROXY = 2;

	/**
	 * The feature id for the '<em><b>Portable Path</b></em>' attribute. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int RESOURCE_PROXY__PORTABLE_PATH = IRESOURCE_PROXY__PORTABLE_PATH;

	/**
	 * The feature id for the '<em><b>Time Stamp</b></em>' attribute. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int RESOURCE_PROXY__TIME_STAMP = IRESOURCE_PROXY__TIME_STAMP;

	/**
	 * The number of structural features of the '<em><b>Resource Proxy</b></em>'
	 * class. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int RESOURCE_PROXY_FEATURE_COUNT = IRESOURCE_PROXY_FEATURE_COUNT + 0;

	/**
	 * The meta object id for the '
	 * {@link com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.impl
	 * .ResourceResolverImpl <em>Resource Resolver</em>}' class. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * @see com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.impl
	 *      .ResourceResolverImpl
	 * @see com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.impl
	 *      .AdaptationPackageImpl#getResourceResolver()
	 * @see <b>EMF technical-id: 3</b>
	 */
	int RESOURCE_RESOLVER = 3;

	/**
	 * The number of structural features of the '<em><b>Resource Resolver</b></em>'
	 * class. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int RESOURCE_RESOLVER_FEATURE_COUNT = 0;

	/**
	 * Returns the meta object for class '
	 * {@link com.ibm.rational.test.lt.models.wscore.datamodel.adaptation
	 * .IElementReferencable <em>IElement Referencable</em>}'. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * @return the meta object for class '<em>IElement Referencable</em>'.
	 * @see com.ibm.rational.test.lt.models.wscore.datamodel.adaptation
	 *      .IElementReferencable
	 * @generated
	 */
	EClass getIElementReferencable();

	/**
	 * Returns the meta object for the attribute '
	 * {@link com.ibm.rational.test.lt.models.wscore.datamodel.adaptation
	 * .IElementReferencable#getId <em>Id</em>}'. <!-- begin-user-doc --> <!--
	 * end-user-doc -->
	 * @return the meta object for the attribute '<em>Id</em>'.
	 * @see com.ibm.rational.test.lt.models.wscore.datamodel.adaptation
	 *      .IElementReferencable#getId()
	 * @see #getIElementReferencable()
	 * @generated
	 */
	EAttribute getIElementReferencable_Id();

	/**
	 * Returns the meta object for class '
	 * {@link com.ibm.rational.test.lt.models.wscore.datamodel.adaptation
	 * .IResourceProxy <em>IResource Proxy</em>}'. <!-- begin-user-doc --> <!--
	 * end-user-doc -->
	 * @return the meta object for class '<em>IResource Proxy</em>'.
	 * @see com.ibm.rational.test.lt.models.wscore.datamodel.adaptation
	 *      .IResourceProxy
	 * @generated
	 */
	EClass getIResourceProxy();

	/**
	 * Returns the meta object for the attribute '
	 * {@link com.ibm.rational.test.lt.models.wscore.datamodel.adaptation
	 * .IResourceProxy#getPortablePath <em>Portable Path</em>}'. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Portable Path</em>'.
	 * @see com.ibm.rational.test.lt.models.wscore.datamodel.adaptation
	 *      .IResourceProxy#getPortablePath()
	 * @see #getIResourceProxy()
	 * @generated
	 */
	EAttribute getIResourceProxy_PortablePath();

	/**
	 * Returns the meta object for the attribute '
	 * {@link com.ibm.rational.test.lt.models.wscore.datamodel.adaptation
	 * .IResourceProxy#getTimeStamp <em>Time Stamp</em>}'. <!-- begin-user-doc
	 * --> <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Time Stamp</em>'.
	 * @see com.ibm.rational.test.lt.models.wscore.datamodel.adaptation
	 *      .IResourceProxy#getTimeStamp()
	 * @see #getIResourceProxy()
	 * @generated
	 */
	EAttribute getIResourceProxy_TimeStamp();

	/**
	 * Returns the meta object for class '
	 * {@link com.ibm.rational.test.lt.models.wscore.datamodel.adaptation
	 * .ResourceProxy <em>Resource Proxy</em>}'. <!-- begin-user-doc --> <!--
	 * end-user-doc -->
	 * @return the meta object for class '<em>Resource Proxy</em>'.
	 * @see com.ibm.rational.test.lt.models.wscore.datamodel.adaptation
	 *      .ResourceProxy
	 * @generated
	 */
	EClass getResourceProxy();

	/**
	 * Returns the meta object for class '
	 * {@link com.ibm.rational.test.lt.models.wscore.datamodel.adaptation
	 * .ResourceResolver <em>Resource Resolver</em>}'. <!-- begin-user-doc --> <!--
	 * end-user-doc -->
	 * @return the meta object for class '<em>Resource Resolver</em>'.
	 * @see com.ibm.rational.test.lt.models.wscore.datamodel.adaptation
	 *      .ResourceResolver
	 * @generated
	 */
	EClass getResourceResolver();

	/**
	 * Returns the factory that creates the instances of the model. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * @return the factory that creates the instances of the model.
	 * @generated
	 */
	AdaptationFactory getAdaptationFactory();

	/**
	 * <!-- begin-user-doc --> Defines literals for the meta objects that
	 * represent
	 * <ul>
	 * <li>each class,</li>
	 * <li>each feature of each class,</li>
	 * <li>each operation of each class,</li>
	 * <li>each enum,</li>
	 * <li>and each data type</li>
	 * </ul>
	 * <!-- end-user-doc -->
	 * @generated
	 */
	interface Literals {
		/**
		 * The meta object literal for the '
		 * {@link com.ibm.rational.test.lt.models.wscore.datamodel.adaptation
		 * .IElementReferencable <em>IElement Referencable</em>}' class. <!--
		 * begin-user-doc --> <!-- end-user-doc -->
		 * @see com.ibm.rational.test.lt.models.wscore.datamodel.adaptation
		 *      .IElementReferencable
		 * @see com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.impl
		 *      .AdaptationPackageImpl#getIElementReferencable()
		 * @generated
		 */
		EClass IELEMENT_REFERENCABLE = eINSTANCE.getIElementReferencable();

		/**
		 * The meta object literal for the '<em><b>Id</b></em>' attribute
		 * feature. <!-- begin-user-doc --> <!-- end-user-doc -->
		 * @generated
		 */
		EAttribute IELEMENT_REFERENCABLE__ID = eINSTANCE
				.getIElementReferencable_Id();

		/**
		 * The meta object literal for the '
		 * {@link com.ibm.rational.test.lt.models.wscore.datamodel.adaptation
		 * .IResourceProxy <em>IResource Proxy</em>}' class. <!-- begin-user-doc
		 * --> <!-- end-user-doc -->
		 * @see com.ibm.rational.test.lt.models.wscore.datamodel.adaptation
		 *      .IResourceProxy
		 * @see com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.impl
		 *      .AdaptationPackageImpl#getIResourceProxy()
		 * @generated
		 */
		EClass IRESOURCE_PROXY = eINSTANCE.getIResourceProxy();

		/**
		 * The meta object literal for the '<em><b>Portable Path</b></em>'
		 * attribute feature. <!-- begin-user-doc --> <!-- end-user-doc -->
		 * @generated
		 */
		EAttribute IRESOURCE_PROXY__PORTABLE_PATH = eINSTANCE
				.getIResourceProxy_PortablePath();

		/**
		 * The meta object literal for the '<em><b>Time Stamp</b></em>'
		 * attribute feature. <!-- begin-user-doc --> <!-- end-user-doc -->
		 * @generated
		 */
		EAttribute IRESOURCE_PROXY__TIME_STAMP = eINSTANCE
				.getIResourceProxy_TimeStamp();

		/**
		 * The meta object literal for the '
		 * {@link com.ibm.rational.test.lt.models.wscore.datamodel.adaptation
		 * .ResourceProxy <em>Resource Proxy</em>}' class. <!-- begin-user-doc
		 * --> <!-- end-user-doc -->
		 * @see com.ibm.rational.test.lt.models.wscore.datamodel.adaptation
		 *      .ResourceProxy
		 * @see com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.impl
		 *      .AdaptationPackageImpl#getResourceProxy()
		 * @generated
		 */
		EClass RESOURCE_PROXY = eINSTANCE.getResourceProxy();

		/**
		 * The meta object literal for the '
		 * {@link com.ibm.rational.test.lt.models.wscore.datamodel.adaptation
		 * .ResourceResolver <em>Resource Resolver</em>}' class. <!--
		 * begin-user-doc --> <!-- end-user-doc -->
		 * @see com.ibm.rational.test.lt.models.wscore.datamodel.adaptation
		 *      .ResourceResolver
		 * @see com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.impl
		 *      .AdaptationPackageImpl#getResourceResolver()
		 * @generated
		 */
		EClass RESOURCE_RESOLVER = eINSTANCE.getResourceResolver();

	}

}
