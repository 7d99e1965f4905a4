/*
 * Draws a decision node of the activity diagram as a diamond and connects its links. createFigure
 * builds the diamond with an icon, fixed false and true labels and a name label. It also builds
 * the three anchors that the anchor getters hand out: the false output, the true output and the
 * input. refreshVisuals fills the name and icon from the Decision model and its maximum severity.
 * Model notifications and preference changes lead back to refreshSourceConnections or
 * refreshVisuals.
 */
package com.ibm.rational.testrt.ui.editors.ad.parts;

import com.ibm.rational.testrt.model.diagram.ActivityNode;
import com.ibm.rational.testrt.model.diagram.Decision;
import com.ibm.rational.testrt.model.diagram.DiagramPackage;
import com.ibm.rational.testrt.model.diagram.Link;
import com.ibm.rational.testrt.test.ui.preferences.UIPrefs;
import com.ibm.rational.testrt.test.ui.utils.IMG;
import com.ibm.rational.testrt.ui.editors.ad.figures.DiamondFigure;
import com.ibm.rational.testrt.ui.editors.ad.figures.StickedOnFigureAnchor;
import com.ibm.rational.testrt.ui.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.draw2d.ConnectionAnchor;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.GridData;
import org.eclipse.draw2d.GridLayout;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.StackLayout;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.gef.ConnectionEditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.requests.DropRequest;

public class DecisionEditPart extends AbstractActivityNodeEditPart {
	public static final String OUTPUT_TRUE = "true@output@DecisionEditPart"; //$NON-NLS-1$
	public static final String OUTPUT_FALSE = "false@output@DecisionEditPart"; //$NON-NLS-1$
	
	private Label lbl_name;
	private Label lbl_icon;
	/**
	 * Created in createFigure, so the anchor getters need the figure to exist first.
	 */
	private StickedOnFigureAnchor a_outputTrue;
	private StickedOnFigureAnchor a_outputFalse;
	private StickedOnFigureAnchor a_input;


	public DecisionEditPart(Decision model) {
		setModel(model);
	}

	public Decision getModelDecision() {
		return (Decision) getModel();
	}

	@Override
	protected IFigure createFigure() {
		// The diamond stacks two layers: a two-column grid holding the icon and the branch labels,
		// and the name label on top.
		DiamondFigure f = new DiamondFigure();
		f.setBackgroundColor(UIPrefs.getColor("decisionBgColor", null)); //$NON-NLS-1$
		StackLayout layout = new StackLayout();
		f.setLayoutManager(layout);
		IFigure ff = new Figure();
		GridLayout gl = new GridLayout(2, true);
		ff.setLayoutManager(gl);
		
		f.add(ff);
		
		lbl_icon = new Label();
		ff.add(lbl_icon);
		// The icon spans both grid columns, so the false and true labels share the next row, false
		// first.
		gl.setConstraint(lbl_icon, new GridData(
						2, 1,
		        true, true, 2, 1));
		
		Label lbl_false = new Label(MSG.DecisionEditPart_FalseOuputLabel);
		ff.add(lbl_false);
		gl.setConstraint(lbl_false, new GridData(
						1, 2,
		        true, true));

		Label lbl_true = new Label(MSG.DecisionEditPart_TrueOuputLabel);
		ff.add(lbl_true);
		gl.setConstraint(lbl_true, new GridData(
						3, 2,
		        true, true));
		
		
		lbl_name = new Label();
		f.add(lbl_name);
		
		// Fractions (0, 0.5), (1, 0.5) and (0.5, 0) of the diamond;
		// getSourceConnectionAnchor(Request) likewise gives false for points in the left half.
		a_outputFalse = new StickedOnFigureAnchor(0f, 0.5f, f, OUTPUT_FALSE);
		a_outputTrue = new StickedOnFigureAnchor(1f, 0.5f, f, OUTPUT_TRUE);
		a_input = new StickedOnFigureAnchor(0.5f, 0f, f, null);
		
		return f;
	}

