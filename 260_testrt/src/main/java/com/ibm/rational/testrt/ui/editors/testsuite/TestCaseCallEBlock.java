/*
 * Shows and edits one test case call from a test suite diagram: its name, the test case it calls,
 * two comments and a table of parameter values. createControl builds the widgets and setModel
 * fills them from the TestCaseCall. setModel only fills widgets once createControl has run. Value
 * edits and test case changes go through GEF commands on the CommandStack obtained via getAdapter;
 * their execute and undo reveal the call in the diagram, refresh the widgets and rerun doValidate,
 * which writes markers to the registry and redraws the marker column. Marker events, table focus
 * and a comment-colour preference keep the view in step; widgetDisposed releases the listener and
 * colour.
 */
package com.ibm.rational.testrt.ui.editors.testsuite;

import com.ibm.rational.testrt.model.diagram.TestCaseCall;
import com.ibm.rational.testrt.model.run.TestCaseCallRunIndex;
import com.ibm.rational.testrt.model.run.TestSuiteRunIndex;
import com.ibm.rational.testrt.model.testasset.Type;
import com.ibm.rational.testrt.model.testcase.TestCaseParameterDefinition;
import com.ibm.rational.testrt.model.testresource.TestCase;
import com.ibm.rational.testrt.model.testsuite.InstanciationParameter;
import com.ibm.rational.testrt.test.model.ModelAccess;
import com.ibm.rational.testrt.test.model.TypeAccess;
import com.ibm.rational.testrt.test.ui.Log;
import com.ibm.rational.testrt.test.ui.preferences.UIPrefs;
import com.ibm.rational.testrt.test.ui.utils.IMG;
import com.ibm.rational.testrt.test.ui.utils.TableViewerColumnMarker;
import com.ibm.rational.testrt.test.ui.utils.TypeUtilUI;
import com.ibm.rational.testrt.ui.editors.IEditorBlock;
import com.ibm.rational.testrt.ui.editors.InsertApplicationAssetProposalProvider;
import com.ibm.rational.testrt.ui.editors.Problem;
import com.ibm.rational.testrt.ui.editors.QuickFixAwareContentProposalProvider;
import com.ibm.rational.testrt.ui.editors.QuickFixContentProposal;
import com.ibm.rational.testrt.ui.editors.StyledTextUsingCommandsEditorBlock;
import com.ibm.rational.testrt.ui.editors.TextCellEditorWithContentProposal;
import com.ibm.rational.testrt.ui.editors.actions.AbstractQuickFixAction;
import com.ibm.rational.testrt.ui.editors.actions.EditColumnAction;
import com.ibm.rational.testrt.ui.editors.actions.TableViewerQuickFixAction;
import com.ibm.rational.testrt.ui.editors.ad.AbstractDiagramEBlock;
import com.ibm.rational.testrt.ui.editors.testcase.AbstractNamedEBlock;
import com.ibm.rational.testrt.ui.editors.testcase.TestCaseEditor;
import com.ibm.rational.testrt.ui.editors.testcase.TestCaseEditorHeader;
import com.ibm.rational.testrt.ui.editors.testcase.TestCaseSynchronizer;
import com.ibm.rational.testrt.ui.editors.testcase.ValidatedStyledText;
import com.ibm.rational.testrt.ui.quickfix.IQuickFix;
import com.ibm.rational.testrt.ui.quickfix.QuickFixService;
import com.ibm.rational.testrt.ui.utils.ListContentProvider;
import com.ibm.rational.testrt.ui.utils.Toolkit;
import com.ibm.rational.testrt.util.IMarkerRegistry;
import com.ibm.rational.testrt.util.MarkerUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.cdt.core.model.ICProject;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CommandStack;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.bindings.keys.KeyStroke;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.fieldassist.IContentProposal;
import org.eclipse.jface.fieldassist.IContentProposalProvider;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ICellModifier;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ITableColorProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.widgets.Section;
import org.eclipse.ui.ide.IDE;
import org.eclipse.ui.part.FileEditorInput;

/**
 * Listens to its own two buttons, its root composite's disposal, preference changes on the UI
 * plug-in node and focus on the parameter table.
 */
