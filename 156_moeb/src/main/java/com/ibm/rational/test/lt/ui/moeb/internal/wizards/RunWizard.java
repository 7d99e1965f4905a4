/*
 * Run wizard that joins its own main page with pages contributed by run-wizard extensions. The
 * pages are sorted by declared position and navigation skips disabled ones. addPages builds the
 * pages list, and the starting page, next/previous navigation, canFinish, performFinish and
 * performCancel all walk that list, so addPages must run first. The TargetSelection given to
 * setInput is passed to each page as it becomes current, and getResult reads the outcome from the
 * main page.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.wizards;

import com.ibm.rational.test.lt.core.moeb.model.transfer.injector.TargetSelection;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.IMG;
import com.ibm.rational.test.lt.ui.moeb.runwizardext.IAddRunWizardPage;
import com.ibm.rational.test.lt.ui.moeb.ui.internal.log.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.ui.IWorkbench;

public class RunWizard extends AbstractPluginDialogSettingsWizard {

	private RunWizardPage wp_run;
	private TargetSelection input;
	/**
	 * Pairs a wizard page with its sort position and the extender that created it. The extender
	 * decides whether the page is added, whether it is enabled, and how it finishes or cancels.
	 */
	private static class Page {
		int position;
		IWizardPage page;
		IAddRunWizardPage extender;
		Page(IWizardPage wizardPage, int position, IAddRunWizardPage extender) {
			this.position = position;
			this.page = wizardPage;
			this.extender = extender;
		}
	}
	private ArrayList<Page> pages;
	
	public RunWizard() {
		super();
		setNeedsProgressMonitor(false);
		setWindowTitle(MSG.RW_window_title);
		setDefaultPageImageDescriptor(IMG.GetImageDescriptor("wizban/run_configuration_wiz.gif")); //$NON-NLS-1$
		setHelpAvailable(false);
	}
	
	@Override
	public void addPages() {
		pages = new ArrayList<Page>();
		wp_run = new RunWizardPage("runWizardMainPage");
		wp_run.setInput(input);
		// The main page sits at position 100, so extension pages with a lower position come before
		// it and higher ones come after.
		pages.add(new Page(wp_run, 100, wp_run));
		try {
			IAddRunWizardPage[] exts = RunWizardExtensionUIManager.getAddRunWizardPages();
			if (exts != null) {
				for (IAddRunWizardPage e : exts) {
					IWizardPage wp = e.createWizardPage();
					if (wp != null) {
						pages.add(new Page(wp, e.getPagePosition(), e));
					}
				}
			}
		} catch (CoreException x) {
			// If the extensions cannot be loaded, the error is logged and the wizard continues
			// with the main page alone.
			Log.log(Log.CRRTWM1001E_UNEXPECTED_EXCEPTION, x);
		}
		Collections.sort(pages, new Comparator<Page>() {
			@Override
			public int compare(Page a, Page b) {
				// Ascending by position. For example, positions 50 and 100 give -50, so the page
				// at 50 sorts first. The sort is stable, so equal positions keep the order in
				// which they were added.
				return a.position - b.position;
			}
		});
		for (Page p : pages) {
			// Pages whose extender declines are not added to the wizard but stay in the pages list
			// that navigation and finish consult.
			if (p.extender.shouldAdd()) {
				addPage(p.page);
			}
		}
	}
	
	@Override
	public IWizardPage getStartingPage() {
		// Returns the first enabled page in position order, after giving it the current input. The
		// main page is the fallback.
		for (int i = 0; i < pages.size(); i++) {
			Page p = pages.get(i);
			if (p.extender.isPageEnabled()) {
				p.extender.setInput(input);
				return p.page;
			}
		}
		return wp_run;
	}
	
	private int getPageIndex(IWizardPage page) {
		int pos = -1;
		for (int i = 0; i < pages.size(); i++) {
			if (pages.get(i).page == page) {
				pos = i;
				break;
			}
		}
		return pos;
	}
	
	@Override
	public IWizardPage getNextPage(IWizardPage page) {
		int pos = getPageIndex(page);
		// A page that is not in the list has no neighbour, so navigation stops.
		if (pos < 0) {
			return null;
		}
		for (int i = pos + 1; i < pages.size(); i++) {
			Page p = pages.get(i);
			if (p.extender.isPageEnabled()) {
				p.extender.setInput(input);
				return p.page;
			}
		}
		return null;
	}
	
	@Override
	public IWizardPage getPreviousPage(IWizardPage page) {
		int pos = getPageIndex(page);
		if (pos < 0) {
			return null;
		}
		for (int i = pos - 1; i >= 0; i--) {
			Page p = pages.get(i);
			if (p.extender.isPageEnabled()) {
				p.extender.setInput(input);
				return p.page;
			}
		}
		return null;
	}
	
	@Override
	public boolean canFinish() {
		for (Page p : pages) {
			// Only enabled pages must be complete, so a disabled page never blocks Finish.
			if (p.extender.isPageEnabled() && ! p.page.isPageComplete()) {
				return false;
			}
		}
		return true;
	}
	
	@Override
	public boolean performFinish() {
		for (Page p : pages) {
			// Every extender is told to finish, whether or not its page was enabled or shown.
			p.extender.performFinish();
		}
		return true;
	}
	
	@Override
	public boolean performCancel() {
		for (Page p : pages) {
			p.extender.performCancel();
		}
		return true;
	}

	@Override
	public void init(IWorkbench workbench, IStructuredSelection selection) {
	}
	
	public void setInput(TargetSelection input) {
		this.input = input;
	}
	
	public TargetSelection getResult() {
		return wp_run.getResult();
	}

}
