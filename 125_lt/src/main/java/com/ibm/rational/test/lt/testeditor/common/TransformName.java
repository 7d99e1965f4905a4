/*
 * Adds a row to a test element's property page that shows the element's applied data transform and
 * lets the user replace or remove it. The Change button lists the available transforms, warns
 * first if the element has data connections, then calls DataTransformer to transform or
 * untransform the element in place. After that it marks the editor dirty, refreshes it and updates
 * the shown name. setPropertyPage decides whether the row appears at all: only in a LoadTestEditor
 * and only for element types that can be transformed.
 */
package com.ibm.rational.test.lt.testeditor.common;

import com.ibm.rational.common.test.editor.framework.GridDataUtil;
import com.ibm.rational.common.test.editor.framework.ModelStateManager;
import com.ibm.rational.common.test.editor.framework.extensions.DefaultTestElementPropertyExtension;
import com.ibm.rational.common.test.editor.framework.extensions.TestElementPropertyPage;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.cbdata.DataSourceHost;
import com.ibm.rational.test.common.models.behavior.cbdata.SubstituterHost;
import com.ibm.rational.test.lt.datatransform.adapters.AdapterHandler;
import com.ibm.rational.test.lt.provider.datatransform.adapters.DataTransformException;
import com.ibm.rational.test.lt.provider.datatransform.adapters.IDataTransform;
import com.ibm.rational.test.lt.datatransform.testgen.DataTransformer;
import com.ibm.rational.test.lt.datatransform.testgen.elements.AdapterElementHandler;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;
import com.ibm.rational.test.lt.testeditor.main.LoadTestEditor;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.dialogs.ElementListSelectionDialog;

/**
 * A default test element property extension for adding the transform property page.
 * 
 */
public class TransformName extends DefaultTestElementPropertyExtension{
	private Text m_txtTransform;

	public Composite createContents(Composite parent) {
		parent = new Composite(parent, SWT.NONE);
		parent.setLayoutData(GridDataUtil.createHorizontalFill());
		GridLayout gd = new GridLayout(3, false);
		parent.setLayout(gd);
		
		CLabel lbl = new CLabel(parent, SWT.NONE);
		lbl.setText(LoadTestEditorPlugin.getResourceString("AppliedTransform")); //$NON-NLS-1$
		lbl.setImage(LoadTestEditorPlugin.getInstance().getImageManager().getImage("e", "transform.gif")); //$NON-NLS-1$ //$NON-NLS-2$
		
		m_txtTransform = new Text(parent, SWT.FLAT | SWT.READ_ONLY | SWT.SINGLE);
		// Passing null makes getTransformName look the current transform up by the element's
		// transform ID.
		m_txtTransform.setText(getTransformName(null));
		m_txtTransform.setLayoutData(GridDataUtil.createHorizontalFill()); 
		
		Button btnChange = new Button(parent, SWT.PUSH);
		btnChange.setText(LoadTestEditorPlugin.getResourceString("Lbl.Change"));
		btnChange.addSelectionListener(new SelectionAdapter(){
			public void widgetSelected(SelectionEvent e) {
				onChangeSelected();
			}
		});
		
		return parent;
	}

