package com.ibm.rational.test.lt.tn3270.ui.layout.field;

import com.ibm.rational.common.test.editor.framework.extensions.ExtLayoutProvider;
import com.ibm.rational.test.common.models.behavior.cbdata.DataSource;
import com.ibm.rational.test.common.models.behavior.cbdata.Substituter;
import com.ibm.rational.test.lt.core.socket.log.Log;
import com.ibm.rational.test.lt.models.behavior.common.LTAnnotation;
import com.ibm.rational.test.lt.testeditor.common.DataCorrelationUtil;
import com.ibm.rational.test.lt.tn3270.core.model.Tn3270Connect;
import com.ibm.rational.test.lt.tn3270.core.model.Tn3270Substituter;
import com.ibm.rational.test.lt.tn3270.core.model.Tn3270UserAction;
import com.ibm.rational.test.lt.tn3270.core.model.util.ModelTn3270PresentationUtils;
import com.ibm.rational.test.lt.tn3270.runtime.TN3270Field;
import com.ibm.rational.test.lt.tn3270.runtime.TN3270UpdatedField;
import com.ibm.rational.test.lt.tn3270.runtime.TN3270UserActionMessage;
import com.ibm.rational.test.lt.tn3270.ui.Activator;
import com.ibm.rational.test.lt.tn3270.ui.LogConstants;
import com.ibm.rational.test.lt.tn3270.ui.layout.Tn3270LayoutUserAction;
import com.ibm.rational.test.lt.tn3270.ui.utils.FieldUtils;
import com.ibm.rational.ttt.common.protocols.ui.widget.IStyledText;

import java.io.ByteArrayInputStream;
import java.util.List;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.LineStyleEvent;
import org.eclipse.swt.custom.ST;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Caret;
import org.eclipse.swt.widgets.Control;

/**
 * Base attribute text field in {@link Tn3270LayoutUserAction} page, that can be used by DC (i.e. displays and allows to define Data Substituters on its values)
 *
 */
public class UserActionDataCorrelatingTextAttrField extends ScreenDataCorrelatingTextAttrField {

	// --- Class fields

	// Our internal state
	private Tn3270UserAction currentUserAction; 	// the User Action we are displaying
	/**
	 * Updated fields of currentUserAction, null until parsed. Null blocks every edit.
	 */
	private List<TN3270UpdatedField> currentUpdatedFields;
	private boolean positionsToRestore; 			// whether caret & selection must be restored from cache
	private int caretOffset; 						// user's caret offset
	private Point selection; 						// user's selection
	private boolean overwriteMode; 					// whether overwrite edition mode is on
	private Caret insertCaret; 						// insert mode caret
	private Caret overwriteCaret; 					// overwrite mode caret
	private boolean highlightUpdatedFields;

	private Action toggleHighlightUpdatedFieldsAction; // action to toggle highlight updated fields mode

	/**
	 * Implements the {@link Tn3270LayoutUserAction}'s toggle "highlight user action's updated fields" action.
	 */
	private class Tn3270ToggleHighlightUpdatedFieldsAction extends Action {
		public Tn3270ToggleHighlightUpdatedFieldsAction(String text, String tooltips) {
			super(text, Activator.getImageDescriptor(tooltips));
			setId(getClass().getName());
		}
		@Override
		public void run() {
			highlightUpdatedFields = ! highlightUpdatedFields;
			setChecked(highlightUpdatedFields);
			// Repaints with the new highlight mode as an internal change.
			modelElementChanged(true);
		}
	}

	// --- Constructor(s) & Initialization

	public UserActionDataCorrelatingTextAttrField(ExtLayoutProvider hostLayoutProvider) {
		super(hostLayoutProvider);
	}

	/**
	 * Initialize the user action only {@link Action}s
	 *
	 * @param editorNames menu texts used to initialize corresponding {@link Action}s
	 * @param nlsImageNames image paths used to initialize corresponding {@link Action}s (see {@link Activator#getImageDescriptor(String)} for details)
	 */
	public void initUserActionOnlyActions(String[] editorNames,String[] nlsImageNames) {
		// Only index 0 is used; both arrays need at least one element.
		toggleHighlightUpdatedFieldsAction = new Tn3270ToggleHighlightUpdatedFieldsAction(editorNames[0],nlsImageNames[0]);
		addAction(toggleHighlightUpdatedFieldsAction, false);
	}

