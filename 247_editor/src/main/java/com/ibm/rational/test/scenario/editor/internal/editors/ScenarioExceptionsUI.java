/*
 * Fits the shared exceptions UI to scenarios. It offers no default error host, and it lists the
 * features collected from all invoked tests through the provider. Default entries are labelled
 * with SCN_EXC_DEFAULT_MSG.
 */
package com.ibm.rational.test.scenario.editor.internal.editors;

import com.ibm.rational.common.test.editor.framework.extensions.ExceptionsUI;
import com.ibm.rational.common.test.editor.framework.extensions.ExtLayoutProvider;
import com.ibm.rational.test.common.models.behavior.errors.CBErrorHost;
import com.ibm.rational.test.scenario.editor.util.InvokedTestsProvider;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.osgi.util.NLS;

public class ScenarioExceptionsUI extends ExceptionsUI {
	private final InvokedTestsProvider provider;

	public ScenarioExceptionsUI(ExtLayoutProvider extLayoutProvider , InvokedTestsProvider provider) {
		super(extLayoutProvider);
		this.provider = provider;
	}

	@Override
	protected CBErrorHost getDefaultErrors() {
		// Returns null, so scenarios supply no default error host.
		return null;
	}

	@Override
	public List<String> getFeatures(CBErrorHost selection) {
		// Ignores the selection and copies the provider's features into a new ArrayList, so
		// callers can change the list without affecting the source.
		return new ArrayList<String>(provider.getAll().getFeatures(false));
	}

	@Override
	protected String getLabelForDefault(String label) {
		return NLS.bind(Messages.SCN_EXC_DEFAULT_MSG, label);
	}
}
