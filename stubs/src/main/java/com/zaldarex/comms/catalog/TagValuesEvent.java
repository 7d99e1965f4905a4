// Stand-in for the integration server's communication library: the values of an iteration's
// output tags, in the order of the tags that the task was started with.
package com.zaldarex.comms.catalog;

import java.util.ArrayList;
import java.util.List;

public class TagValuesEvent extends CorrelatedMessage {
	private static final long serialVersionUID = 1L;
	private final ArrayList<String> tagValues;

	public TagValuesEvent(String correlationId, List<String> tagValues) {
		super(correlationId);
		this.tagValues = new ArrayList<>(tagValues);
	}

	public List<String> getTagValues() { return tagValues; }
}
