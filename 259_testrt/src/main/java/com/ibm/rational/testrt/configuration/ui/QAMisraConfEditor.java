/*
 * Edits a MISRA rule configuration held in an XML file: setFile parses the file into a DOM
 * document and mirrors its element tree in an SWT tree, where group elements become expandable
 * nodes and other elements become rules. Each node is a QARuleTreeItem that links a TreeItem to
 * its DOM node and registers itself in the editor's map, which the selection listener and the
 * setters use to find it. Selecting a rule loads its attributes into the severity radios, repeat
 * check box, parameter field and message label. Changing those controls writes the new values
 * straight into the DOM attributes, and getDomDocument exposes the edited document.
 */
package com.ibm.rational.testrt.configuration.ui;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.xsd.util.XSDParser;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

public class QAMisraConfEditor extends Composite {

	private SashForm _splitter;
	private Tree _tree;
	/**
	 * Maps each TreeItem to the QARuleTreeItem that wraps it; entries are added only by the
	 * QARuleTreeItem constructors.
	 */
	private HashMap _treeItems = new HashMap();
	private Group _severity;
	private Button _repeat;
	private Text _param;
	private Label _paramLabel;
	private Label _descrLabel;
	private Label _errMsg;
	private Button _disable;
	private Button _warning;
	private Button _error;
	private String _file;
	private Label _filename;
	/**
	 * Document from the last file that parsed without error; edits made through the controls
	 * change it in place.
	 */
	private Document _doc;
	
	public QAMisraConfEditor(Composite parent, int style) {
		super(parent, style);
		createWidget(parent, style);
	}

