/*
 * Builds quick fix proposals for the source code editor block from problem markers. Markers are
 * looked up through the editor's marker registry, then kept only when their field id and model id
 * match the editor's and their line is the caret line. Each quick fix the service offers for such
 * a marker becomes a proposal anchored at the current caret offset.
 */
package com.ibm.rational.testrt.ui.editors;

import com.ibm.rational.testrt.test.ui.Log;
import com.ibm.rational.testrt.ui.quickfix.IQuickFix;
import com.ibm.rational.testrt.ui.quickfix.QuickFixService;
import com.ibm.rational.testrt.util.IMarkerRegistry;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.fieldassist.IContentProposal;
import org.eclipse.jface.fieldassist.IContentProposalProvider;
import org.eclipse.swt.custom.StyledText;

//
// ContentProposalProvider providing QuickFixes relevant in case the SourceCode has an associated marker
//

public class SourceCodeQuickFixProposalProvider implements IContentProposalProvider {
    private SourceCodeEBlock editor;

    public SourceCodeQuickFixProposalProvider(SourceCodeEBlock _editor) {
	editor = _editor;
    }

    public IContentProposal[] getProposals(String contents, int position) {
	StyledText st = editor.getStyledText();
	String mid = editor.getModel().getExistingId();
	ArrayList<IContentProposal> list = new ArrayList<IContentProposal>();
	// With no existing model id nothing can match, so an empty array is returned rather than null.
	if (mid != null) {
	    IMarkerRegistry reg = (IMarkerRegistry) editor.getAdapter(IMarkerRegistry.class);

	    // compute the set of markers for this element
	    IMarker[] m = (IMarker[]) null;
	    try {
		// A search failure is logged and leaves m null, which also yields an empty result.
		m = reg.findMarkers("com.ibm.rational.testrt.test.core.testRTProblemMarker", true, IResource.DEPTH_INFINITE);
	    } catch (CoreException x) {
		Log.log(Log.TSUI0001E_UNEXPECTED_EXCEPTION, x);
	    }

	    if (m != null) {
		int caret_line = st.getLineAtOffset(st.getCaretOffset());
		String field_id = editor.getFieldId();
		for (int i=0; i < m.length; ++i) {
		    if (field_id.equals(m[i].getAttribute("TestRTFieldId", null))
			&& mid.equals(m[i].getAttribute("TestRTModelId", null))) {
			int ml = m[i].getAttribute(IMarker.LINE_NUMBER, -1) - 1;
			if (ml == caret_line) {
			    List<IQuickFix> qfs = QuickFixService.getQuickFixForMarker(m[i], editor);
			    if (qfs != null) {
				for (IQuickFix qf : qfs) {
				    IContentProposal cp = new QuickFixContentProposal(qf, st.getCaretOffset());
				    list.add(cp);
				}
			    }
			}
		    }
		}
	    }
	}
	return list.toArray(new IContentProposal[list.size()]);
    }
}
