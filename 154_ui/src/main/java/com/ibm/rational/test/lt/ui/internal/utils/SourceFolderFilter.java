/*
 * Hides from a JFace viewer the Java project folders that hold temporary data, settings, META-INF,
 * sources or build output. select keeps an element only when isFolderSrcOrBin says no. That test
 * matches folders first by name, then by path against the project's output location and its source
 * classpath entries.
 */
package com.ibm.rational.test.lt.ui.internal.utils;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.runtime.IPath;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;

/**
 * Filter the following parts of a Java project:
 *   .RPTTMP folders
 *   src folder containing META-INF, and sources 
 *   bin folder containing the classes
 */
public class SourceFolderFilter extends ViewerFilter {

	/**
	 * Only containers can match; any other element, such as a file, gives false.
	 */
	protected boolean isFolderSrcOrBin( Object  element ){
		if ( element instanceof IContainer){
			IContainer folder  =(IContainer) element;
			
			String name=folder.getName();
			// We want to remove these folders
			if (name.startsWith(".RPTTMP")==true ||
					".rec_temp".equals(name)==true ||
					name.equals("META-INF")==true){
				return true;
			}
			if(name.equals(".settings")){
				return true;
			}
			
			try {
				IPath folderPath=folder.getFullPath();
				IJavaProject jpro=JavaCore.create(folder.getProject());
				// Output folder of the project
				if(jpro.getOutputLocation().equals(folderPath)){
					return true;
				}

				// Passing true skips classpath entries that cannot be resolved instead of failing
				// on them.
				IClasspathEntry array[] = jpro.getResolvedClasspath(true);
				for ( int i=0; i<array.length; i++ ) {			
					IClasspathEntry entry = array[i];
					if ( entry.getEntryKind() == IClasspathEntry.CPE_SOURCE ) {
						if(entry.getPath().equals(folderPath)){
							return true;
						}
						// A source entry without its own output folder gives null here and uses
						// the project output checked above.
						IPath outputLoc=entry.getOutputLocation();
						if (outputLoc!=null && outputLoc.equals(folderPath)){
							return true;
						}
					}           
				}
				return false;
			} catch (JavaModelException e) {
				// When the Java model cannot be read, fall back to the usual folder names, matched
				// without regard to case.
				if(name.equalsIgnoreCase("src") || 
						name.equalsIgnoreCase("bin")){
					return true;
				}
				else{
					return false;
				}
			}
		}
		
		return false;
	}
	
	
	
	@Override
	public boolean select( Viewer viewer, Object parentElement, Object element ) {

		if(isFolderSrcOrBin(element)){
			return false;
		}
		return true;
	}

}
