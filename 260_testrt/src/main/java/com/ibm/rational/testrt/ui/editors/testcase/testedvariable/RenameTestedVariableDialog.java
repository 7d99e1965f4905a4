/*
 * Lets the user rename a tested variable and builds an undoable command that applies the rename.
 * The constructor scans every check block of the diagram that owns the editor's check block and
 * sorts the other variables that share the old name into a same-block list and an other-block
 * list. The dialog enables the scope radio buttons from those lists and validates the typed name.
 * On OK it stores the new name and the chosen scope. getRenameCommand must then be called to get a
 * command whose execute, undo and redo rename or restore those variables and refresh the editor's
 * variable viewer.
 */
package com.ibm.rational.testrt.ui.editors.testcase.testedvariable;

import com.ibm.rational.testrt.model.diagram.CheckBlock;
import com.ibm.rational.testrt.model.diagram.Diagram;
import com.ibm.rational.testrt.model.diagram.Node;
import com.ibm.rational.testrt.model.testedvariable.TestedVariable;

import java.util.ArrayList;
import java.util.HashMap;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.gef.commands.Command;
import org.eclipse.jface.dialogs.StatusDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

/**
 * A dialog used to rename a variable. It is possible to chose to apply the name change to :
 * <ul>
 * <li>the selected variable
 * <li>all variables of the check block with the same name
 * <li>all variables in other blocks with the same name
 * </ul>
 * 
 */
public class RenameTestedVariableDialog extends StatusDialog implements ModifyListener {

	public static final int APPLY_TO_VARIABLE_ONLY  = 0;

	public static final int APPLY_TO_ALL_VARIABLE_OF_CHECK_BLOCK = 1;

	public static final int APPLY_TO_ALL_CHECK_BLOCKS = 2;
 
	/**
	 * Static, so the scope confirmed on OK carries over to later dialog instances: it is the
	 * default selection of the next dialog and the scope the rename command reads when it
	 * executes.
	 */
	private static int previous_choice = APPLY_TO_VARIABLE_ONLY;
		
	private TestedVariable variable;
	
	/**
	 * Captured at construction; used to find namesakes, to reject an unchanged name and to decide
	 * whether a command is needed at all.
	 */
	private String old_name;
	
	private ArrayList<TestedVariable> other_var_with_same_name_in_same_check_block;
	
	private ArrayList<TestedVariable> other_var_with_same_name_in_other_check_block;
	
	private CheckEBlock editor;

	/**
	 * Set only in okPressed, so it is still null until OK has been pressed.
	 */
	private String new_name;
	
	private Text txt_name;
	
	private Button rb_var;
	
	private Button rb_checkblock;
	
	private Button rb_all;
	
	public RenameTestedVariableDialog(TestedVariable var, CheckEBlock ed, Shell shell) {
		super(shell);
		editor = ed;
		variable = var;
		old_name = variable.getName();
		other_var_with_same_name_in_same_check_block = new ArrayList<TestedVariable>();
		other_var_with_same_name_in_other_check_block = new ArrayList<TestedVariable>();
		// The editor's model is a check block whose container is cast to the diagram, and every
		// check block node in it is searched. Names must match exactly, and the selected variable
		// is excluded by identity. For example, with name x, two other x variables in this block
		// and one in another block, the lists get 2 and 1 entries.
		Diagram d = (Diagram)ed.getModel().eContainer();
		for (Node n : d.getNode()) {
			if(n instanceof CheckBlock) {
				for (TestedVariable v: ((CheckBlock)n).getVariables()) {
					if(old_name.equals(v.getName())) {
						if(v!=var){
							if(n==ed.getModel()){
								other_var_with_same_name_in_same_check_block.add(v);
							}else{
								other_var_with_same_name_in_other_check_block.add(v);
							}
						}
					}
				}
			}
		}
		
		setTitle(MSG.RTVD_DialogTitle);
	}
	
	protected int getShellStyle() {
		return SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL | SWT.RESIZE;
	}
	
