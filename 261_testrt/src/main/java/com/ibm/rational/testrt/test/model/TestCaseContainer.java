/*
 * Collects every file with extension test_case anywhere in the project as this container's
 * children.
 */
package com.ibm.rational.testrt.test.model;

import com.ibm.rational.testrt.test.core.Log;

import java.util.HashSet;
import java.util.Set;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceVisitor;
import org.eclipse.core.runtime.CoreException;

public class TestCaseContainer extends TestContainer {
	
	public TestCaseContainer(TestRootContainer parent) {
		super(parent);
	}
	
	public IFile[] getChildren() {
		final Set<IFile> files = new HashSet<IFile>();
		try {
			this.getProject().getProject().accept( 
				new IResourceVisitor() {
					public boolean visit(IResource element) throws CoreException {
						if(element instanceof IFile) {
							IFile f = (IFile)element;
							if(f.getFileExtension()!=null && f.getFileExtension().equals("test_case")) 
								files.add(f);
							// Files have no members, so returning false stops descent, while
							// returning true for folders and the project walks the whole tree.
							return false;
						}
						return true;
					}
				}
			);
		} catch (CoreException e) {
			// On failure, the files gathered before the exception are still returned, and the set
			// gives them no particular order.
			Log.log(Log.TSCR0000E_UNEXPECTED_EXCEPTION, e);
		}
		return files.toArray(new IFile[files.size()]);
	}
    
	@Override
	public String getName() {
		return MSG.TestCaseContainerName;
	}

}
