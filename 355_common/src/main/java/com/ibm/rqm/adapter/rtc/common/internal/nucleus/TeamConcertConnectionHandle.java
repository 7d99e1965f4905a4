/*
 * Internal model handle for a connection, combining the framework handle base with the public
 * handle type.
 */
package com.ibm.rqm.adapter.rtc.common.internal.nucleus;

import com.ibm.rqm.adapter.rtc.common.ITeamConcertConnectionHandle;
import com.ibm.team.repository.common.model.SimpleItemHandle;

public interface TeamConcertConnectionHandle extends SimpleItemHandle
    , ITeamConcertConnectionHandle
{
}
