// Stand-in for the Hyades/TPTP XML trace loader (org.eclipse.hyades.loaders.util): appends the
// bytes it is given to its agent's collected data; cleanUp marks the agent's load as complete.
package org.eclipse.hyades.loaders.util;

import java.nio.charset.StandardCharsets;

import org.eclipse.hyades.models.hierarchy.TRCAgent;

public class XMLLoader {
	private final TRCAgent agent;

	public XMLLoader(TRCAgent agent) {
		this.agent = agent;
	}

	public void loadEvent(byte[] buffer, int length) {
		agent.getData().append(new String(buffer, 0, length, StandardCharsets.UTF_8));
	}

	public void cleanUp() {
		agent.setCollectionComplete(true);
	}
}
