/*
 * A model element that is both a block and a sync point host, holding an ordered list of the
 * behavior model's weighted blocks.
 */
package com.ibm.rational.test.common.models.behavior.selectors;

import com.ibm.rational.test.common.models.behavior.CBBlock;
import com.ibm.rational.test.common.models.behavior.CBSyncPointHost;
import com.ibm.rational.test.common.models.behavior.CBWeightedBlock;
import org.eclipse.emf.common.util.EList;

public interface CBRandomSelector extends CBBlock, CBSyncPointHost {
	EList<CBWeightedBlock> getWeightedBlocks();
}
