/*
 * Lists the stubbed functions a test case uses and the behavior chosen for each, and lays the last
 * run's results over that list. ContentProvider turns tested stubs into rows, with failed calls
 * and their parameters below them. LabelProvider fills text, icons and colors from
 * StubBehaviorResults keyed by behavior id plus loop iteration. Adds, replacements, behavior
 * changes and deletions run as GEF Commands on the editor's CommandStack. doValidate reloads stub
 * files and turns missing stubs or behaviors into markers. testCaseResultChanged swaps in new
 * results, keeps tree expansion through label paths and may start a background Differ that
 * highlights changed rows.
 */
package com.ibm.rational.testrt.ui.editors.testcase;

import com.ibm.rational.testrt.model.EObjectWithID;
import com.ibm.rational.testrt.model.datatypes.CheckStatus;
import com.ibm.rational.testrt.model.diagram.ActivityNode;
import com.ibm.rational.testrt.model.run.AbstractVariableResult;
import com.ibm.rational.testrt.model.run.ArrayResult;
import com.ibm.rational.testrt.model.run.ForEachResult;
import com.ibm.rational.testrt.model.run.StructResult;
import com.ibm.rational.testrt.model.run.StubBehaviorResult;
import com.ibm.rational.testrt.model.run.StubCallResult;
import com.ibm.rational.testrt.model.run.TestCaseCallResult;
import com.ibm.rational.testrt.model.run.TestCaseCallRunIndex;
import com.ibm.rational.testrt.model.run.TestedVariableResult;
import com.ibm.rational.testrt.model.stub.StubBehavior;
import com.ibm.rational.testrt.model.testcase.TestedStub;
import com.ibm.rational.testrt.model.testresource.Stub;
import com.ibm.rational.testrt.model.testresource.TestCase;
import com.ibm.rational.testrt.test.model.ModelAccess;
import com.ibm.rational.testrt.test.model.RunAccess;
import com.ibm.rational.testrt.test.model.StubAccess;
import com.ibm.rational.testrt.test.model.TestAssetAccess;
import com.ibm.rational.testrt.test.ui.Log;
import com.ibm.rational.testrt.test.ui.preferences.UIPrefs;
import com.ibm.rational.testrt.test.ui.utils.IMG;
import com.ibm.rational.testrt.test.ui.utils.ISectionAdapter;
import com.ibm.rational.testrt.test.ui.utils.LoopCrumb;
import com.ibm.rational.testrt.test.ui.utils.TreeViewerColumnMarker;
import com.ibm.rational.testrt.test.ui.utils.UMSG;
import com.ibm.rational.testrt.ui.actions.AbstractDeleteAction;
import com.ibm.rational.testrt.ui.dialogs.ArrayResultDialog;
import com.ibm.rational.testrt.ui.editors.AbstractEditorBlock;
import com.ibm.rational.testrt.ui.editors.IErrorProvider;
import com.ibm.rational.testrt.ui.editors.actions.AbstractAddElementAction;
import com.ibm.rational.testrt.ui.editors.actions.AbstractQuickFixAction;
import com.ibm.rational.testrt.ui.editors.actions.EditColumnAction;
import com.ibm.rational.testrt.ui.editors.actions.TreeViewerQuickFixAction;
import com.ibm.rational.testrt.ui.editors.ad.AbstractDiagramEBlock;
import com.ibm.rational.testrt.ui.editors.stub.StubBehaviorEditor;
import com.ibm.rational.testrt.ui.editors.testcase.testedvariable.AbstractBlockAction;
import com.ibm.rational.testrt.ui.utils.CIMG;
import com.ibm.rational.testrt.ui.utils.ImageUtils;
import com.ibm.rational.testrt.ui.utils.ListContentProvider;
import com.ibm.rational.testrt.ui.utils.Toolkit;
import com.ibm.rational.testrt.util.IMarkerRegistry;
import com.ibm.rational.testrt.util.MarkerUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.eclipse.cdt.core.model.ICProject;
import org.eclipse.cdt.core.model.IFunctionDeclaration;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceChangeListener;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.emf.common.util.TreeIterator;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CommandStack;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.CheckboxCellEditor;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.ComboBoxCellEditor;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.ICellModifier;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ITableColorProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.ITreeSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreePath;
import org.eclipse.jface.viewers.TreeSelection;
import org.eclipse.jface.viewers.TreeViewer;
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
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.forms.widgets.Section;
import org.eclipse.ui.part.FileEditorInput;

