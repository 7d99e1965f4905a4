/*
 * Internal EMF model form of the defect-collection report. It joins the framework's SimpleItem
 * base, its handle type and the public interface, and adds unset and isSet methods for each of its
 * two attributes.
 */
package com.ibm.rqm.adapter.rtc.common.internal.nucleus;

import com.ibm.rqm.adapter.rtc.common.IDefectCollectionReport;
import com.ibm.team.repository.common.UUID;
import com.ibm.team.repository.common.model.SimpleItem;

public interface DefectCollectionReport extends SimpleItem
    , DefectCollectionReportHandle
    , IDefectCollectionReport
{
    public long getExecutionTime ();
    public void setExecutionTime (long executionTime);
    public void unsetExecutionTime ();
    public boolean isSetExecutionTime ();
    public UUID getTeamConcertConnectionId ();
    public void setTeamConcertConnectionId (UUID teamConcertConnectionId);
    public void unsetTeamConcertConnectionId ();
    public boolean isSetTeamConcertConnectionId ();
}
