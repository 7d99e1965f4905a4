/*
 * Wraps one upgrader extension declaration, reading its resource type and promptUser flag. It
 * delegates getUpgradeRule and upgrade to a freshly created instance of the declared class. If the
 * class cannot be instantiated, the caller gets a null rule or an error status instead of an
 * exception, and the failure is logged once per registration. upgrade runs the extension through
 * SafeRunner, so a throwing upgrader yields an error status naming the class and the file path.
 */
package com.ibm.rational.test.lt.workspace.internal.extensibility;

import com.ibm.rational.test.lt.workspace.extensibility.ITestResourceUpgrader;
import com.ibm.rational.test.lt.workspace.internal.LtWorkspacePlugin;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.ISafeRunnable;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.SafeRunner;
import org.eclipse.core.runtime.jobs.ISchedulingRule;
import org.eclipse.osgi.util.NLS;

/**
 * Represents an upgrader extension registration
 */
public class TestResourceUpgrader {

   private static final String ATTR_RESOURCE_TYPE = "resourceType"; //$NON-NLS-1$
   private static final String ATTR_CLASS = "class"; //$NON-NLS-1$
   private static final String ATTR_PROMPT_USER = "promptUser"; //$NON-NLS-1$

   private final IConfigurationElement configElement;
   private final String resourceType;
   private final boolean promptUser;
   /**
    * Set after the first logged instantiation failure, so later failures return null without
    * logging.
    */
   private boolean exceptionReported = false;

   public TestResourceUpgrader(IConfigurationElement configElement) {
      this.configElement = configElement;
      this.resourceType = this.configElement.getAttribute(ATTR_RESOURCE_TYPE);
      String promptUserAsString = this.configElement.getAttribute(ATTR_PROMPT_USER);
      // An absent attribute means true; otherwise only a case-insensitive "true" enables
      // prompting.
      this.promptUser = (promptUserAsString == null) || Boolean.parseBoolean(promptUserAsString);
   }

   public String getResourceType() {
      return this.resourceType;
   }

   public boolean isPromptUser() {
      return this.promptUser;
   }

   /**
    * Returns null when the class cannot be instantiated; debug output is printed only when the
    * registry enables invocation debugging.
    */
   public ISchedulingRule getUpgradeRule(IFile file) {
      ITestResourceUpgrader upgrader = getInstance();
      if (upgrader == null) {
         return null;
      } else {
         if (LtWorkspacePlugin.getDefault().getTestResourceContributorRegistry().isDebugInvocationsEnabled()) {
            System.out.println("Getting upgrade rule from " + getInstance().getClass().getName() + " on " + file); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
         }
         return upgrader.getUpgradeRule(file);
      }
   }

   public IStatus upgrade(IFile file, IProgressMonitor monitor) {
      ITestResourceUpgrader upgrader = getInstance();
      if (upgrader == null) {
         return LtWorkspacePlugin.errorStatus(NLS.bind(Messages.TRU_UPGRADER_FAILURE, this.resourceType), null);
      } else { // Invoke upgrader.upgrade()
         if (LtWorkspacePlugin.getDefault().getTestResourceContributorRegistry().isDebugInvocationsEnabled()) {
            System.out.println("Invoking upgrader " + getInstance().getClass().getName() + " on " + file); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
         }
         // A one-element array lets the anonymous runnable hand its result back to this method.
         final IStatus[] ret = new IStatus[1];
         // SafeRunner calls run and, if that throws, handleException, so ret[0] holds either the
         // upgrader's own status or an error status.
         SafeRunner.run(new ISafeRunnable() {
            @Override
            public void run() throws Exception {
               ret[0] = upgrader.upgrade(file, monitor);
            }
            @Override
            public void handleException(Throwable exception) {
               ret[0] = LtWorkspacePlugin.errorStatus(NLS.bind(Messages.TRU_UPGRADER_INTERR, upgrader.getClass().getName(), file.getFullPath().toPortableString()), exception);
            }
         });
         return ret[0];
      }
   }

   /**
    * Instantiates the declared class on every call, so getUpgradeRule and upgrade each work on a
    * new object; a CoreException yields null.
    */
   private ITestResourceUpgrader getInstance() {
      try {
         return (ITestResourceUpgrader) this.configElement.createExecutableExtension(ATTR_CLASS);
      } catch (CoreException e) {
         if (!this.exceptionReported) {
            LtWorkspacePlugin.getDefault().logError(e);
            this.exceptionReported = true;
         }
         return null;
      }
   }

   public void dump(int indent) {
      TestResourceContributorRegistry.writeLine("Upgrader: " + this.configElement.getAttribute(ATTR_CLASS), indent); //$NON-NLS-1$
   }

}
