/*
 * Template for console page participants: init creates the actions with the page's shell, puts
 * them on the page toolbar and then registers the component listener, and dispose unregisters it.
 * Subclasses supply those four steps; adapters, activation and deactivation are not used.
 */
package com.ibm.rational.test.lt.recorder.ui.internal.console;

import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.console.IConsole;
import org.eclipse.ui.console.IConsolePageParticipant;
import org.eclipse.ui.part.IPageBookViewPage;

public abstract class ExecutableComponentConsolePageParticipant implements IConsolePageParticipant {
	protected abstract void createActions(Shell shell);

	protected abstract void configureToolBar(IToolBarManager toolBarManager);

	protected abstract void registerComponentListener();

	protected abstract void unregisterComponentListener();

	@Override
	public void init(final IPageBookViewPage page, final IConsole console) {
		createActions(page.getSite().getShell());

		final IActionBars actionBars = page.getSite().getActionBars();
		configureToolBar(actionBars.getToolBarManager());

		// The listener is registered last, so a state notification can only reach actions that
		// already exist and are on the toolbar.
		registerComponentListener();
	}

	@Override
	public void dispose() {
		unregisterComponentListener();
	}

	@Override
	public Object getAdapter(final Class adapter) {
		return null;
	}

	@Override
	public void activated() {
		// Not used.
	}

	@Override
	public void deactivated() {
		// Not used.
	}
}
