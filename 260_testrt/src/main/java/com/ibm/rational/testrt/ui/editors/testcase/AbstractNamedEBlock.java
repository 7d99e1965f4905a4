/*
 * Base for editor blocks that show and edit an ActivityNode's name in a single-line validated text
 * field with content assist. keyPressed records the caret offset, and modifyText passes the typed
 * text to a deferred runnable whose run calls setName, which executes an undoable Command on the
 * editor's CommandStack. avoid_listening makes modifyText ignore text that the code writes itself
 * in setModel and in undo or redo, so these writes create no new commands. Name errors come from
 * markers on the field "name.block.diagram.testCase.testrt" for the model's id, read when the
 * model is set and updated when processMarker receives marker events.
 */
package com.ibm.rational.testrt.ui.editors.testcase;

import com.ibm.rational.testrt.model.EObjectWithID;
import com.ibm.rational.testrt.model.diagram.ActivityNode;
import com.ibm.rational.testrt.model.diagram.Diagram;
import com.ibm.rational.testrt.test.ui.utils.DeferredRunnable;
import com.ibm.rational.testrt.test.ui.utils.StyledTextContentAdapter;
import com.ibm.rational.testrt.test.ui.utils.TextContentProposal;
import com.ibm.rational.testrt.ui.editors.AbstractEditorBlock;
import com.ibm.rational.testrt.ui.editors.IEditorBlock;
import com.ibm.rational.testrt.ui.editors.Problem;
import com.ibm.rational.testrt.ui.editors.ad.AbstractDiagramEBlock;
import com.ibm.rational.testrt.ui.editors.ad.DiagramHelper;
import com.ibm.rational.testrt.ui.editors.ad.parts.DiagramBlockNameValidator;
import com.ibm.rational.testrt.ui.utils.Toolkit;
import com.ibm.rational.testrt.util.IMarkerRegistry;
import com.ibm.rational.testrt.util.MarkerUtil;

import java.util.List;

import org.eclipse.core.resources.IMarker;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CommandStack;
import org.eclipse.jface.fieldassist.ContentProposalAdapter;
import org.eclipse.jface.fieldassist.IContentProposal;
import org.eclipse.jface.fieldassist.IContentProposalProvider;
import org.eclipse.jface.fieldassist.IControlContentAdapter;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.fieldassist.ContentAssistCommandAdapter;

public abstract class AbstractNamedEBlock extends AbstractEditorBlock implements ModifyListener, KeyListener {

	private ValidatedStyledText txt_name;
	/**
	 * While true, modifyText does nothing; it is set around each setText made by the code rather
	 * than by the user.
	 */
	protected boolean avoid_listening;
	/**
	 * The pending rename, or null when none is pending; a burst of edits reuses one instance and
	 * the next burst starts a new one.
	 */
	private DeferredRunnable<String> change_node_name;
	/**
	 * The caret offset captured just before the latest key press, used as the caret position to
	 * restore on undo.
	 */
	private int caret_offset_at_last_key_pressed;

	public AbstractNamedEBlock(IEditorBlock _parent) {
		super(_parent);
	}

	protected void createNameControl(Composite parent) {
		// Name prompt
		Label lbl = new Label(parent, SWT.NONE);
		lbl.setBackground(parent.getBackground());
		lbl.setText(TCMSG.ANB_NameLabel);

		// Name field
		txt_name = new ValidatedStyledText(parent, SWT.BORDER | SWT.SINGLE) {
			// The field's content assist is supplied by createNameContentAssist.
			@Override
			protected ContentAssistCommandAdapter createContentAssist(StyledText st) {
				return createNameContentAssist(st);
			}
		};
		txt_name.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		txt_name.addModifyListener(this);
		// The key listener sits on the inner control so the caret offset is captured before the
		// text changes.
		txt_name.getControl().addKeyListener(this);
	}

	protected ValidatedStyledText getNameControl() {
		return txt_name;
	}

	protected abstract String getDefaultNamePrefix();

