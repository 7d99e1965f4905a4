/*
 * Shows one WADL resource in an editor page: a header titled with the resource URI, a read-only
 * styled text of links, and a documentation section that can be collapsed. createControl builds
 * the widgets and must run before setInput, which fills them. setInput keeps the resource in
 * binding and renders a light-HTML message in which each child resource or method is a link whose
 * href is its hashCode. Clicking a link sends that href to selectOperation, which finds the
 * matching child again and selects it in the navigator's test element viewer.
 */
package com.ibm.rational.ttt.ustc.ui.main;

import com.ibm.rational.test.lt.models.wscore.datamodel.wadl.IWadlMethod;
import com.ibm.rational.test.lt.models.wscore.datamodel.wadl.IWadlOption;
import com.ibm.rational.test.lt.models.wscore.datamodel.wadl.IWadlParam;
import com.ibm.rational.test.lt.models.wscore.datamodel.wadl.IWadlResource;
import com.ibm.rational.test.lt.models.wscore.datamodel.wadl.WadlAnalyzeUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.wadl.WadlHttpCallsUtils;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.serialization.impl.XMLUtil;
import com.ibm.rational.test.lt.models.wscore.utils.util.StringUtil;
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

public class WADLRessourceBlock extends AbstractBlock {

	private HeaderComposite header;
	private StyledText st;
	private StyledText docText;
	private Section docSection;
	private IWadlResource binding;

	public WADLRessourceBlock(AbstractBlock parent) {
		super(parent);
	}

