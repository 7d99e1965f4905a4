/*
 * Keeps each .recdata file in step with its .recsession file in the same workspace folder. Each
 * workspace change delta is walked by a visitor that acts only on files with the recsession
 * extension, in any letter case. When such a file is moved, the .recdata at the same path is moved
 * to match. When it is deleted outright, that .recdata is deleted too. Workspace errors are logged
 * rather than thrown, so one failed file does not stop the rest of the delta from being visited.
 */
package com.ibm.rational.test.lt.recorder.core.internal.io;

import com.ibm.rational.test.lt.recorder.core.internal.RecorderPlugin;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceChangeListener;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.resources.IResourceDeltaVisitor;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.NullProgressMonitor;

/**
 * Monitors changes to .recsession files: if a .recsession is added as the result of a move,
 * the matching .recdata is moved along with it; if a .recsession is removed, the matching
 * .recdata is deleted.
 */
public class RecsessionListener implements IResourceChangeListener {

	public void resourceChanged(IResourceChangeEvent event) {
		IResourceDelta delta = event.getDelta();
		// Events that carry no delta are ignored here.
		if(delta != null) {
			try {
				delta.accept(new RecsessionVisitor());
			} catch (CoreException e) {
				RecorderPlugin.getInstance().logError(e);
			}
		}
	}
	
	/**
	 * Visits the .recsession and if they are an add derived from move, the .recdata is moved,
	 * if they are removed the .recdata is deleted.
	 */
	private class RecsessionVisitor implements IResourceDeltaVisitor {

		/**
		 * Every path returns true so the walk keeps going into folders and projects to reach the
		 * files inside them.
		 */
		public boolean visit(IResourceDelta delta) throws CoreException {
			IResource resource = delta.getResource();
			if(resource == null) {
				return true;
			}
			if(resource.getType() != IResource.FILE) {
				return true;
			}
			
			String ext = resource.getFileExtension();
			if(ext == null) {
				return true;
			}
			
			if(!ext.equalsIgnoreCase("recsession")) {
				return true;
			}
			
			switch(delta.getKind()) {
			case IResourceDelta.ADDED:
				// Only an add that comes from a move counts; a new or copied recsession leaves the
				// recdata alone.
				if((delta.getFlags() & IResourceDelta.MOVED_FROM) != 0) {
					applyCopy(delta.getMovedFromPath(), (IFile)resource);
				}
				break;
				
			case IResourceDelta.REMOVED:
				// A move can show up both as this removal and as an ADDED delta at the new path,
				// so either branch may run first.
				if((delta.getFlags() & IResourceDelta.MOVED_TO) != 0) {
					applyRename((IFile)resource, delta.getMovedToPath());
				} else {
					applyRemove((IFile)resource);
				}
				break;
			}
			
			return true;
		}
		
		private void applyCopy(IPath fromRecSessionPath, IFile toRecsessionIFile) {
			try {
				// Swaps the extension on the old path, e.g. /P/a/s.recsession gives
				// /P/a/s.recdata.
				IFile fromRecdataIFile = ResourcesPlugin.getWorkspace().getRoot().getFile(fromRecSessionPath.removeFileExtension().addFileExtension("recdata"));
				if(fromRecdataIFile.exists()) {
					IPath destPath = toRecsessionIFile.getFullPath().removeFileExtension().addFileExtension("recdata");
					// Once one branch of a move has moved the recdata, the other finds no file at
					// the old path and does nothing; the path check also skips a move onto itself.
					if(!fromRecdataIFile.getFullPath().equals(destPath)) {
						// FORCE lets the move go ahead even if the workspace is out of sync with
						// the file system.
						fromRecdataIFile.move(destPath, IResource.FORCE, new NullProgressMonitor());
					}
				}
			} catch (CoreException e) {
				RecorderPlugin.getInstance().logError(e);
			}
		}

		private void applyRename(IFile fromRecsessionIFile, IPath toRecSessionPath) {
			try {
				IFile fromRecdataIFile = ResourcesPlugin.getWorkspace().getRoot().getFile(fromRecsessionIFile.getFullPath().removeFileExtension().addFileExtension("recdata"));
				if(fromRecdataIFile.exists()) {
					IPath destPath = toRecSessionPath.removeFileExtension().addFileExtension("recdata");
					if(!fromRecdataIFile.getFullPath().equals(destPath)) {
						fromRecdataIFile.move(destPath, IResource.FORCE, new NullProgressMonitor());
					}
				}
			} catch (CoreException e) {
				RecorderPlugin.getInstance().logError(e);
			}
		}
		
		private void applyRemove(IFile recsessionIFile) {
			try {
				IFile recdataIFile = ResourcesPlugin.getWorkspace().getRoot().getFile(recsessionIFile.getFullPath().removeFileExtension().addFileExtension("recdata"));
				// Runs only for a plain delete, not a move; any failure is logged below.
				recdataIFile.delete(IResource.FORCE, new NullProgressMonitor());
			} catch (CoreException e) {
				RecorderPlugin.getInstance().logError(e);
			}
		}
	}
}
