/*
 * Holds the state shown by the navigator's notification area: flags for upgradable and missing
 * resources, cancelled upgrades and the missing-resource view, plus work counts for pending
 * upgrade, update and refresh jobs. Each setter returns early when the value is unchanged and
 * otherwise calls notifyChange, so observers of the MessageModel are told only of real changes.
 * Pending states are derived from counts greater than zero, and remaining counts are the total
 * minus one.
 */
package com.ibm.rational.test.lt.navigator.internal.views;

import com.ibm.rational.ttt.common.protocols.ui.message.MessageModel;

public class NotificationModel extends MessageModel {

    private boolean hasUpgradableResources;
    private boolean isUpgradeCanceled;
    private boolean hasMissingResources;
    private boolean isViewingMissingResources;
    private int totalWorkUpgrade;
    private int totalWorkUpdate;
    private int totalWorkRefresh;
    private String currentRefreshedProject;
 


    public void setHasUpgradableResources(boolean hasUpgradableResources) {
        if (hasUpgradableResources == this.hasUpgradableResources)
            return;
        this.hasUpgradableResources = hasUpgradableResources;
        notifyChange();
    }

    public void setUpgradePending(int totalWork) {
        if (totalWork == totalWorkUpgrade)
            return;
        this.totalWorkUpgrade = totalWork;
        notifyChange();
    }

    public void setUpdatePending(int totalWork) {
        if (totalWork == totalWorkUpdate)
            return;
        this.totalWorkUpdate = totalWork;
        notifyChange();
    }

    public void setRefreshPending(int totalWork, String currentProject) {
        // A refresh counts as unchanged only when both the work count and the project name match,
        // so moving to another project with the same count still notifies.
        if (totalWork == totalWorkRefresh && eq(currentProject, currentRefreshedProject))
            return;
        this.totalWorkRefresh = totalWork;
        this.currentRefreshedProject= currentProject;
        notifyChange();
    }
    
    /**
     * Null-safe string equality: two nulls are equal, and null never equals a non-null string.
     */
    private static boolean eq(String s1, String s2) {
        if(s1==null)
            return s2==null;
        return s1.equals(s2);
    }

    public void setUpgradeCanceled(boolean isUpgradeCanceled){
        if (isUpgradeCanceled == this.isUpgradeCanceled)
            return;
        this.isUpgradeCanceled = isUpgradeCanceled;
        notifyChange();
    }
    
    public void setHasMissingResources(boolean hasMissingResources) {
        if (hasMissingResources == this.hasMissingResources)
            return;
        this.hasMissingResources = hasMissingResources;
        notifyChange();
    }

    public void setViewingMissingResources(boolean isViewingMissingResources) {
        if(isViewingMissingResources == this.isViewingMissingResources)
            return;
        this.isViewingMissingResources = isViewingMissingResources;
        notifyChange();
    }
    
    public boolean isHasUpgradableResources() {
        return hasUpgradableResources;
    }
    
    /**
     * Any positive count means pending; zero or a negative count means none.
     */
    public boolean isUpgradePending() {
        if(totalWorkUpgrade > 0)
            return true;
        return false;
    }
    
    public boolean isUpgradeCanceled(){
        return isUpgradeCanceled;
    }
    
    public boolean isUpdatePending() {
        if(totalWorkUpdate > 0)
            return true;
        return false;
    }
    
    public boolean isRefreshPending() {
        if(totalWorkRefresh > 0)
            return true;
        return false;
    }

	public boolean isHasMissingResources() {
        return hasMissingResources;
    }

    public boolean isViewingMissingResources() {
        return isViewingMissingResources;
    }
    
    /**
     * The item in progress is excluded, so a total of 3 gives 2 remaining; a total of 0 gives -1.
     */
    public int getRemainingUpgrades(){
        return totalWorkUpgrade - 1;
    }

    public int getRemainingUpdates(){
        return totalWorkUpdate - 1;
    }
    
    public int getRemainingRefreshes(){
        return totalWorkRefresh - 1;
    }
    
    /**
     * Set together with the refresh count by setRefreshPending; may be null.
     */
    public String getCurrentRefreshedProject() {
        return currentRefreshedProject;
    }
}
