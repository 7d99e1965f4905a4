package com.ibm.rational.ttt.common.ui.editors.wsecurity.algorithms;

import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.IChainedAlgorithm;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.WSSESecurityPortConfigurationBlock;

/**
 * Told when the port configuration block adds, removes or moves an algorithm of its stack.
 */
public interface IAlgorithmBlockListener {

	public void onCreate(IChainedAlgorithm sa, WSSESecurityPortConfigurationBlock block);

	public void onRemove(IChainedAlgorithm sa, WSSESecurityPortConfigurationBlock block);

	public void onMove(boolean isUp, IChainedAlgorithm sa, WSSESecurityPortConfigurationBlock block);
}
