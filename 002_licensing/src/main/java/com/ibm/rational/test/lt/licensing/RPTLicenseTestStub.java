/*
 * Console program that connects to one license server through the RCL license control. For
 * features from the array it creates a license, checks the server version, tries a checkout and
 * checks the license back in, printing each step. Checkout failures are printed and check-in still
 * runs. Other failures end the loop and are printed before "Exiting".
 */
package com.ibm.rational.test.lt.licensing;

import com.ibm.rcl.rational.License;
import com.ibm.rcl.rational.LicenseControl;
import com.ibm.rcl.rational.LicenseControlFactory;
import com.ibm.rcl.rational.LicenseException;
import com.ibm.rcl.rational.LicenseNotAvailableException;
import com.ibm.rcl.rational.LicenseUnknownException;

import java.util.ArrayList;

public class RPTLicenseTestStub {

	/**
	 * Names handed to newLicense in array order.
	 */
	static String[] featureArray = {
	"LT_10000VT",		//Feature names from license file
	"LT_100000VT"
	};

	public static void main(String[] args) {
		try {
			ArrayList licenseAvailable = new ArrayList();
			String strServer = "27000@licserver.example"; //$NON-NLS-1$
			LicenseControlFactory.ignoreRegistrySettings(true);
			LicenseControl licCtrl = LicenseControlFactory.getLicenseControl(strServer);
			licCtrl.setLicensePath(strServer);
			try {
				// A single one-element array, created once and passed to every newLicense call.
				int classSia[] = new int[1];
				StringBuffer buf = new StringBuffer();
				for (int i = 0; i < featureArray.length -1; i++)
				{
					License lic1 = LicenseControlFactory.newLicense(featureArray[i], "7.50000", 4, "A", 1, 1, classSia); //$NON-NLS-1$  //$NON-NLS-2$
					System.out.println("Checking version on feature -> " + featureArray[i]); //$NON-NLS-1$
					// An exception here skips this feature's checkout and check-in and, through
					// the broad catch below, ends the loop.
					licCtrl.checkServerVersion(lic1);
					try
					{
						System.out.println("Checking out feature -> " + featureArray[i]); //$NON-NLS-1$
						lic1.Out_Name();  // checkout the feature
						System.out.println("Checked out feature -> " + featureArray[i]); //$NON-NLS-1$
					}
					catch (LicenseUnknownException l)
					{
				        //The license is not available from this server.
						System.out.println ("\tThis license is not available on your server."); //$NON-NLS-1$
						// Each catch prints the exception and falls through to check-in, so the
						// loop goes on to the next feature.
						System.out.println (l.toString()); // list error
					}
				    catch (LicenseNotAvailableException l)
				    {
				        //The license is exhausted.
						System.out.println ("\tThis license is exhausted on your server."); //$NON-NLS-1$
						System.out.println (l.toString()); //list error
				    }
				    catch (LicenseException l)
				    {
						System.out.println (l.toString()); //list error
				    }
					System.out.println("Checking in feature -> " + featureArray[i]); //$NON-NLS-1$
					// Runs whether or not checkout succeeded; a failure here stops the remaining
					// features.
					lic1.In_Name ();  //checkin the feature
				}
			}
			catch (Exception l)
			{
	            // Catches any Exception from the feature loop, including version check and
	            // check-in failures.
	            System.out.println (l.toString()); // list error
			}
		} 
		catch (LicenseException l) 
		{
            // Reached when getting the license control or setting its path throws a
            // LicenseException.
            System.out.println (l.toString()); // list error
		}

		System.out.println ("Exiting"); //$NON-NLS-1$
	}
}
