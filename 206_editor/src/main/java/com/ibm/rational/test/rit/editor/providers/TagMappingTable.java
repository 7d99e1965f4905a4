/*
 * Shows and edits how the tags of an invoked test map to variables of the calling scope, as a
 * two-column SWT table of TagVarMapping rows. createControl must run first, since setInput passes
 * the rows to the viewer it builds. setInput rebuilds the invocation's mapping list from the
 * test's tag data store and hands that same list to the viewer. Editing the variable column opens
 * a variable selection dialog through ChooseVariableEditingSupport. The abstract setModified hook
 * is called after a user edit and after setInput changes the mappings.
 */
package com.ibm.rational.test.rit.editor.providers;

import com.ibm.rational.test.common.models.behavior.lightweight.ILightweightScope;
import com.ibm.rational.test.common.models.behavior.lightweight.ILightweightTestScope;
import com.ibm.rational.test.common.models.behavior.lightweight.LightweightSyntheticScope;
import com.ibm.rational.test.common.models.behavior.lightweight.var.IVar;
import com.ibm.rational.test.rit.core.resources.RITAsset;
import com.ibm.rational.test.rit.core.resources.RITResources;
import com.ibm.rational.test.rit.core.resources.RITResourcesPool;
import com.ibm.rational.test.rit.core.resources.RITTagDataStore;
import com.ibm.rational.test.rit.core.resources.RITTagDataStore.Tag;
import com.ibm.rational.test.rit.editor.log.Log;
import com.ibm.rational.test.rit.editor.utils.IMG;
import com.ibm.rational.test.rit.editor.utils.Toolkit;
import com.ibm.rational.test.rit.models.RIT.RITFactory;
import com.ibm.rational.test.rit.models.RIT.RITTestInvocation;
import com.ibm.rational.test.rit.models.RIT.TagMode;
import com.ibm.rational.test.rit.models.RIT.TagVarMapping;
import com.ibm.rational.test.scenario.editor.internal.dialogs.TestVariableSelectionDialog;

import java.util.ArrayList;
import java.util.Map;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.CellLabelProvider;
import org.eclipse.jface.viewers.DialogCellEditor;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.jface.viewers.ViewerComparator;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.ui.ISharedImages;

public abstract class TagMappingTable
{
	/**
	 * Created by createControl; setInput uses it, so createControl has to run before setInput.
	 */
	private TableViewer viewer;
	private RITTestInvocation invoke;
	private ILightweightTestScope test;
	private ILabelProvider scopeLabelProvider;
	/**
	 * Built by setInput from the scope it is given, and used as the list of variables offered by
	 * the selection dialog.
	 */
	private LightweightSyntheticScope scope;

	/**
	 * The error icon marks a tag with no variable, so unmapped tags also stand out in the name
	 * column.
	 */
	private static class TagNameLabelProvider extends CellLabelProvider
	{
		@Override
		public void update(ViewerCell cell)
		{
			Object element = cell.getElement();
			if (element instanceof TagVarMapping)
			{
				TagVarMapping mapping = (TagVarMapping) element;

				cell.setText(mapping.getTagName());

				if (mapping.getVariableName() == null)
				{
					cell.setImage(IMG.GetSharedImage(ISharedImages.IMG_OBJS_ERROR_TSK));
				}
				else
				{
					cell.setImage(IMG.Get("obj16/rit_tag.png"));
				}
			}
		}
	}

	private static class TagModeLabelProvider extends CellLabelProvider
	{
		@Override
		public void update(ViewerCell cell)
		{
			Object element = cell.getElement();
			if (element instanceof TagVarMapping)
			{
				TagVarMapping mapping = (TagVarMapping) element;

				switch (mapping.getMode())
				{
				case IN:
					cell.setText(MSG.TMT_tagMode_input);
					break;
				case OUT:
					cell.setText(MSG.TMT_tagMode_input_output);
					break;
				case INOUT:
					cell.setText(MSG.TMT_tagMode_input_output);
					break;
				default:
					break;
				}
			}
		}
	}

	/**
	 * Every branch sets the text, image and foreground, so a cell that is drawn again never keeps
	 * the gray colour of the unmapped case.
	 */
	private static class VarLabelProvider extends CellLabelProvider
	{
		@Override
		public void update(ViewerCell cell)
		{
			Object element = cell.getElement();
			if (element instanceof TagVarMapping)
			{
				TagVarMapping mapping = (TagVarMapping) element;
				if (mapping.getVariableName() != null)
				{
					cell.setText(mapping.getVariableName());
					cell.setImage(IMG.Get("obj16/rpt_var.png"));
					cell.setForeground(null);
				}
				else
				{
					cell.setText(MSG.TMT_noVariableSelected_label);
					cell.setImage(IMG.GetSharedImage(ISharedImages.IMG_OBJS_ERROR_TSK));
					cell.setForeground(cell.getControl().getDisplay().getSystemColor(SWT.COLOR_GRAY));
				}
			}
		}
	}

