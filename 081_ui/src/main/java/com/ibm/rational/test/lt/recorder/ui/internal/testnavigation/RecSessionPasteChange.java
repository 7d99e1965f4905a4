/*
 * Refactoring change that copies a recording session file and its companion recdata file to a
 * destination path. The target name is settled once, in the constructor. If the destination
 * already exists, a free name is generated from localized name patterns, and the result is also
 * handed back to the caller through targetName. perform then copies both files to that name.
 */
package com.ibm.rational.test.lt.recorder.ui.internal.testnavigation;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.SubProgressMonitor;
import org.eclipse.hyades.test.ui.navigator.IProxyNode;
import org.eclipse.ltk.core.refactoring.Change;
import org.eclipse.ltk.core.refactoring.RefactoringStatus;
import org.eclipse.osgi.util.NLS;

public class RecSessionPasteChange extends Change {

	private IPath destinationPath;
	private IProxyNode proxy;
	private String newName;

	public RecSessionPasteChange(IProxyNode proxy, IPath destinationPath, String[] targetName) {
		this.destinationPath = destinationPath;
		this.proxy = proxy;
		
		IFile destFile = ResourcesPlugin.getWorkspace().getRoot().getFile(destinationPath);
		// targetName works as an out parameter: when the array is non-empty, the caller reads the
		// chosen path from its first slot.
		newName = getNewName(destFile.exists());
		if (targetName != null && targetName.length > 0)
			targetName[0] = newName;
	}

	public Object getModifiedElement() {
		return proxy;
	}

	public String getName() {
		String fileName = proxy.getUnderlyingResource().getFullPath().toPortableString();
		return NLS.bind(Messages.PASTE_FILE, fileName, newName);
	}

	public void initializeValidationData(IProgressMonitor monitor) {
	}

	public RefactoringStatus isValid(IProgressMonitor monitor) throws CoreException, OperationCanceledException {
		return new RefactoringStatus();
	}

	/**
	 * Two units of work. Each copy is skipped when its source is missing or already sits at the
	 * target path, and null is returned, so no undo is offered.
	 */
	public Change perform(IProgressMonitor monitor) throws CoreException {
		monitor.beginTask(Messages.PASTING_TASK, 2);

		IResource fromRecsessionIFile = proxy.getUnderlyingResource();
		if (fromRecsessionIFile.exists()){
			IPath destPath = new Path( newName );
			if(!fromRecsessionIFile.getFullPath().equals(destPath))
				fromRecsessionIFile.copy( new Path(newName), IResource.FORCE, new SubProgressMonitor(monitor, 1));
		}

		IFile fromRecdataIFile = ResourcesPlugin.getWorkspace().getRoot().getFile(proxy.getUnderlyingResource().getFullPath().removeFileExtension().addFileExtension("recdata")); //$NON-NLS-1$
		if (fromRecdataIFile.exists()) {
			IPath destPath = new Path( newName ).removeFileExtension().addFileExtension("recdata"); //$NON-NLS-1$
			if(!fromRecdataIFile.getFullPath().equals(destPath))
				fromRecdataIFile.copy(destPath, IResource.FORCE, new SubProgressMonitor(monitor, 1));
		}

		monitor.done();
		return null;
	}
	
	/**
	 * Returns destinationPath unchanged when it is free. Otherwise, for /P/a/foo.recsession, it
	 * splits off foo and .recsession and tries NAME_ONE_ARG with foo when i is 0, then
	 * NAME_TWO_ARGS with i and foo for i = 1, 2 and so on. Each candidate is joined back to the
	 * extension inside /P/a, and the loop stops at the first path where neither a file nor a
	 * folder exists.
	 */
	private String getNewName(boolean shouldBeRenamed){
		if(shouldBeRenamed){
			boolean done = false;
			String fullFileName = destinationPath.lastSegment();
			int dotIndex = fullFileName.lastIndexOf('.');
			String basePart = fullFileName.substring(0, dotIndex);
			String endPart = fullFileName.substring(dotIndex);
			String newBaseName;
			String newFullName = null;
			String ret = null;		
			IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();

			for(int i = 0; !done; i++){
				if( i != 0 )
					newBaseName = NLS.bind(Messages.NAME_TWO_ARGS, new Integer(i), basePart);
				else
					newBaseName = NLS.bind(Messages.NAME_ONE_ARG, basePart);
	
				newFullName = newBaseName + endPart;
				ret = destinationPath.removeLastSegments(1).append(newFullName).toPortableString();
				IPath newpath = new Path(ret);
				done = ! ( root.getFolder(newpath).exists() || root.getFile(newpath).exists() );
			}
			return ret;
		}
		else{
			return destinationPath.toPortableString();
		}
	}
}
