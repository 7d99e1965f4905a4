/*
 * Refactoring copy participant that gives each copied AFT suite file a new suite id. initialize
 * keeps the copied file. createChange works out where the copy lands, using the name recorded in
 * the copy's execution log, or the original name when none was recorded. The contributed change
 * then rewrites that destination file with a freshly generated id.
 */
package com.ibm.rational.test.rtw.webgui.dft.ui;

import com.ibm.rational.test.lt.workspace.LtWorkspace;
import com.ibm.rational.test.lt.workspace.model.ITestFile;
import com.ibm.rational.test.rtw.webgui.dft.execution.AFTSuite;
import com.ibm.rational.test.rtw.webgui.dft.navigator.WebUITestUtils;

import jakarta.xml.bind.JAXBContext;
import jakarta.xml.bind.Marshaller;

import java.io.File;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.hyades.loaders.util.Guid;
import org.eclipse.ltk.core.refactoring.Change;
import org.eclipse.ltk.core.refactoring.RefactoringStatus;
import org.eclipse.ltk.core.refactoring.participants.CheckConditionsContext;
import org.eclipse.ltk.core.refactoring.participants.CopyParticipant;
import org.eclipse.ltk.core.refactoring.participants.ReorgExecutionLog;

public class AftSuiteCopyParticipant extends CopyParticipant {

	private IFile sourceFile;
	
	@Override
	protected boolean initialize(Object element) {
		// Only files take part; returning false drops the participant for other elements.
		if (element instanceof IFile) {
			sourceFile = (IFile)element;
			return true;
		}
		return false;
	}

	@Override
	public String getName() {
		return Messages.AFTCP_NAME;
	}

	@Override
	public RefactoringStatus checkConditions(IProgressMonitor pm, CheckConditionsContext context) throws OperationCanceledException {
		return new RefactoringStatus();
    }

	@Override
	public Change createChange(IProgressMonitor pm) throws CoreException,  OperationCanceledException {
		// Looks up the workspace test-file model by path, and the AFT check uses its underlying
		// file.
		ITestFile testFile = LtWorkspace.INSTANCE.getRoot().findFile(sourceFile.getFullPath());
		if (WebUITestUtils.isAFTestAsset(testFile.getFile(), true)) {
		    IContainer destFolder = (IContainer)this.getArguments().getDestination();
		    ReorgExecutionLog log = this.getArguments().getExecutionLog();
			// Uses the name recorded for the copy when it was renamed, and the source name
			// otherwise.
			String newName = log.getNewName(sourceFile);
			if (newName == null)
				newName = sourceFile.getName();
			IFile destFile = destFolder.getFile(new Path(newName));
		    return new UpdateAftSuiteUIDChange(destFile);
		}
		// A null change means nothing is contributed for other files.
		return null;
	}
	
	private class UpdateAftSuiteUIDChange extends Change {

		private final IFile file;

		public UpdateAftSuiteUIDChange(IFile file) {
			this.file = file;
		}
		
		@Override
		public void initializeValidationData(IProgressMonitor pm) {
			
		}
		
		@Override
		public RefactoringStatus isValid(IProgressMonitor pm) throws CoreException,OperationCanceledException {
			return new RefactoringStatus();
		}

		@Override
		public Object getModifiedElement() {
			return file;
		}

		@Override
		public String getName() {
			return Messages.AFTCP_UPDATE_UID_NAME;
		}

		@Override
		public Change perform(IProgressMonitor pm) throws CoreException {
			try {
				// Checked again at perform time against the destination file, which exists only
				// after the copy.
				if (WebUITestUtils.isAFTestAsset(file, true)) {
					// Writes straight to the file-system location, outside the workspace API.
					File f = new File(file.getLocation().toString());
					AFTSuite suite = WebUITestUtils.getAFTSuite(file, true);
					// A new Guid replaces the copied suite id.
					suite.setId(new Guid().toString());
					JAXBContext jaxbContext = JAXBContext.newInstance(AFTSuite.class);
					Marshaller m = jaxbContext.createMarshaller();
					m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
					m.marshal(suite, f);
				}
				// Syncs the workspace with the file-system write; it runs even when the file is
				// not an AFT asset.
				file.refreshLocal(IResource.DEPTH_ZERO, new NullProgressMonitor());
			} catch (Exception e) {
				// Any failure is wrapped in an ERROR CoreException that carries the original
				// exception.
				throw new CoreException(new Status(IStatus.ERROR,
						"com.ibm.rational.test.common.models.behavior",
						Messages.AFTCP_ERROR, e));				
			}
			
			// Returning null means no undo change is offered.
			return null;
		}
	}

}
