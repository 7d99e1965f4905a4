/*
 * Reports at most one error for a RIT test invocation, from the first check that fails, and
 * returns true once it has created that error. The checks run in this order: the test file exists
 * and has a test id and name; an environment id is set; that id resolves to an environment asset
 * in the file's project; each tag exposed as input or output has a mapping with a variable name; a
 * project path is set. Each message is the invocation name in quotes followed by a description.
 * The single-argument hasErrors casts the element and uses it as the host of any error.
 */
package com.ibm.rational.test.rit.editor.providers;

import com.ibm.icu.text.MessageFormat;
import com.ibm.rational.common.test.editor.framework.extensions.ModelErrorChecker;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.lightweight.ILightweightTestScope;
import com.ibm.rational.test.rit.core.resources.RIT;
import com.ibm.rational.test.rit.core.resources.RITAsset;
import com.ibm.rational.test.rit.core.resources.RITResources;
import com.ibm.rational.test.rit.core.resources.RITResourcesPool;
import com.ibm.rational.test.rit.core.resources.RITTagDataStore;
import com.ibm.rational.test.rit.editor.utils.Util;
import com.ibm.rational.test.rit.models.RIT.RITTestInvocation;
import com.ibm.rational.test.rit.models.RIT.TagVarMapping;
import com.ibm.rational.test.scenario.editor.AbstractScenarioEditor;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.resources.IFile;

/* RITTestInvocationErrorChecker<br>
 * Check for errors on RITTestInvocation. */
public class RITTestInvocationErrorChecker extends ModelErrorChecker {

	/** Detects errors on a Test Invocation */
	public boolean hasErrors(RITTestInvocation ti, CBActionElement hostElement) {
		ILightweightTestScope test = ((AbstractScenarioEditor)getTestEditor()).getInvokedTestsProvider().getTest(ti);
		IFile testFile = test.getFile();

		// Short-circuit order matters: exists() is called only on a non-null file.
		if (testFile == null || !testFile.exists() || Util.isEmpty(ti.getTestId()) || Util.isEmpty(ti.getName())) {
			String msg = MSG.TIC_test_not_found_descr;
			// Example: for an invocation named Login the message becomes "Login" in quotes, then "
			// - ", then the description text.
			msg = MessageFormat.format("\"{0}\" - {1}", new Object[] { ti.getName(), msg });
			createError(hostElement, msg);
			return true;
		}

		if (Util.isEmpty(ti.getEnvironmentId())) {
			String msg = MSG.TIC_no_environment_selected_descr;
			msg = MessageFormat.format("\"{0}\" - {1}", new Object[] { ti.getName(), msg });
			createError(hostElement, msg);
			return true;
		}

		// Any exception in this block is swallowed, including one from the tag check, and checking
		// goes on to the project path. A tag mapping error stops checking before the project path.
		try {
			RITResources res = RITResourcesPool.get().getResources(testFile.getProject());
			RITAsset asset = res.getAsset(ti.getEnvironmentId());
			// An id that resolves to an asset of another type counts the same as one that resolves
			// to nothing.
			if (asset == null || RIT.Environment != asset.getType()) {
				String msg = MSG.TIC_select_environment_not_found_descr;
				msg = MessageFormat.format("\"{0}\" - {1}", new Object[] { ti.getName(), msg });
				createError(hostElement, msg);
				return true;
			}

			// Check for missing tag mappings.
			if (checkTagMapping(ti, hostElement, res, testFile)) {
				return true;
			}
		} catch (Exception e) {
		}

		if (Util.isEmpty(ti.getProjectPath())) {
			String msg = MSG.TIC_no_project_found_descr;
			msg = MessageFormat.format("\"{0}\" - {1}", new Object[] { ti.getName(), msg });
			createError(hostElement, msg);
			return true;
		}

		return false;
	}

	@Override
	public boolean hasErrors(CBActionElement element) {
		RITTestInvocation ti = (RITTestInvocation)element;
		return hasErrors(ti, element);
	}

	/* Check for all tags Input+Output mapping from RITTestInvocation.tagMapping[] */
	private boolean checkTagMapping(RITTestInvocation inv, CBActionElement hostElement, RITResources res, IFile testFile) {
		// When the test is not a known asset, no tag names are recorded and the second loop
		// reports nothing, so the check passes.
		RITAsset rit_test = res.getAssetFromFullPath(testFile.getFullPath().toPortableString());
		HashMap<String, Boolean> existing_tagnames = new HashMap<String, Boolean>();
		if (rit_test != null) {
			RITTagDataStore store = (RITTagDataStore) rit_test.get("tagDataStore");

			if (store != null) {
				RITTagDataStore.Mode input_mode = store.getInputMode();
				RITTagDataStore.Mode output_mode = store.getOutputMode();

				// when there is no input/output mapping, there is no need to check any tag
				if (input_mode != RITTagDataStore.Mode.None || output_mode != RITTagDataStore.Mode.None) {
					for (Map. Entry<String, RITTagDataStore.Tag> E : store.getTags().entrySet()) {
						RITTagDataStore.Tag tag = E.getValue();
						// This is the same selection rule computeTagMapping uses, so mappings
						// created there satisfy this check.
						boolean is_input = (input_mode == RITTagDataStore.Mode.All || (input_mode == RITTagDataStore.Mode.Select && tag.isInterfaceInput()));
						boolean is_output = (output_mode == RITTagDataStore.Mode.All || (output_mode == RITTagDataStore.Mode.Select && tag.isInterfaceOutput()));

						if (!is_input && !is_output) {
							continue;
						}
						int idx = -1;
						// A linear search that takes the first mapping with a matching tag name.
						for (int i = 0; i < inv.getTagMapping().size(); i++) {
							TagVarMapping m = inv.getTagMapping().get(i);
							if (tag.name.equals(m.getTagName())) {
								idx = i;
								break;
							}
						}

						if (idx < 0) {
							String msg = MSG.TIC_missingMapping_descr;
							msg = MessageFormat.format("\"{0}\" - {1}", new Object[] { inv.getName(), msg });
							createError(hostElement, msg);
							return true;
						}

						// Records only the tags that are in use, so the second pass ignores
						// mappings for tags that are no longer exposed.
						existing_tagnames.put(tag.name, Boolean.TRUE);
					}
				}
			}
		}

		for(TagVarMapping m : inv.getTagMapping()) {
			if (existing_tagnames.containsKey(m.getTagName())) {
				// Only a null variable name counts as missing; an empty string passes.
				if (m.getVariableName() == null) {
					String msg = MSG.TIC_missingMapping_descr;
					msg = MessageFormat.format("\"{0}\" - {1}", new Object[] { inv.getName(), msg });
					createError(hostElement, msg);
					return true;
				}
			}
		}
		return false;
	}

}
