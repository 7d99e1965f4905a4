/*
 * Serves one node of a counter descriptor tree over JAX-RS. A GET returns the node paired with a
 * flat representation built from its silo. The sub-resource locator walks one level down per URL
 * segment, returning a new instance for the named child. Each instance in the chain shares the
 * same silo, so every level is rendered against the same set of definitions.
 */
package com.ibm.rational.test.lt.server.analytics.internal.descriptors.resource;

import com.hcl.test.serialization.util.IPresentedObject;
import com.hcl.test.serialization.util.PresentedObject;
import com.ibm.rational.test.lt.execution.stats.descriptor.core.IDescriptor;
import com.ibm.rational.test.lt.execution.stats.descriptor.core.IDescriptorSilo;
import com.ibm.rational.test.lt.execution.stats.descriptor.dynamic.IDynamicCounterDefinition;
import com.ibm.rational.test.lt.server.analytics.internal.descriptors.representation.CounterDescriptorFlatRepresentation;

import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

public class DescriptorFolderResource {
	private final IDescriptor<IDynamicCounterDefinition> descriptor;
	private final IDescriptorSilo<IDynamicCounterDefinition> silo;

	public DescriptorFolderResource( IDescriptor<IDynamicCounterDefinition> descriptor,
					IDescriptorSilo<IDynamicCounterDefinition> silo ) {
		this.descriptor = descriptor;
		this.silo = silo;
	}

	@GET
	@Produces({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
	public IPresentedObject<IDescriptor<IDynamicCounterDefinition>> getDescriptor() {
		// The representation is built from the silo rather than from the node, so a child node is
		// rendered with the same definitions as the root it came from.
		CounterDescriptorFlatRepresentation representation = new CounterDescriptorFlatRepresentation( silo );
		return new PresentedObject<IDescriptor<IDynamicCounterDefinition>>( descriptor, representation );
	}

	@Path("{name}")
	public DescriptorFolderResource getChild( @PathParam("name") String name ) {
		// Only direct children are looked up, so a path such as a/b is resolved by two locator
		// calls, first a under the current node and then b under a.
		IDescriptor<IDynamicCounterDefinition> descriptor = this.descriptor.getDirectChild( name );
		if ( descriptor == null ) {
			// Unknown child names end the chain here with a 404 instead of handing a null node to
			// the next level.
			throw new WebApplicationException( Response.Status.NOT_FOUND );
		}
		return new DescriptorFolderResource( descriptor, silo );
	}
}
