/*
 * Wires the navigator's notification state to the test workspace. The constructor creates the
 * notification model, registers a message manager that turns model state into messages in a
 * MessageService, installs listeners on LtWorkspace and computes the initial upgrade and
 * missing-resource state. Workspace change events recompute that state on the UI thread, while
 * workspace job events feed upgrade and refresh progress into the model. dispose undoes the
 * listener registrations and releases model, manager and service, and run marks a long operation
 * in the model for the duration of a runnable.
 */
package com.ibm.rational.test.lt.navigator.internal.service;

import com.ibm.rational.test.lt.navigator.IDefaultFolderService;
import com.ibm.rational.test.lt.navigator.ITestNavigatorService;
import com.ibm.rational.test.lt.navigator.internal.LtNavigatorPlugin;
import com.ibm.rational.test.lt.workspace.LtWorkspace;
import com.ibm.rational.test.lt.workspace.model.ITestWorkspaceRoot;
import com.ibm.rational.test.lt.workspace.model.event.ITestWorkspaceChangeEvent;
import com.ibm.rational.test.lt.workspace.model.event.ITestWorkspaceChangeListener;
import com.ibm.rational.test.lt.workspace.model.event.ITestWorkspaceEventListener;
import com.ibm.rational.ttt.common.protocols.ui.message.service.MessageService;

import org.eclipse.swt.widgets.Display;

public class TestNavigatorService implements ITestNavigatorService
{   
   private final TestNavigatorServiceNotificationModel notificationModel;
   private final TestWorkspaceChangeListener workspaceChangelistener;
   private final TestWorkspaceEventListener workspaceEventListener;
   private final MessageService messageService;
   private final TestNavigatorServiceMessageManager internalMessageManager;
   private final DefaultFolderService defaultFolderService;
   
   public TestNavigatorService(LtNavigatorPlugin plugin)
   {
      workspaceChangelistener = new TestWorkspaceChangeListener();
      workspaceEventListener = new TestWorkspaceEventListener();
      defaultFolderService = new DefaultFolderService();
      
      notificationModel = new TestNavigatorServiceNotificationModel(plugin.getPreferenceStore());
      messageService = new MessageService();
      
      internalMessageManager = new TestNavigatorServiceMessageManager(plugin.getPreferenceStore());
      // setStateModel comes before addMessageProvider, so the manager already has its model when
      // the message service receives it.
      internalMessageManager.setStateModel(notificationModel);
      messageService.addMessageProvider(internalMessageManager);
      
      // Listeners are installed only after the model exists, since their callbacks write into it;
      // the update that follows reads the full workspace state, so nothing changed before
      // registration is lost.
      workspaceChangelistener.install();
      workspaceEventListener.install();
      
      updateNotificationModel();
   }
   
   public void dispose()
   {
      // The registered flags make each uninstall a no-op when the listener is not currently added,
      // so a repeated uninstall does not remove it twice.
      notificationModel.dispose();
      workspaceEventListener.uninstall();
      workspaceChangelistener.uninstall();
      internalMessageManager.dispose();
      messageService.dispose();
   }

   public void resetIgnoreNotifications()
   {
      notificationModel.resetIgnoreNotifications();
   }
   
   public TestNavigatorServiceNotificationModel getNotificationModel()
   {
      return notificationModel;
   }
   
   protected void updateNotificationModel()
   {
      // Called from the constructor and, through asyncExec, after every workspace change; it
      // rereads the whole root each time rather than inspecting the event.
      ITestWorkspaceRoot root = LtWorkspace.INSTANCE.getRoot();
      notificationModel.setHasUpgradableResources(root.getUpgradableResourceCount(true) > 0);
      notificationModel.setHasMissingResources(root.containsMissingResources(true, null));
   }   

   private final class TestWorkspaceChangeListener implements ITestWorkspaceChangeListener
   {
      /**
       * Guards install and uninstall so repeated calls neither add the listener twice nor remove
       * one that was never added.
       */
      private boolean registered;
      
      public TestWorkspaceChangeListener()
      {
         super();
      }
      
      public void install()
      {
         if (registered)
            return;
         LtWorkspace.INSTANCE.addChangeListener(this);
         registered = true;
      }
      
      public void uninstall()
      {
         if (! registered)
            return;
         LtWorkspace.INSTANCE.removeChangeListener(this);
         registered = false;
      }
      
      @Override
      public void testResourcesChanged(ITestWorkspaceChangeEvent evt)
      {
         // The recount is posted with asyncExec, so it runs later on the display thread and not
         // inside the listener callback; the event argument is not used.
         Display.getDefault().asyncExec(new Runnable()
         {
            @Override
            public void run()
            {
               updateNotificationModel();
            }
         });
      }
   }
   
   private final class TestWorkspaceEventListener implements ITestWorkspaceEventListener
   {
      private boolean registered;
      
      public TestWorkspaceEventListener()
      {
         super();
      }
      
      public void install()
      {
         if (registered)
            return;
         LtWorkspace.INSTANCE.addEventListener(this);
         registered = true;
      }
      
      public void uninstall()
      {
         if (! registered)
            return;
         LtWorkspace.INSTANCE.removeEventListener(this);
         registered = false;
      }

      @Override
      public void jobStarted(TaskKind task)
      {
         // Nothing to do
      }

      @Override
      public void processingResource(TaskKind task, String resourceName, int remainingResources)
      {
         // The model stores remainingResources + 1, which stays above zero while the last resource
         // (remaining 0) is processed, keeping the pending state on; the getters subtract the 1
         // back, e.g. remaining 4 stores 5 and the message shows 4.
         switch (task) {
            case UPGRADE:
               notificationModel.setUpgradePending(remainingResources + 1);
               break;
            case REFRESH:
            // Both refresh kinds share one counter, and resourceName becomes the project name
            // shown in the refresh message.
            case REFRESH_DELTA:
               notificationModel.setRefreshPending(remainingResources + 1, resourceName);
               break;
            // Other task kinds leave the model unchanged.
            default :
         }
      }

      @Override
      public void jobComplete(TaskKind task)
      {
         // Completion resets the counters to 0, which hides the pending messages; the cancel flag
         // is cleared only when an upgrade job finishes, so the cancel message stays until then.
         switch (task) {
            case UPGRADE:
               notificationModel.setUpgradePending(0);
               notificationModel.setUpgradeCanceled(false);
               break;
            case REFRESH:
            case REFRESH_DELTA:
               notificationModel.setRefreshPending(0, null);
               break;
            default :
         }
      }
   }

   @Override
   public MessageService getMessageService()
   {
      return messageService;
   }

   @Override
   public IDefaultFolderService getDefaultFolderService()
   {
      return defaultFolderService;
   }
   
   @Override
   public void run(Runnable runnable)
   {
      // The counter rises before the runnable and drops in finally, so it is restored even if the
      // runnable throws; nested run calls stack, and while it is above zero the refresh and
      // upgrade-invite messages are hidden.
      notificationModel.incrementRunLongOperationCounter(1);
      try {
       runnable.run();
      }
      finally {
        notificationModel.incrementRunLongOperationCounter(-1);
      }
   }
}
