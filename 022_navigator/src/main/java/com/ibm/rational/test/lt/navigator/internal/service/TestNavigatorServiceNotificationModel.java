/*
 * Holds the state behind the navigator's notifications and calls notifyChange when it changes.
 * Progress and resource state is pushed in by TestNavigatorService's listeners, and the setters
 * skip notification when the value is unchanged. The four ignore flags mirror boolean preferences:
 * they are read at construction and refreshed from the store's change events, while their setters
 * only write the store. dispose detaches the store listener.
 */
package com.ibm.rational.test.lt.navigator.internal.service;

import com.ibm.rational.ttt.common.protocols.ui.message.model.MessageModel;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;

public class TestNavigatorServiceNotificationModel extends MessageModel implements IPropertyChangeListener
{
   private final IPreferenceStore prefs;
   private boolean hasUpgradableResources;
   private boolean isUpgradeCanceled;
   private boolean hasMissingResources;
   private boolean ignoreUpgradableResources;
   private boolean ignoreMissingResourceInvite;
   private boolean ignoreMissingResourceGuide;
   private boolean ignoreFilteredCategoryInvite;
   /**
    * Nesting depth of TestNavigatorService.run calls; volatile so isRunningLongOperation reads it
    * without the lock, while every change goes through runLongOpStackLock.
    */
   private volatile int runLongOpStack;
   /**
    * Both totals are stored as remaining + 1, and 0 means no job of that kind is in progress.
    */
   private int totalWorkUpgrade;
   private int totalWorkRefresh;
   private String currentRefreshedProject;
   private Object runLongOpStackLock = new Object();
   
   public TestNavigatorServiceNotificationModel(IPreferenceStore prefs)
   {
      super();
      this.prefs = prefs;
      prefs.addPropertyChangeListener(this);
      // These keys must match those in the setters, resetIgnoreNotifications and propertyChange;
      // the two missing-resource keys use the plural "Resources" although the fields do not.
      ignoreUpgradableResources = prefs.getBoolean("ignoreUpgradableResources"); //$NON-NLS-1$
      ignoreMissingResourceInvite = prefs.getBoolean("ignoreMissingResourcesInvite"); //$NON-NLS-1$
      ignoreMissingResourceGuide = prefs.getBoolean("ignoreMissingResourcesGuide"); //$NON-NLS-1$
      ignoreFilteredCategoryInvite = prefs.getBoolean("ignoreFilteredCategoryInvite"); //$NON-NLS-1$
   }
   
   public void dispose()
   {
      prefs.removePropertyChangeListener(this);
   }
   
   public void setHasUpgradableResources(boolean hasUpgradableResources)
   {
      if (hasUpgradableResources == this.hasUpgradableResources)
         return;
      this.hasUpgradableResources = hasUpgradableResources;
      notifyChange();
   }


   public void setUpgradePending(int totalWork)
   {
      if (totalWork == totalWorkUpgrade)
         return;
      totalWorkUpgrade = totalWork;
      notifyChange();
   }
   
   
   public void setRefreshPending(int totalWork, String currentProject)
   {
      // Notifies when either the count or the project changes; eq treats two nulls as equal, so a
      // repeated completion call (0, null) notifies only once.
      if (totalWork == totalWorkRefresh && eq(currentProject, currentRefreshedProject))
         return;
      totalWorkRefresh = totalWork;
      currentRefreshedProject = currentProject;
      notifyChange();
   }
   
   private static boolean eq(String s1, String s2)
   {
      if (s1 == null) {
         if (s2 == null)
            return true;
         return false; 
      }
      return s1.equals(s2);
   }

   public void setUpgradeCanceled(boolean isUpgradeCanceled)
   {
      if (isUpgradeCanceled == this.isUpgradeCanceled)
         return;
      this.isUpgradeCanceled = isUpgradeCanceled;
      notifyChange();
   }

   public void setHasMissingResources(boolean hasMissingResources)
   {
      if (hasMissingResources == this.hasMissingResources)
         return;
      this.hasMissingResources = hasMissingResources;
      notifyChange();
   }
   
