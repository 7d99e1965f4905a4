/*
 * Presents a whole descriptor silo as a node with two children: the wildcard root under
 * "wildcards", then the counter root under "counters". Both sub-presenters are built once from the
 * silo passed to the constructor. The presented silo's roots are fed to them, and the locale field
 * is copied into each just before it is used.
 */
package com.ibm.rational.test.lt.server.analytics.internal.descriptors.representation;

import com.hcl.test.serialization.presentation.INodePresenter;
import com.hcl.test.serialization.presentation.IPresentationNode;
import com.hcl.test.serialization.util.PresenterParam;
import com.ibm.rational.test.lt.execution.stats.core.internal.descriptor.presentation.WildcardDescriptorTreeRepresentation;
import com.ibm.rational.test.lt.execution.stats.descriptor.core.IDescriptorSilo;
import com.ibm.rational.test.lt.execution.stats.descriptor.dynamic.IDynamicCounterDefinition;

import java.util.Locale;

public class DescriptorSiloTreeRepresentation implements INodePresenter {

	@PresenterParam
	public Locale locale;

	// sub presenters
	private final CounterDescriptorTreeRepresentation countersPresenter;
	private final WildcardDescriptorTreeRepresentation wildcardsPresenter;

	/**
	 * Label lookups go through this silo, while present takes the roots from the object it is
	 * given.
	 */
	public DescriptorSiloTreeRepresentation(IDescriptorSilo<IDynamicCounterDefinition> source, boolean filterExpandedNodes) {
		countersPresenter = new CounterDescriptorTreeRepresentation(source, filterExpandedNodes);
		wildcardsPresenter = new WildcardDescriptorTreeRepresentation(source);
	}

	@Override
	public String getType(Object source) {
		return "Silo";
	}

	@Override
	public void present(Object source, IPresentationNode node) {
		@SuppressWarnings("unchecked")
		IDescriptorSilo<IDynamicCounterDefinition> silo = (IDescriptorSilo<IDynamicCounterDefinition>) source;

		// Wildcards are added before counters, which fixes the order of the two children in the
		// output.
		presentWildcards(node, silo);
		presentCounters(node, silo);
	}

	private void presentWildcards(IPresentationNode node, IDescriptorSilo<IDynamicCounterDefinition> source) {
		wildcardsPresenter.locale = locale;
		node.using(wildcardsPresenter).addChild("wildcards", source.getWildcardRoot()); //$NON-NLS-1$
	}

	private void presentCounters(IPresentationNode node, IDescriptorSilo<IDynamicCounterDefinition> source) {
		countersPresenter.locale = locale;
		node.using(countersPresenter).addChild("counters", source.getRoot()); //$NON-NLS-1$
	}
}
