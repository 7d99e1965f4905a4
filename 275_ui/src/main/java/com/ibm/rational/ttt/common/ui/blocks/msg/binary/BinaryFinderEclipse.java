package com.ibm.rational.ttt.common.ui.blocks.msg.binary;

import com.ibm.rational.test.lt.models.ws.LoggingUtil;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceVisitor;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;

/**
 * Wrapper of IResourceVisitor
 */
public class BinaryFinderEclipse{
	/**
	 * Visitor, attributes of IWorkspace IResource
	 */
	private static class FindResourceVisitor implements IResourceVisitor{
	    private String name;

	    /**
	     * Class Constructor
	     * @param name
	     */
	    public FindResourceVisitor(final String name){
	        this.name=name;
	    }//Ctor()

	    /**
	     * visit a IResource in order to find if a Resource with a name (this.name) does exists.
	     * @param IResource resource
	     */
	    public boolean visit(IResource resource) throws CoreException {
	        // Once a match is found, no further resources are descended into.
	        if (hasFound) return false;
	        if (resource instanceof IFile){
	            final IFile file = (IFile)resource;
	            //test if the IFile is accessible, not a phantom and has a name.
	            if (file.isAccessible() && !file.isPhantom() && file.getName() != null){
	                //get the file name
	                final String full = file.getName();
	                // Only the simple name is compared, case-sensitively. A file with this name in
	                // any project or folder counts as taken.
	                if (full.equals(name)){
	                    hasFound = true;
	                }
	            }
	            return !hasFound; // mus return false as soon as the file was found to exit earlier
	        }
	        return true;
	    } // visit()

	    public boolean hasFound = false;

	}

    /**
     * Return true if an IFile has the name iFileName
     *
     * @param iFileName
     * @return true if an IFile has the name iFileName.
     */
    private static boolean doesIFileExist(final String iFileName){
        final IWorkspace space = ResourcesPlugin.getWorkspace();
        final FindResourceVisitor vs = new FindResourceVisitor(iFileName);
        try {
            // Walks the whole workspace from the root. A CoreException is logged, and whatever was
            // found up to that point is returned.
            space.getRoot().accept(vs);
        } catch (CoreException e) {
            LoggingUtil.INSTANCE.error(BinaryFinderEclipse.class, e);
        }
        return vs.hasFound;
    }

    /**
     * Tries name + 1 + ext, name + 2 + ext, and so on, returning the first name no workspace file
     * has. For example, "data" and ".bin" with data1.bin present gives "data2.bin". Each try walks
     * the whole workspace. The loop ends only through the return.
     */
    public static String generateRightBinaryFileName(final String name, final String ext){
    	 String finalName=null;
    	 boolean found=false;
    	    for (int i = 1; found == false; i++) {
    	        finalName = name + i + ext;
    	        if (!doesIFileExist(finalName)){
    	           return finalName;
    	        }
    	    }
		return finalName;
    }
}
