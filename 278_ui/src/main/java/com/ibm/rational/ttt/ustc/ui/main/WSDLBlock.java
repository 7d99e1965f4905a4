/*
 * Shows one WSDL in an editor pane, in four parts: a header with its name and server information,
 * and a read-only welcome text whose actions and links open editors, tests or preferences for the
 * WSDL. Below them are a list of the local files the WSDL depends on and a collapsible
 * documentation section. createControl builds the widgets and must come before setInput, which
 * stores the WSDL and fills the title, information, dependencies and documentation. The
 * dependencies field and the list widget are kept index-aligned, so a double-click or Enter on a
 * row opens the file at the same index in an editor.
 */
package com.ibm.rational.ttt.ustc.ui.main;

import com.ibm.rational.test.lt.models.ws.LoggingUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.ResourceProxy;
import com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.util.ResourceProxyResolverAccess;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.Wsdl;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlDocumentation;
import com.ibm.rational.ttt.common.ui.dialogs.wimport.OpenWsdlSynchronizationEditorAction;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.OpenWsdlSecurityEditorAction;
import com.ibm.rational.ttt.common.ui.factories.IWidgetFactory;
import com.ibm.rational.ttt.common.ui.lighthtml.IActionListener;
import com.ibm.rational.ttt.common.ui.lighthtml.IImageResolver;
import com.ibm.rational.ttt.common.ui.lighthtml.LightHTMLForStyledText;
import com.ibm.rational.ttt.common.ui.lighthtml.ParserException;
import com.ibm.rational.ttt.common.ui.lighthtml.PluginImageResolver;
import com.ibm.rational.ttt.common.ui.utils.POOL;
import com.ibm.rational.ttt.common.ustc.log.Log;
import com.ibm.rational.ttt.common.ustc.resources.resolver.IEclipseResourceResolver;
import com.ibm.rational.ttt.common.ustc.resources.util.LocalWSDLDependenciesVisitor;
import com.ibm.rational.ttt.ustc.ui.Activator;
import com.ibm.rational.ttt.ustc.ui.blocks.AbstractBlock;
import com.ibm.rational.ttt.ustc.ui.util.IMG;
import com.ibm.rational.ttt.ustc.ui.util.OpenWsdlEditorAction;
import com.ibm.rational.ttt.ustc.ui.util.TestAllWsdlAction;
import com.ibm.rational.ttt.ustc.ui.widgets.HeaderComposite;

import java.util.Iterator;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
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
import org.eclipse.swt.widgets.List;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.PreferencesUtil;
import org.eclipse.ui.forms.events.ExpansionAdapter;
import org.eclipse.ui.forms.events.ExpansionEvent;
import org.eclipse.ui.forms.widgets.Section;
import org.eclipse.ui.ide.IDE;

/**
 * The block itself listens for mouse and key events on the dependencies list, but only
 * double-click and the release of Enter are handled.
 */
public class WSDLBlock extends AbstractBlock implements MouseListener, KeyListener {

	private HeaderComposite header;
	private StyledText st;
	private List dependenciesList;
	
	private StyledText docText;
	
	/**
	 * WSDL from the last setInput; the action listener reads it when an action runs, not when the
	 * welcome text is built.
	 */
	private Wsdl wsdl;
	private Section depSection;
	/**
	 * Resources shown in dependenciesList, in the same order: row i of the list is
	 * dependencies.get(i). The placeholder row shown when there are no dependencies has no entry
	 * here.
	 */
	private java.util.List<IResource> dependencies;
	private Section docSection;

	public WSDLBlock(AbstractBlock parentBlock) {
		super(parentBlock);
	}

	@Override
	public Control createControl(Composite parent, IWidgetFactory tk, Object... args) {
		Composite c = tk.createComposite(parent, SWT.NONE);
		GridLayout gl = new GridLayout();
		// Cancels GridLayout's vertical margin: marginTop and marginBottom are added to
		// marginHeight, so with the default of 5 the net margin is 0.
		gl.marginTop = gl.marginBottom = -gl.marginHeight;
		c.setLayout(gl);

		header =  new HeaderComposite(c, "", "", null);
		GridData gd = new GridData(SWT.FILL, SWT.BEGINNING, true, false);
		header.setLayoutData(gd);
		header.setDescription(MAINMSG.MB_WSDL_INFORMATION_TITLE);
		header.setImage(IMG.Get(POOL.WIZBAN,"wsdl_wiz.png")); //$NON-NLS-1$

		PlatformUI.getWorkbench().getHelpSystem().setHelp(c, "com.ibm.rational.ttt.ustc.ui.gcln0010"); //$NON-NLS-1$
		
		createActionsSection(c, tk);
		createDependenciesSection(c, tk);
		createDocumentationSection(c, tk);

		return c;
	}

