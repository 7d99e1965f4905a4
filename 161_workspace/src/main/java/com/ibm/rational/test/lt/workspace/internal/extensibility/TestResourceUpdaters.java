/*
 * Collects the updaters registered for one resource type, together with an optional model loader,
 * and turns a file's pending update triggers into refactoring changes. fillChange asks every
 * updater for a change per trigger and adds plain changes directly to the composite change.
 * Changes scheduled on the model rule are gathered into a single TestResourceModelLoaderChange
 * built from the loader and added last. Triggers for which some updater produced a change are
 * reported back through handledTriggers.
 */
package com.ibm.rational.test.lt.workspace.internal.extensibility;

import com.ibm.rational.test.lt.workspace.extensibility.ITestResourceUpdateTrigger;
import com.ibm.rational.test.lt.workspace.extensibility.ITestResourceUpdater;
import com.ibm.rational.test.lt.workspace.internal.builder.TestResourceUpdateInformation;
import com.ibm.rational.test.lt.workspace.internal.refactor.MovedFilesMap;
import com.ibm.rational.test.lt.workspace.internal.refactor.TestResourceChange;
import com.ibm.rational.test.lt.workspace.internal.refactor.TestResourceModelLoaderChange;
import com.ibm.rational.test.lt.workspace.internal.refactor.TestResourceUpdateChange;
import com.ibm.rational.test.lt.workspace.model.ITestFile;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.jobs.ISchedulingRule;

public class TestResourceUpdaters {

   /**
    * Registration order, which is also the order in which fillChange consults the updaters.
    */
   private List<TestResourceUpdater> updaters = new ArrayList<TestResourceUpdater>();
   private TestResourceModelLoader loader;
   
   public void addUpdater(TestResourceUpdater updater) {
      updaters.add(updater);
   }
   
   public void setModelLoader(TestResourceModelLoader loader) {
      this.loader = loader;
   }
   
   public boolean isHandling(String dependencyType) {
      for (TestResourceUpdater updater: updaters) {
         if (updater.isHandling(dependencyType))
            return true;
      }
      return false;
   }
   
   public List<TestResourceUpdater> getUpdaters() {
      return updaters;
   }
   
   public TestResourceModelLoader getLoader() {
      return loader;
   }
   
   public void fillChange(ITestFile testFile, TestResourceChange change, TestResourceUpdateInformation updateInformation, MovedFilesMap movedFilesMap, Set<ITestResourceUpdateTrigger> handledTriggers) {
      List<TestResourceUpdateChange> modelChanges = new ArrayList<TestResourceUpdateChange>();
      
      for (ITestResourceUpdateTrigger trigger: updateInformation.getUpdateTriggers()) {
         boolean updaterFound = false;
         
         // Every updater is tried for every trigger, so several may add changes for the same
         // trigger.
         for (TestResourceUpdater updater: updaters) {
            TestResourceUpdateChange c = updater.createChange(testFile, trigger, movedFilesMap);
            if (c != null) {
               updaterFound = true;
               // Validation data is initialized before the scheduling rule and validity are read
               // below.
               c.initializeValidationData(new NullProgressMonitor());
               
               ISchedulingRule rule = c.getSchedulingRule();
               if (rule == ITestResourceUpdater.RULE_MODEL) {
                  modelChanges.add(c);
               } else {
                  // A change with no rule is kept only if validation reports entries; a change
                  // with any non-model rule is always kept.
                  if ((rule != null) || c.isValid(new NullProgressMonitor()).hasEntries()) {
                     change.add(c);
                  }
               }
            }
         }
         
         // A trigger counts as handled once any updater returned a change, even if that change was
         // then dropped by the validity check.
         if (updaterFound) {
            handledTriggers.add(trigger);
         }
      }
      
      if (!modelChanges.isEmpty()) {
         // All model-rule changes are wrapped together with the loader given to setModelLoader.
         TestResourceModelLoaderChange modelLoaderChange = new TestResourceModelLoaderChange(loader, testFile, modelChanges.toArray(new TestResourceUpdateChange[0]), movedFilesMap);
         modelLoaderChange.initializeValidationData(new NullProgressMonitor());
         change.add(modelLoaderChange);
      }
   }
   
   public void dump(int indent) {
      for (TestResourceUpdater u: updaters) {
         u.dump(indent);
      }
   }
}
