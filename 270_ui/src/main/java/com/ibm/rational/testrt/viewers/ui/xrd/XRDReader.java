package com.ibm.rational.testrt.viewers.ui.xrd;

import com.ibm.rational.jscrib.core.DChildrenController;
import com.ibm.rational.jscrib.core.IDItem;
import com.ibm.rational.testrt.viewers.core.aml.DAmlReader;
import com.ibm.rational.testrt.viewers.core.aml.DAmlReaderItemFamily;
import com.ibm.rational.testrt.viewers.core.utils.StringList;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.Stack;

import org.eclipse.osgi.util.NLS;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * The Class XRDReader.
 */
class XRDReader extends DAmlReader {
	
	/** The node_builder. */
	protected Stack<NodeBuilder> node_builder; 
	
	/** The root. */
	private DReporterNode root;
	
	/** The _typeslist. */
	private StringList _typeslist;
	
	/** The _tag. */
	private int _tag;
	
	/** The _passed. */
	private int _passed;
	
	/** The _failed. */
	private int _failed;
	
	/** The _inconclusive. */
	private int _inconclusive;
	
	/** The viewer. */
	private XRDViewer viewer;
	
	static {
		// DReporterNode may hold any IDItem, and is added as an allowed child of every parent
		// class returned by the controller.
		DChildrenController.installChildRule(DReporterNode.class, IDItem.class);
		Class[] rulified = DChildrenController.getParents();
		for (Class cl : rulified) DChildrenController.addChildClass(cl, DReporterNode.class);
	}
		
	/**
	 * The Class NodeBuilder.
	 */
	private static class NodeBuilder {
		
		/** The node. */
		private DReporterNode node;
		
		/** The last_child. */
		private DReporterNode last_child;
		
		/**
		 * Instantiates a new node builder.
		 *
		 * @param n the n
		 */
		public NodeBuilder(DReporterNode n) {
			node = n;
			last_child = null;
		}
		
		/**
		 * Append child.
		 *
		 * @param c the c
		 */
		public void appendChild(DReporterNode c) {
			// Children are kept as a singly linked list: the parent points to the first child, and
			// each child points to the next in document order.
			c.setParentReporterNode(node);
			if (last_child != null) last_child.setNextReporterNode(c);
			else node.setFirstChildReporterNode(c);
			last_child = c;
		}
	}
	
	/**
	 * Instantiates a new XRD reader.
	 *
	 * @param v the viewer
	 * @param options the reader options
	 */
	public XRDReader(XRDViewer v, Map<?, ?> options) {
		super((Map) options);
		viewer = v;
		_typeslist = new StringList();
		_tag = 0;
		_passed = 0;
		_failed = 0;
		// A value of -1 means no "NE" sum has been seen, as distinct from a total of zero.
		_inconclusive = -1;
		root = null;
	}
	
	/**
	 * Test passed.
	 *
	 * @return the int
	 */
	public int testPassed() { return _passed; }
	
	/**
	 * Test failed.
	 *
	 * @return the int
	 */
	public int testFailed() { return _failed; }
	
	/**
	 * Test inconclusive.
	 *
	 * @return the int
	 */
	public int testInconclusive() { return _inconclusive; }
	
	/* (non-Javadoc)
	 * @see com.ibm.rational.testrt.viewers.core.aml.DAmlReader#startDocument()
	 */
	@Override
	public void startDocument() {
		// Counters and stacks are reset per document so one reader can parse several; the tag
		// counter is not, so tags keep growing across documents.
		node_builder = new Stack<NodeBuilder>();
		_typeslist.clear();
		_passed = 0;
		_failed = 0;
		_inconclusive = -1;
		root = null;
		super.startDocument();
	}
	
	/**
	 * Gets the root.
	 *
	 * @return the root
	 */
	public DReporterNode getRoot() { return root; }
	
	/**
	 * Type list.
	 *
	 * @return the string list
	 */
	public StringList typeList() { return _typeslist; }
	
	/**
	 * Gets the failed.
	 *
	 * @return the failed
	 */
	public int getFailed() { return _failed; }
	
	/**
	 * Gets the passed.
	 *
	 * @return the passed
	 */
	public int getPassed() { return _passed; }
	
	/**
	 * Gets the inconclusive.
	 *
	 * @return the inconclusive
	 */
	public int getInconclusive() { return _inconclusive; }
	
	/* (non-Javadoc)
	 * @see com.ibm.rational.testrt.viewers.core.aml.DAmlReader#startElement(java.lang.String, java.lang.String, java.lang.String, org.xml.sax.Attributes)
	 */
	@Override
	public void startElement(String uri, String localName, String qName, Attributes attr) throws SAXException {
		switch(XRD.findType(qName)) {
		case 1100: // root element
			root = new DReporterNodeRoot(viewer);
			node_builder.push(new NodeBuilder(root));
			items_.push(new DAmlReaderItemFamily(root));
			break;
		case 1101: // node element
			DReporterNode node = new DReporterNode();
			setAttributes(node, attr);
			// A node element needs an open root or node above it; on an empty stack lastElement()
			// throws.
			node_builder.lastElement().appendChild(node);
			node_builder.push(new NodeBuilder(node));
			String msg = items_.lastElement().addChild(node, error_string_);
			if (msg != null) {
				error_string_ = msg;
				throw new SAXException(error_string_);
			}
			// items_ is pushed and popped in step with node_builder so both stacks always describe
			// the same open element.
			items_.push(new DAmlReaderItemFamily(node));
			break;
		default:
			super.startElement(uri, localName, qName, attr);
			break;
		}
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.rational.testrt.viewers.core.aml.DAmlReader#endElement(java.lang.String, java.lang.String, java.lang.String)
	 */
	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		switch(XRD.findType(qName)) {
		case 1100: // root element
			// The root builder is never popped, so more than one builder here means a root or node
			// is still open inside this root.
			if (node_builder.size() > 1) {
				error_string_ = MSG.XRR_nestedROD;
				throw new SAXException(error_string_);
			}
			break;
		case 1101: // node element
			node_builder.pop();
			items_.pop();
			break;
		default:
			super.endElement(uri, localName, qName);
			break;
		}
	}
	
