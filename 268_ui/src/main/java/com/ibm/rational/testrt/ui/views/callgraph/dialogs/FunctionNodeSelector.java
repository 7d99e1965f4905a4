/*
 * Specializes the generic list selector for function nodes: each row shows a node's name, the
 * filter text is matched against names, and a bordered label under the table previews the selected
 * name on one line. Filter state is wrapped in a Data object that is also kept in a static field,
 * so a selector created later starts with the last filter text used in any function selector.
 * Preview text has whitespace runs collapsed to single spaces and is truncated with an ellipsis to
 * fit the label's width, which is recomputed on every resize.
 */
package com.ibm.rational.testrt.ui.views.callgraph.dialogs;

import com.ibm.rational.testrt.callgraph.core.model.FunctionNode;
import com.ibm.rational.testrt.ui.utils.TextFilter;
import com.ibm.rational.testrt.ui.utils.Toolkit;

import org.eclipse.core.resources.IFile;
import org.eclipse.jface.viewers.IFontProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.ControlListener;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;

public class FunctionNodeSelector
	extends ListSelector<FunctionNode>
	implements IFontProvider,
	           Listener,
	           SelectionListener
{

	private Label lbl_preview;
	private String full_label;
	private String line_label;
	
	/**
	 * Filter state stored in the shared history; equals compares only the text and file strings,
	 * so two entries with the same text count as one.
	 */
	private static class Data {
		
		private TextFilter filter;
		private String filter_text;
		private String file;
		
		public boolean hasFilter() {
			if (filter==null && file.length()==0) {
				return false;
			}
			return true;
		}
		
		public boolean equals(Object obj) {
			if (obj instanceof Data) {
				Data d = (Data) obj;
				if ((filter_text!=null && !filter_text.equals(d.filter_text)) ||
				    (filter_text==null && d.filter_text != null)) {
					return false;
                }
                if ((file!=null && !file.equals(d.file)) ||
 				    (file==null && d.file != null)) {
 					return false;
				} 
				return true;
			}
			return false;
		}
		
	}
	
	private static Data last_filter_data;
	
	@Override
	protected Object getFilterData() {
		// The file part is always empty here, so hasFilter reduces to whether a text filter
		// exists; last_filter_data is updated even when null is returned for no filter.
		Data data = new Data(); 
		data.filter_text = super.getFilterText();
		data.filter = (TextFilter) super.getFilterData();
		data.file = "";
		last_filter_data = data;
		if (!data.hasFilter()) {
			return null;
		}
		return data;
	}
	
	public FunctionNodeSelector(Composite parent) {
		super(parent);
		tv_list.getTable().addListener(SWT.PaintItem, this);
		lbl_preview = new Label(this, SWT.BORDER);
		lbl_preview.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 2, 1));
		lbl_preview.addControlListener(new ControlListener() {
			public void controlMoved(ControlEvent e) {}
			public void controlResized(ControlEvent e) {
				truncateLabel();
			}
		}
		);
	}

	protected void createFilter(Composite parent, Object... args) {
		Composite cc = new Composite(parent, SWT.NONE);
		cc.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1));
		GridLayout gl2 = new GridLayout(2, false);
		gl2.marginWidth = 0;
		gl2.marginHeight = 0;
		cc.setLayout(gl2);
		super.createFilter(cc);
		// This runs during the base constructor, before the table exists, so the restored text is
		// filtered later through the deferred paint listener.
		if (last_filter_data != null) {
			setFilterText(last_filter_data.filter_text);
		}
	}
	
	@Override
	protected boolean filterSelect(Object _data, Object element) {
       if ((element instanceof FunctionNode)) {
          FunctionNode functionNode = (FunctionNode) element;
          Data data = (Data) _data;
          if (data.filter==null && data.file==null) {
              return true;
          }
          String functionName = functionNode.getName();
          // An empty file string skips the path check entirely; otherwise a node whose file is
          // unknown still passes.
          if (data.file != null && data.file.length() > 0) {
              IFile f = functionNode.getFile(); 
              if (f != null && !f.getLocation().toPortableString().contains(data.file)) {
                 return false;
              }
          }
          if (data.filter==null) {
              return true;
          }
          return data.filter.select(functionName);
       }
       return false;
	}
	
	@Override
	public void selectionChanged(SelectionChangedEvent e) {
		super.selectionChanged(e);
		FunctionNode current = null;
		if (selection!=null && selection.size()==1)
			current = selection.get(0);
		if (current==null) {
			lbl_preview.setText("");
			lbl_preview.setToolTipText(null);
		} else {
			full_label = Toolkit.NotNull(current.getName());
			// A name with line breaks always gets the full text as tooltip, because the label
			// shows it flattened.
			boolean ttip = full_label.indexOf('\n') >= 0;
			if (ttip) {
			    lbl_preview.setToolTipText(full_label);
			} else {
				lbl_preview.setToolTipText(null);
			}
			line_label = full_label.replaceAll("[\\s]+", " ");
			lbl_preview.setText(line_label);
			// Otherwise the tooltip is added only when truncation hid part of the text.
			if (truncateLabel() && !ttip)
				lbl_preview.setToolTipText(full_label);
		}
	}

	public FunctionNode getSelection() {
		return super.getSelection();
	}

	public void handleEvent(Event event) {
	}
	

	public String getColumnText(Object element, int columnIndex) {
		if (element instanceof FunctionNode) {
			FunctionNode node = (FunctionNode) element;
			return node.getName();
		}
		return null;
	}
	
	public Image getColumnImage(Object element, int columnIndex) {
		return super.getColumnImage(element, columnIndex);
	}

	public Font getFont(Object element) {
		return null;
	}

	private boolean truncateLabel() {
		if (line_label!=null) {
			// A hidden label is left as is and reports no truncation.
			if (!lbl_preview.isVisible()) {
				return false;
			}
			GC gc = new GC(lbl_preview);
			try {
				gc.setFont(lbl_preview.getFont());
				Point size = gc.textExtent(line_label);
				Point sizeddd = gc.textExtent("...");
				// Labels of five characters or fewer are never truncated, even if they overflow.
				if (size.x > lbl_preview.getBounds().width && line_label.length() > 5) {
					// how many characters would fit?
					float pc = (float)(lbl_preview.getBounds().width-sizeddd.x)/(float)(size.x+sizeddd.x);
					String tr = line_label.substring(0, Math.max(0, Math.round( (line_label.length()-3)*pc )));
					tr += "...";
					lbl_preview.setText(tr);
					return true;
				} else {
					lbl_preview.setText(line_label);
				}
			} finally {
				gc.dispose();
			}
		}
		return false;
	}
	
	protected String getSelectorId() {
		return "com.ibm.rational.testrt.ui.FunctionSelector";
	}

	@Override
	protected String getComboItemTextForData(Object data) {
		Data d = (Data) data;
		StringBuilder sb = new StringBuilder();
		if (d.filter_text!=null)
			sb.append(d.filter_text);
		if (d.file!=null && d.file.length()>0) {
			sb.append(" (");
			sb.append(d.file);
			sb.append(")");
		}
		return sb.toString();
	}

	@Override
	protected void restoreFilter(Object data) {
		Data d = (Data) data;
		setFilterText(d.filter_text);
	}

}
