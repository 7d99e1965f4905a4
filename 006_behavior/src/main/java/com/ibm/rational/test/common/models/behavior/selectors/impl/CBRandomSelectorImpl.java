/*
 * Runtime class of the random selector: it inherits block behavior and has no field for its
 * weighted blocks, reading them reflectively through the package's reference instead.
 */
package com.ibm.rational.test.common.models.behavior.selectors.impl;

import com.ibm.rational.test.common.models.behavior.CBWeightedBlock;
import com.ibm.rational.test.common.models.behavior.impl.CBBlockImpl;
import com.ibm.rational.test.common.models.behavior.selectors.*;
import com.ibm.rational.test.common.models.behavior.selectors.CBRandomSelector;
import com.ibm.rational.test.common.models.behavior.selectors.SelectorsPackage;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;

public class CBRandomSelectorImpl extends CBBlockImpl implements CBRandomSelector {

	public CBRandomSelectorImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		// Ties each instance to the selectors package's metaclass, so reflective access uses that
		// class's feature IDs.
		return SelectorsPackage.Literals.CB_RANDOM_SELECTOR;
	}

	@SuppressWarnings("unchecked")
	public EList<CBWeightedBlock> getWeightedBlocks() {
		// The unchecked cast relies on the weightedBlocks reference being typed as the behavior
		// model's weighted block.
		return (EList<CBWeightedBlock>) eGet(SelectorsPackage.Literals.CB_RANDOM_SELECTOR__WEIGHTED_BLOCKS, true);
	}
}
