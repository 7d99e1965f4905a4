/*
 * Collects every file in a project whose extension matches one of the given endings, ignoring
 * case, searching folders recursively. The public findMembers starts from the project's top-level
 * members, and the private overload walks them depth first, adding matches to one shared list that
 * is copied into an array at the end.
 */
package com.ibm.rational.test.lt.rqm.adapter.assets;

import java.util.ArrayList;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;

public class IFileFinder {

	IProject project;

	String[] fileEndingArray;
	
	public IFileFinder(IProject project, String [] fileEndings ) {
		this.project = project;
		fileEndingArray = fileEndings;
	}
	public IFile[] findMembers() throws CoreException
	{
		IResource[] members = project.members();
		ArrayList<IFile> foundList = new ArrayList< IFile>();
		findMembers( foundList, members );
		
		IFile [] foundArray = new IFile [ foundList.size() ];
		foundArray = foundList.toArray( foundArray );
		return foundArray;
	}

	private void findMembers(ArrayList< IFile> foundList, IResource[] members) throws CoreException {
		for( IResource res: members )
		{
			if( res.getType() == IResource.FILE )
			{
				IPath path = res.getProjectRelativePath();
				String fileExt = path.getFileExtension();
				if( fileExt != null )
				{
					// Files with no extension are skipped above; a file is added once per matching
					// entry, so a duplicate ending in the array adds the same file twice.
					for( String extMatch: fileEndingArray)
					{
						if( extMatch.compareToIgnoreCase(fileExt) == 0 )
						{
							foundList.add( (IFile) res);
						}
					}
				}
			}
			else if( res.getType() == IResource.FOLDER ) 
			{
				IFolder folder = (IFolder) res;
				findMembers( foundList, folder.members() );
			}
		}
	}
}
