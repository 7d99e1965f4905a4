/*
 * Base for UI providers that edit one packet tester configuration; it holds the provider context
 * and reports no child configurations. Negation is represented by wrapping a configuration in a
 * logical "not" group. negate, isNegated and getEndConfiguration must therefore agree on the same
 * group type string.
 */
package com.ibm.rational.test.lt.recorder.socket.internal.ui.testers;

import com.ibm.rational.test.lt.recorder.core.config.LogicalTesterGroupConfiguration;
import com.ibm.rational.test.lt.recorder.core.config.PacketTesterConfiguration;
import com.ibm.rational.test.lt.recorder.ui.extensibility.IPacketTesterProvider;
import com.ibm.rational.test.lt.recorder.ui.extensibility.IPacketTesterProviderContext;

import java.util.Collections;
import java.util.List;

public abstract class AbstractPacketTesterProvider implements IPacketTesterProvider {

    protected final IPacketTesterProviderContext context;


    /**
     * The wrapped configuration becomes the group's only child, which is why getEndConfiguration
     * can take element 0.
     */
    public static PacketTesterConfiguration negate(PacketTesterConfiguration configuration) {
        LogicalTesterGroupConfiguration ret = new LogicalTesterGroupConfiguration("com.ibm.rational.test.lt.recorder.core.not"); //$NON-NLS-1$
        ret.getConfigurations().add(configuration);
        return ret;
    }
    
    public static boolean isNegated(PacketTesterConfiguration configuration) {
        return "com.ibm.rational.test.lt.recorder.core.not".equals(configuration.getType()); //$NON-NLS-1$
    }
    
    /**
     * Unwraps one level only: for negate(negate(c)) it returns negate(c), not c.
     */
    public static PacketTesterConfiguration getEndConfiguration(PacketTesterConfiguration configuration) {
        if(isNegated(configuration)) {
            return ((LogicalTesterGroupConfiguration)configuration).getConfigurations().get(0);
        } else {
            return configuration;
        }
    }

    public AbstractPacketTesterProvider(IPacketTesterProviderContext context) {
        this.context = context;
    }

    /**
     * Socket testers are leaves, so no child configurations are ever listed.
     */
    public List<PacketTesterConfiguration> getChildConfigurations(PacketTesterConfiguration configuration) {
        return Collections.emptyList();
    }

}
