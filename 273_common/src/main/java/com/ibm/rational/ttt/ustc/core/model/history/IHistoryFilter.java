package com.ibm.rational.ttt.ustc.core.model.history;

import com.ibm.rational.ttt.ustc.core.model.Call;

/** Chooses calls of the client's history. */
public interface IHistoryFilter {

	/** @return true to keep the call */
	Boolean matches(Call call);
}
