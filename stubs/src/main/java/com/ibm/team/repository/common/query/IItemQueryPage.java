// Stand-in for the team server (the repository that the user service runs in; no server here):
// a page of an item query's result: handles of the items found.
package com.ibm.team.repository.common.query;

import com.ibm.team.repository.common.IItemHandle;

import java.util.Arrays;
import java.util.List;

public interface IItemQueryPage {

	IItemHandle[] handlesAsArray();

	default int getResultSize() {
		return handlesAsArray().length;
	}

	default List<IItemHandle> getItemHandles() {
		return Arrays.asList(handlesAsArray());
	}
}
