/*
 * Internal EMF model form of a connection item. It joins the SimpleItem base, its handle type and
 * the public ITeamConcertConnection, and gives every feature a get, set, unset and isSet method.
 * It also exposes flags and extra info, which the public interface lacks.
 */
package com.ibm.rqm.adapter.rtc.common.internal.nucleus;

import com.ibm.rqm.adapter.rtc.common.ITeamConcertConnection;
import com.ibm.team.process.common.IProjectAreaHandle;
import com.ibm.team.repository.common.UUID;
import com.ibm.team.repository.common.model.SimpleItem;

public interface TeamConcertConnection extends SimpleItem
    , TeamConcertConnectionHandle
    , ITeamConcertConnection
{
    public boolean isActive ();
    public void setActive (boolean active);
    /**
     * By EMF's unsettable-feature convention, unset returns the feature to its default and
     * isSetActive then reports false, so a stored false can be told apart from a value never set.
     */
    public void unsetActive ();
    public boolean isSetActive ();
    public String getConnectionId ();
    public void setConnectionId (String connectionId);
    public void unsetConnectionId ();
    public boolean isSetConnectionId ();
    public String getName ();
    public void setName (String name);
    public void unsetName ();
    public boolean isSetName ();
    public String getDescription ();
    public void setDescription (String description);
    public void unsetDescription ();
    public boolean isSetDescription ();
    public String getRepositoryUrl ();
    public void setRepositoryUrl (String repositoryUrl);
    public void unsetRepositoryUrl ();
    public boolean isSetRepositoryUrl ();
    public UUID getRepositoryId ();
    public void setRepositoryId (UUID repositoryId);
    public void unsetRepositoryId ();
    public boolean isSetRepositoryId ();
    public String getProjectAreaName ();
    public void setProjectAreaName (String projectAreaName);
    public void unsetProjectAreaName ();
    public boolean isSetProjectAreaName ();
    public UUID getProjectAreaItemId ();
    public void setProjectAreaItemId (UUID projectAreaItemId);
    public void unsetProjectAreaItemId ();
    public boolean isSetProjectAreaItemId ();
    /**
     * Model attribute at feature id 24, reachable only through this internal interface, like extra
     * info.
     */
    public int getFlags ();
    public void setFlags (int flags);
    public void unsetFlags ();
    public boolean isSetFlags ();
    public String getExtraInfo ();
    public void setExtraInfo (String extraInfo);
    public void unsetExtraInfo ();
    public boolean isSetExtraInfo ();
    /**
     * The only reference feature, held as a handle to another repository item rather than the item
     * itself.
     */
    public IProjectAreaHandle getRqmProjectArea ();
    public void setRqmProjectArea (IProjectAreaHandle rqmProjectArea);
    public void unsetRqmProjectArea ();
    public boolean isSetRqmProjectArea ();
}
