package com.ibm.rational.common.test.editor.framework.extensions;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

import com.ibm.rational.test.common.schedule.editor.ScheduleWidgetUtil;

/**
 * Lays out the details of the element selected in an editor, in the details area that the editor
 * gives it, and writes the user's edits back to the element. The editor's section is told of every
 * change, so that it marks the editor dirty and refreshes its tree.
 */
public abstract class ExtLayoutProvider implements ModifyListener, SelectionListener {

	/** The section of an editor that shows a layout. */
	public interface Section extends ModifyListener, SelectionListener {
		/** Refreshes the tree of the editor (the names of its elements). */
		void refreshTree();
	}

	/** The details area that the controls are laid out in. */
	protected Composite m_details;

	private Section section;

	/** Gives the layout its details area and the section that shows it. */
	public void setDetails(Composite details, Section section) {
		m_details = details;
		this.section = section;
	}

	public Composite getDetails() {
		return m_details;
	}

	public Section getSection() {
		return section;
	}

	/** @return whether the layout shows the selection; none here */
	public boolean canHandle(Object selection) {
		return false;
	}

	/** Lays out the controls of the selection; @return whether the details changed */
	public abstract boolean layoutControls(org.eclipse.jface.viewers.StructuredSelection selection);

	/** Brings the controls up to date with the selection; @return whether the details changed */
	public abstract boolean refreshControls(org.eclipse.jface.viewers.StructuredSelection selection);

	/** The composite gets a grid of that many columns. */
	protected void setLayout(Composite composite, int columns) {
		GridLayout layout = new GridLayout(columns, false);
		composite.setLayout(layout);
	}

	/** Names the control, so that it is found again by its name. */
	protected void setName(Control control, String name) {
		ScheduleWidgetUtil.setControlName(control, name);
	}

	protected void refreshTree() {
		if (section != null)
			section.refreshTree();
	}

	public void modifyText(ModifyEvent e) {
	}

	public void widgetSelected(SelectionEvent e) {
	}

	public void widgetDefaultSelected(SelectionEvent e) {
	}
}