	private class NameProposalProvider implements IContentProposalProvider {
		/**
		 * Always returns exactly one proposal. The prefix is the text before the cursor, so
		 * contents "Init" at position 2 gives "In"; null contents or an empty prefix fall back to
		 * getDefaultNamePrefix. The prefix, the owning diagram and this node are then passed to
		 * DiagramHelper.getUniqueName.
		 */
		public IContentProposal[] getProposals(String contents, int position) {
			IContentProposal[] p = new IContentProposal[1];

			// Diagram that owns the node
			Diagram d = (Diagram)getAdapter(Diagram.class);

			// Get the current prefix
			String prefix = contents == null ? null : contents.substring(0, position);

			// If not valid, choose the default
			if (prefix == null || prefix.length() == 0) {
				prefix = getDefaultNamePrefix();
			}

			// Compute a proposal that the user can reuse or not
			String name = DiagramHelper.getUniqueName(d, prefix, (ActivityNode)getModel());

			p[0] = new TextContentProposal(name, NLS.bind(TCMSG.ANB_ProposalPreview, name), TCMSG.ANB_ProposalName, -1);

			return p;
		}
	}

	private ContentAssistCommandAdapter createNameContentAssist(StyledText styledText) {
		IControlContentAdapter controlContentAdapter = new StyledTextContentAdapter();
		IContentProposalProvider contentProposalProvider = new NameProposalProvider();

		// The empty auto-activation array means the popup opens only through the content-assist
		// command; a null command id selects the default command and true installs the field
		// decoration.
		ContentAssistCommandAdapter caca_name = new ContentAssistCommandAdapter(
				styledText,
				controlContentAdapter, 
				contentProposalProvider, 
				null, 
				new char[] {}, 
				true
		);
		caca_name.setPopupSize(new Point(200, 50));
		// An accepted proposal replaces the whole field text rather than being inserted at the
		// cursor.
		caca_name.setProposalAcceptanceStyle(ContentProposalAdapter.PROPOSAL_REPLACE);

		return caca_name;
	}

	public void setModel(Object _model) {
		ActivityNode node = (ActivityNode)_model;

		// Suppresses modifyText so that showing the model's name does not issue a rename command.
		avoid_listening = true;

		// Name
		if (txt_name != null) txt_name.setText(Toolkit.NotNull(node.getName()));

		avoid_listening = false;

		updateNameError();
	}

	public void updateNameError() {		
		IMarkerRegistry reg = (IMarkerRegistry) getAdapter(IMarkerRegistry.class);
		ActivityNode model = (ActivityNode) getModel();
		if (model != null) {
			String model_id = model.getExistingId();
			List<IMarker> markers = MarkerUtil.GetFieldMarkers(reg, model_id, "name.block.diagram.testCase.testrt", "com.ibm.rational.testrt.test.ui.uiproblemmarker"); 
			// Only the first matching marker is shown; an empty or null list passes null, which
			// clears the error.
			updateNameError(markers == null || (markers != null && markers.size()==0) ? null:markers.get(0));
		}		
	}

	private void updateNameError(IMarker m) {
		String msg = null;
		if (m != null) {
			msg = m.getAttribute(IMarker.MESSAGE, ""); //$NON-NLS-1$
		}

		if (txt_name != null) txt_name.setError(msg);
	}	

