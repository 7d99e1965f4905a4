/*
 * Marker handle type through which report items are referenced.
 */
package com.ibm.rqm.adapter.rtc.common;

import com.ibm.team.repository.common.IItemHandle;

public interface IDefectCollectionReportHandle extends IItemHandle {

}
