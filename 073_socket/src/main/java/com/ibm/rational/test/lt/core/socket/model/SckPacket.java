package com.ibm.rational.test.lt.core.socket.model;


/**
 * Data of a connection: what a send sends or a receive receives.
 */
public interface SckPacket extends SckConnectedAction, SckDataHost {

}