	protected void createWidget(Composite parent, int style) {
		GridData data;
		this.setLayout(new GridLayout(1, false));
		
		this._filename = new Label(this, SWT.NONE);
		this._filename.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		
		this._splitter = new SashForm(this, SWT.HORIZONTAL);
		this._splitter.setLayoutData(new GridData(GridData.FILL_BOTH));
		this._splitter.setLayout(new GridLayout(2, false));
		
		_tree = new Tree(_splitter, SWT.BORDER);
		_tree.setHeaderVisible(false);
		// The tree has no multi-selection style, so e.item is the one chosen node; a node with no
		// registered wrapper is ignored.
		_tree.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				QARuleTreeItem item = (QARuleTreeItem)_treeItems.get(e.item);
				if (item != null) {
					selectRule(item);
				}
			}
		});
		
		Composite right = new Composite(this._splitter, SWT.NONE);
		right.setLayoutData(new GridData(GridData.FILL_BOTH));
		right.setLayout(new GridLayout(1, false));

		_severity  = new Group(right, SWT.SHADOW_ETCHED_IN);
		_severity.setLayout(new RowLayout());
		_severity.setText(MSG.MISRA_Severity);
		_severity.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		
		// The three radios stand for severities 0, 1 and 2, the values selectRule compares against
		// the rule's severity attribute.
		_disable  = new Button(_severity, SWT.RADIO);
		_disable.setText(MSG.MISRA_Disabled);
		_disable.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				setSeverity(0);
			}
		});
		_warning  = new Button(_severity, SWT.RADIO);
		_warning.setText(MSG.MISRA_Warning);
		_warning.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				setSeverity(1);
			}
		});
		_error  = new Button(_severity, SWT.RADIO);
		_error.setText(MSG.MISRA_Error);
		_error.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				setSeverity(2);
			}
		});
		
		this._repeat  = new Button(right, SWT.CHECK);
		this._repeat.setText(MSG.MISRA_Repeat);
		data = new GridData(GridData.FILL_HORIZONTAL);
		this._repeat.setLayoutData(data);
		this._repeat.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				setRepeat(((Button)e.widget).getSelection());
			}
		});

		this._paramLabel = new Label(right, SWT.NONE);
		this._paramLabel.setText(MSG.MISRA_Parameter);
		this._paramLabel.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		this._param = new Text(right, SWT.BORDER | SWT.SINGLE);
		this._param.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		this._param.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				setParam(((Text)e.widget).getText());
			}
		});

		Label separator = new Label(right, SWT.HORIZONTAL | SWT.SEPARATOR);
		separator.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		
		this._descrLabel = new Label(right, SWT.NONE);
		this._descrLabel.setText(MSG.MISRA_Description);
		
		this._errMsg = new Label(right, SWT.WRAP);
		this._errMsg.setLayoutData(new GridData(GridData.FILL_BOTH));

		// Until a rule is selected, every editing control is disabled and the parameter field and
		// its label are hidden.
		_severity.setEnabled(false);
		_repeat.setEnabled(false);
		_param.setEnabled(false);
		_param.setVisible(false);
		_paramLabel.setVisible(false);
		_disable.setEnabled(false);
		_warning.setEnabled(false);
		_error.setEnabled(false);
		_descrLabel.setEnabled(false);
	}
	
	/**
	 * Enables the editing controls only for a rule, then copies its message, repeat flag and
	 * severity into them; a severity outside 0 to 2, such as the -1 returned when the attribute is
	 * missing, leaves no radio selected.
	 */
	private void selectRule(QARuleTreeItem r) {
		boolean group = r.isGroup();
		this._severity.setEnabled(! group);
		this._repeat.setEnabled(! group);
		this._param.setEnabled(! group);
		this._disable.setEnabled(! group);
		this._warning.setEnabled(! group);
		this._error.setEnabled(! group);
		this._descrLabel.setEnabled(! group);

		if (! group) {
			this._errMsg.setText(r.errMsg());
			this._repeat.setSelection(r.repeat());
			this._disable.setSelection(r.severity() == 0);
			this._warning.setSelection(r.severity() == 1);
			this._error.setSelection(r.severity() == 2);
			String name = r.param();
			// A null param means the rule has no param attribute, so the field and its label are
			// hidden.
			if (name != null) {
				this._param.setVisible(true);
				this._paramLabel.setVisible(true);
				// Setting the text fires the field's modify listener, which calls setParam and
				// writes the same value back to this rule.
				this._param.setText(r.param());
			} else {
				this._paramLabel.setVisible(false);
				this._param.setVisible(false);
			}
		} else {
			this._errMsg.setText("");
		}
	}
	
	public String getFile() {
		return this._file;
	}
	
	public Document getDomDocument() {
		return this._doc;
	}
	
	/**
	 * Clears the tree, parses the file and rebuilds the tree under one root node for the document
	 * element. If opening or parsing fails, an error dialog shows the exception message; _doc and
	 * the file label keep their earlier values, while _file and the cleared tree already reflect
	 * this call.
	 */
	public void setFile(String file) {
		this._file = file;
		this._tree.removeAll();
		File sourceFile = new File(file);

		XSDParser parser = new XSDParser(new HashMap());
		FileInputStream input = null;
		try {
			input = new FileInputStream(sourceFile);
			parser.parse(new InputSource(input));
			this._doc = parser.getDocument();
			this._filename.setText(file);
			Node docElem = this._doc.getDocumentElement();
			// The root wrapper is marked as a group, so selecting it disables the editing
			// controls.
			QARuleTreeItem item = new QARuleTreeItem(this._tree, this, true);
			item.setDomElement(docElem);
			item.getItem().setText(0, MSG.MISRA_Rules_Configuration);
			init(docElem, item);
			item.getItem().setExpanded(true);
		} catch (Exception e) {
			ErrorDialog.openError(this.getShell(), MSG.MISRA_ErrorDialogTitle, null,
					new Status(IStatus.ERROR, "com.ibm.rational.testrt.ui.common", 0, e.getMessage(), e)); //$NON-NLS-1$
		} finally {
			// The stream is closed whether parsing succeeded or not.
			if (input != null) {
				try {
					input.close();
				} catch (IOException e) {
					// nothing more can be done here
				}
			}
		}
		
	}
	
	/**
	 * For example, name "R1" with severity 2 gives "R1 (2)".
	 */
	private static String getItemName(String elname, int severity) {
		return elname + " (" + severity + ")";
	}
	
	/**
	 * Walks the direct children of elem, skipping non-element nodes such as text and comments, and
	 * adds one tree node per element under parent, recursing into elements named group. A child
	 * without a label attribute shows the MISRA_Unamed text; a non-group element not named rule
	 * has severity -1, so it appears as, for example, "R1 (-1)".
	 */
	private void init(Node elem, QARuleTreeItem parent) {
		QARuleTreeItem ruleItem = null;
		for (Node child = elem.getFirstChild(); child != null; child = child.getNextSibling()) {
			if (child.getNodeType() == Node.ELEMENT_NODE) {
				String name = MSG.MISRA_Unamed;
				NamedNodeMap attr = child.getAttributes();
				Node labelAttr;
				if ((labelAttr = attr.getNamedItem("label")) != null) {
					name = labelAttr.getNodeValue();
				}
				if (ruleItem != null) {
					ruleItem = new QARuleTreeItem(parent, this, child.getNodeName().equals("group"));
				} else {
					ruleItem = new QARuleTreeItem(parent, this, child.getNodeName().equals("group"));
				}
				ruleItem.setDomElement(child);

				if (ruleItem.isGroup()) {
					ruleItem.getItem().setText(0, name);
				} else {
					ruleItem.getItem().setText(0, getItemName(name, ruleItem.severity()));
				}

				if (child.getNodeName().equals("group")) {
					init(child, ruleItem);
				}
				// Any children already exist here, because the recursive call runs first.
				ruleItem.getItem().setExpanded(true);
			}
		}
	}
	
	/**
	 * Pairs one TreeItem with the DOM element it displays; the accessors read rule attributes from
	 * the DOM on every call instead of caching them.
	 */
	public static class QARuleTreeItem {
		
		private Node _elem;
		private TreeItem _treeItem;
		private boolean _group;
		
		/**
		 * Registers the new child TreeItem in the editor's map; setDomElement must be called
		 * before any attribute accessor, since they all dereference _elem.
		 */
		public QARuleTreeItem(QARuleTreeItem parent, QAMisraConfEditor editor, boolean group) {
			this._group = group;
			this._treeItem = new TreeItem(parent.getItem(), 0);
			editor._treeItems.put(_treeItem, this);
		}

		public QARuleTreeItem(Tree parent, QAMisraConfEditor editor, boolean group) {
			this._group = group;
			this._treeItem = new TreeItem(parent, SWT.NONE);
			editor._treeItems.put(_treeItem, this);
		}
		
		public TreeItem getItem() {
			return this._treeItem;
		}
		
		public void setGroup(boolean t) {
			this._group = t;
		}
		
		public boolean isGroup() {
			return this._group;
		}
		
		public Node domElement() {
			return this._elem;
		}
		
		public void setDomElement(Node dom) {
			this._elem = dom;
		}
		
		/**
		 * Parses the severity attribute of a rule element as a decimal integer; a non-numeric
		 * value throws NumberFormatException.
		 */
		public int severity() {
			if (this._elem.getNodeName().equals("rule")) {
				NamedNodeMap attr = this._elem.getAttributes();
				Node node;
				if ((node = attr.getNamedItem("severity")) != null) {
					Integer severityValue = new Integer(node.getNodeValue());
					return severityValue.intValue();
				}
			}
			return -1;
		}
		
		/**
		 * Any non-zero value counts as true, so "1" and "2" both give true; a missing attribute or
		 * non-rule element gives false.
		 */
		public boolean repeat() {
			if (this._elem.getNodeName().equals("rule")) {
				NamedNodeMap attr = this._elem.getAttributes();
				Node node;
				if ((node = attr.getNamedItem("repeat")) != null) {
					Integer value = new Integer(node.getNodeValue());
					return (value.intValue() != 0);
				}
			}
			return false;
		}
		
		/**
		 * Returns null, not an empty string, when the attribute is absent, which selectRule uses
		 * to hide the parameter field.
		 */
		public String param() {
			if (this._elem.getNodeName().equals("rule")) {
				NamedNodeMap attr = this._elem.getAttributes();
				Node node;
				if ((node = attr.getNamedItem("param")) != null) {
					return node.getNodeValue();
				}
			}
			return null;
		}
		
		public String errMsg() {
			if (this._elem.getNodeName().equals("rule")) {
				NamedNodeMap attr = this._elem.getAttributes();
				Node node;
				if ((node = attr.getNamedItem("errMsg")) != null) {
					return node.getNodeValue();
				}
			}
			return "";
		}
		
		/**
		 * Changes only an existing severity attribute and never creates one; the tree text is
		 * rebuilt from the label attribute, so "R1 (1)" becomes "R1 (2)" after setSeverity(2),
		 * while a rule without a label keeps its old text.
		 */
		public void setSeverity(int s) {
			if (this._elem.getNodeName().equals("rule")) {
				NamedNodeMap attr = this._elem.getAttributes();
				Node node;
				if ((node = attr.getNamedItem("severity")) != null) {
					node.setNodeValue(String.valueOf(s));
				}
				if ((node = attr.getNamedItem("label")) != null) {
					this._treeItem.setText(0, getItemName(node.getNodeValue(), s));
				}
			}
		}
		
		public void setRepeat(boolean v) {
			if (this._elem.getNodeName().equals("rule")) {
				NamedNodeMap attr = this._elem.getAttributes();
				Node node;
				if ((node = attr.getNamedItem("repeat")) != null) {
					// Stores "1" or "0", values that repeat() reads back as true and false.
					node.setNodeValue(v ? "1" : "0");
				}
			}
		}

		public void setParam(String s) {
			if (this._elem.getNodeName().equals("rule")) {
				NamedNodeMap attr = this._elem.getAttributes();
				Node node;
				if ((node = attr.getNamedItem("param")) != null) {
					node.setNodeValue(s);
				}
			}
		}
	}


	/**
	 * Applies a radio choice to the first selected node; group nodes are skipped, and an empty
	 * selection does nothing.
	 */
	public void setSeverity(int s) {
		TreeItem[] selected = _tree.getSelection();
		if (selected.length == 0)
			return;
		
		QARuleTreeItem item = (QARuleTreeItem)_treeItems.get(selected[0]);
		if (! item.isGroup()) {
			item.setSeverity(s);
		}
	}

	public void setRepeat(boolean s) {
		TreeItem[] selected = _tree.getSelection();
		if (selected.length == 0)
			return;

		QARuleTreeItem item = (QARuleTreeItem)_treeItems.get(selected[0]);
		if (! item.isGroup()) {
			item.setRepeat(s);
		}
	}

	/**
	 * Runs on every change to the parameter field's text, including the setText done by
	 * selectRule.
	 */
	public void setParam(String s) {
		TreeItem[] selected = _tree.getSelection();
		if (selected.length == 0)
			return;

		QARuleTreeItem item = (QARuleTreeItem)_treeItems.get(selected[0]);
		if (! item.isGroup()) {
			item.setParam(s);
		}
	}
}
