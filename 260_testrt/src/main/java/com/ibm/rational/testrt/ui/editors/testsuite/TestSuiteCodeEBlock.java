/*
 * Extends CodeEBlock with a checkbox that makes the edited code block the test suite's on-error
 * block. setModel syncs the checkbox with the suite. Toggling the box builds an undoable command
 * on the editor's command stack, which changes the suite, refreshes the affected edit parts, moves
 * the viewer selection and revalidates the diagram. The suite, viewer and command stack all come
 * from getAdapter, so the containing editor must supply them.
 */
package com.ibm.rational.testrt.ui.editors.testsuite;

import com.ibm.rational.testrt.model.diagram.CodeBlock;
import com.ibm.rational.testrt.model.diagram.Diagram;
import com.ibm.rational.testrt.model.testresource.TestSuite;
import com.ibm.rational.testrt.test.ui.utils.IMG;
import com.ibm.rational.testrt.ui.editors.IEditorBlock;
import com.ibm.rational.testrt.ui.editors.ad.CodeEBlock;
import com.ibm.rational.testrt.ui.editors.ad.parts.DiagramEditPart;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CommandStack;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public class TestSuiteCodeEBlock extends CodeEBlock implements SelectionListener
{
    /**
     * Created in createCustomControl and read by setModel and by the command, so it must exist
     * before either runs.
     */
    private Button chk_on_error;
    
    public TestSuiteCodeEBlock(IEditorBlock parent)
    {
        super(parent);
    }
    
    /**
     * Adds an end-aligned icon label, then the checkbox, which takes the remaining row width with
     * a 10 pixel indent; this block listens to the checkbox itself.
     */
    @Override
    protected void createCustomControl(Composite parent)
    {
        Label lbl = new Label(parent, SWT.NONE);
        lbl.setImage(IMG.Get("obj16/on_error.gif"));
        lbl.setLayoutData(new GridData(GridData.END, SWT.FILL, false, false));
        chk_on_error = new Button(parent, SWT.CHECK);
        GridData gd = new GridData(SWT.FILL, SWT.FILL, true, false);
        gd.horizontalIndent = 10;
        chk_on_error.setLayoutData(gd);
        chk_on_error.setText(TSMSG.CODE_ON_ERROR_LABEL);
        chk_on_error.addSelectionListener(this);
    }
    
    @Override
    public void setModel(Object _model)
    {
        super.setModel(_model);
        TestSuite ts = (TestSuite) getAdapter(TestSuite.class);
        // Compares by identity, so the box is checked only when this exact block object is the
        // suite's on-error block.
        chk_on_error.setSelection(ts.getOnError() == _model);
    }
    
    private void doSetOnErrorBlock()
    {
        final TestSuite ts = (TestSuite) getAdapter(TestSuite.class);
        final GraphicalViewer gv = (GraphicalViewer) getAdapter(GraphicalViewer.class);
        final boolean set = chk_on_error.getSelection();
        // Checking makes this block the on-error block. Unchecking clears the setting entirely.
        final CodeBlock new_on_error = set ? getModel() : null;
        // The block's container is taken as its diagram so the command can find the diagram's edit
        // part and revalidate it.
        final Diagram diagram = (Diagram) getModel().eContainer();
        final String txt = set ? TSMSG.CODE_SET_ON_ERROR_CMD_LABEL : TSMSG.CODE_RESET_ON_ERROR_CMD_LABEL;
        Command cmd = new Command(txt)
        {
            // Filled by execute and kept for undo; redo reads old_on_error, so it depends on
            // execute having run first.
            CodeBlock old_on_error;
            ISelection old_selection;
            
            @Override
            public void execute()
            {
                // Captures the prior block and viewer selection before redo applies the change, so
                // undo can restore both.
                old_on_error = ts.getOnError();
                old_selection = gv.getSelection();
                redo();
            }
            
            @Override
            public void redo()
            {
                EditPart ep = null;
                ts.setOnError(new_on_error);
                // Both the previous and the new on-error block are refreshed, because the change
                // concerns each of them.
                if (old_on_error != null) 
                {
                    ep = (EditPart) gv.getEditPartRegistry().get(old_on_error);
                    ep.refresh();
                }
                if (new_on_error != null) 
                {
                    ep = (EditPart) gv.getEditPartRegistry().get(new_on_error);
                    ep.refresh();
                }
                chk_on_error.setSelection(new_on_error != null);
                // Selects the last edit part assigned above: the new block when one was set,
                // otherwise the previous one.
                gv.setSelection(new StructuredSelection(ep));
                DiagramEditPart dep = (DiagramEditPart) gv.getEditPartRegistry().get(diagram); 
                dep.validateDiagram();
            }
            
            @Override
            public void undo()
            {
                ts.setOnError(old_on_error);
                if (old_on_error != null) 
                {
                    EditPart ep = (EditPart) gv.getEditPartRegistry().get(old_on_error);
                    ep.refresh();
                }
                if (new_on_error != null) 
                {
                    EditPart ep = (EditPart) gv.getEditPartRegistry().get(new_on_error);
                    ep.refresh();
                }
                // Returns the checkbox to its state before the toggle, the opposite of what redo
                // set.
                chk_on_error.setSelection(new_on_error == null);
                gv.setSelection(old_selection);
                DiagramEditPart dep = (DiagramEditPart) gv.getEditPartRegistry().get(diagram); 
                dep.validateDiagram();
            }
        };
        // Running through the command stack instead of calling execute directly puts the change on
        // the undo history.
        CommandStack cs = (CommandStack) getAdapter(CommandStack.class);
        cs.execute(cmd); 
    }
    
    //--- SelectionListener
    
    @Override
    public void widgetDefaultSelected(SelectionEvent e)
    {
    }
    
    @Override
    public void widgetSelected(SelectionEvent e)
    {
        Object src = e.getSource();
        // Only the checkbox is handled here; events from any other widget go to CodeEBlock's
        // handler.
        if(src == chk_on_error)
        {
            doSetOnErrorBlock();
        }
        else
        {
            super.widgetSelected(e);
        }   
    }
}
