/*
 * Stand-in for CDT's managed build UI (org.eclipse.cdt.managedbuilder.ui, which Maven Central
 * lacks): a tab of a build property page (Page_BuildSettings) that shows the settings of a
 * configuration. The page hands it its events: update (the settings to show), apply, OK, defaults.
 */
package org.eclipse.cdt.managedbuilder.ui.properties;

import org.eclipse.cdt.core.settings.model.ICResourceDescription;
import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;

public abstract class AbstractCBuildPropertyTab {

	public static final int OK = 0;
	public static final int APPLY = 1;
	public static final int DEFAULTS = 3;
	public static final int UPDATE = 4;

	/** The tab's own controls go here. */
	protected Composite usercomp;

	private ICResourceDescription resDesc;

	/** The page makes the tab's controls for the settings of a resource. */
	public void createControls(Composite parent, ICResourceDescription resDesc) {
		this.resDesc = resDesc;
		createControls(parent);
	}

	public void createControls(Composite parent) {
		usercomp = new Composite(parent, SWT.NONE);
		usercomp.setLayoutData(new GridData(GridData.FILL_BOTH));
	}

	public void handleTabEvent(int kind, Object data) {
		switch (kind) {
		case OK:
			performOK();
			break;
		case APPLY:
			performApply(resDesc, (ICResourceDescription) data);
			break;
		case DEFAULTS:
			performDefaults();
			break;
		case UPDATE:
			resDesc = (ICResourceDescription) data;
			updateData(resDesc);
			break;
		default:
		}
	}

	public ICResourceDescription getResDesc() {
		return resDesc;
	}

	/** The configuration whose settings the tab shows (a configuration is its description here). */
	public IConfiguration getCfg() {
		return (IConfiguration) resDesc.getConfiguration();
	}

	public boolean canBeVisible() {
		return true;
	}

	protected void performOK() {
	}

	protected abstract void performApply(ICResourceDescription src, ICResourceDescription dst);

	protected abstract void performDefaults();

	protected abstract void updateData(ICResourceDescription cfg);

	protected abstract void updateButtons();
}