	// --- [Text(Attr)Field] Overrides

	@Override
	public void setControl(Control c) throws IllegalArgumentException {
		super.setControl(c);

		IStyledText styledText = getStyledText();

		// Create the two carets: we use styledText's default InsertCaret and a built-in OverwriteCaret
		createInsertCaret(styledText);
		createOverwriteCaret(styledText);

		// Remove shortcuts
		styledText.setKeyBinding(SWT.HOME, SWT.NULL);
		styledText.setKeyBinding(SWT.SHIFT | SWT.HOME, SWT.NULL);
		styledText.setKeyBinding(SWT.CTRL | SWT.HOME, SWT.NULL);
		styledText.setKeyBinding(SWT.CTRL | SWT.SHIFT | SWT.HOME, SWT.NULL);
		styledText.setKeyBinding(SWT.END, SWT.NULL);
		styledText.setKeyBinding(SWT.SHIFT | SWT.END, SWT.NULL);
		styledText.setKeyBinding(SWT.CTRL | SWT.END, SWT.NULL);
		styledText.setKeyBinding(SWT.CTRL | SWT.SHIFT | SWT.END, SWT.NULL);
	}

	@Override
	public void dispose() {
		super.dispose();
		currentUserAction = null;
		currentUpdatedFields = null;
		disposeInsertCaret(); // useless because default caret but done anyway to remind that there is something here
		disposeOverwriteCaret();
	}

	private void createInsertCaret(IStyledText styledText) {
		// Takes the widget's current caret, which is its default one right after setControl.
		insertCaret = styledText.getCaret();
	}
	private void disposeInsertCaret() {
		// Nothing (we use styledText's default InsertCaret)
	}

	private void createOverwriteCaret(IStyledText styledText) {
		// This also runs on every font change, so the previous caret and its image are released
		// first.
		disposeOverwriteCaret();
		overwriteCaret = new Caret(styledText.getStyledText(), 0);

		GC gc = new GC(styledText.getStyledText());
		Point extent = gc.stringExtent("a"); // Use a letter of the alphabet (any letter will do)
		gc.dispose(); // No longer needed
		int h = styledText.getLineHeight();

		// NB: Use an image the fills the entire area. That way, we don't ever have to worry about the cursor being in the background.
		Image bitmap = new Image(styledText.getDisplay(), extent.x, h);
		gc = new GC(bitmap);
		Color white = styledText.getDisplay().getSystemColor(SWT.COLOR_WHITE);
		Color black = styledText.getDisplay().getSystemColor(SWT.COLOR_BLACK);
		gc.setBackground(black);
		gc.fillRectangle(0, 0, extent.x, h);
		gc.setBackground(white);
		// Top half is black, bottom half white. Adding h%2 covers an odd last row: for h=15 the
		// fill starts at 7 and is 8 rows high.
		gc.fillRectangle(0, h/2, extent.x, h/2 + h%2); // Fill the bottom half
		gc.dispose();
		overwriteCaret.setImage(bitmap);

		// Ensure that we have the right font metrics; needed for proper position calculations
		overwriteCaret.setFont(styledText.getFont());
	}

	private void disposeOverwriteCaret() {
		if ( overwriteCaret != null ) {
			// The caret image was created in createOverwriteCaret, so it must be released here;
			// disposing the caret alone would leave the image allocated.
			overwriteCaret.getImage().dispose(); // We built it, so it is ours!
			overwriteCaret.dispose();
			overwriteCaret = null;
		}
	}

	private void saveCaretAndSelection() {
		// Yes we could pass it as a parameter...
		IStyledText styledText = getStyledText();
		// The widget may already be disposed when this runs.
		if ( styledText != null && !styledText.isDisposed() ) {
			caretOffset = styledText.getCaretOffset();
			selection = styledText.getSelection();
		}
	}

