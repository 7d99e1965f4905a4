package com.ibm.rational.test.rtw.webgui.dft.ui;

import com.ibm.rational.test.lt.core.utils.EMFExtract;
import com.ibm.rational.test.lt.execution.ui.controllers.ExecutionControllerFactory;
import com.ibm.rational.test.lt.models.behavior.moeb.application.ApplicationOS;
import com.ibm.rational.test.rtw.webgui.dft.navigator.WebUITestUtils;

import java.util.HashMap;

import org.eclipse.core.expressions.PropertyTester;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;

/**
 * Decides when the distributed-run menu entry is shown and when it is enabled.
 */
public class SelectionTester extends PropertyTester {
	private static final String SHOW = "rundistributed_show"; //$NON-NLS-1$
	private static final String ENABLE = "rundistributed_enable"; //$NON-NLS-1$

	/**
	 * Property test for the Run In Distributed Execution menu item enablement
	 * @param receiver The object from which the information is retrieved
	 * @param property	the property to test
	 * @param args The arguments
	 * @param expectedValue The expect value
	 * @return whether the property holds for the receiver
	 */
	@Override
	public boolean test(Object receiver, String property, Object[] args, Object expectedValue) {

		boolean valid= false;

		if (property.equals(SHOW) || property.equals(ENABLE)) {
			// Projects and folders qualify without their contents being inspected.
			if (receiver instanceof IProject || receiver instanceof IFolder ) {
				valid = true;
			}

			else if (receiver instanceof IFile && "testsuite".equals(((IFile) receiver).getFileExtension())) { //$NON-NLS-1$
				IFile file = (IFile) receiver; 

				HashMap<String, String> map = new HashMap<String, String> (  ) ;

				// Reads the file's model attributes into the map, and only "type" is used.
				EMFExtract.getValues(file, null, null, map);

				String type = map.get("type"  ) ; //$NON-NLS-1$

		        ApplicationOS applicationOS = WebUITestUtils.getApplicationOS((IFile)receiver);
		        // A plain test qualifies only if it is a WebUI test. A compound test qualifies
		        // only if it contains WebUI tests alone.
		        if (("com.ibm.rational.test.lt.lttest".equals(type) &&  ApplicationOS.WEBUI.equals(applicationOS))  //$NON-NLS-1$
		        		|| ("com.ibm.rational.test.common.schedule.ScenarioTestsuite".equals(type) &&   //$NON-NLS-1$
		        		        	WebUITestUtils.isCompoundTestContainApplicationOSOnly(file,type, ApplicationOS.WEBUI))  ){
		        	valid = true;
		        }
			}			
		}
		
		// check for enablement
		if (valid && property.equals(ENABLE)) {
			// enabled if there is no active run
			ExecutionControllerFactory factory = ExecutionControllerFactory.getInstance();
			// Only enablement checks for a running execution; visibility ignores it.
			valid = !factory.executionInProgress();
		}

		return valid;
	}

}
