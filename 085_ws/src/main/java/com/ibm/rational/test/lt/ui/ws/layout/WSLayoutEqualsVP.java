package com.ibm.rational.test.lt.ui.ws.layout;

import com.ibm.rational.common.test.editor.framework.kernel.util.LoadTestWidgetFactory;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.MessageFactory;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.content.XmlContent;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement;
import com.ibm.rational.test.lt.ui.ws.testeditor.RPTGlue;
import com.ibm.rational.test.lt.ui.ws.util.WSWidgetFactory;
import com.ibm.rational.ttt.common.ui.blocks.msg.xml.XmlContentBlock;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

/**
 * The details of an XML verification point (a stub's Equals case): whether name spaces, text
 * nodes and attributes are compared, and the XML compared, in an XML content block. The block
 * edits a copy of the element, made when the element is shown, which is written back to the
 * element after each change.
 * The element's features are read and written by their names ("xmlElement", "namespaceAware",
 * "testTextNodes", "testAttributes").
 */
public class WSLayoutEqualsVP extends AbstractWSLayoutProvider
{
	private static final String XML_ELEMENT = "xmlElement"; //$NON-NLS-1$
	private static final String NAMESPACE_AWARE = "namespaceAware"; //$NON-NLS-1$
	private static final String TEST_TEXT_NODES = "testTextNodes"; //$NON-NLS-1$
	private static final String TEST_ATTRIBUTES = "testAttributes"; //$NON-NLS-1$

	private EObject current;
	private Button btnNamespaceAware;
	private Button btnTestTextNodes;
	private Button btnTestAttributes;
	private XmlContentBlock xmlBlock;
	private XmlContent content;
	private RPTGlue rpt_glue_;

	protected void doLayoutOrRefresh(Object obj, boolean do_layout)
	{
		boolean other = obj != current;
		current = (EObject) obj;
		if (do_layout)
		{
			LoadTestWidgetFactory factory = getFactory();
			Composite attrs = factory.createComposite(getDetails());
			attrs.setLayout(new GridLayout());
			attrs.setLayoutData(newGridDataGFB());
			paintBordersFor(attrs);
			btnNamespaceAware = factory.createButton(attrs, WSLAYOUTMSG.WLY_NAMESPACE_AWARE, SWT.CHECK);
			btnNamespaceAware.addSelectionListener(this);
			btnTestTextNodes = factory.createButton(attrs, WSLAYOUTMSG.WLY_TEST_TEXT_NODES, SWT.CHECK);
			btnTestTextNodes.addSelectionListener(this);
			btnTestAttributes = factory.createButton(attrs, WSLAYOUTMSG.WLY_TEST_ATTRIBUTES, SWT.CHECK);
			btnTestAttributes.addSelectionListener(this);

			rpt_glue_ = new RPTGlue(RPTGlue.Kind.TEST_SUITE_EDITOR, getWSHostElement(), this)
			{
				@Override
				public void fireModelChanged(Object object) {
					storeXmlElement();
					objectChanged(null);
				}
			};
			xmlBlock = new XmlContentBlock(new AbstractWSLayoutProvider.RootEditorBlock(this, rpt_glue_), false);
			xmlBlock.createControl(attrs, new WSWidgetFactory(factory)).setLayoutData(newGridDataGFB());
		}
		else
			rpt_glue_.setWSHostElement(getWSHostElement());

		btnNamespaceAware.setSelection(Boolean.TRUE.equals(get(NAMESPACE_AWARE)));
		btnTestTextNodes.setSelection(Boolean.TRUE.equals(get(TEST_TEXT_NODES)));
		btnTestAttributes.setSelection(Boolean.TRUE.equals(get(TEST_ATTRIBUTES)));
		// The block keeps its copy while it shows the same element: it wrote that copy back itself
		// (a new copy on the refresh that its own change makes would replace its content manager
		// while the manager still tells the change).
		if (do_layout || other) {
			content = MessageFactory.eINSTANCE.createXmlContent();
			XmlElement element = (XmlElement) get(XML_ELEMENT);
			content.setXmlElement(element == null ? null : EcoreUtil.copy(element));
			xmlBlock.setInput(content);
		}
	}

	public XmlContentBlock getXmlContentBlock()
	{
		return xmlBlock;
	}

	private Object get(String feature)
	{
		return current.eGet(current.eClass().getEStructuralFeature(feature));
	}

	private void set(String feature, Object value)
	{
		current.eSet(current.eClass().getEStructuralFeature(feature), value);
	}

	/** The element shown takes a copy of the XML as the block left it. */
	private void storeXmlElement()
	{
		XmlElement edited = content.getXmlElement();
		set(XML_ELEMENT, edited == null ? null : EcoreUtil.copy(edited));
	}

	@Override
	public void widgetSelected(SelectionEvent e)
	{
		Object src = e.getSource();
		if (src == btnNamespaceAware)
			set(NAMESPACE_AWARE, btnNamespaceAware.getSelection());
		else if (src == btnTestTextNodes)
			set(TEST_TEXT_NODES, btnTestTextNodes.getSelection());
		else if (src == btnTestAttributes)
			set(TEST_ATTRIBUTES, btnTestAttributes.getSelection());
		super.widgetSelected(e);
	}

	public CBActionElement getWSHostElement()
	{
		return (CBActionElement) current;
	}
}