	/**
	 * Wraps the variable name so that a null name (no variable yet) can still be passed as a cell
	 * editor value and shown by updateContents.
	 */
	private static class VarInfo
	{
		public String var_name;

		public VarInfo(String name)
		{
			var_name = name;
		}
	}

	/**
	 * The variable column uses this; canEdit returns true for every row, so any mapping can be
	 * reassigned.
	 */
	public class ChooseVariableEditingSupport extends EditingSupport
	{
		private final TableViewer viewer;
		private final DialogCellEditor editor;

		public ChooseVariableEditingSupport(TableViewer viewer)
		{
			super(viewer);
			this.viewer = viewer;
			editor = new DialogCellEditor(viewer.getTable())
			{
				@Override
				protected Object openDialogBox(Control ctrl)
				{
					return chooseVariable(ctrl);
				}

				@Override
				protected void updateContents(Object value)
				{
					// The label can be absent when the editor has no default label, so nothing is
					// drawn then.
					if (getDefaultLabel() == null) return;
					VarInfo info = (VarInfo) value;
					if (info != null && info.var_name != null)
						getDefaultLabel().setText(info.var_name);
					else
						getDefaultLabel().setText(MSG.TMT_noVariableSelected_label);
				}
			};
		}

		/**
		 * Returns null on cancel; JFace's DialogCellEditor applies a non-null result only, so a
		 * cancel leaves the mapping unchanged. The exclusion list is always empty, so every
		 * variable of the scope is offered.
		 */
		public Object chooseVariable(Control ctrl)
		{
			ArrayList<String> excludedVarNames = new ArrayList<String>();
			final TestVariableSelectionDialog dlg = new TestVariableSelectionDialog(ctrl.getShell(), scope, scopeLabelProvider, excludedVarNames);
			if (dlg.open() == Window.CANCEL) return null;
			IVar selected = dlg.getSelectedVariable();
			VarInfo info = new VarInfo(selected.getName());
			return info;
		}

		@Override
		protected CellEditor getCellEditor(Object element)
		{
			return editor;
		}

		@Override
		protected boolean canEdit(Object element)
		{
			return true;
		}

		/**
		 * Wraps the current name, which may be null, and updateContents then shows the placeholder
		 * text.
		 */
		@Override
		protected Object getValue(Object element)
		{
			TagVarMapping mapping = (TagVarMapping) element;
			return new VarInfo(mapping.getVariableName());
		}

		@Override
		protected void setValue(Object element, Object userInputValue)
		{
			TagVarMapping mapping = (TagVarMapping) element;
			VarInfo info = (VarInfo) userInputValue;
			// Writes the chosen name into the model object, which is also an element of the
			// invocation's mapping list.
			mapping.setVariableName(info.var_name);
			// Passing null for the properties refreshes the whole row, so the name column loses
			// its error icon as well.
			viewer.update(element, null);
			setModified();
		}
	}

	/**
	 * Called after a user edit and after setInput changes the invocation's mappings.
	 */
	protected abstract void setModified();

	public TagMappingTable(ILabelProvider scopeLabelProvider)
	{
		this.scopeLabelProvider = scopeLabelProvider;
	}

	public Control createControl(Composite parent)
	{
		Composite c = new Composite(parent, SWT.NONE);
		GridLayout gl = new GridLayout(1, false);
		gl.marginHeight = 0;
		gl.marginWidth = 0;
		c.setLayout(gl);
		c.setBackground(parent.getBackground());

		viewer = new TableViewer(c, SWT.BORDER | SWT.FULL_SELECTION);
		final Table table = viewer.getTable();
		table.setHeaderVisible(true);
		table.setLinesVisible(true);
		table.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		viewer.setContentProvider(new ArrayContentProvider());
		// Keeps rows in ascending tag-name order ignoring case, whatever order setInput adds them
		// in.
		viewer.setComparator(new ViewerComparator()
		{
			@Override
			public int compare(Viewer viewer, Object e1, Object e2)
			{
				TagVarMapping m1 = (TagVarMapping) e1;
				TagVarMapping m2 = (TagVarMapping) e2;

				String t1 = m1.getTagName();
				String t2 = m2.getTagName();

				// Negating t2 compared with t1 gives the same sign as t1 compared with t2, so
				// "alpha" sorts before "Beta".
				return -t2.compareToIgnoreCase(t1);
			}
		});

		TableColumn tc;
		TableViewerColumn tvc;

		tc = Toolkit.addColumn(viewer, 3, MSG.TMT_TagName_column);
		tvc = new TableViewerColumn(viewer, tc);
		tvc.setLabelProvider(new TagNameLabelProvider());

		tc = Toolkit.addColumn(viewer, 3, MSG.TMT_Variable_column);
		tvc = new TableViewerColumn(viewer, tc);
		tvc.setLabelProvider(new VarLabelProvider());
		// Only the variable column is editable; the tag name column just displays.
		tvc.setEditingSupport(new ChooseVariableEditingSupport(viewer));

		return c;
	}

