/*
 * Builds a cloud remote host for a schedule's user group from the first cloud location template in
 * the run data. The host gets a name prefix of the form Cloud(n)-, where n is the first index for
 * which no Cloud(n)-1.location file exists in the template's folder.
 */
package com.ibm.rational.test.rtw.webgui.dft.execution;

import com.ibm.rational.test.common.schedule.RemoteHost;
import com.ibm.rational.test.common.schedule.Schedule;
import com.ibm.rational.test.common.schedule.UserGroup;
import com.ibm.rational.test.common.schedule.util.ScheduleUtil;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;

public class SmartCloudLocationHelper {

	private static final String DEPLOY_DIR = "/tmp/cloud_agent"; //$NON-NLS-1$
	private static final String OS_TYPE = "LINUX"; //$NON-NLS-1$

	public static RemoteHost createRemoteLocation(UserGroup group,
			Schedule schedule, DFTRunData data) {
		RemoteHost host = null;
		// the first cloud template location is used
		String cloudLocTemplatePath = data.getCloudLocations().get(0);
		// find the folder name
		int index = cloudLocTemplatePath.lastIndexOf("/");
		// For a path a/b/t.template, the folder is a/b.
		String cloudLocFolder = cloudLocTemplatePath.substring(0, index);
		host = ScheduleUtil.makeCloudLocation(1, group, schedule,
				cloudLocationNameGenerator(cloudLocFolder), cloudLocFolder,
				"CLOUD_AGENT", cloudLocTemplatePath, OS_TYPE,
				DEPLOY_DIR);
		return host;

	}

	private static String cloudLocationNameGenerator(String inputFolder) {

		String actualCloudLocationName = "Cloud(0)-1";
		StringBuilder sb = new StringBuilder(inputFolder);
		sb.append("/").append(actualCloudLocationName);
		IPath path = new Path(sb.toString());
		path = path.addFileExtension("location");
		IFile locFile = ResourcesPlugin.getWorkspace().getRoot().getFile(path);
		// If Cloud(0)-1.location is absent, i stays 1 and --i gives Cloud(0)-. If Cloud(0) and
		// Cloud(1) exist but Cloud(2) does not, the loop leaves i at 3 and the result is
		// Cloud(2)-.
		int i = 1;
		if (locFile.exists()) {
			do {
				sb.setLength(0);
				sb.append(inputFolder).append("/").append("Cloud(")
						.append(i++).append(")-1");
				path = new Path(sb.toString()).addFileExtension("location");
				locFile = ResourcesPlugin.getWorkspace().getRoot().getFile(path);
			} while (locFile.exists());
		}
		return new StringBuilder("Cloud(").append(--i).append(")-")
				.toString();

	}
}
