/*
 * Swing panel that, as an RPObserver, reacts to selection changes by enabling its create buttons
 * and listing the existing dependencies of the single selected source. At construction it scans
 * the project's profiles and the PredefinedTypes package for stereotypes whose metaclass is
 * Dependency. It fills a profile combo, and a stereotype combo whose contents follow the chosen
 * profile. The two buttons create one dependency per source/target pair, either plain or with the
 * chosen stereotype, then recheck button state and rebuild the list. Double-click, triple-click
 * and a popup menu on the list highlight a dependency or the element it depends on, chosen by list
 * row.
 */
package com.ibm.rhapsody.setoolkit.panels;

import com.ibm.rhapsody.andyl.RPBasicTools;
import com.ibm.rhapsody.andyl.RPCreationTools;
import com.ibm.rhapsody.setoolkit.RPObserver;
import com.ibm.rhapsody.setoolkit.RPSelection;
import com.ibm.rhapsody.setoolkit.ToolTipWrapper;
import com.torlavex.rhapsody.core.IRPDependency;
import com.torlavex.rhapsody.core.IRPModelElement;
import com.torlavex.rhapsody.core.IRPPackage;
import com.torlavex.rhapsody.core.IRPProfile;
import com.torlavex.rhapsody.core.IRPProject;
import com.torlavex.rhapsody.core.IRPStereotype;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.LinkedList;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;

import net.miginfocom.swing.MigLayout;

/**
 * This class creates a panel with options to create 
 * (possibly stereotyped) dependencies between selected elements.
 * 
 * It also displays information about the existing dependencies of 
 * the selected element.
 *
 */
@SuppressWarnings("unused")
public class PanelDependencies extends javax.swing.JPanel implements RPObserver{

	private static final long serialVersionUID = 1L;

	JLabel lbl;
	
	/**
	 * Last selection passed to notifySelectionChanged, null until then. Every method that reads it
	 * checks for null first except the two add methods, which are reached only through buttons
	 * that stay disabled while it is null.
	 */
	private RPSelection rpSelection;		//the selected model elements
	Object[] profiles;		
	
	IRPProject rpy;
	JComboBox cmbStereotypes = new JComboBox();		//stereotypes that apply to dependencies
	JComboBox cmbProfiles = new JComboBox();		//profiles that contain those stereotypes

	/**
	 * Profiles holding at least one dependency stereotype, in the same order as the names put into
	 * cmbProfiles; refreshStereotypesCombo finds the chosen one by matching names.
	 */
	LinkedList<Profile> lst;
	
	private JButton butCreateDep;
	private JButton butCreateStereoDep;	
	
	/**
	 * Snapshot of one profile or package and every stereotype under it, at any depth, whose
	 * metaclass is exactly Dependency. It is built once at construction, so stereotypes added
	 * later are not offered by this panel instance.
	 */
	private class Profile{
		public IRPPackage prf;
		public String name;
		public LinkedList<IRPStereotype> stereos = new LinkedList<IRPStereotype>();
		public Profile(IRPPackage pkg){
			prf = pkg;
			name = prf.getName();
			gatherStereotypesThatApplyToDependencies(prf);
		}
		//recursively call this method to add stereotypes from subpackages. Only enumerate stereotypes that apply to dependencies
		private void gatherStereotypesThatApplyToDependencies(IRPPackage pkg){
			for (Object o : pkg.getUserDefinedStereotypes().toList()){
				IRPStereotype st = (IRPStereotype)o;
				if (st.getOfMetaClass().equals("Dependency")) this.stereos.add(st);
			}
			// Recurse into each subpackage so stereotypes in nested packages of a profile are
			// collected too.
			for (Object p : pkg.getPackages().toList()){
				IRPPackage subPkg = (IRPPackage)p;
				gatherStereotypesThatApplyToDependencies(subPkg);
			}
		}
	}

	JPopupMenu popup = new JPopupMenu();	
	
