/*
 * Holds the settings of one legacy counter (aggregation type, feature, translation id) and keeps
 * the list of synthetic descriptors that consume it; AbstractLegacySyntheticDefinition.attach and
 * detach call addConsumer and removeConsumer on each argument's definition to maintain that list.
 */
package com.ibm.rational.test.lt.result2stats.internal.descriptors.definition;

import com.ibm.rational.test.lt.execution.stats.descriptor.core.IDescriptor;
import com.ibm.rational.test.lt.execution.stats.descriptor.definition.AggregationType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LegacyCounterDefinition {

	private AggregationType type;
	private String feature;
	private String translationId;
	
	/**
	 * Stays null until the first addConsumer or setConsumers call.
	 */
	private List<IDescriptor<? extends AbstractLegacySyntheticDefinition>> consumers;
	
	public String getFeature() {
		return feature;
	}
		
	public AggregationType getType() {
		return type;
	}
	
	/**
	 * With no list yet, returns an empty immutable list rather than null, so callers can iterate
	 * without checking.
	 */
	public List<IDescriptor<? extends AbstractLegacySyntheticDefinition>> getConsumers() {
		if(this.consumers == null)
			return Collections.emptyList();
		return consumers;
	}
	
	public void addConsumer(IDescriptor<? extends AbstractLegacySyntheticDefinition> consumer) {
		if(this.consumers == null) {
			this.consumers = new ArrayList<IDescriptor<? extends AbstractLegacySyntheticDefinition>>();
		}
		consumers.add(consumer);
	}
	
	/**
	 * Does nothing when no consumer was ever added; otherwise removes the first entry equal to the
	 * argument.
	 */
	public void removeConsumer(IDescriptor<AbstractLegacySyntheticDefinition> consumer) {
		if(this.consumers == null) {
			return;
		}
		consumers.remove(consumer);
	}

	public void setFeature(String feature) {
		this.feature = feature;
	}

	public void setType(AggregationType type) {
		this.type = type;
	}

	public void setConsumers(
			List<IDescriptor<? extends AbstractLegacySyntheticDefinition>> consumers) {
		this.consumers = consumers;
	}

	public String getTranslationId() {
		return translationId;
	}

	public void setTranslationId(String translationId) {
		this.translationId = translationId;
	}

	@Override
	public String toString() {
		return "LegacyCounterDefinition [" +
				"type=" + type + ", " +
				"feature=" + feature + ", " +
				"translationId=" + translationId + 
				"]";
	}
	
	/**
	 * Copies type and feature and points at the same consumers list object as def, not a copy;
	 * translationId keeps its current value.
	 */
	public void copyFrom(LegacyCounterDefinition def) {
		this.type = def.type;
		this.consumers = def.consumers;
		this.feature = def.feature;
	}
	
	
}
