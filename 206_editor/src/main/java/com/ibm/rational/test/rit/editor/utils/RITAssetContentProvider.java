/*
 * Builds a JFace tree of RIT content: open projects with the RIT nature at the top, the top assets
 * of each project beneath them, and under each asset its file-backed children followed by child
 * assets that lead further down. Project and asset data come from RITResourcesPool for each
 * project. Two flags filter the tree: test_only keeps only branches with a test below, and
 * show_empty_operations set to false drops branches with no test below. getParent walks back up
 * the same shape, skipping the logical root asset and mapping project-level assets to the
 * workspace IProject.
 */
package com.ibm.rational.test.rit.editor.utils;

import com.ibm.rational.test.rit.core.nature.RITProjectNature;
import com.ibm.rational.test.rit.core.resources.RIT;
import com.ibm.rational.test.rit.core.resources.RITAsset;
import com.ibm.rational.test.rit.core.resources.RITResources;
import com.ibm.rational.test.rit.core.resources.RITResourcesPool;
import com.ibm.rational.test.rit.editor.log.Log;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

/**
 * An ITreeContentProvider to be used in a filtered tree view to display assets.
 */
public class RITAssetContentProvider implements ITreeContentProvider {

	private Object input;
	private Viewer viewer;
	/**
	 * When true, getElements keeps only projects that have test assets, and getChildren keeps only
	 * assets with a test below, whatever show_empty_operations says.
	 */
	private boolean test_only;
	private boolean show_empty_operations = true;
	
	public RITAssetContentProvider() 
	{
	}

	public RITAssetContentProvider(boolean test_only) {
		this.test_only = test_only;
	}
	
	/**
	 * By default, empty operations are visible, can be hidden.<br/>
	 * When test_only, this flag is not considered.  
	 * @param show
	 */
	public void setShowEmptyOperations(boolean show) {
		show_empty_operations = show;
	}
	
	public Viewer getViewer() {
		return viewer;
	}

