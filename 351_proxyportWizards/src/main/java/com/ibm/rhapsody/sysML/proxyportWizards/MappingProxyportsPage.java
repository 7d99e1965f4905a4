/*
 * Builds the property-mapping page of a proxy-port wizard and writes the chosen mapping into the
 * model. The page shows a two-column SWT tree. Column 0 lists the flow properties and nested proxy
 * ports of the page1 interface block. Column 1 holds a read-only combo per row, filled with
 * candidate targets from the page2 interface block. Each combo's keyed widget data records the
 * model-element path behind every dotted entry. When createMapping runs, it reads those combos and
 * does four things: it creates or reuses one association class, adds one binding-connector flow
 * per mapped pair, retypes or replaces the proxy-port connector, and adds an input/output table
 * and, optionally, mapping graphics.
 */
package com.ibm.rhapsody.sysML.proxyportWizards;

import com.ibm.rhapsody.sysML.proxyportWizards.Utils.DirectionType;
import com.torlavex.rhapsody.core.IRPApplication;
import com.torlavex.rhapsody.core.IRPAssociationClass;
import com.torlavex.rhapsody.core.IRPAttribute;
import com.torlavex.rhapsody.core.IRPClassifier;
import com.torlavex.rhapsody.core.IRPCollection;
import com.torlavex.rhapsody.core.IRPDiagram;
import com.torlavex.rhapsody.core.IRPFlow;
import com.torlavex.rhapsody.core.IRPGraphEdge;
import com.torlavex.rhapsody.core.IRPGraphNode;
import com.torlavex.rhapsody.core.IRPInstance;
import com.torlavex.rhapsody.core.IRPLink;
import com.torlavex.rhapsody.core.IRPModelElement;
import com.torlavex.rhapsody.core.IRPPackage;
import com.torlavex.rhapsody.core.IRPPort;
import com.torlavex.rhapsody.core.IRPRelation;
import com.torlavex.rhapsody.core.IRPTableLayout;
import com.torlavex.rhapsody.core.IRPTableView;
import com.torlavex.rhapsody.core.IRPTag;
import com.torlavex.rhapsody.core.RhapsodyRuntimeException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.StringTokenizer;
import java.util.Vector;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.custom.TreeEditor;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.swt.widgets.TreeItem;

/**
 * A wizard page whose control is created empty and filled only after updatePageIfNeeded has read
 * both interface names from the two CreateProxyportPage instances.
 */
public class MappingProxyportsPage extends WizardPage {

	/**
	 * page1 supplies the left (end1, "from") side of every row and page2 supplies the candidate
	 * targets in each combo.
	 */
	private CreateProxyportPage page1 = null;
	private CreateProxyportPage page2 = null;

	/**
	 * Both names stay null until updatePageIfNeeded copies them from the pages; createContents and
	 * fillTree do nothing while either is null.
	 */
	private String end1InterfaceName = null;
	private String end2InterfaceName = null;

	/**
	 * Parent for the tree and check box; it is set in createControl, so nothing can be built
	 * before the wizard has asked for the page's control.
	 */
	private Composite container = null;
	private Tree tree;

	private TreeColumn end1TreeColumn = null;
	private TreeColumn end2TreeColumn = null;
	
	/**
	 * Read only in createMappingGraphics; when it is checked, the mapping graphics are produced
	 * after the model changes.
	 */
	private Button btnCheckButton = null;

	/**
	 * One editor per tree row that has a combo, always attached to column 1. getTreeEditor
	 * searches this list to reuse a row's combo on refill, and createMapping walks it in insertion
	 * order to collect the mappings.
	 */
	private Vector<TreeEditor> treeEditors = new Vector<TreeEditor>();
	
	// These are the parameters for the createMapping method 
	private IRPApplication rhapsody = null;
	/**
	 * Set in the constructor so getExistingAssociationClass can find a prior mapping before
	 * createMapping runs. createMapping overwrites it, and createNewConnectorIfNeeded may swap it
	 * for a newly created link.
	 */
	private IRPLink connector = null;
	private IRPPort fromPort = null;
	private IRPPort toPort = null;
	
	// These are the needed information, collected from the above parameters
	private IRPClassifier fromPortType = null;
	/**
	 * The contracts of fromPort and toPort. createMapping requires both to be interface blocks.
	 * Top-level port names typed in the tree and combos are resolved against them.
	 */
	private IRPClassifier toPortType = null;

	/**
	 * The parts at the two ends of the connector; they are compared with the connector's current
	 * parts to decide whether the link must be recreated.
	 */
	private IRPInstance fromPart = null;
	private IRPInstance toPart = null;

	/**
	 * Reset to null at the start of each createMapping run and created lazily on the first mapped
	 * pair. If it stays null, the connector, table and graphics steps all return early.
	 */
	private IRPAssociationClass mappingAssocClass = null;

	// ---------------------------------------------------------------------------
	public MappingProxyportsPage(CreateProxyportPage page1, CreateProxyportPage page2, IRPLink connector) {
		super("MappingProxyportsPage");
		this.page1 = page1;
		this.page2 = page2;
		this.connector = connector;
		setTitle("Property mapping");
		// Both interface names may still be null here, so the description can show "null" until
		// updatePageIfNeeded calls this again.
		setPageDescription();
		// The page becomes complete only once updatePageIfNeeded has found both interface names.
		setPageComplete(false);
	}

	// ---------------------------------------------------------------------------
	private void setPageDescription() {
		String description = "Map the properties of '" + page1.getInterfaceName() + 
				"' to the properties of '" + page2.getInterfaceName() + "'";
		setDescription(description);
	}

	// ---------------------------------------------------------------------------
	private void updateColumnsTitleAndSize() {
		// The columns exist only after createContents has built the tree, so calls before that are
		// ignored.
		if(null == end1TreeColumn || null == end2TreeColumn)
			return;
		String end1Title = end1InterfaceName + " Properties";
		if(page1 != null && page1.getPortName() != null)
			end1Title += " (Proxy Port " + page1.getPortName() + ")";
		
		end1TreeColumn.setText(end1Title);
		GC gc = new GC(tree);
		// Each column is sized to its title text plus 15 pixels, so the header is never clipped;
		// the combo editors then stretch to that width.
		int end1TitleWidth = gc.stringExtent(end1Title).x;
		end1TreeColumn.setWidth(end1TitleWidth + 15); 
		
		String end2Title = end2InterfaceName + " Properties";
		if(page2 != null && page2.getPortName() != null)
			end2Title += " (Proxy Port " + page2.getPortName() + ")";
		end2TreeColumn.setText(end2Title);
		int end2TitleWidth = gc.stringExtent(end2Title).x;
		end2TreeColumn.setWidth(end2TitleWidth + 15); 
		// A GC holds a native graphics resource in SWT and must be disposed explicitly.
		gc.dispose();
	}