	class PopupListener extends MouseAdapter{
		public void mousePressed(MouseEvent e) {
			maybeShowPopup(e);
		}
		public void mouseReleased(MouseEvent e) {
			maybeShowPopup(e);
		}
		/**
		 * Called on both press and release because the popup trigger can come on either, depending
		 * on the platform. A double-click is acted on only at release, so it runs once; the
		 * triple-click branch has no such check. Navigation uses the row under the pointer, not
		 * the selected row.
		 */
		private void maybeShowPopup(MouseEvent e) {
			if (e.isPopupTrigger()){
				popup.show(listOfDependencies, e.getX(), e.getY());
			}
			else if (e.getClickCount() == 2 && e.getID() == MouseEvent.MOUSE_RELEASED ){
				JList list = (JList)e.getSource();
				int index = list.locationToIndex(e.getPoint());
				PanelDependencies.this.navigateToDependency(index);
			}
			else if (e.getClickCount() == 3 ){
				JList list = (JList)e.getSource();
				int index = list.locationToIndex(e.getPoint());
				PanelDependencies.this.navigateToDependsOn(index);
			}
		}
	}
	
	
	/**
	 * Both menu items act on the list's selected row, unlike the click handlers, which use the row
	 * under the pointer.
	 */
	private void buildPopupMenu(){
		JMenuItem mnu = new JMenuItem("Locate Dependency in Browser");
		mnu.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				int index = listOfDependencies.getSelectedIndex();
				navigateToDependency(index);
			}			
		});
		popup.add(mnu);
		JMenuItem mnuRemove = new JMenuItem("Locate Dependent Element in Browser");
		mnuRemove.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				int index = listOfDependencies.getSelectedIndex();
				navigateToDependsOn(index);
			}
		});		
		popup.add(mnuRemove);	
	}
	
	DefaultListModel lstM = new DefaultListModel();
	private JList listOfDependencies;

	public PanelDependencies(IRPProject project){
		rpy = project;
		buildGui();
	}
		
	/**
	 * Looks up the chosen profile by name, first as a Profile and then as a Package so a package
	 * such as PredefinedTypes is found too, then finds the stereotype by name anywhere inside it.
	 * Any failed lookup shows a message and creates nothing. Otherwise one stereotyped dependency
	 * is made for every source/target pair: 2 sources and 3 targets give 6 calls, with no check
	 * for existing ones.
	 */
	private void addDependencyWithStereotype(){
		Object stnm = cmbStereotypes.getSelectedItem();
		Object prfName = cmbProfiles.getSelectedItem();
		IRPModelElement e, src, tgt;
		
		if (stnm==null || prfName == null){
			JOptionPane.showMessageDialog(null, "Cannot Detect Profile / Stereotype");return;
		}
		
		String stereo = (String)stnm;
		String profile = (String)prfName;
		
		e = rpy.findNestedElementRecursive(profile, "Profile");
		if (e == null) e = rpy.findNestedElementRecursive(profile, "Package");
		if (e == null){
			JOptionPane.showMessageDialog(null, "Cannot Find Profile:"+profile);return;
		}
		IRPPackage prf = (IRPPackage)e;
		e = prf.findNestedElementRecursive(stereo, "Stereotype");
		if (e == null){
			JOptionPane.showMessageDialog(null, "Cannot Find Stereotype:"+stereo);return;
		}
		IRPStereotype st = (IRPStereotype) e;
		for (Object o : rpSelection.getSrcSelCol().toList()){
			src = (IRPModelElement)o;
			for (Object p: rpSelection.getTgtSelCol().toList()){
				tgt = (IRPModelElement)p;
				RPCreationTools.createDependencyWithSpecificStereotype(src, tgt, st);
			}
		}
		
	}
	
	/**
	 * Creates one dependency for every source/target pair, passing the given stereotype argument
	 * each time; the basic button passes an empty string.
	 */
	private void addDependency(String st){
		IRPModelElement src, tgt;
		for (Object o : rpSelection.getSrcSelCol().toList()){
			src = (IRPModelElement)o;
			for (Object p: rpSelection.getTgtSelCol().toList()){
				tgt = (IRPModelElement)p;
				RPCreationTools.createDependency(src, tgt, st);
			}
		}
	}
	
	/**
	 * Both buttons start disabled, and checkAllowedOperations decides when they become usable.
	 * After creating, each handler rechecks state, so a single source/target pair that now has its
	 * dependency disables the button, and then rebuilds the list.
	 */
	private void addButtons(){
		
		butCreateDep = new JButton("Create Basic Dependency");
		butCreateDep.setEnabled(false);
		butCreateStereoDep = new JButton("Create Dependency with Selected Stereotype");
		butCreateStereoDep.setEnabled(false);
		
		butCreateDep.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				PanelDependencies.this.addDependency("");
				PanelDependencies.this.checkAllowedOperations();
				populateInfoPanel();
			}
		});
		
		butCreateStereoDep.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				PanelDependencies.this.addDependencyWithStereotype();
				PanelDependencies.this.checkAllowedOperations();
				populateInfoPanel();				
			}
		});
	}
	
	private JPanel getInfoPanel(){
		JPanel pnl = new JPanel();
		pnl.setLayout(new MigLayout("fill"));
		listOfDependencies = new JList(lstM);
		JScrollPane scr = new JScrollPane(listOfDependencies);
		listOfDependencies.setToolTipText("Double-click to Navigate to the Dependency. Triple-Click to Navigate to the Element it Depends On");
		pnl.add(scr,"grow");
		//create the popup menu
		buildPopupMenu();
		PopupListener plistener = new PopupListener();
		//add listeners to the list
		listOfDependencies.addMouseListener(plistener);
		return pnl;
	}
	
	private void navigateToDependency(int index){
		if (rpSelection == null) return;
		if (rpSelection.getSrcSelElt() == null) return;
		// List rows are 0-based while the collection is read at index + 1, so row 0 maps to item
		// 1. This depends on populateInfoPanel adding one row per dependency, in collection order.
		Object obj = rpSelection.getSrcSelElt().getDependencies().getItem(index + 1);
		if (obj != null){
			IRPModelElement elt = (IRPModelElement)obj;
			elt.highLightElement();
		}
	}
	/**
	 * Uses the same row-to-item mapping as navigateToDependency, but highlights the element the
	 * dependency points to, and skips a dependency that points to none.
	 */
	private void navigateToDependsOn(int index){
		if (rpSelection == null) return;
		if (rpSelection.getSrcSelElt() == null) return;
		Object obj = rpSelection.getSrcSelElt().getDependencies().getItem(index + 1);
		if (obj != null){
			IRPDependency dep = (IRPDependency)obj;
			IRPModelElement elt = dep.getDependsOn();
			if (elt != null) elt.highLightElement();
		}	
	}
	
	/**
	 * Rebuilds the list from scratch. It stays empty with no selection or no source, holds a
	 * single notice row for a multi-source selection, and otherwise has one row per dependency of
	 * the source in collection order, so rows line up with the navigation indexes. A row is the
	 * full name of the depended-on element followed by each stereotype, e.g. stereotypes a and b
	 * give the name then <<a>><<b>>.
	 */
	private void populateInfoPanel(){
		lstM.removeAllElements();	
		if (rpSelection == null) return;
		if (rpSelection.isSrcMulti){
			lstM.addElement("Information Only Available for a Single Source");
			return;
		}
		if (rpSelection.getSrcSelElt() == null) return;	
		for (Object o : rpSelection.getSrcSelElt().getDependencies().toList()){
			IRPDependency dep = (IRPDependency)o;
			String s = "";
			s+=RPBasicTools.getFullRhapsodyModelElementName(dep.getDependsOn());
			for (Object d : dep.getStereotypes().toList()){
				IRPStereotype st = (IRPStereotype)d;
				s+="<<"+st.getName()+">>";
			}
			lstM.addElement(s);
		}
	}

	private void buildGui(){
		setLayout(new MigLayout("fill"));
		
		// Must run before the combos are filled, because filling the stereotype combo can fire its
		// listener, which calls checkAllowedOperations and touches these buttons.
		addButtons();		//add the dependency buttons
		gatherProfilesAndCreateCombos();	//fill the combo boxes with profiles/stereotypes
		refreshStereotypesCombo();		//stereotypes that are shown change depending on the selected profile

		JPanel pnlNoStereo = new JPanel();
		pnlNoStereo.setLayout(new MigLayout("fill"));	
		JPanel pnlStereo = new JPanel();
		pnlStereo.setLayout(new MigLayout("fill"));
		
		Border eb = BorderFactory.createEtchedBorder(EtchedBorder.RAISED);
		pnlNoStereo.setBorder(eb);
		pnlStereo.setBorder(eb);
		
		JPanel infoPanel = getInfoPanel();
		Border b = BorderFactory.createTitledBorder("Existing Dependencies");
		infoPanel.setBorder(b);

		pnlNoStereo.add(butCreateDep,"wrap, growx, span 2");	
		JLabel lblPrf = new JLabel("Profile:");
		JLabel blStereo = new JLabel("Stereotype:");
		
		pnlStereo.add(lblPrf,"growx");
		pnlStereo.add(blStereo,"growx,wrap");
		pnlStereo.add(cmbProfiles,"growx");
		pnlStereo.add(cmbStereotypes,"growx,wrap");
		pnlStereo.add(butCreateStereoDep,"growx, span2");
		
		JPanel pnlDeps = new JPanel();
		pnlDeps.setLayout(new MigLayout("fill"));
		JPanel butPnl = new JPanel();
		butPnl.setLayout(new MigLayout("fill"));
		butPnl.add(pnlNoStereo,"wrap, growx");
		butPnl.add(pnlStereo,"growx, wrap");
		
		pnlDeps.add(butPnl, "dock north");
		pnlDeps.add(infoPanel,"grow");
		add(pnlDeps,"grow");
		
	}
	
	/**
	 * Clears the stereotype combo and refills it from the profile whose name equals the selected
	 * profile item; with no profiles nothing is selected and the combo stays empty.
	 */
	private void refreshStereotypesCombo(){
		cmbStereotypes.removeAllItems();
		Object nm = cmbProfiles.getSelectedItem();
		for (Profile p : lst){
			if (p.name.equals(nm)) refreshStereotypes(p);
		}
	}
	private void refreshStereotypes(Profile p){
		for (IRPStereotype st : p.stereos) cmbStereotypes.addItem(st.getName());
	}
	/**
	 * Profiles without any dependency stereotype are skipped, so the profile combo only offers
	 * usable choices. The combo listeners are attached after the profile items are added, so
	 * filling it triggers no refresh; buildGui calls refreshStereotypesCombo itself afterwards.
	 */
	private void gatherProfilesAndCreateCombos(){
		IRPModelElement e;
		lst = new LinkedList<Profile>();
		//add the real profiles
		for (Object o : rpy.getProfiles().toList()){
				IRPProfile p = (IRPProfile)o;
				Profile prf = new Profile((IRPPackage) p);
				if (!prf.stereos.isEmpty()) lst.add(prf);
		}
		//add predefined types
		String predef = "PredefinedTypes";
		e = rpy.findNestedElement(predef, "Package");
		if (e != null){
			Profile prf = new Profile((IRPPackage)e);
			if (!prf.stereos.isEmpty()) lst.add(prf);
		}
		
		for (Profile p : lst){
			cmbProfiles.addItem(p.prf.getName());
		}
		cmbProfiles.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent ev){
				refreshStereotypesCombo();
			}
		});
		cmbStereotypes.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				checkAllowedOperations();
			}
		});
	}
	/**
	 * checks whether a dependency with this stereotype already exists between the src and target
	 * @param stName		the name of the stereotype. If null specified, it checks whether an unstereotyped dependency exists
	 */
	private boolean isDependencyAlreadyThere(IRPModelElement src, IRPModelElement tgt, String stName){
		IRPModelElement depTgt;
		for (Object o : src.getDependencies().toList()){
			IRPDependency dep = (IRPDependency) o;
			depTgt = dep.getDependsOn();
			// Targets are compared by GUID. An unstereotyped dependency matches only a null name,
			// and a stereotyped one matches only a stereotype of the same name: an existing
			// <<trace>> dependency to tgt gives false for null and true for trace.
			if (depTgt != null && depTgt.getGUID().equals(tgt.getGUID())){
				if (dep.getStereotypes().getCount()==0){
					if (stName == null) return true;
				}
				else{
					for (Object s : dep.getStereotypes().toList()){
						IRPStereotype st = (IRPStereotype)s;
						if (st.getName().equals(stName)) return true;
					}
				}
			}
		}
		return false;
	}
	
	
	/**
	 * Both buttons are disabled first, then re-enabled according to the shape of the selection.
	 * Any multi-element selection enables both without checking for duplicates. With a single
	 * source and a single target, the basic button is enabled only if no unstereotyped dependency
	 * exists. The stereotype button is enabled only if a stereotype is chosen and no dependency
	 * with that stereotype name exists; otherwise control falls through to the remaining checks.
	 */
	private void checkAllowedOperations(){
		butCreateDep.setEnabled(false);
		butCreateStereoDep.setEnabled(false);
		IRPModelElement src, tgt;
		if (rpSelection == null) return;
		src = rpSelection.getSrcSelElt();
		tgt = rpSelection.getTgtSelElt();

		if (rpSelection.isMultiSrcAndMultiTgt){
			butCreateDep.setEnabled(true);
			butCreateStereoDep.setEnabled(true);
			return;
		}
		if (rpSelection.isSingleSrcAndSingleTgt){
			if (!isDependencyAlreadyThere(src, tgt, null))butCreateDep.setEnabled(true);
			Object nm = cmbStereotypes.getSelectedItem();
			if (nm != null && !isDependencyAlreadyThere(src, tgt, (String)nm)){
				butCreateStereoDep.setEnabled(true);
				return;
			}
		}
		if (rpSelection.isSingleSrcAndMultiTgt){
			butCreateDep.setEnabled(true);
			butCreateStereoDep.setEnabled(true);
			return;
		}
		if (rpSelection.isMultiSrcAndSingleTgt){
			butCreateDep.setEnabled(true);
			butCreateStereoDep.setEnabled(true);
			return;
		}
	}

	
	
	@Override
	public void notifySelectionChanged(RPSelection sel) {
		// Stored before the refresh calls, because both of them read it.
		rpSelection = sel;
		checkAllowedOperations();
		populateInfoPanel();
	}

	@Override
	public void notifyRemoveInfo() {
		
	}

	@Override
	public void notifyShowInfo() {
		
	}

	@Override
	public void setToolTips(ToolTipWrapper tp) {
		// Registers the source/target hints and per-button tooltip text with the wrapper; a null
		// wrapper is ignored.
		if (tp == null) return;
		String sSrc = "Any Model Element(s)";
		String sTgt = "Any Model Element(s)";
		tp.setSrcButtonTip(sSrc);
		tp.setTgtButtonTip(sTgt);
		
		JTextArea txt = new JTextArea();
		txt.setText("Adds dependencies between the source(s) and the target(s)");
		tp.addCustomToolTip(butCreateDep, txt);

		JTextArea txt2 = new JTextArea();
		txt2.setText("Adds stereotyped dependencies between the source(s) and the target(s)");
		txt2.append("\nSelect a Profile and Stereotype before clicking");
		tp.addCustomToolTip(butCreateStereoDep, txt2);		
		
	}
	
	
	
}
