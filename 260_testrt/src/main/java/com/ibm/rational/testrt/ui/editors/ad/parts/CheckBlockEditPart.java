/*
 * Shows a check block as a rounded box holding its icon, name and run status, colored by the
 * node's highest diagnostic severity. refreshVisuals picks the icon overlay and the background
 * from that severity. preferenceChange repaints when the check block color changes unless the node
 * is in error, and passes other keys to the superclass.
 */
package com.ibm.rational.testrt.ui.editors.ad.parts;

import com.ibm.rational.testrt.model.diagram.CheckBlock;
import com.ibm.rational.testrt.test.ui.preferences.UIPrefs;
import com.ibm.rational.testrt.test.ui.utils.IMG;
import com.ibm.rational.testrt.ui.utils.ImageUtils;

import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.draw2d.GridData;
import org.eclipse.draw2d.GridLayout;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.RoundedRectangle;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.swt.graphics.Image;

/**
 * Edit part for Check Code model objects
 */
public class CheckBlockEditPart extends AbstractActivityNodeWithStatusEditPart {

	// instance fields
	/** label containing node name */
	private Label			label_node_name;

	/** Icon with error or warning overlay */
	private Label			icon_and_errors;

	/**
	 * @param node
	 */
	public CheckBlockEditPart(CheckBlock node) {
		setModel(node);
	}

	public CheckBlock getModelCheckCode() {
		return (CheckBlock) getModel();
	}

	@Override
	protected IFigure createFigure() {
		RoundedRectangle f = new RoundedRectangle();
		f.setCornerDimensions(new Dimension(16, 16));
		// A default GridLayout has one column, so the three labels stack top to bottom in the
		// order they are added.
		GridLayout layout = new GridLayout();
		f.setLayoutManager(layout);

		Image imd = IMG.Get("obj16/check.gif");
		icon_and_errors = new Label(imd);
		layout.setConstraint(icon_and_errors, new GridData(GridData.BEGINNING, GridData.BEGINNING, true, false));
		f.add(icon_and_errors);

		label_node_name = new Label();
		layout.setConstraint(label_node_name, new GridData(GridData.CENTER, GridData.CENTER, true, true));
		f.add(label_node_name);

		// This inherited field is the one setStatus writes to, so it exists only once the figure
		// is created.
		run_status = new Label();
		layout.setConstraint(run_status, new GridData(GridData.BEGINNING, GridData.END, true, false));
		f.add(run_status);

		// Initial color only; refreshVisuals replaces it according to severity.
		f.setBackgroundColor(UIPrefs.getColor("checkBlockBgColor", null));
		
		label_node_name.setFont(getTitleFont());
		return f;
	}

	/*
	 * We allow transitions for this node
	 */
	@Override
	protected void createEditPolicies() {
		// Only delegates, so the node gets the same component and link policies as any activity
		// node.
		super.createEditPolicies();
	}

	protected void refreshVisuals() {
		super.refreshVisuals();
		String nn = getModelCheckCode().getName();
		if (nn == null) nn = "";
		label_node_name.setText(nn);
		
		// severity: 2 = error, 1 = warning
		int sev = getModelCheckCode().getMaxSeverity();
		// Only error changes the background; warning and no severity both keep the check block
		// color and differ only in the overlay.
		if (sev == 2) {
			Image ic = IMG.GetWithOverlay("obj16/check.gif", "ovr16/error_ovr.gif", ImageUtils.OVR.BTM_LEFT);
			icon_and_errors.setIcon(ic);
			getFigure().setBackgroundColor(UIPrefs.getColor("errorBackgroundColor", null));
		} else if (sev == 1) {
			Image ic = IMG.GetWithOverlay("obj16/check.gif", "ovr16/warning_ovr.gif", ImageUtils.OVR.BTM_LEFT);
			icon_and_errors.setIcon(ic);
			getFigure().setBackgroundColor(UIPrefs.getColor("checkBlockBgColor", null));
		} else {
			Image ic = IMG.Get("obj16/check.gif");
			icon_and_errors.setIcon(ic);
			getFigure().setBackgroundColor(UIPrefs.getColor("checkBlockBgColor", null));
		}
	}
	
	@Override
	public void preferenceChange(IEclipsePreferences.PreferenceChangeEvent event) {
		if ("checkBlockBgColor".equals(event.getKey())) {
			// While the node is in error the error color is shown, so a check block color change
			// has nothing visible to update.
			if (getModelCheckCode().getMaxSeverity().intValue() != 2) {
				refreshVisuals();
			}
		} else {
			super.preferenceChange(event);
		}
	}
	
}
