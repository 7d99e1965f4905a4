/*
 * Removes a set of feature ids from the test's resources and then refreshes the editor's options
 * tabs, per-feature change decorators and menu manager. The resources object decides whether the
 * removal can run, and execution returns an AddFeaturesChange over the same ids as the undo.
 */
package com.ibm.rational.test.lt.testeditor.internal.change;

import com.ibm.rational.common.test.editor.framework.change.IEditorChange;
import com.ibm.rational.common.test.editor.framework.change.IEditorChangeInput;
import com.ibm.rational.test.lt.models.behavior.lttest.impl.LTResourcesImpl;
import com.ibm.rational.test.lt.testeditor.internal.label.LtFeatureLabelProvider;
import com.ibm.rational.test.lt.testeditor.main.LoadTestEditor;
import com.ibm.rational.test.lt.testeditor.main.providers.layout.LoadTestLayoutProvider;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import org.eclipse.osgi.util.NLS;

public class RemoveFeaturesChange
      implements
         IEditorChange {

   private final Set<String> featureIds;
   private final LoadTestEditor editor;

   public RemoveFeaturesChange(Collection<String> featureIds,
         LoadTestEditor editor) {
      // An empty collection is rejected here, so getLabel always has at least one id to name.
      if (featureIds.isEmpty()) {
         throw new IllegalArgumentException("Empty collection (featureIds)");
      }

      // The HashSet drops duplicate ids and keeps the change apart from later edits to the
      // caller's collection, but the order of names in the plural label is unspecified.
      this.featureIds = new HashSet<String>(featureIds);
      this.editor = editor;
   }

   @Override
   public String getLabel() {
      if (featureIds.size() == 1) {
         return NLS.bind(Messages.RM_FEAT_SINGULAR, LtFeatureLabelProvider.getFeatureText(featureIds.iterator().next()));

      } else {
         // Joins the quoted feature texts with commas, adding the separator only before the second
         // and later entries; for example, two ids give 'first', 'second'.
         StringBuilder sb = new StringBuilder();
         for (String id : featureIds) {
            if (sb.length() != 0)
               sb.append(", ");
            sb.append('\'').append(LtFeatureLabelProvider.getFeatureText(id)).append('\'');
         }
         return NLS.bind(Messages.RM_FEAT_PLURAL, sb.toString());
      }
   }

   @Override
   public boolean canExecute() {
      // Both the check and the removal go through LTResourcesImpl, so a resources object of any
      // other type fails with ClassCastException.
      return ((LTResourcesImpl) editor.getTest().getResources())
            .canRemoveFeatures(featureIds);
   }

   @Override
   public IEditorChange execute() {
      ((LTResourcesImpl)editor.getTest().getResources()).removeFeatures(featureIds);
      LoadTestLayoutProvider layoutProvider = (LoadTestLayoutProvider) editor
            .getExtensionContext(editor.getTest()).getLayoutProvider();
      layoutProvider.updateOptionsTabs();
      
      for (String f : featureIds) {
    	  editor.removeChangeDecorators(f);
      }
      
      editor.updateMenuManager();
         
      return new AddFeaturesChange(featureIds, editor);
   }

   @Override
   public Collection<IEditorChangeInput> getInputs() {
      return null;
   }

   @Override
   public Object getPostRunTarget() {
      return null;
   }
}
