/*
 * Shows a WADL resources container in an editor page: a header titled with the container's name, a
 * read-only styled text that links to each child resource, and a documentation section that can be
 * collapsed. It differs from the single-resource page in that no methods, location or parameters
 * are listed. createControl must come before setInput, because setInput writes into the widgets it
 * creates. A link's href is the child's hashCode, and selectOperation maps that string back to the
 * child to select it in the navigator.
 */
package com.ibm.rational.ttt.ustc.ui.main;

import com.ibm.rational.test.lt.models.wscore.datamodel.wadl.IWadlResource;
import com.ibm.rational.test.lt.models.wscore.datamodel.wadl.IWadlResources;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.serialization.impl.XMLUtil;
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
import org.eclipse.ui.forms.widgets.ExpandableComposite;
import org.eclipse.ui.forms.widgets.Section;

public class WADLRessourcesBlock extends AbstractBlock {

	private HeaderComposite header;
	private StyledText st;
	private StyledText docText;
	private Section docSection;
	private IWadlResources binding;

	public WADLRessourcesBlock(AbstractBlock parent) {
		super(parent);
	}

	@Override
	public Control createControl(Composite parent, IWidgetFactory tk, Object... args) {
		Composite c = tk.createComposite(parent, SWT.NONE);
		GridLayout gl = new GridLayout();
		// A negative marginTop and marginBottom equal to marginHeight cancel the layout's default
		// vertical padding.
		gl.marginTop = gl.marginBottom = -gl.marginHeight;
		c.setLayout(gl);

		header = new HeaderComposite(c, "", "", null);
		GridData gd = new GridData(SWT.FILL, SWT.BEGINNING, true, false);
		header.setLayoutData(gd);
		header.setDescription(MAINMSG.MB_WADL_RESSOURCES_INFORMATION_TITLE);
		header.setImage(IMG.Get(POOL.WIZBAN, "wadl_resources_wiz.png")); //$NON-NLS-1$

		PlatformUI.getWorkbench().getHelpSystem().setHelp(c, "com.ibm.rational.ttt.ustc.ui.gcln0060"); //$NON-NLS-1$

		createActionsSection(c, tk);
		createDocumentationSection(c, tk);
		return c;
	}

	private void createActionsSection(Composite parent, IWidgetFactory tk) {

		st = tk.createStyledText(parent, SWT.READ_ONLY);
		st.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true));
	}

	private void createDocumentationSection(Composite parent, IWidgetFactory tk) {
		docSection = tk.createSection(parent, ExpandableComposite.TITLE_BAR
				| ExpandableComposite.TWISTIE, MAINMSG.WDB_DOCUMENTATION_TITLE);

		docSection.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true));
		docSection.setExpanded(true);
		// Ties the section's claim on spare height to its expanded state, then lays out the parent
		// again so the change takes effect.
		docSection.addExpansionListener(new ExpansionAdapter() {
			public void expansionStateChanged(ExpansionEvent e) {
				GridData gd = (GridData) docSection.getLayoutData();
				gd.grabExcessVerticalSpace = e.getState();
				docSection.getParent().layout();
			}
		});
		docText = tk.createStyledText(docSection, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL | SWT.READ_ONLY);
		docSection.setClient(docText);
	}

	public void setInput(IWadlResources binding) {
		this.binding = binding;
		setBindingContent();
		setTitle(binding.getName());
		setDocumentation(binding);
	}

	/**
	 * Each child resource adds one line with an icon and a link showing its escaped URI; with no
	 * children, only the welcome text is rendered.
	 */
	private void setBindingContent() {

		IImageResolver r = new PluginImageResolver(Activator.getDefault());

		String msg = MAINMSG.MB_WELCOME_WADL_RESOURCES_MESSAGE;
		{
			IWadlResource[] res = binding.getWadlResource();
			for (int index = 0; index < res.length; index++) {
				IWadlResource op = res[index];
				msg += "\t<img src='obj16/wadl_resource_obj.gif' align=middle/>";
				msg += " <a href='" + op.hashCode() + "'>" + XMLUtil.escapeCharactersInXML(op.getURI()) + "</a>\n";
			}
		}

		// Non-Link sources are ignored; the href data of the link is passed on as the lookup key.
		SelectionListener sel = new SelectionListener() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				if (e.getSource() instanceof Link) {
					Link lk = (Link) e.getSource();
					String data = (String) lk.getData("href"); //$NON-NLS-1$
					selectOperation(data);
				}
			}

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
			}
		};

		// A parse failure is only logged, so setInput still goes on to set the title and
		// documentation.
		try {
			new LightHTMLForStyledText(msg, st, r, null, sel);
		} catch (ParserException e) {
			Log.log(Activator.getDefault(), "USUI0001E_LIGHT_HTML_PARSING_EXCEPTION",
					MAINMSG.MB_WELCOME_WSDLBINDING_MESSAGE, e);
		}

	}

	/**
	 * The first child whose hashCode string equals the key is selected in the viewer reached
	 * through the editor block two levels up; an unknown key changes nothing.
	 */
	protected void selectOperation(String operationName) {
		IWadlResource[] res = binding.getWadlResource();
		IWadlResource operation = null;
		for (int index = 0; index < res.length; index++) {
			IWadlResource op = res[index];
			if (Integer.toString(op.hashCode()).equals(operationName)) {
				operation = op;
				break;
			}
		}
		if (operation != null) {
			UEditorBlock editorBlock = (UEditorBlock) this.getParentEditorBlock().getParentEditorBlock();
			editorBlock.getNavigatorBlock().getTestElementBlock().getViewer()
					.setSelection(new StructuredSelection(operation));
		}
	}

	/**
	 * A null documentation shows the placeholder and collapses the section; any other value, even
	 * an empty one, is shown with the section expanded.
	 */
	private void setDocumentation(IWadlResources binding) {
		String doc = binding.getWadlDocumentation();
		boolean hasDoc = doc != null;
		String docContent = hasDoc ? doc : MAINMSG.WADL_NO_DOC_FOUND;
		docText.setText(docContent);
		docSection.setExpanded(hasDoc);
		GridData gd = (GridData) docSection.getLayoutData();
		gd.grabExcessVerticalSpace = hasDoc;
		docSection.getParent().layout();
	}

	/**
	 * Has no effect before the header exists; null or whitespace-only names fall back to the
	 * no-name text.
	 */
	public void setTitle(String title) {
		if (header != null) {
			title = ((title == null) || (title.trim().length() <= 0)) ? MAINMSG.NO_NAME : title;
			header.setTitle(title);
		}
	}
}