@SuppressWarnings("restriction")
public class TestCaseCallEBlock 
	extends AbstractNamedEBlock 
	implements SelectionListener, DisposeListener, IEclipsePreferences.IPreferenceChangeListener, FocusListener {
	
	/**
	 * Root composite returned by createControl; null until that call.
	 */
	private Control control;
	/**
	 * Read-only display of the called test case's name; setModel also treats it being null as
	 * "widgets not built yet".
	 */
	private ValidatedStyledText txt_test_case_name;
	private Text txt_published;
	/**
	 * Edits the call's own comment through commands; created with the block, but its widget only
	 * exists after createControl.
	 */
	private CommentEBlock eb_comment = new CommentEBlock(this);
	private Button btn_change, btn_edit;
	/**
	 * Marker column placed beside the parameter table; redrawn after each validation.
	 */
	private TableViewerColumnMarker col_markers;
	private TableViewer tv_parameters;
	/**
	 * Installed as a global action handler only while the parameter table has focus.
	 */
	private Action a_edit_col_3;
	private Action a_quickfix;
	/**
	 * Colour owned by this block: disposed on widget disposal and replaced when the preference
	 * changes.
	 */
	private Color clr_comment;
	/**
	 * Its description switches between the parameter text and the no-parameter text in setModel.
	 */
	private Section sec_params;
	/**
	 * Row whose value cell was last opened for editing, set by CellModifier.getValue and read by
	 * the quick fix proposal provider so proposals match that row.
	 */
	private Object curr_editing_element;

	/**
	 * Rows are InstanciationParameter objects; column indices 0 to 3 are name, type, value and
	 * comment, in the order the columns are added in createControl.
	 */
	private class LabelProvider
	implements ITableLabelProvider, ITableColorProvider {
		/**
		 * Column 1 shows an image for the parameter's resolved type using the project from
		 * getAdapter; it is null when the definition or type cannot be resolved.
		 */
		public Image getColumnImage(Object element, int columnIndex) {
			InstanciationParameter ins = (InstanciationParameter)element;
			switch(columnIndex) {
			case 0:
				return IMG.Get("obj16/parameter_instanciation.gif");
			case 1: {
				Type type = getParameterType(ins);
				if (type != null) {
					ICProject prj = (ICProject)getAdapter(ICProject.class);
					return TypeUtilUI.getTypeImage(type, prj, getProgressMonitor());
				}
				else
					return null;
			}
			default: return null;
			}
		}
		/**
		 * The definition is found by parameter id; when no definition matches, every column
		 * returns null, including the value column.
		 */
		public String getColumnText(Object element, int columnIndex) {
			InstanciationParameter ins = (InstanciationParameter)element;
			TestCaseParameterDefinition def = getParameterDefinition(ins);
			if (def == null)
				return null;
			switch(columnIndex) {
			case 0: return def.getName();
			case 1: {
				// When the symbol does not resolve to a type, the symbol's own name is shown
				// instead.
				Type type = TypeAccess.getTypeFromSymbol(def.getSymbol());
				if (type == null)
					return def.getSymbol().getName();
				else
					return TypeAccess.getTypeName(type);
			}
			case 2: return ins.getValue();
			case 3: return def.getComment();
			default: return null;
			}
		}
		/**
		 * No label change events are fired; rows are repainted only by explicit refresh calls such
		 * as those in the command and in preferenceChange.
		 */
		@Override
		public void addListener(ILabelProviderListener listener) {
		}
		@Override
		public void dispose() {
		}
		@Override
		public boolean isLabelProperty(Object element, String property) {
			return false;
		}
		@Override
		public void removeListener(ILabelProviderListener listener) {
		}

		public Color getBackground(Object element, int columnIndex) {
			return null;
		}
		/**
		 * Only the comment column uses the preference colour; preferenceChange swaps the colour
		 * and refreshes the table.
		 */
		public Color getForeground(Object element, int columnIndex) {
			if (columnIndex == 3)
				return clr_comment;
			else
				return null;
		}
	}

	/**
	 * Only the P_VALUE property is editable, matching the column properties set in createControl
	 * where only index 2 carries it.
	 */
	private class CellModifier
	implements ICellModifier {
		public boolean canModify(Object element, String property) {
			if (P_VALUE.equals(property))
				return true;
			else
				return false;
		}

		/**
		 * Called as a cell editor opens, so recording the element here is what gives the proposal
		 * provider its current row.
		 */
		public Object getValue(Object element, String property) {
			curr_editing_element = element;
			InstanciationParameter ins = (InstanciationParameter)element;
			if (P_VALUE.equals(property))
				return Toolkit.NotNull(ins.getValue());
			else
				return null;
		}

		/**
		 * JFace passes the TableItem here rather than the model element, hence getData; an
		 * unchanged value creates no command, so no empty undo entries are stacked.
		 */
		public void modify(Object element, String property, Object value) {
			TableItem item = (TableItem)element;
			InstanciationParameter ins = (InstanciationParameter)item.getData();
			if (P_VALUE.equals(property)) {
				String nv = (String)value;
				if (nv.equals(ins.getValue()) == false) {
					Command cmd = new ChangeParameterValueCommand(ins, nv);
					CommandStack cs = (CommandStack)getAdapter(CommandStack.class);
					cs.execute(cmd);
				}
			}
		}
	}

	/**
	 * Records the old value at construction, so it must be built before the parameter changes; the
	 * owning call is kept so undo and redo can reveal it.
	 */
	class ChangeParameterValueCommand
	extends Command {
		private InstanciationParameter param;
		private TestCaseCall call;
		private String new_value;
		private String old_value;

		ChangeParameterValueCommand(InstanciationParameter p, String _new_value) {
			super(TSMSG.TCC_CHANGE_VALUE_COMMAND_NAME);
			param = p;
			// The parameter's container is expected to be a TestCaseCall.
			call = (TestCaseCall)p.eContainer();
			new_value = _new_value;
			old_value = param.getValue();
		}
		/**
		 * After setting the value, the row is refreshed, selected and focused, then validation
		 * reruns so markers follow the new value.
		 */
		public void execute() {
			param.setValue(new_value);
			tv_parameters.refresh(param, true);
			tv_parameters.setSelection(new StructuredSelection(param), true);
			tv_parameters.getControl().setFocus();
			doValidate();
		}
		/**
		 * Reveals the call in the diagram first so its block is shown before the value is
		 * reapplied.
		 */
		public void redo() {
			revealEditor(call);
			execute();
		}
		/**
		 * Mirrors execute, but restores the value captured in the constructor.
		 */
		public void undo() {
			revealEditor(call);
			param.setValue(old_value);
			tv_parameters.refresh(param, true);
			tv_parameters.setSelection(new StructuredSelection(param), true);
			tv_parameters.getControl().setFocus();
			doValidate();
		}
	}
	
	/**
	 * Linear search of the called test case's parameter definitions, matching the parameter id
	 * against each definition's existing id; for example, id "p2" matches the definition whose
	 * existing id is "p2", and a null id or no match gives null.
	 */
	private TestCaseParameterDefinition getParameterDefinition(InstanciationParameter ins) {
	    TestCase tc = model.getTestCase();
	    if (ins.getParameterId() == null)
	        return null;
        for (TestCaseParameterDefinition def : tc.getParameters()) {
            if (ins.getParameterId().equals(def.getExistingId()))
                return def;
        }
        return null;
	}
	/**
	 * Null when no definition matches; otherwise the type resolved from the definition's symbol,
	 * which may itself be null.
	 */
	private Type getParameterType(InstanciationParameter ins) {
	    TestCaseParameterDefinition def = getParameterDefinition(ins);
	    if (def != null)
	        return TypeAccess.getTypeFromSymbol(def.getSymbol());
	    else
	        return null;
    }

	/**
	 * Column property that links setColumnProperties to CellModifier; only the value column
	 * carries it.
	 */
	private static final String P_VALUE = "pValue";
	
    /**
     * Turns UI problem markers on the parameter being edited into content proposals: markers are
     * looked up by the parameter's existing id and its field key, and each quick fix becomes a
     * proposal. The result is empty when no row is being edited, the row has no id or there are no
     * markers.
     */
    private class QuickFixContentProposalProvider implements IContentProposalProvider {
        @Override
        public IContentProposal[] getProposals(String contents, int position) {
            List<IContentProposal> cps = new ArrayList<IContentProposal>();
            if (curr_editing_element instanceof InstanciationParameter) {
                InstanciationParameter ins = (InstanciationParameter)curr_editing_element;
                String mid = ins.getExistingId();
                if (mid != null) {
                    IMarkerRegistry reg = (IMarkerRegistry)getAdapter(IMarkerRegistry.class);
                    List<IMarker> list = MarkerUtil.GetFieldMarkers(reg, 
                                                                    mid, 
                                                                    "parameters.testCaseCall.testSuite.testrt",
                                                                    "com.ibm.rational.testrt.test.ui.uiproblemmarker");
                    if (list != null) {
                        for (IMarker m : list) {
                            List<IQuickFix> qfs = QuickFixService.getQuickFixForMarker(m, TestCaseCallEBlock.this);
                            for (IQuickFix q : qfs) {
                                cps.add(new QuickFixContentProposal(q, -1));
                            }
                        }
                    }
                }
            }
            return cps.toArray(new IContentProposal[cps.size()]);
        }
    }

    /**
     * Binds a styled text to the TestCaseCall comment, and names its undo commands with the
     * comment command label.
     */
    private static class CommentEBlock
	extends StyledTextUsingCommandsEditorBlock {
        public CommentEBlock(IEditorBlock _parent) {
            super(_parent);
        }

        @Override
        protected String getCommandName() {
            return TSMSG.TCC_CHANGE_COMMENT_COMMAND_NAME;
        }
        @Override
        protected String getModelText(Object _model) {
            return ((TestCaseCall)_model).getComment();
        }
        @Override
        protected void setModelText(Object _model, String text) {
            ((TestCaseCall)_model).setComment(text);
        }
	}
    
    public TestCaseCallEBlock(IEditorBlock _parent) {
		super(_parent);
	}

    /**
     * Lays out a four-column grid: the name control spans three columns; label, test case name,
     * Change and Edit form the next row; the documentation and parameter sections each span all
     * four.
     */
    @Override
    public Control createControl(Composite parent, Object... args) {
    	Composite cc = new Composite(parent, SWT.NONE);
    	control = cc;
    	cc.addDisposeListener(this);
    	clr_comment = UIPrefs.getColor("commentForegroundColor", cc.getDisplay());
   		cc.setBackground(parent.getBackground());
    	GridLayout gl = new GridLayout(4, false);
    	// Copies the default margin height into the top margin before zeroing it, so only the top
    	// spacing remains.
    	gl.marginTop = gl.marginHeight;
   		gl.marginHeight = 0; gl.marginWidth = 0;
    	cc.setLayout(gl);
    	
    	createNameControl(cc);
    	GridData gd = new GridData(GridData.FILL, 
			    				   GridData.FILL,
			    				   true, false, 3, 1);
    	getNameControl().setLayoutData(gd);
    	
    	Label lbl = new Label(cc, SWT.NONE);
    	lbl.setText(TSMSG.TCC_TEST_CASE_LABEL);
    	txt_test_case_name = new ValidatedStyledText(cc, SWT.READ_ONLY);
    	Toolkit.setBoldFont(txt_test_case_name.getControl());
    	gd = new GridData(GridData.FILL, 
						  GridData.CENTER,
						  true, false);
    	txt_test_case_name.setLayoutData(gd);
		
    	btn_change = new Button(cc, SWT.PUSH);
    	btn_change.setText(TSMSG.TCC_CHANGE_LABEL);
    	btn_change.addSelectionListener(this);
    	
    	btn_edit = new Button(cc, SWT.PUSH);
    	btn_edit.setText(TSMSG.TCC_EDIT_LABEL);
    	btn_edit.addSelectionListener(this);
    	// Stays disabled until setModel finds a loaded test case.
    	btn_edit.setEnabled(false);
    	
    	// The documentation section starts expanded and does not take extra vertical space.
    	Section s = Toolkit.createSubSection(cc, TSMSG.TCC_DOC_SECTION, null, Section.TWISTIE | Section.EXPANDED);
    	((GridData)s.getLayoutData()).grabExcessVerticalSpace = false;
    	((GridData)s.getLayoutData()).horizontalSpan = 4;
    	Composite cd = new Composite(s, SWT.NONE);
    	cd.setBackground(cc.getBackground());
    	cd.setLayout(new GridLayout());
    	s.setClient(cd);
	
    	new Label(cd, SWT.NONE).setText(TSMSG.TCC_CALL_COMMENT_LABEL);
    	// Style bits for the comment widget are passed through the varargs as one Integer.
    	eb_comment.createControl(cd, new Integer(SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL));
    	Toolkit.setHeight(eb_comment.getControl(), 3);

    	new Label(cd, SWT.NONE).setText(TSMSG.TCC_TC_PUBLISHED_COMMENT_LABEL);
        txt_published = new Text(cd, SWT.BORDER | SWT.READ_ONLY | SWT.V_SCROLL | SWT.H_SCROLL);
		txt_published.setBackground(cc.getBackground());
		gd = new GridData(GridData.FILL,
						  GridData.FILL,
						  true, true);
		txt_published.setLayoutData(gd);
		Toolkit.setHeight(txt_published, 3);
    	
		s = Toolkit.createSubSection(cc, TSMSG.TCC_PARAMETER_SECTION, TSMSG.TCC_PARAMETER_DESCRIPTION, Section.DESCRIPTION);
    	((GridData)s.getLayoutData()).horizontalSpan = 4;
    	sec_params = s;
    	Composite c = new Composite(s, SWT.NONE);
    	s.setClient(c);
   		c.setBackground(parent.getBackground());
   		gl = new GridLayout(2, false);
   		gl.marginHeight = 0;
   		gl.marginWidth = 0;
   		c.setLayout(gl);

   		// Created before the table so it takes the left cell of the two-column grid.
   		col_markers = new TableViewerColumnMarker(this, c);
   		
   		tv_parameters = new TableViewer(c, SWT.SINGLE | SWT.BORDER | SWT.FULL_SELECTION);
        tv_parameters.getTable().setLinesVisible(true);
        tv_parameters.getTable().setHeaderVisible(true);
        gd = new GridData(GridData.FILL, GridData.FILL, true, true);
        tv_parameters.getTable().setLayoutData(gd);
        
        // Column order must match the LabelProvider indices, the column properties and the cell
        // editor array below.
        Toolkit.addColumn(tv_parameters, 2, TSMSG.TCC_PARAM_COL_NAME);
        Toolkit.addColumn(tv_parameters, 1, TSMSG.TCC_PARAM_COL_TYPE);
        Toolkit.addColumn(tv_parameters, 2, TSMSG.TCC_PARAM_COL_VALUE);
        Toolkit.addColumn(tv_parameters, 3, TSMSG.TCC_PARAM_COL_COMMENT);
        // Disabled until setModel sees a test case that has parameters.
        tv_parameters.getTable().setEnabled(false);

        tv_parameters.setLabelProvider(new LabelProvider());
        tv_parameters.setContentProvider(new ListContentProvider());
        tv_parameters.setCellModifier(new CellModifier());
        // only the value column is editable
        tv_parameters.setColumnProperties(new String[] {
        		null,
        		null,
                P_VALUE,
                null,
        });
        
        // Proposals in the value cell combine quick fixes for the row's markers with application
        // asset insertion.
        IContentProposalProvider cpp = new QuickFixAwareContentProposalProvider(
                                new QuickFixContentProposalProvider(),
                                new InsertApplicationAssetProposalProvider(this)
                            );
        KeyStroke ks = QuickFixService.getQuickFixActionKeyStroke(this);
        
        // Only index 2, the value column, gets a cell editor; its proposals open with the quick
        // fix key stroke.
        tv_parameters.setCellEditors(new CellEditor[] { null, null, new TextCellEditorWithContentProposal(tv_parameters.getTable(), cpp, ks, null), null});
        // Focus changes swap the global action handlers in focusGained and focusLost.
        tv_parameters.getTable().addFocusListener(this);
        
        col_markers.setViewer(tv_parameters, (IMarkerRegistry)getAdapter(IMarkerRegistry.class));
        // These actions are installed as global handlers only while the table has focus.
        a_edit_col_3 = new EditColumnAction(3, tv_parameters);
        a_quickfix = new TableViewerQuickFixAction(tv_parameters, col_markers, this);
        
        // Watches the comment colour preference; widgetDisposed removes this listener again.
        IEclipsePreferences prefs = new InstanceScope().getNode("com.ibm.rational.testrt.test.ui");
        prefs.addPreferenceChangeListener(this);
        
		return control;
    }
	

	public Control getControl() {
		return control;
	}
	
	private TestCaseCall model;
	public TestCaseCall getModel() {
		return model;
	}
	/**
	 * The model is passed to the superclass and the comment block before the early return, so a
	 * model can be set before the widgets exist. A test case counts as loaded only when it is
	 * non-null and belongs to a resource; otherwise the name shows an error and the table is
	 * emptied. For example, a loaded test case with no parameters leaves the table disabled and
	 * hidden, and the section shows the no-parameter description.
	 */
	public void setModel(Object _model) {
		model = (TestCaseCall)_model;
		super.setModel(model);
		eb_comment.setModel(model);
		
		if (txt_test_case_name == null)
			return;
		
		TestCase tc = model.getTestCase();
		
		boolean enable_params_table = false;
		if (tc != null && tc.eResource() != null) {
			enable_params_table = tc.getParameters().size() > 0;
			txt_test_case_name.setText(Toolkit.NotNull(tc.getName()));
			txt_test_case_name.setError(null);
			txt_published.setText(Toolkit.NotNull(tc.getPublishedDocumentation()));
			tv_parameters.getTable().setEnabled(enable_params_table);
			tv_parameters.setInput(model.getParameters());
			btn_edit.setEnabled(true);
		}
		else {
			txt_test_case_name.setText("");
			txt_test_case_name.setError(TSMSG.TCC_MISSED_TC_ERROR);
			txt_published.setText("");
			tv_parameters.getTable().setEnabled(false);
			tv_parameters.setInput(null);
			btn_edit.setEnabled(false);
		}
		tv_parameters.getTable().setVisible(enable_params_table);
		if (enable_params_table)
			sec_params.setDescription(TSMSG.TCC_PARAMETER_DESCRIPTION);
		else
			sec_params.setDescription(TSMSG.TCC_NO_PARAMETER_DESCRIPTION);
		
		// Validation reruns on every model change, including the one done by testCaseRemoved.
		doValidate();
	}
	
	private void doEditTestCase() {
        doEditTestCase(model, this, btn_change.getShell());
	}

	/**
	 * Opens the test case file in the test case editor, then selects in its header the first run
	 * entry whose call id equals this call's id in the suite's run index. When no run index or no
	 * match exists, the header gets null and its run selection is cleared. A null test case does
	 * nothing; an editor that fails to open is logged and reported in a dialog.
	 */
	static void doEditTestCase(TestCaseCall tcc, IEditorBlock editor, Shell shell_for_error_dlg) {
	    TestCase tc = tcc.getTestCase();
	    if (tc != null) {
            IFile file = tc.getIFile();
            FileEditorInput input = new FileEditorInput(file);
            IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
            try {
                TestCaseEditor tce = (TestCaseEditor)IDE.openEditor(page, input, "com.ibm.rational.testrt.ui.editors.testcase.TestCaseEditor", true);
                TestSuiteEditorHeader htsed = (TestSuiteEditorHeader)editor.getAdapter(TestSuiteEditorHeader.class);
                TestSuiteRunIndex ts_index = htsed.getTestSuiteRunIndex();
                TestCaseCallRunIndex first = null;
                if (ts_index != null) {
                    // The loop goes through every entry but keeps only the first match.
                    for (TestCaseCallRunIndex r : ts_index.getTestCaseCalls()) {
                        if (tcc.getId().equals(r.getTestCaseCallId())) {
                            if (first == null)
                                first = r;
                        }
                    }
                }
                TestCaseEditorHeader hedtc = (TestCaseEditorHeader)tce.getAdapter(TestCaseEditorHeader.class);
                hedtc.setCurrentRun(first, true);
                if (first == null)
                    hedtc.clearRunSelection();
            } catch (PartInitException x) {
                Log.log(Log.TSUI0015E_CANNOT_OPEN_TEST_CASE_EDITOR, x, file == null ? null : file.getName());
                MessageDialog.openError(shell_for_error_dlg, 
                						TSMSG.TCC_EDIT_LABEL, 
				                        TSMSG.TCC_OPEN_FAILED_DLG_MSG);
            }
	    }
	}
	
	/**
	 * Refreshes the diagram edit part registered for this call so the node shows the new test
	 * case.
	 */
	private void updateGraphNodeName() {
		GraphicalViewer gv = (GraphicalViewer)getAdapter(GraphicalViewer.class);
		EditPart ep = (EditPart)gv.getEditPartRegistry().get(model);
		ep.refresh();
	}

	/**
	 * Only the first chosen file is used. A load failure is logged and shown, leaving test_case
	 * null so nothing else happens.
	 */
	private void doChangeTestCase() {
		IResource res = (IResource)getAdapter(IResource.class);
		ChooseTestCaseDialog dlg = new ChooseTestCaseDialog(res, btn_change.getShell());
		if (dlg.open() == Dialog.OK) {
			IFile file = dlg.getTestCase().iterator().next();
			TestCase test_case = null;
			try {
				test_case = (TestCase)ModelAccess.load(file);
			} catch (IOException x) {
				Log.log(Log.TSUI0009E_CANNOT_LOAD_RESOURCE, x, file == null ? null : file.getName());
                MessageDialog.openError(btn_change.getShell(), 
						                TSMSG.TCC_CHANGE_LABEL, 
						                TSMSG.TCC_READ_FAILED_DLG_MSG);
			}
			if (test_case != null) {
				// Captured as finals so undo and redo act on this call even if the block later
				// shows another model.
				final TestCaseCall old_model = model;
	            final TestCase old_tc = old_model.getTestCase();
				final TestCase new_tc = test_case;
				// A command is issued only when the test case really changes: old one missing, old
				// id non-null and different, or old id null with new id non-null. Both ids "A", or
				// both null, issue nothing.
				if (old_tc == null || 
					(old_tc.getExistingId() != null && old_tc.getExistingId().equals(new_tc.getExistingId()) == false) ||
					(old_tc.getExistingId() == null && new_tc.getExistingId() != null)) {
					Command cmd = new Command(NLS.bind(TSMSG.TCC_CHANGE_TC_COMMAND_NAME, new_tc.getName())) {
						public void execute() {
							setTC(new_tc);
						}
						// Parameters are synchronised with the new test case before it is set,
						// then widgets, diagram node, run status and markers are refreshed, and
						// the nearest enclosing TestSuiteDiagramEBlock updates its tested files
						// list.
						private void setTC(TestCase tc) {
			                IMarkerRegistry marker_registry = (IMarkerRegistry)getAdapter(IMarkerRegistry.class);
			                TestCaseSynchronizer.updateParameters(tc, model, marker_registry);
							old_model.setTestCase(tc);
							setModel(old_model);
							updateGraphNodeName();
							TestSuiteEditor tse = (TestSuiteEditor)getAdapter(TestSuiteEditor.class);
							tse.updateTestCaseCallRunStatus(old_model);
							doValidate();
			                for (IEditorBlock eb = TestCaseCallEBlock.this; eb != null; eb = eb.getParentEditorBlock()) {
			                    if (eb instanceof TestSuiteDiagramEBlock) {
			                        TestSuiteDiagramEBlock deb = (TestSuiteDiagramEBlock)eb;
			                        deb.updateTestedFilesList();
			                        break;
			                    }
			                }
						}
						public void redo() {
							revealEditor(old_model);
							execute();
						}
						// Restores the previous test case, which may be null and then brings back
						// the missing-test-case state.
						public void undo() {
							revealEditor(old_model);
							setTC(old_tc);
						}
					};
					CommandStack cs = (CommandStack)getAdapter(CommandStack.class);
					cs.execute(cmd);
				}
			}
		}
	}

	/**
	 * Each call builds a fresh validator over the current model, writing markers into the
	 * registry, and then repaints the marker column; it needs the widgets from createControl.
	 */
	private void doValidate() {
        IMarkerRegistry reg = (IMarkerRegistry)getAdapter(IMarkerRegistry.class);
        TestCaseCallValidator validator = new TestCaseCallValidator(reg);
        validator.validate(model);
        col_markers.redraw();
	}
	
	public void widgetDefaultSelected(SelectionEvent e) {
	}
	
	/**
	 * Only the Edit and Change buttons are registered here, so any other source raises an Error.
	 */
	public void widgetSelected(SelectionEvent e) {
		Object src = e.getSource();
		if (src == btn_edit)
			doEditTestCase();
		else if (src == btn_change)
			doChangeTestCase();
		else
			throw new Error("Unhandled source: " + src);
	}
	
	/**
	 * Balances the preference listener added in createControl and releases the owned comment
	 * colour.
	 */
	public void widgetDisposed(DisposeEvent event) {
	    IEclipsePreferences prefs = new InstanceScope().getNode("com.ibm.rational.testrt.test.ui");
	    prefs.removePreferenceChangeListener(this);
	    clr_comment.dispose();
	}
	
	/**
	 * A marker's model id is matched against this call's parameter ids: event 0 selects and
	 * focuses that row, event 1 redraws markers, and other events are still claimed for a matching
	 * parameter. No model, no match or a CoreException while reading the attribute falls through
	 * to the superclass.
	 */
	public boolean processMarker(int event_id, IMarker marker) {
		if (model != null) {
			try {
				String mid = (String)marker.getAttribute("TestRTModelId");
				if (mid != null) {
					for (InstanciationParameter ins : model.getParameters()) {
						if (mid.equals(ins.getExistingId())) {
			                switch(event_id) {
			                case 0:
			                	tv_parameters.setSelection(new StructuredSelection(ins));
			                	tv_parameters.getControl().setFocus();
			                    return true;
			                case 1:
			                	col_markers.redraw();
			                    return true;
			                }
		                    return true;
						}
					}
				}
			} catch (CoreException x) {
				Log.log(Log.TSUI0001E_UNEXPECTED_EXCEPTION, x);
			}
		}
		return super.processMarker(event_id, marker);
	}

	/**
	 * Routes the column-edit and quick fix global actions to the table while it has focus;
	 * focusLost clears them so other controls do not trigger them.
	 */
	public void focusGained(FocusEvent e) {
		IActionBars bars = (IActionBars)getAdapter(IActionBars.class);
		bars.setGlobalActionHandler("com.ibm.rational.testrt.ui.editColumn3", a_edit_col_3);
		bars.setGlobalActionHandler(AbstractQuickFixAction.ID, a_quickfix);
	}

	public void focusLost(FocusEvent e) {
		IActionBars bars = (IActionBars)getAdapter(IActionBars.class);
		bars.setGlobalActionHandler("com.ibm.rational.testrt.ui.editColumn3", null);
		bars.setGlobalActionHandler(AbstractQuickFixAction.ID, null);
	}

	/**
	 * Uses the call's current name, or a fixed prefix while no model is set.
	 */
	@Override
	protected String getDefaultNamePrefix() {
        if (model == null)
            return TSMSG.TCC_DEFAULT_NODE_NAME_PREFIX;
        else
            return model.getName();
	}
	/**
	 * Contributes no problems beyond the name field, and name validation does nothing here.
	 */
	@Override
	protected Problem getMaxProblemOtherThanFieldName() {
		return null;
	}
	@Override
	protected void doValidateName() {
	}

    /**
     * Selects the call in the diagram block obtained through getAdapter; commands call this before
     * undo and redo.
     */
    void revealEditor(TestCaseCall call) {
        AbstractDiagramEBlock b = (AbstractDiagramEBlock)getAdapter(AbstractDiagramEBlock.class);
        b.setSelection(call);
    }

    /**
     * Reruns setModel so a test case that has gone is shown in the missing state; does nothing
     * without a model.
     */
    public void testCaseRemoved() {
    	if (model == null)
    		return;
		setModel(model);
    }

    /**
     * Reacts only to the comment colour key: the old colour is disposed before the new one is
     * fetched, and the table is refreshed so the comment column repaints.
     */
    @Override
    public void preferenceChange(IEclipsePreferences.PreferenceChangeEvent event) {
        if ("commentForegroundColor".equals(event.getKey())) {
    	    clr_comment.dispose();
    	    clr_comment = UIPrefs.getColor("commentForegroundColor", getControl().getDisplay());
    	    tv_parameters.refresh();
        }
    }
}