	private void restoreCaretAndSelection() {
		// Yes we could pass it as a parameter...
		IStyledText styledText = getStyledText();
		if ( styledText != null && !styledText.isDisposed() ) {
			styledText.setCaretOffset(caretOffset);
			styledText.setSelection(selection);
		}
	}

	@Override
	public void paintControl(PaintEvent e) {
		super.paintControl(e);
		if ( positionsToRestore ) {
			restoreCaretAndSelection();
			// Cleared so that later repaints do not move the caret back to these stale values.
			positionsToRestore = false; // We have restored what we had saved
		}
	}

	@Override
	public void fontChanged(Font newFont) {
		// Check if we are displayable
		Tn3270UserAction u = (Tn3270UserAction) getHostElement();
		// Fonts are not applied to a screen that cannot be displayed.
		if ( ! u.getScreen().isDisplayable() ) {
			return;
		}
		IStyledText styledText = getStyledText();

		// Propagate the font to SWT
		styledText.setFont(newFont);

		// Recreate the carets so that they match the new font metrics
		styledText.setCaret(insertCaret);
		createInsertCaret(styledText);
		createOverwriteCaret(styledText);

		// Refresh the details area so that the new geometry is taken into account
		getLayoutProvider().getDetails().setVisible(false);
		getLayoutProvider().getDetails().setVisible(true);
		getLayoutProvider().getDetails().layout(true, true);
		getLayoutProvider().getDetails().redraw();

		// Restore the caret matching the current edition mode
		styledText.setCaret(overwriteMode ? overwriteCaret : insertCaret);
	}

	@Override
	public void modelElementChanged(boolean internalChange) {

		// Check if a current User Action is selected
		if ( internalChange && getHostElement() instanceof Tn3270UserAction ) {
			Tn3270UserAction u = (Tn3270UserAction) getHostElement();
			Tn3270Connect c = (Tn3270Connect) u.getConnection();
			// An encoding change invalidates the helpers built for the previous encoding, so it is
			// passed on as an external change.
			if ( c != null && ! currentEncoding.equals(c.getEncoding()) ) {
				internalChange = false; // Encoding changed: handle it as an external change
			}
		}
		super.modelElementChanged(internalChange);
	}

	@Override
	protected boolean isDisplayable() {
		// Check if we are displayable
		Tn3270UserAction u = (Tn3270UserAction) getHostElement();
		return u.getScreen().isDisplayable();
	}

	@Override
	public String getTextValue() {
		Tn3270UserAction u = (Tn3270UserAction) getHostElement();
		boolean updateCurrentUpdateFields = false;
		// Check if a current UserAction is selected
		if ( u.equals(this.currentUserAction) ) {
			// Yes it is the UserAction we are editing, save position & selection and indicate we want to restore it on next redraw
			saveCaretAndSelection();
			// Rebuilding the text resets the caret and selection; they are put back on the next
			// paint.
			positionsToRestore = true;
		} else {
			// No, it is the first time we ask to display it, record it and retrieve corresponding UpdatedFields
			this.currentUserAction = u;
			updateCurrentUpdateFields = true;
			// A newly selected action has nothing saved, so nothing is restored.
			positionsToRestore = false;
			overwriteMode = false; // so that we start in insert mode
			getStyledText().setCaret(insertCaret);
		}

		Tn3270Connect c = (Tn3270Connect) u.getConnection();
		if ( c == null ) {
			return null;
		}
		// Set up our special handlers
		if ( currentConnection != c || ! currentEncoding.equals(c.getEncoding()) ) {
			setHelpers(c);
			updateCurrentUpdateFields = true;
		}
		// Let it fly
		try {
			// Restore sent user action's data in dataStream's TN3270UIDevice
			ModelTn3270PresentationUtils.handleUserAction(u, dataStream);
			// Retrieve user action's updated fields map
			if ( updateCurrentUpdateFields ) {
				currentUpdatedFields = null;
				// Only the first data entry is read, as an LTAnnotation holding the action's raw
				// bytes.
				byte[] bytes = u.getDatas().get(0).getBytes();
				ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
				TN3270UserActionMessage uaMsg = dataStream.readInbound(bais);
				if ( uaMsg != null ) currentUpdatedFields = dataStream.parseUserAction(uaMsg);
			}
			return device.getUIBufferText();
		} catch ( Throwable t ) {
			Log.log(Activator.getDefault(), LogConstants.RP3H0110E_EXCEPTION_DISPLAYING_USER_ACTION, t);
			return null;
		}
	}