public class StubBehaviorEBlock extends AbstractEditorBlock implements SelectionListener,
                                                                    DisposeListener,
                                                                    FocusListener,
		                                                            ISelectionChangedListener,
		                                                            IResourceChangeListener,
		                                                            IErrorProvider,
		                                                            IEclipsePreferences.IPreferenceChangeListener,
		                                                            IDoubleClickListener {
	// Columns and properties
	private static final String P_BEHAVIOR = "BE";
	/**
	 * Column property keys. Only the behavior and obtained-value columns get a key in
	 * setColumnProperties, so those two cells are the only ones CellModifier can edit. P_STUB is
	 * used only to relabel the stub column.
	 */
	private static final String P_STUB = "ST";
	private static final String P_OV = "OV";
	/**
	 * Column indices, in the order createControl adds the columns: stub, behavior, type, expected
	 * result, obtained value.
	 */
	private static final int C_STUB = 0;
	private static final int C_BEHAVIOR = 1;
	private static final int C_TYPE = 2;
	private static final int C_ER = 3;
	private static final int C_OV = 4;
	
	public static final String A_OPEN_STUB_EDITOR_ID = "stub.openEditorAction";
	
	// Widgets
	private Section section;
	private ToolItem ti_edit;
	private ToolItem ti_add;
	private ToolItem ti_del;
	private ToolItem ti_collapse_all;
	private TreeViewer tv_stubs;
	/**
	 * One read-only combo editor serves the whole behavior column. CellModifier.getValue replaces
	 * its items each time an edit starts, so it lists the behaviors of the stub row being edited.
	 */
	private ComboBoxCellEditor ce_behavior;
	private TreeViewerColumnMarker col_markers;
	private SectionToolBarWithError toolbar_with_error;
	
	// Actions
	private Action a_delete;
	private Action a_add;
	private Action a_edit_col_2;
	private Action a_edit_stub;
	private Action a_quickfix;
	
	/**
	 * Worst marker severity from the last doValidate. It is -1 until validation has run once, then
	 * 0 or the highest IMarker severity returned by createMarker.
	 */
	private int   max_severity = -1;
	
	/**
	 * Static, so the static getTestedStubFor can read it directly. Every instance of this block
	 * shares the reference, and each setModel call overwrites it.
	 */
	private static TestCase model;
	
	// State
	private TestCaseCallResult run_results;
	/**
	 * Maps run result objects to the diff code computed by Differ; a nonzero code paints the row
	 * with the diff color. It is null whenever no diff is shown, including while a new Differ is
	 * still running.
	 */
	private HashMap<Object, Integer> run_diff;
	
	/**
	 * Background diff thread for the current results, or null. testCaseResultChanged cancels it
	 * before replacing the results.
	 */
	private Differ differ;
	
	/**
	 * Text, icons and colors per column. It handles tested stubs, failed calls (StubCallResult),
	 * array results and other variable results, and every other element yields null.
	 */
	private class LabelProvider implements ITableLabelProvider, ITableColorProvider {
		private Color clr_gray;
		private Color clr_bg_diff;
		
		LabelProvider() {
			// The diff color comes from preferences and this provider owns it:
			// updateRunDiffBgColor disposes and replaces it, and dispose releases it.
			clr_bg_diff = UIPrefs.getColor("runDiffBgColor", section.getDisplay());
		}
		
		/**
		 * Created on the first gray-foreground request and owned by this provider until dispose.
		 */
		private Color getGray() {
			if (clr_gray == null)
				clr_gray = Toolkit.GetGray(tv_stubs.getControl());
			return clr_gray;
		}
		
		private void updateRunDiffBgColor() {
			if (clr_bg_diff != null)
				clr_bg_diff.dispose();
			clr_bg_diff = UIPrefs.getColor("runDiffBgColor", section.getDisplay());
		}
		
		public Image getColumnImage(Object element, int columnIndex) {
			if (element instanceof TestedStub) {
				switch (columnIndex) {
				case C_STUB: return CIMG.Get("lang16/function_obj.gif");
				case C_BEHAVIOR: return IMG.Get("obj16/stub_behavior.gif");
				case C_OV:
					// The obtained column of a stub row shows the status icon of the behavior's
					// run result. It shows nothing when no run is loaded or no result matches the
					// current loop iteration.
					StubBehaviorResult sbr = getStubBehaviorResultFor((TestedStub)element);
					if  (sbr != null)
						return IMG.GetCheckStatus(sbr.getStatus(), true);
					break;
				}
			} else
			if (element instanceof StubCallResult) {
				if (columnIndex == C_STUB)
					return IMG.Get("obj16/stub_behavior.gif");
			} else 
			if (element instanceof AbstractVariableResult) {
				AbstractVariableResult avr = (AbstractVariableResult)element;
				switch (columnIndex) {
				case C_STUB: return IMG.Get("obj16/variable.gif");
				case C_OV: return IMG.GetCheckStatus(avr.getStatus(), true);
				}
			}
			return null;
		}
	
		public String getColumnText(Object element, int columnIndex) {
			if (element instanceof TestedStub) {
				TestedStub ts = (TestedStub)element;
				switch (columnIndex) {
				case C_STUB: 
					// Stubs backed by a workspace file show their name. A stub without a file
					// shows its model URI as a platform path instead.
					IFile file = ts.getStub() != null ? ts.getStub().getIFile() : null;
					if (file == null) {
						if (ts.getStub() != null)
							return EcoreUtil.getURI(ts.getStub()).toPlatformString(true);
					} else
						return ts.getStub().getName();
				case C_BEHAVIOR:
					// This should never fail to find the StubBehavior but just in case...
					Stub stub = reloadStub(ts);
					// reloadStub reads the stub file again each time this column is labelled and
					// stores the fresh Stub on ts. The lookup therefore always sees the file's
					// current behaviors.
					StubBehavior sb = StubAccess.getBehavior(stub, ts.getStubBehaviorName());
					if (sb != null) return sb.getName();
					return "???";
				case C_ER:
					StubBehaviorResult sbr2 = getStubBehaviorResultFor(ts);
					if (sbr2 != null) {
						// getExpectedMoreCalls returns a Boolean that may be null; null counts as
						// false and gives the exact-count label.
						if (sbr2.getExpectedMoreCalls() != null && sbr2.getExpectedMoreCalls())
							 return NLS.bind(TCMSG.SBEB_expectedCallLabel, sbr2.getExpectedNumberOfCalls());						
						else return NLS.bind(TCMSG.SBEB_expectedExactCallLabel, sbr2.getExpectedNumberOfCalls());
					}
					break;
				case C_OV:
					StubBehaviorResult sbr3 = getStubBehaviorResultFor((TestedStub)element);
					if  (sbr3 != null)
						if (sbr3.getStatus().compareTo(CheckStatus.OK) == 0)
							 return NLS.bind(TCMSG.SBEB_totalValidCallLabel_1, sbr3.getNumberOfCalls());
						else return NLS.bind(TCMSG.SBEB_totalFailedCallLabel_1, sbr3.getFailedCalls().size());
					break;
				}
			} else
			if (element instanceof StubCallResult) {
				// Failed Call
				StubCallResult scr = (StubCallResult)element;
				switch (columnIndex) {
				// A failed-call row is named from its call number. Its expected and obtained cells
				// both come from RunAccess.getText, with the boolean flag telling the two columns
				// apart.
				case C_STUB: return NLS.bind(TCMSG.SBEB_failedCallName, scr.getCallNum().toString());
				case C_ER: return RunAccess.getText(scr, false); 
				case C_OV: return RunAccess.getText(scr, true);
				}
			} else 
			if (element instanceof ArrayResult) {
				// Parameters
				AbstractVariableResult avr = (AbstractVariableResult)element;
				switch (columnIndex) {
				case C_STUB: return avr.getName();
				case C_TYPE: return avr.getTypeName();
				case C_OV: return UMSG.CLICK_TO_SEE_RESULTS_LABEL;
				}
			} else
			if (element instanceof AbstractVariableResult) { 
				// Parameters
				AbstractVariableResult avr = (AbstractVariableResult)element;
				switch (columnIndex) {
				case C_STUB: return avr.getName();
				case C_TYPE: return avr.getTypeName();
				case C_ER:
					// Only tested variables and structs have expected and obtained text. A tested
					// variable shows its raw obtained value, while a struct gets summary text from
					// RunAccess.
					if  (element instanceof TestedVariableResult) {
						TestedVariableResult tvr = (TestedVariableResult)element;
						return RunAccess.getText(tvr, false);
					}
					if  (element instanceof StructResult) {
						return RunAccess.getText((StructResult)element, false);
					}
					break;
				case C_OV:
					if  (element instanceof TestedVariableResult) {
						TestedVariableResult tvr = (TestedVariableResult)element;
						return tvr.getObtainValue();
					}
					if  (element instanceof StructResult) {
						return RunAccess.getText((StructResult)element, true);
					}
					break;
				}
			}
			return null;
		}
	
		public void addListener(ILabelProviderListener listener) {}
	
		/**
		 * Releases the two Colors this provider created and nulls them, so a second dispose does
		 * nothing.
		 */
		public void dispose() {
			if (clr_gray != null) {
				clr_gray.dispose();
				clr_gray = null;
			}
			if (clr_bg_diff != null) {
				clr_bg_diff.dispose();
				clr_bg_diff = null;
			}
		}
	
		/**
		 * Updates to the stub, behavior or obtained-value properties make the viewer relabel the
		 * element.
		 */
		public boolean isLabelProperty(Object element, String property) {
			if (   P_STUB.equals(property)
				|| P_BEHAVIOR.equals(property)
				|| P_OV.equals(property)) {
				return true;
			}
			return false;
		}
	
		public void removeListener(ILabelProviderListener listener) {}
		
		/**
		 * Stub rows are looked up in run_diff through their StubBehaviorResult, and every other
		 * row through itself. Any nonzero diff code paints every column of that row with the diff
		 * color.
		 */
		public Color getBackground(Object element, int columnIndex) {
			if (run_diff != null) {
				Object e = element;
				if (element instanceof TestedStub) {
					StubBehaviorResult sbr = getStubBehaviorResultFor((TestedStub)element);
					e = sbr;
				}
				Integer dc = run_diff.get(e);
				if (   dc != null
					&& dc.intValue() != 0) {
					return clr_bg_diff;
				}
			}
			return null;
		}
	
		/**
		 * Gray marks cells that hold a summary rather than a value. These are the obtained cell of
		 * arrays (the click prompt), structs and failed calls, and the expected cell of structs
		 * and failed calls.
		 */
		public Color getForeground(Object element, int columnIndex) {
			if (columnIndex == C_OV) {
				if  (   element instanceof ArrayResult
					 || element instanceof StructResult
					 || element instanceof StubCallResult) {
					return getGray();
				}
			} else
			if (columnIndex == C_ER) {
				if  (   element instanceof StructResult
					 || element instanceof StubCallResult) {
					return getGray();
				}
			}
			return null;
		}
	}
	
	/**
	 * Undoable change of the behavior a tested stub uses. The old behavior id and viewer selection
	 * are captured in the constructor, so the command must be built just before it runs. The
	 * diagram selection is captured in execute, and undo and redo restore it before touching the
	 * stub.
	 */
	static class ChangeStubBehaviorCommand extends Command {
		private ActivityNode node;
		private String old_behavior_id;
		private StubBehaviorEBlock editor;
		private TestedStub tested_stub;
		private ISelection old_selection;
		private StubBehavior new_behavior;
		
		ChangeStubBehaviorCommand(TestedStub ts, StubBehavior new_b, StubBehaviorEBlock ed) {
			super(TCMSG.SBEB_ChangeBehaviorCommandName);
			this.tested_stub = ts;
			this.editor = ed;
			this.new_behavior = new_b;
			this.old_behavior_id = ts.getStubBehaviorName();
			this.old_selection = editor.tv_stubs.getSelection();
		}
		
		/**
		 * Stores a behavior id in the field named stub behavior name. It then relabels the row,
		 * selects it and revalidates, so the markers match the new behavior.
		 */
		private void setBehaviorId(String behavior_id) {
			this.tested_stub.setStubBehaviorName(behavior_id);
			this.editor.tv_stubs.refresh(tested_stub, true);
			this.editor.tv_stubs.setSelection(new StructuredSelection(tested_stub), true);
			editor.doValidate();
		}
		
		/**
		 * Records the diagram node selected now so that redo and undo can reselect it later.
		 */
		public void execute() {
			AbstractDiagramEBlock eb = (AbstractDiagramEBlock)editor.getAdapter(AbstractDiagramEBlock.class);
			node = eb.getSelection();
			setBehaviorId(new_behavior.getId());
		}
		
		public void redo() {
			AbstractDiagramEBlock eb = (AbstractDiagramEBlock)editor.getAdapter(AbstractDiagramEBlock.class);
			eb.setSelection(node);
			setBehaviorId(new_behavior.getId());
			this.editor.tv_stubs.getControl().setFocus();
		}
		
		/**
		 * Restores the previous id, then the viewer selection taken when the command was built,
		 * and gives the tree focus.
		 */
		public void undo() {
			AbstractDiagramEBlock eb = (AbstractDiagramEBlock)editor.getAdapter(AbstractDiagramEBlock.class);
			eb.setSelection(node);
			setBehaviorId(old_behavior_id);
			editor.doValidate();
			this.editor.tv_stubs.setSelection(old_selection, true);
			this.editor.tv_stubs.getControl().setFocus();
		}
	}
	
	/**
	 * Edits two cells: the behavior combo on stub rows and the obtained-value cell of array
	 * results. Every other cell is read-only.
	 */
	private class CellModifier implements ICellModifier {
		public boolean canModify(Object element, String property) {
			if(P_BEHAVIOR.equals(property))
				return element instanceof TestedStub;
			if (P_OV.equals(property))
				return element instanceof ArrayResult;
			return false;
		}
	
		/**
		 * Fills the combo from the stub's behaviors and returns the index of the current one. For
		 * example, behaviors [A, B, C] with B in use give items A, B, C and the value 1. If the
		 * current behavior is not found, index 0 is preselected; with no loadable stub the combo
		 * is empty.
		 */
		public Object getValue(Object element, String property) {
			if(P_BEHAVIOR.equals(property)) {
				if (element instanceof TestedStub) {
					TestedStub ts = (TestedStub)element;
					Stub stub = reloadStub(ts);
					String sbn = ts.getStubBehaviorName();
					String[] items = new String[stub == null ? 0 : stub.getStubBehaviors().size()];
					int i = 0, selected = 0;
					if (stub != null) {
						for (StubBehavior sb: stub.getStubBehaviors())
							items[i++] = sb.getName();
						StubBehavior b = StubAccess.getBehavior(stub, sbn);
						if (b != null)
							selected = stub.getStubBehaviors().indexOf(b);
					}
					ce_behavior.setItems(items);
					// ComboBoxCellEditor takes and returns an Integer index into its items.
					return new Integer(selected);
				}
			} else
			if (P_OV.equals(property)) {
				if (element instanceof ArrayResult)
					return Boolean.TRUE;
			}
			return null;
		}
	
		/**
		 * JFace passes the TreeItem rather than the model element, so the element is read from its
		 * data.
		 */
		public void modify(Object element, String property, Object value) {
			TreeItem item = (TreeItem) element;
			Object obj = item.getData();
			
			if (P_BEHAVIOR.equals(property)) {
				if (obj instanceof TestedStub) {
					TestedStub ts = (TestedStub)obj;
					Stub stub = ts.getStub();
					int selected = ((Integer)value).intValue();
					// The combo reports -1 when nothing is chosen; -1 and any other out-of-range
					// index are ignored. The index refers to the behavior list of the Stub that
					// reloadStub stored on ts.
					if (selected >= 0 && selected < stub.getStubBehaviors().size()) {
						StubBehavior sb = stub.getStubBehaviors().get(selected);
						// No command is issued when the chosen behavior is already in use, so
						// picking the same entry again adds nothing to the undo stack.
						if (!ts.getStubBehaviorName().equals(sb.getExistingId())) {
							Command cmd = new ChangeStubBehaviorCommand(ts, sb, StubBehaviorEBlock.this);
							CommandStack cs = (CommandStack)getAdapter(CommandStack.class);
							cs.execute(cmd);
						}
					}
				}
			} else
			if (P_OV.equals(property)) {
				// The checkbox editor on this column only triggers the edit. The value is ignored,
				// and a dialog shows the array's results, highlighted through run_diff.
				ArrayResult ar = (ArrayResult)obj;
				ArrayResultDialog ard = new ArrayResultDialog(ar, run_diff, true, getControl().getShell());
				ard.open();
			} else
				throw new Error("unhandled modify() for property="+property);
		}
	}
	
	/**
	 * Wraps doDelete so focusGained can install it as the workbench delete handler; AddAction does
	 * the same for doAdd.
	 */
	private class DeleteAction extends AbstractDeleteAction {
		public void run() {
			doDelete();
		}
	}
	
	private class AddAction extends AbstractAddElementAction {
		public void run() {
			doAdd();
		}
	}
	
	/**
	 * Opens the stub editor on the stub file of the selected row. The same action serves the
	 * toolbar edit button, double-click and the Enter accelerator.
	 */
	private static class OpenStubEditorAction extends AbstractBlockAction {
		public OpenStubEditorAction(StubBehaviorEBlock b, ColumnViewer viewer) {
			super(b, viewer);
			setText(TCMSG.SBEB_OpenEditorActionName);
			setImageDescriptor(IMG.GetImageDescriptor("obj16/stub.gif"));
			setId(A_OPEN_STUB_EDITOR_ID);
			setAccelerator(SWT.CR);
		}
		
		@Override
		protected boolean canHandle(Object[] _selection, boolean same_class) {
			// Enabled only for exactly one selected tested stub whose Stub is loaded and has a
			// workspace file, since the editor opens on that file.
			if (   _selection == null || _selection.length != 1
				|| !(_selection[0] instanceof TestedStub)
				|| ((TestedStub)_selection[0]).getStub() == null
				|| ((TestedStub)_selection[0]).getStub().getIFile() == null)
				return false;
			return true;
		}
		
		@Override
		protected boolean run(Object[] _selection, boolean same_class) {
			TestedStub ts = null;
			StubBehavior behavior = null;
			// A failed-call row is mapped back to its tested stub, and no behavior is preselected.
			// A stub row also preselects the behavior whose id equals its stored behavior name.
			if (_selection[0] instanceof StubCallResult) {
				StubCallResult scr = (StubCallResult)_selection[0];
				ts = StubBehaviorEBlock.getTestedStubFor(scr);
			} else
			if (_selection[0] instanceof TestedStub) {
				ts = (TestedStub)_selection[0];
				String behaviorName = ts.getStubBehaviorName();
				for (StubBehavior sbh: ts.getStub().getStubBehaviors()) {
					if (behaviorName.equals(sbh.getId())) {
						behavior = sbh;
						break;
					}
				}
			}
			if (ts != null && ts.getStub().getIFile() != null) {
				FileEditorInput input = new FileEditorInput(ts.getStub().getIFile());
				try {
					// Opens the stub behavior editor on the file by editor id, and the part is
					// then cast to StubBehaviorEditor to select the behavior.
					IEditorPart iep = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().
						openEditor(input, "com.ibm.rational.testrt.ui.editors.stub.StubBehaviorEditor");
					if (behavior != null)
						((StubBehaviorEditor)iep).selectBehavior(behavior);
					return true;
				} catch (PartInitException x) {
					String fn = null;
					try {
						fn = ts.getStub().getIFile().getName();
					} catch(Exception xx) {}
					Log.log(Log.TSUI0011E_CANNOT_OPEN_TEST_SUITE_EDITOR, x, fn);
				}
			}
			return false;
		}
		
		@Override
		public void setEnabled(boolean enabled) {
			super.setEnabled(enabled);
			((StubBehaviorEBlock)getEditorBlock()).ti_edit.setEnabled(enabled);
		}
	}
	
	/**
	 * Looks up the result by behavior id concatenated with the loop iteration; for example id
	 * "abc" and iteration 3 give the key "abc3". It returns null when no run is loaded, the stub
	 * is not loaded or the stored behavior name matches no behavior.
	 */
	private StubBehaviorResult getStubBehaviorResultFor(TestedStub ts, ForEachResult fr) {
		if (run_results != null && ts.getStub() != null) {
			Stub stub = ts.getStub();
			String sbn = ts.getStubBehaviorName();
			StubBehavior sb = StubAccess.getBehavior(stub, sbn);
			String bid = sb == null ? null : sb.getId();
			if (bid != null) {
				StubBehaviorResult sbr = run_results.
					getStubResults().get(bid + fr.getIteration());
				return sbr;
			}
		}
		return null;
	}
	
	/**
	 * Picks which loop iteration's results to show. A global index of 1 or more uses the
	 * ForEachResult at that index minus one, so index 3 reads entry 2. Index 0, or -1 when there
	 * is no loop crumb, uses the first entry.
	 */
	private StubBehaviorResult getStubBehaviorResultFor(TestedStub ts) {
		if (run_results != null && ts.getStub() != null) {
			LoopCrumb loop = (LoopCrumb)getAdapter(LoopCrumb.class);
			int gindex = -1;
			if (loop != null)
				gindex = loop.getGlobalIndex();
			if (gindex > 0) {
				TestCaseCallResult result = (TestCaseCallResult)getAdapter(TestCaseCallResult.class);
				ForEachResult fr = result.getForEachs().get(gindex-1);
				return getStubBehaviorResultFor(ts, fr);
			} else {
				TestCaseCallResult result = (TestCaseCallResult)getAdapter(TestCaseCallResult.class);
				ForEachResult fr = result.getForEachs().get(0);
				return getStubBehaviorResultFor(ts, fr);
			}
		}
		return null;
	}
	
	/**
	 * The container of a failed call is its StubBehaviorResult. The first tested stub whose stored
	 * behavior name equals that result's behavior id is returned, or null if none does.
	 */
	private static TestedStub getTestedStubFor(StubCallResult scr) {
		StubBehaviorResult sbr = (StubBehaviorResult)scr.eContainer();
		String sbrid = sbr.getStubBehaviorId();
		for (TestedStub stub: model.getStubs()) {
			String sbn = stub.getStubBehaviorName();
			if (sbrid.equals(sbn))
				return stub;
		}
		return null;
	}
	
	/**
	 * The stub list is the input; tested stubs, failed calls and structs expand from the run
	 * results, and everything else is left to ListContentProvider.
	 */
	private class ContentProvider extends ListContentProvider {
		/**
		 * Stub rows expand only when a run is loaded and their result has failed calls. Calls that
		 * passed are never listed.
		 */
		public boolean hasChildren(Object element) {
			if (element instanceof TestedStub) {
				if (run_results != null) {
					TestedStub ts = (TestedStub)element;
	    			StubBehaviorResult sbrs = getStubBehaviorResultFor(ts);
					if (sbrs != null && sbrs.getFailedCalls().size() > 0) {
						return true;
					}
					return false;
				}
				return false;
			} else
			if (element instanceof StubCallResult) {
				StubCallResult scr = (StubCallResult)element;
				if (scr.getParametersResults().size() > 0)
					return true;
				return false;				
			} else
			if (element instanceof StructResult) {
				StructResult sr = (StructResult)element;
				if (sr.getFields().size() > 0)
					return true;
				return false;				
			}
			return super.hasChildren(element);
		}
		
		/**
		 * Returns null for a stub row when no run is loaded, and an empty array when a run is
		 * loaded but no result matches.
		 */
		public Object[] getChildren(Object element) {
			if (element instanceof TestedStub) {
				if (run_results != null) {
					TestedStub ts = (TestedStub)element;
	    			StubBehaviorResult sbr = getStubBehaviorResultFor(ts);
					return sbr != null ? 
							sbr.getFailedCalls().toArray() : new Object[0];
				}
				return null;
			} else
			if (element instanceof StubCallResult) {
				StubCallResult scr = (StubCallResult)element;
				return scr.getParametersResults().toArray();
			} else
			if (element instanceof StructResult) {
				StructResult sr = (StructResult)element;
				return sr.getFields().toArray();
			}
			return super.getChildren(element);
		}
	}
	
	public StubBehaviorEBlock(InitAndStubEBlock parent) {
		super(parent);
	}

	/**
	 * Builds the section, its toolbar and the tree, wires providers, cell editors and listeners,
	 * and registers the workspace and preference listeners. widgetDisposed removes those two
	 * listeners when the section is disposed. setModel relies on tv_stubs and col_markers created
	 * here, so this must run first.
	 */
	public Composite createControl(Composite parent, Object ...args) {
		Composite cg = new Composite(parent, SWT.NONE);
		GridLayout gl = new GridLayout();
		// Doubles the layout's default vertical margin.
		gl.marginHeight *= 2;
		cg.setLayout(gl);
		cg.setBackground(parent.getBackground());
		
		section = Toolkit.createSubSection(cg, TCMSG.SBEB_SectionTitle, TCMSG.SBEB_SectionDescription, 0);
		section.addDisposeListener(this);
		
		// The toolbar widget calls back into createToolBarContent to fill its ToolBar.
		toolbar_with_error = new SectionToolBarWithError(section) {
			protected void createToolBarContent(ToolBar tb) {
				StubBehaviorEBlock.this.createToolBarContent(tb);
			}
		};
		
		Composite c = new Composite(section, SWT.NONE);
		gl = new GridLayout(2, false);
		gl.marginHeight = 0;
		gl.marginWidth = 0;
		c.setLayout(gl);
		c.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		c.setBackground(parent.getBackground());
		section.setClient(c);		

		col_markers = new TreeViewerColumnMarker(this, c);
		tv_stubs = new TreeViewer(c, SWT.BORDER | SWT.SINGLE | SWT.FULL_SELECTION);
		Toolkit.addColumn(tv_stubs, 2, TCMSG.SBEB_StubColumnName);
		Toolkit.addColumn(tv_stubs, 2, TCMSG.SBEB_BehaviorColumnName);
		Toolkit.addColumn(tv_stubs, 1, TCMSG.SBEB_TypeColumnName);
		TreeColumn tc = Toolkit.addColumn(tv_stubs, 2, TCMSG.SBEB_ExpectedResultColumnName);
		tc.setImage(IMG.Get("obj16/check.gif"));
		tc.setAlignment(SWT.RIGHT);
		tc = Toolkit.addColumn(tv_stubs, 2, TCMSG.SBEB_ObtainedValueColumnName);
		tc.setAlignment(SWT.RIGHT);
		
		tv_stubs.getTree().setHeaderVisible(true);
		tv_stubs.getTree().setLinesVisible(true);
		tv_stubs.getTree().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		
		// Starts with no items; getValue sets them for each edit.
		ce_behavior = new ComboBoxCellEditor(tv_stubs.getTree(), new String[0], SWT.READ_ONLY);
		CheckboxCellEditor ovedit = new CheckboxCellEditor(tv_stubs.getTree());
		
		tv_stubs.setLabelProvider(new LabelProvider());
		tv_stubs.setContentProvider(new ContentProvider());
		tv_stubs.addSelectionChangedListener(this);
		tv_stubs.addDoubleClickListener(this);
		tv_stubs.setCellModifier(new CellModifier());
		// Positions follow the C_* indices. The null entries leave the stub, type and expected
		// columns without a property and so without editing.
		tv_stubs.setColumnProperties(new String[] {
			null, P_BEHAVIOR, null, null, P_OV
		});
		tv_stubs.setCellEditors(new CellEditor[] {
			null, ce_behavior, null, null, ovedit
		});
		tv_stubs.getControl().addFocusListener(this);
		
		col_markers.setViewer(tv_stubs, (IMarkerRegistry)getAdapter(IMarkerRegistry.class));
		LoopCrumb loop = (LoopCrumb)getAdapter(LoopCrumb.class);
		// A change of loop iteration arrives in widgetSelected, which refreshes the tree to show
		// that iteration's results.
		loop.addSelectionListener(this);
		createActions();
		ResourcesPlugin.getWorkspace().addResourceChangeListener(this);
		IEclipsePreferences prefs = new InstanceScope().getNode("com.ibm.rational.testrt.test.ui");
		prefs.addPreferenceChangeListener(this);
		return cg;
	}
	
	/**
	 * a_edit_stub also backs double-click and the toolbar edit button. a_quickfix works on the
	 * markers shown in col_markers.
	 */
	private void createActions() {
		a_delete = new DeleteAction();
		a_add = new AddAction();
		a_edit_col_2 = new EditColumnAction(2, tv_stubs);
		a_edit_stub = new OpenStubEditorAction(this, tv_stubs);
		a_quickfix = new TreeViewerQuickFixAction(tv_stubs, col_markers, this);
	}
	
	private void createToolBarContent(ToolBar tb) {
		ti_collapse_all = new ToolItem(tb, SWT.PUSH);
		ti_collapse_all.setImage(CIMG.Get("obj16/collapse_all.gif"));
		ti_collapse_all.addSelectionListener(this);
		ti_collapse_all.setToolTipText(TCMSG.SBEB_CollapseAllTooltipText);
		new ToolItem(tb, SWT.SEPARATOR);
		ti_add = new ToolItem(tb, SWT.PUSH);
		ti_add.setImage(IMG.GetWithOverlay("obj16/stub_behavior.gif", 
								           "ovr16/new_ovr.gif", ImageUtils.OVR.TOP_RIGHT));
		ti_add.addSelectionListener(this);
		ti_add.setToolTipText(TCMSG.SBEB_AddStubBehaviorTooltipText);
		ti_edit = new ToolItem(tb, SWT.PUSH);
		ti_edit.setImage(IMG.Get("obj16/stub.gif"));
		ti_edit.addSelectionListener(this);
		ti_edit.setToolTipText(TCMSG.SBEB_OpenEditorTooltipText);
		new ToolItem(tb, SWT.SEPARATOR);
		ti_del = new ToolItem(tb, SWT.PUSH);
		ti_del.setImage(IMG.GetSharedImage(org.eclipse.ui.ISharedImages.IMG_TOOL_DELETE));
		ti_del.addSelectionListener(this);
		ti_del.setEnabled(false);
		ti_del.setToolTipText(TCMSG.SBEB_DeleteStubBehaviorTooltipText);
	}
	
	/**
	 * Delete is enabled only when exactly one tested stub is selected, and the global delete
	 * action follows the toolbar button. doDelete relies on this to cast the selection.
	 */
	private void updateToolBar() {
		StructuredSelection ss = (StructuredSelection)tv_stubs.getSelection();
		Object sel = ss.getFirstElement();
		if (sel instanceof TestedStub)
			ti_del.setEnabled(ss.size() == 1);
		else
			ti_del.setEnabled(false);
		a_delete.setEnabled(ti_del.getEnabled());
	}

	public Section getControl() {
		return this.section;
	}
	
	/**
	 * When the section is expanded or collapsed by code, the whole toolbar is enabled to match and
	 * the error widget is rechecked.
	 */
	public ISectionAdapter getSectionAdapter() {
		return new ISectionAdapter() {
			public void sectionExpandedProgrammaticaly(Section s) {
    			ti_add.getParent().setEnabled(s.isExpanded());
    			toolbar_with_error.checkSectionToolBarWidget();
			}
		};
	}

	public TestCase getModel() {
		return model;
	}

	/**
	 * Shows the test case's stubs, roots the marker column at the test case and validates, which
	 * recreates this block's markers.
	 */
	public void setModel(Object _model) {
		model = (TestCase)_model;
		tv_stubs.setInput(model.getStubs());
		updateToolBar();
		col_markers.setRoot(model);
		if (model != null)
			doValidate();
	}
	
	private void doEdit() {
		a_edit_stub.run();
	}
	
	@SuppressWarnings("cast")
	private void doAdd() {
		IResource res = (IResource)getAdapter(IResource.class);
		ChooseStubBehaviorDialog dlg = new ChooseStubBehaviorDialog(res, section.getShell());
		if (dlg.open() == IDialogConstants.OK_ID) {
			StubBehavior sb = dlg.getStubBehavior();
			Command cmd = null;
			TestedStub ts = null;

			boolean same_behavior = false;
			// Stubs match by the workspace file of the chosen behavior's containing Stub; tested
			// stubs without a file are skipped.
			for (TestedStub t: model.getStubs()) {
				if (t.getStub().getIFile() == null)
					continue;
				boolean same_stub = 
					(t.getStub().getIFile()).equals(((Stub)((StubBehavior)sb).eContainer()).getIFile());
				if (same_stub) {
					ts = t;
					same_behavior = t.getStubBehaviorName().equals(sb.getId());
					break;
				}
			}
			
			// The behavior is already in use for that stub, so nothing is done.
			if (same_behavior)
				return;
			
			if (ts == null) {
				final TestedStub fts = ModelAccess.createTestedStub(sb);
				cmd = new Command(TCMSG.SBEB_AddBehaviorCommandName) {
					ISelection old;
					ActivityNode sel;
					// Captures the diagram and viewer selections, then reuses redo, so the first
					// run and every redo share one path.
					public void execute() {
						AbstractDiagramEBlock eb = (AbstractDiagramEBlock)getAdapter(AbstractDiagramEBlock.class);
						sel = eb.getSelection();
						old = tv_stubs.getSelection(); 
						redo();
					}
					public void redo() {
						AbstractDiagramEBlock eb = (AbstractDiagramEBlock)getAdapter(AbstractDiagramEBlock.class);
						eb.setSelection(sel);
						model.getStubs().add(fts);
						tv_stubs.add(model.getStubs(), fts);
						tv_stubs.setSelection(new StructuredSelection(fts), true);
						tv_stubs.getTree().setFocus();
					}
					// Removes the added stub from the model and the viewer, and restores the
					// selection from before the add.
					public void undo() {
						AbstractDiagramEBlock eb = (AbstractDiagramEBlock)getAdapter(AbstractDiagramEBlock.class);
						eb.setSelection(sel);
						model.getStubs().remove(fts);
						tv_stubs.remove(fts);
						tv_stubs.setSelection(old, true);
						tv_stubs.getTree().setFocus();
					}
				};
			} else {
				final TestedStub fts = ts;
				Stub stub = (Stub)sb.eContainer();
				StubBehavior old_sb = StubAccess.getBehavior(stub, ts.getStubBehaviorName());
				String old_behavior_name;
				if (old_sb == null)
					old_behavior_name = "???";
				else
					old_behavior_name = old_sb.getName();
				
				// Selects the existing row so the user can see which stub the replace question is
				// about.
				tv_stubs.setSelection(new StructuredSelection(ts), true);
				if (MessageDialog.openQuestion(section.getShell(), TCMSG.SBEB_AddBehaviorDialogTitle,
      				NLS.bind(TCMSG.SBEB_ReplaceBehaviorMessage, old_behavior_name, sb.getName()))) {
  					// Replaces the behavior on the existing tested stub. The old id is captured in
  					// execute, and undo writes it back.
  					cmd = new Command(TCMSG.SBEB_ReplaceBehaviorCommandName) {
  						String old_behavior_id;
  						ActivityNode sel;
  						
  						public void execute() {
 	   						AbstractDiagramEBlock eb = (AbstractDiagramEBlock)getAdapter(AbstractDiagramEBlock.class);
	   						sel = eb.getSelection(); 
	   						old_behavior_id = fts.getStubBehaviorName();
	   						primExec();
  						}
  						
  						public void redo() {
 	   						AbstractDiagramEBlock eb = (AbstractDiagramEBlock)getAdapter(AbstractDiagramEBlock.class);
	   						eb.setSelection(sel); 
	   						primExec();
  						}
  						
  						private void primExec() {
							fts.setStubBehaviorName(sb.getId());
							tv_stubs.refresh(fts, true);
							tv_stubs.setSelection(new StructuredSelection(fts), true);
							tv_stubs.getTree().setFocus();
  						}
  						
  						public void undo() {
 	   						AbstractDiagramEBlock eb = (AbstractDiagramEBlock)getAdapter(AbstractDiagramEBlock.class);
	   						eb.setSelection(sel); 
							fts.setStubBehaviorName(old_behavior_id);
							tv_stubs.refresh(fts, true);
							tv_stubs.setSelection(new StructuredSelection(fts), true);
							tv_stubs.getTree().setFocus();
  						}
  					};
       			}
			}
			
			// cmd stays null when the user declines the replacement.
			if (cmd != null) {
				CommandStack cs = (CommandStack)getAdapter(CommandStack.class);
				cs.execute(cmd);
			}
		}
	}

	/**
	 * Undoable removal of a tested stub from its test case. The viewer selection is captured in
	 * the constructor and the diagram selection in execute; the list index is recorded in primExec
	 * so undo can reinsert at the same spot.
	 */
	static class DeleteTestedStubCommand extends Command {
		int index;
		ActivityNode sel;
		TestCase test_case;
		TestedStub tested_stub;
		ISelection old_selection;
		StubBehaviorEBlock editor;
		
		DeleteTestedStubCommand(TestedStub ts, StubBehaviorEBlock ed) {
			super(TCMSG.SBEB_DeleteBehaviorCommandName);
			this.tested_stub = ts;
			this.test_case = (TestCase)ts.eContainer();
			this.editor = ed;
			this.old_selection = editor.tv_stubs.getSelection();
		}
		
		public void execute() {
			AbstractDiagramEBlock eb = (AbstractDiagramEBlock)editor.getAdapter(AbstractDiagramEBlock.class);
			sel = eb.getSelection(); 
			primExec();
		}

		/**
		 * After removal, selects the stub now at the same index, or the last one. For example,
		 * deleting index 2 of three leaves two, so index 1 is selected. Deleting the only stub
		 * leaves nothing to select, and an index of -1 (stub not in the list) starts from 0.
		 */
		private void primExec() {
			index = test_case.getStubs().indexOf(tested_stub);
			test_case.getStubs().remove(tested_stub);
			editor.tv_stubs.remove(tested_stub);
			int nsi = index < 0 ? 0 : index;
			if (nsi >= test_case.getStubs().size())
				nsi = test_case.getStubs().size() - 1;
			if (nsi >= 0 && nsi < test_case.getStubs().size())  {
				TestedStub nts = test_case.getStubs().get(nsi);
				editor.tv_stubs.setSelection(new StructuredSelection(nts), true);
			}
			editor.doValidate();
		}
		
		public void redo() {
			AbstractDiagramEBlock eb = (AbstractDiagramEBlock)editor.getAdapter(AbstractDiagramEBlock.class);
			eb.setSelection(sel); 
			primExec();
			editor.tv_stubs.getTree().setFocus();
		}
		
		/**
		 * Reinserts at the recorded index and refreshes the whole tree, since the viewer row was
		 * removed.
		 */
		public void undo() {
			AbstractDiagramEBlock eb = (AbstractDiagramEBlock)editor.getAdapter(AbstractDiagramEBlock.class);
			eb.setSelection(sel);
			test_case.getStubs().add(index, tested_stub);
			editor.tv_stubs.refresh();
			editor.tv_stubs.setSelection(old_selection, true);
			editor.doValidate();
			editor.tv_stubs.getTree().setFocus();
		}
	}
	
	/**
	 * Confirms with the user, then deletes the selected tested stub through
	 * DeleteTestedStubCommand. The message names the behavior, or "???" when it can't be found.
	 */
	private void doDelete() {
		StructuredSelection ss = (StructuredSelection)tv_stubs.getSelection();
		TestedStub ts = (TestedStub)ss.getFirstElement();
		ICProject prj = (ICProject)getAdapter(ICProject.class);
		Stub stub = ts.getStub();
		StubBehavior sb = StubAccess.getBehavior(stub, ts.getStubBehaviorName());
		String sb_name; 
		if (sb == null)
			sb_name = "???";
		else
			sb_name = sb.getName();
		String msg;
		// A stub that is not loaded or has no resource gets the missing-behavior message without a
		// function name.
		if (ts.getStub() == null || ts.getStub().eResource() == null) {
			msg = NLS.bind(TCMSG.SBEB_DeleteMissedBehaviorMessage, sb_name);
		} else {
			String fn = null; 
			try { 
				// Prefers the full C prototype found through CDT. It falls back to the stubbed
				// function's plain name when the lookup finds nothing or throws.
				IFunctionDeclaration fct = 
					TestAssetAccess.getFunction(ts.getStub().getStubbedFunction(), prj, new NullProgressMonitor());
				if (fct != null) {
					fn = TestAssetAccess.getFunctionPrototype(fct); 
				} else
					fn = ts.getStub().getStubbedFunction().getName();
			} catch (CoreException e) {
				Log.log(Log.TSUI0001E_UNEXPECTED_EXCEPTION, e);
				fn = ts.getStub().getStubbedFunction().getName();
			}
			msg = NLS.bind(TCMSG.SBEB_DeleteBehaviorMessage, sb_name, fn);
		}
		if (MessageDialog.openQuestion(section.getShell(), TCMSG.SBEB_DeleteBehaviorCommandName, msg)) {
			Command cmd = new DeleteTestedStubCommand(ts, this);
			CommandStack cs = (CommandStack)getAdapter(CommandStack.class);
			cs.execute(cmd);
		}
	}

	public void widgetDefaultSelected(SelectionEvent e) {
	}

	/**
	 * Dispatches the toolbar buttons and loop crumb changes. Any other source is treated as a
	 * programming error.
	 */
	public void widgetSelected(SelectionEvent e) {
		Object src = e.getSource();
		if (src == ti_add)
			doAdd();
		else if (src == ti_edit)
			doEdit();
		else if (src == ti_del)
			doDelete();
		else if (src == ti_collapse_all)
			tv_stubs.collapseAll();
		else if (src instanceof LoopCrumb) {
			tv_stubs.refresh(true);
		} else
			throw new Error("unhandled source: "+src);
	}

	/**
	 * Finds the model element carrying the marker's TestRTModelId by scanning everything contained
	 * in each tested stub. It returns false if no element matches. The superclass is consulted
	 * only when reading the marker attribute fails.
	 */
	public boolean processMarker(int event_id, IMarker marker) {
		try {
			String mid = (String)marker.getAttribute("TestRTModelId");
			EObjectWithID the_wid = null;
			
			// Scan the model for our marker
            for (TestedStub ts: model.getStubs()) {
            	TreeIterator<EObject> I = ts.eAllContents();
        		while (I.hasNext()) {
        			EObject obj = I.next();
        			if (obj instanceof EObjectWithID) {
        				EObjectWithID wid = (EObjectWithID)obj;
        				if (   wid.getExistingId() != null
        					&& wid.getExistingId().equals(mid)) {
        					the_wid = wid;
        					break;
        				}
        			}
        		}
            }

            if (the_wid == null)
            	return false;
		
            // Event 0 reveals this tab and selects the element; event 1 redraws the marker column,
            // but only while the section is expanded. Other ids are accepted without action.
            switch (event_id) {
			case 0:
				revealEditor();
				tv_stubs.setSelection(new StructuredSelection(the_wid), true);
				tv_stubs.getTree().setFocus();
				return true;
			case 1:
				if (section.isExpanded())
					col_markers.redraw();
				return true;
			}
			
			return true;
		} catch (CoreException x) {
			Log.log(Log.TSUI0001E_UNEXPECTED_EXCEPTION, x);
		}
		
		return super.processMarker(event_id, marker);
	}
	
	public void revealEditor() {
		getParentEditorBlock().revealTab(this);
	}

	public void selectionChanged(SelectionChangedEvent event) {
		updateToolBar();
	}

	/**
	 * Undoes the global registrations made in createControl, which otherwise keep notifying this
	 * block after its widgets are gone.
	 */
	public void widgetDisposed(DisposeEvent e) {
		ResourcesPlugin.getWorkspace().removeResourceChangeListener(this);
		IEclipsePreferences prefs = new InstanceScope().getNode("com.ibm.rational.testrt.test.ui");
		prefs.removePreferenceChangeListener(this);
	}

	/**
	 * Revalidates when any stub file has no IFile, or when a stub file in the delta was removed or
	 * changed content. Stubs without a file also get their stub label refreshed. UI work goes
	 * through asyncExec, which runs it on the UI thread, since resource events can arrive on other
	 * threads.
	 */
	public void resourceChanged(IResourceChangeEvent event) {
		boolean need_validation = false;
        if (model != null) {
            for (TestedStub ts: model.getStubs()) {
            	IFile stub_file = ts.getStub().getIFile();
            	if (stub_file == null) {
            		need_validation = true;
            		final TestedStub fts = ts;
            		Display.getDefault().asyncExec(new Runnable() {
            			public void run() {
            				tv_stubs.update(fts, new String[]{ P_STUB });
            			}
            		});
            	} else {
	            	IResourceDelta rootDelta = event.getDelta();
		            if (rootDelta == null)
		            	continue;
		            // findMember takes a path relative to the delta's resource; the root delta
		            // belongs to the workspace root, so the file's full path finds it.
		            IResourceDelta stubDelta = rootDelta.findMember(stub_file.getFullPath());
		            if (stubDelta == null)
		            	continue;
		            if (stubDelta.getKind() == IResourceDelta.REMOVED) {
		            	need_validation = true;
		            } else if ((stubDelta.getFlags() & IResourceDelta.CONTENT) != 0) {
		            	need_validation = true;
		            }
		        }
            }
        }
        if (need_validation) {
        	Display.getDefault().asyncExec(new Runnable() {
            	public void run() {
            		doValidate();
            	}
            });
        }
	}

	/**
	 * Removes the markers in the model's tree from the editor's marker registry before doValidate
	 * recreates them.
	 */
	private boolean removeMarkers() {
		IMarkerRegistry res = (IMarkerRegistry)getAdapter(IMarkerRegistry.class);
		return MarkerUtil.removeTreeMarkersUI(model, res);
	}
	
	public InitAndStubEBlock getParentEditorBlock() {
		return (InitAndStubEBlock)super.getParentEditorBlock();
	}
	
	/**
	 * Markers are cleared first and rebuilt per stub, so the result reflects only the current
	 * state. The worst severity goes to the section toolbar and then to the parent block.
	 */
	private void doValidate() {
		removeMarkers();
		max_severity = 0;
		for (TestedStub ts: model.getStubs()) {
			int sev = doValidate(ts);
			max_severity = Math.max(sev, max_severity);
		}
		toolbar_with_error.setMaxSeverity(max_severity);
		getParentEditorBlock().updateMaxSeverity();
		if (!col_markers.isDisposed())
			col_markers.redraw();
	}
	
	public int getMaxSeverity() {
		return max_severity;
	}

	/**
	 * Reloads the stub from its file every time it is called and stores the result on ts. It
	 * returns null when the stub has no file, the file no longer exists or reading fails, and a
	 * read failure is logged.
	 */
	static Stub reloadStub(TestedStub ts) {
		IFile file = ts.getStub() != null ? ts.getStub().getIFile() : null;
		if (file == null || !file.exists()) 
			return null;
		try {
			Stub stub = (Stub)ModelAccess.reload(file);
			ts.setStub(stub);
			return stub;
		} catch (IOException x) {
			Log.log(Log.TSUI0006E_CANNOT_RELOAD_RESOURCE, x, 
					file == null ? null : file.getName());
		}
		return null;
	}
	
	/**
	 * Creates at most one error marker per tested stub: missing stub file first, else missing
	 * behavior. It returns the marker's severity, or 0 when the stub is fine.
	 */
	private int doValidate(TestedStub ts) {
		int max_sev = 0; // no error / warning / info 
		Stub stub = reloadStub(ts);
		if (stub == null) {
			max_sev = createMarker(ts, TCMSG.SBEB_MissedStubMessage,
					IMarker.SEVERITY_ERROR, "noStub@PID/testrt.ui");
		} else {
			StubBehavior sb = StubAccess.getBehavior(stub, ts.getStubBehaviorName());
			boolean have_behavior = sb != null;
			if (!have_behavior) 
				max_sev = createMarker(ts, TCMSG.SBEB_MissedStubBehaviorMessage,
					IMarker.SEVERITY_ERROR, "noStubBehavior@PID/testrt.ui");
		} 
		return max_sev;
	}
	
	/**
	 * Creates a problem marker tied to the element's id and the test case's id; processMarker
	 * finds the element again through that id. It returns the severity on success and 0 if the
	 * marker can't be created.
	 */
	private int createMarker(EObjectWithID def, String message, int severity, String problem_id) { 
		IMarkerRegistry res = (IMarkerRegistry)getAdapter(IMarkerRegistry.class);
		try {
			IMarker m = res.createMarker("com.ibm.rational.testrt.test.ui.uiproblemmarker");
			m.setAttribute(IMarker.SEVERITY, severity);
			m.setAttribute(IMarker.MESSAGE, message);
			m.setAttribute(IMarker.LOCATION, TCMSG.SBEB_StubBehaviorMarkerLocation);
			m.setAttribute("TestRTModelId", def.getId());
			m.setAttribute("RootTestRTModelId", model.getId());
			if (problem_id != null)
				m.setAttribute("TestRTProblemId", problem_id);
			return severity;
		} catch (CoreException x) {
			Log.log(Log.TSUI0001E_UNEXPECTED_EXCEPTION, x);
    	}
		return 0; // no error / warning / info
	}

	/**
	 * The delete, add element, edit column and quick fix commands act on this block only while its
	 * tree has focus; focusLost clears them again.
	 */
	public void focusGained(FocusEvent e) {
		IActionBars bars = (IActionBars)getAdapter(IActionBars.class);
		bars.setGlobalActionHandler(ActionFactory.DELETE.getId(), a_delete);
		bars.setGlobalActionHandler("com.ibm.rational.testrt.ui.addElement", a_add);
		bars.setGlobalActionHandler("com.ibm.rational.testrt.ui.editColumn2", a_edit_col_2);
		bars.setGlobalActionHandler(AbstractQuickFixAction.ID, a_quickfix);
	}
	
	public void focusLost(FocusEvent e) {
		IActionBars bars = (IActionBars)getAdapter(IActionBars.class);
		bars.setGlobalActionHandler(ActionFactory.DELETE.getId(), null);
		bars.setGlobalActionHandler("com.ibm.rational.testrt.ui.addElement", null);
		bars.setGlobalActionHandler("com.ibm.rational.testrt.ui.editColumn2", null);
		bars.setGlobalActionHandler(AbstractQuickFixAction.ID, null);
	}
	
	/**
	 * Turns a tree path into the column-0 labels of its segments. Labels survive a refresh that
	 * replaces the result objects, while the objects themselves do not.
	 */
	private ArrayList<String> treePath2StringArray(TreePath tp) {
		LabelProvider p = (LabelProvider)tv_stubs.getLabelProvider();
		ArrayList<String> lp = new ArrayList<String>();
    	for (int j = 0; j < tp.getSegmentCount(); j++) {
    		Object obj = tp.getSegment(j);
    		String name = p.getColumnText(obj, 0);
    		lp.add(name);
    	}    		
		return lp;		
	}
	
	/**
	 * Saves the expanded paths, then a null separator, then the selected paths. For example, two
	 * expanded rows and one selected row give [p1, p2, null, s1].
	 */
	private ArrayList<ArrayList<String>> saveOpenPaths() {
		TreePath[] eps = tv_stubs.getExpandedTreePaths();
		ArrayList<ArrayList<String>> paths = new ArrayList<ArrayList<String>>();
    	for (int i = 0; i < eps.length; i++) {
    		paths.add(treePath2StringArray(eps[i]));
    	}
    	// null separates the expanded paths from the selected paths
    	paths.add(null);
    	ITreeSelection ts = (ITreeSelection)tv_stubs.getSelection();
    	if (ts != null) {
	    	TreePath[] tps = ts.getPaths();
	    	for (int i = 0; i < tps.length; i++)
	    		paths.add(treePath2StringArray(tps[i]));
    	} else
    		return paths;
    	return paths;
	}
	
	/**
	 * Rebuilds tree paths from saved labels against the current content. Entries after the null go
	 * to the selection, the rest to the expansion, and paths whose stub is gone are dropped.
	 */
	private void restoreOpenPaths(ArrayList<ArrayList<String>> ops) {
		LabelProvider lp = (LabelProvider)tv_stubs.getLabelProvider();
		ContentProvider cp = (ContentProvider)tv_stubs.getContentProvider();
		Object[] stubs = cp.getElements(model.getStubs());
		boolean is_selection = false;
		ArrayList<TreePath> expanded = new ArrayList<TreePath>();
		ArrayList<TreePath> selection = new ArrayList<TreePath>();
		for (int ip = 0; ip < ops.size(); ip++) {
			ArrayList<String> p = ops.get(ip);
			if (p == null) {
				is_selection = true;
				continue;
			}
			String stubname = p.get(0);
			Object stb = null;
			for (int i = 0; i < stubs.length; i++) {
				// The first segment is matched by stub name, which is the label a stub with a file
				// gets in column 0.
				if  (((TestedStub)stubs[i]).getStub().getName().equals(stubname)) {
					stb = stubs[i];
					break;
				}
			}
			
			if (stb != null) {
				ArrayList<Object> ee = new ArrayList<Object>();
				ee.add(stb);
				Object parent = stb;
				// Each further segment is matched against the children's column-0 labels. The walk
				// stops at the first label not found, keeping the matched prefix; for example
				// [stub, call, param] becomes [stub, call] if param is gone.
				for (int i = 1; i < p.size(); i++) {
					Object[] ch = cp.getChildren(parent);
					String name = p.get(i);
					if (ch == null) 
						break;
					boolean found = false;
					for (int c = 0; c < ch.length; c++) 
						if (name.equals(lp.getColumnText(ch[c], 0))) {
							ee.add(ch[c]);
							parent = ch[c];
							found = true;
							break;
						}
					if (found)
						continue;
					break;
				}
			
				TreePath tp = new TreePath(ee.toArray());
				if (is_selection)
					selection.add(tp);
				else
					expanded.add(tp);
			}
		}
		
		// Redraw is off while the expansion and selection are applied, then turned back on.
		tv_stubs.getControl().setRedraw(false);
		tv_stubs.setExpandedTreePaths(expanded.toArray(new TreePath[0]));
		tv_stubs.setSelection(new TreeSelection(selection.toArray(new TreePath[0])), true);
		tv_stubs.getControl().setRedraw(true);
	}
	
	/**
	 * Swaps in new run results. The tree layout is saved only if results were already shown and is
	 * restored only if new ones exist. Any running diff is cancelled and run_diff cleared. A new
	 * Differ starts only when both runs exist and the stubDiffRun preference is on.
	 */
	void testCaseResultChanged(TestCaseCallRunIndex index, TestCaseCallResult run) {
		if (differ != null) {
			differ.cancel();
			differ = null;
		}
		ArrayList<ArrayList<String>> ops = null;
		if (this.run_results != null)
			ops = saveOpenPaths();
		TestCaseCallResult __previous_results = run_results;
		run_results = run;
		run_diff = null;
		if (   this.run_results != null
			&& __previous_results != null
			&& UIPrefs.GetBoolean("stubDiffRun")) {
			differ = new Differ(this.run_results, __previous_results);
			differ.start();
		}
		tv_stubs.refresh();
		if (ops != null && run_results != null)
			restoreOpenPaths(ops);
	}
	
	/**
	 * Computes a diff between two runs on its own thread and hands the map to the UI thread.
	 * Cancelling sets a flag that is checked only after makeDiff returns, so it stops the result
	 * from being shown but does not stop the computation.
	 */
	private class Differ extends Thread {
		HashMap<Object, Integer> diff = new HashMap<Object, Integer>();
		IProgressMonitor mon = new NullProgressMonitor();
		TestCaseCallResult current;
		TestCaseCallResult previous;
		
		Differ(TestCaseCallResult curr, TestCaseCallResult prev) {
			super("atvRunResultDiffer");
			this.current = curr;
			this.previous = prev;
		}
		
		public void cancel() {
			mon.setCanceled(true);
		}
		
		/**
		 * makeDiff fills the map with diff codes for the result objects; only a run neither
		 * cancelled nor disposed posts its result.
		 */
		public void run() {
			RunAccess.makeDiff(current, previous, true, false, diff, null);
			if (   !mon.isCanceled() 
				&& !tv_stubs.getControl().isDisposed())
				tv_stubs.getControl().getDisplay().asyncExec(new Runnable() {
					public void run() {
    					// Checked again on the UI thread, because cancel or disposal may happen
    					// after the runnable was posted.
    					if (   !mon.isCanceled()
    						&& !tv_stubs.getControl().isDisposed()) {
    						run_diff = diff;
    						tv_stubs.refresh(true);
    						tv_stubs.getControl().redraw();
    					}
					}
				});
		}
	}

	/**
	 * Starts the combo edit in the behavior column for the given stub row.
	 */
	void openStubBehaviorCellEditor(TestedStub ts) {
		tv_stubs.editElement(ts, C_BEHAVIOR);
	}

	/**
	 * Only the diff background color matters here. The tree is refreshed only when a diff is
	 * currently painted.
	 */
	public void preferenceChange(IEclipsePreferences.PreferenceChangeEvent event) {
		if ("runDiffBgColor".equals(event.getKey())) {
			LabelProvider lp = (LabelProvider)tv_stubs.getLabelProvider();
			lp.updateRunDiffBgColor();
			if (run_diff != null)
				tv_stubs.refresh();
		}		
	}

	/**
	 * A double-click runs the same open-stub-editor action as the toolbar edit button.
	 */
	public void doubleClick(DoubleClickEvent event) {
		a_edit_stub.run();		
	}

	/** Selects and shows the given elements (an ISelection) in the block's viewer. */
	public void setSelection(Object selection) {
		tv_stubs.setSelection((ISelection) selection, true);
	}
}
