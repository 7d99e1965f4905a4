package com.ibm.rational.test.lt.models.behavior.http.http2.Frames.util;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.CBBlock;
import com.ibm.rational.test.common.models.behavior.CBBlockElement;
import com.ibm.rational.test.common.models.behavior.CBNamedElement;
import com.ibm.rational.test.common.models.behavior.edit.CBCloneable;
import com.ibm.rational.test.common.models.behavior.edit.CBEdit;
import com.ibm.rational.test.common.models.behavior.errors.CBErrorHost;
import com.ibm.rational.test.lt.models.behavior.common.LTBlock;
import com.ibm.rational.test.lt.models.behavior.http.HTTPBlock;
import com.ibm.rational.test.lt.models.behavior.http.http2.Frames.FrameFlags;
import com.ibm.rational.test.lt.models.behavior.http.http2.Frames.FramesPackage;
import com.ibm.rational.test.lt.models.behavior.http.http2.Frames.HeaderFrameFlags;
import com.ibm.rational.test.lt.models.behavior.http.http2.Frames.PostFrameFlags;

import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.common.notify.Notifier;
import org.eclipse.emf.common.notify.impl.AdapterFactoryImpl;
import org.eclipse.emf.ecore.EObject;

/**
 * <!-- begin-user-doc -->
 * The <b>Adapter Factory</b> for the model.
 * It provides an adapter <code>createXXX</code> method for each class of the model.
 * <!-- end-user-doc -->
 * @see com.ibm.rational.test.lt.models.behavior.http.http2.Frames.FramesPackage
 * @generated
 */
public class FramesAdapterFactory extends AdapterFactoryImpl {
	/**
	 * <!-- begin-user-doc -->
	 * The cached model package.
	 * <!-- end-user-doc -->
	 * @generated
	 */
	protected static FramesPackage modelPackage;

	/**
	 * <!-- begin-user-doc -->
	 * Creates an instance of the adapter factory.
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public FramesAdapterFactory() {
		if (modelPackage == null) {
			modelPackage = FramesPackage.eINSTANCE;
		}
	}

	/**
	 * <!-- begin-user-doc -->
	 * Returns whether this factory is applicable for the type of the object.
	 * <!-- end-user-doc -->
	 * @return whether this factory is applicable for the type of the object.
	 * @generated
	 */
	@Override
	public boolean isFactoryForType(Object object) {
		if (object == modelPackage) {
			return true;
		}
		if (object instanceof EObject) {
			return ((EObject)object).eClass().getEPackage() == modelPackage;
		}
		return false;
	}

	/**
	 * <!-- begin-user-doc -->
	 * The switch that delegates to the <code>createXXX</code> methods.
	 * <!-- end-user-doc -->
	 * @generated
	 */
	protected FramesSwitch<Adapter> modelSwitch =
		new FramesSwitch<Adapter>() {
			@Override
			public Adapter casePostFrameFlags(PostFrameFlags object) {
				return createPostFrameFlagsAdapter();
			}
			@Override
			public Adapter caseFrameFlags(FrameFlags object) {
				return createFrameFlagsAdapter();
			}
			@Override
			public Adapter caseHeaderFrameFlags(HeaderFrameFlags object) {
				return createHeaderFrameFlagsAdapter();
			}
			@Override
			public Adapter caseCBNamedElement(CBNamedElement object) {
				return createCBNamedElementAdapter();
			}
			@Override
			public Adapter caseCBCloneable(CBCloneable object) {
				return createCBCloneableAdapter();
			}
			@Override
			public Adapter caseCBActionElement(CBActionElement object) {
				return createCBActionElementAdapter();
			}
			@Override
			public Adapter caseCBEdit(CBEdit object) {
				return createCBEditAdapter();
			}
			@Override
			public Adapter caseCBBlockElement(CBBlockElement object) {
				return createCBBlockElementAdapter();
			}
			@Override
			public Adapter caseCBErrorHost(CBErrorHost object) {
				return createCBErrorHostAdapter();
			}
			@Override
			public Adapter caseCBBlock(CBBlock object) {
				return createCBBlockAdapter();
			}
			@Override
			public Adapter caseLTBlock(LTBlock object) {
				return createLTBlockAdapter();
			}
			@Override
			public Adapter caseHTTPBlock(HTTPBlock object) {
				return createHTTPBlockAdapter();
			}
			@Override
			public Adapter defaultCase(EObject object) {
				return createEObjectAdapter();
			}
		};

	/**
	 * <!-- begin-user-doc -->
	 * Creates an adapter for the <code>target</code>.
	 * <!-- end-user-doc -->
	 * @param target the object to adapt.
	 * @return the adapter for the <code>target</code>.
	 * @generated
	 */
	@Override
	public Adapter createAdapter(Notifier target) {
		return modelSwitch.doSwitch((EObject)target);
	}