	protected void onChangeSelected() {
		ElementListSelectionDialog dlg = new ElementListSelectionDialog(
				m_page.getShell(), new LabelProvider(){
					 public String getText(Object element) {
					        if (element instanceof String)
					        	return (String)element;
					        IDataTransform res = (IDataTransform)element;
					    	return res.getLabel();
					  }
					});
		List choices = new ArrayList(); 
		choices.addAll(AdapterHandler.getInstance().getIDataTransformList(false));
		String id = m_page.getActionElement().getTransformID();
		// When a transform is already applied, the list gains a "None" entry and drops the current
		// transform. If the lookup by ID throws, the exception is ignored and the current
		// transform stays in the list.
		if (id != null){
			// Offer removal of the current transform instead of the transform itself
			 choices.add(LoadTestEditorPlugin.getResourceString("None")); //$NON-NLS-1$
			 try {
				 choices.remove(AdapterHandler.getInstance().getAdapterForId(id));
			 } catch (DataTransformException e) { }			
		}
		dlg.setElements(choices.toArray());
		dlg.setIgnoreCase(true);
		dlg.setMultipleSelection(false);
		dlg.setImage(LoadTestEditorPlugin.getInstance().getImageManager().getImage("e", "transform.gif")); //$NON-NLS-1$ //$NON-NLS-2$
		dlg.setEmptySelectionMessage(LoadTestEditorPlugin.getResourceString("Transf.No.Matches")); //$NON-NLS-1$
		if (id != null)
			dlg.setMessage(LoadTestEditorPlugin.getResourceString("Transf.Msg1")); //$NON-NLS-1$
		else
			dlg.setMessage(LoadTestEditorPlugin.getResourceString("Transf.Msg2")); //$NON-NLS-1$
		dlg.setTitle(LoadTestEditorPlugin.getResourceString("Select.Transf.Dlg")); //$NON-NLS-1$
		if (dlg.open() == Window.OK){
			// A declined warning cancels the whole change, and nothing is applied.
			if (!warn())
				return;
			boolean modified = false;
			DataTransformer transformer = DataTransformer.getInstance();
			Object result = dlg.getFirstResult();
			IDataTransform transform = null;
			// A String result can only be the "None" entry, which means removing the current
			// transform.
			if (result instanceof String){
				if (id != null) {
					try {
						transformer.unTransformElement(m_page.getActionElement());
					} catch (DataTransformException e) {
						m_page.setMessage(e.getLocalizedMessage(), IMessageProvider.ERROR);
					}
					// An error is shown in the page's message area, but modified is still set, so
					// the editor is refreshed and the name redrawn whether or not the call
					// succeeded.
					modified = true;
				}
			}else{
				transform = (IDataTransform)result;
				try {
					transformer.transformElement(transform, m_page.getActionElement());
				} catch (DataTransformException e) {
					m_page.setMessage(e.getLocalizedMessage(), IMessageProvider.ERROR);
				}
				modified = true;
			}
			if (modified){
				ModelStateManager.setStatusModified(m_page.getActionElement(), null, m_page.getEditor());
				m_page.getEditor().markDirty();
				m_page.getEditor().refresh();
				// For a new transform its label is used directly. For removal, transform is null,
				// so the name is read again from the element's transform ID.
				m_txtTransform.setText(getTransformName(transform));
			}
		}
	}
	
	/**
	 * Counts the element's data sources and substituters, checking each host interface separately.
	 * For example, 2 data sources and 1 substituter give a total of 3, which triggers a confirm
	 * dialog. A total of 0 skips the prompt and returns true.
	 */
	private boolean warn() {
		// Warn user if the element has data connections
		int total = 0;
		CBActionElement element = m_page.getActionElement();
		if (element instanceof DataSourceHost) {
			DataSourceHost host = (DataSourceHost)element;
			total += host.getDataSources().size();
		}
		if (element instanceof SubstituterHost) {
			SubstituterHost host = (SubstituterHost)element;
			total += host.getSubstituters().size();
		}
		if (total == 0)
			return true;
		
		return MessageDialog.openConfirm(m_page.getShell(), m_page.getEditor().getEditorName(),
				LoadTestEditorPlugin.getPluginHelper().getString("Transfrom.Dc.Wrn", //$NON-NLS-1$
						m_page.getEditor().getProviders(element).getLabelProvider().getDisplayName()));
	}

	/**
	 * A null or empty ID shows the "None" label. Otherwise a given transform supplies its label
	 * directly, or the adapter is looked up by ID. Any exception's localized message is shown in
	 * place of a name.
	 */
	private String getTransformName(IDataTransform a) {
		String id = m_page.getActionElement().getTransformID();
		if (id == null || id.length() == 0 )
			return LoadTestEditorPlugin.getResourceString("None"); //$NON-NLS-1$
		try {
			if (a != null)
				return a.getLabel();
			return AdapterHandler.getInstance().getAdapterForId(id).getLabel();
		} catch (Exception e){
			return e.getLocalizedMessage();
		}
	}

	/**
	 * The change is applied as soon as the dialog closes in onChangeSelected, so there is nothing
	 * left to validate or commit when the page's OK is pressed.
	 */
	public boolean isValid() {
		return true;
	}
	
	public boolean onOkPressed() {
		return true;
	}

	@Override
	public boolean setPropertyPage(TestElementPropertyPage page) {
		// The superclass call runs before the check, which reads m_page. A false result keeps this
		// extension off the page.
		super.setPropertyPage(page);
		if (page.getEditor() instanceof LoadTestEditor && hasApplicableTransforms())
			return true;
		return false;
	}

	private boolean hasApplicableTransforms() {
		return AdapterElementHandler.getInstance().isElementTransformable(m_page.getActionElement().getType());
	}


}
