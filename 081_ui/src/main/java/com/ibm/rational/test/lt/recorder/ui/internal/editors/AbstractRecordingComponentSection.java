package com.ibm.rational.test.lt.recorder.ui.internal.editors;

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

/**
 * Base for a collapsible form section with the title in the bar, a toolbar beside the title and a
 * body supplied by the subclass. Listeners are registered once the controls exist and removed when
 * the section widget is disposed.
 */
public abstract class AbstractRecordingComponentSection {

	protected final IWorkbenchSite site;
	private Section section;
	protected boolean isDisposed = false;
	
	public AbstractRecordingComponentSection(IWorkbenchSite site) {
		this.site = site;
	}

	public Section createControl(Composite parent, FormToolkit toolkit) {
		
		// The section starts expanded only while the component is not terminated
		int style = Section.TITLE_BAR | Section.TWISTIE;
		// A terminated component starts collapsed. The user can still expand it with the twistie.
		if (!isTerminated()) {
			style |= Section.EXPANDED;
		}
		section = toolkit.createSection(parent, style);
        
		section.setText(getTitle());
		// createToolBarManager runs here, before registerListeners. Any subclass state it sets up,
		// such as an action, already exists when listener callbacks arrive.
		Control toolbar = createSectionToolbar(section, createToolBarManager());
		section.setTextClient(toolbar);
		section.clientVerticalSpacing = -3;

		// Create the section body and set it as the section's client.
		Control body = createBody(section, toolkit);
		
        section.setClient(body);
		
		// Register listeners once the controls exist.
		registerListeners();
		
		// isDisposed is set before unregistering. Callbacks already posted to the UI thread check
		// it and skip touching the disposed widgets.
		section.addDisposeListener(new DisposeListener(){
			public void widgetDisposed(DisposeEvent e) {
				isDisposed = true;
				unregisterListeners();
			}});
		
		// The accessible name is read when it is queried, so it follows title changes made through
		// updateTitle.
		section.getAccessible().addAccessibleListener(new AccessibleAdapter() {
			public void getName(AccessibleEvent e) {
				e.result = getTitle();
			}
		});
		
        return section;
	}

	/**
	 * Only valid after createControl, because section is null until then.
	 */
	protected void updateTitle() {
	    section.setText(getTitle());
	}

	protected abstract String getTitle();
	
	/**
	 * Create the section's body.
	 * 
	 * @param parent Parent section for which we need to create the body
	 * @param toolkit Global form toolkit
	 * @return A control which is to be added into the section
	 */
	protected abstract Control createBody(Composite parent, FormToolkit toolkit);
	
	/**
	 * Create a toolbar control for the section.
	 * 
	 * @param section The section that will contain the toolbar
	 * @param toolBarManager Manager holding the toolbar's actions
	 * @return A toolbar control.
	 */
	protected Control createSectionToolbar(final Section section, ToolBarManager toolBarManager) {
	    ToolBar toolbar = toolBarManager.createControl(section);
	    
	    // Display.getCurrent() returns null off the UI thread, so this must run on the UI thread.
	    // The cursor is not owned by the toolbar, so it is disposed when the toolbar is.
	    final Cursor handCursor = new Cursor(Display.getCurrent(), SWT.CURSOR_HAND);
	    toolbar.setCursor(handCursor);
	    // Cursor needs to be explicitly disposed
	    toolbar.addDisposeListener(new DisposeListener() {
	        public void widgetDisposed(DisposeEvent e) {
	            if ((handCursor != null) && !handCursor.isDisposed()) {
	                handCursor.dispose();
	            }
	        }
	    });
	
	    toolBarManager.update(true);
	    return toolbar;
	}
	
	protected abstract ToolBarManager createToolBarManager();
	
	protected abstract void registerListeners();
	
	protected abstract void unregisterListeners();
	
	protected abstract boolean isTerminated();

}
