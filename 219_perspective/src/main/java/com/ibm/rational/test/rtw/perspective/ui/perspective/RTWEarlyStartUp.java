/*
 * Requests a product license whenever the test workbench perspective is in use. At workbench
 * startup it registers itself as a window listener. Each time a window is activated, it looks
 * through that window's open perspectives for the perspective ID and runs the license routine on a
 * match. On the first activation it also registers as a perspective listener on that window, so
 * switching to the perspective later runs the same routine.
 */
package com.ibm.rational.test.rtw.perspective.ui.perspective;

import com.ibm.cic.licensing.common.LicenseCheck;
import com.ibm.rational.test.lt.core.LTCorePlugin;
import com.ibm.rational.test.lt.core.logging.LTCoreSubComponent;
import com.ibm.rational.test.lt.core.logging.PDLog;
import com.ibm.rational.test.rtw.perspective.RtwPerspectivePlugin;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.IPerspectiveListener;
import org.eclipse.ui.IStartup;
import org.eclipse.ui.IWindowListener;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

public class RTWEarlyStartUp implements IStartup, IWindowListener, IPerspectiveListener {
	/**
	 * Static, so all instances share it. Once it is cleared it is never set back, so only the
	 * first window passed to windowActivated gets the perspective listener.
	 */
	private static boolean mustAddPerspectiveListener = true;


	public void earlyStartup() {
		PlatformUI.getWorkbench().addWindowListener(this);
	}
	
	public void windowActivated(IWorkbenchWindow workbenchWindow) {
		if(workbenchWindow != null) {
		    // Every perspective open on the active page is checked, not only the active one. The
		    // license routine therefore runs on each window activation while the perspective is
		    // open anywhere on that page.
		    IPerspectiveDescriptor[] perspectives = workbenchWindow.getActivePage().getOpenPerspectives();
			for(IPerspectiveDescriptor perspectiveDescriptor : perspectives) {
	            if(TestWorkbenchPerspectiveFactory.ID.equals(perspectiveDescriptor.getId())) {
	            	functionalTestPerspectiveOpened();
	            }
	        }
			
			if(mustAddPerspectiveListener) {
				mustAddPerspectiveListener = false;
				workbenchWindow.addPerspectiveListener(this);
			}
		}	
	}
	public void windowClosed(IWorkbenchWindow workbenchWindow) {	}

	public void windowDeactivated(IWorkbenchWindow workbenchWindow) {}

	public void windowOpened(IWorkbenchWindow workbenchWindow) {	}

	public void perspectiveActivated(IWorkbenchPage workbenchPage, IPerspectiveDescriptor perspectiveDescriptor) {	
		if(perspectiveDescriptor == null) {
			return;
		}
		if(TestWorkbenchPerspectiveFactory.ID.equals(perspectiveDescriptor.getId())) {
			functionalTestPerspectiveOpened();
		}
		
	}
	public void perspectiveChanged(IWorkbenchPage workbennchPage, IPerspectiveDescriptor perspectiveDescriptor, String change) {		
	}
	
	private void functionalTestPerspectiveOpened() {
		// The mobile flag picks which feature ID and version are requested. A CoreException from
		// the request is logged, not rethrown, so startup and perspective switching go on.
		boolean isMobileWorkbenchOffering = LTCorePlugin.getDefault().isMobile_RTWMLicensed();
		boolean isRTWLicensed = false;
		
		if(isMobileWorkbenchOffering) {
			try {
				LicenseCheck.requestLicense(RtwPerspectivePlugin.getDefault(), "com.ibm.rational.test.workbench.mobile.offering.feature", "8.5");
			} catch (CoreException e) {
				PDLog.INSTANCE.log(LTCoreSubComponent.INSTANCE, "RPTC0007E_PVU_LICENSE_ERROR", 49, new String[]{"com.ibm.rational.rpt.pvu_feature"});
			}
		} else {
			isRTWLicensed = LTCorePlugin.getDefault().isRTWLicensed();
			try {
				LicenseCheck.requestLicense(RtwPerspectivePlugin.getDefault(), "com.ibm.rational.test.rtw.ec.feature", "8.0.0");
			} catch (CoreException e) {
				PDLog.INSTANCE.log(LTCoreSubComponent.INSTANCE, "RPTC0007E_PVU_LICENSE_ERROR", 49, new String[]{"com.ibm.rational.rpt.pvu_feature"});
			}
		}
		
		// A failed RTW license check is logged even when the request above succeeded. The mobile
		// path never reaches this log.
		if(!isMobileWorkbenchOffering && !isRTWLicensed) {
			PDLog.INSTANCE.log(LTCoreSubComponent.INSTANCE, "RPTC0007E_PVU_LICENSE_ERROR", 49, new String[]{"com.ibm.rational.rpt.pvu_feature"});
		}
	}

}
