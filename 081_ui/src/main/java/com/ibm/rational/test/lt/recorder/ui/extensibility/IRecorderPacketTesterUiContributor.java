package com.ibm.rational.test.lt.recorder.ui.extensibility;

import com.ibm.rational.test.lt.recorder.core.config.PacketTesterConfiguration;

/**
 * Recorder Packet Tester UI contributor.
 * @see #handles(PacketTesterConfiguration)
 */
public interface IRecorderPacketTesterUiContributor {
	
	/**
	 * Test if you can handle the {@link PacketTesterConfiguration} you are given.
	 * @param configuration the configuration to check
	 * @return <code>true</code> if this configuration can be handled by this contributor (i.e. for instance, configuration's ID is yours)
	 */
	boolean handles(PacketTesterConfiguration configuration);
	
	/**
	 * Get an {@link IPacketTesterProvider}. The configuration
	 *  is meant to be set using {@link IPacketTesterProvider#setConfiguration(PacketTesterConfiguration)}.
	 * @param context an {@link IPacketTesterProviderContext} that the
	 *  new {@link IPacketTesterProvider} reports to.
	 * @return the new {@link IPacketTesterProvider}, or <code>null</code> if none is available.
	 */
	IPacketTesterProvider createProvider(IPacketTesterProviderContext context);

}
