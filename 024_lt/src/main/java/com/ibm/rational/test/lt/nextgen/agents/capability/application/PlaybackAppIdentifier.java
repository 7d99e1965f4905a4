/*
 * Reports playback-related applications installed on this machine as one "playback-capabilities"
 * application capability. The detectors are grouped by OS in a static map filled at class load,
 * and contribute keeps the values of each detector for the current OS whose application is
 * present.
 */
package com.ibm.rational.test.lt.nextgen.agents.capability.application;

import com.hcl.test.qs.agents.capability.AppIdentifier;
import com.hcl.test.qs.agents.capability.CapabilityCategory;
import com.hcl.test.qs.agents.capability.CapabilityContext;
import com.hcl.test.qs.agents.capability.impl.Capability;
import com.hcl.test.qs.agents.capability.impl.CapabilityValues;
import com.ibm.rational.test.lt.nextgen.agents.capability.application.PlatformAppIdentifier.OS;
import com.ibm.rational.test.lt.nextgen.agents.capability.application.win.WinSapIdentifier;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;

public class PlaybackAppIdentifier implements AppIdentifier {
	private static final OS CURRENT_OS = PlatformAppIdentifier.getOperatingSystem();

	private static HashMap<OS, List<PlatformAppIdentifier>> BY_PLATFORM = new HashMap<>();

	static {
		// Only Windows has an entry, so on every other OS getOrDefault yields an empty list and
		// nothing is reported.
		BY_PLATFORM.put(OS.WINDOWS, Arrays.asList(new WinSapIdentifier()));
	}

	@Override
	public void contribute(CapabilityContext cb) {
		List<CapabilityValues> playbackCapabilities = BY_PLATFORM.getOrDefault(CURRENT_OS, Collections.emptyList())
				.stream().filter(checker -> checker.isApplicationPresent())
				.map(checker -> checker.getCapabilityValues()).collect(Collectors.toList());
		if(!playbackCapabilities.isEmpty()) {
			Capability playBack = new Capability("playback-capabilities", playbackCapabilities,
					CapabilityCategory.APPLICATION);
			// The key is set explicitly to the same string as the capability name.
			playBack.setKey("playback-capabilities");
			cb.addCapability(playBack);
		}
	}
}
