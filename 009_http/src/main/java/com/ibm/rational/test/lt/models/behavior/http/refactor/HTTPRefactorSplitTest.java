package com.ibm.rational.test.lt.models.behavior.http.refactor;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.configuration.ConnectionRecord;
import com.ibm.rational.test.common.models.behavior.util.BehaviorUtil;
import com.ibm.rational.test.common.models.behavior.util.BehaviorUtil2;
import com.ibm.rational.test.lt.models.behavior.http.HTTPRequest;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.models.behavior.refactor.NothingToDoChange;
import com.ibm.rational.test.lt.models.behavior.refactor811.SplitTestParticipant;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.ltk.core.refactoring.Change;
import org.eclipse.ltk.core.refactoring.CompositeChange;
import org.eclipse.ltk.core.refactoring.participants.RefactoringArguments;
import org.eclipse.ltk.core.refactoring.participants.RefactoringProcessor;

/**
 * Update the server connection for the last http request in the test that is not split
 * to keep it open after the join boundary.
 * 
 */
public class HTTPRefactorSplitTest extends SplitTestParticipant {
	private Change[] m_changes = null;

	/**
	 * collectRequiredChanges never returns an empty array because it falls back to
	 * NothingToDoChange. So this participates whenever the superclass initializes.
	 */
	public boolean initialize(RefactoringProcessor processor, Object element, RefactoringArguments arguments) {
		boolean b = super.initialize(processor, element, arguments);
		if(b) {
			m_changes = collectRequiredChanges();
			if(m_changes.length > 0) {
				return true;
			} else
				return false;
		}
		return false;
	}

	protected boolean initialize(Object element) {
		if(super.initialize(element)) {
			m_changes = collectRequiredChanges();
			if(m_changes.length > 0) {
				return true;
			}
			return false;
		}
		return false;
	}

	public Change createChange(IProgressMonitor pm) throws CoreException, OperationCanceledException {
		CompositeChange theChange = new CompositeChange(Messages.getString("HTTPRefactorSplitTest")); //$NON-NLS-1$
		theChange.addAll(m_changes);
		return theChange;
	}

	private Change[] collectRequiredChanges() {
		// Connections that already produced a change, so each connection yields at most one change
		// however many requests use it.
		HashSet<ConnectionRecord> connectionsHash = new HashSet<ConnectionRecord>();
		ArrayList<Change> changes = new ArrayList<Change>();
		
		ArrayList<CBActionElement> elements = stp.getSplitTestArgs().getElements();

		// determine if the document cache boolean needs setting
		LTTest test = stp.getSplitTestArgs().getOrigTest(); 
		// When element 1 of the original test is not the first split element, the new test gets
		// both cache-clearing flags turned off.
		CBActionElement elem = test.getElements().get(1);
		CBActionElement firstElem = elements.get(0);
		if (elem != firstElem) {
			changes.add(new HTTPOptionChange(stp, true));
			changes.add(new HTTPOptionChange(stp, false));
		}	
		
		// iterate over the elements looking for requests. When find requests, 
		// determine the server connection and if some requests still use it
		// and if the 'last index' doesn't match the end of the split block.
		List<HTTPRequest> reqs = this.collectRequests(elements); 
		for(HTTPRequest req : reqs) {
			ConnectionRecord sc = req.getConnection();
			if(!connectionsHash.contains(sc)) { // ignore if we've seen this one
				if(sc != null) {
					if(sc.getFirstElemOnConn() instanceof HTTPRequest) {
						HTTPRequest parent = (HTTPRequest)sc.getFirstElemOnConn();
						// This request opens the connection. If the connection's last element is
						// outside the split, the connection goes on past the split, so it must be
						// kept alive.
						if(parent == req) {
							if(BehaviorUtil.findElementInList(elements, 
								((CBActionElement)sc.getElemsOnConnection().get(sc.getElemsOnConnection().size()-1)).getId()) == null) {
								// didn't get all of the connection, change the req to save the connection
								changes.add(new HTTPSaveServerConnectionChange(stp, parent));
								connectionsHash.add(sc);
							}
						} else {
							// this request wasn't the 'first' one
							// does the first one appear in the split
							if(BehaviorUtil.findElementInList(elements, parent.getId()) == null) {
								// The connection was opened outside the split, so the request in
								// the new test must search for a kept-alive connection.
								changes.add(new HTTPSearchConnectionChange(stp, req));
								connectionsHash.add(sc);
							}
						}
					}
				}
			}
		}
		
		// Keeps the result non-empty, so initialize succeeds and createChange always has at least
		// one change.
		if(changes.isEmpty()) {
			// no changes, return a change that does nothing
			changes.add(new NothingToDoChange("com.ibm.rational.test.lt.feature.http", stp.getSplitTestArgs().getNewTest())); //$NON-NLS-1$
		}
		return changes.toArray(new Change[changes.size()]);
	}
	
	/**
	 * Collects every HTTPRequest from each element's subtree. Entries that are not
	 * CBActionElements are skipped.
	 */
	protected List<HTTPRequest> collectRequests(List<? extends Object> elements) {
		List<HTTPRequest> reqs = new ArrayList<HTTPRequest>();
		for(Object e : elements) {
			if(e instanceof CBActionElement)
				BehaviorUtil2.collectElementsOfClassType((CBActionElement)e, HTTPRequest.class, reqs);
		}
		return reqs;
	}

	public String getName() {
		return Messages.getString("HTTPRefactorSplitTest.Name"); //$NON-NLS-1$
	}


}
