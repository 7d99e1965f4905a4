/*
 * Cell editor that offers chart axes in a combo box, with the choices set by the chart type of the
 * editor block's model. Each doSetValue rebuilds the combo items from the axes array. The
 * selection listener maps the combo index back into that same array, and doGetValue returns the
 * chosen axis.
 */
package com.ibm.rational.testrt.test.ui.utils;

import com.ibm.rational.testrt.model.datatypes.AxisType;
import com.ibm.rational.testrt.model.diagram.Chart;
import com.ibm.rational.testrt.test.model.ChartAccess;
import com.ibm.rational.testrt.ui.editors.IEditorBlock;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class AxisCellEditor extends CellEditor {

	private CCombo editor;
	private IEditorBlock model;
	private AxisType choosen_axis;
	private AxisType[] axies;
	
	public AxisCellEditor(Composite parent, IEditorBlock _model) {
		super(parent);
		model = _model;
	}

	protected Control createControl(Composite parent) {
		Font font = parent.getFont();
		Color bg = parent.getBackground();
		editor = new CCombo(parent, SWT.NONE);
		
		editor.setFont(font);
		editor.setBackground(bg);
		
		editor.setLayout(new FillLayout());
		editor.addSelectionListener(new SelectionListener(){

			public void widgetSelected(SelectionEvent e) {
				// The combo items were built from axies in the same order, so the index maps
				// straight back to the axis.
				choosen_axis = axies[editor.getSelectionIndex()];
			}

			public void widgetDefaultSelected(SelectionEvent e) {
			}
			
		});
		
		return editor;
	}

	/**
	 * Returns the last axis set or selected, even if the current chart type does not list it.
	 */
	protected Object doGetValue() {
		return choosen_axis;
	}

	protected void doSetFocus() {
		editor.setFocus();
	}

	/**
	 * Matches on the display string of the axis and returns -1 when no item has it.
	 */
	private int getIndex(AxisType type) {
		for (int i = 0; i < editor.getItemCount(); ++i) 
			if (editor.getItem(i).equals(ChartAccess.GetTypeAxisAsString(type))) return i;
		return -1;
	}
	
	/**
	 * Values that are not an AxisType are ignored, and the model must be a Chart. Example: for a
	 * CURVEXY chart and value Z, the items are X and Y, getIndex returns -1, nothing is selected
	 * and choosen_axis stays Z. Chart types other than the three listed keep the axes from the
	 * previous call.
	 */
	protected void doSetValue(Object value) {
		if (value instanceof AxisType) {
			choosen_axis = (AxisType) value;
			
			Chart c = ((Chart)model.getModel());
			
			switch (c.getType()) {
				case CURVE :
					axies = new AxisType[] {AxisType.Y};
					break;
				case CURVEXY :
					axies = new AxisType[] {AxisType.X, AxisType.Y};
					break;
				case CURVEXYZ :
					axies = new AxisType[] {AxisType.X, AxisType.Y, AxisType.Z};
					break;
				default :
					break;
			}
			
			List<String> ls = new ArrayList<String>();
			for (AxisType t : axies)
				ls.add(ChartAccess.GetTypeAxisAsString(t));
			editor.setItems(ls.toArray(new String[ls.size()]));
			
			int index = getIndex(choosen_axis);
			editor.select(index);
			// the current axis may not be available for this chart type
			if (index >= 0) {
				editor.setText(ChartAccess.GetTypeAxisAsString(axies[index]));
			}
		}
	}

}