	@Override
	protected List<StyleRange> getStyleRangeForLine(LineStyleEvent e, IStyledText styledText) {
		int address = ModelTn3270PresentationUtils.getDeviceAddress(e.lineOffset, device.getColumns());
		// Passing null updated fields draws no highlight.
		return FieldUtils.getStyleRangeForLine(address, device, styledText, displayColors, highlightUpdatedFields ? currentUpdatedFields : null);
	}

	@Override
	protected String getTooltipForField(TN3270Field f) {
		// Tooltips for updated fields take precedence over the default field tooltip.
		String tp = ModelTn3270PresentationUtils.getTooltipForTn3270UpdatedField(f, currentUpdatedFields);
		if ( tp != null ) return tp;
		return super.getTooltipForField(f);
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		String key = (String) e.widget.getData("Tn3270ToolItem");
		// The superclass still receives the event after the toggle.
		if ( key != null && key.equals("highlightUpdatedFields") ) {
			toggleHighlightUpdatedFieldsAction.run();
		}
		super.widgetSelected(e);
	}

	@Override
	protected boolean doPerform(int what, Object args) {
		boolean updateOver = false;

		if ( what == ST.PASTE && args instanceof String ) {
			// OK, someone wants to paste something, in <args>
			// Can we do it?
			if ( ! canModifyCurrentLocation() ) {
				return false;
			}
			// Filter pasted text according to model requirements
			String pastedText = device.filterInboundText((String) args);
			Point loc = getCurrentLocation();
			// If we are in overwrite mode, replace as many characters as pasted
			if ( loc.y == 0 && overwriteMode ) {
				loc.y = pastedText.length();
			}
			if ( edit(pastedText, loc) ) {
				// Edit went fine, move the selection to the end of the paste, within the field
				int pasteAddress = ModelTn3270PresentationUtils.getDeviceAddress(loc.x, device.getColumns());
				TN3270Field f = device.getField(pasteAddress);
				int startOffset = ModelTn3270PresentationUtils.getUIOffset(f.getAddress(), device.getColumns());
				int length = ModelTn3270PresentationUtils.getUILength(f.getAddress(), f.getLength(), device.getColumns());
				int fromOffset = loc.x;
				// Clamps the caret to the end of the field. Example: a field at UI offset 100 with
				// UI length 10 and an 8-character paste at 105 leave 10 - 105 + 100 = 5 positions,
				// so the caret lands on 110, not 113.
				int toOffset = fromOffset + Math.min(length - loc.x + startOffset, pastedText.length());
				getStyledText().setSelection(toOffset);
				updateOver = true;
			}

		} else if ( what == ST.CUT ) {
			// Cut has been requested
			// Can we do it?
			if ( ! canModifyCurrentLocation() ) {
				return false;
			}
			Point loc = getCurrentLocation();
			// With no selection, updateOver stays false and the superclass performs the cut.
			if ( loc.y > 0 ) {
				// User has selected some text: remove it from the user action, then copy
				if ( edit(new String(), loc) ) {
					IStyledText styledText = getStyledText();
					styledText.copy();
					styledText.setSelection(loc.x);
					updateOver = true;
				}
			}

		} else if ( what == ST.DELETE_PREVIOUS || what == ST.DELETE_NEXT || what == ST.DELETE_WORD_NEXT || what == ST.DELETE_WORD_PREVIOUS ) {
			// Same behaviour: check if we can modify the value first (to avoid changing caret location if we are "readonly")
			if ( ! canModifyCurrentLocation() ) {
				return false;
			}
		}

		// A true updateOver means the operation was done here, so the superclass is skipped.
		if ( updateOver || super.doPerform(what, args) ) return true;
		return false;
	}