	protected Control createDialogArea(Composite parent) {
		Composite c = (Composite)super.createDialogArea(parent);
		((GridLayout)c.getLayout()).numColumns=2;
		PlatformUI.getWorkbench().getHelpSystem().setHelp(c,"com.ibm.rational.testrt.test.ui.wudg0200");
		
		Label lbl = new Label(c,SWT.NONE);
		lbl.setText(MSG.RTVD_NameLabel);
		
		txt_name = new Text(c,SWT.BORDER|SWT.SINGLE);
		txt_name.setLayoutData(new GridData(SWT.FILL,SWT.FILL,true,false));
		txt_name.setText(old_name);
		txt_name.selectAll();
		txt_name.setFocus();
		txt_name.addModifyListener(this);
		
		Group g = new Group(c,SWT.NONE);
		g.setLayoutData(new GridData(SWT.FILL,SWT.FILL,false,false,2,1));
		g.setText(MSG.RTVD_ApplyToLabel);
		g.setLayout(new GridLayout());

		rb_var = new Button(g,SWT.RADIO);
		rb_var.setText(MSG.RTVD_SelectedVariableOnlyLabel);
		
		rb_checkblock = new Button(g,SWT.RADIO);
		rb_checkblock.setText(MSG.RTVD_CheckBlockOnlyLabel);
		// A wider scope can be chosen only when it has at least one other variable to rename.
		rb_checkblock.setEnabled(other_var_with_same_name_in_same_check_block.size()>0);
		
		rb_all = new Button(g,SWT.RADIO);
		rb_all.setText(MSG.RTVD_AllCheckBlocksLabel);
		rb_all.setEnabled(other_var_with_same_name_in_other_check_block.size()>0);
		
		// fall back to a narrower choice when the previous one is not available
		switch (previous_choice) {
		// If the last choice was all check blocks but no other block holds a namesake, the
		// selection drops to the check-block option, or to variable-only if that option is
		// disabled too.
		case APPLY_TO_ALL_CHECK_BLOCKS :
			if(rb_all.getEnabled()) {
				rb_all.setSelection(true);
				break;
			}
		case APPLY_TO_ALL_VARIABLE_OF_CHECK_BLOCK :
			if (rb_checkblock.getEnabled()) {
				rb_checkblock.setSelection(true);
				break;
			}
		case APPLY_TO_VARIABLE_ONLY :
			rb_var.setSelection(true);
			break;
		}
		
		return c;
	}
	
	protected Control createContents(Composite parent) {
		Control c = super.createContents(parent);
		// Runs once, after the widgets exist, so the dialog opens with an error status because the
		// field still holds the old name.
		validate();
		return c;
	}

	/**
	 * An ERROR status makes StatusDialog show the message and disable OK, so OK can only be
	 * pressed with a non-empty name that differs from the old one.
	 */
	private void validate() {
		String name = txt_name.getText();

		if(name==null || name.length()==0) {
			IStatus s = new Status(IStatus.ERROR,"com.ibm.rational.testrt.test.ui",MSG.RTVD_EmptyNameError);
			updateStatus(s);
			return;
		}

		if(name.equals(old_name)) {
			IStatus s = new Status(IStatus.ERROR,"com.ibm.rational.testrt.test.ui",MSG.RTVD_SameNameError);
			updateStatus(s);
			return;
		}
	
		updateStatus(new Status(IStatus.OK,"com.ibm.rational.testrt.test.ui",null));
	}

	protected void okPressed() {
		new_name = txt_name.getText();
		// Records the chosen scope both as the next dialog's default and as the scope the command
		// will apply.
		if(rb_all.getSelection()) {
			previous_choice = APPLY_TO_ALL_CHECK_BLOCKS;
		} else if(rb_checkblock.getSelection()) {
			previous_choice = APPLY_TO_ALL_VARIABLE_OF_CHECK_BLOCK;
		} else {
			previous_choice = APPLY_TO_VARIABLE_ONLY;
		}
		super.okPressed();
	}
	
