// Stand-in for the test-management server's data warehouse: the counts of work items of a test plan and phase on a day.
package com.ibm.rqm.datawarehouse.service;

import com.ibm.team.repository.common.UUID;

public interface IFactInfoUpdate {

	UUID getPlanItemId();

	UUID getIterationItemId();

	int getOpenWorkItems();

	int getCreatedWorkItems();

	int getResolvedWorkItems();

	String getProjectAreaName();
}