	@Override
	public void keyReleased(KeyEvent e) {
		boolean updateOver = false;
		if ( device != null ) {
			try {
				IStyledText styledText = getStyledText();

				if ( e.keyCode == SWT.TAB ) {
					// Jump to the next unprotected field
					TN3270Field f = getFieldAtCaretOffset();
					TN3270Field next = f;
					// Start from the first field if the caret is in none
					if ( next == null ) next = device.getField(0);
					if ( next != null ) {
						// Move to next
						next = next.getNext();
						// Skip protected fields, stopping when back on the starting field
						if ( next.isProtected() ) {
							next = next.getNext();
							while ( next != null && next != f && next.isProtected() ) {
								next = next.getNext();
							}
						}
						if ( next != null ) {
							int offset = ModelTn3270PresentationUtils.getUIOffset(next.getAddress(), device.getColumns());
							styledText.setCaretOffset(offset);
							updateOver = true;
						}
					}

				} else if ( (e.keyCode == SWT.HOME || e.keyCode == SWT.END) && e.stateMask == 0 ) {
					// HOME/END: move the caret to the start/end of the current field
					TN3270Field f = getFieldAtCaretOffset();
					if ( f != null ) {
						int lastTermPos = f.getAddress();
						if ( e.keyCode == SWT.END ) {
							// Example: a field at address 80 with length 10 gives 90; overwrite
							// mode gives 89, the last character that can be overwritten.
							lastTermPos += f.getLength(); // first TermPos after the field
							// In overwrite mode, stay on the last TermPos of the field
							if ( overwriteMode ) lastTermPos--;
						}
						int offset = ModelTn3270PresentationUtils.getUIOffset(lastTermPos, device.getColumns());
						styledText.setCaretOffset(offset);
						updateOver = true;
					}

				} else if ( (e.keyCode == SWT.HOME || e.keyCode == SWT.END) && e.stateMask == SWT.SHIFT ) {
					// SHIFT + HOME/END: select up to the start/end of the current field
					TN3270Field f = getFieldAtCaretOffset();
					if ( f != null ) {
						int lastTermPos = f.getAddress();
						if ( e.keyCode == SWT.END ) {
							lastTermPos += f.getLength(); // first TermPos after the field
							// In overwrite mode, stay on the last TermPos of the field
							if ( overwriteMode ) lastTermPos--;
						}
						int offset = ModelTn3270PresentationUtils.getUIOffset(lastTermPos, device.getColumns());
						styledText.setSelection(styledText.getCaretOffset(), offset);
						updateOver = true;
					}

				} else if ( e.keyCode == SWT.INSERT ) {
					// Toggle insert mode and select the matching caret
					overwriteMode = ! overwriteMode; // switch mode
					styledText.setCaret(overwriteMode ? overwriteCaret : insertCaret);
					updateOver = true;

				} else if ( (e.keyCode == SWT.BS || e.keyCode == SWT.DEL) && canModifyCurrentLocation() ) {
					// Hide the caret; this prevents one source of screen flicker
					styledText.getCaret().setVisible(false);

					Point loc = getCurrentLocation();
					// Without selection, delete the character before (BS) or at (DEL) the caret
					if( loc.y == 0 ) {
						// Without a selection, BS at caret 50 deletes offset 49 and leaves the
						// caret on 49; DEL deletes offset 50 and the caret stays there.
						if ( e.keyCode == SWT.BS ) loc.x--;
						loc.y = 1;
					}
					if ( edit(new String(), loc) ) {
						styledText.setCaretOffset(loc.x);
						updateOver = true;
					}

					// Render the caret visible again
					styledText.getCaret().setVisible(true);

				} else if ( ( e.character != 0x1a || e.stateMask != SWT.CTRL )
						&& ( e.character != 0x19 || e.stateMask != SWT.CTRL )
						&& device.isAllowedInboundCharacter(e.character) && canModifyCurrentLocation() ) {
					// Try to insert one more character (CTRL+Z and CTRL+Y are left to the default handling)

					// Hide the caret; this prevents one source of screen flicker
					styledText.getCaret().setVisible(false);

					Point loc = getCurrentLocation();
					// In overwrite mode without selection, replace the character at the caret
					if( loc.y == 0 && overwriteMode ) loc.y = 1;
					if ( edit(Character.toString(e.character), loc) ) {

						// Re-position the caret, since it may have been moved
						styledText.setCaretOffset(loc.x+1);
						updateOver = true;
					}

					// Render the caret visible again
					styledText.getCaret().setVisible(true);
				}
			} catch ( Throwable t ) {
				Log.log(Activator.getDefault(), LogConstants.RP3H0111E_EXCEPTION_EDITING_USER_ACTION, t);
				t.printStackTrace(); // --DEBUG--
			}
		}
		// Keys handled above never reach the superclass.
		if ( ! updateOver ) super.keyReleased(e);
	}

