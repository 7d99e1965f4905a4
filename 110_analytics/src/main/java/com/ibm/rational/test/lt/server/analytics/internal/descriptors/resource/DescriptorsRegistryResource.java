/*
 * Serves the counter descriptor registry under /descriptors. It returns the registry itself and
 * static silos by feature and version. It also returns silos resolved for a set of features, as a
 * full tree or as a browsable root folder. Every feature-based endpoint goes through resolveSilo,
 * so an empty feature list means all supported features. The paired expanded endpoints differ from
 * the plain ones only in the flag passed to the registry.
 */
package com.ibm.rational.test.lt.server.analytics.internal.descriptors.resource;

import com.hcl.test.serialization.spec.annotation.Representation;
import com.hcl.test.serialization.util.IPresentedObject;
import com.hcl.test.serialization.util.PresentedObject;
import com.ibm.rational.test.lt.execution.stats.core.ExecutionStatsCore;
import com.ibm.rational.test.lt.execution.stats.core.descriptor.ICounterDescriptorRegistry;
import com.ibm.rational.test.lt.execution.stats.core.descriptor.IStaticDescriptorSilo;
import com.ibm.rational.test.lt.execution.stats.core.util.FeatureSet;
import com.ibm.rational.test.lt.execution.stats.descriptor.core.IDescriptor;
import com.ibm.rational.test.lt.execution.stats.descriptor.core.IDescriptorSilo;
import com.ibm.rational.test.lt.execution.stats.descriptor.dynamic.IDynamicCounterDefinition;
import com.ibm.rational.test.lt.server.analytics.internal.descriptors.representation.CounterDescriptorTreeRepresentation;
import com.ibm.rational.test.lt.server.analytics.internal.descriptors.representation.DescriptorSiloTreeRepresentation;
import com.ibm.rational.test.lt.server.analytics.internal.descriptors.representation.DescriptorsRegistryRepresentation;

import java.util.Set;

import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.MediaType;

@Path("/descriptors")
public class DescriptorsRegistryResource {
	/**
	 * The registry is read from the core singleton once per resource instance, and all endpoints
	 * of that instance use the same registry.
	 */
	@SuppressWarnings("deprecation")
	private final ICounterDescriptorRegistry registry =
					ExecutionStatsCore.INSTANCE.getCounterDescriptorRegistry();

	@GET
	@Produces({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
	@Representation(DescriptorsRegistryRepresentation.class)
	public ICounterDescriptorRegistry getRegistry() {
		return registry;
	}

	/**
	 * Looks up the static silo for one feature at one version; the version segment must convert to
	 * an int, so a path like /descriptors/foo/3 asks for feature foo version 3.
	 */
	@GET
	@Path("{feature}/{version}")
	@Produces({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
	@Representation(DescriptorsRegistryRepresentation.class)
	public IStaticDescriptorSilo getStaticSilo( @PathParam("feature") String feature,
					@PathParam("version") int version ) {
		return registry.getDescriptorsSilo( feature, version );
	}

	/**
	 * Sub-resource locator: further path segments after root are resolved by
	 * DescriptorFolderResource, starting at the root node of the non-expanded silo.
	 */
	@Path("root")
	public DescriptorFolderResource getDescriptorsRoot( @QueryParam("feature") Set<String> features ) {
		IDescriptorSilo<IDynamicCounterDefinition> silo = resolveSilo( features, false );
		return new DescriptorFolderResource( silo.getRoot(), silo );
	}

	/**
	 * Same as root, but the silo is resolved with the expanded flag set, so browsing starts from
	 * the expanded descriptor tree.
	 */
	@Path("root.expanded")
	public DescriptorFolderResource getDescriptorsExpandedRoot( @QueryParam("feature") Set<String> features ) {
		IDescriptorSilo<IDynamicCounterDefinition> silo = resolveSilo( features, true );
		return new DescriptorFolderResource( silo.getRoot(), silo );
	}

	/**
	 * Returns the whole non-expanded silo at once, rendered by the silo tree representation rather
	 * than folder by folder.
	 */
	@GET
	@Path("all")
	@Produces({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
	public IPresentedObject<IDescriptorSilo<IDynamicCounterDefinition>> getAllDescriptors(
					@QueryParam("feature") Set<String> features ) {
		IDescriptorSilo<IDynamicCounterDefinition> silo = resolveSilo( features, false );
		DescriptorSiloTreeRepresentation representation = new DescriptorSiloTreeRepresentation( silo, false );
		return new PresentedObject<IDescriptorSilo<IDynamicCounterDefinition>>( silo, representation );
	}

	/**
	 * Unlike the all endpoint, this one wraps the silo's root descriptor, not the silo, and
	 * renders it with the counter descriptor tree representation.
	 */
	@GET
	@Path("all.expanded")
	@Produces({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
	public IPresentedObject<IDescriptor<IDynamicCounterDefinition>> getAllExpandedDescriptors(
					@QueryParam("feature") Set<String> features ) {
		IDescriptorSilo<IDynamicCounterDefinition> silo = resolveSilo( features, true );
		CounterDescriptorTreeRepresentation representation = new CounterDescriptorTreeRepresentation( silo,
						false );
		return new PresentedObject<IDescriptor<IDynamicCounterDefinition>>( silo.getRoot(), representation );
	}

	/**
	 * The feature query parameter may repeat, for example ?feature=a&feature=b gives {a, b}, and
	 * being a Set any repeats collapse. With no feature parameter the set is empty and every
	 * supported feature is used instead.
	 */
	private IDescriptorSilo<IDynamicCounterDefinition> resolveSilo( Set<String> features, boolean expanded ) {
		if ( features.isEmpty() ) {
			features = registry.getSupportedFeatures();
		}
		FeatureSet featureSet = new FeatureSet( features );
		return registry.getResolvedDescriptorsFor( featureSet, expanded );
	}
}