	/**
	 * <!-- begin-user-doc -->
	 * This creates an adapter for a {@link com.ibm.rational.test.lt.models.behavior.http.http2.Frames.PostFrameFlags <em>Post Frame Flags</em>}.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ibm.rational.test.lt.models.behavior.http.http2.Frames.PostFrameFlags
	 * @generated
	 */
	public Adapter createPostFrameFlagsAdapter() {
		return null;
	}

	/**
	 * <!-- begin-user-doc -->
	 * This creates an adapter for a {@link com.ibm.rational.test.lt.models.behavior.http.http2.Frames.FrameFlags <em>Frame Flags</em>}.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ibm.rational.test.lt.models.behavior.http.http2.Frames.FrameFlags
	 * @generated
	 */
	public Adapter createFrameFlagsAdapter() {
		return null;
	}

	/**
	 * <!-- begin-user-doc -->
	 * This creates an adapter for a {@link com.ibm.rational.test.lt.models.behavior.http.http2.Frames.HeaderFrameFlags <em>Header Frame Flags</em>}.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ibm.rational.test.lt.models.behavior.http.http2.Frames.HeaderFrameFlags
	 * @generated
	 */
	public Adapter createHeaderFrameFlagsAdapter() {
		return null;
	}

	/**
	 * <!-- begin-user-doc -->
	 * This creates an adapter for a {@link com.ibm.rational.test.common.models.behavior.CBNamedElement <em>CB Named Element</em>}.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ibm.rational.test.common.models.behavior.CBNamedElement
	 * @generated
	 */
	public Adapter createCBNamedElementAdapter() {
		return null;
	}

	/**
	 * <!-- begin-user-doc -->
	 * This creates an adapter for a {@link com.ibm.rational.test.common.models.behavior.edit.CBCloneable <em>CB Cloneable</em>}.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ibm.rational.test.common.models.behavior.edit.CBCloneable
	 * @generated
	 */
	public Adapter createCBCloneableAdapter() {
		return null;
	}

	/**
	 * <!-- begin-user-doc -->
	 * This creates an adapter for a {@link com.ibm.rational.test.common.models.behavior.CBActionElement <em>CB Action Element</em>}.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ibm.rational.test.common.models.behavior.CBActionElement
	 * @generated
	 */
	public Adapter createCBActionElementAdapter() {
		return null;
	}

	/**
	 * <!-- begin-user-doc -->
	 * This creates an adapter for a {@link com.ibm.rational.test.common.models.behavior.edit.CBEdit <em>CB Edit</em>}.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ibm.rational.test.common.models.behavior.edit.CBEdit
	 * @generated
	 */
	public Adapter createCBEditAdapter() {
		return null;
	}

	/**
	 * <!-- begin-user-doc -->
	 * This creates an adapter for a {@link com.ibm.rational.test.common.models.behavior.CBBlockElement <em>CB Block Element</em>}.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ibm.rational.test.common.models.behavior.CBBlockElement
	 * @generated
	 */
	public Adapter createCBBlockElementAdapter() {
		return null;
	}

	/**
	 * <!-- begin-user-doc -->
	 * This creates an adapter for a {@link com.ibm.rational.test.common.models.behavior.errors.CBErrorHost <em>CB Error Host</em>}.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ibm.rational.test.common.models.behavior.errors.CBErrorHost
	 * @generated
	 */
	public Adapter createCBErrorHostAdapter() {
		return null;
	}

	/**
	 * <!-- begin-user-doc -->
	 * This creates an adapter for a {@link com.ibm.rational.test.common.models.behavior.CBBlock <em>CB Block</em>}.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ibm.rational.test.common.models.behavior.CBBlock
	 * @generated
	 */
	public Adapter createCBBlockAdapter() {
		return null;
	}

	/**
	 * <!-- begin-user-doc -->
	 * This creates an adapter for a {@link com.ibm.rational.test.lt.models.behavior.common.LTBlock <em>LT Block</em>}.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ibm.rational.test.lt.models.behavior.common.LTBlock
	 * @generated
	 */
	public Adapter createLTBlockAdapter() {
		return null;
	}

	/**
	 * <!-- begin-user-doc -->
	 * This creates an adapter for a {@link com.ibm.rational.test.lt.models.behavior.http.HTTPBlock <em>HTTP Block</em>}.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ibm.rational.test.lt.models.behavior.http.HTTPBlock
	 * @generated
	 */
	public Adapter createHTTPBlockAdapter() {
		return null;
	}

	/**
	 * <!-- begin-user-doc -->
	 * This creates an adapter for a {@link org.eclipse.emf.ecore.EObject <em>EObject</em>}.
	 * This default implementation returns null.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see org.eclipse.emf.ecore.EObject
	 * @generated
	 */
	public Adapter createEObjectAdapter() {
		return null;
	}

} //FramesAdapterFactory
