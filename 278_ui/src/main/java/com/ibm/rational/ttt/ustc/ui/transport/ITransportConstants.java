package com.ibm.rational.ttt.ustc.ui.transport;

/**
 * The folder nodes of the transport navigator: a node is its label, which its tree shows and its
 * editor dispatcher and menus compare.
 */
public interface ITransportConstants {

	/** The root of the protocol configurations. */
	String PROTOCOLS = UstcMessages.ITransportConstants_PROTOCOLS;
}
