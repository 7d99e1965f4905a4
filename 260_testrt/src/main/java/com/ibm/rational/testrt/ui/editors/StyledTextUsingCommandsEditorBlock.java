/*
 * Abstract editor block that edits its model's text in a StyledText and records changes as
 * undoable commands on the command stack. Typing fires modifyText, which starts or reuses one
 * deferred runnable so that edits made before it runs become a single command. The command writes
 * the text into the model through setModelText, and its undo and redo put the text back into both
 * the widget and the model. Modify listeners are removed around every programmatic setText so that
 * it does not start a new command.
 */
package com.ibm.rational.testrt.ui.editors;

import com.ibm.rational.testrt.model.diagram.ActivityNode;
import com.ibm.rational.testrt.test.ui.utils.DeferredRunnable;
import com.ibm.rational.testrt.ui.editors.ad.AbstractDiagramEBlock;
import com.ibm.rational.testrt.ui.utils.Toolkit;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CommandStack;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

//
// An editor using a styled text, and defining commands to update
// its model, undo and redo
//

public abstract class StyledTextUsingCommandsEditorBlock extends AbstractEditorBlock implements ModifyListener, KeyListener {
    private StyledText text;
    /**
     * Caret position taken on the last key press, used as the caret to restore when the batched
     * change is undone.
     */
    private int text_caret_offset_at_last_key_pressed;
    private DeferredRunnable<String> change_text; // batch the insertion of chars into single commands
    private Object model;

    public StyledTextUsingCommandsEditorBlock(IEditorBlock _parent) {
	super(_parent);
    }

    @Override
    public Control createControl(Composite parent, Object ... args) {
	// Default style is a bordered single-line field; an Integer first argument replaces these
	// flags entirely.
	int flags = SWT.BORDER|SWT.SINGLE;
	if (args != null && args.length > 0 && args[0] instanceof Integer)
	    flags = (Integer) args[0];
	text = new StyledText(parent, flags);
	text.addModifyListener(this);
	text.addKeyListener(this);
	if ((parent.getLayout() instanceof GridLayout)) {
	    boolean multi = false;
	    if ((text.getStyle() & SWT.MULTI) == SWT.MULTI)
		multi = true;
	    if ((text.getStyle() & SWT.SINGLE) == SWT.SINGLE)
		multi = false;
	    // SINGLE is checked after MULTI, so it wins if both bits are set; only a multi-line text
	    // grabs vertical space.
	    boolean grab_vert = (multi ? true : false);
	    text.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, grab_vert));
	}
	return text;
    }

    @Override
    public StyledText getControl() {
	return text;
    }

    public Object getModel() {
	return model;
    }

    public void setModel(Object _model) {
	// A pending change is flushed first, while the old model is still set, so the text typed so
	// far is committed to that model and not to the new one.
	if (change_text != null)
	    change_text.run(text.getText());
	model = _model;
	removeModifyListeners();
	if (text != null)
	    text.setText(Toolkit.NotNull(getModelText(model)));
	addModifyListeners();
    }

    protected abstract String getModelText(Object model);

    protected abstract void setModelText(Object model, String txt);

    protected abstract String getCommandName();

    protected void revealModelInEditor(Object _model) {
	if (_model instanceof ActivityNode) {
	    AbstractDiagramEBlock eb = (AbstractDiagramEBlock) getAdapter(AbstractDiagramEBlock.class);
	    eb.setSelection((ActivityNode) _model);
	} else
	    throw new Error("this method should be redefined or completed");
    }

    private void setTextWithCommand(final String txt, final int old_caret_offset) {
	// execute captures the model, its previous text and the caret at run time, so undo and redo
	// act on that model even if the editor later shows another one.
	Command cmd = new Command(getCommandName()) {
		String old_text;
		Object model_for_command;
		int new_caret_offset;

		public void execute() {
		    model_for_command = getModel();
		    old_text = getModelText(model_for_command);
		    new_caret_offset = text.getCaretOffset();
		    setModelText(model_for_command, txt);
		}

		public void redo() {
		    restoreText(txt, new_caret_offset);
		}

		public void undo() {
		    restoreText(old_text, old_caret_offset);
		}

		// Shows the right model in the editor before changing the widget; a model that is not an
		// ActivityNode makes the base revealModelInEditor throw unless a subclass overrides it.
		private void restoreText(String _txt, int caret_offset) {
		    revealModelInEditor(model_for_command);
		    removeModifyListeners();
		    text.setText(Toolkit.NotNull(_txt));
		    addModifyListeners();
		    text.setCaretOffset(caret_offset);
		    text.setFocus();
		    setModelText(model_for_command, _txt);
		}
	    };
	CommandStack cs = (CommandStack) getAdapter(CommandStack.class);
	cs.execute(cmd);
    }

    protected void removeModifyListeners() {
	if (text != null)
	    text.removeModifyListener(this);
    }

    protected void addModifyListeners() {
	if (text != null)
	    text.addModifyListener(this);
    }

    public void modifyText(ModifyEvent e) {
	if (change_text == null) {
	    // The runnable ignores itself if it is no longer the current one, and clears the field
	    // once it has run, so the next edit starts a new batch.
	    change_text = new DeferredRunnable<String>(text, 300) {
		    public void run(String txt) {
			if (change_text != this)
			    return;
			int oco = ((Integer) this.getData()).intValue();
			setTextWithCommand(txt, oco);
			change_text = null;
		    }
		};
	    // Stored only when a batch starts, so undo returns the caret to where it stood on the key
	    // press before the first edit of the batch.
	    change_text.setData(new Integer(text_caret_offset_at_last_key_pressed));
	}
	change_text.runLater(text.getText());
    }

    // KeyListener interface

    public void keyPressed(KeyEvent e) {
	text_caret_offset_at_last_key_pressed = text.getCaretOffset();
    }

    public void keyReleased(KeyEvent e) {
    }
}
