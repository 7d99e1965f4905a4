package com.ibm.rational.test.lt.recorder.core.tester;

import com.ibm.rational.test.lt.recorder.core.config.PacketTesterConfiguration;

/**
 * Contextual information to initiate a {@link IPacketTester packet tester}.
 */
public interface IPacketTesterContext {

	/**
	 * Gives the {@link PacketTesterConfiguration configuration} for this packet
	 * tester. This configuration information can be queried to know how packets
	 * shall be tested.
	 * 
	 * @return Configuration for this packet tester.
	 */
	PacketTesterConfiguration getConfiguration();

}
