/*
 * Dialog that asks the user to name a data source (CoreHarvester) and can check the typed name
 * against every other DataSource in the test. m_unique records whether the current text passed
 * that check; each edit resets it, and both OK and the "edit harvester" link run the check again
 * when it is false, asking whether to keep a duplicate name. Only OK writes the name back to the
 * harvester; the link closes the dialog with button id 11 and keeps the typed name in
 * m_newTypedName for the caller. The dialog also acts as a selection provider whose selection is
 * the harvester.
 */
package com.ibm.rational.test.lt.testeditor.common;

import com.ibm.rational.common.test.editor.framework.GridDataUtil;
import com.ibm.rational.common.test.editor.framework.TestEditor;
import com.ibm.rational.common.test.editor.framework.TestEditorPlugin;
import com.ibm.rational.test.common.models.behavior.cbdata.CoreHarvester;
import com.ibm.rational.test.common.models.behavior.cbdata.DataSource;
import com.ibm.rational.test.common.models.behavior.util.BehaviorUtil2;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;

import java.lang.reflect.InvocationTargetException;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.MessageDialogWithToggle;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.window.IShellProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.HyperlinkGroup;
import org.eclipse.ui.forms.events.HyperlinkAdapter;
import org.eclipse.ui.forms.events.HyperlinkEvent;
import org.eclipse.ui.forms.widgets.Hyperlink;

public class AskReferenceNameDialog extends	MessageDialog implements IShellProvider, ISelectionProvider {

    /**
     * Preference key; when true, the "name is unique" message is skipped unless the check was
     * forced from the Check button.
     */
    public static final String REF_UNIQUE_OMIT_MSG = "REF_UNIQUE_OMIT_MSG"; //$NON-NLS-1$
    
	// model
	private CoreHarvester m_ch;
	
	// gui stuff
	private Text m_text;
	private TestEditor m_editor;
	/**
	 * Disabled after each check and enabled again by the next non-empty edit.
	 */
	private Button m_btnCheckUnique;
	/**
	 * True only after the current text passed a check, or after the user said Yes to keeping a
	 * duplicate; any edit resets it.
	 */
	private boolean m_unique = false;
	/**
	 * Set only by the link path, and left null when the typed name equals the harvester's current
	 * name.
	 */
	private String m_newTypedName = null ;
	
	public AskReferenceNameDialog(TestEditor editor, CoreHarvester ch, Shell parentShell, String dialogTitle, String dialogMessage) {
		// A single OK button, so other close codes come only from buttonPressed calls in this
		// class.
		super(parentShell, 
			  dialogTitle, 
			  null, 
			  dialogMessage, 
			  MessageDialog.INFORMATION,
			  new String[] { IDialogConstants.OK_LABEL }, 
			  0);
		m_ch = ch;
		m_editor = editor;
	}

