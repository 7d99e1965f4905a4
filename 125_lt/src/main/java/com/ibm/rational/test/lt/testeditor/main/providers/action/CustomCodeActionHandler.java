/*
 * Adds custom code elements (Arbitrary) under a test or a control block, and unlinks them as data
 * sources before they are removed. A static preferred package name is kept in the plugin's dialog
 * settings section "customcode" under key "defpkg". The constructor reads it, and
 * setPreferredPackageName writes it. Each new element's class name is that package plus ".Class".
 * The new element is also cached as a data source in the editor and passed to the rule set
 * generator helper as a manually created custom code action.
 */
package com.ibm.rational.test.lt.testeditor.main.providers.action;

import com.ibm.rational.common.test.editor.framework.change.CompositeChange;
import com.ibm.rational.common.test.editor.framework.change.IAddChangeContext;
import com.ibm.rational.common.test.editor.framework.change.IAddedElementDescriptor;
import com.ibm.rational.common.test.editor.framework.change.IEditorChange;
import com.ibm.rational.common.test.editor.framework.change.IRemoveChangeContext;
import com.ibm.rational.common.test.editor.framework.extensions.ActionHandlerUtil;
import com.ibm.rational.common.test.editor.framework.extensions.BaseActionHandler;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.cbdata.Arbitrary;
import com.ibm.rational.test.common.models.behavior.cbdata.CbdataFactory;
import com.ibm.rational.test.lt.datacorrelation.rules.generator.ManualCreateCustomCodeAction;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;
import com.ibm.rational.test.lt.testeditor.internal.change.UnlinkDataSourceChange;
import com.ibm.rational.test.lt.testeditor.main.LoadTestEditor;

import java.util.ArrayList;
import java.util.List;

public class CustomCodeActionHandler extends BaseActionHandler {

	public static final String CLASS_PREFIX = "Class"; //$NON-NLS-1$
	public static final String PACKAGE_SEP = "."; //$NON-NLS-1$

	/**
	 * Static, so all instances share it. Every construction of a handler reloads it from the
	 * dialog settings.
	 */
	private static String ms_preferredName = null;
	private static final String DEF_PACKAGE = "customcode"; //$NON-NLS-1$

	public CustomCodeActionHandler() {
		super();

		// Initialize the default package name from the cached dialog settings.
		ms_preferredName = LoadTestEditorPlugin.getInstance()
				.getDialogSettingsSection(DEF_PACKAGE, null).get("defpkg"); //$NON-NLS-1$

		// When nothing is stored yet, the default "customcode" is set and also persisted, so later
		// constructions read it back.
		if (ms_preferredName == null)
			setPreferredPackageName(DEF_PACKAGE);
	}

	public CBActionElement createNew(IAddChangeContext context) {

		Arbitrary anArbitrary = CbdataFactory.eINSTANCE.createArbitrary();
		// With the default package, the class name becomes "customcode.Class", and the element's
		// display name copies it.
		anArbitrary.setClassName(getJavaName());
		anArbitrary.setName(anArbitrary.getClassName());

		LoadTestEditor lte = (LoadTestEditor) getEditor();

		// The element is cached as a data source in the editor before the manual correlation is
		// recorded for it.
		lte.cacheDataSource(anArbitrary);
		
		lte.getRuleSetGeneratorHelper()
				.manualDataCorrelation(new ManualCreateCustomCodeAction(anArbitrary));
		return anArbitrary;
	}

	private String getJavaName() {

		String name = getPreferredPackageName() + PACKAGE_SEP + CLASS_PREFIX;

		return name;
	}

	public boolean canAddUnder(IAddChangeContext context,
			IAddedElementDescriptor addedElementDesc) {
		CBActionElement parent = context.parent();
		// Accepts only a test or a control block as the parent. Every other parent is refused.
		if (!((parent instanceof LTTest) || ActionHandlerUtil
				.isControlBlock(parent)))
			return false;
		return true;
	}

	/**
	 * Builds one UnlinkDataSourceChange for each Arbitrary among the elements being removed. Other
	 * element types add nothing. The changes are combined with CompositeChange.compose into the
	 * single change that runs before the removal.
	 */
	public IEditorChange getPreRemoveChange(IRemoveChangeContext context) {
		List<IEditorChange> changes = new ArrayList<IEditorChange>();

		LoadTestEditor lte = (LoadTestEditor) getEditor();

		for (CBActionElement element : context.elements()) {
			if (element instanceof Arbitrary) {
				Arbitrary arbitrary = (Arbitrary) element;

				changes.add(new UnlinkDataSourceChange(lte, arbitrary));
			}
		}

		return CompositeChange.compose(changes);
	}

	/**
	 * Set the package name that the editor should prefer for custom code snippets.
	 * Null or blank names are ignored.
	 * 
	 * @param name
	 *            the preferred package name.
	 */
	public static void setPreferredPackageName(String name) {
		// Null, empty or blank names such as "  " leave both the field and the stored setting
		// unchanged. Any other name replaces the field and is saved immediately.
		if ((name != null) && (name.trim().length() > 0)) {
			ms_preferredName = name;
			LoadTestEditorPlugin.getInstance().getDialogSettingsSection(
					DEF_PACKAGE, null).put("defpkg", ms_preferredName); //$NON-NLS-1$
		}
	}

	/**
	 * Get the package name the editor should prefer for custom code snippets.
	 * 
	 * @return the preferred package name.
	 */
	public static String getPreferredPackageName() {
		return ms_preferredName;
	}
}
