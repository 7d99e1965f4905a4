/*
 * Presents a workspace folder tree. At construction, FolderPresenter is registered with the
 * StaticTreePresenter base for containers, and the presenter each subclass supplies is registered
 * for files. A container node gets its name ("/" for the workspace root), a children attribute
 * listing its sub-containers, and a child list under filesNodeName holding its files. Both lists
 * keep only members for which containsResourceTypes(resourceTypes, false) holds. Members are
 * checked one level deep, in the order getMembers returns them.
 */
package com.ibm.rational.test.lt.server.analytics.internal.sessions.representation;

import com.ibm.rational.test.lt.execution.stats.util.presentation.INodePresenter;
import com.ibm.rational.test.lt.execution.stats.util.presentation.IPresentationNode;
import com.ibm.rational.test.lt.execution.stats.util.presentation.IPresenter;
import com.ibm.rational.test.lt.execution.stats.util.presentation.IStringProvider;
import com.ibm.rational.test.lt.execution.stats.util.presentation.StaticTreePresenter;
import com.ibm.rational.test.lt.workspace.model.ITestContainer;
import com.ibm.rational.test.lt.workspace.model.ITestFile;
import com.ibm.rational.test.lt.workspace.model.ITestResource;
import com.ibm.rational.test.lt.workspace.model.ITestWorkspaceRoot;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class AbstractFolderRepresentation extends StaticTreePresenter {
	
	private interface IResourceFilter {
		boolean matches(ITestResource res);
	}
	
	protected static class ResourceNameProvider implements IStringProvider<ITestResource>{
		public String getString(ITestResource object) {
			// The workspace root is named "/" rather than by getName().
			if((object instanceof ITestWorkspaceRoot)){
				return "/";
			}
			return object.getName();
		}
	}
	
	protected static class FolderPresenter implements INodePresenter{
		protected final String filesNodeName;
		protected final Collection<String> resourceTypes;
		
		public FolderPresenter(String filesNodeName, Collection<String> resourceTypes) {
			super();
			this.filesNodeName = filesNodeName;
			this.resourceTypes = resourceTypes;
		}
		
		public String getType(Object object) {
			return "Container";
		}
		
		@Override
		public void present(Object object, IPresentationNode node) {
			// Throws ClassCastException if the object is not an ITestContainer.
			ITestContainer container = (ITestContainer) object;
			ResourceNameProvider provider = new ResourceNameProvider();
			
			node.addAttribute("name", provider.getString(container));
			
			node.addAttribute("children", getMembersMatching(container, new IResourceFilter() {
				@Override
				public boolean matches(ITestResource res) {
					if (res instanceof ITestContainer &&
							res.containsResourceTypes(resourceTypes,  false))
					{
						return true;
					}
					return false;
				};
			}), provider);
			
			node.addChildList(filesNodeName, getMembersMatching(container, new IResourceFilter() {
				@Override
				public boolean matches(ITestResource res) {
					if (res instanceof ITestFile && 
							res.containsResourceTypes(resourceTypes, false)) {
						return true;
					}
					return false;
				}
			}));
		}
		
		/**
		 * Keeps the members that pass the filter, in their original order. An empty container
		 * gives an empty list.
		 */
		private static List<ITestResource> getMembersMatching(ITestContainer container, IResourceFilter filter){
			List<ITestResource> ret = new ArrayList<ITestResource>();
			for(ITestResource r : container.getMembers()){
				if (filter.matches(r)) {
					ret.add(r);
				}
			}
			return ret;
		}
	}
	
	protected AbstractFolderRepresentation(String filesNodeName, Collection<String> resourceTypes) {
		super(2);
		register(ITestContainer.class, new FolderPresenter(filesNodeName, resourceTypes));
		// getFilePresenter is called from the constructor, before subclass fields are initialised,
		// so implementations must not rely on their own instance state.
		register(ITestFile.class, getFilePresenter());
	}
    
    protected abstract IPresenter getFilePresenter();
}
