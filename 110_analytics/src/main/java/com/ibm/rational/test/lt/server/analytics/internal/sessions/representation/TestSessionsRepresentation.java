/*
 * Presents one test and its sessions. The test node carries the test's label and a list of
 * sessions, and each session is rendered by SessionHandlePresenter with the result's id added as
 * its "path" attribute.
 */
package com.ibm.rational.test.lt.server.analytics.internal.sessions.representation;

import com.hcl.test.serialization.presentation.INodePresenter;
import com.hcl.test.serialization.presentation.IPresentationNode;
import com.hcl.test.serialization.presentation.PresentationException;
import com.hcl.test.serialization.presentation.StaticTreePresenter;
import com.ibm.rational.test.lt.execution.stats.core.discovery.IResult;
import com.ibm.rational.test.lt.execution.stats.core.discovery.IResultTest;

public class TestSessionsRepresentation extends StaticTreePresenter {
	
	public TestSessionsRepresentation() {
		// The argument matches the two types registered below.
		super(2);
		register(IResultTest.class, new TestPresenter());
		register(IResult.class, new SessionDependencyPresenter());
	}
	
	protected static class TestPresenter implements INodePresenter {
		
		@Override
		public String getType(Object obj) {
			return "Test";
		}
		
		@Override
		public void present(Object obj, IPresentationNode node) throws PresentationException {
			final IResultTest test = (IResultTest) obj;
			node.addAttribute("name", test.getLabel());
			// The method reference turns getResults into an Iterable, so addChildList can walk the
			// results, each rendered by the IResult presenter.
			node.addChildList("sessions", (Iterable<IResult>) test.getResults()::iterator);
		}
	}
	
	protected static class SessionDependencyPresenter extends SessionHandlePresenter {
		
		@Override
		protected void present(final IResult result, IPresentationNode node) {
			// The path attribute is written before anything the superclass adds.
			node.addAttribute("path", result.getId());
			super.present(result, node);
		}
	}
}
