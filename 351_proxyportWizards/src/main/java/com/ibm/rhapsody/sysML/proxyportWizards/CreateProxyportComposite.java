/*
 * An SWT panel for creating or editing a proxy port on a block and choosing which of the block's
 * features the port's interface block exposes. The constructor builds the name, interface and
 * multiplicity controls, then fills a four-column tree with the block's attributes, its
 * operations, and the proxy ports of its parts. Each tree row carries up to three cell editors,
 * all held in one shared vector and found again by row and column. createOrUpdateProxyport writes
 * the choices into the model: it creates the interface block and port when none is selected,
 * copies the exposed features, adds binding flows and connectors, and records every element it
 * creates so rollbackChanges can delete them again. The public getters read the same editors back
 * for callers that need the chosen features.
 */
package com.ibm.rhapsody.sysML.proxyportWizards;

import com.torlavex.rhapsody.core.IRPAttribute;
import com.torlavex.rhapsody.core.IRPClass;
import com.torlavex.rhapsody.core.IRPClassifier;
import com.torlavex.rhapsody.core.IRPCollection;
import com.torlavex.rhapsody.core.IRPDiagram;
import com.torlavex.rhapsody.core.IRPEventReception;
import com.torlavex.rhapsody.core.IRPFlow;
import com.torlavex.rhapsody.core.IRPGraphEdge;
import com.torlavex.rhapsody.core.IRPGraphNode;
import com.torlavex.rhapsody.core.IRPInstance;
import com.torlavex.rhapsody.core.IRPInterfaceItem;
import com.torlavex.rhapsody.core.IRPLink;
import com.torlavex.rhapsody.core.IRPModelElement;
import com.torlavex.rhapsody.core.IRPOperation;
import com.torlavex.rhapsody.core.IRPPackage;
import com.torlavex.rhapsody.core.IRPPort;
import com.torlavex.rhapsody.core.IRPStereotype;
import com.torlavex.rhapsody.core.IRPTag;
import com.torlavex.rhapsody.core.RhapsodyRuntimeException;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.custom.TreeEditor;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.swt.widgets.TreeItem;

/**
 * State is shared between the two combos, the tree editors and the model-writing methods, so a
 * combo selection changes what a later createOrUpdateProxyport call produces.
 */
public class CreateProxyportComposite extends Composite {

	/**
	 * The block that owns the port; when null, createContents, fillTree and the other builders
	 * return at once and no widgets are created.
	 */
	private IRPClassifier block = null;
	/**
	 * When set, this part rather than the block is treated as the graphical parent, both for
	 * placing the port node and for locating the port node when drawing connectors.
	 */
	private IRPInstance part = null;
	private IRPPort currentPort = null;
	/**
	 * The existing port picked in the name combo; null means createOrUpdateProxyport makes a new
	 * port named from the combo text.
	 */
	private IRPPort selectedPort = null;
	
	/**
	 * The contract to fill. Both combos update it, and when it is null createOrUpdateProxyport
	 * creates a new interface block from the interface name text.
	 */
	private IRPClassifier interfaceBlock = null;
	
	/**
	 * Top-level elements created by createOrUpdateProxyport: the interface block, the port and the
	 * inner connectors. rollbackChanges deletes these after the inner list.
	 */
	private List<IRPModelElement> newlyCreatedElementsMain = new LinkedList<IRPModelElement>();
	/**
	 * Features cloned into the interface block plus the binding flows created for them;
	 * rollbackChanges deletes the flows in this list before the other elements.
	 */
	private List<IRPModelElement> newlyCreatedElementsInner = new LinkedList<IRPModelElement>();

	private Combo portNameCombo;
	private Combo interfaceNameCombo;
	private Tree tree;
	private Text multiplicityText;
	
	/**
	 * The rows that carry model data, registered through Utils.getOrCreateTreeItem.
	 * serializedDataFromTree and restoreOldData iterate this list, so the "Proxyports" grouping
	 * rows, which are created with a null list, never take part.
	 */
	private List<TreeItem> treeItems = new LinkedList<TreeItem>();
	
	/**
	 * Every cell editor in the tree. Column 1 holds the expose checkbox, column 2 the direction
	 * combo and column 3 the name text; getTreeEditor finds an editor by row and column in this
	 * vector.
	 */
	private Vector<TreeEditor> treeEditors = new Vector<TreeEditor>();

	/**
	 * Create the composite.
	 */
	public CreateProxyportComposite(Composite parent, int style, IRPClassifier block, IRPInstance part, IRPPort currentPort) {
		super(parent, style);
		this.block = block;
		this.part = part;
		this.currentPort = currentPort;
		// createContents must run first because fillTree and markExposedPropertiesInTree return
		// early while tree is null, and because it sets interfaceBlock from currentPort before the
		// tree is marked.
		createContents();
		fillTree();
		// With reset true, every row is set purely from what the current interface block already
		// contains.
		markExposedPropertiesInTree(true);
	}

    /**
     * Rebuilds the tree from the model without losing the user's edits. It snapshots the editor
     * values keyed by element GUID, disposes all editors, and refills the tree. It then marks
     * existing features without clearing anything, and finally reapplies the snapshot, so values
     * from the snapshot override the model-derived marks for rows that existed before.
     */
    public void refreshTreeFromModel() {

    	if (tree != null) {
    		Map<String, String> oldData = serializedDataFromTree();
    		for (TreeEditor te : treeEditors) {
    			Control ctrl = te.getEditor();
    			if ((ctrl != null) && (ctrl.isDisposed() == false)) {
    				ctrl.dispose();
    			}
    			// Detaching each editor from its row before the rows are removed keeps the editors
    			// from tracking disposed items.
    			te.setItem(null);
    		}
    		// The vector must be emptied here because getTreeEditor calls getItem().equals on
    		// every entry, and these detached editors now have no item.
    		treeEditors.removeAllElements();
    		treeItems.clear();
    		tree.removeAll();
    		fillTree();
    		markExposedPropertiesInTree(false);
    		restoreOldData(oldData);
    	}
    }    	

	protected void checkSubclass() {
		// Disable the check that prevents subclassing of SWT components
	}
	