	/**
	 * execute records the old name and the caret offset after the change; undo restores the old
	 * name with the caret offset from before the edit, and redo restores the new name with the
	 * recorded offset. Both select the node in the diagram, focus the field, write the text with
	 * listening suppressed and revalidate.
	 */
	protected void setName(final String name, final int old_caret_offset) {
		Command cmd = new Command(TCMSG.ANB_CommandName) {
			String old_name;
			ActivityNode an;
			int new_caret_offset;
			
			@Override
			public void execute() {
				an = (ActivityNode)getModel();
				old_name = an.getName();
				an.setName(name);
				new_caret_offset = txt_name.getControl().getCaretOffset();
				doValidateName();
			}

			@Override
			public void undo() {
				restoreNameAndContext(old_name, old_caret_offset);
			}

			@Override
			public void redo() {
				restoreNameAndContext(name, new_caret_offset);
			}
			
			private void restoreNameAndContext(String nm, int caret_offset) {
				AbstractDiagramEBlock eb = (AbstractDiagramEBlock)AbstractNamedEBlock.this.getAdapter(AbstractDiagramEBlock.class);
				eb.setSelection(an);
				an.setName(nm);
				txt_name.setFocus();
				avoid_listening = true;
				txt_name.setText(com.ibm.rational.testrt.ui.utils.Toolkit.NotNull(nm));
				avoid_listening = false;
				txt_name.getControl().setCaretOffset(caret_offset);
				doValidateName();
			}
		};
		CommandStack cs = (CommandStack)getAdapter(CommandStack.class);
		cs.execute(cmd);
	}

	// Implementation of ModifyListener

	public void modifyText(ModifyEvent e) {
		if (avoid_listening) return;
		Object source = e.getSource();
		if (source == txt_name.getControl()) {
			// The runnable's data holds the caret offset from before the first edit of the burst,
			// while each later edit only hands runLater the latest text; run clears the field so
			// the next edit creates a new runnable.
			if (change_node_name == null) {
				change_node_name = new DeferredRunnable<String>(txt_name.getControl(), 300) {
					public void run(String name) {
						int old_caret_offset = (Integer) getData();
						AbstractNamedEBlock.this.setName(name, old_caret_offset);
						change_node_name = null;
					}
				};
				change_node_name.setData(new Integer(caret_offset_at_last_key_pressed));
			}
			change_node_name.runLater(txt_name.getText());
		} else {
			throw new Error("Unhandled source: " + source); //$NON-NLS-1$
		}
	}

	// Implementation of KeyListener

	public void keyPressed(KeyEvent e) {
		// Key presses arrive before the modification they cause, so this still holds the caret
		// offset from before the change.
		caret_offset_at_last_key_pressed = txt_name.getControl().getCaretOffset();
	}
	
	public void keyReleased(KeyEvent e) {
	}

	protected void doValidateName() {		
		DiagramBlockNameValidator validator = new DiagramBlockNameValidator();
		ActivityNode model = (ActivityNode)getModel();
		IMarkerRegistry registry = (IMarkerRegistry)getAdapter(IMarkerRegistry.class);
		// The node must be contained directly in a Diagram, or this cast fails.
		Diagram diagram = (Diagram)model.eContainer();
		validator.doValidateNames(diagram, model, registry);
		AbstractDiagramEBlock eb = (AbstractDiagramEBlock)getAdapter(AbstractDiagramEBlock.class);
		eb.refreshNodeNameError();
	}

	protected abstract Problem getMaxProblemOtherThanFieldName();

	@Override
	public boolean processMarker(int event_id, IMarker marker) {
		String fid = marker.getAttribute("TestRTFieldId", null);
		String mid = marker.getAttribute("TestRTModelId", null);

		EObjectWithID wid = (EObjectWithID)getModel();

		// The marker is handled here only when both its model id matches this node's id and its
		// field id is the name field; otherwise the superclass handles it.
		if (wid != null &&
				wid.getExistingId() != null &&
				wid.getExistingId().equals(mid) &&
				"name.block.diagram.testCase.testrt".equals(fid)) {

			// Event 0 focuses the field and event 1 shows the marker's message as the error; other
			// ids do nothing but still count as handled.
			switch (event_id) {
			// Request for attention
			case 0: {
				txt_name.getControl().setFocus();
				break;
			}
			// Marker refresh
			case 1: {
				String msg = marker.getAttribute(IMarker.MESSAGE, ""); //$NON-NLS-1$
				txt_name.setError(msg);
				break;
			}
			}

			return true;
		}

		return super.processMarker(event_id, marker);
	}
}