	private void createActionsSection(Composite parent, IWidgetFactory tk) {
		st = tk.createStyledText(parent, SWT.READ_ONLY);
		st.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		
		IImageResolver imageResolver = new PluginImageResolver(Activator.getDefault());
		
		// Action ids come from the welcome message markup. Each known id builds a fresh action on
		// the current wsdl and runs it, and unknown ids do nothing. Before setInput the wsdl
		// handed to the action is null.
		IActionListener actionListener = new IActionListener(){
			public void runAction(String action_id) {
				if(action_id.equals("editWSDL")){ //$NON-NLS-1$
					OpenWsdlEditorAction action = new OpenWsdlEditorAction();
					action.setWsdl(wsdl);
					action.run();
				}
				else if(action_id.equals("editSecurity")){ //$NON-NLS-1$
					OpenWsdlSecurityEditorAction action = new OpenWsdlSecurityEditorAction(null);
					action.setWsdl(wsdl);
					action.run();
				}
				else if(action_id.equals("editSynchro")){ //$NON-NLS-1$
					OpenWsdlSynchronizationEditorAction action = new OpenWsdlSynchronizationEditorAction(null, false, null);
					action.setWsdl(wsdl);
					action.run();
				}
				else if(action_id.equals("testMethod")){ //$NON-NLS-1$
					TestAllWsdlAction action = new TestAllWsdlAction();
					action.setWsdl(wsdl);
					action.run();
				}
			}
		};
		
		SelectionListener selectionListener = new SelectionListener(){

			
			public void widgetSelected(SelectionEvent e) {
				if(e.getSource() instanceof Link){
					Link link = (Link) e.getSource();
					Object href = link.getData("href"); //$NON-NLS-1$
					// Only links whose href data is "link" are handled; they open the preferences
					// dialog on the XSD default values page.
					if("link".equals(href)){ //$NON-NLS-1$
						PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
						PreferenceDialog pref = PreferencesUtil.createPreferenceDialogOn(
								PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), 
								"com.ibm.rational.ttt.ustc.ui.prefs.XSDDefaultValuesPrefs", //$NON-NLS-1$ 
								null, null);
						// The dialog opens only when one was created.
						if(pref != null){
							pref.open();
						}
					}
				}
			}

			
			public void widgetDefaultSelected(SelectionEvent e) {}
			
		};
		
