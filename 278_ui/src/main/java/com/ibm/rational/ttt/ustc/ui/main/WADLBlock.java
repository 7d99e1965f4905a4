/*
 * Shows a WADL application in a panel. createControl builds a header, a read-only welcome text
 * with links, a collapsible list of local dependencies and a collapsible documentation area, and
 * setInput then fills them from an IWadlApplication. setInput must come after createControl:
 * setDocumentation uses docText and docSection without null checks. openDependency relies on the
 * dependencies list filled by setDependencies, and that list is kept index-aligned with the
 * on-screen list so that a double-click or Enter opens the matching workspace file in its editor.
 */
package com.ibm.rational.ttt.ustc.ui.main;

import com.ibm.rational.test.lt.models.ws.LoggingUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.wadl.IWadlApplication;
import com.ibm.rational.test.lt.models.wscore.datamodel.wadl.util.LocalWADLDependenciesVisitor;
import com.ibm.rational.test.lt.models.wscore.utils.util.StringUtil;
import com.ibm.rational.ttt.common.ui.factories.IWidgetFactory;
import com.ibm.rational.ttt.common.ui.lighthtml.IActionListener;
import com.ibm.rational.ttt.common.ui.lighthtml.IImageResolver;
import com.ibm.rational.ttt.common.ui.lighthtml.LightHTMLForStyledText;
import com.ibm.rational.ttt.common.ui.lighthtml.ParserException;
import com.ibm.rational.ttt.common.ui.lighthtml.PluginImageResolver;
import com.ibm.rational.ttt.common.ui.utils.POOL;
import com.ibm.rational.ttt.common.ustc.log.Log;
import com.ibm.rational.ttt.ustc.ui.Activator;
import com.ibm.rational.ttt.ustc.ui.blocks.AbstractBlock;
import com.ibm.rational.ttt.ustc.ui.util.IMG;
import com.ibm.rational.ttt.ustc.ui.util.OpenWadlEditorAction;
import com.ibm.rational.ttt.ustc.ui.widgets.HeaderComposite;

import java.util.Iterator;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Link;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.PreferencesUtil;
import org.eclipse.ui.forms.events.ExpansionAdapter;
import org.eclipse.ui.forms.events.ExpansionEvent;
import org.eclipse.ui.forms.widgets.Section;
import org.eclipse.ui.ide.IDE;

public class WADLBlock extends AbstractBlock implements MouseListener, KeyListener {

	////////////////////////////////////////////////////////////////////////////
	// Fields
	private HeaderComposite header;
	/**
	 * Read-only styled text that renders the welcome message, including its action links.
	 */
	private StyledText st;

	private org.eclipse.swt.widgets.List dependenciesList;
	private StyledText docText;
	private IWadlApplication wadl;
	private Section depSection;
	/**
	 * Local dependencies of the current WADL, excluding the WADL file itself. Item i matches row i
	 * of dependenciesList. When the list shows only the placeholder row, this list is empty.
	 */
	private java.util.List<IResource> dependencies;
	private Section docSection;

	////////////////////////////////////////////////////////////////////////////
	// Methods
	public WADLBlock(final AbstractBlock parent) {
		super(parent);
	}
	
	@Override
	public Control createControl(final Composite parent, final IWidgetFactory tk, final Object... args) {
		Composite c = tk.createComposite(parent, SWT.NULL);
		GridLayout gl = new GridLayout();
		// GridLayout adds marginTop to marginHeight, so setting marginTop to -marginHeight cancels
		// it. With a marginHeight of 5, marginTop becomes -5 and the net top margin is 0; the same
		// applies to the bottom.
		gl.marginTop = gl.marginBottom = -gl.marginHeight; // <- remove the top and bottom margins (but keep left and right).
		c.setLayout(gl);
		
		header = new HeaderComposite(c,"","",null);
		GridData gd = new GridData(SWT.FILL, SWT.BEGINNING,true,false);
		header.setLayoutData(gd);
		header.setDescription(MAINMSG.MB_WADL_INFORMATION_TITLE);
		header.setImage(IMG.Get(POOL.WIZBAN, "wadl_wiz.png"));

		PlatformUI.getWorkbench().getHelpSystem().setHelp(c, "com.ibm.rational.ttt.ustc.ui.gcln0050");// Contextual help
		
		// Actions section
		createActionsSection(c, tk);
		// Dependencies section
		createDependenciesSection(c, tk);
		// Documentation section		
		createDocumentationSection(c, tk);
		return c;
	}