	@Override
	protected void refreshVisuals() {
		Decision dec = getModelDecision();
		String name;
		// A null display flag counts as false, so the condition is shown. For example, a flag left
		// unset with condition "x > 0" shows "x > 0", and a null result shows empty text.
		if (dec.getDisplayNodeName() != null && dec.getDisplayNodeName())
			name = dec.getName();
		else
			name = dec.getCondition();
		if (name == null) name = ""; //$NON-NLS-1$
		lbl_name.setText(name);

		// Severity 2 gives the error overlay and error background, severity 1 the warning overlay,
		// and any other value the plain icon.
		int sev = dec.getMaxSeverity().intValue();
		if (sev == 2) {
			lbl_icon.setIcon(IMG.GetWithOverlay("obj16/decision.gif", "ovr16/error_ovr.gif", ImageUtils.OVR.BTM_LEFT)); //$NON-NLS-1$ //$NON-NLS-2$
			getFigure().setBackgroundColor(UIPrefs.getColor("errorBackgroundColor", null)); //$NON-NLS-1$
		}
		else if (sev == 1) {
			lbl_icon.setIcon(IMG.GetWithOverlay("obj16/decision.gif", "ovr16/warning_ovr.gif", ImageUtils.OVR.BTM_LEFT)); //$NON-NLS-1$ //$NON-NLS-2$
			getFigure().setBackgroundColor(UIPrefs.getColor("decisionBgColor", null)); //$NON-NLS-1$
		}
		else {
			lbl_icon.setIcon(IMG.Get("obj16/decision.gif")); //$NON-NLS-1$
			getFigure().setBackgroundColor(UIPrefs.getColor("decisionBgColor", null)); //$NON-NLS-1$
		}

		super.refreshVisuals();
	}

	@Override
	protected List<?> getModelSourceConnections() {
		// The main output is listed before the false output, and missing outputs are skipped, so a
		// decision without links yields an empty list.
		List<Link> list = new ArrayList<Link>();
		Decision decision = getModelDecision();
		if (decision != null) {
			if (decision.getOutput() != null)
				list.add(decision.getOutput());
			if (decision.getOutputFalse() != null)
				list.add(decision.getOutputFalse());
		}
		return list;
	}

  @Override
  public ConnectionAnchor getSourceConnectionAnchor(ConnectionEditPart connEditPart) {
  	ActivityNode node = (ActivityNode) connEditPart.getSource().getModel();
  	if (node instanceof Decision) {
  		// The comparison is by identity: only the link held as outputFalse gets the false anchor,
  		// and any other link gets the true anchor.
  		if (((Decision) node).getOutputFalse() == (Link) connEditPart.getModel())
  			return a_outputFalse;
  		else
  			return a_outputTrue;
  	} else
	  	return super.getSourceConnectionAnchor(connEditPart);
  }
	  
	@Override
  public ConnectionAnchor getSourceConnectionAnchor(Request request) {
		// The location is converted to the figure's coordinates first. For example, with bounds
		// x=100 and width=60 the split is at 130, so x=129 gives false and x=130 gives true.
		Point pt = new Point(((DropRequest) request).getLocation());
		IFigure fig = getFigure();
		fig.translateToRelative(pt);
		Rectangle r = fig.getBounds();
		if (pt.x < (r.x + (r.width / 2)))
			return a_outputFalse;
		else
			return a_outputTrue;
	}
	
	@Override
	public ConnectionAnchor getTargetConnectionAnchor(ConnectionEditPart connEditPart) {
		// Every incoming link shares the one input anchor.
		return a_input;
	}

	@Override
	public ConnectionAnchor getTargetConnectionAnchor(Request request) {
		return a_input;
	}


	@Override
	public void notifyChanged(Notification notification) {
		int fid = notification.getFeatureID(DiagramPackage.class);
		switch (fid) {
		// Feature ID 14 only refreshes the outgoing links; any other feature goes to the
		// superclass.
		case 14: refreshSourceConnections(); break;
		default: super.notifyChanged(notification);
		}
	}
	
	@Override
	public void preferenceChange(IEclipsePreferences.PreferenceChangeEvent event) {
		if ("decisionBgColor".equals(event.getKey())) { //$NON-NLS-1$
			// At severity 2 the background comes from errorBackgroundColor, so a new decision
			// colour would not show.
			if (getModelDecision().getMaxSeverity().intValue() != 2)
				refreshVisuals();
		} else
			super.preferenceChange(event);
	}
}