	@Override
	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		input = newInput;
		// Kept so getViewer returns the viewer from the latest inputChanged call.
		this.viewer = viewer;
	}

	/**
	 * Returns the open RIT projects of the workspace root.
	 */
	public Object[] getElements(Object inputElement) {
		if (inputElement instanceof IWorkspaceRoot) {
			IWorkspaceRoot root = (IWorkspaceRoot)inputElement;
			IProject[] projects = root.getProjects();
			ArrayList<Object> ary = new ArrayList<Object>();
			for (IProject p : projects) {
				if (p.isOpen()) {
					try {
						// RITProjectNature.has can throw CoreException; the catch is per project,
						// so a failing project is logged and skipped while the rest are still
						// listed.
						if (RITProjectNature.has(p)) {
							if (test_only) {
								RITResources res = RITResourcesPool.get().getResources(p);
								if (res.hasAssets(RIT.Test))
									ary.add(p);
							}
							else
								ary.add(p);
						}
					}
					catch(CoreException x) {
						Log.log(Log.RRITUI1001E_UNEXPECTED_EXCEPTION, x);
					}
				}
			}
			return ary.toArray();
		}
		// Any input other than the workspace root yields null, so the viewer shows no elements.
		return null;
	}

	public Object getParent(Object element) {
		if (element instanceof RITAsset) {
			RITAsset asset = (RITAsset)element;
			RITAsset parent = asset.getParent();
			if (parent!=null) {
				// A "LOGICAL_ROOT_ID" asset may sit between the project asset and the top assets,
				// matching getChildren for IProject, so it is skipped to reach the project level.
				if ("LOGICAL_ROOT_ID".equals(parent.getId()) ) {
					parent = parent.getParent();
				}
				if (parent!=null && parent.getType()==RIT.Project)
				{
					IWorkspace workspace = ResourcesPlugin.getWorkspace();
					IWorkspaceRoot root = workspace.getRoot();
					IResource ghp_file = root.findMember((String)asset.get("fullPath"));
					// A top-level asset's parent in the tree is the IProject, found through the
					// workspace file at the asset's "fullPath"; if that is not a file, the code
					// falls through to the raw parent.
					if (ghp_file instanceof IFile) {
						IProject prj = ghp_file.getProject();
						return prj; 
					}
				}
			}
			return asset.getParent();
		}
		else if (element instanceof IFile) {  // tests are here.
			IFile file = (IFile)element;
			// Only files with the Test extension map back to an asset; other files and unresolved
			// assets give null.
			if (RIT.Test.getFileExtensionNoDot().equals(file.getFileExtension())) {
				IProject prj = file.getProject();
				try {
					RITResources res = RITResourcesPool.get().getResources(prj);
					if (res==null) return null;
					RITAsset asset = res.getAssetFromFullPath(file.getFullPath().toPortableString());
					return asset==null ? null : asset.getParent();
				}
				catch(CoreException x) {
					Log.log(Log.RRITUI1001E_UNEXPECTED_EXCEPTION, x);
				}
			}
		}
		return null;
	}

	public Object[] getChildren(Object element) 
	{
		if (element instanceof RITAsset) {
			RITAsset asset = (RITAsset)element;
			if (asset.getChildren()!=null) {
				ArrayList<Object> children = new ArrayList<Object>();
				for (RITAsset c : asset.getChildren()) {
						// Children with an "iFile" are shown as the IFile itself, so tests appear
						// as files; children without one are reported and may still be added below
						// as assets.
						IFile f = (IFile)c.get("iFile");
						if (f!=null) {
							children.add(f);
							continue;
						}
						else
							System.out.println(">>>ERROR: tests asset without IFile: " + c.getId() + " name:" + c.get("name"));
				}
				if (test_only) {
					for (RITAsset a : asset.getChildren()) {
						if (a.getType()!=RIT.Test && a.hasDescendant(RIT.Test)) 
							children.add(a);
					}
					return children.toArray();
				}
				// With empty operations hidden and no test anywhere below, only the file children
				// collected above are returned.
				if (show_empty_operations==false) {
					if (!asset.hasDescendant(RIT.Test)) {
						return children.toArray();
					}
					for (RITAsset a : asset.getChildren()) {
						if (a.getType()!=RIT.Test && a.hasDescendant(RIT.Test)) 
							children.add(a);
					}
					return children.toArray();
				}
				
				// Default case: non-test children that have an operation or a test below them
				// follow the files.
				for (RITAsset a : asset.getChildren()) {
					if (a.getType()!=RIT.Test && (a.hasDescendant(RIT.Operation) || a.hasDescendant(RIT.Test))) 
						children.add(a);
				}
				return children.toArray();
			}
		}
		else if (element instanceof IProject) {
			IProject p = (IProject) element;
			try {
				if (RITProjectNature.has(p)) {
					RITResources res = RITResourcesPool.get().getResources(p);
					RITAsset rit_prj = res.getUnicAsset(RIT.Project);
					RITAsset logical = res.getAsset("LOGICAL_ROOT_ID");
					// The logical root's children are preferred; the unique project asset is used
					// only when no logical root exists.
					RITAsset seek = logical!=null ? logical : rit_prj;
					List<RITAsset> assets = new ArrayList<RITAsset>();
					if (seek!=null && seek.getChildren()!=null) {
						for (RITAsset c : seek.getChildren()) {
							if (test_only) {
								if (c.hasDescendant(RIT.Test)) {
									assets.add(c);
								}
							}
							else if (show_empty_operations) {
								if (c.hasDescendant(RIT.Operation) || 
									c.hasDescendant(RIT.Test))
									assets.add(c);
							}
							else {
								// In this branch, hiding empty operations keeps only a child that has
								// a test below it.
								if (c.hasDescendant(RIT.Test))
									assets.add(c);
							}
						}
					}
					return assets.toArray();
				}
			} catch (CoreException x) {
				// On failure the stack trace is printed and null is returned, so the project shows
				// no children.
				x.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * An asset has children if it has any and, when empty operations are hidden, a test below it.<br>
	 * An open and accessible project has children if it has the RIT nature.
	 */
	@Override
	public boolean hasChildren(Object element) 
	{
		if (element instanceof RITAsset) {
			RITAsset asset = (RITAsset)element;
			if (asset.getChildren()!=null && asset.getChildren().size()>0) {
				// This check ignores test_only and only applies the empty-operations rule, so it
				// can report children that getChildren then filters out.
				if (!show_empty_operations && !asset.hasDescendant(RIT.Test)) {
					return false;
				}
				return true;
			}
			return false;
		}
		else if (element instanceof IProject) {
			IProject p = (IProject) element;
			if (!p.isOpen() || !p.isAccessible()) {
				return false;
			}
			try {
				if (RITProjectNature.has(p) ) {
					return true;
				}
			} catch (CoreException x) {
				x.printStackTrace();
				// A nature check failure still reports children, so the tree draws an expand arrow
				// and no error window appears.
				return true; // no exception window. 
			} 
		}
		return false;
	}
}
