package com.ibm.rational.test.lt.models.wscore.datamodel.xml.impl;

import com.ibm.rational.test.lt.models.wscore.datamodel.XmlElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.impl.TextNodeElementImpl;
import com.ibm.rational.test.lt.models.wscore.datamodel.impl.TreeElementImpl;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlFragment;
import java.io.StringReader;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

/**
 * A text node whose text is an XML element: read (name space aware) each time its text changes,
 * it answers the problem met, or the name and prefix of its root element and the name spaces that
 * it declares, the others being resolved by its parent element.
 */
public class XmlFragmentImpl extends TextNodeElementImpl implements XmlFragment {

	private String readText;
	private Element root;
	private Throwable error;

	protected XmlFragmentImpl() {
		super();
	}

	private void read() {
		String text = getText();
		if (readText != null && readText.equals(text))
			return;
		readText = text;
		root = null;
		error = null;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			root = factory.newDocumentBuilder().parse(new InputSource(new StringReader(text == null ? "" : text))).getDocumentElement();
		} catch (Exception e) {
			error = e;
		}
	}

	public Throwable getError() {
		read();
		return error;
	}

	/** The local name of the root element, once the text is read. */
	@Override
	public String getName() {
		read();
		return root == null ? super.getName() : root.getLocalName();
	}

	public String getNameSpace() {
		read();
		return root == null ? null : root.getPrefix();
	}

	public String getPrefixResolvedToURI(String prefix) {
		read();
		if (root != null) {
			String attr = prefix == null || prefix.length() == 0 ? "xmlns" : "xmlns:" + prefix;
			if (root.hasAttribute(attr))
				return root.getAttribute(attr);
		}
		return getParent() instanceof XmlElement ? ((XmlElement) getParent()).getPrefixResolvedToURI(prefix) : null;
	}

	@Override
	protected TreeElementImpl re_create() {
		return new XmlFragmentImpl();
	}

	/** A fragment holding the given text. */
	public static XmlFragment create(String text) {
		XmlFragmentImpl fragment = new XmlFragmentImpl();
		fragment.setText(text);
		return fragment;
	}
}
