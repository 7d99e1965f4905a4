/*
 * Container that schedules virtual users for each script and user group, either in batches or at
 * explicit stagger levels. It also reports whether it has started and how many users are active,
 * and it accepts manual stop requests.
 */
package com.ibm.rational.test.lt.kernel.action;

import com.ibm.rational.test.lt.kernel.action.impl.UserGroup;
import com.ibm.rational.test.lt.kernel.impl.KStaggerPair;

public interface IKLoadTestSchedule extends IContainer {
    /**
     * Here userGroup is an int, while getUserGroup below looks a group up by name.
     */
    public boolean addUsers(String script, int userGroup, int initial, int batches);
    public boolean setUserLevels(String script, int userGroup, int initial, int batches, int finalUserLevel);
    // explicit user group scheduling
    public boolean    runUsers(int max);
    public boolean    runUsers(String script, KStaggerPair[] levelsToRun);

    public String getFriendlyName();
    
    public boolean started();

	public UserGroup getUserGroup(String dtestName);
	
	public int getVirtualUsersActive();

	public void manualStop(boolean force);

	public boolean isUninterruptiblePage();

}