	// ---

	/**
	 * Retrieve the current location using current styledText selection & caret
	 *
	 * @return the current location (x=current UI offset,y=selection length at that offset)
	 */
	private Point getCurrentLocation() {
		IStyledText styledText = getStyledText();
		int loc = styledText.getCaretOffset();
		int len = styledText.getSelectionCount();
		// With a selection, its start is used, because the caret can sit at either end. A
		// selection from 14 back to 10 gives (10, 4).
		if ( len > 0 ) loc = styledText.getSelection().x;
		return new Point(loc, len);
	}

	/**
	 * Check if it is allowed to modify the user action at current location (x=offset, y=length).
	 *
	 * @return <code>true</code> iff the user action's updated fields are known and allow the modification.
	 */
	private boolean canModifyCurrentLocation() {
		Point loc = getCurrentLocation();
		// Until the updated fields have been parsed, every edit is refused.
		if ( currentUpdatedFields == null || ! ModelTn3270PresentationUtils.canModify((Tn3270UserAction) getHostElement(), dataStream, loc.x, loc.y, currentUpdatedFields) ) {
			return false;
		}
		return true;
	}

	/**
	 * Retrieves the field at current caret's position.
	 *
	 * @return the field at current caret position
	 */
	private TN3270Field getFieldAtCaretOffset() {
		IStyledText styledText = getStyledText();
		int offset = styledText.getCaretOffset();
		int address = ModelTn3270PresentationUtils.getDeviceAddress(offset, device.getColumns());
		return device.getField(address);
	}

	/**
	 * Tries to modify the user action with the specified <code>click</code> text at the given location.
	 *
	 * @param click text to edit the user action with
	 * @param loc of the edit (x=start, y=length)
	 * @return <code>true</code> iff the user action has been modified
	 */
	private boolean edit(String click, Point loc) {
		Tn3270UserAction u = (Tn3270UserAction) getHostElement();
		if ( ModelTn3270PresentationUtils.modifyUserAction(u, dataStream, loc.x, loc.y, click) ) {
			// Notify the change and refresh the display
			getLayoutProvider().objectChanged(this);
			// Reported as a non-internal change so the displayed text is rebuilt from the modified
			// action.
			modelElementChanged(/*internalChange*/false);
			((Tn3270LayoutUserAction) getLayoutProvider()).updateDebugBinaryEditor();
			return true;
		}
		return false;
	}

	@Override
	protected void fillSubstSubMenu(IMenuManager m) {
		// Substituters can only be defined where the user action can be modified
		if ( ! canModifyCurrentLocation() ) {
			// No substituter entries are offered where the action cannot be modified.
			return;
		}
		super.fillSubstSubMenu(m);
	}

	@Override
	protected Substituter createNewSubstituterFor(DataSource ds) {
		// Set our own Substituter name
		Substituter s = super.createNewSubstituterFor(ds);
		s.setName(ModelTn3270PresentationUtils.getDCModelObjectName((Tn3270Substituter) s, DataCorrelationUtil.getLabelForAttribute(getFieldName()), device.getColumns()));
		return s;
	}

	@Override
	public String getFieldName() {
		return "sent user action";
	}
}
