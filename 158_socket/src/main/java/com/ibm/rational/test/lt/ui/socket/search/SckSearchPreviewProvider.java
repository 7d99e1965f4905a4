/*
 * Supplies the text shown around a search match. For a connection it is the attribute named by the
 * match's field; for a data host it is the bytes in printable form. Anything else gets a warning
 * string. One shared instance is created lazily on first use.
 */
package com.ibm.rational.test.lt.ui.socket.search;

import com.ibm.rational.common.test.editor.framework.kernel.search.FieldMatch;
import com.ibm.rational.common.test.editor.framework.kernel.search.PreviewProvider;
import com.ibm.rational.test.lt.core.socket.model.SckConnect;
import com.ibm.rational.test.lt.core.socket.model.SckDataHost;
import com.ibm.rational.test.lt.core.socket.model.util.ModelPresentationUtils;
import com.ibm.rational.test.lt.ui.socket.LogConstants;

public class SckSearchPreviewProvider extends PreviewProvider {

	private static SckSearchPreviewProvider instance;

	public static SckSearchPreviewProvider getInstance() {
		if (instance == null) {
			instance = new SckSearchPreviewProvider();
		}
		return instance;
	}

	public String getText(FieldMatch fmatch) {
		Object parent = fmatch.getParent();
		if (parent instanceof SckConnect) {
			// If the connection does not support that attribute, the exception is swallowed and
			// the warning text is returned instead.
			try {
				return ((SckConnect) parent).getAttributeValue(fmatch.getFieldId());
			} catch (UnsupportedOperationException e) {
			}
		} else if (parent instanceof SckDataHost) {
			return //
			ModelPresentationUtils.createStringFromBytes(//
					((SckDataHost) parent).getData().getBytes(), //
					false//
			);
		}

		return LogConstants.RPKH0070W_UNSUPPORTED_FIELD_ID//
				+ ": Field ID not supported in SckSearchPreviewProvider: " //$NON-NLS-1$
				+ parent.getClass().getName() + ":" + fmatch.getFieldId();//$NON-NLS-1$
	}
}
