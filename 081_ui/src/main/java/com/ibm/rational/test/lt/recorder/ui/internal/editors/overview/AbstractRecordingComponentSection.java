/*
 * Builds a collapsible form section whose title, toolbar and body come from subclasses, and ties
 * the subclass's listener registration to the section's lifetime. createControl creates the
 * section, expanded unless isTerminated() is true, and puts the subclass toolbar in the title area
 * and the body below it. It then calls registerListeners. Disposing the section sets isDisposed
 * and calls unregisterListeners, so each registration is matched by one removal.
 */
package com.ibm.rational.test.lt.recorder.ui.internal.editors.overview;

import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.accessibility.AccessibleAdapter;
import org.eclipse.swt.accessibility.AccessibleEvent;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.ui.IWorkbenchSite;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;

public abstract class AbstractRecordingComponentSection {

	protected final IWorkbenchSite site;
	private Section section;
	protected boolean isDisposed = false;

	protected abstract ToolBarManager createToolBarManager();
	protected abstract Control createBody(Composite parent, FormToolkit tk);
	protected abstract String getTitle();
	
	public AbstractRecordingComponentSection(IWorkbenchSite site) {
		this.site = site;
	}

	
	public Section createControl(Composite parent, FormToolkit tk) {
		int style = Section.TWISTIE | Section.TITLE_BAR;
		if (!isTerminated()) {
			// start expanded while not terminated
			style |= Section.EXPANDED;
		}
		
		section = tk.createSection(parent, style);
		
		section.setText(getTitle());
		
		section.setTextClient(createSectionToolbar(section, createToolBarManager()));
		
		// A negative spacing pulls the client body up toward the title bar.
		section.clientVerticalSpacing = -3;
		
		final Control body = createBody(section, tk);
		
		section.setClient(body);

		// Runs after the body exists, so subclass listeners can update body widgets as soon as
		// events arrive.
		registerListeners();


		section.addDisposeListener(new DisposeListener() {
			
			public void widgetDisposed(DisposeEvent e) {
				isDisposed  = true;
				unregisterListeners();
			}
		});
		
		section.getAccessible().addAccessibleListener(new AccessibleAdapter() {
			public void getName(AccessibleEvent e) {
				e.result = getTitle();
			}
		});

		return section;
	}
	
	/**
	 * Needs createControl to have run first, since section is only assigned there; layout() lets
	 * the title area fit a longer or shorter title.
	 */
	protected void updateTitle() {
		section.setText(getTitle());
		section.layout();
	}

	protected Control createSectionToolbar(Section section, ToolBarManager toolBarManager) {
		final ToolBar toolbar = toolBarManager.createControl(section);
		// Display.getCurrent() is only non-null on the UI thread, so this method must be called
		// from it.
		final Cursor handCursor = new Cursor(Display.getCurrent(), SWT.CURSOR_HAND);
		toolbar.setCursor(handCursor);
		// Cursor needs to be explicitly disposed
		toolbar.addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent e) {
				if ((handCursor != null) && (!handCursor.isDisposed()))
					handCursor.dispose();
			}
		});
		// Forces the manager to build tool items for its contributions on the newly created
		// toolbar.
		toolBarManager.update(true);
		return toolbar;
	}
	

	protected abstract void registerListeners();
	protected abstract void unregisterListeners();
	protected abstract boolean isTerminated();
}
