package com.ibm.rational.test.lt.moebperf.ui;

import com.ibm.rational.test.lt.core.moeb.model.transfer.injector.TargetSelection;
import com.ibm.rational.test.lt.models.behavior.moeb.application.Application;
import com.ibm.rational.test.lt.models.behavior.moeb.application.ApplicationOS;
import com.ibm.rational.test.lt.models.behavior.moeb.device.Device;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.ApplicationManager;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.DeviceManager;
import com.ibm.rational.test.lt.ui.moeb.runwizardext.IAddRunWizardPage;
import com.ibm.rational.test.lt.ui.moeb.runwizardext.IRunWizardMainPage;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.IPageChangeProvider;
import org.eclipse.jface.dialogs.IPageChangedListener;
import org.eclipse.jface.dialogs.PageChangedEvent;
import org.eclipse.jface.wizard.IWizardContainer;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.PlatformUI;

/**
 * This page is an extension on the Run wizard.
 * <p>
 * It allows defining some settings concerning the performance extensions for
 * mobile applications. For the moment, this is only the performance extension
 * settings and this page is relevant only if one or more mobile target is
 * selected in the location configuration page.
 */
public class MobilePerformanceWizardPage extends WizardPage
		implements IAddRunWizardPage, IMobilePerformanceWizardPage, IPageChangedListener {
	
    public static final String HELP_CONTEXT_MPERF_WIZARD_PAGE = "com.ibm.rational.test.lt.moebperf.ui.mwperf0100";//$NON-NLS-1$

	/**
	 * Sections in display, finish and validation order. The list is rebuilt by initSections.
	 */
	List<IMobilePerfWizardPageSection> sectionList = new ArrayList<IMobilePerfWizardPageSection>();
	/**
	 * Refilled on every page change from the main page result. Sections read this same list
	 * instance.
	 */
	List<TargetSelection> selectedMobileWebTargets = new ArrayList<TargetSelection>();
	boolean unsupportedSelections = false;


	/**
	 * Constructs a mobile wizard page
	 */
	public MobilePerformanceWizardPage() {
		this("E2ERunWizardPage");
	}

	/**
	 * @param pageName
	 */
	protected MobilePerformanceWizardPage(String pageName) {
		super(pageName);

		setTitle(MSG.MobilePerformanceWizardPage_Title);
		setDescription(MSG.MobilePerformanceWizardPage_Description);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ibm.rational.test.lt.ui.moeb.runwizardext.IAddRunWizardPage#
	 * createWizardPage()
	 */
	@Override
	public IWizardPage createWizardPage() {
		return this;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ibm.rational.test.lt.ui.moeb.runwizardext.IAddRunWizardPage#
	 * getPagePosition()
	 */
	@Override
	public int getPagePosition() {
		return 110;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ibm.rational.test.lt.ui.moeb.runwizardext.IAddRunWizardPage#
	 * isPageEnabled()
	 */
	@Override
	public boolean isPageEnabled() {
		return true;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ibm.rational.test.lt.ui.moeb.runwizardext.IAddRunWizardPage#
	 * setInput
	 * (com.ibm.rational.test.lt.core.moeb.model.transfer.injector.TargetSelection
	 * )
	 */
	@Override
	public void setInput(TargetSelection input) {
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ibm.rational.test.lt.ui.moeb.runwizardext.IAddRunWizardPage#
	 * performFinish()
	 */
	@Override
	public void performFinish() {		
		for (IMobilePerfWizardPageSection section : sectionList) {
			section.performFinish();
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ibm.rational.test.lt.ui.moeb.runwizardext.IAddRunWizardPage#
	 * performCancel()
	 */
	@Override
	public void performCancel() {
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.jface.dialogs.IDialogPage#createControl(org.eclipse.swt
	 * .widgets.Composite)
	 */
	@Override
	public void createControl(Composite parent) {
		// Sections must be created and given this page before their controls, since their
		// listeners call back into the page.
		initSections();

		Composite mPerfControl = new Composite(parent, SWT.NONE);
		mPerfControl.setLayout(new GridLayout(1, false));

		for (IMobilePerfWizardPageSection section : sectionList) {
			section.createSectionControl(mPerfControl);
		}
		setControl(mPerfControl);

		PlatformUI.getWorkbench().getHelpSystem().setHelp(mPerfControl.getShell(), HELP_CONTEXT_MPERF_WIZARD_PAGE);

        // Page change notifications arrive only when the container provides them. Without them the
        // target list is never filled.
        IWizardContainer container = getContainer();
        if (container instanceof IPageChangeProvider) {
            ((IPageChangeProvider) container).addPageChangedListener(this);
        }
	}

	public void initSections() {
		// Clearing keeps repeated calls from adding a second set of sections.
		sectionList.clear();
		
		//DeviceRM
		sectionList.add(new DeviceRMSection() );

		for (IMobilePerfWizardPageSection section : sectionList) {
			section.init(this);
		}
		
	}

	/**
	 * Return the run wizard's main page
	 */
	@Override
	public IRunWizardMainPage getMainPage() {
		// Looked up by the main page's name. Returns null when the page is absent or of another
		// type.
		IWizardPage wp = getWizard().getPage("runWizardMainPage"); //$NON-NLS-1$
		if (wp != null && wp instanceof IRunWizardMainPage)
			return (IRunWizardMainPage) wp;
		return null;
	}


	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.ibm.rational.test.lt.moebperf.ui.IMobilePerformanceWizardPage#checkPageComplete
	 * (boolean)
	 */
	@Override
	public void checkPageComplete(boolean display_error) {
		// Earlier messages are cleared only when errors are to be shown.
		if (display_error) {
			setErrorMessage(null);
			setMessage(null, WizardPage.WARNING);
		}

		// The first section that returns a message decides. Later sections are not asked, so the
		// widget updates in their setSectionComplete are skipped too.
		for (IMobilePerfWizardPageSection section : sectionList) {
			String controlCompleteMsg = section.setSectionComplete();
			if (controlCompleteMsg != null) {
				if (display_error) {
					setErrorMessage(controlCompleteMsg);
				}
				setPageComplete(false);
				return;
			}
		}
		setPageComplete(true);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.eclipse.jface.dialogs.IPageChangedListener#pageChanged(org.eclipse.
	 * jface.dialogs.PageChangedEvent)
	 */
	@Override
	public void pageChanged(PageChangedEvent event) {
		// Refreshes only when this page becomes current. getMainPage must not return null here.
		if (isCurrentPage()) {

			selectedMobileWebTargets.clear();
			unsupportedSelections = false;
			
			updateSelectedTargetList(getMainPage().getResult());

			// Any supported target clears the unsupported flag, so the information message appears
			// only when nothing usable is selected.
			if (unsupportedSelections && selectedMobileWebTargets.size() > 0) {
				unsupportedSelections = false;
			}
			if (unsupportedSelections || selectedMobileWebTargets.size() == 0) {
				checkPageComplete(true);
				// Set after checkPageComplete, which would otherwise clear it.
				setMessage(MSG.MobilePerformanceWizardPage_Invalid_Target_for_RM, WizardPage.INFORMATION);
			} else {
				checkPageComplete(true);
			}
		}
	}

	
	/**
	 * Collects the supported mobile targets of the given selection tree.
	 * 
	 * @param ts the selection to scan
	 */
	private void updateSelectedTargetList(TargetSelection ts) {
	
		if (ts == null) {
			return;
		}
	
		// For a config choice only one child is followed: index 1 for Parallel, index 0 otherwise.
		if (ts.type == TargetSelection.Type.ConfigChoice) {
			if (ts.choice_type == TargetSelection.ChoiceType.Parallel) {
				updateSelectedTargetList(ts.children[1]);
			} else {
				updateSelectedTargetList(ts.children[0]);
			}
		} else if (ts.type == TargetSelection.Type.MobileWebTest) {
			// Each component in a tree must be sequential = one app per engine
			for (TargetSelection c : ts.children) {
				Application application = ApplicationManager.getApplication(c.uid);
				// Every child uid must resolve to an application, or this line throws
				// NullPointerException.
				ApplicationOS applicationOS = application.getOperatingSystem();
				if (isMobileTarget(c.targetUid, applicationOS)) {
					if (!selectedMobileWebTargets.contains(ts)) {
						selectedMobileWebTargets.add( ts ); //entire tree/node can be added if supported
					}
				}
				else {
					unsupportedSelections = true;
				}
			}
		} else if (ts.type == TargetSelection.Type.ParallelTargets) {
			// The first selected mobile child makes the whole node supported
			for (TargetSelection c : ts.children) {		
				Application application = ApplicationManager.getApplication(c.uid);
				ApplicationOS applicationOS = application.getOperatingSystem();
				if(c.isSelectedTarget && isMobileTarget(c.targetUid, applicationOS)) {
					selectedMobileWebTargets.add( ts );
					break;
				}
				else {
					unsupportedSelections = true;
				}
			}
		} else if( ts.type == TargetSelection.Type.Target){
			// A plain target counts only when its device is known and it is selected.
			Device device = DeviceManager.getDevice(ts.targetUid);
			if(device != null && ts.isSelectedTarget) {
				selectedMobileWebTargets.add( ts );
			}
			else {
				unsupportedSelections = true;
			}
		}
		else if (ts.children != null) {
			// goes through the whole tree
			for (TargetSelection c : ts.children) {
				updateSelectedTargetList(c);
			}
		}
	
	}

	/**
	 * @return the selected mobile web targets
	 */
	@Override
	public List<TargetSelection> getSelectedMobileWebTargets() {
		return selectedMobileWebTargets;
	}
	
	@Override
	public boolean shouldAdd() {
		return true;
	}

	/**
	 *
	 * isMobileTarget - is mobile
	 *
	 * @param targetUid
	 * @param applicationOS
	 * @return whether is mobile target
	 */
	private boolean isMobileTarget(String targetUid, ApplicationOS applicationOS) {
		// A target is mobile only for Appium Android or iOS apps whose uid carries a device type
		// before a colon.
		boolean isMobileTarget = false;
		boolean isAndroid = (applicationOS == ApplicationOS.APPIUM_ANDROID);
		boolean isIos = (applicationOS == ApplicationOS.APPIUM_IOS);
		
		//Appium case
		
		if ((isAndroid || isIos) && targetUid != null && targetUid.indexOf(":") > -1) {
			//pCloudy:Apple iPhone X:12.0
			String[] deviceDetails = targetUid.split(":");
			String deviceType = deviceDetails[0].trim();
			// An iOS app with this device type is always rejected.
			if(isIos && "pCloudy".equalsIgnoreCase(deviceType)) {
				return isMobileTarget;
			}
			// Only uids with exactly two parts qualify. For example, "Android:x" splits into two
			// parts and passes, while a three-part uid is rejected.
			if (deviceDetails.length == 2) {
				if ("Emulator".equalsIgnoreCase(deviceType) || "Android".equalsIgnoreCase(deviceType)
						|| "pCloudy".equalsIgnoreCase(deviceType)
						|| "Bitbar".equalsIgnoreCase(deviceType)
						|| "Perfecto".equalsIgnoreCase(deviceType)
						|| "iOS".equalsIgnoreCase(deviceType)) {
					isMobileTarget = true;
				}
			}
		}
		return isMobileTarget;
	}

}
