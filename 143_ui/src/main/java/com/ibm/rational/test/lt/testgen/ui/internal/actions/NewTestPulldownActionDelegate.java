package com.ibm.rational.test.lt.testgen.ui.internal.actions;

import com.ibm.rational.test.lt.testgen.ui.internal.extensibility.TestgenWizardConfigurer;
import com.ibm.rational.test.lt.testgen.ui.internal.wizards.NewTestFromRecordingWizard;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowPulldownDelegate2;
import org.eclipse.ui.PlatformUI;

/**
 * The delegate of the pulldown menu in the upper part of the Record toolbar, used to create new tests.
 */
public class NewTestPulldownActionDelegate implements IWorkbenchWindowPulldownDelegate2 {

	/**
	 * Null until init is called; openWizard then falls back to the active workbench window.
	 */
	private IWorkbenchWindow window;

	private IStructuredSelection selection;
	
	// Le menu que nous gérons.
	private Menu menu;

	/*
	 * Capture le workbench window de l'action proxy, qui le possède, l'ayant reçu de l'action 
	 * proxy au moment de l'ajout au toolbar, pour le retransmettre au wizard si on exécute l'action.
	 */
	@Override
	public void init(IWorkbenchWindow window) {
		this.window = window;
	}

	// Construit le menu.
	@Override
	public Menu getMenu(Menu parent) {
		// Un menu ne peut servir qu'à un seul composant mais si l'utilisateur bascule la même
		// action entre les deux taskbars on va ouvrir un deuxième menu sans avoir demandé au widget
		// précédent de s'en défaire.
		disposeMenu();
		
		menu = new Menu(parent);
		fillMenu(menu);
		return menu;
	}

	@Override
	public Menu getMenu(Control parent) {
		// Same rule as the other overload: only one menu is kept, so the previous one is disposed
		// first.
		disposeMenu();
		
		menu = new Menu(parent);
		fillMenu(menu);
		return menu;
	}
	
	/**
	 * Package visible so the owning action's menu creator can release the menu. Repeated calls do
	 * nothing once the menu is null.
	 */
	void disposeMenu() {
		if (menu != null) {
			menu.dispose();
			menu = null;
		}
	}

	// Configure le menu.
	private void fillMenu(final Menu menu) {
		// A new configurer is built every time the menu is filled, so the entries and their
		// enabled state are read again each time.
		final TestgenWizardConfigurer configurer = new TestgenWizardConfigurer();
		for (final TestgenWizardConfigurer.TestGeneratorEntry entry : configurer.getTestGeneratorEntries()) {
			MenuItem mi = new MenuItem(menu, SWT.PUSH);
			mi.setText(entry.getLabel());
			mi.setImage(entry.getImage());
			mi.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(final SelectionEvent e) {
					openWizard(entry);
				}
			});
			// An entry whose prerequisites fail stays in the menu but cannot be chosen.
			mi.setEnabled(entry.getPrerequisiteValidationStatus().isOK());
		}
	}

	@Override
	public void dispose() {
		disposeMenu();
	}

	@Override
	public void run(IAction action) {
		// Pressing the button itself opens the wizard with no generator entry chosen.
		openWizard(null);
	}

	private void openWizard(TestgenWizardConfigurer.TestGeneratorEntry entry) {
		final NewTestFromRecordingWizard wiz = new NewTestFromRecordingWizard();
		if (window == null) {
			window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		}
		wiz.init(window.getWorkbench(), selection);
		wiz.setTestGeneratorEntry(entry);
		final WizardDialog dialog = new WizardDialog(window.getShell(), wiz);
		dialog.create();
		// Enforces a minimum of 500 by 500 pixels and keeps any larger computed size, e.g. 650x420
		// becomes 650x500.
		Point defaultSize= dialog.getShell().getSize();
		dialog.getShell().setSize(Math.max(500, defaultSize.x),
				Math.max(500, defaultSize.y));
		dialog.open();
	}
	
	@Override
	public void selectionChanged(IAction action, ISelection selection) {
		// Any other kind of selection is replaced by the empty selection, so the field always
		// holds a structured selection.
		if (selection instanceof IStructuredSelection) {
			this.selection = (IStructuredSelection) selection;
		} else {
			this.selection = StructuredSelection.EMPTY;
		}
	}

}
