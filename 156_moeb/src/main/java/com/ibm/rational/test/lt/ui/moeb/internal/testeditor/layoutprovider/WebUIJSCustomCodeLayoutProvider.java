/*
 * Builds and refreshes the details pane for a web UI JavaScript custom code element in the test
 * editor. The pane holds a method name field, a description field, a bordered list of referred
 * JavaScript files (each a hyperlink plus a delete image), a test variable hyperlink with its own
 * clear image, and an arguments list. layoutControls creates the widgets once, and refreshControls
 * later copies the selected element's values into them. Every edit goes straight to the element
 * returned by getSelection, so all handlers act on whatever element is currently selected. The
 * button, mouse and key handlers call objectChanged when they add or remove data.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.testeditor.layoutprovider;

import com.ibm.rational.common.test.editor.framework.EditorUiUtil;
import com.ibm.rational.common.test.editor.framework.TestEditor;
import com.ibm.rational.common.test.editor.framework.TestEditorPlugin;
import com.ibm.rational.common.test.editor.framework.extensions.ExtLayoutProvider;
import com.ibm.rational.common.test.editor.framework.extensions.TextAttributeField;
import com.ibm.rational.common.test.editor.framework.kernel.util.ObjectTargetDescriptor;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.cbdata.Arbitrary;
import com.ibm.rational.test.common.models.behavior.variables.CBVar;
import com.ibm.rational.test.lt.models.behavior.moeb.test.ReferredJavascripts;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestFactory;
import com.ibm.rational.test.lt.models.behavior.moeb.test.WebUIJSCustomCode;
import com.ibm.rational.test.lt.navigator.dialog.TestResourcesSelectionDialog;
import com.ibm.rational.test.lt.testeditor.common.VariableSelectionDialog;
import com.ibm.rational.test.lt.testeditor.main.LoadTestEditor;
import com.ibm.rational.test.lt.testeditor.main.providers.layout.ArbitraryListOfArguments;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.IMG;

import java.util.Collection;
import java.util.Collections;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Path;
import org.eclipse.emf.common.util.EList;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.events.HyperlinkAdapter;
import org.eclipse.ui.forms.events.HyperlinkEvent;
import org.eclipse.ui.forms.widgets.Hyperlink;
import org.eclipse.ui.forms.widgets.ImageHyperlink;
import org.eclipse.ui.ide.IDE;

public class WebUIJSCustomCodeLayoutProvider extends ExtLayoutProvider {

	/**
	 * One row per referred JavaScript file, kept in the same order as the model's referred file
	 * list.
	 */
	private ListOfDeleteHyperLinks		m_refJS;
	private DescriptionField			m_fldDsc ;
	private MethodName					m_nameMtd ;
	private ArbitraryListOfArguments    m_argList ;
	/**
	 * Set by setInput on every refresh; the field classes read through getCurrentSelection
	 * instead.
	 */
	private WebUIJSCustomCode           currentInvocation ;
	private TestVarHyperLink          m_link;
	
	
	/**
	 * Widgets are created in grid order, three cells per row: method name, description, referred
	 * files with the add button, test variable with the change button, then the arguments list.
	 */
	public boolean layoutControls(CBActionElement selectedElement) 
	{

		// When the superclass cannot lay out the element, nothing is built and false is returned.
		if (!super.layoutControls(selectedElement))
			return false;

		Composite parent = getDetails();
		
		
		m_fldDsc = new DescriptionField() ;
		m_nameMtd = new MethodName() ;

		// Three columns are used: a label, the content, and a trailing button. The text fields
		// fill the last two cells with one control that spans two columns.
		GridLayout gl = new GridLayout(3, false);
		parent.setLayout(gl) ;
		
		m_nameMtd.create();
		m_fldDsc.create() ;
		
		Label refJSLabel = getToolkit().createLabel(parent, MSG.WJSCUSTCODE_referredJS, SWT.NONE) ;
		refJSLabel.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false));
		
		// Create composite to show referred JS files
		m_refJS = new ListOfDeleteHyperLinks(parent, SWT.BORDER | SWT.WRAP);
		// The file list uses its own two-column grid with no spacing, so each row composite sits
		// directly under the previous one.
		gl = new GridLayout(2,false);
		gl.marginWidth = 5 ;
		gl.marginHeight = 5 ;
		gl.verticalSpacing = 0 ;
		gl.horizontalSpacing = 0 ;
		
		// The file list is then filled with one row for each file the selected element already
		// references.
		m_refJS.setLayout(gl);

		// Create and add the list to the composite
		m_refJS.create(parent, getCurrentSelection()) ;
		
		Button selectTestButton = getToolkit().createButton(parent, MSG.WJSCUSTCODE_addJS, SWT.PUSH);
		selectTestButton.setLayoutData(new GridData(SWT.END, SWT.CENTER, false, false));
		selectTestButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// browseTest returns true whenever the dialog hands back a collection, even if
				// every chosen file was already referenced, so the editor is marked changed and
				// the tree is refreshed in that case too.
				if (browseTest()) {
					objectChanged(e);
					refreshEditorTree();
				}
			}
		});

		Label refTestVarLabel = getFactory().createLabel(parent, MSG.WJSCUSTCODE_testVariable, SWT.NONE) ;
		refTestVarLabel.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false));
		// This grid is applied to the variable link composite only after its children exist.
		gl = new GridLayout(2, false) ;
		m_link = new TestVarHyperLink(parent, SWT.NONE) ;
		
		m_link.create() ;
		m_link.setLayout(gl);
		
        // --- ADD CHANGE VAR BUTTON --- //
        Button btn = getFactory().createButton(parent, TestEditorPlugin.getString("Lbl.Change"), SWT.PUSH | SWT.FLAT);
        btn.setLayoutData(new GridData(SWT.END, SWT.CENTER, false, false));
        btn.addSelectionListener(new SelectionAdapter() {
        
        	public void widgetSelected(SelectionEvent e) {
                onVarChange() ;
            }
        });

		// The selected element is passed directly as the Arbitrary that the argument list edits.
		createArgumentsList(getCurrentSelection()) ;
		
		return true ;
	}

	
	/**
	 * Requires the test editor to be a LoadTestEditor, because of the cast below. Nothing changes
	 * on Cancel, when no variable is chosen, or when the same variable is chosen again. Otherwise
	 * the variable is stored, the link is redrawn, every control is refreshed, and the change is
	 * reported.
	 */
	protected void onVarChange() {
		
		VariableSelectionDialog dlg = new VariableSelectionDialog(Display.getCurrent().getActiveShell(),
														getTestEditor().getEditorName(),
														(LoadTestEditor)getTestEditor(),
														getCBVar()) ;
		
		CBVar v = null ;
		if (dlg.open() == Window.OK) {
			
			v = dlg.getSelectedVariable() ;
			if (v != null && !v.equals(getCBVar())) {
				
				setCBVar(v) ;
				m_link.setLinkText() ;
				refreshControls((WebUIJSCustomCode) getSelection()) ;
				objectChanged(v) ;

			}
		}

	}


	protected Image getVarImage() {
		return getTestEditor().getImageFor(getCBVar()) ;
	}
	/**
	 * Reads the variable from the selected model element on every call; the pane keeps no copy of
	 * it.
	 */
	protected CBVar getCBVar() {
		
		return ((WebUIJSCustomCode) getSelection()).getCBVar() ;
	}
	protected void setCBVar(CBVar v) {
		((WebUIJSCustomCode) getSelection()).setCBVar(v) ;
	}

	
	private void createArgumentsList(Arbitrary a) 
	{	
		m_argList = new ArbitraryListOfArguments(this) ;
		m_argList.create(getDetails(), a) ;
	}

	/**
	 * Text field bound to the selected element's description. create fills one label cell and a
	 * single-line text spanning the other two columns.
	 */
	class DescriptionField extends TextAttributeField
	{
		public DescriptionField()
		{
			super(WebUIJSCustomCodeLayoutProvider.this) ;
		}
		
		public String getTextValue() 
		{
			return getCurrentSelection().getDescription() ;
		}
 
		public void setTextValue(String text) 
		{
			getCurrentSelection().setDescription(text);
		}

		public String getFieldName() 
		{
			return MSG.WJSCUSTCODE_description ;
		}
		void create() 
		{
			
			this.createLabel(getDetails(), MSG.WJSCUSTCODE_description, 1);
			
			this.createControl(getDetails(), SWT.SINGLE | SWT.FLAT, 2) ;
		}
	}

	/**
	 * Text field for the method name. Saving it also copies the text into the element's name, so
	 * the element's name always follows its method name.
	 */
	class MethodName extends TextAttributeField
	{
		public MethodName()
		{
			super(WebUIJSCustomCodeLayoutProvider.this) ;
		}
		
		public String getTextValue() 
		{
			return getCurrentSelection().getMethodName() ;
		}
 
		public void setTextValue(String text) 
		{
			getCurrentSelection().setMethodName(text);
			getCurrentSelection().setName(text);
		}

		public String getFieldName() 
		{
			return MSG.WJSCUSTCODE_method_name ;
		}
		void create() 
		{
			
			this.createLabel(getDetails(), MSG.WJSCUSTCODE_method_name, 1);
			
			this.createControl(getDetails(), SWT.SINGLE | SWT.FLAT, 2) ;
		}
	}
	
	
	/**
	 * Shows the selected element's test variable as a hyperlink followed by a delete image. The
	 * image is visible only while a variable is set.
	 */
	class TestVarHyperLink extends Composite
	{
		Label img ;
		ImageHyperlink link ;
		public TestVarHyperLink(Composite parent, int style) 
		{
			super( parent,  style);
			this.setBackground(parent.getBackground());
		}
		public void create() 
		{
			this.createLink(this) ;
			
			this.createImage(this) ;
			
		}
		// Create delete image
		private void createImage(Composite parent) 
		{
			// The label's initial text is replaced in use by the delete image set next.
			img = WebUIJSCustomCodeLayoutProvider.this.getToolkit().createLabel(parent, MSG.WJSCUSTCODE_referredJS) ;		
			
			img.setImage(IMG.Get("obj16/delete_gray_12.png")) ;
			
			img.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 0, 0));
			
			// Clicking the delete image unsets the test variable
			img.addMouseListener(new MouseListener() {
				
				@Override
				public void mouseUp(MouseEvent event) 
				{
					objectChanged(event) ;
					
					CBVar v = getCBVar() ;
					
					// The variable is cleared only if one is set; the link then shows the not-set
					// text with no image, which also hides this delete image.
					if (v != null) {
						setCBVar(null) ;
						String text = MSG.WJSCUSTCODE_testVariable_notSet ;
						setLinkText(text, false) ;
						
					}
					

				}
				
				@Override
				public void mouseDown(MouseEvent event) 
				{

				}
				
				@Override
				public void mouseDoubleClick(MouseEvent event) 
				{

				}
			}) ;
			
			// Set widget enabled
			img.setEnabled(true) ;
			
		    // Hidden from the start when the element has no variable.
		    if (getCBVar() == null) {
		    	
		    	img.setVisible(false) ;
		    }
			
		}
		private void createLink(Composite parent) 
		{
			
			// Falls back to the not-set message when the element has no variable.
			String name = getCBVar() == null ? MSG.WJSCUSTCODE_testVariable_notSet :
											   getCBVar().getName() ;
			
			createLink(parent, name) ;
		}
		private void createLink(Composite parent, String name) 
		{
			// setLinkText runs here before createImage, so img is still null and its visibility is
			// left for createImage to set.
			link = getToolkit().createImageHyperlink(parent, SWT.NONE);
			
			// Set variable name to label
			setLinkText(name, true) ;
			
			// Set image to label
			link.setImage(getVarImage());
			
			// Set layout data
			link.setLayoutData(new GridData(SWT.END, SWT.CENTER, false, false, 0, 0));
			
			// After a resize the text is recomputed from the model and shortened again, so the
			// label tracks the current variable.
			link.addControlListener(new ControlAdapter() {
				@Override
				public void controlResized(ControlEvent e) 
				{
					String text = getCBVar() == null ? MSG.WJSCUSTCODE_testVariable_notSet :
						   getCBVar().getName() ;
					
					link.setText(EditorUiUtil.shortenText(text, false));
				}
			});

			// Add hyperlink listener: show the variable, or choose one when none is set
			link.addHyperlinkListener(new HyperlinkAdapter() {
				
				// Activating the link shows the variable when one is set. When none is set, it
				// opens the same chooser as the change button.
				@Override
				public void linkActivated(HyperlinkEvent e) 
				{
					
					if (getCBVar() != null) {
						
						getTestEditor().displayObject(new ObjectTargetDescriptor(getCBVar()));
					}
					else {
						
						onVarChange() ;
					}
				}
				
			});
			
			// Add key listener
			link.addKeyListener(new KeyListener() {
				
				@Override
				public void keyReleased(KeyEvent event) 
				{
					
				}
				
				@Override
				public void keyPressed(KeyEvent event) 
				{
					// If the pressed character is Delete then unset the test variable
					if (event.keyCode == SWT.DEL) {
						// The Delete key unsets the variable in the same way as clicking the
						// delete image.
						objectChanged(event) ;
						CBVar v = getCBVar() ;
						
						if (v != null) {
							setCBVar(null) ;
							String text = MSG.WJSCUSTCODE_testVariable_notSet ;
							setLinkText(text, false) ;
							
						}
						
					}
				}
			});
			
			link.setEnabled(true) ;
		}

		/**
		 * Computes the label from the model: the variable's name with its image and delete icon,
		 * or the not-set text with neither.
		 */
		private void setLinkText() 
		{
			boolean showImage = false ;
			
			String text = MSG.WJSCUSTCODE_testVariable_notSet ;
			if (getCBVar() != null) {
				
				text = getCBVar().getName() ;
				showImage = true ;
				
			}
			setLinkText(text, showImage) ;
		}

		/**
		 * Keeps the link image and the delete image's visibility in step. The null check covers
		 * the call made while the link is created, before the image label exists.
		 */
		private void setLinkText(String name, boolean showImage) 
		{
			link.setText(EditorUiUtil.shortenText(name, false));
			
			if (showImage) {
				
				link.setImage(getVarImage());
			}
			else {
				
				link.setImage(null) ;
			}
			
			if (img != null) {
				
				img.setVisible(showImage) ;
			}
		}
		/**
		 * Recomputes the text from the model and re-enables the link and the delete image.
		 */
		public void refresh() 
		{
			setLinkText() ;
			
			Control[] children = this.getChildren();
			
			// Iterate through composite children
			for (Control child : children) {
				
				// Set the children enabled
				child.setEnabled(true);

			}
			
			
		}
	}
	// Class for delete hyperlinks
	class DeleteHyperLink extends Composite
	{
		/**
		 * Workspace file handle for the referenced script; it identifies the row in equals,
		 * needRefresh and deleteLink.
		 */
		IFile file;
		Label img ;
		ImageHyperlink link ;
	
		public DeleteHyperLink(Composite parent, int style, ReferredJavascripts refJS) {
			
			// Initialize the composite
			super(parent, style);
			
			// Set composite background to parent background
			setBackground(parent.getBackground());
			// The stored test path is read as a workspace path. getFile only builds a handle, so
			// the file need not exist.
			String testpath = refJS.getTestPath(); 
			Path path = new Path(testpath) ;
			IFile file2 = ResourcesPlugin.getWorkspace().getRoot().getFile(path);	
			this.file = file2 ;
			
		}
		
		/**
		 * The link is created before the image, so the two-column row shows the file name on the
		 * left and the delete icon on the right.
		 */
		public void create( Composite parent ) 
		{
			
			// Create hyper link
			createLink(this);
			
			// Create the delete image
			createImage(this);
			
		}

		// Create delete image
		private void createImage(Composite parent) 
		{
			// Create the label image 
			img = getToolkit().createLabel(parent, MSG.WJSCUSTCODE_referredJS) ;		
			
			// Set the image to the label
			img.setImage(IMG.Get("obj16/delete_gray_12.png")) ;
			
			// Set layout data
			img.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1));
			
			// Add listener to file image
			img.addMouseListener(new MouseListener() {
				
				@Override
				public void mouseUp(MouseEvent event) 
				{
					// Deleting removes the model entry, then disposes this row's widgets.
					objectChanged(event) ;
					deleteLink(file, img, link);
				}
				
				@Override
				public void mouseDown(MouseEvent event) 
				{

				}
				
				@Override
				public void mouseDoubleClick(MouseEvent event) 
				{

				}
			}) ;
			
			// Set widget enabled
			img.setEnabled(true) ;
			
		}
		/**
		 * Creates a link in the parent composite
		 * The label is set as the referred file name 
		 * @param parent
		 */
		private void createLink(Composite parent) 
		{
			// Shows only the file's name, not its path; activating the link opens the file in an
			// editor.
			link = getToolkit().createImageHyperlink(parent, SWT.NONE);
			
			// Set file name to label
			link.setText(file.getName());
			
			// Set image to label
			link.setImage(IMG.Get("obj16/js_file.png"));
			
			// Set layout data
			link.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1));
			
			link.setEnabled(true) ;

			// Add hyperlink listener
			link.addHyperlinkListener(new HyperlinkAdapter() {
				
				@Override
				public void linkActivated(HyperlinkEvent e) 
				{
					openTest(file);
				}
				
			});
			
			// Add key listener
			link.addKeyListener(new KeyListener() {
				
				@Override
				public void keyReleased(KeyEvent event) 
				{
					
				}
				
				@Override
				public void keyPressed(KeyEvent event) 
				{
					// If the pressed character is Delete then delete file selection
					if (event.keyCode == SWT.DEL) {
						// The Delete key removes the file exactly as clicking the delete image
						// does.
						objectChanged(event) ;
						deleteLink(file, img, link);
					}
				}
			});
			
			link.setEnabled(true) ;
		}

		/**
		 * Two rows are equal when their file handles are equal, regardless of the widgets they
		 * hold.
		 */
		@Override
		public boolean equals(Object obj) 
		{
			if (obj instanceof DeleteHyperLink){
				DeleteHyperLink dl = (DeleteHyperLink)obj ;
				return file.equals(dl.file) ;
			}
			return false;
		
		}
		

		/**
		 * Re-enables the row's children and lays them out again.
		 */
		public void refresh() 
		{
			Control[] children = this.getChildren();
			
			// Iterate through composite children
			for (Control child : children) {
				
				// Set the children enabled
				child.setEnabled(true) ;
			}
			
			
			layout() ;
		}
	}
	
	/**
	 * Container whose children are DeleteHyperLink rows, one per referred file, in model order.
	 */
	class ListOfDeleteHyperLinks extends Composite
	{
		public ListOfDeleteHyperLinks(Composite parent, int style)
		{
			super( parent,  style);
			this.setBackground(parent.getBackground());
		}
		void create(Composite parent, WebUIJSCustomCode elem)
		{
			EList<ReferredJavascripts> existingFiles = elem.getReferredJSfiles() ;
			// A null file list is treated as empty, so no rows are added and only the layout runs.
			if(existingFiles != null) {
				for(ReferredJavascripts file : existingFiles) {
					add(file) ;
				}
			}
			
			parent.layout() ;
		}
		/**
		 * Appends a row at the end of the container. The caller must add the same entry to the
		 * model so that needRefresh finds both in the same order.
		 */
		public void add(ReferredJavascripts refjs)																																								
		{
			DeleteHyperLink dl = new DeleteHyperLink(this, SWT.NONE, refjs) ;
			dl.setLayout(new GridLayout(2,false)) ;
			dl.create( this ) ;

			dl.setEnabled(true) ;
		}
		/**
		 * Rebuilds every row when they no longer match the model. Otherwise it only refreshes and
		 * re-enables the existing rows. Both containers are laid out again either way.
		 */
		public void refresh(Composite parent, WebUIJSCustomCode elem) 
		{
			Control[] children = this.getChildren();
			
			// If the drawn widgets no longer match the referred files then dispose them all and recreate the list
			if ( needRefresh(elem, children)==true )
			{
				
				for (Control child : children) {
				
					child.dispose() ;
				
				}		
	
				create(parent, elem) ;
			}
			else
			{
				// Iterate through children
				for (Control child : children) {
					
					// Check if child is an instance of DeleteHyperLink
					if (child instanceof DeleteHyperLink) {
						
						// Load the refresh method of hyper link
						((DeleteHyperLink) child).refresh() ;
					}
					
					// Set the child to enabled
					child.setEnabled(true) ;
				}
			}

			// Layout to current composite
			layout() ;
			
			// Layout to parent composite
			parent.layout() ;
		}
		
		/**
		 * Returns true when the count differs, or when any position holds a different path.
		 * Example: the rows show /p/a.js, /p/b.js and the model holds /p/b.js, /p/a.js; the sizes
		 * match, but index 0 differs, so the list is rebuilt. Every child is assumed to be a
		 * DeleteHyperLink.
		 */
		private boolean needRefresh(WebUIJSCustomCode elem, Control[] children) 
		{
			EList<ReferredJavascripts> refJSfiles = elem.getReferredJSfiles() ;
			int sizeofUI 	= children.length ;
			int sizeofElem 	= refJSfiles.size() ;
			
			if (sizeofUI != sizeofElem) {
				return true ;
			}
			for (int i = 0; i < sizeofElem; ++i) {
				// The handle's full path is compared as a string, the same form that browseTest
				// stores as the test path.
				String filePathofUI =((DeleteHyperLink)children[i]).file.getFullPath().toString() ;
				String filePathofElem = refJSfiles.get(i).getTestPath() ; ;
				
				if (!filePathofElem.equals(filePathofUI)) {
					return true ;
				}
			}
			return false ;
		}

	}
	

	/**
	 * Called each time the selected element is shown again; all work happens in setInput.
	 */
	@Override
	public boolean refreshControls(CBActionElement selectedElement) {
		

		return setInput(selectedElement) ;
	}


	/**
	 * Requires the selected element to be a WebUIJSCustomCode. The fields are updated first, then
	 * the file rows, the variable link and the arguments, and the superclass refresh runs last.
	 */
	private boolean setInput(CBActionElement selectedElement) {
		
		this.currentInvocation = (WebUIJSCustomCode) selectedElement ;
		
		// Set description and method name
		m_fldDsc.setTextValue(currentInvocation.getDescription()) ;
		// setTextValue writes to the selected element, so this step also sets the element's name
		// to its method name.
		m_nameMtd.setTextValue(currentInvocation.getMethodName()) ;
		// Refresh composite
		m_refJS.refresh(getDetails(), currentInvocation)  ;
		// Refresh test variable link
		m_link.refresh() ;
		// Set the arguments list
		Arbitrary arbitrary = (Arbitrary)currentInvocation ;
		m_argList.refresh(getDetails(), arbitrary) ;
		boolean ret = super.refreshControls(selectedElement) ;
		
		return ret ;
	}
		
	/**
	 * Every read and write in this pane goes through this cast of the editor selection.
	 */
	public WebUIJSCustomCode getCurrentSelection()
	{
		return (WebUIJSCustomCode) getSelection() ;
	}
	/**
	 * Removes the first model entry whose test path equals the file's full path. It then disposes
	 * the image, the link and their row, and packs the list. The widgets are disposed even when
	 * the file is null.
	 */
	private void deleteLink(IFile file, Label img, Hyperlink link)
	{
		// If file is not null then remove it from the referred files
		if (file != null) {

			EList<ReferredJavascripts> jsFiles = getCurrentSelection().getReferredJSfiles() ;
			// Get the workspace path of the file
			String filePath = file.getFullPath().toString();
			for (ReferredJavascripts jsFile : jsFiles) {
				
				// Check if the referred file is the one that is going to be deleted
				if (jsFile.getTestPath().equals(filePath)) {
					
					// If true remove the referred file
					jsFiles.remove(jsFile) ;

					// Stops after one removal, so iteration never continues over the list that was
					// just modified.
					break ;
				}
			}
		}

		// Get link parent composite
		Composite parent = link.getParent() ;
		
		// Get parent composite
		Composite gparent = parent.getParent() ;
		
		// Image label delete
		img.dispose() ;

		// Hyper link delete
		link.dispose() ;

		// Link composite delete
		parent.dispose() ;
		
		// Packing the list container lets it shrink after a row is removed.
		gparent.pack() ;
	}

	/**
	 * Opens a workspace dialog limited to the moeb.jsFile resource type. Returns false only when
	 * the dialog yields no collection, as on cancel.
	 */
	private boolean browseTest() 
	{
		final TestResourcesSelectionDialog dialog = new TestResourcesSelectionDialog(
				Display.getCurrent().getActiveShell(),
				MSG.WJSCUSTCODE_selectJS,
				MSG.WJSCUSTCODE_addJSFiles
				) {
		};
		dialog.setResourceTypes(Collections.singleton("moeb.jsFile"));//$NON-NLS-1$
		
			final Collection<IFile> files = dialog.openAndSelectFiles();
			if (files!=null){
				try{
					for (IFile f: files){
						ReferredJavascripts jsFiles = TestFactory.eINSTANCE.createReferredJavascripts();
						String filePath = f.getFullPath().toString();
						// Paths already referenced are skipped, so choosing the same file twice
						// adds one entry. New files go to both the model and the file list.
						if (!referredJSFilesContainsSelectedFile(getCurrentSelection().getReferredJSfiles(), filePath)) {
							jsFiles.setTestPath(filePath);
							getCurrentSelection().getReferredJSfiles().add(jsFiles);
							m_refJS.add(jsFiles) ;
						}
					} // end for
					return true;
				  } catch (Exception e) {
				}
				return true;
			} // end IF Files
		
		
		return false ;
	}

	/**
	 * Compares stored test paths with the given path by string equality. A null path or null list
	 * counts as not found.
	 */
	private boolean referredJSFilesContainsSelectedFile(EList<ReferredJavascripts> referredJSFiles, String filePath) 
	{
		if((filePath != null) && (referredJSFiles != null)){
			for(ReferredJavascripts refJSFile : referredJSFiles){
				if(refJSFile.getTestPath().equals(filePath)){
					return true;
				}
			}
		}
		return false;
	}
	
	private void refreshEditorTree(){
		// Deferred with asyncExec so the tree and editor refresh after the current event finishes.
		// The refresh is skipped when there is no editor.
		Display.getDefault().asyncExec(new Runnable() {
			public void run() {
				try {
					TestEditor editor = getTestEditor();
					if (editor != null) {
						editor.getForm().getMainSection().getTreeView().refresh( getSelection()) ;
						editor.refresh();
					}
				} catch (Exception e) {
				}
			}
		});
	}
		
	// Open the file
	public static void openTest(final IFile file) {
		// A null file is ignored.
		if (file == null) 
		{
			return ;
		}
		final IFile f = file;
		// The editor opens later on the UI thread, in the active workbench page. If opening fails,
		// an error dialog titled with the file name shows the message.
		Display.getDefault().asyncExec(new Runnable() {
			public void run() {
				IWorkbenchPage page = PlatformUI.getWorkbench()
						.getActiveWorkbenchWindow().getActivePage();
				if (page != null) {
					try {
						IDE.openEditor(page, f, true);
					} catch (Exception e) {
						MessageDialog.openError(page.getWorkbenchWindow().getShell(), f.getName(), e.getLocalizedMessage());
					}
				}
			}
		});
	}

}
