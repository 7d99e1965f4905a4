// Stand-in for the TPTP recorder framework's default wizard page provider
// (org.eclipse.tptp.test.provisional.recorder.ui.wizards.DefaultRecWizardProvider): one page, where
// the recording goes; finishing keeps the recording's path ("keyWizardPath") and the path of the
// test to generate ("keyTestgenPath") in the data map, which subclasses add to.
package org.eclipse.tptp.test.provisional.recorder.ui.wizards;

import java.util.HashMap;
import java.util.Map;

public class DefaultRecWizardProvider implements IRecorderPageProvider {
	public static final String KEY_WIZARD_PATH = "keyWizardPath";
	public static final String KEY_TESTGEN_PATH = "keyTestgenPath";

	/** What finishing keeps, by key. */
	protected Map<String, Object> dataMap = new HashMap<String, Object>();

	private IGenericRecorderWizard wizard;

	public IGenericRecorderPage[] getWizardPages(IGenericRecorderWizard wizard) {
		this.wizard = wizard;
		return new IGenericRecorderPage[] { new TestsuiteLocationWizardPage(wizard, false) };
	}

	/** The wizard that the pages were made for. */
	public IGenericRecorderWizard getWizard() {
		return wizard;
	}

	public boolean doFinish() {
		String path = wizard.getRecorderData(KEY_WIZARD_PATH);
		if (path == null || path.length() == 0)
			return false;
		dataMap.put(KEY_WIZARD_PATH, path);
		dataMap.put(KEY_TESTGEN_PATH, wizard.getRecorderData(KEY_TESTGEN_PATH));
		return true;
	}

	public String getValue(String key) {
		Object value = dataMap.get(key);
		return value == null ? null : value.toString();
	}
}