	protected void createContents() {
		
		if (block == null) {
			return;
		}
		
		// The grid has four columns: each label takes one, the port combo spans two beside the
		// Refresh button, and the other controls span three.
		setLayout(new GridLayout(4, false));
		
		Label lblName = new Label(this, SWT.NONE);
		lblName.setText("Proxy Port Name");
		
		portNameCombo = new Combo(this, SWT.BORDER);
		portNameCombo.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
		// The blank first entry shifts the combo indices by one, so port i in the list sits at
		// combo index i + 1; for example, the third port (i = 2) is selected as index 3.
		portNameCombo.add("");
		List<IRPPort> proxyports = Utils.getProxyportsOfBlock(block);
		if ((proxyports != null) && (proxyports.size() > 0)) {
			for (int i = 0; i < proxyports.size(); i++) {
				IRPPort proxyport = proxyports.get(i);
				portNameCombo.add(proxyport.getName());
				// The port is stored under its name so the selection listener can map the chosen
				// text back to the model element; ports with the same name share one key, and the
				// last one added wins.
				portNameCombo.setData(proxyport.getName(), proxyport);
				if ((currentPort != null) && currentPort.equals(proxyport)) {
					portNameCombo.select(i + 1);
					selectedPort = currentPort;
					// Taking the interface block from the port's type lets
					// setValuesForMultiplicityAndInterfaceName preselect it in the interface
					// combo.
					interfaceBlock = currentPort.getOtherClass();
				}
			}
		}
		if (selectedPort == null) {
			// With no matching current port, the combo text becomes a free name such as "p_"
			// followed by the block name.
			portNameCombo.setText(getDefaultPortName());
		}
		portNameCombo.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				
				String portName = portNameCombo.getText();
				if (portName != null) {
					Object data = portNameCombo.getData(portName);
					// The blank entry has no data, so selecting it clears both the port and the
					// interface block, and the next apply creates new ones.
					if ((data != null) && (data instanceof IRPPort)) {
						selectedPort = (IRPPort)data;
						IRPClassifier type = selectedPort.getOtherClass();
						if (type != null) {
							interfaceBlock = type;
						}
					}
					else {
						selectedPort = null;
						interfaceBlock = null;
					}
				}
				
				// The interface combo and multiplicity are rebuilt for the new port first, and
				// then the tree is re-marked with reset against the interface block that may have
				// changed.
				setValuesForMultiplicityAndInterfaceName();
				markExposedPropertiesInTree(true);
			}
		});
		
		Button btnRefresh = new Button(this, SWT.NONE);
		btnRefresh.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Refresh keeps the user's unsaved tree edits; see refreshTreeFromModel.
				refreshTreeFromModel();
			}
		});
		btnRefresh.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
		btnRefresh.setText("Refresh");
		
		Label lblInterfaceName = new Label(this, SWT.NONE);
		lblInterfaceName.setText("Interface Block Name");
		
		interfaceNameCombo = new Combo(this, SWT.BORDER);
		interfaceNameCombo.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 3, 1));
		interfaceNameCombo.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				
				String intrBlkName = interfaceNameCombo.getText();
				if (intrBlkName != null) {
					Object data = interfaceNameCombo.getData(intrBlkName);
					// Choosing the blank entry sets interfaceBlock to null, so
					// createOrUpdateProxyport will create a new interface block named after the
					// combo text.
					if ((data != null) && (data instanceof IRPClassifier)) {
						interfaceBlock = (IRPClassifier)data;
					}
					else {
						interfaceBlock = null;
					}
				}
				
				// Only the tree marks depend on the interface block; the multiplicity is left as
				// typed.
				markExposedPropertiesInTree(true);
			}
		});
		
		Label lblMultiplicity = new Label(this, SWT.NONE);
		lblMultiplicity.setText("Multiplicity");
		
		multiplicityText = new Text(this, SWT.BORDER);
		multiplicityText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 3, 1));
		
		// This must come after both the interface combo and the multiplicity field exist, because
		// it writes into both.
		setValuesForMultiplicityAndInterfaceName();
		
		// Columns are added in the order 0 to 3, and the editor column indices used throughout the
		// class depend on that order.
		tree = new Tree(this, SWT.BORDER | SWT.MULTI | SWT.FULL_SELECTION);
		tree.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 4, 1));
		tree.setHeaderVisible(true);
		tree.setLinesVisible(true);
		
		TreeColumn tblclmnBlockFeatures = new TreeColumn(tree, SWT.NONE);
		tblclmnBlockFeatures.setWidth(125);
		tblclmnBlockFeatures.setText("Block Features");
		
		TreeColumn tblclmnExpose = new TreeColumn(tree, SWT.NONE);
		tblclmnExpose.setWidth(50);
		tblclmnExpose.setText("Expose");
		
		TreeColumn tblclmnDirection = new TreeColumn(tree, SWT.NONE);
		tblclmnDirection.setWidth(77);
		tblclmnDirection.setText("Direction");
		
		TreeColumn tblclmnInterfaceFeatureName = new TreeColumn(tree, SWT.NONE);
		tblclmnInterfaceFeatureName.setWidth(140);
		tblclmnInterfaceFeatureName.setText("Interface Feature Name");

	}
	
	/**
	 * Rebuilds the interface combo from Utils.getAvailableInterfaceBlocks and selects the current
	 * interfaceBlock. If that block is not among the available ones, it is appended and selected
	 * as the last entry. For example, with available blocks A and B the items are "", A and B, and
	 * an unlisted current block C is added at index 3, which is getItemCount() - 1.
	 */
	private void setValuesForMultiplicityAndInterfaceName() {
		
		if (block == null) {
			return;
		}
		
		interfaceNameCombo.removeAll();
		interfaceNameCombo.add("");
		List<IRPClassifier> interfaceBlocks = Utils.getAvailableInterfaceBlocks(block);
		if ((interfaceBlocks != null) && (interfaceBlocks.size() > 0)) {
			for (int i = 0; i < interfaceBlocks.size(); i++) {
				IRPClassifier intrBlk = interfaceBlocks.get(i);
				interfaceNameCombo.add(intrBlk.getName());
				interfaceNameCombo.setData(intrBlk.getName(), intrBlk);
				if ((interfaceBlock != null) && interfaceBlock.equals(intrBlk)) {
					interfaceNameCombo.select(i + 1);
				}
			}
		}
		// With no interface chosen, the text becomes a generated name that is not selected in the
		// list, so the selection listener does not run and interfaceBlock stays null.
		if (interfaceBlock == null) {
			interfaceNameCombo.setText(getDefaultInterfaceName());
		}
		else if ((interfaceBlocks == null) || (interfaceBlocks.contains(interfaceBlock) == false)) {
			String name = interfaceBlock.getName();
			interfaceNameCombo.add(name);
			interfaceNameCombo.setData(name, interfaceBlock);
			int idx = interfaceNameCombo.getItemCount();
			interfaceNameCombo.select(idx - 1);
		}
		
		if (selectedPort != null) {
			// The multiplicity text follows the chosen port, and "1" is used for a new port.
			multiplicityText.setText(selectedPort.getMultiplicity());
		}
		else {
			multiplicityText.setText("1");
		}
	}
	
	/**
	 * Tries "p_" plus the block name, then the suffixes _1 through _9, and stops at the first name
	 * that findProxyportByName does not find. For example, if p_Motor and p_Motor_1 both exist, it
	 * returns p_Motor_2. If all ten names are taken, the last one tried (p_Motor_9) is returned.
	 */
	private String getDefaultPortName() {

		String portName = "";
		if (block != null) {
			portName = "p_" + block.getName();
			String baseName = portName;
			IRPPort port = Utils.findProxyportByName(block, portName);
			for (int i = 1; (i < 10) && (port != null); i++) {
				portName = baseName + "_" + Integer.toString(i);
				port = Utils.findProxyportByName(block, portName);
			}
		}
		return portName;
	}

	/**
	 * Uses the same scheme with the prefix "IB_", checked against classes in the block's package.
	 * When there is no package, "IB_" plus the block name is returned unchecked.
	 */
	private String getDefaultInterfaceName() {
		
		String interfaceName = "";
		if (block != null) {
			
			interfaceName = "IB_" + block.getName();
			String baseName = interfaceName;
			IRPPackage pkg = Utils.getPackageOfBlock(block);
			if (pkg != null) {
				
				IRPClassifier existingInterface = pkg.findClass(interfaceName);
				for (int i = 1; (i < 10) && (existingInterface != null); i++) {
					interfaceName = baseName + "_" + Integer.toString(i);
					existingInterface = pkg.findClass(interfaceName);
				}
			}
		}
		return interfaceName;
	}
	
	/**
	 * Fills up to three root groups, each only when its collection is non-empty. Model collections
	 * are indexed from 1 to getCount(). A row that already has a column-1 editor is reused as is,
	 * which lets refreshTreeFromModel call this again without creating duplicate widgets.
	 */
	private void fillTree() {

		if ((block == null) || (tree == null)) {
			return;
		}
		
		// attributes
		IRPCollection attrs = block.getAttributesIncludingBases();
		if ((attrs != null) && (attrs.getCount() > 0)) {
			TreeItem parent = Utils.getOrCreateTreeRootItem(tree, "Attributes");
			for (int i = 1; i <= attrs.getCount(); i++) {
				IRPAttribute attr = (IRPAttribute) attrs.getItem(i);
				String attrName = Utils.getNameAndTypeString(attr);
				// Inherited attributes are prefixed with their owner's name, for example "Base."
				// followed by the name and type string, so they can be told apart from the block's
				// own attributes.
				if ((attr.getOwner() != null) && (attr.getOwner() instanceof IRPClassifier) && (attr.getOwner().equals(block)) == false) {
					attrName = attr.getOwner().getName() + "." + attrName; 
				}
				TreeItem treeItem = Utils.getOrCreateTreeItem(parent, attrName, treeItems);
				treeItem.setData(attr);
				// The presence of a checkbox editor in column 1 marks a row whose editors have
				// already been built.
				TreeEditor editor = getTreeEditor(treeItem, 1);
				if (editor == null) {
					
					editor = new TreeEditor(tree);
					Button checkBtn = new Button(tree, SWT.CHECK);
					checkBtn.pack();
					// Checking the box preselects "In" (combo index 1) and copies the attribute's
					// name into the name column; unchecking clears both.
					checkBtn.addSelectionListener(new SelectionAdapter() {
						@Override
						public void widgetSelected(SelectionEvent e) {
							
							Button button = (Button)e.widget;
							TreeEditor editor = getTreeEditor(treeItem, 2);
							if ((editor != null) && (editor.getEditor() instanceof CCombo)) {
								CCombo combo = (CCombo)editor.getEditor();
								if (button.getSelection()) {
									combo.select(1);
								}
								else {
									combo.select(0);
								}
							}

							editor = getTreeEditor(treeItem, 3);
							if ((editor != null) && (editor.getEditor() instanceof Text)) {
								Text text = (Text)editor.getEditor();
								if (button.getSelection()) {
									text.setText(attr.getName());
								}
								else {
									text.setText("");
								}
							}
						}
					});
					// Giving the editor the checkbox's packed width with left alignment keeps the
					// checkbox from being stretched across the cell.
					editor.minimumWidth = checkBtn.getSize().x;
					editor.horizontalAlignment = SWT.LEFT;
					editor.setEditor(checkBtn, treeItem, 1);
					treeEditors.add(editor);
					
					editor = new TreeEditor(tree);
					// The order of these choices matters: markExposedPropertiesInTree selects
					// indices 1 to 4 from the direction tag, and the checkbox listener selects
					// index 1.
					final CCombo combo = new CCombo(tree, SWT.READ_ONLY);
					combo.add("");
					combo.add("In");
					combo.add("Out");
					combo.add("Required");
					combo.add("Provided");
					editor.grabHorizontal = true;
					editor.setEditor(combo, treeItem, 2);
					treeEditors.add(editor);
					
					editor = new TreeEditor(tree);
					// This editable text holds the name the attribute will get in the interface
					// block.
					final Text newEditText = new Text(tree, SWT.NONE);
					editor.grabHorizontal = true;
					editor.setEditor(newEditText, treeItem, 3);
					treeEditors.add(editor);
				}
			}
			parent.setExpanded(true);
		}
		
		// operations
		IRPCollection opers = block.getInterfaceItemsIncludingBases();
		if ((opers != null) && (opers.getCount() > 0)) {
			TreeItem parent = Utils.getOrCreateTreeRootItem(tree, "Operations");
			for (int i = 1; i <= opers.getCount(); i++) {
				IRPInterfaceItem interfaceItem = (IRPInterfaceItem) opers.getItem(i);
				IRPOperation oper = null;
				if (interfaceItem instanceof IRPOperation) {
					oper = (IRPOperation)interfaceItem;
				}
				if ((oper != null) && (oper.getIsCtor() == 1)) {
					continue;
				}
				if ((oper != null) && (oper.getIsDtor() == 1)) {
					continue;
				}
				String operName = interfaceItem.getName();
				if ((interfaceItem.getOwner() != null) && (interfaceItem.getOwner() instanceof IRPClassifier) && (interfaceItem.getOwner().equals(block)) == false) {
					operName = interfaceItem.getOwner().getName() + "." + operName; 
				}
				TreeItem treeItem = Utils.getOrCreateTreeItem(parent, operName, treeItems);
				treeItem.setData(interfaceItem);
				TreeEditor editor = getTreeEditor(treeItem, 1);
				if (editor == null) {
					
					editor = new TreeEditor(tree);
					Button checkBtn = new Button(tree, SWT.CHECK);
					checkBtn.pack();
					// For operations, checking only sets the direction, to "Required" at index 1,
					// because the name column is read-only.
					checkBtn.addSelectionListener(new SelectionAdapter() {
						@Override
						public void widgetSelected(SelectionEvent e) {
							
							Button button = (Button)e.widget;
							TreeEditor editor = getTreeEditor(treeItem, 2);
							if ((editor != null) && (editor.getEditor() instanceof CCombo)) {
								CCombo combo = (CCombo)editor.getEditor();
								if (button.getSelection()) {
									combo.select(1);
								}
								else {
									combo.select(0);
								}
							}
						}
					});
					editor.minimumWidth = checkBtn.getSize().x;
					editor.horizontalAlignment = SWT.LEFT;
					editor.setEditor(checkBtn, treeItem, 1);
					treeEditors.add(editor);
					
					editor = new TreeEditor(tree);
					// Operation rows offer only Required and Provided, at indices 1 and 2, which
					// markExposedPropertiesInTree relies on.
					final CCombo combo = new CCombo(tree, SWT.READ_ONLY);
					combo.add("");
					combo.add("Required");
					combo.add("Provided");
					editor.grabHorizontal = true;
					editor.setEditor(combo, treeItem, 2);
					treeEditors.add(editor);
					
					editor = new TreeEditor(tree);
					// The text is read-only because the operation is copied under its original
					// name in populateInterfaceBlockAccordingToTree.
					final Text newEditText = new Text(tree, SWT.READ_ONLY);
					newEditText.setText(interfaceItem.getName());
					editor.grabHorizontal = true;
					editor.setEditor(newEditText, treeItem, 3);
					treeEditors.add(editor);
				}
			}
			parent.setExpanded(true);
		}
		
		// parts proxyports
		IRPCollection parts = Utils.getAllPartsWithProxyPorts(block);
		if ((parts != null) && (parts.getCount() > 0)) {
			TreeItem parent = Utils.getOrCreateTreeRootItem(tree, "Parts");
			for (int i = 1; i <= parts.getCount(); i++) {
				
				// This local variable shadows the field part for the rest of the loop.
				final IRPInstance part = (IRPInstance) parts.getItem(i);
				String partName = part.getName();
				IRPClassifier type = part.getOtherClass();
				if (type != null) {
					partName += ":" + type.getName();
				}				
				TreeItem treeItem = Utils.getOrCreateTreeItem(parent, partName, treeItems);
				treeItem.setData(part);
				
				List<IRPPort> ports = Utils.getProxyportsOfPartType(part);
				if ((ports != null) && (ports.size() > 0)) {
					
					// Passing a null list keeps this grouping row out of treeItems, so it is never
					// serialized or restored.
					TreeItem innerParent = Utils.getOrCreateTreeItem(treeItem, "Proxyports", null);
					treeItem.setExpanded(true);
					
					for (int j = 0; j < ports.size(); j++) {
						
						final IRPPort port = ports.get(j);
						String portName = port.getName();
						final TreeItem portTreeItem = Utils.getOrCreateTreeItem(innerParent, portName, treeItems);
						portTreeItem.setData(port);

						TreeEditor editor = getTreeEditor(portTreeItem, 1);
						if (editor == null) {
							
							editor = new TreeEditor(tree);
							Button checkBtn = new Button(tree, SWT.CHECK);
							checkBtn.pack();
							// Port rows have no direction combo, only columns 1 and 3, so checking
							// a port just fills in its name.
							checkBtn.addSelectionListener(new SelectionAdapter() {
								@Override
								public void widgetSelected(SelectionEvent e) {
									
									Button button = (Button)e.widget;
									TreeEditor editor = getTreeEditor(portTreeItem, 3);
									if ((editor != null) && (editor.getEditor() instanceof Text)) {
										Text text = (Text)editor.getEditor();
										if (button.getSelection()) {
											text.setText(port.getName());
										}
										else {
											text.setText("");
										}
									}
								}
							});
							editor.minimumWidth = checkBtn.getSize().x;
							editor.horizontalAlignment = SWT.LEFT;
							editor.setEditor(checkBtn, portTreeItem, 1);
							treeEditors.add(editor);
							
							editor = new TreeEditor(tree);
							final Text newEditText = new Text(tree, SWT.NONE);
							editor.grabHorizontal = true;
							editor.setEditor(newEditText, portTreeItem, 3);
							treeEditors.add(editor);
						}
					}
					innerParent.setExpanded(true);
				}
			}
			parent.setExpanded(true);
		}
	}

	/**
	 * Walks every checkbox editor and looks up the matching feature in interfaceBlock. When a
	 * match is found, the row is checked and its direction and name are taken from the interface
	 * feature. When no match is found, the row is cleared only if bReset is true;
	 * refreshTreeFromModel passes false so unsaved choices survive.
	 */
	private void markExposedPropertiesInTree(boolean bReset) {
		
		if ((block == null) || (tree == null)) {
			return;
		}
		
		for (TreeEditor te : treeEditors) {
			
			if (te.getEditor() instanceof Button) {
				
				Button checkBtn = (Button)te.getEditor();
				TreeItem item = te.getItem();
				if (item == null) {
					continue;
				}
				
				Object data = item.getData();
				if (data instanceof IRPAttribute) {
					
					IRPAttribute attr = (IRPAttribute)data;
					
					IRPAttribute interfaceAttr = null;
					// Block-owned attributes are looked up with a null part context.
					interfaceAttr = (IRPAttribute) Utils.getInterfaceBlockProperty(attr, null, block, interfaceBlock);
					if (interfaceAttr != null) {
						checkBtn.setSelection(true);
					}
					else if (bReset) {
						checkBtn.setSelection(false);
					}
					
					TreeEditor comboTE = getTreeEditor(item, 2);
					if ((comboTE != null) && (comboTE.getEditor() instanceof CCombo)) {
						CCombo combo = (CCombo)comboTE.getEditor();
						if (interfaceAttr != null) {
							// The tag values map to combo indices as follows: In to 1, Out to 2,
							// required to 3 and provided to 4. The last two are lower case because
							// populateInterfaceBlockAccordingToTree lowercases Provided and
							// Required before writing the tag. Any other value leaves the combo
							// unchanged.
							IRPTag tag = interfaceAttr.getTag("direction");
							if (tag != null) {
								String direction = tag.getValue();
								if (direction.equals("In")) {
									combo.select(1);
								}
								else if (direction.equals("Out")) {
									combo.select(2);
								}
								else if (direction.equals("required")) {
									combo.select(3);
								}
								else if (direction.equals("provided")) {
									combo.select(4);
								}
							}
						}
						else if (bReset) {
							combo.select(0);
						}
					}
					
					TreeEditor textTE = getTreeEditor(item, 3);
					if ((textTE != null) && (textTE.getEditor() instanceof Text)) {
						Text text = (Text)textTE.getEditor();
						if (interfaceAttr != null) {
							text.setText(interfaceAttr.getName());
						}
						else if (bReset) {
							text.setText("");
						}
					}
				}
				else if (data instanceof IRPInterfaceItem) {
					
					IRPInterfaceItem oper = (IRPInterfaceItem)data;
					
					IRPInterfaceItem interfaceOper = null;
					if (interfaceBlock != null) {
						// Operations are matched by signature rather than by name, so overloads
						// are told apart; with no interface block, nothing matches.
						interfaceOper = interfaceBlock.findInterfaceItem(oper.getSignature());
					}
					if (interfaceOper != null) {
						checkBtn.setSelection(true);
					}
					else if (bReset) {
						checkBtn.setSelection(false);
					}
					
					TreeEditor comboTE = getTreeEditor(item, 2);
					if ((comboTE != null) && (comboTE.getEditor() instanceof CCombo)) {
						CCombo combo = (CCombo)comboTE.getEditor();
						if (interfaceOper != null) {
							IRPTag tag = interfaceOper.getTag("direction");
							if (tag != null) {
								String direction = tag.getValue();
								// The operation combo uses its own indices: required maps to 1 and
								// provided to 2.
								if (direction.equals("required")) {
									combo.select(1);
								}
								else if (direction.equals("provided")) {
									combo.select(2);
								}
							}
						}
						else if (bReset) {
							combo.select(0);
						}
					}
				}				
				else if (data instanceof IRPPort) {
					
					IRPPort port = (IRPPort)data;
					// The part comes from the row's ancestors, so the same port shown under two
					// parts is looked up separately for each part.
					IRPInstance partContext = Utils.getTreePartContext(item); 
					IRPPort interfacePort = null;
					interfacePort = (IRPPort) Utils.getInterfaceBlockProperty(port, partContext, block, interfaceBlock);
					if (interfacePort != null) {
						checkBtn.setSelection(true);
					}
					else if (bReset) {
						checkBtn.setSelection(false);
					}
					
					TreeEditor textTE = getTreeEditor(item, 3);
					if ((textTE != null) && (textTE.getEditor() instanceof Text)) {
						Text text = (Text)textTE.getEditor();
						if (interfacePort != null) {
							text.setText(interfacePort.getName());
						}
						else if (bReset) {
							text.setText("");
						}
					}
				}
			}
		}
	}
	
	/**
	 * Reapplies values produced by serializedDataFromTree, matching rows by element GUID. A null
	 * or empty map means there is nothing to restore.
	 */
	private void restoreOldData(Map<String, String> oldData) {
		
		if ((oldData == null) || (oldData.size() <= 0)) {
			return;
		}
		
		for (TreeItem item : treeItems) {
			
			if ((item.getData() == null) || (item.getData() instanceof IRPModelElement) == false) {
				continue;
			}
			
			IRPModelElement elem = (IRPModelElement)item.getData();
			String data = oldData.get(elem.getGUID());
			if (data != null) {
				
				String expose = null;
				String direction = null;
				String newName = null;
				// The limit of -1 keeps trailing empty fields. For example, "checked,In," splits
				// into "checked", "In" and "", so an empty name is restored as empty instead of
				// being dropped.
				String[] fields = data.split(",", -1);
				int idx = 0;
				// split always returns at least one element, so the expose field is always
				// present.
				expose = fields[idx++];
				// Only rows with a direction combo wrote a direction field.
				if ((getTreeEditor(item, 2) != null) && (idx < fields.length)) {
					direction = fields[idx++];
				}
				
				if (idx < fields.length) {
					newName = fields[idx++];
				}
				
				if (expose != null) {
					TreeEditor te = getTreeEditor(item, 1);
					if ((te != null) && (te.getEditor() instanceof Button)) {
						Button btn = (Button)te.getEditor();
						if (expose.equals("checked")) {
							btn.setSelection(true);
						}
						else if (expose.equals("unchecked")) {
							btn.setSelection(false);
						}
					}
				}
				
				if (direction != null) {
					TreeEditor te = getTreeEditor(item, 2);
					if ((te != null) && (te.getEditor() instanceof CCombo)) {
						CCombo combo = (CCombo)te.getEditor();
						// The direction is matched by its item text rather than by index; a value
						// that is not in the list leaves the combo unchanged.
						for (int i = 0; i < combo.getItemCount(); i++) {
							String comboItem = combo.getItem(i);
							if ((comboItem != null) && comboItem.equals(direction)) {
								combo.select(i);
								break;
							}
						}
					}
				}
				
				if (newName != null) {
					TreeEditor te = getTreeEditor(item, 3);
					if ((te != null) && (te.getEditor() instanceof Text)) {
						Text text = (Text)te.getEditor();
						text.setText(newName);
					}
				}
			}
		}
	}
	
	/**
	 * This is a linear scan that returns the first editor for the row and column, or null. Because
	 * it runs inside loops over the rows, the cost grows with the square of the number of editors.
	 */
	private TreeEditor getTreeEditor(TreeItem item, int column) {
		
		TreeEditor editor = null;
		if (item != null) {
			for (TreeEditor te : treeEditors) {
				if (te.getItem().equals(item) && (te.getColumn() == column)) {
					editor = te;
					break;
				}
			}
		}
		return editor;
	}
	
	/**
	 * Writes the dialog's choices to the model and returns the port, or null when block is null.
	 * Empty names fall back to the generated defaults. The interface block and the port are
	 * created only when none is selected. Graphics are added before the interface is populated,
	 * because populateInterfaceBlockAccordingToTree draws inner connectors that need the port's
	 * node.
	 */
	public IRPPort createOrUpdateProxyport() {
		
		IRPPort proxyPort = null;
		if (block != null) {
			
			String portName = portNameCombo.getText();
			if ((portName == null) || portName.isEmpty()) {
				portName = getDefaultPortName();
			}
			
			String interfaceName = interfaceNameCombo.getText();
			if ((interfaceName == null) || interfaceName.isEmpty()) {
				interfaceName = getDefaultInterfaceName();
			}
			
			IRPPackage pkg = Utils.getPackageOfBlock(block);
			if ((interfaceBlock == null) && (pkg != null)) {
				// When there is no package, no interface block is created and the population step
				// below is skipped, but the port is still created.
				interfaceBlock = (IRPClass) pkg.addNewAggr("InterfaceBlock", interfaceName);
				newlyCreatedElementsMain.add(interfaceBlock);
			}
			
			proxyPort = selectedPort;
			if (proxyPort == null) {
				proxyPort = (IRPPort) block.addNewAggr("ProxyPort", portName);
				newlyCreatedElementsMain.add(proxyPort);
			}
			
			// The multiplicity text is passed through exactly as typed.
			proxyPort.setMultiplicity(multiplicityText.getText());
			createProxyportGraphics(proxyPort);
			
			if ((interfaceBlock != null) && (proxyPort != null)) {
				populateInterfaceBlockAccordingToTree(interfaceBlock, proxyPort);
				IRPClass oldContract = proxyPort.getContract();
				// The contract is replaced only when it differs from the chosen interface block.
				if ((oldContract == null) || (oldContract.equals(interfaceBlock) == false)) {

					proxyPort.setContract((IRPClass) interfaceBlock);
					IRPCollection attrs = interfaceBlock.getAttributes();
					if ((attrs != null) && (attrs.getCount() > 0)) {
						// The port becomes behavioral only when the contract changes and the
						// interface block holds at least one attribute.
						proxyPort.setIsBehavioral(1);
					}
				}
			}
		}
		
		return proxyPort;
	}
	
	/**
	 * Finds the node of the graphical parent, which is the part when one is given and otherwise
	 * the block. It tries the selected graphic element first, then searches the current diagram.
	 * When there is no current diagram, it uses the diagram of the node it found.
	 */
	private void createProxyportGraphics(IRPPort proxyport) {
		
		if ((proxyport == null) || (block == null)) {
			return;
		}

		// look for the node of the parent element:
		IRPModelElement parent = block;
		if (part != null) {
			parent = part;
		}
		IRPDiagram diagram = Utils.getCurrentDiagram();
		IRPGraphNode selectedNode = (IRPGraphNode) Utils.getSelectedGraphicalElement(parent);
		// if we are not currently on the parent element diagram
		if (selectedNode == null) {
			selectedNode = Utils.getGraphicalNode(diagram, parent, null, null);
		}
		if (selectedNode != null && diagram == null) {
			diagram = selectedNode.getDiagram();
		}
		if ((diagram != null) && (selectedNode != null)) {

			// check if the port node already exists
			IRPGraphNode portNode = Utils.getGraphicalNode(diagram, proxyport, selectedNode, parent);
			// if not:
			if (portNode == null) {

				Point ptPort = Utils.getCandidatePointForPort(selectedNode);
				if (ptPort != null) {
					// The 12 by 12 node is added only when the port is not drawn yet and Utils
					// finds a candidate point on the parent.
					diagram.addNewNodeForElement(proxyport, ptPort.x, ptPort.y, 12, 12);
				}
			}
		}
	}
	
	/**
	 * Visits the direct children of each root group. Unchecked feature rows have their interface
	 * counterpart deleted. A checked attribute with a direction is found or cloned, renamed, given
	 * its stereotype and direction tag, and bound by a flow. A Provided or Required operation is
	 * found or cloned and stereotyped. Part rows go one level deeper to their checked proxy ports.
	 * Every new element is recorded in newlyCreatedElementsInner.
	 */
	private void populateInterfaceBlockAccordingToTree(IRPClassifier interfaceBlock, IRPPort proxyPort) {
		
		TreeItem[] rootItems = tree.getItems();
		if ((rootItems == null) || (rootItems.length <= 0) || (interfaceBlock == null)) {
			return;
		}
		
		for (TreeItem rootItem : rootItems) {
			TreeItem[] innerItems = rootItem.getItems();
			if ((innerItems == null) || (innerItems.length <= 0)) {
				continue;
			}
			for (TreeItem innerItem : innerItems) {
				Object data = innerItem.getData();
				TreeEditor te = getTreeEditor(innerItem, 1);
				Button btn;
				// Rows with no checkbox editor, such as the part rows, are not treated as
				// unchecked and fall through to the branches below.
				if ((te != null) && (te.getEditor() instanceof Button) && (btn = (Button)te.getEditor()).getSelection() == false) {
					
					// this property is not exposed - we should remove it from interface block
					if (data instanceof IRPModelElement) {
						IRPModelElement blockProperty = (IRPModelElement)data;
						IRPModelElement interfaceProperty = null;
						if (blockProperty instanceof IRPInterfaceItem) {
							IRPInterfaceItem oper = (IRPInterfaceItem)blockProperty;
							interfaceProperty = interfaceBlock.findInterfaceItem(oper.getSignature());
						}
						else {
							interfaceProperty = Utils.getInterfaceBlockProperty(blockProperty, null, block, interfaceBlock);	
						}
						if (interfaceProperty != null) {
							interfaceProperty.deleteFromProject();
						}
					}
				}
				else if (data instanceof IRPAttribute) {
					
					IRPAttribute attr = (IRPAttribute)data;
					String direction = null;
					String newName = null;
					te = getTreeEditor(innerItem, 2);
					if ((te != null) && (te.getEditor() instanceof CCombo)) {
						CCombo directionCombo = (CCombo)te.getEditor();
						direction = directionCombo.getText();
					}
					te = getTreeEditor(innerItem, 3);
					if ((te != null) && (te.getEditor() instanceof Text)) {
						Text text = (Text)te.getEditor();
						newName = text.getText();
					}
					// A checked attribute with an empty direction writes nothing to the interface
					// block.
					if ((direction != null) && (direction.isEmpty() == false)) {
						
						// newName is null only when the row has no name editor, in which case the
						// attribute's own name is used.
						if (newName == null) {
							newName = attr.getName();
						}
						
						IRPAttribute newAttr = (IRPAttribute) Utils.getInterfaceBlockProperty(attr, null, block, interfaceBlock);
						if ((newAttr != null) && newAttr.getName().equals(newName) == false) {
							newAttr.setName(newName);
						}
						if (newAttr == null) {
							newAttr = (IRPAttribute) attr.clone(newName, interfaceBlock);
							newlyCreatedElementsInner.add(newAttr);
						}
						if (newAttr != null) {
							// In and Out make the copy a flow property, removing directedFeature
							// first. Provided and Required turn a flow property back into a plain
							// attribute and add directedFeature. For example, "Provided" is stored
							// in the tag as "provided", which is what markExposedPropertiesInTree
							// expects.
							if (direction.equals("In") || direction.equals("Out")) {
								IRPStereotype stereotype = Utils.getStereotype(newAttr, "directedFeature");
								if (stereotype != null) {
									newAttr.removeStereotype(stereotype);
								}
								stereotype = Utils.getStereotype(newAttr, "flowProperty");
								if (stereotype == null) {
									newAttr.changeTo("FlowProperty");
								}
							}
							else if (direction.equals("Provided") || direction.equals("Required")) {
								IRPStereotype stereotype = Utils.getStereotype(newAttr, "flowProperty");
								if (stereotype != null) {
									newAttr.changeTo("Attribute");
								}
								stereotype = Utils.getStereotype(newAttr, "directedFeature");
								if (stereotype == null) {
									newAttr.addStereotype("directedFeature", "Attribute");
								}
								direction = direction.toLowerCase();
							}
							IRPTag tag = newAttr.getTag("direction");
							tag = newAttr.getTag("direction");
							if ((tag != null) && !tag.getValue().equals(direction)) {
								newAttr.setTagValue(tag, direction);
							}
							// The flow name combines both ends, for example speed_speedOut for
							// block attribute speed and interface attribute speedOut. An existing
							// flow between the same ends is renamed to keep this pattern.
							String flowName = attr.getName() + "_" + newAttr.getName();
							IRPFlow flow = Utils.findFlow(block, attr, newAttr);
							if ((flow != null) && !flow.getName().equals(flowName)) {
								flow.setName(flowName);
							}
							if (flow == null) {
								flow = block.addFlows(flowName);
								if (flow != null) {
									newlyCreatedElementsInner.add(flow);
									flow.setEnd1(attr);
									flow.setEnd2(newAttr);
									// The flow is turned into a binding connector, and its
									// TargetContext tag points at the proxy port so that end is
									// reached through the port.
									flow.changeTo("BindingConnector");
									tag = flow.getTag("TargetContext");
									if ((tag != null) && (proxyPort != null)) {
										flow.setTagElementValue(tag, proxyPort);
									}
								}
							}
						}
					}
				}
				else if (data instanceof IRPInterfaceItem) {
					
					IRPInterfaceItem oper = (IRPInterfaceItem)data;
					String direction = null;
					te = getTreeEditor(innerItem, 2);
					if ((te != null) && (te.getEditor() instanceof CCombo)) {
						CCombo directionCombo = (CCombo)te.getEditor();
						direction = directionCombo.getText();
						// An operation is written only when its direction is Provided or Required;
						// a blank direction leaves the interface untouched.
						if (direction.equals("Provided") || direction.equals("Required")) {

							IRPInterfaceItem newOper = interfaceBlock.findInterfaceItem(oper.getSignature());
							if (newOper == null) {
								newOper = (IRPInterfaceItem) oper.clone(oper.getName(), interfaceBlock);
								newlyCreatedElementsInner.add(newOper);
							}
							if (newOper != null) {
								IRPStereotype stereotype = Utils.getStereotype(newOper, "directedFeature");
								if (stereotype == null) {
									String metaType = "Operation";
									// The metatype defaults to Operation. Event receptions become
									// Reception, and operations flagged as triggers become
									// TriggeredOperation.
									if (oper instanceof IRPEventReception) {
										metaType = "Reception";
									}
									if (oper instanceof IRPOperation) {
										IRPOperation operation = (IRPOperation)oper;
										if (operation.getIsTrigger() == 1) {
											metaType = "TriggeredOperation"; 
										}
									}
									newOper.addStereotype("directedFeature", metaType);
								}
								direction = direction.toLowerCase();
								IRPTag tag = newOper.getTag("direction");
								if ((tag != null) && !tag.getValue().equals(direction)) {
									newOper.setTagValue(tag, direction);
								}
							}
						}
					}
				}
				else if (data instanceof IRPInstance) {
					
					IRPInstance part = (IRPInstance)data;
					TreeItem[] partItems = innerItem.getItems();
					if (partItems != null) {
						for (TreeItem partItem : partItems) {
							// The grouping row is found by the same "Proxyports" label that
							// fillTree gave it.
							if (partItem.getText().equals("Proxyports")) {
								TreeItem[] portItems = partItem.getItems();
								if (portItems != null) {
									for (TreeItem portItem : portItems) {
										Object portItemData = portItem.getData();
										if (portItemData instanceof IRPPort) {
											IRPPort port = (IRPPort)portItemData;
											te = getTreeEditor(portItem, 1);
											if ((te != null) && (te.getEditor() instanceof Button)) {
												Button btn1 = (Button)te.getEditor();
												// Unchecked ports are skipped; a port row with no
												// checkbox editor would be treated as checked.
												if (btn1.getSelection() == false) {
													continue;
												}
											}
											String newName = null;
											te = getTreeEditor(portItem, 3);
											if ((te != null) && (te.getEditor() instanceof Text)) {
												Text text = (Text)te.getEditor();
												newName = text.getText();
											}
											
											IRPPort newPort = (IRPPort) Utils.getInterfaceBlockProperty(port, part, block, interfaceBlock);
											if ((newPort != null) && newPort.getName().equals(newName) == false) {
												newPort.setName(newName);
											}
											if (newPort == null) {
												newPort = (IRPPort) port.clone(newName, interfaceBlock);
												newlyCreatedElementsInner.add(newPort);
											}
											if (newPort != null) {
												String flowName = port.getName() + "_" + newPort.getName();
												IRPFlow flow = Utils.findFlow(block, port, newPort);
												if ((flow != null) && !flow.getName().equals(flowName)) {
													flow.setName(flowName);
												}
												if (flow == null) {
													flow = block.addFlows(flowName);
													if (flow != null) {
														newlyCreatedElementsInner.add(flow);
														// The source end goes through the part's port, with
														// SourceContext set to the part and TargetContext
														// set to the proxy port.
														flow.setEnd1ViaPort(part, port);
														flow.setEnd2(newPort);
														flow.changeTo("BindingConnector");
														IRPTag tag = flow.getTag("SourceContext");
														if (tag != null) {
															flow.setTagElementValue(tag, part);
														}
														tag = flow.getTag("TargetContext");
														if ((tag != null) && (proxyPort != null)) {
															flow.setTagElementValue(tag, proxyPort);
														}
													}
												}	
												// Each exposed inner port is also joined to the
												// proxy port by a connector inside the block.
												createInnerConnectorIfNeeded(proxyPort, part, port);
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * Reuses a link of the block that already runs from the proxy port to the inner part's port.
	 * Otherwise it adds one, turns it into a connector and records it for rollback. It then draws
	 * the link on the current diagram, from the midpoints of both port nodes, when no edge exists
	 * yet.
	 */
	private void createInnerConnectorIfNeeded(IRPPort fromProxyPort, IRPInstance toInnerPart, IRPPort toInnerPort) {
		
		if ((block == null) || (fromProxyPort == null) || (toInnerPart == null) || (toInnerPort == null)) {
			return;
		}

		IRPLink connector = null;
		IRPCollection links = block.getLinks();
		if ((links != null) && (links.getCount() > 0)) {
			for (int i = 1; i <= links.getCount(); i++) {
				IRPLink link = (IRPLink) links.getItem(i);
				if (link.getTo() != null && link.getTo().equals(toInnerPart)) {
					if (link.getFrom() != null && link.getFrom().equals(fromProxyPort)) {
						if (link.getToPort() != null && link.getToPort().equals(toInnerPort)) {
							connector = link;
							break;
						}
					}
				}
			}
		}
		if (connector == null) {
			connector = ((IRPClass)block).addLink(fromProxyPort, toInnerPart, null, null, toInnerPort);
			if (connector != null) {
				connector.changeTo("connector");
				newlyCreatedElementsMain.add(connector);
			}
		}

		IRPDiagram diagram = Utils.getCurrentDiagram();
		if ((connector != null) && (diagram != null)) {
			
			// draw a link if there is something to draw
			IRPGraphEdge edge = (IRPGraphEdge) Utils.getGraphicalElement(diagram, connector, null);
			if (edge == null) {

				IRPModelElement modelParentElement = block;
				if (part != null) {
					modelParentElement = part;
				}
				// The proxy port node is looked up under the same parent used in
				// createProxyportGraphics, which is the part when one is given and otherwise the
				// block.
				IRPGraphNode fromPortNode = Utils.getGraphicalNode(diagram, fromProxyPort,
						null, modelParentElement);
				IRPGraphNode toPortNode = Utils.getGraphicalNode(diagram, toInnerPort,
						null, toInnerPart);
				if (fromPortNode != null && toPortNode != null) {

					Point ptNewSrc = Utils.getMiddlePointOfGraphicalNode(fromPortNode, true);
					Point ptNewTrg = Utils.getMiddlePointOfGraphicalNode(toPortNode, true);
					if (ptNewSrc != null && ptNewTrg != null) {
						edge = diagram.addNewEdgeForElement(connector, fromPortNode, ptNewSrc.x, ptNewSrc.y,
								toPortNode, ptNewTrg.x, ptNewTrg.y);
						if (edge != null) {
							edge.getModelObject();
						}
					}
				}
			}
		}
	}
	
	/**
	 * Returns the exposed attributes whose direction matches, as "interfaceName:TypeName" strings,
	 * for example "speedOut:int". InOut accepts both In and Out. The method returns null rather
	 * than an empty vector when the direction is Unspecified or nothing matches, and it reads only
	 * the "Attributes" group.
	 */
	public Vector<String> getInterfaceFlowPropertiesAsString(Utils.DirectionType direction) {
		
		Vector<String> attrs = null;
		
		if ((tree == null) || (block == null) || (direction == Utils.DirectionType.Unspecified)) {
			return attrs;
		}
		
		TreeItem[] rootItems = tree.getItems();
		if ((rootItems == null) || (rootItems.length <= 0)) {
			return attrs;
		}
		
		for (TreeItem rootItem : rootItems) {			
			if ((rootItem != null) && rootItem.getText().equals("Attributes")) {				
				TreeItem[] attrItems = rootItem.getItems();
				if ((attrItems == null) || (attrItems.length <= 0)) {
					continue;
				}
				
				for (TreeItem attrItem : attrItems) {
					
					if (attrItem.getData() instanceof IRPAttribute) {
						
						IRPAttribute attr = (IRPAttribute)attrItem.getData();
						boolean bAddAttr = false;
						TreeEditor te = getTreeEditor(attrItem, 1);
						if ((te != null) && (te.getEditor() instanceof Button)) {
							Button chkBtn = (Button)te.getEditor();
							bAddAttr = chkBtn.getSelection();
						}
						
						if (bAddAttr) {
							
							boolean bIsFlowProperty = false;
							te = getTreeEditor(attrItem, 2);
							if ((te != null) && (te.getEditor() instanceof CCombo)) {
								CCombo combo = (CCombo)te.getEditor();
								String directionStr = combo.getText();
								if ((directionStr != null) && ((direction == Utils.DirectionType.InOut && (directionStr.equals("In") || directionStr.equals("Out")))
										|| (direction == Utils.DirectionType.In && directionStr.equals("In"))
										|| (direction == Utils.DirectionType.Out && directionStr.equals("Out")))) {
									bIsFlowProperty = true;
								}
							}
							
							if (bIsFlowProperty) {
								te = getTreeEditor(attrItem, 3);
								if ((te != null) && (te.getEditor() instanceof Text)) {
									Text text = (Text)te.getEditor();
									String attrName = text.getText();
									IRPClassifier type = attr.getType();
									if (type != null) {
										attrName += ":" + type.getName();
									}
									if (attrs == null) {
										attrs = new Vector<String>();
									}
									attrs.add(attrName);
								}
							}
						}
					}
				}
			}
		}
		
		return attrs;
	}
	
	/**
	 * Maps the same "interfaceName:TypeName" keys to In or Out. The InOut default is never stored,
	 * because only In and Out rows get past the check. When two rows produce the same key, the
	 * later row wins.
	 */
	public Map<String, Utils.DirectionType> getInterfaceFlowPropertiesDirectionMap() {
		
		Map<String, Utils.DirectionType> directionMap = null;
		
		if ((tree == null) || (block == null)) {
			return directionMap;
		}
		
		TreeItem[] rootItems = tree.getItems();
		if ((rootItems == null) || (rootItems.length <= 0)) {
			return directionMap;
		}
		
		for (TreeItem rootItem : rootItems) {
			if ((rootItem != null) && rootItem.getText().equals("Attributes")) {
				
				TreeItem[] attrItems = rootItem.getItems();
				if ((attrItems == null) || (attrItems.length <= 0)) {
					continue;
				}
				
				for (TreeItem attrItem : attrItems) {
					
					if (attrItem.getData() instanceof IRPAttribute) {
						
						IRPAttribute attr = (IRPAttribute)attrItem.getData();
						boolean bAddAttr = false;
						TreeEditor te = getTreeEditor(attrItem, 1);
						if ((te != null) && (te.getEditor() instanceof Button)) {
							Button chkBtn = (Button)te.getEditor();
							bAddAttr = chkBtn.getSelection();
						}
						
						if (bAddAttr) {
							
							boolean bIsFlowProperty = false;
							Utils.DirectionType direction = Utils.DirectionType.InOut;
							te = getTreeEditor(attrItem, 2);
							if ((te != null) && (te.getEditor() instanceof CCombo)) {
								CCombo combo = (CCombo)te.getEditor();
								String directionStr = combo.getText();
								if ((directionStr != null) && (directionStr.equals("In") || directionStr.equals("Out"))) {
									bIsFlowProperty = true;
									if (directionStr.equals("In")) {
										direction = Utils.DirectionType.In;
									}
									else if (directionStr.equals("Out")) {
										direction = Utils.DirectionType.Out;
									}
								}
							}
							
							if (bIsFlowProperty) {
								te = getTreeEditor(attrItem, 3);
								if ((te != null) && (te.getEditor() instanceof Text)) {
									Text text = (Text)te.getEditor();
									String attrName = text.getText();
									IRPClassifier type = attr.getType();
									if (type != null) {
										attrName += ":" + type.getName();
									}
									if (directionMap == null) {
										directionMap = new HashMap<String, Utils.DirectionType>();
									}
									directionMap.put(attrName, direction);
								}
							}
						}
					}
				}
			}
		}
		
		return directionMap;
	}
	
	/**
	 * Maps each exposed In or Out attribute key to its current counterpart in the interface block.
	 * The value is null for an attribute not yet created there, for example before
	 * createOrUpdateProxyport has run.
	 */
	public Map<String, IRPAttribute> getInterfaceFlowPropertiesAsMap() {
		
		Map<String, IRPAttribute> attrMap = null;
		
		if ((tree == null) || (block == null)) {
			return attrMap;
		}

		TreeItem[] rootItems = tree.getItems();
		if ((rootItems == null) || (rootItems.length <= 0)) {
			return attrMap;
		}
		
		for (TreeItem rootItem : rootItems) {
			if ((rootItem != null) && rootItem.getText().equals("Attributes")) {
				
				TreeItem[] attrItems = rootItem.getItems();
				if ((attrItems == null) || (attrItems.length <= 0)) {
					continue;
				}
				
				for (TreeItem attrItem : attrItems) {
					
					if (attrItem.getData() instanceof IRPAttribute) {
						
						IRPAttribute attr = (IRPAttribute)attrItem.getData();
						boolean bAddAttr = false;
						TreeEditor te = getTreeEditor(attrItem, 1);
						if ((te != null) && (te.getEditor() instanceof Button)) {
							Button chkBtn = (Button)te.getEditor();
							bAddAttr = chkBtn.getSelection();
						}
						
						if (bAddAttr) {
							
							boolean bIsFlowProperty = false;
							te = getTreeEditor(attrItem, 2);
							if ((te != null) && (te.getEditor() instanceof CCombo)) {
								CCombo combo = (CCombo)te.getEditor();
								String direction = combo.getText();
								if ((direction != null) && (direction.equals("In") || direction.equals("Out"))) {
									bIsFlowProperty = true;
								}
							}
							
							if (bIsFlowProperty) {
								te = getTreeEditor(attrItem, 3);
								if ((te != null) && (te.getEditor() instanceof Text)) {
									Text text = (Text)te.getEditor();
									String attrName = text.getText();
									IRPClassifier type = attr.getType();
									if (type != null) {
										attrName += ":" + type.getName();
									}
									if (attrMap == null) {
										attrMap = new HashMap<String, IRPAttribute>();
									}
									IRPAttribute interfaceAttr = (IRPAttribute) Utils.getInterfaceBlockProperty(attr, null, block, interfaceBlock);
									attrMap.put(attrName, interfaceAttr);
								}
							}
						}
					}
				}
			}
		}
		
		return attrMap;
	}
	
	/**
	 * Collects every checked port row in editor order, keyed by the interface name typed in column
	 * 3, or by the port's own name when there is no text editor. Ports under different parts that
	 * are given the same name collide, and the later one wins.
	 */
	public Map<String, IRPPort> getInterfacePortsAsMap() {
		
		Map<String, IRPPort> portMap = null;
		for (TreeEditor te : treeEditors) {
			
			if (te.getEditor() instanceof Button) {
				
				Button checkBtn = (Button)te.getEditor();
				if (checkBtn.getSelection() == false) {
					continue;
				}
				
				TreeItem item = te.getItem();
				if ((item == null) || !(item.getData() instanceof IRPPort)) {
					continue;
				}
				
				IRPPort blockPort = (IRPPort)item.getData();
				String interfacePortName = blockPort.getName();
				
				TreeEditor textTE = getTreeEditor(item, 3);
				if ((textTE != null) && (textTE.getEditor() instanceof Text)) {
					Text text = (Text)textTE.getEditor();
					interfacePortName = text.getText(); 
				}
				
				if (portMap == null) {
					portMap = new HashMap<String, IRPPort>();
				}
				portMap.put(interfacePortName, blockPort);
			}
		}
		
		return portMap;
	}
	
	public String getInterfaceName() {
		
		String interfaceName = null;
		if (interfaceNameCombo != null) {
			interfaceName = interfaceNameCombo.getText();
			// An empty interface name is reported as null, while getPortName returns the raw text,
			// which may be empty.
			if ((interfaceName != null) && interfaceName.isEmpty()) {
				interfaceName = null;
			}
		}
		return interfaceName;
	}
	
	public String getPortName() {
		
		String portName = null;
		if (portNameCombo != null) {
			portName = portNameCombo.getText();
		}
		return portName;
	}
	
	/**
	 * This is null when no interface is chosen, and it is reset to null by rollbackChanges when
	 * the block was created here.
	 */
	public IRPClassifier getInterfaceBlock() {
		return interfaceBlock;
	}
	
	/**
	 * Deletes the inner list first, meaning the cloned features and their flows, and then the
	 * top-level elements in the order they were created. Both lists are emptied, so a second call
	 * does nothing.
	 */
	public void rollbackChanges() {
		
		// delete flows before the elements they connect
		
		if ((newlyCreatedElementsInner != null) && (newlyCreatedElementsInner.size() > 0)) {
		
			List<IRPModelElement> flows = new LinkedList<IRPModelElement>();
			List<IRPModelElement> others = new LinkedList<IRPModelElement>();
			for (IRPModelElement elem : newlyCreatedElementsInner) {
				if (elem instanceof IRPFlow) {
					flows.add(elem);
				}
				else {
					others.add(elem);
				}
			}
			
			for (IRPModelElement flow : flows) {
				flow.deleteFromProject();
			}
			for (IRPModelElement other : others) {
				other.deleteFromProject();
			}
			flows.clear();
			others.clear();
			newlyCreatedElementsInner.clear();
		}

		if ((newlyCreatedElementsMain != null) && (newlyCreatedElementsMain.size() > 0)) {
			
			for (IRPModelElement elem : newlyCreatedElementsMain) {
				if (elem.equals(interfaceBlock)) {
					// Forgetting the deleted block makes the next createOrUpdateProxyport create a
					// fresh one instead of using a deleted element.
					interfaceBlock = null;
				}
				elem.deleteFromProject();
			}
			newlyCreatedElementsMain.clear();
		}
	}
	
	/**
	 * Encodes each model row as "checked" or "unchecked", followed by ",direction" when the row
	 * has a combo and ",name" when it has a text. For example, an attribute row gives
	 * "checked,Out,speedOut" and a port row gives "checked,p1". Part rows have no editors, produce
	 * an empty string and are skipped. The method returns null when there are no rows.
	 */
	private Map<String, String> serializedDataFromTree() {

		Map<String, String> serializedData = null;

		if ((treeItems == null) || (treeItems.size() <= 0)) {
			return serializedData;
		}

		serializedData = new HashMap<String, String>();
		for (TreeItem item : treeItems) {

			if ((item.getData() == null) || (item.getData() instanceof IRPModelElement) == false) {
				continue;
			}

			IRPModelElement elem = (IRPModelElement) item.getData();
			String data = "";
			TreeEditor te = getTreeEditor(item, 1);
			if ((te != null) && (te.getEditor() instanceof Button)) {
				Button btn = (Button) te.getEditor();
				if (btn.getSelection()) {
					data += "checked";
				}
				else {
					data += "unchecked";
				}
			}
			te = getTreeEditor(item, 2);
			if ((te != null) && (te.getEditor() instanceof CCombo)) {
				data += ",";
				CCombo combo = (CCombo) te.getEditor();
				data += combo.getText();
			}
			te = getTreeEditor(item, 3);
			if ((te != null) && (te.getEditor() instanceof Text)) {
				data += ",";
				Text text = (Text) te.getEditor();
				data += text.getText();
			}
			if (data.isEmpty() == false) {
				try {
					String elemGuid = elem.getGUID();
					serializedData.put(elemGuid, data);
				}
				catch (RhapsodyRuntimeException e) {
					// do nothing
				}
			}
		}
		
		return serializedData;
	}
}
