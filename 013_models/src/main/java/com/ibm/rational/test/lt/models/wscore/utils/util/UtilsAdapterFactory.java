package com.ibm.rational.test.lt.models.wscore.utils.util;

import com.ibm.rational.test.lt.models.wscore.datamodel.IRegularExpression;
import com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.IElementReferencable;
import com.ibm.rational.test.lt.models.wscore.utils.IStream;
import com.ibm.rational.test.lt.models.wscore.utils.RawContent;
import com.ibm.rational.test.lt.models.wscore.utils.ReferencedString;
import com.ibm.rational.test.lt.models.wscore.utils.SimpleProperty;
import com.ibm.rational.test.lt.models.wscore.utils.UtilsPackage;

import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.common.notify.Notifier;
import org.eclipse.emf.common.notify.impl.AdapterFactoryImpl;
import org.eclipse.emf.ecore.EObject;

/**
 * The <b>AdapterFactory</b> for the model.
 * It provides an adapter <code>createXXX</code> method for each class of the model.
 */
public class UtilsAdapterFactory extends AdapterFactoryImpl {
	
	/**
	 * The cached model package.
	 */
	protected static UtilsPackage modelPackage;

	/**
	 * Creates an instance of the adapter factory. 
	 */
	public UtilsAdapterFactory() {
		
		// The package is fetched on first construction and then shared by all instances through
		// the static field.
		if (modelPackage == null) {
			
			modelPackage = UtilsPackage.eINSTANCE;
		}
	}

	/**
	 * Returns whether this factory is applicable for the type of the object.
   *
	 * @param object The object to test.
	 * @return Whether this factory is applicable for the type of the object.
	 */
	public boolean isFactoryForType(Object object) {
		
		// The package object itself counts as a type this factory serves.
		if (object == modelPackage) {
			
			return true;
		}
			
		if (object instanceof EObject) {
			
			// Only objects whose class is defined directly in this package pass. A subclass
			// defined in another package is rejected, even if it extends a class from here.
			return ((EObject)object).eClass().getEPackage() == modelPackage;
		}
		
		return false;
	}

	/**
	 * The switch that delegates to the <code>createXXX</code> methods.
	 */
	protected UtilsSwitch modelSwitch = new UtilsSwitch() {
		
			// Each case returns its create method's adapter. Because those return null here, the
			// switch moves on to the next case and finally to defaultCase.
			public Object caseSimpleProperty(SimpleProperty object) {
				return createSimplePropertyAdapter();
			}
			
			public Object caseIStream(IStream object) {
				return createIStreamAdapter();
			}
			
			public Object caseRawContent(RawContent object) {
				return createRawContentAdapter();
			}
			
			public Object caseReferencedString(ReferencedString object) {
				return createReferencedStringAdapter();
			}
			
			public Object caseIElementReferencable(IElementReferencable object) {
				return createIElementReferencableAdapter();
			}
			
			public Object caseIRegularExpression(IRegularExpression object) {
				return createIRegularExpressionAdapter();
			}
			
			public Object defaultCase(EObject object) {
				return createEObjectAdapter();
			}
	};

	/**
	 * Creates an adapter for the <code>target</code>.
	 *
	 * @param target The object to adapt.
	 * @return The adapter or <code>null</code> if the <code>target</code> wasn't of the appropriate type.
	 */
	public Adapter createAdapter(Notifier target) {
		
		// A Notifier that is not an EObject fails this cast with ClassCastException. Unless a
		// subclass overrides a create method, the result is null.
		return (Adapter) modelSwitch.doSwitch((EObject)target);
	}


	/**
	 * Creates a new adapter for an object of class
	 * '{@link com.ibm.rational.test.lt.models.wscore.utils.SimpleProperty Simple Property}'.
	 * Note that this would normally be overridden by individual adaptor factories.
	 * Returning null, here, puts the responsibility on the factory methods to
	 * return adapters if possible.
	 */
	public Adapter createSimplePropertyAdapter() {
		
		// Returning null makes the switch fall back to the supertype cases for this object.
		return null;
	}

	/**
	 * Creates a new adapter for an object of class
	 * '{@link com.ibm.rational.test.lt.models.wscore.utils.IStream Stream}'.
	 * Note that this would normally be overridden by individual adaptor factories.
	 * Returning null, here, puts the responsibility on the factory methods to
	 * return adapters if possible.
	 */
	public Adapter createIStreamAdapter() {
		
		return null;
	}

	/**
	 * Creates a new adapter for an object of class
	 * '{@link com.ibm.rational.test.lt.models.wscore.utils.RawContent Raw Content}'.
	 * Note that this would normally be overridden by individual adaptor factories.
	 * Returning null, here, puts the responsibility on the factory methods to
	 * return adapters if possible.
	 */
	public Adapter createRawContentAdapter() {
		
		return null;
	}
	
	/**
	 * Creates a new adapter for an object of class
	 * '{@link com.ibm.rational.test.lt.models.wscore.utils.ReferencedString Referenced String}'.
	 * Note that this would normally be overridden by individual adaptor factories.
	 * Returning null, here, puts the responsibility on the factory methods to
	 * return adapters if possible.
	 */
	public Adapter createReferencedStringAdapter() {
		
		return null;
	}
	
	/**
	 * Creates a new adapter for an object of class
	 * '{@link com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.IElementReferencable}'.
	 */
	public Adapter createIElementReferencableAdapter() {
		
		// This is also reached for SimpleProperty and ReferencedString objects once their own
		// create method returns null.
		return null;
	}

	/**
	 * Creates a new adapter for an object of class
	 * '{@link com.ibm.rational.test.lt.models.wscore.datamodel.IRegularExpression}'.
	 */
	public Adapter createIRegularExpressionAdapter() {
		
		return null;
	}

	/**
	 * Creates a new adapter for the default case.
	 * This default implementation does nothing.
	 */
	public Adapter createEObjectAdapter() {
		
		// This is the last fallback; null here means the target gets no adapter at all.
		return null;
	}

}