	private void createActionsSection(final Composite parent, final IWidgetFactory tk) {
		st = tk.createStyledText(parent, SWT.READ_ONLY);

		st.setLayoutData(new GridData(SWT.FILL,
				SWT.FILL,true,true));
        
        IImageResolver r = new PluginImageResolver(Activator.getDefault());
        
        // Handles only the "editWADL" action id; other ids do nothing. It reads the wadl field at
        // click time, so it opens whichever application setInput last supplied.
        IActionListener al = new IActionListener() {
			public void runAction(String action_id) {
				if(action_id.equals("editWADL")) {
					OpenWadlEditorAction action = new OpenWadlEditorAction();
					action.setWadl(wadl.getResourcePath());
					action.run();
				}
			}
        };
        
        // Reacts only to Link widgets whose "href" data equals "link" and opens the XSD default
        // values preference page. A null dialog is skipped.
        SelectionListener a_selection_Listener = new SelectionListener() {
			
			public void widgetDefaultSelected(SelectionEvent e) {
			}
			
			@Override
			public void widgetSelected(SelectionEvent e) {
				if(e.getSource() instanceof Link){
					Link o = (Link)e.getSource();
					Object o2 = o.getData("href"); //$NON-NLS-1$
					if("link".equals(o2)){ //$NON-NLS-1$
						PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
						PreferenceDialog pref = PreferencesUtil.createPreferenceDialogOn(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), "com.ibm.rational.ttt.ustc.ui.prefs.XSDDefaultValuesPrefs", null, null);//$NON-NLS-1$
						if(pref!=null){
							pref.open();
						}
					}
				}			
			}
		};
		
