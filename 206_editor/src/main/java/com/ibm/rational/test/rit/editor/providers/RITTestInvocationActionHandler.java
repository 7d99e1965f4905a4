/*
 * Creates RIT test invocation model objects for the scenario editor and fills them in from a
 * chosen test file. setInvokedTestFile stores the file's portable path, then reads the project's
 * RIT resources to copy the first environment's id, the test asset's id and name and the RIT
 * project's full path onto the invocation. It then builds one tag-to-variable mapping for each tag
 * the test's tag data store exposes as input or output. A double-click opens the invoked test's
 * file, found through the editor's invoked tests provider.
 */
package com.ibm.rational.test.rit.editor.providers;

import com.ibm.rational.common.test.editor.framework.change.IAddChangeContext;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.IAbstractTestInvocation;
import com.ibm.rational.test.common.models.behavior.lightweight.ILightweightTestScope;
import com.ibm.rational.test.rit.core.resources.RIT;
import com.ibm.rational.test.rit.core.resources.RITAsset;
import com.ibm.rational.test.rit.core.resources.RITResources;
import com.ibm.rational.test.rit.core.resources.RITResourcesPool;
import com.ibm.rational.test.rit.core.resources.RITTagDataStore;
import com.ibm.rational.test.rit.editor.log.Log;
import com.ibm.rational.test.rit.editor.utils.RITWorkbench;
import com.ibm.rational.test.rit.models.RIT.RITFactory;
import com.ibm.rational.test.rit.models.RIT.RITTestInvocation;
import com.ibm.rational.test.rit.models.RIT.TagMode;
import com.ibm.rational.test.rit.models.RIT.TagVarMapping;
import com.ibm.rational.test.scenario.editor.extensibility.AbstractScenarioContainerActionHandler;
import com.ibm.rational.test.scenario.editor.extensibility.ITestInvocationActionHandler;

import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;

public class RITTestInvocationActionHandler extends AbstractScenarioContainerActionHandler implements ITestInvocationActionHandler {

	public RITTestInvocationActionHandler() {
		super();
	}

	@Override
	public IAbstractTestInvocation createNew(IAddChangeContext context) {
		// The context is ignored: the invocation starts empty and gets its path, ids and mappings
		// later from setInvokedTestFile.
		RITTestInvocation testInvocation = RITFactory.eINSTANCE.createRITTestInvocation();
		return testInvocation;
	}

	public void setInvokedTestFile(IAbstractTestInvocation invocation, IFile file) {

		try {
			// The path is set in its own try block, so a failure here is logged and the asset
			// lookups below still run.
			invocation.setTestPath(file.getFullPath().toPortableString());
		} catch (Exception x) {
			Log.log(Log.RRITUI1001E_UNEXPECTED_EXCEPTION, x);
		}

		// The invocation must be a RITTestInvocation; any other type throws ClassCastException,
		// which neither catch block handles.
		RITTestInvocation ti = (RITTestInvocation)invocation;
		try {
			// Set environment
			IProject prj = file.getProject();
			RITResources res = RITResourcesPool.get().getResources(prj);
			List<RITAsset> envs = res.getAssets(RIT.Environment);
			// When the project has several environments, the first one in the list is chosen. With
			// none, the environment id is left unset.
			if (envs.size() > 0) {
				ti.setEnvironmentId(envs.get(0).getId());
			}
			// Set ID + name
			RITAsset test = res.getAssetFromFullPath(file.getFullPath().toPortableString());
			if (test != null) {
				ti.setTestId(test.getId());
				ti.setName(test.getName());
			}

			RITAsset rit_prj = res.getUnicAsset(RIT.Project);
			if (rit_prj != null) {
				ti.setProjectPath((String)rit_prj.get("fullPath"));
			}
			// Create mappings for all tags
			computeTagMapping(ti, test);
		} catch (CoreException x) {
			// Values set before the failure stay on the invocation.
			Log.log(Log.RRITUI1001E_UNEXPECTED_EXCEPTION, x);
		}
	}

	/* Create input+output mapping for all tags in the tagged script */
	private void computeTagMapping(RITTestInvocation ti, RITAsset test) {
		if (test == null) {
			return;
		}

		RITTagDataStore store = (RITTagDataStore)test.get("tagDataStore");

		if (store == null) {
			return;
		}

		RITTagDataStore.Mode input_mode = store.getInputMode();
		RITTagDataStore.Mode output_mode = store.getOutputMode();

		// A store whose input and output modes are both None produces no mappings.
		if (input_mode == RITTagDataStore.Mode.None && output_mode == RITTagDataStore.Mode.None) {
			return;
		}

		for (Map. Entry<String, RITTagDataStore.Tag> E : store.getTags().entrySet()) {
			RITTagDataStore.Tag tag = E.getValue();
			// Example: with input mode All and output mode Select, a tag not marked as an
			// interface output gets is_input true and is_output false, so its mode is IN.
			boolean is_input = (input_mode == RITTagDataStore.Mode.All || (input_mode == RITTagDataStore.Mode.Select && tag.isInterfaceInput()));
			boolean is_output = (output_mode == RITTagDataStore.Mode.All || (output_mode == RITTagDataStore.Mode.Select && tag.isInterfaceOutput()));

			if (!is_input && !is_output) {
				continue;
			}

			TagVarMapping tvm = RITFactory.eINSTANCE.createTagVarMapping();
			tvm.setTagName(tag.name);
			// The variable name defaults to the tag's own name.
			tvm.setVariableName(tag.name);

			TagMode tm = is_input ? (is_output ? TagMode.INOUT : TagMode.IN) : TagMode.OUT;
			tvm.setMode(tm);

			// New mappings are appended after any the invocation already holds.
			ti.getTagMapping().add(tvm);
		}
	}

	@Override
	public void doDoubleClick(CBActionElement element) {
		RITTestInvocation invoke = (RITTestInvocation) element;
		ILightweightTestScope test = getTestEditor().getInvokedTestsProvider().getTest(invoke);
		RITWorkbench.open(test.getFile());
	}
}
