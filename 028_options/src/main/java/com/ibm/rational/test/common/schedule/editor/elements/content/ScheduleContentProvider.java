package com.ibm.rational.test.common.schedule.editor.elements.content;

import com.ibm.rational.common.test.editor.framework.extensions.ExtContentProvider;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.CBBlock;
import com.ibm.rational.test.common.schedule.Schedule;
import com.ibm.rational.test.common.schedule.SchedulePackage;
import com.ibm.rational.test.common.schedule.workload.WorkloadSupport;

import java.util.ArrayList;
import java.util.List;

/**
 * The children of a schedule in its editor: its user groups, then the supporters of its workload
 * whose type the editor has providers for (the elements that features add, such as stub servers).
 */
public class ScheduleContentProvider extends ExtContentProvider {

	@Override
	public List<? extends CBActionElement> getChildrenAsList(Object parentElement) {
		if (!(parentElement instanceof Schedule))
			return super.getChildrenAsList(parentElement);
		Schedule schedule = (Schedule) parentElement;
		// read as it is: a schedule shown gets no workload support that it has none of
		WorkloadSupport support = (WorkloadSupport) schedule.eGet(SchedulePackage.eINSTANCE.getSchedule_WorkloadSupport());
		List<CBActionElement> supporters = new ArrayList<CBActionElement>();
		if (support != null && getTestEditor() != null)
			for (CBBlock supporter : support.getWorkloadSupporters())
				if (getTestEditor().getProviders(supporter, false) != null)
					supporters.add(supporter);
		if (supporters.isEmpty())
			return schedule.getGroups();
		supporters.addAll(0, schedule.getGroups());
		return supporters;
	}
}
