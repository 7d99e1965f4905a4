package com.ibm.rational.test.lt.codegen.core.config.pleiades;

import com.ibm.rational.test.lt.codegen.core.CodegenPlugin;
import com.ibm.rational.test.lt.codegen.core.config.IConfigurationExtensionPreferences;
import com.ibm.rational.test.lt.models.behavior.lttest.LTFeature;

import java.util.List;

/**
 * Extension preferences of a load test protocol. Subclasses name their element types after the
 * ones of all load tests, which the core doesn't translate itself (none).
 */
public abstract class AbstractLTCodegenPreferences implements IConfigurationExtensionPreferences {

	protected CodegenPlugin codegenPlugin = CodegenPlugin.getInstance();

	public String[] getSupportedModelElementTypes() {
		return new String[0];
	}

	public abstract AbstractLTCodegenPreferences supportsFeatures(List<LTFeature> packs);
}
