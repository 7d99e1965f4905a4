/*
 * Main page of the run wizard. It stacks a classic and a parallel configuration part in one
 * StackLayout and flips between them when either part's parallel-execution check box is clicked.
 * It also acts as its own IAddRunWizardPage extender at position 100. It forwards finish and
 * cancel to main-page controls contributed through RunWizardExtensionUIManager, and lets each of
 * them veto page completion. setInput feeds the target selection to both parts and decides whether
 * parallel mode can be offered, while getResult reads the selection held by the classic part.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.wizards;

import com.ibm.rational.test.lt.core.moeb.MobileWebCorePlugin;
import com.ibm.rational.test.lt.core.moeb.model.transfer.injector.TargetSelection;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.TargetSelectionUtils;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.IMG;
import com.ibm.rational.test.lt.ui.moeb.runwizardext.IAddRunWizardMainPageControl;
import com.ibm.rational.test.lt.ui.moeb.runwizardext.IAddRunWizardPage;
import com.ibm.rational.test.lt.ui.moeb.runwizardext.IRunWizardMainPage;
import com.ibm.rational.test.lt.ui.moeb.ui.internal.log.Log;
import com.ibm.rational.test.lt.ui.moeb.wizard.RunWizardPagePartClassic;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.PlatformUI;

/**
 * {@link RunWizardPage} is hosting two run wizard page parts (one for
 * classic mode one for parallel mode).
 * 
 * The parallel execution check box of each part switches between them.
 **/
@SuppressWarnings("deprecation")
public class RunWizardPage extends WizardPage implements SelectionListener, IAddRunWizardPage, IRunWizardMainPage{

	/**
	 * Read once in the constructor from the core plugin, and used only to choose the label of the
	 * parallel check box.
	 */
	boolean hasMobile;
	
    private RunWizardPagePartClassic part_classic;
    private RunWizardPagePartParallel part_parallel;
    /**
     * Null until createControl runs. doSwitchParallelMode then only records the mode and does not
     * touch widgets.
     */
    private StackLayout stk_layout;
    private Composite stk_cmp;
    /**
     * True while the classic part is on top. It decides which part createControl raises first and
     * which part's check drives completeness.
     */
    private boolean is_classic;

    /**
     * Constructor for the main run wizard page.
     * <p>
     * Sets the page title, description and image, and creates the classic and parallel parts.
     * </p>
     *
     * @param pageName the name of the page
     **/
    public RunWizardPage(String pageName) {
        super(pageName);

        this.hasMobile = MobileWebCorePlugin.getDefault().isMobileAvailable();
        
        setTitle(MSG.RWP_page_title);
        setDescription(MSG.RWP_pageTest_description);
        setImageDescriptor(IMG.GetImageDescriptor("wizban/run_configuration_wiz.gif")); //$NON-NLS-1$
        this.part_classic = new RunWizardPagePartClassic(this, true, true);
        this.part_parallel = new RunWizardPagePartParallel(this);
        // The page starts in classic mode until setInput or a check box click changes it.
        this.is_classic = true;
    }

	/**
	 * {@inheritDoc} see
	 * {@link org.eclipse.jface.dialogs.IDialogPage#createControl(org.eclipse.swt.widgets.Composite)}
	 **/
    public void createControl(Composite parent) {
        Composite c = new Composite(parent, SWT.NONE);
        c.setLayout(new GridLayout(1, false));
        c.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        setControl(c);
        PlatformUI.getWorkbench().getHelpSystem().setHelp(c,   "com.ibm.rational.test.lt.ui.moeb.mwwp0100"); //$NON-NLS-1$

        // stack of classic and parallel run configuration
        stk_cmp = new Composite(c, SWT.NONE);
        stk_layout = new StackLayout();
        stk_cmp.setLayout(stk_layout);
        stk_cmp.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        part_classic.createControl(stk_cmp);
        // The page listens to both parts' check boxes, and widgetSelected tells them apart by
        // source.
        part_classic.getChkParallelExecButton().addSelectionListener(this);
        part_parallel.createControl(stk_cmp);
        part_parallel.chk_parallel_exec.addSelectionListener(this);
        // If setInput already switched to parallel before the controls existed, is_classic is
        // false here and the parallel part is raised instead.
        if (is_classic) {
        	stk_layout.topControl = part_classic.getControl();
        	part_classic.getChkParallelExecButton().setSelection(false);
        } else {
        	stk_layout.topControl = part_parallel.getControl();
        	part_classic.getChkParallelExecButton().setSelection(true);
        }
        // Validates with messages enabled, so the page opens showing any current error.
        checkPageComplete(true);

        // Contributed controls are appended below the stack in the same column. A failure to load
        // them is logged and the page still works without them.
        try { // extra controls contributed by other plugins
			IAddRunWizardMainPageControl[] exts = RunWizardExtensionUIManager.getAddRunWizardMainPageControls();
			if (exts != null) {
				for (IAddRunWizardMainPageControl e : exts) {
					e.createExtraControlForMainRunWizaPage(this, c);
				}
			}
		} catch(CoreException x) {
			Log.log(Log.CRRTWM1001E_UNEXPECTED_EXCEPTION, x);
		}

        // Reapplies a one-column grid to c after the contributed controls were added, replacing
        // any layout an extension set on it.
        c.setLayout(new GridLayout(1, false));
    }

    
    /**
     * Records the mode in the result's choice_type before the null check, so a call made before
     * createControl still takes effect. For example, parallel=true sets is_classic to false and
     * choice_type to Parallel, then raises the parallel part and ticks its check box.
     */
    private void doSwitchParallelMode(boolean parallel) {
    	this.is_classic = ! parallel;
    	this.getResult().choice_type = this.is_classic ? TargetSelection.ChoiceType.Classic : TargetSelection.ChoiceType.Parallel;
        if (this.stk_layout == null) return;
        if (this.is_classic) {
        	this.stk_layout.topControl = this.part_classic.getControl();
        	this.part_classic.getChkParallelExecButton().setSelection(false);
        } else {
        	this.stk_layout.topControl = this.part_parallel.getControl();
        	this.part_parallel.chk_parallel_exec.setSelection(true);
        }
        // A StackLayout shows a new topControl only after its composite is laid out again.
        this.stk_cmp.layout(true);
    }
    
