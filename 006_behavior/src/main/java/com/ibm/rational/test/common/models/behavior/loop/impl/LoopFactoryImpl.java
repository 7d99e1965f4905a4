/*
 * Builds loop-condition objects, either through the typed create methods or through
 * create(EClass), which maps a classifier ID to one of them. init is what LoopFactory.eINSTANCE
 * calls: it prefers a factory already registered for the loop namespace URI. LoopPackageImpl's
 * constructor hands that instance to EPackageImpl, which links the package and the factory. The
 * loop model declares no data types, so the string conversions have no case to handle.
 */
package com.ibm.rational.test.common.models.behavior.loop.impl;

import com.ibm.rational.test.common.models.behavior.loop.LoopFactory;
import com.ibm.rational.test.common.models.behavior.loop.LoopPackage;
import com.ibm.rational.test.common.models.behavior.loop.CBLoopConditionDataSource;
import com.ibm.rational.test.common.models.behavior.loop.CBLoopConditionInfinite;
import com.ibm.rational.test.common.models.behavior.loop.CBLoopConditionIterative;
import com.ibm.rational.test.common.models.behavior.loop.CBLoopConditionTimed;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.impl.EFactoryImpl;
import org.eclipse.emf.ecore.plugin.EcorePlugin;

public class LoopFactoryImpl extends EFactoryImpl implements LoopFactory {

	public static LoopFactory init() {
		try {
			LoopFactory theFactory = (LoopFactory) EPackage.Registry.INSTANCE.getEFactory(LoopPackage.eNS_URI);
			if (theFactory != null)
				return theFactory;
		} catch (Exception exception) {
			// A lookup failure is logged through EcorePlugin and not rethrown, so init still
			// returns a usable new factory.
			EcorePlugin.INSTANCE.log(exception);
		}
		return new LoopFactoryImpl();
	}

	public LoopFactoryImpl() {
		super();
	}

	@Override
	public EObject create(EClass eClass) {
		// For example, an EClass with ID 3 yields a CBLoopConditionTimedImpl, while ID 0, the
		// abstract CBLoopCondition, falls to default and throws IllegalArgumentException.
		switch (eClass.getClassifierID()) {
			case LoopPackage.CB_LOOP_CONDITION_ITERATIVE: return createCBLoopConditionIterative();
			case LoopPackage.CB_LOOP_CONDITION_INFINITE: return createCBLoopConditionInfinite();
			case LoopPackage.CB_LOOP_CONDITION_TIMED: return createCBLoopConditionTimed();
			case LoopPackage.CB_LOOP_CONDITION_DATA_SOURCE: return createCBLoopConditionDataSource();
			default:
				throw new IllegalArgumentException("The class '" + eClass.getName() + "' is not a valid classifier");
		}
	}

	@Override
	public Object createFromString(EDataType eDataType, String initialValue) {
		// Every data type reaches the default branch, so any call throws IllegalArgumentException
		// naming the type.
		switch (eDataType.getClassifierID()) {
			default:
				throw new IllegalArgumentException("The datatype '" + eDataType.getName() + "' is not a valid classifier");
		}
	}

	@Override
	public String convertToString(EDataType eDataType, Object instanceValue) {
		switch (eDataType.getClassifierID()) {
			default:
				throw new IllegalArgumentException("The datatype '" + eDataType.getName() + "' is not a valid classifier");
		}
	}

	public CBLoopConditionIterative createCBLoopConditionIterative() {
		CBLoopConditionIterativeImpl o = new CBLoopConditionIterativeImpl();
		return o;
	}

	public CBLoopConditionInfinite createCBLoopConditionInfinite() {
		CBLoopConditionInfiniteImpl o = new CBLoopConditionInfiniteImpl();
		return o;
	}

	public CBLoopConditionTimed createCBLoopConditionTimed() {
		CBLoopConditionTimedImpl o = new CBLoopConditionTimedImpl();
		return o;
	}

	public CBLoopConditionDataSource createCBLoopConditionDataSource() {
		CBLoopConditionDataSourceImpl o = new CBLoopConditionDataSourceImpl();
		return o;
	}

	public LoopPackage getLoopPackage() {
		// Returns the package that took this factory in its constructor, cast to LoopPackage.
		return (LoopPackage) getEPackage();
	}
}