	/**
	 * Sets the attributes.
	 *
	 * @param node the node
	 * @param attributes the attributes
	 * @throws SAXException the sAX exception
	 */
	public void setAttributes(DReporterNode node, Attributes attributes) throws SAXException {
		String name = attributes.getValue("name");
		if (name == null) {
			error_string_ = NLS.bind(MSG.XRR_missingAttribute, "name");
			throw new SAXException(error_string_);
		}
		node.setName(name);
		String type = attributes.getValue("type");
		if (type == null) {
			error_string_ = NLS.bind(MSG.XRR_missingAttribute, "type");
			throw new SAXException(error_string_);
		}
		// Each type is recorded once, in order of first appearance.
		if (!_typeslist.contains(type)) _typeslist.add(type);
		node.setType(type);
		String state = attributes.getValue("state");
		node.setState(state); 
		
		String icone = attributes.getValue("icone");
		node.setIcon(icone);
		node.setTag(Integer.toString(++_tag));
		String sum = attributes.getValue("sum");
		if (sum != null) {
			try {
				// A non-numeric sum is ignored and leaves every counter unchanged.
				int add = Integer.parseInt(sum);
				if ("ok".equals(state)) {
					_passed += add;
				} else if ("ko".equals(state)) {
					_failed += add;
				} else if ("NE".equals(state)) {
					// The first "NE" sum turns the -1 marker into a real count.
					if (_inconclusive == -1) _inconclusive = 0;
					_inconclusive += add;
				}
			} catch (NumberFormatException numberformatexception) {
			}
		}
		String linkbase = attributes.getValue("base");
		if (linkbase != null) node.setLinkBase(linkbase);
	}
	
	/**
	 * Input stream that injects an XROD namespace declaration after the first "XROD" tag name.
	 */
	private static class XMLNSInjectorInputStream extends InputStream {
		
		/** The Constant INJECTED. */
		private static final int INJECTED = 0; 
		
		/** The Constant NOT_INJECTED. */
		private static final int NOT_INJECTED = 1;
		
		/** The Constant GOT_X. */
		private static final int GOT_X = 2;
		
		/** The Constant GOT_R. */
		private static final int GOT_R = 3;
		
		/** The Constant GOT_O. */
		private static final int GOT_O = 4;
		
		/** The Constant GOT_D. */
		private static final int GOT_D = 5;
		
		/** The Constant INJECTING. */
		private static final int INJECTING = 6;
		
		/** The source. */
		private InputStream source;
		
		/** The state. */
		private int state;
		
		/** The inject. */
		private String inject;
		
		/** The i_inject. */
		private int i_inject;
		
		/** The after_injected. */
		private int after_injected;
		
		/**
		 * Instantiates a new xMLNSI injector input stream.
		 *
		 * @param stream the stream
		 */
		public XMLNSInjectorInputStream(InputStream stream) {
			source = stream;
			state = NOT_INJECTED;
			inject = " xmlns:XROD=\"good\"";
		}
		
		/* (non-Javadoc)
		 * @see java.io.InputStream#read()
		 */
		@Override
		public int read() throws IOException {
			int r;
			
			// Bytes of the declaration are served one per call; once the whole string is out, the
			// held-back character that ended the tag name is returned.
			if (state == INJECTING) {
				int len = inject.length();
				if (i_inject == len) {
					// Stepping past the length and switching to INJECTED means the declaration is
					// inserted once per stream; later bytes pass through unchanged.
					i_inject++;
					state = INJECTED;
					r = after_injected;
				} else r = inject.charAt(i_inject++);
			} else {
				r = source.read();
				switch(state) {
				case NOT_INJECTED:
					if (r == 'X') state = GOT_X;
					break;
				case GOT_X:
					if (r == 'R') state = GOT_R; else state = NOT_INJECTED;
					break;
				case GOT_R:
					if (r == 'O') state = GOT_O; else state = NOT_INJECTED;
					break;
				case GOT_O:
					if (r == 'D') state = GOT_D; else state = NOT_INJECTED;
					break;
				case GOT_D:
					// Only "XROD" followed by whitespace or '>' counts as the tag name, so a
					// longer name such as "XRODX" is left alone. With "<XROD>" the output becomes
					// "<XROD xmlns:XROD="good">".
					if (Character.isWhitespace(r) || r == '>') {
						// The delimiter is held back and returned after the injected text.
						after_injected = r;
						r = inject.charAt(0);
						i_inject = 1;
						state = INJECTING;
					} else state = NOT_INJECTED;
					break;
				}
			}			
			return r;
		}
	}

	@Override
	public void parse(InputStream inputStream) {
		// The namespace declaration is added before the base parser sees any byte.
		super.parse(new XMLNSInjectorInputStream(inputStream));
	}
}
