/*
 * Editor block that lays out a labelled combo choice: a caption, a status icon for errors or
 * warnings, a ComboViewer, and two composites for the parameters of the chosen value, one beside
 * the combo and one underneath. createControl must run first, since the other methods use the
 * widgets it creates. A selection in the combo reaches selectionChanged, which passes the chosen
 * object to the subclass's modelObjectSelected. Subclasses fill the parameter composites and call
 * layoutParameters, which reveals them, adds or removes a vertical line, and asks the layout
 * adapter for a refresh.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.testeditor.layoutprovider;

import com.ibm.rational.test.lt.models.behavior.moeb.application.Application;
import com.ibm.rational.test.lt.models.behavior.moeb.test.ApplicationContext;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestStep;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.ApplicationManager;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.UIGrammarInfo;
import com.ibm.rational.test.lt.ui.moeb.internal.editors.AbstractEditorBlock;
import com.ibm.rational.test.lt.ui.moeb.internal.editors.IEditorBlock;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.ComboViewerFieldAssist;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.IMG;
import com.ibm.rational.test.lt.ui.moeb.views.MobileDataView;

import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.IViewReference;
import org.eclipse.ui.PlatformUI;

//a group composed of a label + status icon + viewer + parameter composites

public abstract class AbstractChoiceEBlock extends AbstractEditorBlock implements ISelectionChangedListener {
	protected Control control;
	protected Label label;
	protected Label icon;
	protected ComboViewer viewer;
	
	protected Composite cmp_parameters_below;
	protected Composite cmp_parameters_right;
	protected VerticalLine vertical_line;
	
	
	/**
	 * Invisible zero-size placeholders that occupy two grid cells ahead of the below-parameters
	 * composite.
	 */
	protected Composite dummy_1;
	protected Composite dummy_2;
		
	/**
	 * Used both as the grid horizontalIndent and as the inner layout's marginLeft of the below
	 * composite, so its children start 16 + 16 = 32 pixels in from the composite's cell.
	 */
	public static final int CMP_BELOW_LEFT_MARGIN = 16;

	
	//-------------------------------------------------------------
	// constructor
	//-------------------------------------------------------------
	public AbstractChoiceEBlock(IEditorBlock parent) {
		super(parent);
	}

	
	//-------------------------------------------------------------
	// exposed methods
	//-------------------------------------------------------------
	public void setFocus() {
		viewer.getControl().setFocus();
	}


	// defined from IBlock
	@Override
	public Control createControl(Composite parent, Object... args) {
		// Children join the parent's grid in creation order, so this sequence fixes each widget's
		// cell, and reordering these calls moves the widgets.
		createLabel(parent);
		createStatusIcon(parent);
		createViewer(parent);
		createParametersRightComposite(parent);
		
		dummy_1 = createDummyComposite(parent, false);
		dummy_2 = createDummyComposite(parent, false);
		
		createParametersBelowComposite(parent);
		
		control = parent;
		return parent;
	}
	
	
	
	protected Composite createDummyComposite(Composite parent, boolean grabExcessHorizontalSpace) {
		Composite c = new Composite(parent, SWT.NONE);
		
		GridData gd = new GridData(SWT.FILL, SWT.FILL, grabExcessHorizontalSpace, false);
		// Zero hints keep the placeholder from taking any width or height while it still counts as
		// a grid cell.
		gd.widthHint = 0;
		gd.heightHint = 0;
		c.setLayoutData(gd);
		
		c.setVisible(false);
		c.setBackground(parent.getBackground());
		return c;
	}
	
	
	protected void createLabel(Composite parent) {
		label = new Label(parent, SWT.NONE);
		label.setBackground(parent.getBackground());
		label.setLayoutData( new GridData(SWT.FILL, GridData.CENTER, false, false));
	}
	
	
	protected void createStatusIcon(Composite parent) {
		icon = new Label(parent, SWT.NONE);
		icon.setBackground(parent.getBackground());
		GridData gd = new GridData(SWT.FILL, GridData.CENTER, false, false);
		// A fixed width reserves room for a 16-pixel icon even when no image is set, so the viewer
		// does not shift when an error or warning appears.
		gd.widthHint = 16;
		icon.setLayoutData(gd);		
	}
	
	
	protected void createViewer(Composite parent) {
		viewer = new ComboViewer(parent);
		GridData gd = new GridData(SWT.FILL, SWT.FILL, false, false);
		gd.minimumWidth = 150;
		viewer.getControl().setLayoutData(gd);	
		viewer.addSelectionChangedListener(this);		
		new ComboViewerFieldAssist(viewer);
	}
	

	
	protected void createParametersRightComposite(Composite parent) {
		cmp_parameters_right = new Composite(parent, SWT.NONE);
		cmp_parameters_right.setBackground(parent.getBackground());
		
		GridData gd = new GridData(SWT.FILL, GridData.CENTER, true, false);
		// Starts at zero size; layoutParameters switches the hints to the default once the
		// composite has children.
		gd.widthHint = 0;
		gd.heightHint = 0;
		cmp_parameters_right.setLayoutData(gd);
		
		GridLayout gl = new GridLayout(2, false);
		gl.marginHeight = 0;
		gl.marginWidth = 0;
		cmp_parameters_right.setLayout(gl);
	}
	
	
	protected void createParametersBelowComposite(Composite parent) {
		cmp_parameters_below = new Composite(parent, SWT.NONE);
		cmp_parameters_below.setBackground(parent.getBackground());
		
		GridData gd = new GridData(SWT.FILL, GridData.CENTER, true, false);
		gd.horizontalSpan=2;
		gd.widthHint = 0;
		gd.heightHint = 0;
		gd.horizontalIndent = CMP_BELOW_LEFT_MARGIN;
		cmp_parameters_below.setLayoutData(gd);
		
		GridLayout gl = new GridLayout(2, false);
		gl.marginHeight = 0;
		gl.marginWidth = 0;
		gl.marginLeft = CMP_BELOW_LEFT_MARGIN;
		cmp_parameters_below.setLayout(gl);
	}
	
	
	// defined from IBlock
	public void setEnabled(boolean e) {
		if (label!=null) label.setEnabled(e);
		if (icon!=null) {
			icon.setEnabled(e);
			// Disabling also hides the icon, so no error or warning image shows on a disabled
			// block.
			icon.setVisible(e);
		}
		viewer.getControl().setEnabled(e);
	}

	
	
	public void setExcludeFromLayout(boolean exclude) {
		if (label!=null)  setExcludeFromLayout(exclude, label);
		if (icon!=null)  setExcludeFromLayout(exclude, icon);
		
		if (dummy_1!=null) setExcludeFromLayout(exclude, dummy_1);
		if (dummy_2!=null) setExcludeFromLayout(exclude, dummy_2);		
		
		if (cmp_parameters_right!=null) setExcludeFromLayout(exclude, cmp_parameters_right);
		if (cmp_parameters_below!=null) setExcludeFromLayout(exclude, cmp_parameters_below);
		setExcludeFromLayout(exclude, viewer.getControl());
	}
	
	
	public boolean isExcludeFromLayout() {
		Control c = viewer.getControl();
		// Only the viewer's layout data is read to answer for the whole block; a missing GridData
		// means not excluded.
		GridData gd = (GridData) c.getLayoutData();
		if (gd == null) return false;
		return gd.exclude;		
	}
	
	
	protected void destroyParameters() { destroyParameters(true, true); }
	
	/**
	 * Disposes the children of the chosen parameter composites and resets their hints to zero so
	 * they collapse.
	 */
	protected void destroyParameters(boolean right, boolean below) {
		if (right) {
			for (Control cc : cmp_parameters_right.getChildren()) {
				cc.dispose();
			}	
			GridData gd = (GridData) cmp_parameters_right.getLayoutData();
			gd.widthHint = 0;
			gd.heightHint = 0;
			cmp_parameters_right.setLayoutData(gd);
		}
		
		if (below) {
			for (Control cc : cmp_parameters_below.getChildren()) {
				cc.dispose();
			}		
			GridData gd = (GridData) cmp_parameters_below.getLayoutData();
			gd.widthHint = 0;
			gd.heightHint = 0;
			cmp_parameters_below.setLayoutData(gd);
		}
	}
	
	

	// defined from IBlock
	@Override
	public Control getControl() {
		return control;
	}

	// defined from IBlock
	public Label getLabel() {
		return label;
	}

	// defined from IBlock
	@Override
	public abstract void setModel(Object model);

	
		
	protected void setError(String tooltip) {
		// A null tooltip clears both image and tooltip. setError and setWarning share the one
		// icon, so the last call wins.
		icon.setImage(tooltip == null ? null : IMG.GetSharedImage(ISharedImages.IMG_OBJS_ERROR_TSK));
		icon.setToolTipText(tooltip);
	}


	protected void setWarning(String tooltip) {
		icon.setImage(tooltip == null ? null : IMG.GetSharedImage(ISharedImages.IMG_OBJS_WARN_TSK));
		icon.setToolTipText(tooltip);
	}
	

	protected abstract void modelObjectSelected(Object modelObject);
	
	
	// defined from ISelectionChangedListener
	public void selectionChanged(SelectionChangedEvent event) {
		// The event's own selection is ignored and the viewer is read directly; an empty selection
		// passes null to modelObjectSelected.
		StructuredSelection sel = (StructuredSelection) viewer.getSelection();
		Object obj = sel.isEmpty() ? null : sel.getFirstElement();
		modelObjectSelected(obj);
	}
	
	
	
	protected void layoutParameters() {
		// Nothing to do before createControl has built the composites.
		if (cmp_parameters_below == null) return;
		
		if (cmp_parameters_right.getChildren().length >0) {
			GridData gd = (GridData) cmp_parameters_right.getLayoutData();
			// -1 is SWT.DEFAULT, which lets the composite compute its natural size in place of the
			// zero hints set at creation or by destroyParameters.
			gd.widthHint = -1;
			gd.heightHint = -1;
			cmp_parameters_right.setLayoutData(gd);
		}
		
		if (cmp_parameters_below.getChildren().length >0) {
			GridData gd = (GridData) cmp_parameters_below.getLayoutData();
			gd.widthHint = -1;
			gd.heightHint = -1;
			cmp_parameters_below.setLayoutData(gd);
		}		
		
		// check if we need a vertical line
		
		cmp_parameters_below.getParent().layout(true);
		cmp_parameters_right.layout(true);
		cmp_parameters_below.layout(true);
		// The layouts above run first so this measurement reflects the current children. When the
		// below parameters are at least as tall as the combo, say 60 pixels against 24, a
		// VerticalLine is attached or its layout rechecked. When they are shorter, the line's
		// paint listener is removed, the layout restored and the field cleared, so a later call
		// can add it again.
		Point size = cmp_parameters_below.computeSize(-1, -1, true);
		if (size.y >= viewer.getControl().getSize().y) {
			if (vertical_line == null) vertical_line = new VerticalLine(cmp_parameters_below);
			else VerticalLine.checkLayout(cmp_parameters_below);
		}
		else {
			if (vertical_line!=null) {
				cmp_parameters_below.removePaintListener(vertical_line);
				vertical_line.restoreLayout(cmp_parameters_below);
				vertical_line = null;
			}
		}		
		
		// we're done
		LayoutProviderAdapterEBlock lp = (LayoutProviderAdapterEBlock) this.getAdapter(LayoutProviderAdapterEBlock.class);
		// Requires a LayoutProviderAdapterEBlock adapter; its refresh comes last so it follows
		// every size change made above.
		lp.needLayoutUpdate();		
	}
	
	
	

	public Composite getParameterComposite(boolean single_line_parameter) {
		return single_line_parameter ? cmp_parameters_right : cmp_parameters_below;	
	}


	public UIGrammarInfo getUIGrammarInfo() {
		ApplicationContext ac = (ApplicationContext) this.getAdapter(ApplicationContext.class);
		// The application is looked up by the UID stored in the block's ApplicationContext
		// adapter, and its grammar info is returned.
		Application app = ApplicationManager.getApplication(ac.getAppUID());
		return ApplicationManager.getGrammarInfo(app);
	}

	
	public static void selectTestStepInMobileDataView(TestStep step) {
		// Looks up the view by id in the active page of the active window; nothing happens if the
		// view has no reference there.
		IViewReference vr = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().findViewReference("com.ibm.rational.test.lt.ui.moeb.MobileData");
		if (vr != null) {
			// getView(false) does not restore a view that has not been created yet, so the
			// selection only reaches a view that is already instantiated.
			MobileDataView view = (MobileDataView) vr.getView(false);
			if (view != null) {
				view.selectTestStepElement(step);
			}
		}
	}
}
