/*
 * Public view of a stored defect-collection report: a repository item that holds an execution time
 * and the UUID of the connection it belongs to.
 */
package com.ibm.rqm.adapter.rtc.common;

import com.ibm.rqm.adapter.rtc.common.internal.nucleus.NucleusPackage;
import com.ibm.team.repository.common.IItemType;
import com.ibm.team.repository.common.ISimpleItem;
import com.ibm.team.repository.common.UUID;

public interface IDefectCollectionReport extends IDefectCollectionReportHandle, ISimpleItem {

    /**
     * Found by the nucleus package's class name and namespace URI, so NucleusPackage must
     * initialize first.
     */
    static public final IItemType ITEM_TYPE = IItemType.IRegistry.INSTANCE.getItemType(
        NucleusPackage.eINSTANCE.getDefectCollectionReport().getName(),
        NucleusPackage.eNS_URI
    );

    public long getExecutionTime ();
    public void setExecutionTime (long executionTime);
    public UUID getTeamConcertConnectionId ();
    public void setTeamConcertConnectionId (UUID teamConcertConnectionId);
}
