/*
 * Presents a folder tree of tests. Each folder becomes a Container node with its name, the names
 * of its subfolders under 'children', and its items in a 'tests' child list, and each test becomes
 * a Test node. The folder presenter matches the one in SessionsFolderRepresentation and reuses its
 * name provider; it differs only in the key of the child list.
 */
package com.ibm.rational.test.lt.server.analytics.internal.sessions.representation;

import com.hcl.test.serialization.presentation.INodePresenter;
import com.hcl.test.serialization.presentation.IPresentationNode;
import com.hcl.test.serialization.presentation.IStringProvider;
import com.hcl.test.serialization.presentation.PresentationException;
import com.hcl.test.serialization.presentation.StaticTreePresenter;
import com.ibm.rational.test.lt.execution.stats.core.discovery.IResult;
import com.ibm.rational.test.lt.execution.stats.core.discovery.IResultTest;
import com.ibm.rational.test.lt.execution.stats.core.discovery.IResultsFolder;

import java.util.stream.Stream;

public class TestsFolderRepresentation extends StaticTreePresenter {
	public TestsFolderRepresentation() {
		register(IResultsFolder.class, new TestsFolderPresenter());
		register(IResultTest.class, new TestHandlePresenter());
	}

	protected static class TestsFolderPresenter implements INodePresenter {
		@Override
		public String getType(Object object) {
			return "Container";
		}

		@Override
		public void present(Object object, IPresentationNode node) {
			@SuppressWarnings("unchecked")
			IResultsFolder<IResult> container = (IResultsFolder<IResult>)object;
			IStringProvider<IResultsFolder<IResult>> provider = new SessionsFolderRepresentation.ResourceNameProvider<>();
			node.addAttribute("name", container.getName());
			Stream<IResultsFolder<IResult>> folders = container.getFolders();
			// Subfolders appear only as a list of names, and the folders stream behind the
			// reference can be iterated only once.
			node.addAttribute("children", folders::iterator, provider);
			Stream<IResult> items = container.getItems();
			node.addChildList("tests", items::iterator);
		}
	}

	protected static class TestHandlePresenter implements INodePresenter {
		@Override public String getType(Object object) { return "Test"; }
		@Override
		public void present(Object object, IPresentationNode node) throws PresentationException {
			IResultTest test = (IResultTest) object;
			// A test is identified by its name under 'id', while its label goes under 'name'.
			node.addAttribute("id", test.getName());
			node.addAttribute("name", test.getLabel());
		}
	}
}
