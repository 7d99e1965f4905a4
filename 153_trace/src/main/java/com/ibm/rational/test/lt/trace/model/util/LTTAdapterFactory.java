/*
 * Builds EMF adapters for trace-model objects: createAdapter passes the target through an
 * LTTSwitch whose cases call a create method per model class, and isFactoryForType limits the
 * factory to the package kept in the shared static modelPackage.
 */
package com.ibm.rational.test.lt.trace.model.util;

import com.ibm.rational.test.lt.trace.model.LTTAnnotationContainer;
import com.ibm.rational.test.lt.trace.model.LTTAnnotationValue;
import com.ibm.rational.test.lt.trace.model.LTTPackage;

import java.util.Map;

import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.common.notify.Notifier;
import org.eclipse.emf.common.notify.impl.AdapterFactoryImpl;
import org.eclipse.emf.ecore.EObject;

public class LTTAdapterFactory extends AdapterFactoryImpl {

	/**
	 * Shared by all instances and set by the first constructor call.
	 */
	protected static LTTPackage modelPackage;

	public LTTAdapterFactory() {
		if ( modelPackage == null ) {
			modelPackage = LTTPackage.eINSTANCE;
		}
	}

	/**
	 * True for the package itself or an EObject whose class belongs to it; any other object, null
	 * included, gives false.
	 */
	public boolean isFactoryForType( Object object ) {
		if ( object == modelPackage ) {
			return true;
		}
		if ( object instanceof EObject ) {
			if ( ( ( EObject ) object ).eClass().getEPackage() == modelPackage )
				return true;
			else
				return false;
		}
		return false;
	}

	/**
	 * Objects whose class matches no case fall to defaultCase.
	 */
	protected LTTSwitch modelSwitch = new LTTSwitch() {
		@Override
		public Object caseLTTAnnotationValue( LTTAnnotationValue object ){
			return createLTTAnnotationValueAdapter();
		}
		
		@Override
		public Object caseLTTAnnotationEntry( Map.Entry object ){
			return createLTTAnnotationEntryAdapter();
		}

		@Override
		public Object caseLTTAnnotationContainer( LTTAnnotationContainer object ){
			return createLTTAnnotationContainerAdapter();
		}
				
		@Override
		public Object defaultCase( EObject object ) {
			return createEObjectAdapter();
		}
	};

	public Adapter createAdapter( Notifier target ) {
		// A notifier that is not an EObject fails this cast with ClassCastException.
		return ( Adapter ) modelSwitch.doSwitch( ( EObject ) target );
	}

	/**
	 * Returning null means no adapter is made unless a subclass overrides this.
	 */
	public Adapter createLTTAnnotationValueAdapter(){
		return null;
	}
	
	public Adapter createLTTAnnotationEntryAdapter(){
		return null;
	}
	
	public Adapter createLTTAnnotationContainerAdapter(){
		return null;
	}
	
	public Adapter createEObjectAdapter(){
		return null;
	}

}
