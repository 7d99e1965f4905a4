package com.ibm.rational.testrt.model.dictionary.util;

import com.ibm.rational.testrt.model.EObjectWithID;
import com.ibm.rational.testrt.model.dictionary.Dictionary;
import com.ibm.rational.testrt.model.dictionary.DictionaryPackage;
import com.ibm.rational.testrt.model.dictionary.DictionaryRange;
import com.ibm.rational.testrt.model.dictionary.DictionaryVariable;
import com.ibm.rational.testrt.model.testresource.TestResource;

import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.common.notify.Notifier;
import org.eclipse.emf.common.notify.impl.AdapterFactoryImpl;
import org.eclipse.emf.ecore.EObject;

/**
 * Adapter factory for the dictionary package. Every create method returns null here; a subclass
 * overrides only the ones it needs.
 */
public class DictionaryAdapterFactory extends AdapterFactoryImpl
{

	/**
	 * The cached model package
	 */
	protected static DictionaryPackage modelPackage;

	/**
	 * Creates an instance of the adapter factory.
	 */
	public DictionaryAdapterFactory()
	{
		// modelPackage is static, so the first instance sets it and later instances reuse the same
		// package object.
		if (modelPackage == null)
		{
			modelPackage = DictionaryPackage.eINSTANCE;
		}
	}

	/**
	 * Returns whether this factory is applicable for the type of the object.
	 * <!-- begin-user-doc --> This implementation returns <code>true</code> if
	 * the object is either the model's package or is an instance object of the
	 * model. <!-- end-user-doc -->
	 * @return whether this factory is applicable for the type of the object.
	 */
	public boolean isFactoryForType(Object object)
	{
		// The package object itself counts as a supported type.
		if (object == modelPackage)
		{
			return true;
		}
		// Any EObject whose EClass belongs to this package is supported. Other EObjects and all
		// non-EObjects give false.
		if (object instanceof EObject)
		{
			if (((EObject) object).eClass().getEPackage() == modelPackage)
			{
				return true;
			}
			else
			{
				return false;
			}
		}
		else
		{
			return false;
		}
	}

	/**
	 * The switch that delegates to the <code>createXXX</code> methods.
	 */
	protected DictionarySwitch<Adapter> modelSwitch = new DictionarySwitch<Adapter>()
	{
		// If a case returns null, the switch tries the next supertype case and then defaultCase.
		// Overriding only a general create method therefore covers the more specific types too.
		@Override
		public Adapter caseDictionary(Dictionary object)
		{
			return createDictionaryAdapter();
		}

		@Override
		public Adapter caseDictionaryRange(DictionaryRange object)
		{
			return createDictionaryRangeAdapter();
		}

		@Override
		public Adapter caseDictionaryVariable(DictionaryVariable object)
		{
			return createDictionaryVariableAdapter();
		}

		@Override
		public Adapter caseEObjectWithID(EObjectWithID object)
		{
			return createEObjectWithIDAdapter();
		}

		@Override
		public Adapter caseTestResource(TestResource object)
		{
			return createTestResourceAdapter();
		}

		@Override
		public Adapter defaultCase(EObject object)
		{
			return createEObjectAdapter();
		}
	};

	/**
	 * Creates an adapter for the <code>target</code>.
	 * @param target
	 *            the object to adapt.
	 * @return the adapter for the <code>target</code>.
	 */
	public Adapter createAdapter(Notifier target)
	{
		// Precondition: target must be an EObject, or this cast throws ClassCastException.
		return modelSwitch.doSwitch((EObject)target);
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ibm.rational.testrt.model.dictionary.Dictionary  <em>Dictionary</em>}'. <!--
	 * begin-user-doc --> This default implementation returns null so that we can easily ignore cases; it's useful to ignore a case when inheritance
	 * will catch all the cases anyway. <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ibm.rational.testrt.model.dictionary.Dictionary
	 */
	public Adapter createDictionaryAdapter()
	{
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ibm.rational.testrt.model.dictionary.DictionaryRange  <em>Range</em>}'. <!--
	 * begin-user-doc --> This default implementation returns null so that we can easily ignore cases; it's useful to ignore a case when inheritance
	 * will catch all the cases anyway. <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ibm.rational.testrt.model.dictionary.DictionaryRange
	 */
	public Adapter createDictionaryRangeAdapter()
	{
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ibm.rational.testrt.model.dictionary.DictionaryVariable
	 * <em>Variable</em>}'. <!-- begin-user-doc --> This default implementation returns null so that we can easily ignore cases; it's useful to
	 * ignore a case when inheritance will catch all the cases anyway. <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ibm.rational.testrt.model.dictionary.DictionaryVariable
	 */
	public Adapter createDictionaryVariableAdapter()
	{
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ibm.rational.testrt.model.EObjectWithID <em>EObject With ID</em>}'. <!--
	 * begin-user-doc --> This default implementation returns null so that we can easily ignore cases; it's useful to ignore a case when inheritance
	 * will catch all the cases anyway. <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ibm.rational.testrt.model.EObjectWithID
	 */
	public Adapter createEObjectWithIDAdapter()
	{
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ibm.rational.testrt.model.testresource.TestResource <em>Resource</em>}'. <!--
	 * begin-user-doc --> This default implementation returns null so that we can easily ignore cases; it's useful to ignore a case when inheritance
	 * will catch all the cases anyway. <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ibm.rational.testrt.model.testresource.TestResource
	 */
	public Adapter createTestResourceAdapter()
	{
		return null;
	}

	/**
	 * Creates a new adapter for the default case. <!-- begin-user-doc --> This default implementation returns null. <!-- end-user-doc -->
	 * @return the new adapter.
	 */
	public Adapter createEObjectAdapter()
	{
		// Reached through defaultCase when no typed case gives an adapter; null means no adapter
		// is created.
		return null;
	}

} // DictionaryAdapterFactory
