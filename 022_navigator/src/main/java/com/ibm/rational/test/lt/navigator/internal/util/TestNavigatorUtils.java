/*
 * Finds every editor open on a given file by walking each workbench window, each of its pages and
 * each editor reference on those pages. Only editors whose input is a file input are compared. One
 * overload tests the files for equality. The other compares their full paths, so it works for any
 * resource. Both return a new list that may be empty.
 */
package com.ibm.rational.test.lt.navigator.internal.util;

import com.ibm.rational.test.lt.navigator.internal.LtNavigatorPlugin;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;

public class TestNavigatorUtils {

	/**
	 * @param recsessionFile
	 * @return List<IEditorReference> : never <code>null</code>
	 */
	public static List<IEditorReference> getOpenedEditorsFor(IFile recsessionFile) {

		// The list starts at capacity 1 and grows as matches are found. It is returned even when
		// nothing matches.
		List<IEditorReference> ret = new  ArrayList<IEditorReference>(1);
		for(IWorkbenchWindow w : PlatformUI.getWorkbench().getWorkbenchWindows()) {
			for(IWorkbenchPage p : w.getPages()) {
				for(IEditorReference ref : p.getEditorReferences()) {
					try {
						if(ref.getEditorInput() instanceof IFileEditorInput) {
							IFileEditorInput fei = (IFileEditorInput)ref.getEditorInput();
							if(recsessionFile.equals(fei.getFile())) {
								ret.add(ref);
							}
						}
					} catch (PartInitException e) {
						LtNavigatorPlugin.getDefault().logError(e);
					}
				}
			}
		}
		return ret;
	}
	/**
	 * @param recsessionFile
	 * @return List<IEditorReference> : never <code>null</code>
	 */
	public static List<IEditorReference> getOpenedEditorsFor(IResource recsessionFile) {

		List<IEditorReference> ret = new  ArrayList<IEditorReference>(1);
		for(IWorkbenchWindow w : PlatformUI.getWorkbench().getWorkbenchWindows()) {
			for(IWorkbenchPage p : w.getPages()) {
				for(IEditorReference ref : p.getEditorReferences()) {
					try {
						if(ref.getEditorInput() instanceof IFileEditorInput) {
							IFileEditorInput fei = (IFileEditorInput)ref.getEditorInput();
							if(recsessionFile.getFullPath().equals(fei.getFile().getFullPath())) {
								ret.add(ref);
							}
						}
					} catch (PartInitException e) {
						LtNavigatorPlugin.getDefault().logError(e);
					}
				}
			}
		}
		return ret;
	}
}