	// ---------------------------------------------------------------------------
	public void updatePageIfNeeded() {
		// Called when the user moves to this page. It re-reads the interface names because the
		// earlier pages may have changed them.
		if(page1 == null || page2 == null)
			return;
		end1InterfaceName = page1.getInterfaceName();
		end2InterfaceName = page2.getInterfaceName();
		// createContents builds the tree only the first time; later calls keep the existing
		// widgets and just retitle the columns.
		if (end1InterfaceName != null && end2InterfaceName != null) {
			setPageDescription();
			createContents();
			updateColumnsTitleAndSize();
			setPageComplete(true);
		}
		// Runs even when a name is null, but fillTree then returns at once, so nothing is shown.
		fillTree();
	}

	// ---------------------------------------------------------------------------
	/**
	 * Create contents of the wizard.
	 * @param parent
	 */
	public void createControl(Composite parent) {
		// Called by the JFace wizard to obtain the page control. The two calls below have no
		// effect unless updatePageIfNeeded has already stored both interface names.
		container = new Composite(parent, SWT.NULL);
		setControl(container);
		createContents();
		fillTree();
	}

	// ---------------------------------------------------------------------------
	private void createContents() {
		// The tree == null test makes this a one-time build, so repeated page visits never add a
		// second tree or check box.
		if(   container != null && end1InterfaceName != null 
				&& end2InterfaceName != null && page1 != null && page2 != null
				&& tree == null) {
			// Three grid columns are declared, but the tree spans all three and the check box
			// takes the first cell of the next row.
			container.setLayout(new GridLayout(3, false));

			tree = new Tree(container, SWT.BORDER | SWT.FULL_SELECTION | SWT.MULTI);
			
			// FILL with grab on both axes lets the tree take all spare space in the page.
			tree.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 3, 1));
			tree.setHeaderVisible(true);
			tree.setLinesVisible(true);
			
			end1TreeColumn = new TreeColumn(tree, SWT.NONE);
			end2TreeColumn = new TreeColumn(tree, SWT.NONE);

			updateColumnsTitleAndSize();

			btnCheckButton = new Button(container, SWT.CHECK);
			btnCheckButton.setText("Create Mapping Graphics");