	/**
	 * Rebuilds the tag mappings of the invocation from the tags of the invoked test
	 * and shows them in the table.
	 * 
	 * @param inv
	 * @param test
	 * @param scope
	 * @return 
	 *    true: if there is at least one tag line in the table 
	 *    false: other cases
	 */
	public boolean setInput(RITTestInvocation inv, ILightweightTestScope test, ILightweightScope scope)
	{
		// Kept in fields; this.scope below is the one the variable dialog reads.
		this.invoke = inv;
		this.test = test;

		this.scope = LightweightSyntheticScope.allChildrenWithoutRoot(scope);

		try {
			// The test's project and portable full path locate the RIT asset; a null asset or
			// store leaves the rebuilt list empty.
			RITResources res = RITResourcesPool.get().getResources(this.test.getFile().getProject());
			RITAsset rit_test = res.getAssetFromFullPath(this.test.getFile().getFullPath().toPortableString());
			ArrayList<TagVarMapping> input = new ArrayList<TagVarMapping>();

			//The existing mappings of the invocation are reused for the tags still defined by the test

			boolean modified = false;
			if (rit_test != null)
			{
				RITTagDataStore store = (RITTagDataStore) rit_test.get("tagDataStore");
				if (store != null)
				{
					RITTagDataStore.Mode input_mode = store.getInputMode();
					RITTagDataStore.Mode output_mode = store.getOutputMode();

					// With both modes None the test exposes no tags, so every old mapping is
					// dropped below.
					if (input_mode != RITTagDataStore.Mode.None ||
						output_mode != RITTagDataStore.Mode.None)
					{
						for (Map.Entry<String, Tag> entry : store.getTags().entrySet())
						{
							Tag tag = entry.getValue();

							// A tag counts as input if the input mode is All, or if the mode is
							// Select and the tag is flagged as an interface input; output works
							// the same way.
							boolean is_input = input_mode == RITTagDataStore.Mode.All ||
								input_mode == RITTagDataStore.Mode.Select && tag.isInterfaceInput();
							boolean is_output = output_mode == RITTagDataStore.Mode.All ||
								output_mode == RITTagDataStore.Mode.Select && tag.isInterfaceOutput();

							if (is_input || is_output)
							{
								// Linear search by exact tag name; only the first match is taken.
								int idx = -1;
								for (int i = 0; i < inv.getTagMapping().size(); i++)
								{
									TagVarMapping m = inv.getTagMapping().get(i);
									if (tag.name.equals(m.getTagName()))
									{
										//the mapping found for the tag
										idx = i;
										break;
									}
								}
								TagVarMapping tvm = null;
								// A removed mapping keeps its variable name, so a user's earlier
								// choice survives the rebuild.
								if (idx < 0) {
									//no mapping yet for this tag: create a new one for the invocation
									modified = true;
									tvm = RITFactory.eINSTANCE.createTagVarMapping();
									tvm.setTagName(tag.name);
								}
								else
								{
									//reuse the existing mapping: remove it from the invocation, it is added back with the input
									tvm = inv.getTagMapping().remove(idx);
								}
								// Example: input mode All and output mode None give is_input true
								// and is_output false, so the mode is IN; both true gives INOUT.
								TagMode tm = is_input ? (is_output ? TagMode.INOUT : TagMode.IN) : TagMode.OUT;
								tvm.setMode(tm); //the mode follows the direction of the tag
								input.add(tvm);
							}
						}
					}
				}
			}
			// Every match was removed above, so anything left has no matching tag. Example: old
			// mappings a and c with the test now defining a and b leave c, which is cleared.
			if (inv.getTagMapping().size() > 0)
			{
				// remaining mappings refer to tags no longer defined by the test
				modified = true;
				inv.getTagMapping().clear();
			}
			// The list is rebuilt in place rather than replaced, so the viewer and the model share
			// one list object.
			for (TagVarMapping m : input)
			{
				inv.getTagMapping().add(m);
			}
			// Called once, after the list is final, even when several mappings changed.
			if (modified) setModified();

			viewer.setInput(inv.getTagMapping());

			// Only an exception or an empty list gives false. An exception after the list was
			// rebuilt still leaves the invocation changed.
			if (input.size() > 0) return true;
		} catch (Exception x)
		{
			Log.log(Log.RRITUI1001E_UNEXPECTED_EXCEPTION, x);
		}
		return false;
	}

}
