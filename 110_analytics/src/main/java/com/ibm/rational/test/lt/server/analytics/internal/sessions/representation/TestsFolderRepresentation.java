/*
 * Presents a results folder as a "Container" node. Its subfolders appear only as a name list in an
 * attribute, while its tests become child nodes. Those child nodes are rendered by
 * TestHandlePresenter with just an id and a label, so the output covers this folder level and no
 * deeper.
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

public class TestsFolderRepresentation extends StaticTreePresenter {
	
	public TestsFolderRepresentation() {
		register(IResultsFolder.class, new TestsFolderPresenter());
		register(IResultTest.class, new TestHandlePresenter());
	}
	
	protected static class TestsFolderPresenter implements INodePresenter {
		
		@Override
		public String getType(Object obj) {
			return "Container";
		}
		
		@Override
		public void present(Object obj, IPresentationNode node) {
			final IResultsFolder<IResult> container = (IResultsFolder<IResult>) obj;
			// ResourceNameProvider turns each subfolder into the string written in the "children"
			// attribute.
			IStringProvider<IResultsFolder<IResult>> provider = new SessionsFolderRepresentation.ResourceNameProvider<IResult>();
			node.addAttribute("name", container.getName());
			// Subfolders are written as strings inside an attribute rather than as nested nodes,
			// so they are not expanded.
			node.addAttribute("children", container.getFolders()::iterator, provider);
			node.addChildList("tests", (Iterable<IResult>) container.getItems()::iterator);
		}
	}
	
	protected static class TestHandlePresenter implements INodePresenter {
		
		@Override
		public String getType(Object obj) {
			return "Test";
		}
		
		@Override
		public void present(Object obj, IPresentationNode node) throws PresentationException {
			final IResultTest test = (IResultTest) obj;
			// The id comes from getName while the displayed name comes from getLabel.
			node.addAttribute("id", test.getName());
			node.addAttribute("name", test.getLabel());
		}
	}
}
