/*
 * Defines the navigator's status messages, each an anonymous message object built with this
 * manager as its owner. Every message decides from the notification model whether it is shown and
 * what its text, severity and priority are, and some add a link action that changes the workspace.
 * There are four: upgrade canceled, upgrade pending with a cancel link, refresh progress, and an
 * ignorable invitation to upgrade files whose dismissal is stored as a preference.
 */
package com.ibm.rational.test.lt.navigator.internal.service;

import com.ibm.rational.test.lt.navigator.internal.views.Messages;
import com.ibm.rational.test.lt.workspace.LtWorkspace;
import com.ibm.rational.test.lt.workspace.LtWorkspaceUtil;
import com.ibm.rational.ttt.common.protocols.ui.message.model.ModelBasedIgnorableMessage;
import com.ibm.rational.ttt.common.protocols.ui.message.model.ModelBasedMessage;
import com.ibm.rational.ttt.common.protocols.ui.message.model.ModelBasedMessageManager;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.osgi.util.NLS;

public class TestNavigatorServiceMessageManager extends ModelBasedMessageManager<TestNavigatorServiceNotificationModel>
{
   public TestNavigatorServiceMessageManager(IPreferenceStore store)
   {
      super();
      
      // The instance is discarded, so it reaches this manager only through the this passed to its
      // constructor.
      new ModelBasedMessage<TestNavigatorServiceNotificationModel>(this, "UPGRADE_CANCELED") //$NON-NLS-1$
      {
         // The three progress messages share priority 1000; the upgrade invitation uses -1000.
         public short getPriority()
         {
            return 1000;
         }
         
         @Override
         public String getMessage(TestNavigatorServiceNotificationModel model)
         {
            return Messages.TN_CANCELING_UPGRADE;
         }
         
         @Override
         public int getMessageSeverity(TestNavigatorServiceNotificationModel model)
         {
            return 1;
         }
            
         @Override
         public boolean isVisible(TestNavigatorServiceNotificationModel model)
         {
            // Visible from the moment the cancel link is used until jobComplete for UPGRADE clears
            // the flag in TestNavigatorService.
            return model.isUpgradeCanceled();
         }
      };
      
      new ModelBasedMessage<TestNavigatorServiceNotificationModel>(this, "UPGRADE_PENDING") //$NON-NLS-1$
      {
         public short getPriority()
         {
            return 1000;
         }
         
         @Override
         public String getMessage(TestNavigatorServiceNotificationModel model)
         {
            // The count shown is the stored total minus one, e.g. a stored 5 displays 4.
            return NLS.bind(Messages.TN_UPGRADE_PENDING, Integer.toString(model.getRemainingUpgrades()));
         }
         
         @Override
         public String getLinkMessage(TestNavigatorServiceNotificationModel model)
         {
            return NLS.bind(Messages.TN_UPGRADE_PENDING_TOOLTIP, Integer.toString(model.getRemainingUpgrades()));
         }
         
         @Override
         public int getMessageSeverity(TestNavigatorServiceNotificationModel model)
         {
            return 1;
         }
            
         @Override
         public boolean isVisible(TestNavigatorServiceNotificationModel model)
         {
            return model.isUpgradePending();
         }

         @Override
         public boolean isUpdateNeeded(TestNavigatorServiceNotificationModel model)
         {
            // Returns true unconditionally; the count in its text changes with each processed
            // resource.
            return true;
         }
         
         @Override
         public void takeCorrectiveAction(TestNavigatorServiceNotificationModel model, String linkId)
         {
            // Cancel the upgrade
            LtWorkspaceUtil.unmarkTreeUpgrade(LtWorkspace.INSTANCE.getRoot());
            // The upgrade canceled message is shown until the present job is done
            model.setUpgradeCanceled(true);
         }
      };
      
      new ModelBasedMessage<TestNavigatorServiceNotificationModel>(this, "REFRESH_PENDING") //$NON-NLS-1$
      {
         public short getPriority()
         {
            return 1000;
         }
         
         @Override
         public String getMessage(TestNavigatorServiceNotificationModel model)
         {
            // Binds the current project as the first argument and the remaining refreshes, the
            // stored total minus one, as the second.
            return NLS.bind(Messages.TN_EXPLORING_PROJECT, model.getCurrentRefreshedProject(), Integer.toString(model.getRemainingRefreshes()));
         }
         
         @Override
         public int getMessageSeverity(TestNavigatorServiceNotificationModel model)
         {
            return 1;
         }
            
         @Override
         public boolean isVisible(TestNavigatorServiceNotificationModel model)
         {
            // Hidden while a long operation runs through TestNavigatorService.run, even if a
            // refresh is pending.
            return model.isRefreshPending() && !model.isRunningLongOperation();
         }

         @Override
         public boolean isUpdateNeeded(TestNavigatorServiceNotificationModel model)
         {
            return true;
         }
       };
      
      // Dismissal goes through the model's ignoreUpgradableResources preference, so it outlasts
      // the session until resetIgnoreNotifications sets it back to false.
      new ModelBasedIgnorableMessage<TestNavigatorServiceNotificationModel>(this, "UPGRADE_FILES_INVITE") //$NON-NLS-1$
      {
         public short getPriority()
         {
            return -1000;
         }
         
         @Override
         public String getMessage(TestNavigatorServiceNotificationModel model)
         {
            return Messages.TN_UPGRADABLE_LINK;
         }
         
         @Override
         public String getLinkMessage(TestNavigatorServiceNotificationModel model)
         {
            return Messages.TN_UPGRADABLE_TOOLTIP;
         }
         
         @Override
         public int getMessageSeverity(TestNavigatorServiceNotificationModel model)
         {
            return 2;
         }
            
         @Override
         public boolean isVisible(TestNavigatorServiceNotificationModel model)
         {
            // hasUpgradableResources is recounted after each workspace change, so the invitation
            // appears or disappears as upgradable resources come and go.
            return model.isHasUpgradableResources() && !model.isRunningLongOperation();
         }

         @Override
         protected boolean isIgnore(TestNavigatorServiceNotificationModel model)
         {
            return model.isIgnoreUpgradableResources();
         }

         @Override
         public void takeCorrectiveAction(TestNavigatorServiceNotificationModel model, String linkId)
         {
            // Mark all upgradable resources for upgrade
            LtWorkspaceUtil.markTreeUpgrade(LtWorkspace.INSTANCE.getRoot());
         }
         
         @Override
         protected void discard(TestNavigatorServiceNotificationModel model)
         {
            // Only the preference is written here; the model's field changes when its
            // propertyChange listener receives the store event, which then notifies.
            model.setIgnoreUpgradableResources(true);
         }
      };
   }
}
