/*
 * Shows one WSDL binding in an editor pane: a header with the binding's name, a read-only text
 * that lists its operations as links, and a collapsible documentation section. createControl must
 * run first to build the widgets. setInput then stores the binding and fills in the operation
 * links, the title and the documentation. Clicking an operation link passes the link's href, which
 * is the operation key, to selectOperation. That method selects the matching operation in the
 * navigator viewer of the enclosing editor.
 */
package com.ibm.rational.ttt.ustc.ui.main;

import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlBinding;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlDocumentation;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlOperation;
import com.ibm.rational.ttt.common.ui.factories.IWidgetFactory;
import com.ibm.rational.ttt.common.ui.lighthtml.IImageResolver;
import com.ibm.rational.ttt.common.ui.lighthtml.LightHTMLForStyledText;
import com.ibm.rational.ttt.common.ui.lighthtml.ParserException;
import com.ibm.rational.ttt.common.ui.lighthtml.PluginImageResolver;
import com.ibm.rational.ttt.common.ui.utils.POOL;
import com.ibm.rational.ttt.common.ustc.log.Log;
import com.ibm.rational.ttt.ustc.ui.Activator;
import com.ibm.rational.ttt.ustc.ui.blocks.AbstractBlock;
import com.ibm.rational.ttt.ustc.ui.editors.UEditorBlock;
import com.ibm.rational.ttt.ustc.ui.util.IMG;
import com.ibm.rational.ttt.ustc.ui.widgets.HeaderComposite;

import java.util.Iterator;

import org.eclipse.emf.common.util.EList;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Link;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.events.ExpansionAdapter;
import org.eclipse.ui.forms.events.ExpansionEvent;
import org.eclipse.ui.forms.widgets.Section;

public class WSDLBindingBlock extends AbstractBlock {

	private HeaderComposite header;
	private StyledText st;
	
	private StyledText docText;
	
	private Section docSection;
	/**
	 * Binding from the last setInput; setBindingContent and selectOperation read its operations,
	 * so it must be set before either runs.
	 */
	private WsdlBinding binding;

	public WSDLBindingBlock(AbstractBlock parentBlock) {
		super(parentBlock);
	}

	@Override
	public Control createControl(Composite parent, IWidgetFactory tk, Object... args) {
		Composite c = tk.createComposite(parent, SWT.NONE);
		GridLayout gl = new GridLayout();
		// GridLayout adds marginTop and marginBottom to marginHeight, so setting them to the
		// negative of marginHeight cancels the vertical margin; with the default marginHeight of 5
		// the net top and bottom margin is 0.
		gl.marginTop = gl.marginBottom = -gl.marginHeight;
		c.setLayout(gl);

		header =  new HeaderComposite(c, "", "", null);
		GridData gd = new GridData(SWT.FILL, SWT.BEGINNING, true, false);
		header.setLayoutData(gd);
		header.setDescription(MAINMSG.MB_BINDING_INFORMATION_TITLE);
		header.setImage(IMG.Get(POOL.WIZBAN,"binding_wiz.png")); //$NON-NLS-1$

		PlatformUI.getWorkbench().getHelpSystem().setHelp(c, "com.ibm.rational.ttt.ustc.ui.gcln0020"); //$NON-NLS-1$
		
		createActionsSection(c, tk);
		createDocumentationSection(c, tk);

		return c;
	}

	private void createActionsSection(Composite parent, IWidgetFactory tk) {
		st = tk.createStyledText(parent, SWT.READ_ONLY);
		st.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
	}
	
	private void createDocumentationSection(Composite parent, IWidgetFactory tk) {
		docSection = tk.createSection(parent, Section.TITLE_BAR | Section.TWISTIE, MAINMSG.WDB_DOCUMENTATION_TITLE);
		docSection.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		docSection.setExpanded(true);
		docSection.addExpansionListener(new ExpansionAdapter() {
			@Override
			public void expansionStateChanged(ExpansionEvent e) {
				GridData gd = (GridData) docSection.getLayoutData();
				// A collapsed section stops grabbing extra height so the operation text can use
				// it, and layout() on the parent applies the change at once.
				gd.grabExcessVerticalSpace = e.getState();
				docSection.getParent().layout();
			};
		});
		
		docText = tk.createStyledText(docSection, SWT.MULTI | SWT.READ_ONLY | SWT.V_SCROLL | SWT.H_SCROLL);
		docSection.setClient(docText);
	}

