/*
 * Swing panel that, as an RPObserver, creates hyperlinks from every selected source to every
 * selected target and lists the hyperlinks already owned by a single selected source. Each
 * selection change stores the selection, updates the create button's label and enabled state, and
 * rebuilds the list. Double-click, triple-click and a popup menu on the list highlight a hyperlink
 * or its target by mapping the list row to the source's hyperlink collection.
 */
package com.ibm.rhapsody.setoolkit.panels;

import com.ibm.rhapsody.andyl.RPBasicTools;
import com.ibm.rhapsody.setoolkit.RPObserver;
import com.ibm.rhapsody.setoolkit.RPSelection;
import com.ibm.rhapsody.setoolkit.ToolTipWrapper;
import com.torlavex.rhapsody.core.IRPHyperLink;
import com.torlavex.rhapsody.core.IRPModelElement;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import net.miginfocom.swing.MigLayout;

/**
 * Shows a panel for adding hyperlinks.
 *
 */
public class PanelHyperlinks extends JPanel implements RPObserver{
	private static final long serialVersionUID = 1L;
	
	/**
	 * Last selection from notifySelectionChanged; it is null until the first notification, which
	 * keeps the button disabled.
	 */
	private RPSelection selElt;
	
	private JButton butCreateHyperlink;
	
	private DefaultListModel lstM = new DefaultListModel();
	
	JPopupMenu popup = new JPopupMenu();
	private JList lstHyperlinks;
	