	/**
	 * Three-column grid: label, name field and Check button on one row, with the link on the next
	 * row spanning all three columns and aligned to the right.
	 */
	protected Control createCustomArea(Composite parent){
		
		Composite customComposite = new Composite(parent, SWT.NONE);
		customComposite.setLayoutData(GridDataUtil.createHorizontalFill()) ;
		customComposite.setLayout(new GridLayout(3, false)) ;
		
		Label name = new Label(customComposite, SWT.NONE);
		name.setText(TestEditorPlugin.getString("Name2"));
		
		m_text = new Text(customComposite, SWT.SINGLE | SWT.BORDER);
		m_text.setText( m_ch.getName()==null?"":m_ch.getName());
		m_text.selectAll();
		
		m_text.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent event) {
				// An empty name disables both OK and Check.
				boolean isEmpty = m_text.getText().length() == 0;
				getOKButton().setEnabled(!isEmpty);
				m_btnCheckUnique.setEnabled(!isEmpty);
				m_unique = false; 
			}
		});
		
		GridData data = GridDataUtil.createHorizontalFill();
		
		// Width hint of about 50 average characters.
		data.widthHint = convertWidthInCharsToPixels(50);
		m_text.setLayoutData(data);
		
		m_btnCheckUnique = new Button(customComposite, SWT.PUSH);
		m_btnCheckUnique.setText(LoadTestEditorPlugin.getResourceString("Btn.Check.Label"));
		m_btnCheckUnique.addSelectionListener(new SelectionAdapter() {

			public void widgetSelected(SelectionEvent e) {
				// From the button: a duplicate gives a plain warning, and a unique name always
				// shows the message even if the user turned it off.
				onCheckButton( false, true);
			}
			
		});
		
		Hyperlink link = new Hyperlink(customComposite, SWT.None);		
	    HyperlinkGroup gr = new HyperlinkGroup(getShell().getDisplay());
	    gr.add(link);
		link.setText(Action.removeMnemonics(LoadTestEditorPlugin.getResourceString("Menu.Edit.Harvester"))); //$NON-NLS-1$
		link.addHyperlinkListener(new HyperlinkAdapter(){
			public void linkActivated(HyperlinkEvent e) {
				onShowProperties();
			}
		});
		data = new GridData();
		data.horizontalSpan = 3;
		data.horizontalAlignment =  SWT.END;
		link.setLayoutData(data);
		
		return customComposite;
	}
	
	protected void onCheckButton( final boolean showAsQuestion, final boolean forceMsg) {
		final String name = m_text.getText() ;
        try {
            // busyCursorWhile returns once the comparison has finished, so m_unique holds the raw
            // result when onCheckButton returns; the dialogs are queued with asyncExec and may
            // change m_unique after that.
            PlatformUI.getWorkbench().getProgressService().busyCursorWhile(new IRunnableWithProgress() {
                public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
                	boolean same = false;
        	  
		        	List<DataSource> referencesList = BehaviorUtil2.getElementsOfClassType(
		        			m_editor.getTest(), 
		        			DataSource.class, 
		        			null);
		        
					if ( !referencesList.isEmpty() ) {
					    Iterator<DataSource> iter = referencesList.iterator();
					    // Stops at the first clash, skipping the harvester itself and unnamed
					    // sources. The match is exact and case-sensitive, so "Token" does not
					    // clash with "token".
					    while ( iter.hasNext() && !same ) {        
					        DataSource ch = iter.next();
							if ( ch.equals(m_ch) ) { 
								continue;
							}
					        
					        String descr = ch.getName();
					        if ( descr==null ) {
					            continue;
					        }

							same = name.compareTo(descr) == 0; 
					    }
					}
					
					m_unique = !same;

					Display.getDefault().asyncExec(new Runnable() {
						public void run() {
							if (!m_unique) {
								if (showAsQuestion) {
						            String msg = LoadTestEditorPlugin.getResourceString("Msg.Unique.Name.Not2"); //$NON-NLS-1$
						            // Yes/No with No as the default (index 1); only Yes (return
						            // code 0) accepts the duplicate.
						            MessageDialog dlg = new MessageDialog(getShell(), 
						            									  m_editor.getEditorName(),
						            									  null, 
						            									  msg, 
																		  MessageDialog.WARNING, 
																		  new String[] { IDialogConstants.YES_LABEL, IDialogConstants.NO_LABEL }, 
																		  1);
						            int retCode = dlg.open(); // retCode == 0 means YES...
						            m_unique = (retCode == 0) ? true : false;
					            } else {							
						            String msg = LoadTestEditorPlugin.getResourceString("Msg.Unique.Name.Not"); //$NON-NLS-1$
						            MessageDialog.openWarning(getShell(), 
						                    				  m_editor.getEditorName(), 
						                    				  msg);
					            }
							} else {
								boolean toggleState = LoadTestEditorPlugin.getBooleanProp(REF_UNIQUE_OMIT_MSG);
								if (!toggleState || forceMsg) {
									String msg = LoadTestEditorPlugin.getResourceString("Msg.Unique.Name"); //$NON-NLS-1$
									MessageDialogWithToggle dlg =  MessageDialogWithToggle.openInformation( 
											  											getShell(),
														  								m_editor.getEditorName(), 
														  								msg, 
														  								LoadTestEditorPlugin.getResourceString("Msg.DefDp.Notify"),
														  								toggleState, null, null);
									// Saves the checkbox state, so once it is ticked, checks that
									// aren't forced skip this message.
									LoadTestEditorPlugin.getInstance().getPreferenceStore().setValue(REF_UNIQUE_OMIT_MSG,  dlg.getToggleState());
								}
							}
							m_btnCheckUnique.setEnabled(false);
						}});
				}});
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * OK is refused while the name isn't unique; the check is rerun first, and the name is written
	 * only when it passes.
	 */
	protected void buttonPressed(int buttonId) {

		if (buttonId == IDialogConstants.OK_ID) {
			if (!m_unique) {
				onCheckButton( true, false);
				if (!m_unique) {
					return;
				}
			}
			
			m_ch.setName(m_text.getText());
		}
		super.buttonPressed(buttonId);			
	}

	protected void onShowProperties() {
		setNewTypedName(m_text.getText());
		if (!m_unique) {
			onCheckButton( true, false);
			if (!m_unique) {
				return;
			} else {
				// Reached only when the check just above left m_unique true.
				m_ch.setTempAttribute("NAME_NOT_UNIQUE", new Object()); //$NON-NLS-1$
			}
		}
		// The base buttonPressed uses 11 as the return code and closes, so open() returns 11 to
		// the caller.
		super.buttonPressed(11);
	}
	
	/**
	 * The selection is always just the harvester; the listener and setter methods do nothing, so
	 * no change is ever reported.
	 */
	public ISelection getSelection() {
		return new StructuredSelection(m_ch);
	}

	public void addSelectionChangedListener(ISelectionChangedListener listener) {
		// nothing to do 
	}

	public void removeSelectionChangedListener(ISelectionChangedListener listener) {
		// nothing to do
	}

	public void setSelection(ISelection selection) {
		// nothing to do
	}

	public String getNewTypedName() {
		return m_newTypedName;
	}
	
	private void setNewTypedName(String newTypedName) {
		if (m_ch.getName() != null) { 
			if(!m_ch.getName().equals(newTypedName))
				m_newTypedName = newTypedName ;
		} else 
			m_newTypedName = newTypedName ;
	}
	
	protected void createButtonsForButtonBar(Composite parent) {
		super.createButtonsForButtonBar(parent);
	}
}