	public void setInput(WsdlBinding binding) {
		this.binding = binding;
		// The widgets are used here without null checks, so createControl must have run; the
		// binding field is assigned first because setBindingContent reads it.
		setBindingContent();
		
		setTitle(binding.getName());
		
		setDocumentation(binding);
	}

	private void setBindingContent() {
		IImageResolver imageResolver = new PluginImageResolver(Activator.getDefault());

		// The markup starts from the fixed welcome text and gets one tab-indented line per
		// operation: an image tag, then an anchor whose href is the operation key and whose label
		// is the operation name.
		String msg = MAINMSG.MB_WELCOME_WSDLBINDING_MESSAGE;

		EList operations = binding.getWsdlOperation();
		Iterator it = operations.iterator();
		while(it.hasNext()){
			WsdlOperation op = (WsdlOperation) it.next();
			msg += "\t<img src='obj16/operation_obj.gif' align=middle/> <a href='"; //$NON-NLS-1$
			msg += op.getKey();
			msg += "'>" + op.getName() + "</a>\n";  //$NON-NLS-1$ //$NON-NLS-2$
		}
		
		SelectionListener sel = new SelectionListener() {

			public void widgetSelected(SelectionEvent e) {
				if(e.getSource() instanceof Link){
					// The href holds the operation key written into the anchor above.
					String ref = (String) ((Link)e.getSource()).getData("href");
					selectOperation(ref);
				}
			}

			public void widgetDefaultSelected(SelectionEvent e) {}
			
		};
		
		try {
			// The instance is not kept; it receives st, the resolver for the img paths and sel for
			// link selections.
			new LightHTMLForStyledText(msg, st, imageResolver, null, sel);
		} 
		catch (ParserException e) {
			// On a parse error only a log entry is written, and it carries the base welcome text
			// rather than the built markup.
			Log.log(Activator.getDefault(), "USUI0001E_LIGHT_HTML_PARSING_EXCEPTION", MAINMSG.MB_WELCOME_WSDLBINDING_MESSAGE, e); //$NON-NLS-1$
		}
	}

	/**
	 * Selects the first operation whose name or key equals the given string. If none matches,
	 * nothing happens.
	 */
	protected void selectOperation(String operationName) {
		EList operations = this.binding.getWsdlOperation();
		WsdlOperation operation = null;
		Iterator it = operations.iterator();
		while(it.hasNext()){
			WsdlOperation op = (WsdlOperation) it.next();
			// Links pass the operation key, so the second test is the one they match; the null
			// check is needed only there, because equals with a null argument returns false.
			if(op.getName().equals(operationName) || (operationName != null && operationName.equals(op.getKey()))){
				operation = op;
				break;
			}
		}
		if(operation != null){
			// Assumes the block two levels up is a UEditorBlock; the cast fails otherwise.
			UEditorBlock editorBlock = (UEditorBlock) getParentEditorBlock().getParentEditorBlock();
			editorBlock.getNavigatorBlock().getTestElementBlock()
			.getViewer().setSelection(new StructuredSelection(operation));
		}
	}

	private void setDocumentation(WsdlBinding binding) {
		WsdlDocumentation doc = binding.getWsdlDocumentation();
		String docContent;
		boolean hasDoc = doc != null;
		if (hasDoc) {
			docContent = doc.getDocumentation();
		} else {
			docContent = MAINMSG.NO_DOC_FOUND;
		}
		docText.setText(docContent);
		// Without documentation the section shows the placeholder text collapsed and gives up its
		// extra height.
		docSection.setExpanded(hasDoc);
		GridData gd = (GridData) docSection.getLayoutData();
		gd.grabExcessVerticalSpace = hasDoc;
		docSection.getParent().layout();
	}

	
	public void setTitle(String title) {
		if(header != null){
			// A null, empty or whitespace-only title such as "  " becomes the no-name text;
			// nothing happens if createControl has not built the header.
			title = title == null || title.trim().length() <= 0 ? MAINMSG.NO_NAME : title;
			header.setTitle(title);
		}
	}
}
