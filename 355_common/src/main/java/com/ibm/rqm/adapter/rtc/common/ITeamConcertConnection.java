/*
 * Public view of a stored connection item. It records the remote repository URL and id, the
 * project area name and item id, an active flag and an associated project area handle. The
 * internal TeamConcertConnection model interface extends it and adds unset and isSet methods.
 */
package com.ibm.rqm.adapter.rtc.common;

import com.ibm.rqm.adapter.rtc.common.internal.nucleus.NucleusPackage;
import com.ibm.team.process.common.IProjectAreaHandle;
import com.ibm.team.repository.common.IItemType;
import com.ibm.team.repository.common.ISimpleItem;
import com.ibm.team.repository.common.UUID;

public interface ITeamConcertConnection extends ITeamConcertConnectionHandle, ISimpleItem {

    /**
     * Found by the class name and namespace URI of the nucleus package, so reading it initializes
     * NucleusPackage.eINSTANCE.
     */
    static public final IItemType ITEM_TYPE = IItemType.IRegistry.INSTANCE.getItemType(
        NucleusPackage.eINSTANCE.getTeamConcertConnection().getName(),
        NucleusPackage.eNS_URI
    );

    public boolean isActive ();
    public void setActive (boolean active);

    public String getConnectionId ();
    public void setConnectionId (String connectionId);

    public String getName ();
    public void setName (String name);

    public String getDescription ();
    public void setDescription (String description);

    public String getRepositoryUrl ();
    public void setRepositoryUrl (String repositoryUrl);

    public UUID getRepositoryId ();
    public void setRepositoryId (UUID repositoryId);

    public String getProjectAreaName ();
    public void setProjectAreaName (String projectAreaName);

    public UUID getProjectAreaItemId ();
    public void setProjectAreaItemId (UUID projectAreaItemId);

    /**
     * Unlike the other members, this is a reference to another repository item, held as a handle.
     */
    public IProjectAreaHandle getRqmProjectArea ();
    public void setRqmProjectArea (IProjectAreaHandle projectArea);

}
