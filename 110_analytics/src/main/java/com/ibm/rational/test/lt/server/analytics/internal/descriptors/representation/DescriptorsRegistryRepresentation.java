/*
 * Builds a static tree that describes the registry of counter descriptor silos. The registry node
 * lists the silos of every supported feature. Each listed silo carries its feature, version and
 * minor version, and its dependencies appear as short references. The constructor registers a
 * presenter for the registry type and for the silo type.
 */
package com.ibm.rational.test.lt.server.analytics.internal.descriptors.representation;

import com.hcl.test.serialization.presentation.INodePresenter;
import com.hcl.test.serialization.presentation.IPresentationNode;
import com.hcl.test.serialization.presentation.PresentationException;
import com.hcl.test.serialization.presentation.StaticTreePresenter;
import com.ibm.rational.test.lt.execution.stats.core.descriptor.ICounterDescriptorRegistry;
import com.ibm.rational.test.lt.execution.stats.core.descriptor.IStaticDescriptorSilo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** Statically describes the registered counter descriptor silos and their features.
 * 
 * Keep in sync with nodes represented by this class, see {@link IStaticDescriptorSilo}
 */
public class DescriptorsRegistryRepresentation extends StaticTreePresenter {

	public DescriptorsRegistryRepresentation() {
		super(2);
		// Each registered source type is paired with the presenter that describes it.
		register(ICounterDescriptorRegistry.class, new RegistryPresenter());
		register(IStaticDescriptorSilo.class, new FullSiloPresenter());
	}

	//-----------------------------------------------------------------------
	// SUB-REPRESENTATIONS
	//-----------------------------------------------------------------------

	/** Describes the Descriptor registry. */
	protected static class RegistryPresenter implements INodePresenter {

		@Override
		public String getType(Object source) {
			return "StaticSiloRegistry";
		}

		@Override
		public void present(Object source, IPresentationNode node) throws PresentationException {
			ICounterDescriptorRegistry registry = (ICounterDescriptorRegistry) source;
			// Silos from all features are gathered into one list; there is no duplicate check, so
			// a silo returned for two features would appear twice.
			List<IStaticDescriptorSilo> silos = new ArrayList<IStaticDescriptorSilo>();
			for (String f : registry.getSupportedFeatures()) {
				silos.addAll(registry.getDescriptorSilos(f));
			}
			node.addChildList("silos", silos); //$NON-NLS-1$
		}
	}

	/** Describes a descriptors silo, without the children. Used for silo as dependency. */
	protected static class SiloPresenter implements INodePresenter {

		@Override
		public String getType(Object source) {
			return "StaticSiloRef";
		}

		@Override
		public void present(Object source, IPresentationNode node) throws PresentationException {
			// Only feature and version are written, which keeps dependency entries short and stops
			// at the dependency itself.
			IStaticDescriptorSilo silo = (IStaticDescriptorSilo) source;
			node.addAttribute("feature", silo.getFeature());
			node.addAttribute("version", silo.getVersion());
		}
	}

	/** Describes a descriptors silo, with its minor version and dependencies. */
	protected static class FullSiloPresenter extends SiloPresenter {

		@Override
		public String getType(Object source) {
			return "StaticSilo";
		}

		@Override
		public void present(Object source, IPresentationNode node) throws PresentationException {
			super.present(source, node);
			IStaticDescriptorSilo silo = (IStaticDescriptorSilo) source;
			// The full form adds the minor version to the attributes of the short reference.
			node.addAttribute("minorVersion", silo.getMinorVersion());
			
			Collection<IStaticDescriptorSilo> deps = silo.getDependencies();
			if (!deps.isEmpty()) {
				// Dependencies are forced through the short presenter, so a dependency's own
				// dependencies are not listed and a cycle among silos cannot recurse here.
				node.using(new SiloPresenter()).addChildList("dependencies", deps);
			}
		}
	}
}
