/*
 * Places a stacked widget in a Section's title area. While the section is expanded, it shows a
 * toolbar built by the subclass. While collapsed, it shows an error or warning icon for the
 * highest marker severity. setMaxSeverity records the severity and updates the icon. Both
 * setMaxSeverity and the expansion listener call checkSectionToolBarWidget to choose which control
 * is on top.
 */
package com.ibm.rational.testrt.ui.editors.testcase;

import com.ibm.rational.testrt.test.ui.utils.IMG;

import org.eclipse.core.resources.IMarker;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.forms.events.ExpansionEvent;
import org.eclipse.ui.forms.events.IExpansionListener;
import org.eclipse.ui.forms.widgets.Section;

public abstract class SectionToolBarWithError implements IExpansionListener {

	private Section section;
	private StackLayout stk_layout;
	private Composite cmp_stack;
	private Composite cmp_severity;
	private Label lbl_severity;
	private ToolBar toolbar;
	private int max_severity;
	
	public SectionToolBarWithError(Section s) {
		section = s;
		
		stk_layout = new StackLayout();
		cmp_stack = new Composite(s, SWT.NONE);
		cmp_stack.setLayout(stk_layout);
		cmp_severity = new Composite(cmp_stack, SWT.NONE);
		GridLayout gl = new GridLayout(); gl.marginHeight = gl.marginWidth = 0;
		cmp_severity.setLayout(gl);
		lbl_severity = new Label(cmp_severity, SWT.NONE);
		lbl_severity.setLayoutData(new GridData(GridData.END, GridData.FILL, true, false));
		toolbar = new ToolBar(cmp_stack, SWT.FLAT);
		// Called from this constructor, so a subclass implementation runs before the subclass's
		// own field initializers and constructor body.
		createToolBarContent(toolbar);
		stk_layout.topControl = toolbar; 
		s.setTextClient(cmp_stack);
		s.addExpansionListener(this);
	}
	
	protected abstract void createToolBarContent(ToolBar tool_bar);

	/**
	 * Expects IMarker severity values: SEVERITY_ERROR and SEVERITY_WARNING get an icon, and any
	 * other value clears the image. Calls made after the label is disposed are ignored.
	 */
	public void setMaxSeverity(int _max_severity) {
		if(lbl_severity.isDisposed()) {
			return;
		}
		max_severity = _max_severity;
		if(_max_severity == IMarker.SEVERITY_ERROR) {
			lbl_severity.setImage(IMG.GetSharedImage(ISharedImages.IMG_OBJS_ERROR_TSK));
		} else
		if(_max_severity == IMarker.SEVERITY_WARNING) {
			lbl_severity.setImage(IMG.GetSharedImage(ISharedImages.IMG_OBJS_WARN_TSK));
		} else {
			lbl_severity.setImage(null);
		}

		checkSectionToolBarWidget();
		
	}

	public void checkSectionToolBarWidget() {
		if(section.isExpanded()) {
			if(stk_layout.topControl != toolbar) {
				// Section toolbar display state has changed and must be redrawn
				stk_layout.topControl = toolbar;
				cmp_stack.layout(true);
				section.redraw();
			}
		} else {
			// A zero severity, which is IMarker.SEVERITY_INFO, never switches to the severity
			// composite. In that case the toolbar stays on top while the section is collapsed.
			if(max_severity != 0 && stk_layout.topControl != cmp_severity) {
				// Section toolbar display state has changed and must be redrawn
				stk_layout.topControl = cmp_severity;
				// The label is resized to its preferred size for the current image before both
				// composites are laid out again.
				lbl_severity.setSize(lbl_severity.computeSize(SWT.DEFAULT, SWT.DEFAULT));
				cmp_severity.layout(true);
				cmp_stack.layout(true);
				section.redraw();
			}
		}
	}

	public void expansionStateChanged(ExpansionEvent e) {
    	// The toolbar is enabled only while the section is expanded; the stack is then updated to
    	// match the new state.
    	toolbar.setEnabled(((Section)e.getSource()).isExpanded());
    	checkSectionToolBarWidget();
	}

	public void expansionStateChanging(ExpansionEvent e) {
	}
	
}
