// Stand-in for the Hyades/TPTP interactions factory: creates the execution occurrences of the test
// profile stand-in package.
package org.eclipse.hyades.models.common.interactions;

import org.eclipse.hyades.models.common.testprofile.Common_TestprofileFactory;
import org.eclipse.hyades.models.common.testprofile.Common_TestprofilePackage;

public class Common_Behavior_InteractionsFactory {
	public static final Common_Behavior_InteractionsFactory eINSTANCE = new Common_Behavior_InteractionsFactory();

	public BVRExecutionOccurrence createBVRExecutionOccurrence() {
		return (BVRExecutionOccurrence) Common_TestprofileFactory.eINSTANCE.create(Common_TestprofilePackage.eINSTANCE.executionOccurrence);
	}
}