		try {
			// The welcome message is fixed and holds no per-WSDL data, so it is parsed once when
			// the control is built; a parse error is only logged.
			new LightHTMLForStyledText(MAINMSG.MB_WELCOME_WSDL_MESSAGE, st, imageResolver, actionListener, selectionListener);
		} 
		catch (ParserException e) {
			Log.log(Activator.getDefault(), "USUI0001E_LIGHT_HTML_PARSING_EXCEPTION", MAINMSG.MB_WELCOME_WSDL_MESSAGE, e); //$NON-NLS-1$
		}
	}

	
	private void createDependenciesSection(Composite parent, IWidgetFactory tk) {
		depSection = tk.createSection(parent, Section.TITLE_BAR | Section.TWISTIE | Section.DESCRIPTION, MAINMSG.WSDLBLOCK_DEPENDENCIES_SECTION_TITLE);
		depSection.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		depSection.setExpanded(true);
		depSection.setDescription(MAINMSG.WSDLBLOCK_DEPENDENCIES_SECTION_DESC);
		depSection.addExpansionListener(new ExpansionAdapter() {
			@Override
			public void expansionStateChanged(ExpansionEvent e) {
				GridData gd = (GridData) depSection.getLayoutData();
				// Collapsing stops the section from grabbing height, and layout() applies the
				// change now.
				gd.grabExcessVerticalSpace = e.getState();
				depSection.getParent().layout();
			};
		});
		
		dependenciesList = tk.createList(depSection, SWT.BORDER);
		// Double-clicks and key releases on the list reach openDependency through this block's
		// listener methods.
		dependenciesList.addMouseListener(this);
		dependenciesList.addKeyListener(this);
		depSection.setClient(dependenciesList);
	}
	private void createDocumentationSection(Composite parent, IWidgetFactory tk) {
		docSection = tk.createSection(parent, Section.TITLE_BAR | Section.TWISTIE, MAINMSG.WDB_DOCUMENTATION_TITLE);
		docSection.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		docSection.setExpanded(true);
		docSection.addExpansionListener(new ExpansionAdapter() {
			@Override
			public void expansionStateChanged(ExpansionEvent e) {
				GridData gd = (GridData) docSection.getLayoutData();
				gd.grabExcessVerticalSpace = e.getState();
				docSection.getParent().layout();
			};
		});
		
		docText = tk.createStyledText(docSection, SWT.MULTI | SWT.V_SCROLL | SWT.H_SCROLL | SWT.BORDER |
											      SWT.READ_ONLY);
		docSection.setClient(docText);
	}

	public void setInput(Wsdl wsdl, String serverInformation) {
		this.wsdl = wsdl;
		
		String title = wsdl.getName();
		// Without a usable name, the title falls back to the last path segment of the key: the key
		// "files/store/Service.wsdl" gives "Service.wsdl", and a key without '/' is used whole.
		if(title == null || title.trim().isEmpty()){
			title = wsdl.getKey();
			int slashPosition = title.lastIndexOf('/');
			if(slashPosition != -1){
				title = title.substring(slashPosition + 1);
			}
		}
		
		// setTitle still replaces a blank result with the no-name text.
		setTitle(title);
		setInformation(serverInformation);
		setDependencies(wsdl);
		setDocumentation(wsdl);
	}
	
	private void setDocumentation(Wsdl wsdl) {
		WsdlDocumentation doc = wsdl.getWsdlDocumentation();
		String docContent;
		boolean hasDoc = doc != null;
		if (hasDoc) {
			docContent = doc.getDocumentation();
		} else {
			docContent = MAINMSG.NO_DOC_FOUND;
		}
		docText.setText(docContent);
		docSection.setExpanded(hasDoc);
		GridData gd = (GridData) docSection.getLayoutData();
		gd.grabExcessVerticalSpace = hasDoc;
		docSection.getParent().layout();
	}

	private void setDependencies(Wsdl wsdl) {
		// Returns at once if createControl has not yet built the list.
		if(dependenciesList == null){
			return;
		}
		
		ResourceProxy proxy = wsdl.getResourceProxy();
		IEclipseResourceResolver resolver = (IEclipseResourceResolver) ResourceProxyResolverAccess.getResourceResolver();
		// The WSDL's resource proxy is resolved to a workspace resource through the shared
		// resolver, which must be an IEclipseResourceResolver for the cast to succeed.
		IFile file = (IFile) resolver.getResource(proxy);
		
		// The test is also false for null, so an unresolved or non-file resource skips the whole
		// update.
		if(file instanceof IFile){
			// The list is cleared and dependencies is replaced together so that their indexes stay
			// aligned.
			dependenciesList.removeAll();
			this.dependencies = LocalWSDLDependenciesVisitor.getDependencies(file);
			//On retire de la liste le WSDL lui même
			Iterator<IResource> it = dependencies.iterator();
			while(it.hasNext()){
				IResource res = it.next();
				// Compared by identity with the resolved file. Removing through the iterator drops
				// the WSDL from dependencies too, so the field matches the rows added.
				if(res != file){
					dependenciesList.add(res.getFullPath().lastSegment());
				} else {
					it.remove();
				}
			}
			
			// With no other dependency, the placeholder row is shown and the section collapses and
			// gives up its height; openDependency ignores that row because dependencies is then
			// empty.
			if (dependenciesList.getItemCount() == 0) {
				dependenciesList.add(MAINMSG.WSDLBLOCK_NO_DEP_FOUND);
				depSection.setExpanded(false);
				GridData gd = (GridData) depSection.getLayoutData();
				gd.grabExcessVerticalSpace = false;
				depSection.getParent().layout();
			}
		}
	}
	
	public void setInformation(String info){
		if(header != null && info != null){
			// A null info leaves the header's current information in place; otherwise leading and
			// trailing whitespace is trimmed.
			info = info.trim();
			header.setInformation(info);
		}
	}
	
	public void setTitle(String title) {
		if(header != null){
			// A null, empty or whitespace-only title becomes the no-name text; nothing happens if
			// createControl has not built the header.
			title = title == null || title.trim().length() <= 0 ? MAINMSG.NO_NAME : title;
			header.setTitle(title);
		}
	}


	
	public void mouseDown(MouseEvent e) {}

	
	public void mouseUp(MouseEvent e) {}

	
	public void mouseDoubleClick(MouseEvent e) {
		openDependency();
	}
	
	private void openDependency() {
		// Does nothing when there are no real dependencies, which also covers the placeholder row.
		if(dependencies != null && dependencies.size() > 0){
			int index = dependenciesList.getSelectionIndex();
			// getSelectionIndex returns -1 when nothing is selected; the upper bound keeps get
			// from throwing on an index past the end of dependencies.
			if(index < 0 || index >= dependencies.size()){
				return;
			}
			IResource depFile = dependencies.get(index);
			// Only files are opened; other resource types are ignored.
			if(depFile instanceof IFile) {
				// Opens the file in the active page of the active workbench window, with
				// IDE.openEditor choosing the editor for that file.
				IWorkbenchPage page= Activator.getDefault().getWorkbench().getActiveWorkbenchWindow().getActivePage();
				try {
					IDE.openEditor(page, (IFile)depFile);
				} 
				catch (PartInitException e) {
					// A failure to open the file is logged with its OS path.
					LoggingUtil.INSTANCE.error("Unable to open file '" +  //$NON-NLS-1$
							depFile.getFullPath().toOSString() + '\'', getClass(), e);
				}
			}
		}
	}

	
	public void keyReleased(KeyEvent e) {
		// Enter is reported as '\r' and opens the selected dependency, the same as a double-click.
		if(e.character == '\r'){
			openDependency();
		}
	}

	
	public void keyPressed(KeyEvent e) {}
}