        // If the welcome markup fails to parse, the error is logged together with the message text
        // and building the block continues.
        try {
			new LightHTMLForStyledText(MAINMSG.MB_WELCOME_WADL_MESSAGE, st, r, al,a_selection_Listener);
		} catch (ParserException e) {
            Log.log(Activator.getDefault(),
                    "USUI0001E_LIGHT_HTML_PARSING_EXCEPTION", //$NON-NLS-1$
                    MAINMSG.MB_WELCOME_WADL_MESSAGE, e);
		}
	}
	
	private void createDependenciesSection(final Composite parent, final IWidgetFactory tk) {
		depSection = tk.createSection(parent,Section.TITLE_BAR|Section.DESCRIPTION|Section.TWISTIE,MAINMSG.WSDLBLOCK_DEPENDENCIES_SECTION_TITLE);
		depSection.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		
		depSection.setExpanded(true);
		depSection.setDescription(MAINMSG.WADLBLOCK_DEPENDENCIES_SECTION_DESC);
		// Whether the section grabs vertical space follows its expanded state, so a collapsed
		// section leaves no empty area. The parent is laid out again to apply the change.
		depSection.addExpansionListener(new ExpansionAdapter() {
			@Override
			public void expansionStateChanged(final ExpansionEvent e) {
				GridData gd = (GridData) depSection.getLayoutData();
				gd.grabExcessVerticalSpace = e.getState();
				depSection.getParent().layout();
			}
		});

		dependenciesList = tk.createList(depSection, SWT.BORDER);
		dependenciesList.addMouseListener(this);
		dependenciesList.addKeyListener(this);
		depSection.setClient(dependenciesList);
	}

	private void createDocumentationSection(final Composite parent, final IWidgetFactory tk) {
		docSection = tk.createSection(parent,Section.TITLE_BAR|Section.TWISTIE,MAINMSG.WDB_DOCUMENTATION_TITLE);
		docSection.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		docSection.setExpanded(true);
		docSection.addExpansionListener(new ExpansionAdapter() {
			@Override
			public void expansionStateChanged(final ExpansionEvent e) {
				GridData gd = (GridData) docSection.getLayoutData();
				gd.grabExcessVerticalSpace = e.getState();
				docSection.getParent().layout();
			}
		});

		// Multi-line, scrollable and read-only; it becomes the section's client so it collapses
		// with the section.
		docText = tk.createStyledText(docSection, SWT.MULTI|SWT.BORDER|SWT.V_SCROLL|SWT.H_SCROLL|SWT.READ_ONLY);
		
		docSection.setClient(docText);
	}

	public void setInput(IWadlApplication _wadl,String serverInformation) {
		this.wadl = _wadl;
		String title = _wadl.getName();
		
		// Falls back to the last path segment when the name is null or blank. For example,
		// "/proj/api/service.wadl" becomes "service.wadl"; a path with no slash is used whole.
		if(title==null || title.trim().isEmpty()){
			// Fall back on the file name of the resource path
			title = _wadl.getResourcePath();
			int slashPosition = title.lastIndexOf('/');
			if(slashPosition!=-1){
				title = title.substring(slashPosition+1);
			}
		}
		
		setTitle(title);
		
		setInformation(serverInformation);
		
		// Dependencies are refreshed before documentation. Each of these calls adjusts its own
		// section's expansion and layout.
		setDependencies(_wadl);

		setDocumentation(_wadl);
	}
	
	private void setDocumentation(IWadlApplication _wadl) {
		String doc = _wadl.getWadlDocumentation();
		// With no documentation, a placeholder text is shown, and the section is collapsed and
		// stops grabbing vertical space. Otherwise it is expanded and grabs space.
		boolean hasDoc = !StringUtil.emptyString(doc);
		String docContent = hasDoc ? doc : MAINMSG.WADL_NO_DOC_FOUND;
		docText.setText(docContent);
		docSection.setExpanded(hasDoc);
		GridData gd = (GridData) docSection.getLayoutData();
		gd.grabExcessVerticalSpace = hasDoc;
		docSection.getParent().layout();
		docSection.redraw();
	}

	private void setDependencies(IWadlApplication wsdl) {
		// Skipped when createControl has not built the list yet.
		if(dependenciesList==null)
			return;
		
		IFile file = ResourcesPlugin.getWorkspace()
				.getRoot()
				.getFile(
						Path.fromPortableString(wsdl.getResourcePath()));
		
		// The instanceof test also rejects a null result from getFile.
		if (file instanceof IFile) {
			dependenciesList.removeAll();
			dependencies = LocalWADLDependenciesVisitor.getDependencies(file);
			Iterator<IResource> it = dependencies.iterator();
			while(it.hasNext()){
				IResource res = it.next();
				// The WADL file itself is removed from the dependencies list through the iterator,
				// compared by reference. This keeps list rows and dependencies indexes aligned.
				if(res!=file){
					dependenciesList.add(res.getFullPath().lastSegment());
				}else{
					it.remove();
				}
			}
			// With no dependencies, a placeholder row is added only to the widget, not to
			// dependencies, and the section is collapsed and stops grabbing space.
			if(dependenciesList.getItemCount()==0){
				dependenciesList.add(MAINMSG.WADLBLOCK_NO_DEP_FOUND);
				depSection.setExpanded(false);
				GridData gd = (GridData) depSection.getLayoutData();
				gd.grabExcessVerticalSpace = false;
				depSection.getParent().layout();
			}
		}
	}

	public void setInformation(String info) {
		// A null info is ignored and leaves the previous text in place; otherwise the text is
		// trimmed first.
		if(header!=null && info!=null){
			info = info.trim();
			header.setInformation(info);
		}
	}
	
	public void setTitle(String title) {
		if (header!=null) {
			// A null or blank title is replaced by MAINMSG.NO_NAME.
			title = (title==null || title.trim().length()<=0) ? MAINMSG.NO_NAME : title;
			header.setTitle(title);
		}
	}

	@Override
	public void mouseDown(final MouseEvent e) {
		
	}

	@Override
	public void mouseUp(final MouseEvent e) {
		
	}

	@Override
	public void mouseDoubleClick(final MouseEvent e) {
		openDependency();		
	}
	
	private void openDependency() {
		// Nothing opens when dependencies is empty, which also covers the placeholder row. The
		// selection index is -1 when nothing is selected, and the bounds check rejects it.
		// Non-file resources are skipped, and PartInitException is logged with the file's OS path.
		if(dependencies.size()>0){
			int index = dependenciesList.getSelectionIndex();
			if(index<0 || index>=dependencies.size())
				return;
			IResource depFile = dependencies.get(index);
	
			if(depFile instanceof IFile){
				IWorkbenchPage page = Activator.getDefault().getWorkbench().getActiveWorkbenchWindow().getActivePage();

	            try {
	            	IDE.openEditor(page, (IFile)depFile);

				} catch (PartInitException e) {
	                LoggingUtil.INSTANCE.error("Unable to open file '" + depFile.getFullPath().toOSString() + "'", getClass(), e); //$NON-NLS-1$ //$NON-NLS-2$
				}
			}
		}
	}

	@Override
	public void keyPressed(final KeyEvent e) {
		
	}
	
	@Override
	public void keyReleased(final KeyEvent e) {
		// Enter, seen as '\r' on key release, opens the selected dependency in the same way as a
		// double-click.
		if(e.character=='\r'){
			openDependency();					
		}
	}
}
