/*
 * Decides whether an execution event raised by a virtual user goes to the real-time test log, and
 * caps how many events each user may send. A MessageEventFilter is loaded into group names, event
 * testers built from its specifications and a per-user limit. Every check fails until setState
 * switches the filter ON. testMatch and isMatch both resolve the caller's virtual user, reject
 * users over the limit or outside the groups, and ask the testers; only isMatch records the match
 * in the per-user count map shared by all callers.
 */
package com.ibm.rational.test.lt.kernel.services.internal;

import com.ibm.rational.test.lt.core.execution.EventTesterSpecification;
import com.ibm.rational.test.lt.core.execution.IExecutionEventTester;
import com.ibm.rational.test.lt.core.execution.IMessageEventControl;
import com.ibm.rational.test.lt.core.execution.MessageEventFilter;
import com.ibm.rational.test.lt.core.logging.ILTExecutionSubComponent;
import com.ibm.rational.test.lt.core.logging.IPDExecutionLog;
import com.ibm.rational.test.lt.core.logging.PDExecutionLog;
import com.ibm.rational.test.lt.kernel.IDataArea;
import com.ibm.rational.test.lt.kernel.action.impl.KAction;
import com.ibm.rational.test.lt.kernel.logging.impl.KernelSubComponent;
import com.ibm.rational.test.lt.kernel.services.IVirtualUserInfo;
import com.ibm.rational.test.lt.kernel.util.SmallerFootprintHashMap;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import org.eclipse.hyades.test.common.event.ExecutionEvent;

public class RealTimeTestLogFilter {
	
	private IMessageEventControl.MessageEventState state;
	
	private ArrayList<String> groups;
	
	private ArrayList<IExecutionEventTester> testers;
	
	private int userLimit;
	
	/**
	 * Matches already counted per virtual user UID; nothing clears it, so counts persist across
	 * filter reloads and state changes.
	 */
	private Map<Integer,Integer> userMap;
	
	private IPDExecutionLog pdLog;
	
	private ILTExecutionSubComponent subComp;
	
	public RealTimeTestLogFilter() {
		
		state = IMessageEventControl.MessageEventState.OFF;
		groups = new ArrayList<String>();
		testers = new ArrayList<IExecutionEventTester>();
		userLimit = 0;
		userMap = new SmallerFootprintHashMap<Integer, Integer>();
		pdLog = PDExecutionLog.INSTANCE;
		subComp = KernelSubComponent.INSTANCE;
		
	}
	
	
	public RealTimeTestLogFilter(MessageEventFilter meFilter) {
		
		this();
		loadMessageEventFilter(meFilter);

	}
	
	/**
	 * Builds fresh lists and assigns them only at the end, so a failing specification is just
	 * logged and skipped while the rest still load.
	 */
	public void loadMessageEventFilter(MessageEventFilter meFilter) {
		
		ArrayList<String> newGroups = new ArrayList<String>();
		
		ArrayList<String> fGroups = meFilter.getUserGroupList();
		if (fGroups != null && !fGroups.isEmpty()) {
			newGroups.addAll(meFilter.getUserGroupList());
		}
		
		ArrayList<IExecutionEventTester> newTesters = new ArrayList<IExecutionEventTester>();
		
		ArrayList<EventTesterSpecification> specList = meFilter.getEventTesterList();
		if (specList != null) {
			for (EventTesterSpecification spec : specList) {
				try {
					IExecutionEventTester tester = spec.create();
					newTesters.add(tester);
				} catch (EventTesterSpecification.EventTesterException e) {
					pdLog.log(subComp, "RPXE4029E_TESTLOGFILTERSPEC", 49, new String[] { spec.toString() }, e);	
				}
			}
		}
		
		userLimit = meFilter.getUserEventLimit();
		
		groups = newGroups;
		testers = newTesters;
		
	}
	
	private IVirtualUserInfo getUserInfo(KAction caller) {
		
		IVirtualUserInfo result = null;
		
		// Returns null when the caller has no virtual user data area, which makes both match
		// methods answer no match.
		IDataArea vuda = caller.findDataArea("VirtualUserDataArea");
		if (vuda != null) {
			result = (IVirtualUserInfo) vuda.get("VirtualUserInfo");
		}
		
		return result;
		
	}
	
	public void setState(IMessageEventControl.MessageEventState state) {
		
		this.state = state;
		
	}
	
	private boolean checkGroup(String group) {
		
		// An empty group list lets every group pass; otherwise the name must equal one entry
		// exactly.
		if (!groups.isEmpty()) {
			boolean groupMatch = false;
			Iterator<String> it = groups.iterator();
			while (it.hasNext()) {
				String g = it.next();
				if (group.compareTo(g) == 0) {
					groupMatch = true;
					break;
				}
			}
			if (!groupMatch) return false;
			else return true;
		}
		return true;
	}
	
	private boolean checkTesters(ExecutionEvent event) {
		
		// With no testers nothing matches, so a filter without tester specifications suppresses
		// every event.
		if (testers.isEmpty()) {
			return false;
		}
		Iterator<IExecutionEventTester> it = testers.iterator();
		while (it.hasNext()) {
			IExecutionEventTester tester = it.next();
			if (tester.isMatch(event)) {
				return true;
			}
		}
		
		return false;

	}
	
	/**
	 * Runs the same checks as isMatch but leaves the per-user count unchanged.
	 */
	public boolean testMatch(ExecutionEvent event, KAction caller) {

		if (state != IMessageEventControl.MessageEventState.ON) return false;
		
		IVirtualUserInfo vuInfo = getUserInfo(caller);
		if (vuInfo == null) {
			return false;
		}
		
		int matched = 0;
		Integer uid = new Integer(vuInfo.getUID());
		
		if (userMap.containsKey(uid)) {
			matched = userMap.get(uid).intValue();
		}
		
		if (matched > userLimit) {
			return false;
		}
		
		if (!groups.isEmpty()) {
			if (!checkGroup(vuInfo.getUserGroupName())) {
				return false;
			}
		}
		
		return checkTesters(event);

	}
	
	public int isMatch(ExecutionEvent event, KAction caller) {
		
		if (state != IMessageEventControl.MessageEventState.ON) return 0;
		
		IVirtualUserInfo vuInfo = getUserInfo(caller);
		if (vuInfo == null) {
			return 0;
		}
		
		int matchedCount = 0;
		Integer uid = new Integer(vuInfo.getUID());
		
		if (userMap.containsKey(uid)) {
			matchedCount = userMap.get(uid).intValue();
		}
		
		if (matchedCount > userLimit) {
			return 0;
		}
		
		if (!groups.isEmpty()) {
			if (!checkGroup(vuInfo.getUserGroupName())) {
				return 0;
			}
		}
		
		boolean doesMatch = checkTesters(event);
		
		if (!doesMatch) return 0;
		
		// The count is read again under the lock so that concurrent matches for one user each
		// build on the latest value.
		synchronized(userMap) {
			
			if (userMap.containsKey(uid)) {
				matchedCount = userMap.get(uid).intValue();
			} else {
				matchedCount = 0;
			}
			
			if (matchedCount > userLimit) {
				return 0;
			}
			
			matchedCount++;
			userMap.put(uid, new Integer(matchedCount));
			
		}

		// With userLimit 2 a user's matching calls return 1, 1, then -1 when the count reaches 3,
		// and 0 from then on; with a limit of 0 the first match already returns -1.
		return matchedCount > userLimit ? -1 : 1;
		
	}

}
