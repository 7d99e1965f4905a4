package com.ibm.rational.test.lt.execution.results.view.countertree;

import com.ibm.rational.test.lt.execution.results.data.collections.StringList;

/**
 * A counter tree node that a graphic's data set can be made of: the counter path that it stands for.
 */
public interface IAddCountersReadyTreeObject {
	StringList getBasePath();
}
