/*
 * Console program that asks one license server for its feature list and prints it. It then creates
 * a license for each listed feature and checks the server version for it. Listing and version
 * checks share one try block, so an exception from any check stops the rest and is printed.
 */
package com.ibm.rational.test.lt.licensing;

import com.ibm.rcl.rational.License;
import com.ibm.rcl.rational.LicenseControl;
import com.ibm.rcl.rational.LicenseControlFactory;
import com.ibm.rcl.rational.LicenseException;

import java.util.ArrayList;

public class RPTLicenseTestStub2 {
	public static void main(String[] args) {

		try {
			ArrayList licenseAvailable = new ArrayList();
			String strServer = "27000@licserver.example"; //$NON-NLS-1$
			LicenseControlFactory.ignoreRegistrySettings(true);
			LicenseControl licCtrl = LicenseControlFactory.getLicenseControl(strServer);
			try {
				int classSia[] = new int[1];
				String strOutput = "Success.  The following features are available:\n";  //$NON-NLS-1$
				StringBuffer buf = new StringBuffer();
				licCtrl.setLicensePath(strServer);
				// The licenses are in the server
				if (licCtrl.getFeatureList() != null)
				{
					// The list is fetched again here; each name is printed tab-indented and kept
					// for the version checks below.
					String[] arrFeatureList = licCtrl.getFeatureList();
					buf.append(strOutput);
					for (String f : arrFeatureList)
					{
						buf.append('\t');
						buf.append(f);
						buf.append('\n');
						licenseAvailable.add(f);
					}
				}
				else
				{
					// The license server has no features
					buf.append ("The server in question has no licenses.  Version cannot be checked.");
				}
				System.out.println(buf.toString());
				// Runs zero times when the server returned no list, since licenseAvailable stays
				// empty.
				for (int i = 0; i < licenseAvailable.size(); i++)
				{
					System.out.println("Checking feature -> " + licenseAvailable.get(i).toString()); //$NON-NLS-1$
					// Every license uses the same fixed arguments; only the feature name varies.
					License lic1 = LicenseControlFactory.newLicense(
							licenseAvailable.get(i).toString(),
							"7.50000", 4, "A", 1, 10, classSia); //$NON-NLS-1$  //$NON-NLS-2$
					licCtrl.checkServerVersion(lic1);
				}
			}
			catch (Exception l)
			{
				System.out.println (l.toString()); // list error
			}
		} 
		catch (LicenseException l) 
		{
			// Reached when obtaining the license control throws a LicenseException.
			System.out.println (l.toString()); // list error
		}
		System.out.println ("Exiting"); //$NON-NLS-1$
	}
}
