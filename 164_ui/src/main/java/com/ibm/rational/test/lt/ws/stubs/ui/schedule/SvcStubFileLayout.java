/*
 * Builds and refreshes the details panel for a stub-file element: a clickable link showing the
 * stub's workspace path and a read-only, wrapped description box. A call with do_layout true
 * creates the widgets and stores them in fields. Every call then reloads their text from the given
 * element, so a refresh must follow a layout on the same instance. The link handler reads the
 * current field at click time, so it opens the stub of whichever element was shown last.
 */
package com.ibm.rational.test.lt.ws.stubs.ui.schedule;

import com.ibm.rational.common.test.editor.framework.kernel.util.LoadTestWidgetFactory;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.ui.ws.WSUIPlugin;
import com.ibm.rational.test.lt.ui.ws.layout.AbstractWSLayoutProvider;
import com.ibm.rational.test.lt.ws.stubs.ui.SvcStubFile;
import com.ibm.rational.test.lt.ws.stubs.ui.layout.STUBLAYOUTMSG;
import com.ibm.rational.ttt.common.ui.factories.WF;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.ide.IDE;

public class SvcStubFileLayout extends AbstractWSLayoutProvider{
	
	// model
	protected SvcStubFile current;
		
	// widget
	private Link stubFile;
	private StyledText description ;
	
	@Override
	protected void doLayoutOrRefresh(Object obj, boolean do_layout) 
	{
		// The cast requires a stub-file element. It is stored so the link listener and
		// getWSHostElement see the most recently shown element.
		current = (SvcStubFile)obj;
		Composite parent = getDetails();
		LoadTestWidgetFactory factory = getFactory(); 
		
		if(do_layout)
		{
			Composite attrs = factory.createComposite(parent);
			// Two columns: each label on the left, its value widget on the right.
			attrs.setLayout(new GridLayout(2, false));
			attrs.setLayoutData(newGridDataGFH());
					
			factory.createLabel(attrs, STUBLAYOUTMSG.SERVICE_FILE);
				
			// the link is required because the displayed link is not the real link
			stubFile = new Link( attrs, SWT.NONE ) ;	
			stubFile.setBackground(factory.getBackgroundColor());
			stubFile.setForeground(factory.getForegroundColor());	
			stubFile.addSelectionListener( new SelectionAdapter() 
			{
				public void widgetSelected(SelectionEvent e)
				{
					try
					{      
					 	// The stub path is taken as workspace-relative and resolved from the
					 	// workspace root, then opened with the default editor for that file in the
					 	// active page.
					 	IFile wsdlFile = ResourcesPlugin.getWorkspace().getRoot().getFile( new Path( current.getStubPath() ) );
						IWorkbenchPage workbenchPage = WSUIPlugin.getDefault().getWorkbench().getActiveWorkbenchWindow().getActivePage();
	                    IDE.openEditor( workbenchPage, wsdlFile );    
	                }
	                catch (PartInitException ex) 
	                {
	                	// A failure to open the editor is shown as an error dialog built from the
	                	// exception's status, rather than propagating out of the listener.
	                	ErrorDialog.openError( stubFile.getShell(), null, null, ex.getStatus() );
	                }
				}
			});	
			stubFile.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
			
			Label lbl = factory.createLabel( attrs,STUBLAYOUTMSG.SERVICE_DESC, SWT.NONE );
			GridData gdLbl = new GridData();
			// Top alignment keeps the label beside the first line of the multi-line description
			// instead of centred against it.
			gdLbl.verticalAlignment = SWT.BEGINNING ;
			lbl.setLayoutData(gdLbl);
        
	        description = new StyledText( attrs, SWT.MULTI | SWT.WRAP  | SWT.READ_ONLY );
	        int height = description.getLineHeight();
	        GridData gd = new GridData(GridData.FILL_BOTH);
	        // The box is sized for four text lines; with a line height of 15 pixels the hint is
	        // 60.
	        gd.heightHint = height * 4;
	        description.setLayoutData( gd );
	        
			paintBordersFor(attrs); // draws the borders of widgets having the factory default layout
		}
		
		String path = current.getStubPath();
		// A null path or description becomes an empty string, so the widgets are never given null.
		if(path == null) path = new String(); 
		stubFile.setText( WF.CreateLink( path, "DUMMY" ));    	 
           
		String desc = current.getStubDescription();
		if(desc == null) desc = new String();
        description.setText(desc);   
	}

	@Override
	public CBActionElement getWSHostElement() {
		// Returns the element from the latest layout or refresh, or null before the first call.
		return current;
	}

}