	private void buildPopupMenu(){
		JMenuItem mnu = new JMenuItem("Locate Hyperlink in Model");
		mnu.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				int index = lstHyperlinks.getSelectedIndex();
				navigateToHyperlink(index);
			}			
		});
		popup.add(mnu);
		JMenuItem mnuRemove = new JMenuItem("Locate Hyperlink Target in Model");
		mnuRemove.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				int index = lstHyperlinks.getSelectedIndex();
				navigateToHyperlinkTarget(index);
			}
		});		
		popup.add(mnuRemove);
	}
	
	public PanelHyperlinks(){
		buildGui();		
	}
	
	class PopupListener extends MouseAdapter{
		public void mousePressed(MouseEvent e) {
			maybeShowPopup(e);
		}
		public void mouseReleased(MouseEvent e) {
			maybeShowPopup(e);
		}
		/**
		 * The popup is shown on whichever of press or release is the platform's trigger. A
		 * double-click is handled only on release, so it runs once, and a triple-click on either
		 * event. Navigation uses the row under the pointer.
		 */
		private void maybeShowPopup(MouseEvent e) {
			if (e.isPopupTrigger()){
				popup.show(lstHyperlinks, e.getX(), e.getY());
			}
			else if (e.getClickCount() == 2 && e.getID() == MouseEvent.MOUSE_RELEASED ){
				JList list = (JList)e.getSource();
				int index = list.locationToIndex(e.getPoint());
				PanelHyperlinks.this.navigateToHyperlink(index);
			}
			else if (e.getClickCount() == 3 ){
				JList list = (JList)e.getSource();
				int index = list.locationToIndex(e.getPoint());
				PanelHyperlinks.this.navigateToHyperlinkTarget(index);
			}
		}
	}	
	
	/**
	 * Row n of the list is read as item n + 1 of the source's hyperlink collection. This holds
	 * because updateInfoPanel adds one row per hyperlink, in collection order.
	 */
	private void navigateToHyperlink(int index){
		if (selElt == null) return;
		if (selElt.getSrcSelElt() == null) return;
		Object obj = selElt.getSrcSelElt().getHyperLinks().getItem(index + 1);
		if (obj != null){
			IRPModelElement elt = (IRPModelElement)obj;
			elt.highLightElement();
		}
	}
	
	
	/**
	 * Highlights the element returned by the hyperlink's getTarget, skipping a hyperlink that has
	 * none.
	 */
	private void navigateToHyperlinkTarget(int index){
		if (selElt == null) return;
		if (selElt.getSrcSelElt() == null) return;
		Object obj = selElt.getSrcSelElt().getHyperLinks().getItem(index + 1);
		if (obj != null){
			IRPHyperLink h = (IRPHyperLink)obj;
			IRPModelElement elt = h.getTarget();
			if (elt != null) elt.highLightElement();
		}	
	}
	
	/**
	 * displays existing hyperlinks in the infopanel for the particular elt
	 */
	private void updateInfoPanel(){
		lstM.removeAllElements();
		if (selElt == null) return;
		if (selElt.isSrcMulti){
			lstM.addElement("Information Only Available for a Single Source");
			return;
		}
		IRPModelElement src  = selElt.getSrcSelElt(); 
		if (src != null){
			for (Object o : src.getHyperLinks().toList()){
				IRPHyperLink h = (IRPHyperLink)o;
				// Rows show getDependsOn, while navigation and hyperlinkExists use getTarget.
				IRPModelElement e = h.getDependsOn();
				// Hyperlinks whose getDependsOn() is null get a placeholder row, so rows match collection positions.
				lstM.addElement(e != null ? RPBasicTools.getFullRhapsodyModelElementName(e) : "<unresolved>");
			}
		}
	}
	
	
	/**
	 * Creates one hyperlink per source/target pair without checking for existing ones, e.g. 2
	 * sources and 2 targets give 4 calls. It then rechecks state, so a single source/target pair
	 * that is now linked disables the button.
	 */
	private void addHyperlinks(){
		for (Object o : selElt.getSrcSelCol().toList()){
			IRPModelElement src = (IRPModelElement)o;
			for (Object p : selElt.getTgtSelCol().toList()){
				IRPModelElement tgt = (IRPModelElement)p;	
				RPBasicTools.addHyperlink(src, tgt);
			}
		}
		checkAllowedOperations();
	}
	
	private void buildGui(){
		butCreateHyperlink = new JButton("Create Hyperlink");
		butCreateHyperlink.setEnabled(false);
		
		butCreateHyperlink.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				addHyperlinks();
				updateInfoPanel();
			}
		});
		
		//set up the panel displaying the hyperlinks
		lstHyperlinks = new JList(lstM);
		JScrollPane scr = new JScrollPane(lstHyperlinks);
		
		buildPopupMenu();
		lstHyperlinks.addMouseListener(new PopupListener());
		
		setLayout(new MigLayout("fill"));
				
		JPanel hypPanel = new JPanel();
		hypPanel.setLayout(new MigLayout("fill"));
		hypPanel.add(butCreateHyperlink,"dock north");
		scr.setBorder(BorderFactory.createTitledBorder("Existing Hyperlinks"));
		hypPanel.add(scr,"grow");
		add(hypPanel,"grow");		
		
		
	}

	/**
	 * returns true if the src has already a hyperlink to this tgt
	 */
	private boolean hyperlinkExists(IRPModelElement src, IRPModelElement tgt){
		// Targets are compared by GUID; hyperlinks with no target are skipped.
		for (Object o : src.getHyperLinks().toList()){
			IRPHyperLink h = (IRPHyperLink)o;
			if (h.getTarget() != null && h.getTarget().getGUID().equals(tgt.getGUID())){
				return true;
			}
		}
		return false;
	}
	/**
	 * The button is disabled first. Any multi-element selection enables it with a plural label,
	 * without checking for duplicates. A single source with a single target gets a singular label
	 * and is enabled only when no hyperlink to that target exists yet.
	 */
	private void checkAllowedOperations(){
		butCreateHyperlink.setEnabled(false);
		if (selElt == null){
			butCreateHyperlink.setText("Create Hyperlinks");
			return;
		}
		else if (selElt.isMultiSrcAndMultiTgt || selElt.isSingleSrcAndMultiTgt || selElt.isMultiSrcAndSingleTgt){
			butCreateHyperlink.setText("Create Hyperlinks");
			butCreateHyperlink.setEnabled(true);
		}
		if (selElt.isSingleSrcAndSingleTgt){
			butCreateHyperlink.setText("Create Hyperlink");
			if (!hyperlinkExists(selElt.getSrcSelElt(), selElt.getTgtSelElt())){
				butCreateHyperlink.setEnabled(true);
			}
			
		}
	}
	
	@Override
	public void notifySelectionChanged(RPSelection sel) {

		// Stored before the refresh calls, because both of them read it.
		selElt = sel;
		checkAllowedOperations();
		updateInfoPanel();
	}

	@Override
	public void notifyRemoveInfo() {
		
	}

	@Override
	public void notifyShowInfo() {
				
	}
	
	/**
	 * Set the tooltips for the buttons in the panel
	 */
	public void setToolTips(ToolTipWrapper tp){
		if (tp == null) return;
		String sSrc = "Any Model Element(s)";
		String sTgt = "Any Model Element(s)";
		tp.setSrcButtonTip(sSrc);
		tp.setTgtButtonTip(sTgt);
		JTextArea txt = new JTextArea();
		txt.setText("Adds Hyperlinks between the source(s) and the target(s)");
		tp.addCustomToolTip(butCreateHyperlink, txt);

	}
}
