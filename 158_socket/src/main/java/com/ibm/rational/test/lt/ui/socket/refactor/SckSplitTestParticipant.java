/*
 * Adds the socket part of a split-test refactoring. For each connection opened strictly before the
 * split's first element, it finds the last action that references the connection in the original
 * test. If that action's top-level position is at or after the split, it queues a
 * SckSplitTestCreateOneReferenceChange for the connection under one shared
 * SckSplitTestCreateReferencesChange. When no connection qualifies, createChange returns a
 * NothingToDoChange instead.
 */
package com.ibm.rational.test.lt.ui.socket.refactor;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.CBElementHost;
import com.ibm.rational.test.lt.core.socket.model.SckConnect;
import com.ibm.rational.test.lt.core.socket.model.SckConnectedAction;
import com.ibm.rational.test.lt.core.socket.model.util.ModelLookupUtils;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.models.behavior.refactor.NothingToDoChange;
import com.ibm.rational.test.lt.models.behavior.refactor811.SplitTestParticipant;

import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.ltk.core.refactoring.Change;

public class SckSplitTestParticipant extends SplitTestParticipant {

	@Override
	public Change createChange(IProgressMonitor pm) throws CoreException,
			OperationCanceledException {
		// Null here means no connection is used on both sides of the split.
		SckSplitTestCreateReferencesChange referencesChange = buildCreateReferencesChange();
		if(referencesChange == null)
			return new NothingToDoChange("com.ibm.rational.test.lt.feature.socket",getTest()); //$NON-NLS-1$
		else
            return referencesChange;
	}
    
    private SckSplitTestCreateReferencesChange buildCreateReferencesChange() {
    	SckSplitTestCreateReferencesChange referencesChange = null;
    	
    	CBActionElement beforeElement = getSplitBeforeElement();
    	// A top-level index, compared below with the top-level indexes of each connection's last
    	// reference.
    	int indexOfSplit = getIndexInTest(beforeElement);
	    
    	List<SckConnect> candidates = ModelLookupUtils.getAllConnectionsStrictlyBeforeElement(beforeElement);
    	for (SckConnect connection: candidates) {
    		List<SckConnectedAction> connectedActions = 
    							 ModelLookupUtils.getAllReferencesToConnection(connection);
    		// A connection with no referencing actions is never copied.
    		if( connectedActions.size() > 0 ) {
    		  SckConnectedAction lastConnectedAction = 
    		                           connectedActions.get( connectedActions.size()-1 );
    		  int index = getIndexInTest( lastConnectedAction );
    		  // Example: the split is at top-level index 5. A last use inside an element at
    		  // top-level index 7 gives 7 ≥ 5, so the connection is copied; a last use at 3 is
    		  // not.
    		  if( index >= indexOfSplit ) {
    		      // Created only when the first qualifying connection is found, so null keeps
    		      // meaning there is nothing to do.
    		      if( referencesChange == null ) {
    		          referencesChange = new SckSplitTestCreateReferencesChange(this.stp);
    		      }
				  // exist reference in second test
    			  SckSplitTestCreateOneReferenceChange referenceChange = 
    				new SckSplitTestCreateOneReferenceChange(this.stp, referencesChange, connection );
    			  referencesChange.add(referenceChange);
    		  }
    		}
    	}
    	return referencesChange;
    }

	private CBActionElement getSplitBeforeElement() {
		return this.stp.getSplitTestArgs().getFirstElement();
	}
    
   /**
    * Walks up the parents until it reaches the original test, and returns the index of the
    * top-level ancestor within the test's elements. Example: an action at index 2 inside an
    * element at index 4 of the test gives 4. Each parent is cast to CBElementHost, and the element
    * must lie under the original test.
    */
   private int getIndexInTest( CBActionElement lastConnectedAction ) {
        CBActionElement parent = lastConnectedAction.getParent();
        CBActionElement element = lastConnectedAction;
        int index = -1;
        do {
            parent = element.getParent();
            index = ((CBElementHost)parent).getElements().indexOf( element );
            element = parent;
        } while( ! parent.equals( getTest() ) );
        return index;
    }

   
    private LTTest getTest() {
    	// The original test being split, which getIndexInTest uses to stop its climb.
    	return this.stp.getSplitTestArgs().getOrigTest();
    }
	
	@Override
	public String getName() {
		return Messages.SPLIT_SOCKET_TEST;
	}

}