    @Override
    public void dispose() {
    	super.dispose();
    	// Both parts are disposed after the page itself, because they were created in the
    	// constructor and belong to this page.
    	this.part_classic.dispose();
    	this.part_parallel.dispose();
    }

    
    /**
     * Checks whether the page is complete
     * 
     * @param display_error
     *            boolean indicating whether we should display a message
     **/
    public void checkPageComplete(boolean display_error) {
    	// Old messages are cleared only when messages are to be shown, so a silent check leaves
    	// any existing text in place.
    	if (display_error) {
    		setErrorMessage(null);
    		setMessage(null, IMessageProvider.WARNING);
    	}
    	boolean complete = true;
    	// Starts from complete so that a previous false state does not stick across checks.
    	this.setPageComplete( complete ); // reset to complete
    	if (this.is_classic) {
    		complete = this.part_classic.checkPartPageComplete(display_error);
        	this.setPageComplete( complete );
        	// An incomplete classic part returns early, so contributed controls are not queried at
        	// all.
        	if (! this.isPageComplete()) return;
        	this.refreshExtensionWizard(display_error);
    	} else {
        	// The part's return value is not used here. Completeness then depends on
        	// isPageComplete, which the part or the extension check may have lowered.
        	this.part_parallel.checkPartPageComplete(display_error);
        	this.refreshExtensionWizard(display_error);
        }
    	// Complete only if both the local flag and the page state are true. For example, in
    	// parallel mode, a contributed control that returns a message has set the page incomplete,
    	// so it stays false.
    	this.setPageComplete(complete && this.isPageComplete());
    }

    /**
     * Queries each contributed control in turn. The first non-null message marks the page
     * incomplete and ends the loop, so later controls are not asked. The message is shown only
     * when display_error is set.
     */
    private void refreshExtensionWizard(boolean display_error) {
    	try {
			IAddRunWizardMainPageControl[] exts = RunWizardExtensionUIManager.getAddRunWizardMainPageControls();
			if (exts != null) {
				for (IAddRunWizardMainPageControl e : exts) {
					final String controlCompleteMsg = e.setControlComplete();
					if (controlCompleteMsg != null) {
						if (display_error) {
							setErrorMessage(controlCompleteMsg);
						}
						setPageComplete(false);
						return;
					}
				}
			}
		} catch(CoreException x) {
			Log.log(Log.CRRTWM1001E_UNEXPECTED_EXCEPTION, x);
		}
    }

