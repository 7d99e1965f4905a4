/*
 * Exposes a session's counter descriptors: the dynamic descriptor silo, browsable from its root
 * folder or returned as one tree, and the override descriptors. Each method asks the held
 * IStatsSessionDescriptors again on every call rather than keeping the silo, so nothing is cached
 * in this resource.
 */
package com.ibm.rational.test.lt.server.analytics.internal.sessions.resource;

import com.hcl.test.serialization.util.IPresentedObject;
import com.hcl.test.serialization.util.PresentedObject;
import com.ibm.rational.test.lt.execution.stats.core.session.IStatsSessionDescriptors;
import com.ibm.rational.test.lt.execution.stats.descriptor.core.IDescriptor;
import com.ibm.rational.test.lt.execution.stats.descriptor.core.IDescriptorSilo;
import com.ibm.rational.test.lt.execution.stats.descriptor.dynamic.IDynamicCounterDefinition;
import com.ibm.rational.test.lt.execution.stats.descriptor.override.IOverrideDefinition;
import com.ibm.rational.test.lt.execution.stats.descriptor.override.OverrideDescriptorBuilder;
import com.ibm.rational.test.lt.server.analytics.internal.descriptors.representation.DescriptorSiloTreeRepresentation;
import com.ibm.rational.test.lt.server.analytics.internal.descriptors.resource.DescriptorFolderResource;

import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;

public class DescriptorsResource {

    private final IStatsSessionDescriptors descriptors;

    public DescriptorsResource(IStatsSessionDescriptors descriptors) {
        this.descriptors = descriptors;
    }

    /**
     * Subresource locator: further path segments are handled by DescriptorFolderResource, starting
     * at the silo root with the silo passed along for lookups.
     */
    @Path("root")
    public DescriptorFolderResource getDescriptorsRoot() {
        IDescriptorSilo<IDynamicCounterDefinition> silo = this.descriptors.getSilo();
        return new DescriptorFolderResource(silo.getRoot(), silo);
    }

    @GET
    @Path("all")
    @Produces({ "application/json", "application/xml" })
    public IPresentedObject<IDescriptorSilo<IDynamicCounterDefinition>> getAllDescriptors() {
        IDescriptorSilo<IDynamicCounterDefinition> silo = this.descriptors.getSilo();
        // The tree representation is built with a true flag, and serialization goes through it
        // rather than through the silo directly.
        DescriptorSiloTreeRepresentation representation = new DescriptorSiloTreeRepresentation(silo, true);
        return new PresentedObject<>(silo, representation);
    }

    @Path("overrides")
    @GET
    @Produces({ "application/json", "application/xml" })
    public IPresentedObject<IDescriptor<IOverrideDefinition>> getOverrides() {
        // Overrides are serialized through the presenter supplied by OverrideDescriptorBuilder.
        return new PresentedObject<>(this.descriptors.getOverrides(),
                OverrideDescriptorBuilder.getSerializePresenter());
    }

}
