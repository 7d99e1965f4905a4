/*
 * Reads the members of the "Build" list from a logged-on session and submits one BTBuild record
 * per member, with the member string in its Build_System_ID field. main logs on from the
 * command-line arguments, fetches the list, then calls checkSchemaVersion once before calling
 * submitRecord for each member. A failed logon or list fetch ends the run, while a failed record
 * is printed and the loop moves on.
 */
package com.ibm.rational.testmanagement.migratebuilds;

import com.bravoria.clearquest.cqjni.CQEntity;
import com.bravoria.clearquest.cqjni.CQException;
import com.bravoria.clearquest.cqjni.CQPackageRev;
import com.bravoria.clearquest.cqjni.CQPackageRevs;
import com.bravoria.clearquest.cqjni.CQSession;

public class CreateBuildRecords {
	public static void main(String[] args) { 
		// Arguments are read by position: user name, password, database name and database set; any
		// beyond the fourth are ignored.
		if (args.length < 4) {
			System.out.println("Usage is createbuildrecords username password database dbset");
			System.out.println("Example: createbuildrecords admin s3cUr3P4{} SAMPL Production ");
			return;
		}
		CQSession session = new CQSession();
		String buildName = "";
		String [] namedList = null;
		try {
			session.WebUserLogon(args[0], args[1], "", "", args[2], args[3]);
			namedList = session.GetListMembers("Build");	
		} catch (CQException e) {
			System.out.println("Could not connect or get list of builds");
			System.out.println(e.getMessage());
			return; 
		}

		System.out.println("Found " + namedList.length + " build string(s)");
		
		// The check runs before the loop, so an unreadable or too-old CQTM revision means no
		// records are submitted.
		if (checkSchemaVersion(session)) {
			String recordID = "";
			for (int i = 0; i < namedList.length; i++) {
				buildName = namedList[i];
				recordID = submitRecord(buildName, session);
				if (recordID != null)
					System.out.println("Record name " + buildName + " created with ID " + recordID);
			}
		}
		
	}

	private static String submitRecord(String recordName, CQSession session) {
		CQEntity ent;
		String id = null;

		try {
			// Each list member gets its own new entity and commit.
			ent = session.BuildEntity("BTBuild");
			ent.AddFieldValue("Build_System_ID", recordName);
			// On any CQException the ID stays null, the error is reported and the caller skips the record.
			id = ent.Commit();
		} catch (CQException e) {
			System.out.println("Could not create record " + recordName);
			System.out.println(e.getMessage());
		}

		return id;
	} 

	private static boolean checkSchemaVersion(CQSession session) {

		CQPackageRevs revs;
		CQPackageRev rev;
		
		String sRev = "";
		try {
			revs = session.GetEnabledPackageRevs();
			if (revs != null) {
				rev = revs.ItemByName("CQTM");
				if (rev != null) {
					sRev = rev.GetRevString();
				}
			}
		} catch (CQException e) {
			System.out.println("Could not get enabled package information");
			System.out.println(e.getMessage());
			return false;
		}

		// sRev keeps its initial value when the session returns no package list or no CQTM entry,
		// so those cases also end here.
		if (sRev == null || sRev.length() == 0) {
			System.out.println("Could not get enabled package information");
			return false;
		}

		
		int index = sRev.indexOf('.');
		if (index == -1) {
			System.out.println("Invalid enabled package information: " + sRev);
			return false;
		}

		
		// The string is split at the first dot, so "10.2" gives major 10 and minor 2.
		String sMajorVersion = sRev.substring(0, index);
		int nMajorVersion = Integer.valueOf(sMajorVersion);
		String sMinorVersion = sRev.substring(index + 1);
		int nMinorVersion = Integer.valueOf(sMinorVersion);

		// Passes only when the revision is 2.1 or later: "2.1" and "3.0" pass, while "2.0" and
		// "1.5" fail.
		if (nMajorVersion > 2 || (nMajorVersion == 2 && nMinorVersion > 0))
			return true;
		
		return false;		
	}
}
