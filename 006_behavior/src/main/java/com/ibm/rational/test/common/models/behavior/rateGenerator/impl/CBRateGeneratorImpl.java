/*
 * Maps the rate-generator enums onto string features of the behavior package: setters store an
 * enum's name, and getters turn the stored name back into the enum. The variance is a long feature
 * read and written directly. All metadata comes from BehaviorPackage.eINSTANCE, not from a package
 * of its own.
 */
package com.ibm.rational.test.common.models.behavior.rateGenerator.impl;

import com.ibm.rational.test.common.models.behavior.BehaviorPackage;
import com.ibm.rational.test.common.models.behavior.impl.CBLoopImpl;
import com.ibm.rational.test.common.models.behavior.rateGenerator.CBRateDistributionType;
import com.ibm.rational.test.common.models.behavior.rateGenerator.CBRateGenerationType;
import com.ibm.rational.test.common.models.behavior.rateGenerator.CBRateGenerator;

import org.eclipse.emf.ecore.EClass;

/** A rate generator: a loop whose kinds are kept by their names, TOTAL and CONSTANT when unset. */
public class CBRateGeneratorImpl extends CBLoopImpl implements CBRateGenerator {

	@Override
	protected EClass eStaticClass() {
		// The EClass comes from the behavior package, which defines the rate generator's features
		// as well.
		return BehaviorPackage.eINSTANCE.getCBRateGenerator();
	}

	public CBRateGenerationType getRateGenerationType() {
		// The feature holds a name string, and valueOf throws IllegalArgumentException for a name
		// that matches no constant.
		String type = (String) eGet(BehaviorPackage.eINSTANCE.getCBRateGenerator_RateGenerationType(), true);
		return type == null ? CBRateGenerationType.TOTAL : CBRateGenerationType.valueOf(type);
	}

	public void setRateGenerationType(CBRateGenerationType value) {
		// The value must not be null, since its name is what gets stored; for example, USER is
		// stored as "USER".
		eSet(BehaviorPackage.eINSTANCE.getCBRateGenerator_RateGenerationType(), value.name());
	}

	public CBRateDistributionType getRateDistributionType() {
		String type = (String) eGet(BehaviorPackage.eINSTANCE.getCBRateGenerator_RateDistributionType(), true);
		return type == null ? CBRateDistributionType.CONSTANT : CBRateDistributionType.valueOf(type);
	}

	public void setRateDistributionType(CBRateDistributionType value) {
		eSet(BehaviorPackage.eINSTANCE.getCBRateGenerator_RateDistributionType(), value.name());
	}

	public long getUniform_variance() {
		// The stored value arrives boxed as a Long and is unboxed here.
		return (Long) eGet(BehaviorPackage.eINSTANCE.getCBRateGenerator_Uniform_variance(), true);
	}

	public void setUniform_variance(long value) {
		eSet(BehaviorPackage.eINSTANCE.getCBRateGenerator_Uniform_variance(), value);
	}
}
