/*
 * Presents one test together with its results. A Test node holds the test label as 'name' and the
 * test's results as a 'sessions' child list. Each result is described by its id as 'path',
 * followed by what SessionHandlePresenter adds.
 */
package com.ibm.rational.test.lt.server.analytics.internal.sessions.representation;

import com.hcl.test.serialization.presentation.INodePresenter;
import com.hcl.test.serialization.presentation.IPresentationNode;
import com.hcl.test.serialization.presentation.PresentationException;
import com.hcl.test.serialization.presentation.StaticTreePresenter;
import com.ibm.rational.test.lt.execution.stats.core.discovery.IResult;
import com.ibm.rational.test.lt.execution.stats.core.discovery.IResultTest;

import java.util.stream.Stream;

public class TestSessionsRepresentation extends StaticTreePresenter {
	public TestSessionsRepresentation() {
		super(2);
		register(IResultTest.class, new TestPresenter());
		register(IResult.class, new SessionDependencyPresenter());
	}
	
	protected static class TestPresenter implements INodePresenter {
		@Override public String getType(Object object) { return "Test"; }
		@Override public void present(Object object, IPresentationNode node) throws PresentationException {
			IResultTest test = (IResultTest) object;
			node.addAttribute("name", test.getLabel());
			Stream<IResult> results = test.getResults();
			node.addChildList("sessions", results::iterator);
		}
	}
	
	protected static class SessionDependencyPresenter extends SessionHandlePresenter {
		@Override
		protected void present(IResult result, IPresentationNode node) {
			// Puts the full getId under 'path', where SessionsFolderRepresentation puts getShortId
			// under 'id'.
			node.addAttribute("path", result.getId());
			super.present(result, node);
		}
	}
}
