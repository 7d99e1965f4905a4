/*
 * Groups the per-connection changes of a socket test split and runs them against the new test.
 * perform first finds the position just after any leading test-support element and comment, then
 * lets the children insert their connection copies from that position. Next it detaches every
 * connected action in the new test from its connection object while keeping its handle. Finally it
 * disables any inserted copy whose referencing actions meet the disable condition, and saves the
 * test. insertionIndex is shared with the children through getInsertionIndex.
 */
package com.ibm.rational.test.lt.ui.socket.refactor;

import com.ibm.rational.test.common.models.behavior.CBTestSupport;
import com.ibm.rational.test.lt.core.socket.log.Log;
import com.ibm.rational.test.lt.core.socket.model.SckConnect;
import com.ibm.rational.test.lt.core.socket.model.SckConnectedAction;
import com.ibm.rational.test.lt.core.socket.model.util.ModelLookupUtils;
import com.ibm.rational.test.lt.models.behavior.common.LTComment;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.models.behavior.refactor811.SplitTestProcessor;
import com.ibm.rational.test.lt.ui.socket.Activator;
import com.ibm.rational.test.lt.ui.socket.LogConstants;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.ltk.core.refactoring.Change;
import org.eclipse.ltk.core.refactoring.CompositeChange;

public class SckSplitTestCreateReferencesChange extends CompositeChange {

	private SplitTestProcessor processor;
	private int insertionIndex;

	public SckSplitTestCreateReferencesChange(SplitTestProcessor _processor) {
		super(Messages.bind(
				Messages.SPLIT_SOCKET_TEST_CREATE_REFERENCES, computeNewTestName(_processor) ));
		this.processor = _processor;
	}

	private static String computeNewTestName(SplitTestProcessor _processor) {
		String newTestName = _processor.getSplitTestArgs().getNewTestFile().getName();
        // Example: "part2.testsuite" becomes "part2". A name with no dot, or whose only dot is its
        // first character such as ".x", is kept whole.
        int index = newTestName.lastIndexOf('.');
        if (index > 0) { 
        	newTestName = newTestName.substring(0, index);	
        }
        return newTestName;
	}
	
	public int getInsertionIndex() {
		// Post-increment: returns the current slot and then reserves it. Each call moves all later
		// insertions one position down.
		return this.insertionIndex++;
	}
	
	@Override
	public Change perform(IProgressMonitor pm) throws CoreException {
		try {
		    LTTest test = this.processor.getSplitTestArgs().getNewTest();
		    
		    // Reset so that every run of perform starts counting from the top of the new test.
		    this.insertionIndex = 0;
		    
		    // A support element is skipped only at position 0, and a comment only right after it
		    // or at 0. [support, comment, action] gives 2; [comment, action] gives 1.
		    if(test.getElements().size() > 0) {
			    if( test.getElements().get( this.insertionIndex )
			    		 instanceof CBTestSupport) {
			    	this.insertionIndex++;
			    }
			    if( test.getElements().get( this.insertionIndex )
			    		 instanceof LTComment) {
			    	this.insertionIndex++;
			    }
		    }
		    
		    // After the children run, the range from this start to insertionIndex covers exactly
		    // the copies they inserted.
		    int startingInsertionIndex = this.insertionIndex;
		    
		    // perform the reference creation
		    super.perform(pm);

		    // detach connected actions from their connection, keeping their handle
		    List<SckConnectedAction> connectedActions = 
		    			ModelLookupUtils.getAllConnectedActions(test);
		    for( SckConnectedAction connectedAction : connectedActions ) { 
		        // The handle is read before the connection is cleared and written back afterwards,
		        // so each action keeps its handle without a connection object.
		        long handle = connectedAction.getHandle();
		        connectedAction.setConnection( null );
		        connectedAction.setHandle( handle );
		    }
		    
		    // now we have to disable the copied connection if all associated socket actions are disabled
		    
		    // so let's find the connections created in this test
			List<SckConnect> addedConnections = new ArrayList<SckConnect>();
			// Only objects in the inserted range that are connections are collected.
			for(int i = startingInsertionIndex; i < this.insertionIndex; i++) {
				Object object = test.getElements().get(i);
				if(object instanceof SckConnect) {
					addedConnections.add((SckConnect)object);
				}
			}
			// then enable/disable them (only if needed)
		    for (SckConnect connection: addedConnections) {
			    List<SckConnectedAction> list = 
			    		ModelLookupUtils.getAllReferencesToConnection(connection);
			    boolean enableDisableStatus[] = 
			    		ModelLookupUtils.getSocketTesterActionsEnableDisableStatus(list);
			    // A copy is disabled only when element 0 is false and element 1 is true. Otherwise
			    // it keeps the enabled state it was cloned with.
			    if((!enableDisableStatus[0]) && (enableDisableStatus[1]==true)) {
				    connection.setEnabled(false);
			    }
		    }
		    
		    // save changes
		    test.save();
		}
        catch( Throwable t ) {
        	Log.log(Activator.getDefault(), LogConstants.RPKH0140E_EXCEPTION_REFACTOR_SPLIT_TEST, t );
        	throw new CoreException(new Status(IStatus.ERROR,
        			Activator.getDefault().getBundle().getSymbolicName(), t.getMessage(), t));
        }
		
		// Null means no undo change is offered.
		return null;
	}

}
