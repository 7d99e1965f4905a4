/*
 * Assigns a navigator resource type to log files in projects that carry the log nature, choosing
 * the type by file name. The name tests run in order and the first match returns.
 */
package com.ibm.rational.test.rtw.rft.navigator;

import com.ibm.rational.test.lt.core.logging.PDLog;
import com.ibm.rational.test.lt.workspace.extensibility.ITestFileMetadata;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;

public class RftLogContributor extends AbstractFtAssetContributor {

	private static final String FT_LOG_NATURE = "com.bravoria.test.ft.wswplugin.lognature";

	private static final String FT_LOG_HTML = "rational_ft_log.html";
	private static final String FT_LOG_RES_HTML = "com.ibm.rational.test.rtw.rft.navigator.rftLogHtml";

	private static final String FT_LOG_XML = "rational_ft_log.xml";
	private static final String FT_LOG_RES_XML = "com.ibm.rational.test.rtw.rft.navigator.rftLogXml";

	/**
	 * This is a suffix match, unlike the other names, which must match exactly.
	 */
	private static final String FT_LOG_TPTP = ".execution";
	private static final String FT_LOG_RES_TPTP = "com.ibm.rational.test.rtw.rft.navigator.rftLogTptp";

	private static final String FT_LOG_TEXT = "rational_ft_log.txt";
	private static final String FT_LOG_RES_TEXT = "com.ibm.rational.test.rtw.rft.navigator.rftLogText";

	@Override
	void contributeToFtAsset(IFile file, ITestFileMetadata metadata,
			Object data) {

		try {
			IProject proj = file.getProject();
			if (!proj.hasNature(FT_LOG_NATURE)) {
				return;
			}
			String fName = file.getName();
			if (fName == null) {
				return;
			}

			if (fName.endsWith(FT_LOG_TPTP)) {
				metadata.setResourceType(FT_LOG_RES_TPTP, null);
				return;
			}
			if (fName.equals(FT_LOG_HTML)) {
				// An HTML log is typed only when no XML log sits beside it. Otherwise it falls
				// through, matches no later name, and ends with a null type while its XML sibling
				// gets the XML type.
				IResource res = file.getParent().findMember(FT_LOG_XML);
				if (res == null) {
					metadata.setResourceType(FT_LOG_RES_HTML, null);
					return;
				}
			}
			if (fName.equals(FT_LOG_XML)) {
				metadata.setResourceType(FT_LOG_RES_XML, null);
				return;
			}
			if (fName.equals(FT_LOG_TEXT)) {
				metadata.setResourceType(FT_LOG_RES_TEXT, null);
				return;

			}
			// Files in a log project that match none of the names get a null type.
			metadata.setResourceType(null, null);
		} catch (Exception e) {

			// Any failure is logged, and the metadata keeps whatever was set before it.
			PDLog.INSTANCE.log(RftNavigatorPlugin.getDefault(),
					"CRRTWF0001E_NAVIGATOR_FTLOGCONTRI", 69,
					e);
			return;
		}
	}

}
