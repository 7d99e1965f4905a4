/*
 * Supplies the agent's capability list: the identified capabilities, adjusted by override files
 * from the directory named by the Capability.Path property, by default "capabilities". If applying
 * the overrides throws IOException, the identified list is returned unmodified.
 */
package com.ibm.rational.test.lt.nextgen;

import com.hcl.test.qs.agents.capability.CapabilityIdentifier;
import com.hcl.test.qs.agents.capability.impl.Capability;
import com.ibm.rational.test.lt.nextgen.agents.capability.util.CapabilityOverride;

import java.io.IOException;
import java.util.List;

public class LocalCapabilities {
    
    /**
     * Read once at class initialization, so later changes to the property have no effect.
     */
    private final static String CAPABILITY_PATH = System.getProperty("Capability.Path", "capabilities");
    
    public static List<Capability> getCapabilities() {
        try {
            return CapabilityOverride.overrideFromOverrideCapabilityDirectory(CapabilityIdentifier.getCapabilities(),
                    CAPABILITY_PATH);
        } catch (IOException e) {
            e.printStackTrace();
            // On failure, CapabilityIdentifier.getCapabilities is called a second time for the
            // fallback.
            return CapabilityIdentifier.getCapabilities();
        }
    }

}