	/**
     * Sets the target selection on both parts, then updates the parallel execution check box
     * depending on whether the parallel mode is available.
     * 
     * @param input
     *            the target selection to be set on the page
	 */
    @Override
    public void setInput(TargetSelection input) {
        this.part_classic.setInput(input);
        this.part_parallel.setInput(input);
		// Without a check box on the classic part, labelling, mode switching and the completeness
		// check are all skipped.
		if (part_classic.getChkParallelExecButton() == null) {
			return;
		}

		if (this.hasMobile) {
			part_classic.getChkParallelExecButton().setText(MSG.RWPP_parallelRunMode_label);
		} else {
			part_classic.getChkParallelExecButton().setText(MSG.RWPP_parallelRunMode_forWeb_label);
		}

		// The checks run in order: missing apps, then in-app-only tests, then available parallel
		// targets. The first one that fails replaces the check box label with its reason.
		boolean can_switch_to_parallel_mode = true;
		if (part_classic.hasMissedApps()) {
			part_classic.getChkParallelExecButton().setText(MSG.RWPP_noParallelMode_missedApps_label);
			can_switch_to_parallel_mode = false;
		} else if (part_classic.hasInAppOnly()) {
			part_classic.getChkParallelExecButton().setText(MSG.RWPP_noParallelMode_invalidTest_label);
			can_switch_to_parallel_mode = false;
		} else {
			TargetSelection p = TargetSelectionUtils.getParallelTargets(input);
			// For example, a parallel selection with zero children gets the no-target label, and a
			// null selection gets the multi-protocol label.
			can_switch_to_parallel_mode = p != null && p.children != null && p.children.length > 0;
			if (!can_switch_to_parallel_mode) {
				part_classic.getChkParallelExecButton().setText(p != null ? MSG.RWPP_noParallelMode_noTarget_label : MSG.RWPP_noParallelMode_multiProtocol_label);
			}
		}

		// can change only if above validity checks pass
		if (!can_switch_to_parallel_mode) {
			// The check box is disabled and unticked, and is_classic is left as it was.
			part_classic.getChkParallelExecButton().setEnabled(false);
			part_classic.getChkParallelExecButton().setSelection(false);
		} else {
			// else, just switch
			doSwitchParallelMode(input.choice_type == TargetSelection.ChoiceType.Parallel);
		}

		// Recomputes completeness silently, without setting any error or warning message.
		this.checkPageComplete(false);
    }

	/**
	 * Returns the target selection gathered from the page.
	 * 
	 * @return the target selection of the classic part
	 */
    @Override
    public TargetSelection getResult() {
        return part_classic.getResult();
    }

	/* (non-Javadoc)
	 * @see org.eclipse.swt.events.SelectionListener#widgetDefaultSelected(org.eclipse.swt.events.SelectionEvent)
	 */
	public void widgetDefaultSelected(SelectionEvent e) {

	}

	/* (non-Javadoc)
	 * @see org.eclipse.swt.events.SelectionListener#widgetSelected(org.eclipse.swt.events.SelectionEvent)
	 */
	@Override
	public void widgetSelected(SelectionEvent e) {
		Object src = e.getSource();
		// Clicking the classic part's box moves to parallel, and clicking the parallel part's box
		// moves back. Any other source throws an Error.
		if (src == this.part_classic.getChkParallelExecButton()) {
			doSwitchParallelMode(true);
			checkPageComplete(true);
		} else if (src == this.part_parallel.chk_parallel_exec) {
			doSwitchParallelMode(false);
			checkPageComplete(true);
		} else {
			throw new Error("unhandled source:" + src); //$NON-NLS-1$
		}
	}

	@Override
	public IWizardPage createWizardPage() {
		return this;
	}

	@Override
	public boolean isPageEnabled() {
		// This page is always enabled and, with shouldAdd returning true, always added, so it is
		// always among the wizard's pages.
		return true;
	}

	@Override
	public int getPagePosition() {
		return 100;
	}
	
	@Override
	public void performFinish() {
		// The selection settings are saved before any contributed control's performFinish runs.
		TargetSelectionUtils.saveSettings(this.getResult());
		try {
			IAddRunWizardMainPageControl[] exts = RunWizardExtensionUIManager.getAddRunWizardMainPageControls();
			if (exts != null) {
				for (IAddRunWizardMainPageControl e : exts) {
					e.performFinish();
				}
			}
		} catch(CoreException x) {
			Log.log(Log.CRRTWM1001E_UNEXPECTED_EXCEPTION, x);
		}
	}

	@Override
	public void performCancel() {
		try {
			IAddRunWizardMainPageControl[] exts = RunWizardExtensionUIManager.getAddRunWizardMainPageControls();
			if (exts != null) {
				for (IAddRunWizardMainPageControl e : exts) {
					e.performCancel();
				}
			}
		} catch(CoreException x) {
			Log.log(Log.CRRTWM1001E_UNEXPECTED_EXCEPTION, x);
		}
	}
	
	@Override
	public boolean shouldAdd() {
		return true;
	}

	@Override
	public boolean isNativeMobileApp() {
    	return this.part_classic.isNativeMobileApp();
	}
	
	@Override
	public boolean isUITest() {
		return this.part_classic.isUITest();
	}
	
	@Override
	public boolean isParallelEnabled() {
    	// Reads the parallel part's check box, which doSwitchParallelMode ticks when parallel mode
    	// is entered, rather than is_classic.
    	return this.part_parallel.chk_parallel_exec.getSelection();
	}
}
