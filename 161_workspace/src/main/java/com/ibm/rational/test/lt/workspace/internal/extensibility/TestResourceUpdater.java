/*
 * Wraps one updater extension declaration. The constructor reads the resource type, the preUpdate
 * flag and the trigger child elements. createChange uses these to decide whether the updater
 * applies to a given trigger and phase, and if so wraps it in a TestResourceUpdateChange. The
 * executable class is instantiated only through createInstance, which returns null on failure and
 * logs only the first failure.
 */
package com.ibm.rational.test.lt.workspace.internal.extensibility;

import com.ibm.rational.test.lt.workspace.extensibility.ITestResourceUpdateTrigger;
import com.ibm.rational.test.lt.workspace.extensibility.ITestResourceUpdater;
import com.ibm.rational.test.lt.workspace.internal.LtWorkspacePlugin;
import com.ibm.rational.test.lt.workspace.internal.refactor.MovedFilesMap;
import com.ibm.rational.test.lt.workspace.internal.refactor.TestResourceUpdateChange;
import com.ibm.rational.test.lt.workspace.model.ITestFile;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.osgi.util.NLS;

public final class TestResourceUpdater {

   private static final String ELEM_DEPENDENCY_TYPE_TRIGGER = "dependencyTypeTrigger"; //$NON-NLS-1$
   private static final String ELEM_RESOURCE_MOVE_TRIGGER = "resourceMoveTrigger"; //$NON-NLS-1$
   
   private static final String ATTR_RESOURCE_TYPE = "resourceType"; //$NON-NLS-1$
   private static final String ATTR_CLASS = "class"; //$NON-NLS-1$
   private static final String ATTR_DEPENDENCY_TYPE = "dependencyType"; //$NON-NLS-1$
   private static final String ATTR_PRE_UPDATE = "preUpdate"; //$NON-NLS-1$
   
   private final IConfigurationElement configElement;
   private final String resourceType;
   /**
    * Set once the first instantiation failure is logged, so repeated failures stay silent.
    */
   private boolean exceptionReported = false;
   /**
    * One entry per dependencyTypeTrigger child, in declaration order; duplicates are kept.
    */
   private List<DependencyTrigger> dependencyTriggers = new ArrayList<DependencyTrigger>();
   /**
    * True if at least one resourceMoveTrigger child exists; no attributes of that element are
    * read.
    */
   private boolean resourceMoveTrigger = false;
   private boolean preUpdate = false;
   
   public TestResourceUpdater(IConfigurationElement configElement) {
      this.configElement = configElement;
      resourceType = configElement.getAttribute(ATTR_RESOURCE_TYPE);
      
      String preUpdateStr = configElement.getAttribute(ATTR_PRE_UPDATE);
      // An absent attribute means false, whereas the upgrader's promptUser defaults to true.
      this.preUpdate = (preUpdateStr != null) && Boolean.parseBoolean(preUpdateStr);
      
      // Children with any other element name are ignored.
      for (IConfigurationElement elem: configElement.getChildren()) {
         if (ELEM_DEPENDENCY_TYPE_TRIGGER.equals(elem.getName())) {
            DependencyTrigger trigger = new DependencyTrigger(elem.getAttribute(ATTR_DEPENDENCY_TYPE));
            dependencyTriggers.add(trigger);
         } else if (ELEM_RESOURCE_MOVE_TRIGGER.equals(elem.getName())) {
            resourceMoveTrigger = true;
         }
      }
   }
   
   public String getResourceType() {
      return resourceType;
   }
   
   /**
    * True if any declared dependency trigger names this type; the argument must be non-null since
    * equals is called on it.
    */
   public boolean isHandling(String dependencyType) {
      for (DependencyTrigger trigger: dependencyTriggers) {
         if (dependencyType.equals(trigger.getType()))
            return true;
      }
      return false;
   }
   
   public TestResourceUpdateChange createChange(ITestFile testFile, ITestResourceUpdateTrigger trigger, MovedFilesMap movedFilesMap) {
      // A null moved-files map marks the pre-change phase and is passed as preChange, so with a
      // null map only preUpdate updaters apply, and with a map only the others apply.
      if (!isApplicable(trigger, movedFilesMap == null))
         return null;
      
      return new TestResourceUpdateChange(testFile, this, trigger, movedFilesMap);
   }
   
   private boolean isApplicable(ITestResourceUpdateTrigger trigger, boolean preChange) {
      
      if (preChange != this.preUpdate) {
         return false;
      }
      
      // A trigger without an affected dependency counts as a resource move and applies only if a
      // move trigger was declared; otherwise the dependency's type must equal one of the declared
      // dependency trigger types.
      if (trigger.getAffectedDependency() == null) {
         return this.resourceMoveTrigger;
      }
      

      for (DependencyTrigger depTrigger: dependencyTriggers) {
         if (depTrigger.matches(trigger)) {
            return true;
         }
      }
      return false;
   }
   
   @Override
   public String toString() {
      return configElement.getAttribute(ATTR_CLASS);
   }

   /**
    * Creates a new extension object on each call; on CoreException it returns null.
    */
   public ITestResourceUpdater createInstance() {
      try {
         return (ITestResourceUpdater) configElement.createExecutableExtension(ATTR_CLASS);
      } catch (CoreException e) {
         if (!exceptionReported) {
            LtWorkspacePlugin.getDefault().logError(NLS.bind(Messages.TRU_UPDATER_FAILURE, resourceType), e);
            exceptionReported = true;
         }
         return null;
      }
   }
   
   private static final class DependencyTrigger {
      private final String type;
      
      protected DependencyTrigger(String type) {
         this.type = type;
      }
      
      public boolean matches(ITestResourceUpdateTrigger trigger) {
         // Only reached after isApplicable has checked that getAffectedDependency is non-null.
         if (type.equals(trigger.getAffectedDependency().getType())) {
            return true;
         }
         return false;
      }
      
      public String getType() {
         return type;
      }
      
      @Override
      public String toString() {
         return "dep[type=" + type + "]"; //$NON-NLS-1$ //$NON-NLS-2$
      }
   }

   /**
    * Prints the class attribute, then one further-indented line per trigger, with the move trigger
    * first.
    */
   public void dump(int indent) {
      TestResourceContributorRegistry.writeLine("Updater: " + configElement.getAttribute(ATTR_CLASS), indent); //$NON-NLS-1$
      if (resourceMoveTrigger)
         TestResourceContributorRegistry.writeLine("Trigger: resourceMove", indent + 1); //$NON-NLS-1$
      for (DependencyTrigger dt: dependencyTriggers) {
         TestResourceContributorRegistry.writeLine("Trigger: " + dt.toString(), indent + 1); //$NON-NLS-1$
      }
   }
}
