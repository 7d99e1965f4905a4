package com.ibm.rational.ttt.common.ui.editors.wsecurity.algorithms;

import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.IChainedAlgorithm;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.WSFormBlock;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.WSSAAbstractBlock;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.WSSESecurityPortConfigurationBlock;

import org.eclipse.swt.graphics.Image;

/**
 * Describes one kind of security algorithm of a port configuration's stack: which models it
 * handles, the block that edits them, where it may be added or moved, and how it is shown.
 */
public interface ISecurityAlgorithmSpec {

	/** Where the stack being edited is used. */
	public enum SECURITY_CONTEXT { XML_CALL, XML_RESP, WSDL_CALL, WSDL_RESP, SECURITY_EDITOR }

	public boolean isAlgorithmModel(IChainedAlgorithm sa);

	public boolean isCorrectEditor(WSSAAbstractBlock editor);

	/** True when a new algorithm of this kind goes at the head of the stack, whatever the selection. */
	public boolean isTopMost();

	public boolean canMoveUp(IChainedAlgorithm algo, IChainedAlgorithm stack);

	public boolean canMoveDown(IChainedAlgorithm algo, IChainedAlgorithm stack);

	public WSSAAbstractBlock getEditor(WSFormBlock parent);

	public Image getBlockIcon();

	public String getHelpID();

	public IChainedAlgorithm createAlgorithmModel(WSSESecurityPortConfigurationBlock conf);

	public boolean canBeAdded(SECURITY_CONTEXT mk, IChainedAlgorithm stack, boolean wsdl2httpBinding);

	public String getMenuLabel();

	public Image getMenuIcon();

	public IChainedAlgorithm clone(IChainedAlgorithm sa);

	public String getPublicName();
}