	@Override
	public Control createControl(Composite parent, IWidgetFactory tk, Object... args) {
		Composite c = tk.createComposite(parent, SWT.NONE);
		GridLayout gl = new GridLayout();
		// GridLayout puts marginHeight plus marginTop above the content, so setting marginTop and
		// marginBottom to minus marginHeight removes vertical padding (for example 5 + -5 = 0).
		gl.marginTop = gl.marginBottom = -gl.marginHeight;
		c.setLayout(gl);

		// The header starts with an empty title and description; the description is set just below
		// and the title later, through setTitle.
		header = new HeaderComposite(c, "", "", null);
		GridData gd = new GridData(SWT.FILL, SWT.BEGINNING, true, false);
		header.setLayoutData(gd);
		header.setDescription(MAINMSG.MB_WADL_RESSOURCE_INFORMATION_TITLE);
		header.setImage(IMG.Get(POOL.WIZBAN, "wadl_resource_wiz.png")); //$NON-NLS-1$

		PlatformUI.getWorkbench().getHelpSystem().setHelp(c, "com.ibm.rational.ttt.ustc.ui.gcln0070"); //$NON-NLS-1$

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
		// A collapsed section stops claiming spare vertical space, so the styled text above can
		// fill it; laying out the parent again applies the new GridData.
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

	public void setInput(IWadlResource binding) {
		this.binding = binding;
		setBindingContent();
		setTitle(binding.getURI());
		setDocumentation(binding);
	}

	/**
	 * The message is built in a fixed order: welcome text, one line per child resource, one line
	 * per method with its request parameters, then the resource location in bold, then every
	 * parameter of the resource. URIs, names, the URL and documentation are escaped so that
	 * characters such as < or & are not read as markup by the light-HTML parser.
	 */
	private void setBindingContent() {

		IImageResolver r = new PluginImageResolver(Activator.getDefault());

		String msg = MAINMSG.MB_WELCOME_WADL_RESOURCE_MESSAGE;
		{
			IWadlResource[] res = binding.getWadlResource();
			for (int index = 0; index < res.length; index++) {
				IWadlResource op = res[index];
				msg += "\t<img src='obj16/wadl_resource_obj.gif' align=middle/>";
				// The href holds only the hashCode; selectOperation compares against
				// Integer.toString of the same hashCode, so both places must use the same key.
				msg += " <a href='" + op.hashCode() + "'>" + XMLUtil.escapeCharactersInXML(op.getURI()) + "</a>\n";
			}
		}
		{
			IWadlMethod[] methods = binding.getWadlMethod();
			for (int index = 0; index < methods.length; index++) {
				IWadlMethod op = methods[index];
				msg += "\t<img src='obj16/wadl_method_obj.gif' align=middle/>";
				msg += " <a href='" + op.hashCode() + "'>" + XMLUtil.escapeCharactersInXML(op.getName()) + "</a>\n";
				// The parameter list is added only for methods that have request parameters.
				if (op.getWadlRequestParams().length != 0) {
					msg += MAINMSG.MB_WELCOME_WADL_METHOD_PARAMETERS_MESSAGE;
					msg += updateMessageWithParams(op.getWadlRequestParams());
				}
			}

		}
		// Only Link sources are handled; the href string kept as widget data on the link is what
		// selectOperation receives.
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

		String url = WadlHttpCallsUtils.extractURLForResource(binding);
		msg += "\n\n";
		msg += MAINMSG.MB_WELCOME_WADL_RESOURCE_LOCATION_MESSAGE;
		msg += "<b>" + XMLUtil.escapeCharactersInXML(url) + "</b>\n";

		IWadlParam[] all = WadlAnalyzeUtil.getAllParametersForResource(binding);
		if (all.length != 0) {
			msg += MAINMSG.MB_WELCOME_WADL_RESOURCE_PARAMETERS_MESSAGE;
			msg += updateMessageWithParams(all);
		}

		try {
			// The constructor renders msg into st; a parse error is logged and does not reach the
			// caller of setInput.
			new LightHTMLForStyledText(msg, st, r, null, sel);
		} catch (ParserException e) {
			Log.log(Activator.getDefault(), "USUI0001E_LIGHT_HTML_PARSING_EXCEPTION",
					MAINMSG.MB_WELCOME_WSDLBINDING_MESSAGE, e);
		}

	}

	/**
	 * Returns an empty string for an empty array, so no empty <ul> appears. Each parameter becomes
	 * a bold name with its style in parentheses, then its options; for example, name id with style
	 * query and no options gives <li><b>id</b> (query)</li> followed by a newline. Non-empty
	 * documentation follows its list item.
	 */
	private String updateMessageWithParams(IWadlParam[] all) {
		String msg = "";
		if (all.length > 0) {
			msg += "<ul>";
		}
		for (IWadlParam current : all) {
			msg += "<li><b>" + current.getName() + "</b> (" + current.getStyle() + ")";
			msg += updateWithOptions(current);
			msg += "</li>\n";
			if (!StringUtil.emptyString(current.getWadlDocumentation())) {
				msg += XMLUtil.escapeCharactersInXML(current.getWadlDocumentation()) + "\n";
			}
		}
		if (all.length > 0) {
			msg += "</ul>";
		}
		return msg;
	}

	/**
	 * For options a and b this returns (a,b), with a comma after every value except the last; one
	 * option or none gives an empty string.
	 */
	private String updateWithOptions(IWadlParam current) {
		String res = "";
		if (current.getWadlOptions().length > 1) { // options are listed only when there are several
			if (current.getWadlOptions().length > 0) {
				res += "(";
			}
			for (int index = 0; index < current.getWadlOptions().length; index++) {
				IWadlOption option = current.getWadlOptions()[index];
				res += XMLUtil.escapeCharactersInXML(option.getValue());
				if (index != current.getWadlOptions().length - 1) {
					res += ",";
				}
			}
			if (current.getWadlOptions().length > 0) {
				res += ")";
			}
		} else {
			return res;
		}
		return res;
	}

	/**
	 * Child resources are searched first, then methods; if a method has the same hash string it
	 * replaces a resource match, because each break leaves only its own loop. When nothing
	 * matches, the selection is left as it is. The editor block two levels up is cast to
	 * UEditorBlock to reach the navigator viewer.
	 */
	protected void selectOperation(String operationName) {
		IWadlResource[] res = binding.getWadlResource();
		IWadlMethod[] met = binding.getWadlMethod();
		Object o = null;
		for (int index = 0; index < res.length; index++) {
			IWadlResource op = res[index];
			if (Integer.toString(op.hashCode()).equals(operationName)) {
				o = op;
				break;
			}
		}
		for (int index = 0; index < met.length; index++) {
			IWadlMethod op = met[index];
			if (Integer.toString(op.hashCode()).equals(operationName)) {
				o = op;
				break;
			}
		}
		if (o != null) {
			UEditorBlock editorBlock = (UEditorBlock) this.getParentEditorBlock().getParentEditorBlock();
			editorBlock.getNavigatorBlock().getTestElementBlock().getViewer()
					.setSelection(new StructuredSelection(o));
		}
	}

	/**
	 * Only a null documentation counts as missing: it shows the placeholder text and collapses the
	 * section, which then gives up its spare vertical space. An empty string is shown as is and
	 * keeps the section open.
	 */
	private void setDocumentation(IWadlResource binding) {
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
	 * Does nothing until createControl has built the header; a null or blank title is replaced by
	 * the no-name text.
	 */
	public void setTitle(String title) {
		if (header != null) {
			title = ((title == null) || (title.trim().length() <= 0)) ? MAINMSG.NO_NAME : title;
			header.setTitle(title);
		}
	}
}
