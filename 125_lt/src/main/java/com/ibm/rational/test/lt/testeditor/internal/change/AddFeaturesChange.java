/*
 * Undoable edit that adds one or more licensed features to the load test. canExecute checks each
 * new ID and the combination of existing plus new features. execute registers the features,
 * refreshes the options tabs, decorators and menus. It returns a RemoveFeaturesChange as its
 * inverse.
 */
package com.ibm.rational.test.lt.testeditor.internal.change;

import com.ibm.rational.common.test.editor.framework.change.IEditorChange;
import com.ibm.rational.common.test.editor.framework.change.IEditorChangeInput;
import com.ibm.rational.test.lt.codegen.core.CodegenPlugin;
import com.ibm.rational.test.lt.licensing.feature.Feature;
import com.ibm.rational.test.lt.licensing.feature.FeatureManager;
import com.ibm.rational.test.lt.models.behavior.lttest.LTFeature;
import com.ibm.rational.test.lt.models.behavior.lttest.impl.LTResourcesImpl;
import com.ibm.rational.test.lt.testeditor.internal.label.LtFeatureLabelProvider;
import com.ibm.rational.test.lt.testeditor.main.LoadTestEditor;
import com.ibm.rational.test.lt.testeditor.main.providers.layout.LoadTestLayoutProvider;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.osgi.util.NLS;

public class AddFeaturesChange implements IEditorChange {

	private final Set<String> featureIds;

	private final LoadTestEditor editor;

	/**
	 * An empty collection is rejected; the IDs are copied into a set, so duplicates collapse and
	 * label order follows set iteration.
	 */
	public AddFeaturesChange(Collection<String> featureIds, LoadTestEditor editor) {
		if (featureIds.isEmpty()) {
			throw new IllegalArgumentException("Empty collection (featureIds)"); //$NON-NLS-1$
		}
		this.featureIds = new HashSet<String>(featureIds);
		this.editor = editor;
	}

	@Override
	public String getLabel() {
		if (featureIds.size() == 1) {
			return NLS.bind(Messages.ADD_FEAT_SINGULAR,
					LtFeatureLabelProvider.getFeatureText(featureIds.iterator()
							.next()));
		} else {
			StringBuilder sb = new StringBuilder();
			// Builds a list like 'A', 'B' with labels in quotes, separated by commas.
			for (String id : featureIds) {
				if (sb.length() != 0) {
					sb.append(", "); //$NON-NLS-1$
				}
				sb.append('\'');
				sb.append(LtFeatureLabelProvider.getFeatureText(id));
				sb.append('\'');
			}
			return NLS.bind(Messages.ADD_FEAT_PLURAL, sb.toString());
		}
	}

	public boolean canExecute() {
		LTResourcesImpl manager = (LTResourcesImpl) editor.getTest()
				.getResources();
		// Any ID that cannot be added, or is already present in the test, makes the whole change
		// unavailable.
		for (String id : featureIds) {
			if (!manager.canAddFeature(id)) {
				return false;
			}
			if(manager.featureExists(id)){
				return false;
			}
		}

		// The combination check covers the features already in the test plus the new ones.
		ArrayList<String> allFeatures = new ArrayList<String>();
		for (LTFeature f : manager.getFeatures()) {
			allFeatures.add(f.getValue());
		}
		allFeatures.addAll(featureIds);
		return validateFeatureCombination(allFeatures);
	}
	
	/**
	 * Accepted at once if collaborative code generation supports the set. Otherwise exactly one
	 * primary feature is required, and every other feature must be included by it or must include
	 * it. Example: primary P including X, plus X, passes; two primaries, or a feature unrelated to
	 * P, fails.
	 */
	public static boolean  validateFeatureCombination(Collection<String> allFeatures){
		if (CodegenPlugin.getInstance().supportCollaborativeCodegen(allFeatures)) {
			return true;
		}
		List<String> primaryFeatures = new ArrayList<String>();
		for (String fid : allFeatures) {
			if (FeatureManager.instance.isPrimary(fid)) {
				primaryFeatures.add(fid);
			}
		}
		if (primaryFeatures.size() != 1) {
			return false;
		}
		Feature primary = FeatureManager.instance.getFeature(primaryFeatures
				.get(0));
		for (String fid : allFeatures) {
			if (fid.equals(primary.getId())) {
				continue;
			}
			if (primary.includes(fid)) {
				continue;
			}
			Feature f = FeatureManager.instance.getFeature(fid);
			if(f.includes(primary.getId())){
				continue;
			}
			return false;
		}
		return true;
	}

	public IEditorChange execute() {
		LTResourcesImpl manager = (LTResourcesImpl) editor.getTest()
				.getResources();
		for (String id : featureIds) {
			// Each feature is stored in the test resources before the UI refresh below reads them.
			manager.updateFeature(id);
		}
		
		// update UI
		((LoadTestLayoutProvider)editor.getExtensionContext(editor.getTest()).getLayoutProvider()).updateOptionsTabs();
		for (String f: featureIds) {
			editor.addChangeDecorators(f);
		}
		editor.updateMenuManager();

		return new RemoveFeaturesChange(featureIds, editor);
	}

	public Collection<IEditorChangeInput> getInputs() {
		return null;
	}

	public Object getPostRunTarget() {
		return null;
	}

}