			// The container may already be visible when this runs from updatePageIfNeeded, so the
			// new children must be laid out explicitly.
			container.layout();
		}
	}
	// ---------------------------------------------------------------------------
	private void fillTree() {
		// Fills the tree in two passes. First come the flow properties of page1, each with a combo
		// of end2 candidates. Then come the page1 ports, each with a combo of end2 ports and a
		// recursive subtree of the port type's attributes and nested ports.
		if(container == null || end1InterfaceName == null || end2InterfaceName == null)
			return;

		// First: the attributes of this block
		Map<String,IRPAttribute> fromInterfaceAttrsMap = page1.getInterfaceFlowPropertiesAsMap();
		// Direction entries decide both which rows appear and how each row's candidate list is
		// filtered; the attribute map only supplies the model element stored as item data.
		Map<String,DirectionType> fromAttrsDirectionMap = page1.getInterfaceFlowPropertiesDirectionMap();
		if(fromAttrsDirectionMap != null && fromAttrsDirectionMap.size() > 0) {
			// The tree is cleared only when there are attributes to show, and all editors are
			// discarded with it. getTreeEditor then finds nothing, so every row below gets a fresh
			// combo.
			emptyTree();
			TreeItem attrRootItem = Utils.getOrCreateTreeRootItem(tree, "Attributes");
			for (Map.Entry<String,DirectionType> entry : fromAttrsDirectionMap.entrySet()) {
				String fromAttrName = entry.getKey();
				DirectionType fromAttrDirection = entry.getValue();
				// Create 1st column = From Attribute with name & type
				TreeItem treeItem = Utils.getOrCreateTreeItem(attrRootItem, fromAttrName, null);

				// Storing the attribute on the item lets createMapping and
				// selectExistingMappingInCombo use the element directly instead of searching by
				// name.
				if(fromInterfaceAttrsMap != null) {
					IRPAttribute interfaceAttr = fromInterfaceAttrsMap.get(fromAttrName); 
					if(interfaceAttr != null)
						treeItem.setData(interfaceAttr);
				}
				CCombo combo = null;  
				String oldSelection = null;
				// On a refill that kept the tree, the row's existing combo is reused. Its current
				// text is kept as oldSelection so the user's choice survives the repopulation.
				TreeEditor editor = getTreeEditor(treeItem, 1);
				if(null == editor)  {
					editor = new TreeEditor(tree);
					combo = new CCombo(tree, SWT.READ_ONLY);
					editor.grabHorizontal = true;
					editor.setEditor(combo, treeItem, 1);
					treeEditors.add(editor);
				}
				else {
					combo = (CCombo)editor.getEditor();
					oldSelection = combo.getText();
					combo.removeAll();
				}

				// Create 2nd column = TO Flow Properties or Ports - drop down list (CCombo)
				fillEnd2AttributeCombo(combo, treeItem, oldSelection, fromAttrDirection);
			}
			attrRootItem.setExpanded(true);
		}

		// Second: the ports of this block
		Map<String,IRPPort> fromInterfacePorts = page1.getInterfacePortsAsMap();
		// Top-level port rows get no item data here; getContextFromTree and createMapping resolve
		// them by name in the port type instead.
		if(fromInterfacePorts != null && fromInterfacePorts.size() > 0) {
			TreeItem portRootItem = Utils.getOrCreateTreeRootItem(tree, "Ports");
			Iterator<Entry<String, IRPPort>> it = fromInterfacePorts.entrySet().iterator();
			while(it.hasNext()) {
				Map.Entry<String,IRPPort> entry = it.next();
				String interfacePortName = entry.getKey();
				IRPPort blockPort = entry.getValue();

				// Create 1st column = From Port with name & type
				TreeItem interfacePortItem = Utils.getOrCreateTreeItem(portRootItem, interfacePortName, null);
				CCombo combo = null;  
				String oldSelection = null;
				// Same reuse-or-create pattern as for attribute rows: one CCombo per row in column
				// 1, registered in treeEditors.
				TreeEditor editor = getTreeEditor(interfacePortItem, 1);
				if(null == editor)  {
					editor = new TreeEditor(tree);
					combo = new CCombo(tree, SWT.READ_ONLY);
					editor.grabHorizontal = true;
					editor.setEditor(combo, interfacePortItem, 1);
					treeEditors.add(editor);
				}
				else {
					combo = (CCombo)editor.getEditor();
					oldSelection = combo.getText();
					combo.removeAll();
				}

				// Create 2nd column = same Ports & TO Flow Properties - drop down list (CCombo) - row for each From Port
				fillEnd2PortCombo(combo, interfacePortItem, oldSelection);
				
				// Removes the entry through the iterator of the map that page1 returned.
				it.remove();
				
				// The port's other class is its type. Its attributes and nested proxy ports are
				// added as child rows beneath this port row.
				populateInnerPortType(interfacePortItem, blockPort.getOtherClass());
			}
			portRootItem.setExpanded(true);
		}
	}
	// ---------------------------------------------------------------------------
	private void emptyTree() {
		// Combos are children of the tree, not of the items, so they are disposed separately. Each
		// editor is detached before the items are removed.
		for (TreeEditor te : treeEditors) {
			Control ctrl = te.getEditor();
			if(ctrl != null && !ctrl.isDisposed()) {
				ctrl.dispose();
			}
			te.setItem(null);
		}
		treeEditors.removeAllElements();
		tree.removeAll();
	}
	// ---------------------------------------------------------------------------
	private void fillEnd2AttributeCombo(CCombo combo, TreeItem treeItem, String oldSelection, DirectionType fromAttrDirection) {
		// Builds the candidate list for one attribute row: an empty entry, then the page2 flow
		// properties of the complementary direction, then every attribute reachable through
		// page2's ports. The row's prior mapping is selected last.
		if(combo == null || page2 == null || treeItem == null) 
			return;
		
		// The direction filter is inverted: Out maps to In, In maps to Out, and any other value
		// (InOut or null) requests InOut.
		DirectionType direction = DirectionType.InOut;
		// From: In --> To: Out, From: Out --> To: In
		if(fromAttrDirection == DirectionType.Out) {
			direction = DirectionType.In;
		} else if(fromAttrDirection == DirectionType.In) {
			direction = DirectionType.Out;
		}
		Vector<String> toAttrs = page2.getInterfaceFlowPropertiesAsString(direction);
		if(toAttrs != null && toAttrs.size() > 0) {
			// The leading empty entry means "no mapping"; createMapping finds no target for it and
			// skips the row.
			combo.add("");	// empty mapping from front
			for (int j = 0; j < toAttrs.size(); j++) {
				String toAttrName = toAttrs.get(j);
				combo.add(toAttrName);
			}
		}
		
		// Fill attributes of inner ports
		Map<String,IRPPort> toInterfacePorts = page2.getInterfacePortsAsMap();
		// Top-level port attributes are prefixed with the port name. For example, port p1 gives
		// entries "p1.<attr>", and nested port q gives "p1.q.<attr>".
		if(toInterfacePorts != null && toInterfacePorts.size() > 0) {
			Iterator<Entry<String, IRPPort>> it = toInterfacePorts.entrySet().iterator();
			while(it.hasNext()) {
				Map.Entry<String,IRPPort> entry = it.next();
				String interfacePortName = entry.getKey();
				IRPPort blockPort = entry.getValue();
				// A null context starts the recursion, so the top-level port itself is never
				// stored in the combo data. getContextFromComboItem restores it from the first
				// dotted token.
				fillEnd2InnerPortsAttributes(blockPort.getOtherClass(), combo, interfacePortName, null);
			}		
		}
		
		// select the existing or previous mapping
		selectExistingMappingInCombo(combo, treeItem, oldSelection);
	}	

	// ---------------------------------------------------------------------------
	private void fillEnd2InnerPortsAttributes(IRPClassifier portType, CCombo combo, 
			String portContextStr, List<IRPModelElement> portContext) {
		// Adds one combo entry per attribute of portType and then recurses into each nested proxy
		// port. Each entry is keyed by its dotted text, and its data list holds the nested ports
		// followed by the attribute.
		if(portType == null || page2 == null || combo == null || portContextStr == null) 
			return;

		// add the attributes of this inner port
		IRPCollection attrs = portType.getAttributes();
		if(attrs != null && attrs.getCount() > 0) {
			// Model collections are indexed from 1 to getCount(), not from 0.
			for(int i = 1; i <= attrs.getCount(); i++) {
				// Ensures the empty "no mapping" entry comes first even when page2 had no direct
				// flow properties to add.
				if(combo.getItemCount() == 0) {
					combo.add("");				// 1-st empty mapping 
				}
				IRPAttribute attr = (IRPAttribute)attrs.getItem(i);
				String attrNameAndType = Utils.getNameAndTypeString(attr);
				String comboItem = attrNameAndType;	// name & type
				// An empty context string would give an entry with no port prefix.
				if(!portContextStr.isEmpty()) {
					comboItem = portContextStr + "." + comboItem;
				}
				combo.add(comboItem);
				// A fresh list per entry, so entries that share a prefix never share or alter one
				// another's context.
				List<IRPModelElement> context = new ArrayList<IRPModelElement>();
				if(portContext != null) {
					for(int j = 0; j < portContext.size(); j++) {
						context.add(portContext.get(j));
					}
				}
				context.add(attr);
				// Example: with context [q] and attribute a under port p1, the key "p1.q.<a name
				// and type>" maps to [q, a]. createMapping takes the last element as the target
				// attribute.
				combo.setData(comboItem, context);
			}
		}
		
		// fill the nested ports
		List<IRPPort> ports = Utils.getProxyportsOfBlock(portType);
		// Each nested port extends both the dotted prefix and the element path before the
		// recursion, so deeper attributes get keys like "p1.q.r.<attr>" with data [q, r, attr].
		if(ports != null && ports.size() > 0) {
			for (IRPPort port : ports) {
				String portName = port.getName();
				String newPortContext = portName;
				if(!portContextStr.isEmpty()) {
					newPortContext = portContextStr + "." + portName;
				}
				
				List<IRPModelElement> innerPortContext = new ArrayList<IRPModelElement>();
				if(portContext != null) {
					innerPortContext.addAll(portContext);
				}
				innerPortContext.add(port);
				fillEnd2InnerPortsAttributes(port.getOtherClass(), combo, newPortContext, innerPortContext);	
			}
		}
	}

	// ---------------------------------------------------------------------------
	private void fillEnd2PortCombo(CCombo combo, TreeItem treeItem, String oldSelection) {
		// Candidates for a port row are the top-level page2 port names, each followed by its
		// nested ports in dotted form; the row's prior mapping is selected afterwards.
		if(combo == null || page2 == null)
			return;

		// First: the ports of this block
		Map<String,IRPPort> toInterfacePorts = page2.getInterfacePortsAsMap();
		if(toInterfacePorts != null && toInterfacePorts.size() > 0) {
			// The empty entry is added only once, because a reused combo was cleared before this
			// call.
			if(combo.getItemCount() == 0) {
				combo.add("");	// 1-st empty mapping 
			}
			Iterator<Entry<String, IRPPort>> it = toInterfacePorts.entrySet().iterator();
			while(it.hasNext()) {
				Map.Entry<String,IRPPort> entry = it.next();
				String interfacePortName = entry.getKey();
				IRPPort blockPort = entry.getValue();
				// Top-level names get no combo data, so createMapping falls back to
				// findProxyportByName on toPortType for them.
				combo.add(interfacePortName);
				
				// Depth-first order places each port's nested entries directly after it. For
				// example: p1, p1.q, p1.q.r, p2.
				fillEnd2InnerPorts(blockPort.getOtherClass(), combo, interfacePortName, null);	
			}
		}			

		// select the existing or previous mapping
		selectExistingMappingInCombo(combo, treeItem, oldSelection);
	}	

	// ---------------------------------------------------------------------------
	private void fillEnd2InnerPorts(IRPClassifier portType, CCombo combo, 
			String portContextStr, List<IRPModelElement> portContext) {
		if(portType == null || page2 == null || combo == null || portContextStr == null) 
			return;

		// Adds a dotted entry for every proxy port nested in portType, storing the element path
		// with the port last, then recurses into that port's type.
		List<IRPPort> ports = Utils.getProxyportsOfBlock(portType);
		if(ports != null && ports.size() > 0) {
			for (IRPPort port : ports) {
				String portName = port.getName();
				String newPortContext = portName;
				if(!portContextStr.isEmpty()) {
					newPortContext = portContextStr + "." + portName;
				}
				
				combo.add(newPortContext);
				List<IRPModelElement> context = new ArrayList<IRPModelElement>();
				if(portContext != null) {
					for(int j = 0; j < portContext.size(); j++) {
						context.add(portContext.get(j));
					}
				}
				context.add(port);
				// For "p1.q" the stored list is [q], so getContextFromComboItem yields the context
				// [p1] and createMapping takes q as end2.
				combo.setData(newPortContext, context);// set data (port)
				
				// A separate list for the recursion; the entry's own list keeps its stored
				// contents.
				List<IRPModelElement> innerPortContext = new ArrayList<IRPModelElement>();
				if(portContext != null) {
					innerPortContext.addAll(portContext);
				}
				innerPortContext.add(port);
				fillEnd2InnerPorts(port.getOtherClass(), combo, newPortContext, innerPortContext);	
			}
		}
	}

	// ---------------------------------------------------------------------------
	private void populateInnerPortType(TreeItem interfacePortItem, IRPClassifier portType) {
		// Mirrors fillTree for one port type: it adds "Attributes" and "Ports" child groups under
		// the port row, each row with its own combo, and recurses into each nested port's type.
		if(interfacePortItem == null || portType == null)
			return;
		
		// Unlike the top-level rows, these child rows store their model element as item data, so
		// createMapping and getContextFromTree use it directly.
		IRPCollection attrs = portType.getAttributes();
		if(attrs != null && attrs.getCount() > 0) {
			TreeItem attrRootItem = Utils.getOrCreateTreeItem(interfacePortItem, "Attributes", null);
			for(int i = 1; i <= attrs.getCount(); i++) {
				IRPAttribute attr = (IRPAttribute)attrs.getItem(i);
				String attrNameAndType = Utils.getNameAndTypeString(attr);
				TreeItem attrItem = Utils.getOrCreateTreeItem(attrRootItem, attrNameAndType, null);
				attrItem.setData(attr);

				CCombo combo = null;  
				String oldSelection = null;
				TreeEditor editor = getTreeEditor(attrItem, 1);
				if(null == editor)  {
					editor = new TreeEditor(tree);
					combo = new CCombo(tree, SWT.READ_ONLY);
					editor.grabHorizontal = true;
					editor.setEditor(combo, attrItem, 1);
					treeEditors.add(editor);
				}
				else {
					combo = (CCombo)editor.getEditor();
					oldSelection = combo.getText();
					combo.removeAll();
				}
				
				// The direction comes from the attribute itself, not from page1's direction map as
				// it does for top-level attributes.
				DirectionType direction = Utils.getDirectionType(attr);
				fillEnd2AttributeCombo(combo, attrItem, oldSelection, direction);
			}
			attrRootItem.setExpanded(true);
		}
		
		List<IRPPort> ports = Utils.getProxyportsOfBlock(portType);
		if(ports != null && ports.size() > 0) {
			TreeItem portRootItem = Utils.getOrCreateTreeItem(interfacePortItem, "Ports", null);
			
			for (IRPPort port : ports) {
				String portName = port.getName();
				TreeItem portItem = Utils.getOrCreateTreeItem(portRootItem, portName, null);
				portItem.setData(port);
				CCombo combo = null;  
				String oldSelection = null;
				TreeEditor editor = getTreeEditor(portItem, 1);
				if(null == editor)  {
					editor = new TreeEditor(tree);
					combo = new CCombo(tree, SWT.READ_ONLY);
					editor.grabHorizontal = true;
					editor.setEditor(combo, portItem, 1);
					treeEditors.add(editor);
				}
				else {
					combo = (CCombo)editor.getEditor();
					oldSelection = combo.getText();
					combo.removeAll();
				}
				
				// Nested port rows are offered the same candidates as top-level port rows: all of
				// page2's ports and their nested ports.
				fillEnd2PortCombo(combo, portItem, oldSelection);
				
				// The row for every nested port is expanded as well, so the whole tree is shown
				// unfolded.
				populateInnerPortType(portItem, port.getOtherClass());
			}
			portRootItem.setExpanded(true);
		}
		interfacePortItem.setExpanded(true);
	}
	
	// ---------------------------------------------------------------------------
	private void selectExistingMappingInCombo(CCombo combo, TreeItem treeItem, String oldSelection) {
		// Selects the first combo entry that equals either the target stored in an existing
		// binding connector or the user's previous text. Only a match on the stored mapping
		// disables the combo.
		String fullEnd2Name = null;

		// Without an association class already typed onto the connector, there are no saved flows,
		// and only oldSelection can drive the choice.
		IRPAssociationClass existingAssocClass = getExistingAssociationClass();
		if(existingAssocClass != null && treeItem != null) {
			// The context is built from the row's ancestors, starting with the parent, so it holds
			// the ports that lead to this row in outermost-first order.
			List<IRPModelElement> end1Context = getContextFromTree(treeItem.getParentItem(), null, page1.getInterfaceBlock());
			String itemName = treeItem.getText();
			IRPModelElement end1 = null;
			if(treeItem.getData() != null && treeItem.getData() instanceof IRPModelElement)
				end1 = (IRPModelElement)treeItem.getData();
			// The flow is looked up by the row's text, its port context and, when present, the
			// element stored on the row.
			IRPFlow flow = Utils.findFlowByEnd1NameAndContext(existingAssocClass, itemName, end1Context, end1);
			if(flow != null) {
				fullEnd2Name = Utils.getFullEnd2Name(flow, end1Context);
			}
		}

		// A previous text of "" from an unselected combo matches the leading empty entry, which
		// keeps "no mapping" selected.
		if(fullEnd2Name != null || oldSelection != null) {
			for(int i = 0; i < combo.getItemCount(); i++) {
				String comboItem = combo.getItem(i);
				if(comboItem != null && 
				   (comboItem.equals(fullEnd2Name) || comboItem.equals(oldSelection) )) {
					// If oldSelection appears earlier in the list than the stored mapping, it is
					// chosen and the combo stays enabled.
					combo.select(i);		// select last existing mapping
					if(comboItem.equals(fullEnd2Name)) {
						combo.setEnabled(false);// disable combo for an existing mapping
					}
					return; 
				}
			}
		}
	}
	// ---------------------------------------------------------------------------
	public void createMapping(IRPApplication rhapsody, IRPLink connector, 
							  IRPPort fromPort, IRPPort toPort) {
		
		// Turns the selections into model elements. Both ports must be proxy ports typed by
		// interface blocks, or nothing is changed.
		if(rhapsody == null || connector == null || fromPort == null || toPort == null)
			return;

		if(!Utils.isProxyport(fromPort) || !Utils.isProxyport(toPort))
			return;
		
		this.rhapsody = rhapsody;
		this.connector = connector;
		this.fromPort = fromPort;
		this.toPort = toPort;

		// Fields are captured before the loop because createAssociationClass,
		// createMappingBindingConnector and the connector steps read them instead of taking
		// parameters.
		fromPart = connector.getFrom();
		toPart = connector.getTo();
		fromPortType = fromPort.getContract();
		toPortType = toPort.getContract();

		if(fromPortType == null || toPortType == null )
			return;

		if(!Utils.isInterfaceBlock(fromPortType) || !Utils.isInterfaceBlock(toPortType) )
			return;

		mappingAssocClass = null;

		// Rows are classified by the text of their parent group: "Attributes" or "Ports". Group
		// rows themselves have no editor and never appear in this list.
		for (TreeEditor te : treeEditors) {
			TreeItem treeItem = te.getItem();
			
			if(treeItem == null || !(te.getEditor() instanceof CCombo)) 
				continue;
			String treeItemText = treeItem.getText();
			
			CCombo combo = (CCombo)te.getEditor();

			if(isTypeTreeItem(treeItem, "Attributes")) {
				IRPAttribute fromAttr = null;
				List<IRPModelElement> fromAttrContext = getContextFromTree(treeItem.getParentItem(), null, fromPortType);
				// Top-level attribute rows whose attribute was missing from page1's map carry no
				// data, so they are resolved by name and type in fromPortType.
				if(treeItem.getData() != null && treeItem.getData() instanceof IRPAttribute)
					fromAttr = (IRPAttribute)treeItem.getData();
				else 
					fromAttr = Utils.findAttributeByNameAndType(fromPortType, treeItemText);
				
				// The combo text is also the key of the widget data; an empty selection has no
				// data and no match, so toAttr stays null and the row is skipped.
				String toAttrNameAndType = combo.getText();
				IRPAttribute toAttr = null;
				List<IRPModelElement> toAttrContext = getContextFromComboItem(combo, toAttrNameAndType);
				// Data present means a nested entry, and its last element is the target. Entries
				// without data are direct flow properties of toPortType.
				if(combo.getData(toAttrNameAndType) instanceof List<?>) { 
					List<?> contextList = (List<?>)combo.getData(toAttrNameAndType);
					if(contextList.size() > 0) {
						Object elem = contextList.get(contextList.size() - 1);
						if(elem instanceof IRPAttribute) {
							toAttr = (IRPAttribute)elem;
						}
					}
				} else 
					toAttr = Utils.findAttributeByNameAndType(toPortType, toAttrNameAndType);
				// The association class is created only once a complete pair exists; it is then
				// reused for every later pair in this run.
				if(fromAttr != null && toAttr != null) {
					if(mappingAssocClass == null) {
						// create the mapping association class for the mapped attributes
						mappingAssocClass = createAssociationClass();
					}
					createMappingBindingConnector(fromAttr, fromAttrContext, toAttr, toAttrContext);
				}		
			} else if(isTypeTreeItem(treeItem, "Ports")) {
				IRPPort end1Port = null;
				// Like attribute rows, port rows resolve their own element from item data or, for
				// top-level ports, by name in fromPortType.
				List<IRPModelElement> fromPortContext = getContextFromTree(treeItem.getParentItem(), null, fromPortType);
				if(treeItem.getData() != null && treeItem.getData() instanceof IRPPort)
					end1Port = (IRPPort)treeItem.getData();
				else 
					end1Port = Utils.findProxyportByName(fromPortType, treeItemText);
				
				IRPPort end2Port = null;
				List<IRPModelElement> toPortContext = null;
				String toPortName = combo.getText();
				// The empty "no mapping" entry leaves end2Port null, so no flow is made for the
				// row.
				if(toPortName != null && !toPortName.isEmpty()) {
					toPortContext = getContextFromComboItem(combo, toPortName);
					if(combo.getData(toPortName) instanceof List<?>) { 
						List<?> contextList = (List<?>)combo.getData(toPortName);
						if(contextList.size() > 0) {
							Object elem = contextList.get(contextList.size() - 1);
							if(elem instanceof IRPPort) {
								end2Port = (IRPPort)elem;
							}
						}
					} else 
						end2Port = Utils.findProxyportByName(toPortType, toPortName);
				}
				
				if(end1Port != null && end2Port != null) {					
					if(mappingAssocClass == null) {
						// create the mapping association class for the mapped ports
						mappingAssocClass = createAssociationClass();
					}
					createMappingBindingConnector(end1Port, fromPortContext, end2Port, toPortContext);
				}
			}
		}
		
		// replace current proxy port connector
		// with new connector instantiated by the mapping association class
		createNewConnectorAccordingToPorts();	
		// Runs only if at least one pair was mapped, since it needs mappingAssocClass.
		createMappingTable();
		createMappingGraphics();
		
		// Redraws the open views so the new flows, connector and table appear at once.
		rhapsody.refreshAllViews();
	}
	
	// ---------------------------------------------------------------------------
	private List<IRPModelElement> getContextFromTree(TreeItem treeItem, List<IRPModelElement> context, IRPClassifier fromPortType) {
		// Recurses to the root before adding, so the returned list runs from the outermost port
		// inward. For a top-level port p1 with nested port q, an attribute row under q yields [p1,
		// q].
		if(treeItem == null)
			return context;
		// The accumulating list is created only when the first port is found, so a row with no
		// port ancestors yields null, not an empty list.
		context = getContextFromTree(treeItem.getParentItem(), context, fromPortType);
		// Nested port rows carry their IRPPort as data; top-level port rows carry none, which the
		// next branch handles.
		if(treeItem.getData() != null && treeItem.getData() instanceof IRPPort) {
			if(context == null) {
				context = new ArrayList<IRPModelElement>();
			}

			IRPModelElement elem = (IRPModelElement)treeItem.getData();
			context.add(elem);
		} else if(treeItem.getText() != null && isTypeTreeItem(treeItem, "Ports") && fromPortType != null) {
			String treeItemText = treeItem.getText();
			IRPPort port = Utils.findProxyportByName(fromPortType, treeItemText);
			if(port != null) {
				if(context == null) {
					context = new ArrayList<IRPModelElement>();
				}
	
				context.add(port);
			}
		}
		
		return context;		
	}

	// ---------------------------------------------------------------------------
	private boolean isTypeTreeItem(TreeItem treeItem, String type) {
		// True when the item's direct parent has exactly the given text. Root items have no parent
		// and always give false.
		boolean bIsPortTreeItem = false;
		if(treeItem != null && type != null) {
			TreeItem parentTreeItem = treeItem.getParentItem();
			if(parentTreeItem != null) {
				String parentText = parentTreeItem.getText();
				if(parentText != null && parentText.equals(type)) {
					bIsPortTreeItem = true;
				}
			}
		}
		return bIsPortTreeItem;
	}
	
	// ---------------------------------------------------------------------------
	private List<IRPModelElement> getContextFromComboItem(CCombo combo, String comboItem) {
		// Rebuilds the end2 context for a combo entry. The first dotted token names the top-level
		// port in toPortType, and the stored list supplies the nested ports, minus its last
		// element. For example, "p1.q.a" with data [q, a] gives [p1, q].
		List<IRPModelElement> context = null;
		
		if(combo == null || comboItem == null || comboItem.isEmpty()) // empty mapping
			return context;
		
		Object data = combo.getData(comboItem);
		if(data == null || !(data instanceof List<?>))
			return context;
		
		List<?> list = (List<?>)data;
		if(list.size() <= 0) 
			return context;
		
		context = new ArrayList<IRPModelElement>();
		
		// the first token is the name of the TO Port
		StringTokenizer st = new StringTokenizer(comboItem, ".");
		// The token is looked up in toPortType, so this depends on createMapping having set that
		// field.
		if(st != null && st.hasMoreTokens()) {
			String firstContext = st.nextToken();
			IRPPort port = Utils.findProxyportByName(toPortType, firstContext);
			if(port != null) {
				context.add(port);
			}
		}

		// The last stored element is the mapped attribute or port itself, which the caller takes
		// separately, so it is left out of the context.
		for(int i = 0; i < list.size() - 1; i++) { // the last element is the end1 or end2 element
			Object obj = list.get(i);
			if(obj instanceof IRPModelElement) {
				context.add((IRPModelElement)obj);
			}
		}
		
		return context;	
	}
	
	// ---------------------------------------------------------------------------
	private void createMappingBindingConnector(IRPModelElement end1, List<IRPModelElement> end1Context, 
			IRPModelElement end2, List<IRPModelElement> end2Context) {
		// Creates or updates one binding connector between end1 and end2 inside the mapping
		// association class. Its source and target context tags then record the ports that lead to
		// each end.
		if(end1 == null || end2 == null || mappingAssocClass == null || fromPort == null || toPort == null)
			return;
		// The name encodes both ends and their contexts, so the same pair reached through
		// different ports gets distinct names.
		String flowName = Utils.createFlowNameWithContext(end1, end1Context, end2, end2Context);
		// An existing flow is found first by its ends in the association class, then by name in
		// the package, so a rerun never creates a duplicate.
		IRPFlow flow = Utils.findFlow(mappingAssocClass, end1, end2);
		IRPPackage pkg = Utils.getPackageOfBlock(mappingAssocClass);
		
		if(flow == null && pkg != null)
			flow = Utils.findFlow(pkg, flowName);
		
		if(flow != null) {
			// An existing flow only has its name refreshed; its ends and tags are left as they
			// are.
			if(!flow.getName().equals(flowName)) {
				flow.setName(flowName);
			}
			return;
		}
		
		// The new flow is placed in the association class, or in its package when the model API
		// rejects the flow there.
		try {
			flow = mappingAssocClass.addFlows(flowName);
		} catch(RhapsodyRuntimeException e) {
			// in case the end1 or end2 element is nested in the assoc. class
			// the new flow cannot be created on the assoc. class in the API
			if(pkg != null) { // so let's create it on its package
				flow = pkg.addFlows(flowName);
			}
		}
		
		if(flow != null) {
			flow.setEnd1(end1);
			flow.setEnd2(end2);
			
			// The flow is converted to a binding connector before the tags are read, so the
			// SourceContext and TargetContext tags are looked up on the binding connector.
			flow.changeTo("BindingConnector");
			
			// The SourceContext tag on the Binding Connector contains the
			// Association Class's end2 instance.
			IRPTag tag = flow.getTag("SourceContext");		
			// The tag receives the association class's participant property for that end, and then
			// the port path to the mapped element.
			IRPInstance participantProperty1 = Utils.getParticipantPropertyOf(mappingAssocClass, mappingAssocClass.getEnd2());
			if(tag != null && participantProperty1 != null) {
				tag = flow.setTagElementValue(tag, participantProperty1);
				Utils.addContextToTag(tag, end1Context);
			}
			
			// The TargetContext tag on the Binding Connector contains the
			// Association Class's end1 instance.
			tag = flow.getTag("TargetContext");		
			IRPInstance participantProperty2 = Utils.getParticipantPropertyOf(mappingAssocClass, mappingAssocClass.getEnd1());
			if(tag != null && participantProperty2 != null) {
				tag = flow.setTagElementValue(tag, participantProperty2);
				Utils.addContextToTag(tag, end2Context);
			}
		}
	}
	
	// ---------------------------------------------------------------------------
	private void createNewConnectorAccordingToPorts() {
		// Places the two proxy ports where the selected connector edge touches its parts, then
		// draws the new or replaced connector between the port nodes when one was created.
		if(rhapsody == null || connector == null || fromPort == null || toPort == null ||
			fromPart == null || toPart == null || mappingAssocClass == null)
			return;
		
		IRPGraphNode fromPartNode = null;
		IRPGraphNode toPartNode = null;
		
		IRPGraphNode fromPortNode = null;
		IRPGraphNode toPortNode = null;

		// diagramOfSelectedElement will return null if the active diagram 
		// isn't the selected element's diagram, so fall back to the diagram
		// of the connector's selected graphical element.
		IRPDiagram diagram = rhapsody.getDiagramOfSelectedElement();
		
		// The edge also provides the source and target part nodes that the port nodes must be
		// placed on.
		IRPGraphEdge edge = (IRPGraphEdge)Utils.getSelectedGraphicalElement(connector);
		if(edge != null && diagram == null) {
			diagram = edge.getDiagram();
		}
		
		if(edge != null && diagram != null) {
			// The endpoint of the source is read with false and the endpoint of the target with
			// true.
			Point ptSrc = Utils.getSourceTargetPoint(edge, false);
			Point ptTrg = Utils.getSourceTargetPoint(edge, true);
			
			fromPartNode = (IRPGraphNode)edge.getSource();
			if(fromPartNode != null) {
				// An existing port node is moved onto the edge's endpoint; otherwise a 12 by 12
				// node is added, centred on the endpoint by the offset of 6 on each axis.
				fromPortNode = Utils.getGraphicalNode(diagram, fromPort, fromPartNode, fromPart);
				if(fromPortNode != null)
					Utils.moveNodeToPoint(fromPortNode, ptSrc);
				else 
					fromPortNode = diagram.addNewNodeForElement(fromPort, ptSrc.x-6, ptSrc.y-6, 12, 12);
			}

			toPartNode = (IRPGraphNode)edge.getTarget();
			if(toPartNode != null) {				
				toPortNode = Utils.getGraphicalNode(diagram, toPort, toPartNode, toPart);
				if(toPortNode != null)
					Utils.moveNodeToPoint(toPortNode, ptTrg);
				else 
					toPortNode = diagram.addNewNodeForElement(toPort, ptTrg.x-6, ptTrg.y-6, 12, 12);
			}
		}

		// Returns null when the old link was only retyped, and then the existing edge stays as
		// drawn.
		IRPLink newConnector = createNewConnectorIfNeeded();
		if(newConnector != null) {
			// Add the selected proxy port's connector to the element
			if(fromPortNode != null && toPortNode != null && diagram != null) {
				// The new edge is anchored at the centres of the two port nodes.
				Point ptNewSrc = Utils.getMiddlePointOfGraphicalNode(fromPortNode, true);
				Point ptNewTrg = Utils.getMiddlePointOfGraphicalNode(toPortNode, true);
				if(ptNewSrc != null && ptNewTrg != null)
					diagram.addNewEdgeForElement(newConnector, fromPortNode, ptNewSrc.x, ptNewSrc.y, toPortNode, ptNewTrg.x, ptNewTrg.y);
			}
			newConnector.highLightElement();
		}
	}
	
	// ---------------------------------------------------------------------------
	private IRPLink createNewConnectorIfNeeded() {
		// If the connector links other ports or parts than the ones given to createMapping, it is
		// deleted and recreated between those ports, typed by the association class's end1
		// relation. Otherwise only the relation it instantiates is set.
		IRPLink newConnector = null;
		if(connector == null || fromPort == null || toPort == null
			|| fromPart == null || toPart == null || mappingAssocClass == null)
			return newConnector;
		
		IRPPort oldFromPort = connector.getFromPort();
		IRPPort oldToPort = connector.getToPort();
		IRPInstance oldFromPart = connector.getFrom();
		IRPInstance oldToPart = connector.getTo();
		IRPRelation newInstantiates = mappingAssocClass.getEnd1();
		
		// A null endpoint on the old link also forces recreation.
		if( ( oldFromPort == null || !oldFromPort.equals(fromPort) ) || 
			( oldToPort   == null || !oldToPort.equals(toPort) )     ||
			( oldFromPart == null || !oldFromPart.equals(fromPart) ) ||
			( oldToPart   == null || !oldToPart.equals(toPart) ) ) {
			// The old link is removed before the new one is added; after this the field must not
			// point to it, hence the reassignment below.
			connector.deleteFromProject();
			newConnector = fromPart.addLinkToElement(toPart, newInstantiates, fromPort, toPort);
			// The new link is changed to a connector.
			newConnector.changeTo("connector");
			// getExistingAssociationClass now finds the mapping through the new link's
			// instantiated relation.
			connector = newConnector;
		} else {
			// The link is updated in place only when it does not already instantiate the
			// association's end1.
			IRPRelation currentInstantiates = connector.getInstantiates();
			if(currentInstantiates == null || !currentInstantiates.equals(newInstantiates)) {
				connector.setInstantiates(newInstantiates);
			}
		}
		return newConnector;
	}

	// ---------------------------------------------------------------------------
	private IRPAssociationClass createAssociationClass() {
		// Returns the association class already typed onto the connector or, failing that, creates
		// one with one-to-one ends in the package of fromPortType.
		IRPAssociationClass assocClass = null;
		IRPPackage pkg = Utils.getPackageOfBlock(fromPortType);
		
		if(rhapsody == null || fromPort == null || fromPortType == null 
				            || toPort == null   || toPortType == null || pkg == null) {
			return assocClass;
		}
		
		// Reuse keeps the flows added by an earlier run in the same class, so a rerun updates that
		// mapping and does not start a parallel one.
		assocClass = getExistingAssociationClass();
		if(assocClass == null) {
			// Example: with interface blocks A and B, the class and the link are both named "A_B",
			// and the role names are "itsB" and "itsA".
			String assocClassName = fromPortType.getName() + "_" + toPortType.getName();
			String roleName1 = "its" + toPortType.getName();
			String roleName2 = "its" + fromPortType.getName();
			String linkName = fromPortType.getName() + "_" + toPortType.getName();
			// addRelationTo returns the end navigating from A to B; its inverse is the second end
			// that addAssociation needs.
			IRPRelation end1 = fromPortType.addRelationTo(toPortType, roleName1, "Association", "1", roleName2, "Association", "1", linkName);
			if(end1 != null) {
				IRPRelation end2 = end1.getInverse();
				if(end2 != null) {
					assocClass = pkg.addAssociation(end1, end2, assocClassName);
				}
			}
		}
		return assocClass;
	}
	
	// ---------------------------------------------------------------------------
	private IRPAssociationClass getExistingAssociationClass() {
		IRPAssociationClass existingAssocClass = null;
		// Finds an association class in the package of page1's interface block. Its end1 must be
		// the relation instantiated by the connector, and its end2 must be that relation's
		// inverse.
		if(connector == null || page1 == null)
			return existingAssocClass;
		
		IRPClassifier IB1 = page1.getInterfaceBlock();
		IRPRelation end1 = connector.getInstantiates();
		if(end1 == null || IB1 == null)
			return existingAssocClass;

		// Only this one package is searched.
		IRPPackage pkg = Utils.getPackageOfBlock(IB1);
		IRPRelation end2 = end1.getInverse();
		if(end2 == null || pkg == null)
			return existingAssocClass;
		
		IRPCollection assocClasses = pkg.getAssociationClasses();
		if(assocClasses != null && assocClasses.getCount() > 0) {
			// The first matching class ends the search.
			for (int i = 1; i <= assocClasses.getCount(); i++) {
				IRPAssociationClass tmpAssocClass = (IRPAssociationClass)assocClasses.getItem(i);
				if(    end1.equals(tmpAssocClass.getEnd1())
					&& end2.equals(tmpAssocClass.getEnd2())) {
					existingAssocClass = tmpAssocClass;
					break;					
				}
			}			
		}		
		return existingAssocClass;
	}	
	
	// ---------------------------------------------------------------------------
	private TreeEditor getTreeEditor(TreeItem item, int column) {
		// Linear search over all editors. An item matches only together with the column, so one
		// row could carry separate editors for different columns.
		TreeEditor editor = null;
		if(item == null)
			return editor;
		
		for (TreeEditor te : treeEditors) {
			if(te.getItem().equals(item) && te.getColumn() == column) {
				editor = te;
				break;
			}
		}
		return editor;
	}
	
	// ---------------------------------------------------------------------------
	private void createMappingTable() {
		// Creates or reuses an input/output table view named after the association class, for
		// example "A_B_InputOutputTable". Hyperlinks to it are then added on the class and the
		// connector.
		if(mappingAssocClass == null)
			return;
		IRPPackage pkg = Utils.getPackageOfBlock(mappingAssocClass);
		IRPTableLayout ioTableLayout = Utils.getInputOutputTableLayout();
		if(pkg != null && ioTableLayout != null) {
			String tableViewName = mappingAssocClass.getName() + "_InputOutputTable";
			IRPTableView tableView = Utils.getOrCreateTableView(pkg, tableViewName, ioTableLayout, mappingAssocClass);
			if(tableView != null) {
				// Each link is created only if it does not exist, so reruns add no duplicates.
				Utils.getOrCreateHyperLink(mappingAssocClass, tableView);
				// The connector may have just been replaced by createNewConnectorIfNeeded, and the
				// link goes on the current one.
				if (connector != null)
					Utils.getOrCreateHyperLink(connector, tableView);
			}
		}
	}
	
	// ---------------------------------------------------------------------------
	private void createMappingGraphics() {
		if(btnCheckButton == null)
			return;
		// Graphics are produced only when the user ticked the check box and a mapping was created
		// in this run.
		if(btnCheckButton.getSelection() && mappingAssocClass != null) {
			MappingGraphicsCreator graphicsCreator = new MappingGraphicsCreator(mappingAssocClass, rhapsody);
			graphicsCreator.createGraphics();
		}
	}
}
