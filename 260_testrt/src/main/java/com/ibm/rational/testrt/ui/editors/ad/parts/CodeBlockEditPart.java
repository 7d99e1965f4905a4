/*
 * Shows a code block as a rounded box holding its icon, an on-error marker and its name, colored
 * by the node's highest diagnostic severity. refreshVisuals sets the name, the icon overlay and
 * the background. It then shows the marker when the block is the on-error block of the test suite
 * two containers up. preferenceChange repaints on a code block color change unless the node is in
 * error, and passes other keys to the superclass.
 */
package com.ibm.rational.testrt.ui.editors.ad.parts;

import com.ibm.rational.testrt.model.diagram.CodeBlock;
import com.ibm.rational.testrt.model.testresource.TestSuite;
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
 * Edit part for Code Block model objects
 */
public class CodeBlockEditPart extends AbstractActivityNodeEditPart {

	// instance fields
	/** icon of CodeBlock */
	private Label		icon;
	
	/** label containing node name */
	private Label		name;
	
	/** icon showing if the Code Block is declared in On Error of its TestSuite */
	private Label 		is_on_error;
	
	/**
	 * @param node
	 */
	public CodeBlockEditPart(CodeBlock node) {
		setModel(node);
	}
	
	public CodeBlock getModelCodeBlock() {
		return (CodeBlock)getModel();
	}
	

	@Override
	protected IFigure createFigure() {
		RoundedRectangle f = new RoundedRectangle();
		f.setCornerDimensions(new Dimension(16, 16));
		
		// Two equal-width columns, so the icon and the on-error marker share the top row.
		GridLayout layout = new GridLayout(2, true);
		f.setLayoutManager(layout);
		
		Image img = IMG.Get("obj16/code.gif");
		icon = new Label(img);
		layout.setConstraint(icon, new GridData(GridData.BEGINNING, GridData.BEGINNING, false, false));
		f.add(icon);

		is_on_error = new Label("");
		layout.setConstraint(is_on_error, new GridData(GridData.END, GridData.BEGINNING, false, false));
		f.add(is_on_error);
		
		name = new Label("");
		// Spanning both columns puts the name alone on the second row, centered.
		layout.setConstraint(name, new GridData(GridData.CENTER, GridData.CENTER, true, true, 2, 1));
		f.add(name);

		// The title font is shared per viewer, so the name matches other nodes' titles.
		name.setFont(getTitleFont());
		
		f.setBackgroundColor(UIPrefs.getColor("codeBlockBgColor", null));
		
		return f;
	}
	
	@Override
	protected void refreshVisuals() {
		super.refreshVisuals();
		CodeBlock cb = getModelCodeBlock();
		
		String nn = cb.getName();
		if (nn == null) nn = "";
		name.setText(nn);

		// severity: 0 = none, 2 = error, otherwise warning
		int sev = cb.getMaxSeverity();
		// Unlike the check block, any severity other than 0 and 2 is drawn as a warning.
		if (sev == 0) {
			icon.setIcon(IMG.Get("obj16/code.gif"));
			getFigure().setBackgroundColor(UIPrefs.getColor("codeBlockBgColor", null));
		} else if (sev == 2) {
			icon.setIcon(IMG.GetWithOverlay("obj16/code.gif", "ovr16/error_ovr.gif", ImageUtils.OVR.BTM_LEFT));
			getFigure().setBackgroundColor(UIPrefs.getColor("errorBackgroundColor", null));
		} else {
			icon.setIcon(IMG.GetWithOverlay("obj16/code.gif", "ovr16/warning_ovr.gif", ImageUtils.OVR.BTM_LEFT));
			getFigure().setBackgroundColor(UIPrefs.getColor("codeBlockBgColor", null));
		}

		// When the grandparent container is not a test suite, the marker is left unchanged.
		if (!(cb.eContainer().eContainer() instanceof TestSuite))
			return;
		
		TestSuite ts = (TestSuite) cb.eContainer().eContainer();
		
		// displays the on error icon if the Code Block is the On Error block of its TestSuite
		if (ts.getOnError() == cb)
			is_on_error.setIcon(IMG.Get("obj16/on_error.gif"));
		else
			is_on_error.setIcon(null);
		
		
	}
	
	@Override
	public void preferenceChange(IEclipsePreferences.PreferenceChangeEvent event) {
		if ("codeBlockBgColor".equals(event.getKey())) {
			// Same rule as the check block: while in error the error color is shown, so no refresh
			// is needed.
			if (getModelCodeBlock().getMaxSeverity().intValue() != 2) {
				refreshVisuals();
			}
		} else {
			super.preferenceChange(event);
		}
	}


}
