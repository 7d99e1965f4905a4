/*
 * Internal model handle for a report, combining the framework handle base with the public handle
 * type.
 */
package com.ibm.rqm.adapter.rtc.common.internal.nucleus;

import com.ibm.rqm.adapter.rtc.common.IDefectCollectionReportHandle;
import com.ibm.team.repository.common.model.SimpleItemHandle;

public interface DefectCollectionReportHandle extends SimpleItemHandle
    , IDefectCollectionReportHandle
{
}
