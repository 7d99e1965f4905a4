// Stand-in for the team server (the repository that the user service runs in; no server here):
// a user known to the repository.
package com.ibm.team.repository.common;

import com.ibm.team.repository.common.model.impl.ContributorImpl;

public interface IContributor extends IAuditable, IContributorHandle {

	IItemType ITEM_TYPE = new IItemType.ItemType("Contributor", "com.ibm.team.repository", ContributorImpl::new);

	String getUserId();

	void setUserId(String userId);

	String getName();

	void setName(String name);

	String getEmailAddress();

	void setEmailAddress(String emailAddress);
}