	public void modifyText(ModifyEvent e) {
		validate();
	}
	/**
	 * Call only after OK, because new_name is null before okPressed. Returns null when the name is
	 * unchanged. Otherwise it returns a command that reads the scope from previous_choice at
	 * execute time, not at creation time.
	 */
	public Command getRenameCommand() {

		if(new_name.equals(old_name)) {
			return null;
		}
		
		// The command keeps its own copies of the dialog's state and its own map of old names, so
		// it can be undone and redone after the dialog is gone.
		Command cmd = new Command(MSG.ContextMenu_Item_RENAME_VAR) {
			
			HashMap<TestedVariable,String> old_names;
			
			ISelection old_editor_selection;
			
			int apply_to;

			String the_new_name;

			TestedVariable the_variable;

			CheckBlock the_check_block;

			CheckEBlock the_editor;
			
			ArrayList<TestedVariable> the_vars_in_same_cb;

			ArrayList<TestedVariable> the_vars_in_other_cb;

			public void execute() {
				
				this.the_variable = variable;
				this.the_check_block = editor.getModel();
				this.the_editor = editor;
				this.the_new_name = new_name;
				this.the_vars_in_same_cb = new ArrayList<TestedVariable>(other_var_with_same_name_in_same_check_block);
				this.the_vars_in_other_cb = new ArrayList<TestedVariable>(other_var_with_same_name_in_other_check_block);
				old_names = new HashMap<TestedVariable,String>();
				apply_to = previous_choice;
				old_editor_selection = RenameTestedVariableDialog.this.editor.tv_vars.getSelection();
				// The cases fall through, so a wider scope also records every narrower one.
				// Choosing all check blocks with 2 namesakes in this block and 1 elsewhere stores
				// 4 old names. An unknown scope stores no names and renames nothing.
				switch (apply_to) {
				case APPLY_TO_ALL_CHECK_BLOCKS :		
					for (TestedVariable v : the_vars_in_other_cb) {
						old_names.put(v,v.getName());
					}
				case APPLY_TO_ALL_VARIABLE_OF_CHECK_BLOCK :
					for (TestedVariable v : the_vars_in_same_cb) {
						old_names.put(v,v.getName());
					}
				case APPLY_TO_VARIABLE_ONLY : // applied
					old_names.put(the_variable,the_variable.getName());
					break;
				default:
					primExec();
					return;
				}
				primExec();
			}
			
			private void primExec() {
				// Only variables of this editor's check block are collected here. Variables in
				// other blocks are renamed in the model but not refreshed in this viewer.
				ArrayList<TestedVariable> vars_of_editor = new ArrayList<TestedVariable>();
				switch (apply_to) {
				case APPLY_TO_ALL_CHECK_BLOCKS :		
					for (TestedVariable v : the_vars_in_other_cb) {
						v.setName(the_new_name);
					}
				case APPLY_TO_ALL_VARIABLE_OF_CHECK_BLOCK :
					for (TestedVariable v : the_vars_in_same_cb) {
						v.setName(the_new_name);
					}
					vars_of_editor.addAll(the_vars_in_same_cb);
				case APPLY_TO_VARIABLE_ONLY : // applied
					the_variable.setName(the_new_name);
					vars_of_editor.add(the_variable);
					break;
				default:
					break;
				}
				Object[] elm = vars_of_editor.toArray(); 
				// Refreshes only the changed rows of the editor's viewer, then selects the renamed
				// variable and reveals it.
				the_editor.tv_vars.update(elm,new String[]{"NA"});
				the_editor.tv_vars.setSelection(new StructuredSelection(the_variable),true);
			}

			public void redo() {
				// Shows the check block the command was created on before names change again, so
				// the refreshed rows belong to the visible block.
				the_editor.revealCheckBlock(the_check_block);
				primExec();
			}

			public void undo() {
				the_editor.revealCheckBlock(the_check_block);
				ArrayList<TestedVariable> vars_of_editor = new ArrayList<TestedVariable>();
				// Mirrors the fall-through of primExec, restoring each name from the map filled in
				// execute. The viewer selection is then set back to what it was before execute.
				switch (apply_to) {
				case APPLY_TO_ALL_CHECK_BLOCKS :		
					for (TestedVariable v : the_vars_in_other_cb) {
						v.setName(old_names.get(v));
					}
				case APPLY_TO_ALL_VARIABLE_OF_CHECK_BLOCK :
					for (TestedVariable v : the_vars_in_same_cb) {
						v.setName(old_names.get(v));
					}
					vars_of_editor.addAll(the_vars_in_same_cb);
				case APPLY_TO_VARIABLE_ONLY : // applied
					the_variable.setName(old_names.get(the_variable));
					vars_of_editor.add(the_variable);
					break;
				}
				Object elm[] = vars_of_editor.toArray(); 
				the_editor.tv_vars.update(elm,new String[]{"NA"});
				the_editor.tv_vars.setSelection(old_editor_selection);
		}

		};
		return cmd;
	}
}
