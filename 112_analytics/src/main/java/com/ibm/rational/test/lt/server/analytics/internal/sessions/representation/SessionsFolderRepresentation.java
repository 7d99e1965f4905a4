/*
 * Builds the presentation tree for a folder of results: a folder becomes a Container node and each
 * result becomes a session entry. A folder node carries its name, a 'children' attribute that
 * holds only the names of its subfolders, and a 'sessions' child list of its results, which match
 * the presenter registered for IResult.
 */
package com.ibm.rational.test.lt.server.analytics.internal.sessions.representation;

import com.hcl.test.serialization.presentation.INodePresenter;
import com.hcl.test.serialization.presentation.IPresentationNode;
import com.hcl.test.serialization.presentation.IStringProvider;
import com.hcl.test.serialization.presentation.StaticTreePresenter;
import com.ibm.rational.test.lt.execution.stats.core.discovery.IResult;
import com.ibm.rational.test.lt.execution.stats.core.discovery.IResultsFolder;

import java.util.stream.Stream;

public class SessionsFolderRepresentation extends StaticTreePresenter {
	/**
	 * Shows a folder by its name; TestsFolderRepresentation reuses it for its own 'children'
	 * attribute.
	 */
	static class ResourceNameProvider<T> implements IStringProvider<IResultsFolder<T>> {
		@Override
		public String getString(IResultsFolder<T> object) {
			return object.getName();
		}
	}

	public SessionsFolderRepresentation() {
		register(IResultsFolder.class, new SessionsFolderPresenter());
		register(IResult.class, new MemberSessionPresenter());
	}

	protected static class SessionsFolderPresenter implements INodePresenter {
		@Override
		public String getType(Object object) {
			return "Container";
		}

		@Override
		public void present(Object object, IPresentationNode node) {
			@SuppressWarnings("unchecked")
			IResultsFolder<IResult> container = (IResultsFolder<IResult>)object;
			IStringProvider<IResultsFolder<IResult>> provider = new ResourceNameProvider<>();
			node.addAttribute("name", container.getName());
			Stream<IResultsFolder<IResult>> folders = container.getFolders();
			// The method reference to the stream's iterator serves as the Iterable, and a Stream
			// yields only one iterator, so this list can be walked only once.
			node.addAttribute("children", folders::iterator, provider);
			Stream<IResult> items = container.getItems();
			node.addChildList("sessions", items::iterator);
		}
	}

	protected static class MemberSessionPresenter extends SessionHandlePresenter {
		@Override
		protected void present(IResult result, IPresentationNode node) {
			// Short id, test name and label are added first, then the SessionHandlePresenter step
			// runs on the same node.
			node.addAttribute("id", result.getShortId());
			node.addAttribute("testName", result.getTestName());
			node.addAttribute("label", result.getLabel());

			super.present(result, node);
		}
	}
}
