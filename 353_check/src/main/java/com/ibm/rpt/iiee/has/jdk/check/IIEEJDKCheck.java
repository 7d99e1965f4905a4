package com.ibm.rpt.iiee.has.jdk.check;

import com.ibm.cic.agent.core.api.IProfile;
import com.ibm.cic.common.core.model.ISelectionExpression;

import java.io.File;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * Selection check that cancels only when an existing-Eclipse profile has no javac next to its JRE;
 * every other case passes.
 */
public class IIEEJDKCheck implements ISelectionExpression {

	public static final String PLUGIN_ID = "com.ibm.rpt.iiee.has.jdk.check"; //$NON-NLS-1$

	/* for an existing Eclipse installation, make sure it runs on a JDK */
	public IStatus evaluate(EvaluationContext context) {
		// find the target profile, if we can't be sure what it is, then
		// do nothing.
		IProfile profile = getProfile(context);

		if (profile != null) {
			String kind = profile.getProfileKind();

			// if the kind is existingEclipse, we need to check that
			// the Java it is using is a JDK with a compiler
			if ("existingEclipse".equals(kind)) { //$NON-NLS-1$
				if (!isExistingEclipseUsingJDK(profile))
					return new Status(IStatus.CANCEL, PLUGIN_ID, 0, Messages.THIS_IIEE_HAS_NO_JDK, null);
			}
		}

		// A missing profile or any other profile kind is allowed through.
		return Status.OK_STATUS;
	}

	private IProfile getProfile(EvaluationContext context) {
		// obtain profile from context
		if (!(context instanceof IAdaptable))
			return null;
		IAdaptable adaptable = (IAdaptable) context;
		Object adapter = adaptable.getAdapter(IProfile.class);
		if (!(adapter instanceof IProfile))
			return null;
		return (IProfile) adapter;
	}

	private boolean isExistingEclipseUsingJDK(IProfile profile) {

		boolean bRet = false;
		// get the location of the JDK that Eclipse is using
		String JRELocation = getExistingEclipseJDKLocation(profile);

		// check for either javac or javac.exe via the checkfor method
		if (JRELocation != null)
			bRet = checkForJDK(JRELocation);

		return bRet;
	}

	private static String BIN = "bin"; //$NON-NLS-1$
	private static String JAVAC = "javac"; //$NON-NLS-1$
	private static String JAVAC_DOT_EXE = "javac.exe"; //$NON-NLS-1$

	/**
	 * Does the work to sort of see if we have a compiler and some related JDK tools
	 * at the location that is passed in. Basically we look in $(thispath)/bin and
	 * $(upone)/bin for javac or javac.exe and if it is there we call it good.
	 * 
	 * @param JRELocation
	 * @return true/false
	 */
	public boolean checkForJDK(String JRELocation) {
		boolean bRet = false;

		if (JRELocation != null) {
			// check out the object
			File jreDir = new File(JRELocation); // $NON-NLS-1$
			if ((jreDir != null) && jreDir.isDirectory()) {

				// check to see where the bin is in JRELocation/bin
				File LocalBin = new File(JRELocation, BIN); // $NON-NLS-1$
				bRet = FindJavaC(LocalBin);

				// if we haven't found what we're looking for, lets look in
				// JRELocation/../bin and see if javac is there.
				if (!bRet) {
					LocalBin = null;

					// LetsgoUpLevel
					File parent = jreDir.getParentFile();

					// looking in JRELocation/../bin/
					LocalBin = new File(parent, BIN); // $NON-NLS-1$

					bRet = FindJavaC(LocalBin);
				}
			}
		}
		return bRet;
	}

	/**
	 * Searches the startDir for javac
	 * 
	 * @param startDir
	 * @return true if javac or javac.exe was found
	 */
	private boolean FindJavaC(File startDir) {
		boolean bRet = false;
		if ((startDir != null) && startDir.isDirectory()) {
			String[] theFiles = startDir.list();
			if (theFiles != null) {
				for (int i = 0; i < theFiles.length; i++) {
					String curName = null;
					curName = theFiles[i];
					if (curName != null) {
						boolean btest1 = false;
						boolean btest2 = false;

						// Matching ignores case and checks names only, not whether the entry is an
						// executable file.
						btest1 = curName.equalsIgnoreCase(JAVAC); // $NON-NLS-1$
						btest2 = curName.equalsIgnoreCase(JAVAC_DOT_EXE); // $NON-NLS-1$

						if (btest1 || btest2) {
							bRet = true;
							break;
						} // end found javac
					} // end curname not null
				} // end for loop
			} // end file list not null
		} // end file not null and is a directory

		return bRet;
	}

	public IIEEJDKCheck() {
		super();
	}

	private String getExistingEclipseJDKLocation(IProfile profile) {
		String JDKLocation = null;
		try {
			String installPackagedJre = profile.getData("install.packaged.jre.for.eclipse.ide"); //$NON-NLS-1$
			// Boolean.valueOf(null) is false, so missing data counts as not packaged. When the
			// packaged JRE is chosen, the location stays null and the check reports no JDK.
			if (!Boolean.valueOf(installPackagedJre)) {
				String jreLocation = profile.getData("existing.jre.for.eclipse.ide.java.home"); //$NON-NLS-1$
				if (jreLocation != null)
					JDKLocation = getCanonicalLocation(jreLocation);
			}
		} catch (Exception e) {
			// ignore, fall back to sensible default
		}
		return JDKLocation;
	}

	private String getCanonicalLocation(String location) {
		File f = new File(location);
		try {
			// Resolves links and ".." so the parent lookup climbs the real directory; the plain
			// path is used if this fails.
			return f.getCanonicalPath();
		} catch (Exception e) {
			// ignore, fall back to sensible default
		}
		return f.getPath();
	}

}
