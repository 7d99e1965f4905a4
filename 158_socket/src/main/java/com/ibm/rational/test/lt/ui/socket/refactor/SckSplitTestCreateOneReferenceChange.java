/*
 * Handles one connection during a socket split-test refactoring: it inserts a copy of that
 * connection from the original test into the new test. The parent
 * SckSplitTestCreateReferencesChange supplies the position through getInsertionIndex, which
 * advances on each call. These children must therefore run inside the parent's perform, after the
 * parent has set the starting index. Any failure is logged and rethrown as a CoreException. No
 * undo change is returned.
 */
package com.ibm.rational.test.lt.ui.socket.refactor;

import com.ibm.rational.test.lt.core.socket.log.Log;
import com.ibm.rational.test.lt.core.socket.model.SckConnect;
import com.ibm.rational.test.lt.core.socket.model.util.ModelLookupUtils;
import com.ibm.rational.test.lt.core.socket.model.util.ModelPresentationUtils;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.models.behavior.refactor811.SplitTestProcessor;
import com.ibm.rational.test.lt.ui.socket.Activator;
import com.ibm.rational.test.lt.ui.socket.LogConstants;
import com.ibm.rational.test.lt.ui.socket.utils.ModelUpdateUtils;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.core.runtime.Status;
import org.eclipse.emf.common.util.EList;
import org.eclipse.ltk.core.refactoring.Change;
import org.eclipse.ltk.core.refactoring.RefactoringStatus;

public class SckSplitTestCreateOneReferenceChange extends Change {

	private SplitTestProcessor processor;
	private SckSplitTestCreateReferencesChange referencesChange;
	private SckConnect connection;
	
	public SckSplitTestCreateOneReferenceChange(SplitTestProcessor _processor, 
			SckSplitTestCreateReferencesChange _referencesChange, SckConnect _connection) {
		this.processor = _processor;
		this.referencesChange = _referencesChange;
		this.connection = _connection;
	}
	
	@Override
	public Object getModifiedElement() {
		// No single modified element is reported for this change.
		return null;
	}

	@Override
	public String getName() {
		return Messages.bind(Messages.SPLIT_SOCKET_TEST_CREATE_ONE_REFERENCE, this.connection.getSymbolicName() );
	}

	@Override
	public void initializeValidationData(IProgressMonitor pm) {
	}

	@Override
	public RefactoringStatus isValid(IProgressMonitor pm) throws CoreException,
			OperationCanceledException {
		// Always reports OK, so validation never blocks this change.
		return RefactoringStatus.create(Status.OK_STATUS);
	}

	@Override
	public Change perform(IProgressMonitor pm) throws CoreException {
		try {
		    LTTest test = processor.getSplitTestArgs().getNewTest();
		    // The copy gets zero think time and is marked to reuse an existing connection with the
		    // original's handle. The actions moved to the new test keep that handle.
		    SckConnect newConnection = (SckConnect)this.connection.doClone();
		    newConnection.setThinkTime( 0l );
		    newConnection.setUseExisting( true );
		    newConnection.setHandle( this.connection.getHandle() );
		    // Rank and name are worked out again for the copy instead of being cloned.
		    newConnection.setRank( ModelLookupUtils.getAvailableConnectionRank( newConnection ) );	
		    newConnection.setName( ModelPresentationUtils.getModelObjectName(newConnection) );
		    
		    EList substituters = newConnection.getSubstituters();
		    // Substituters are removed from the copy.
		    substituters.clear();
		    				
		    // getInsertionIndex returns the current slot and then advances it. Children started
		    // from 1 therefore insert at 1, 2, 3 in turn.
		    test.getElements().add( this.referencesChange.getInsertionIndex(), newConnection );	

		    ModelUpdateUtils.updateModelObjectName( newConnection );
		}
        catch( Throwable t ) {
        	Log.log(Activator.getDefault(), LogConstants.RPKH0140E_EXCEPTION_REFACTOR_SPLIT_TEST, t );
        	throw new CoreException( new Status( IStatus.ERROR,
        			Activator.getDefault().getBundle().getSymbolicName(), t.getMessage(), t ) );
        }
		
		// Null means no undo change is offered.
		return null;
	}

}