   public void incrementRunLongOperationCounter(int n)
   {
      // Zero changes nothing, so it returns before notifying.
      if (n == 0)
         return;
      synchronized (runLongOpStackLock) {
         // The check and the update share one lock, so concurrent callers cannot drive the count
         // below zero; a call that would, e.g. -1 at 0, throws IllegalStateException and leaves
         // the count as it was; notifyChange runs outside the lock.
         if (n + runLongOpStack < 0)
            throw new IllegalStateException();
         runLongOpStack += n;
      }
      notifyChange();
   }

   public boolean isHasUpgradableResources()
   {
      return hasUpgradableResources;
   }

   public boolean isUpgradePending()
   {
      if (totalWorkUpgrade > 0)
         return true;
      return false;
   }

   public boolean isUpgradeCanceled()
   {
      return isUpgradeCanceled;
   }
   
   public boolean isRefreshPending()
   {
      if (totalWorkRefresh > 0)
         return true;
      return false;
   }

   public boolean isHasMissingResources()
   {
      return hasMissingResources;
   }

   public boolean isRunningLongOperation()
   {
      if (runLongOpStack > 0)
         return true;
      return false;
   }
   
   public int getRemainingUpgrades()
   {
      // Returns -1 when the stored total is 0; the pending message shows this value only while
      // isUpgradePending holds.
      return totalWorkUpgrade-1;
   }
   
   public int getRemainingRefreshes()
   {
      return totalWorkRefresh-1;
   }
   
   public String getCurrentRefreshedProject()
   {
      return currentRefreshedProject;
   }
   
   public boolean isIgnoreUpgradableResources()
   {
      return ignoreUpgradableResources;
   }

   public void setIgnoreUpgradableResources(boolean ignore)
   {
      // The field is not set here; it changes through propertyChange when the store reports the
      // new value.
      prefs.setValue("ignoreUpgradableResources", ignore); //$NON-NLS-1$
   }

   public boolean isIgnoreMissingResourceInvite()
   {
      return ignoreMissingResourceInvite;
   }

   public void setIgnoreMissingResourceInvite(boolean ignore)
   {
      prefs.setValue("ignoreMissingResourcesInvite", ignore); //$NON-NLS-1$
   }

   public boolean isIgnoreMissingResourceGuide()
   {
      return ignoreMissingResourceGuide;
   }

   public void setIgnoreMissingResourceGuide(boolean ignore)
   {
      prefs.setValue("ignoreMissingResourcesGuide", ignore); //$NON-NLS-1$
   }

   public boolean isIgnoreFilteredCategoryInvite()
   {
      return ignoreFilteredCategoryInvite;
   }

   public void setIgnoreFilteredCategoryInvite(boolean ignore)
   {
      prefs.setValue("ignoreFilteredCategoryInvite", ignore); //$NON-NLS-1$
   }

   public void resetIgnoreNotifications()
   {
      // Each reset goes through the store, so the cached fields and notifications follow from the
      // resulting property events, as with the single setters.
      prefs.setValue("ignoreUpgradableResources", false); //$NON-NLS-1$
      prefs.setValue("ignoreMissingResourcesInvite", false); //$NON-NLS-1$
      prefs.setValue("ignoreMissingResourcesGuide", false); //$NON-NLS-1$
      prefs.setValue("ignoreFilteredCategoryInvite", false); //$NON-NLS-1$
   }

   @Override
   public void propertyChange(PropertyChangeEvent evt)
   {
      // Expects a Boolean new value, as the setters write; properties other than the four keys are
      // ignored.
      if ("ignoreMissingResourcesGuide".equals(evt.getProperty())) { //$NON-NLS-1$
         ignoreMissingResourceGuide = (Boolean)evt.getNewValue();
         notifyChange();            
      }
      else if ("ignoreMissingResourcesInvite".equals(evt.getProperty())) { //$NON-NLS-1$
         ignoreMissingResourceInvite = (Boolean)evt.getNewValue();
         notifyChange();
      }
      else if ("ignoreUpgradableResources".equals(evt.getProperty())) { //$NON-NLS-1$
         ignoreUpgradableResources = (Boolean)evt.getNewValue();
         notifyChange();
      }
      else if ("ignoreFilteredCategoryInvite".equals(evt.getProperty())) { //$NON-NLS-1$
         ignoreFilteredCategoryInvite = (Boolean)evt.getNewValue();
         notifyChange();
      }
   }
}
