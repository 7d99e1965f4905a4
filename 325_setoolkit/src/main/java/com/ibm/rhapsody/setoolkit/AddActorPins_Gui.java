/*
 * Opens a Swing window that adds actor-tagged pins to an action state in a Rhapsody activity
 * model. The constructor records the selected element as currentState and then builds the frame.
 * Building the actors panel collects candidate actors into the actors list and copies their names
 * into the combo box, so list and combo indexes match. The radio buttons and checkbox only update
 * the direction and bInverted fields. "Add / Modify Pin" reads those fields to create or update a
 * pin and draw it; "Change Selection" re-reads the selection and rebuilds the actor list.
 */
package com.ibm.rhapsody.setoolkit;

import com.ibm.rhapsody.andyl.AlwaysOnTopMenuBar;
import com.ibm.rhapsody.andyl.RPBasicTools;
import com.torlavex.rhapsody.core.IRPActor;
import com.torlavex.rhapsody.core.IRPApplication;
import com.torlavex.rhapsody.core.IRPConnector;
import com.torlavex.rhapsody.core.IRPFlowchart;
import com.torlavex.rhapsody.core.IRPGraphElement;
import com.torlavex.rhapsody.core.IRPGraphicalProperty;
import com.torlavex.rhapsody.core.IRPModelElement;
import com.torlavex.rhapsody.core.IRPPackage;
import com.torlavex.rhapsody.core.IRPPin;
import com.torlavex.rhapsody.core.IRPProject;
import com.torlavex.rhapsody.core.IRPRelation;
import com.torlavex.rhapsody.core.IRPState;
import com.torlavex.rhapsody.core.IRPStereotype;
import com.torlavex.rhapsody.core.IRPTag;
import com.torlavex.rhapsody.core.IRPUseCase;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import net.miginfocom.swing.MigLayout;

public class AddActorPins_Gui{
	//pin directions
	public static final String DIR_IN = "In";
	public static final String DIR_OUT = "Out";
	public static final String DIR_BOTH = "InOut";
	
	//Rhapsody parameters
	IRPApplication rpApp;
	IRPProject rpy;
	
	//internal control
	JFrame frm;
	Boolean isPlugin;
	//menu
	AlwaysOnTopMenuBar menuBar;
	//elements
	
	IRPState currentState = null;
	/**
	 * Holds one of the DIR_ constants; it starts as In to match the preselected In radio button.
	 */
	String direction = DIR_IN;
	/**
	 * Parallel to the combo box items: getActorFromComboBox indexes this list with the combo's
	 * selected index, so gatherActors and refreshComboBoxOfActors must always run together and in
	 * that order.
	 */
	ArrayList<IRPActor> actors = new ArrayList<IRPActor>();
	private JComboBox cmbActors;
	private JLabel lblCurrentSelection;
	/**
	 * Mirrors the Inverted checkbox and is applied to the pin's "inverted" tag.
	 */
	boolean bInverted = false;
	
	/**
	 * this is the constructor from which the gui will be built.
	 * basically everything runs from this constructor.
	 * 
	 * @param app
	 * 		Rhapsody instance. 
	 * @param runAsPlugin
	 * 		indicates whether the gui runs as a Rhapsody plugin; if not, closing 
	 * 		the window exits the application. 
	 * @param e
	 * 		the selected element, used as the current action if it is one.
	 */
	public AddActorPins_Gui(IRPApplication app, Boolean runAsPlugin,IRPModelElement e){
		
		this.rpApp = app;
		this.rpy = rpApp.activeProject();
		this.isPlugin = runAsPlugin;
	    setCurrentState(e);
		buildGui();
	}

	/**
	 * Accepts only a State whose type is "Action", or a CallOperation element. Null clears the
	 * field; any other element, including a non-action State, leaves the previous value in place.
	 */
	private void setCurrentState(IRPModelElement e) {
		if(e == null){
			currentState = null;
			return;
		}
		if(e.getMetaClass().equals("State")){
			IRPState st = (IRPState) e;
			if(st.getStateType().equals("Action"))
			currentState = st;
		}else if(e.getMetaClass().equals("CallOperation")){
			IRPState st = (IRPState) e; 
			currentState = st;
		}
	}

	/**
	 * Standalone, closing the window ends the JVM; as a plugin it only disposes the window, so
	 * Rhapsody keeps running.
	 */
	private void buildGui(){
		frm = new JFrame("Add Actor Pins");		
		frm.setSize(500,500);
		if(isPlugin == false){
			frm.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		}else{
			frm.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		}
		menuBar = new AlwaysOnTopMenuBar(frm);
		frm.setJMenuBar(menuBar);
		buildMainUI();
		
		frm.pack();
		frm.setVisible(true);
	}
	
	private void buildMainUI(){
		// The info panel docks at the bottom, the actor row sits on top and the options panel
		// fills the remaining space.
		frm.setLayout(new MigLayout("fill"));
		frm.add(getInfoPanel(),"dock south");
		frm.add(getActorsPanel(),"wrap,growx");
		frm.add(getOptionsPanel(),"grow");
	
	}
	private void setSelectionLabel(){
		lblCurrentSelection.setText(getCurrentStateName());
	}
	/**
	 * Shows "Invalid" whenever no usable action is selected.
	 */
	private String getCurrentStateName() {
		if(currentState == null){
			return "Invalid";
		}
		return ActivityTools.getHarmonyActionName(currentState);
	}

	/**
	 * currentState must be set first because gatherActors reads it, and the combo refresh must
	 * follow the gather.
	 */
	private void refreshSelection(){
		setCurrentState(rpApp.getSelectedElement());
		setSelectionLabel();
		gatherActors();
		refreshComboBoxOfActors();
	}
	
	private JPanel getInfoPanel(){
		JPanel pnl = new JPanel();
		pnl.setBorder(BorderFactory.createTitledBorder("Selection Info"));
		
		// The label must exist before setSelectionLabel writes into it.
		lblCurrentSelection = new JLabel();
		JLabel lbl = new JLabel("Current Action: ");
		setSelectionLabel();
		
		JButton btnRefresh = new JButton("Change Selection");
		btnRefresh.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				refreshSelection();
			}
		});
		
		pnl.setLayout(new MigLayout("fill"));
	
		JPanel pnlLbl = new JPanel();
		// The 1%/99% columns keep the caption narrow and give the rest of the width to the action
		// name.
		pnlLbl.setLayout(new MigLayout("fill","[1%][99%]"));
		
		
		pnlLbl.add(lbl);
		pnlLbl.add(lblCurrentSelection,"growx");
		
		pnl.add(pnlLbl,"wrap");	
		pnl.add(btnRefresh,"growx, span 2");
		
		return pnl;
	}
	
	private JPanel getOptionsPanel(){
		JPanel pnl = new JPanel();
		JPanel pnlDir = new JPanel();
		JPanel pnlOpt = new JPanel();
		// The group keeps exactly one direction selected. Each listener reacts only to SELECTED,
		// so the deselect event from the previous button cannot overwrite direction.
		ButtonGroup grp = new ButtonGroup();
		JRadioButton btnIn = new JRadioButton("In");
		btnIn.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				if(e.getStateChange() == ItemEvent.SELECTED){
					direction = DIR_IN;
				}
			}
		});
		JRadioButton btnOut = new JRadioButton("Out");
		btnOut.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				if(e.getStateChange() == ItemEvent.SELECTED){
					direction = DIR_OUT;
				}
			}
		});
		
		JRadioButton btnBoth = new JRadioButton("Both");
		btnBoth.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				if(e.getStateChange() == ItemEvent.SELECTED){
					direction = DIR_BOTH;
				}
			}
		});
		// Called after the listener is attached, so it fires SELECTED and sets direction to DIR_IN
		// again, which keeps it consistent.
		btnIn.setSelected(true);
		grp.add(btnIn);grp.add(btnOut);grp.add(btnBoth);
		JCheckBox chkInverted = new JCheckBox("Inverted");
		chkInverted.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				if(e.getStateChange() == ItemEvent.SELECTED){
					bInverted = true;
				}else {
					bInverted = false;
				}
				
			}
		});
	
		pnl.setLayout(new MigLayout("fill"));
	
		pnlDir.setLayout(new MigLayout("fill"));
		pnlOpt.setLayout(new MigLayout("fill"));
		
		pnlOpt.add(chkInverted);
		pnlDir.setBorder(BorderFactory.createTitledBorder("Direction"));
		pnlOpt.setBorder(BorderFactory.createTitledBorder("Options"));
		
		pnlDir.add(btnIn,"wrap");
		pnlDir.add(btnOut,"wrap");
		pnlDir.add(btnBoth);
		
		pnl.add(pnlDir,"grow");
	
		pnl.add(pnlOpt,"wrap,grow");
		return pnl;
	}


	/**
	 * Walks up from the action's statechart to the nearest UseCase or Package owner. A package
	 * owner loads every actor under ActorPkg; a use case owner loads only the actors related to
	 * it. The list is cleared first, so a failed lookup leaves the combo empty.
	 */
	private void gatherActors() {
		actors.clear();
		if(currentState == null){
			return;
		}
		IRPModelElement elt = currentState.getItsStatechart();
		IRPModelElement owner = RPBasicTools.getOwnerByUSerDefinedMetaclass(elt, "UseCase,Package");
		
		if(owner == null){
			RPBasicTools.reportInRhapsody("Cannot Find Owning Package");
			return;
		}
		if(owner.getMetaClass().equals("Package")){
			populateAllActors();
		}else{
			populateActorsFromUseCase((IRPUseCase) owner);	
		}
	}
	
	private void populateAllActors() {
		// Searches the whole project for a package named ActorPkg. The recursive nested walk also
		// picks up actors in its subpackages.
		IRPModelElement elt = this.rpy.findNestedElementRecursive("ActorPkg", "Package");
		if(elt == null){
			RPBasicTools.reportInRhapsody("No ActorPkg found");
			return;
		}
		IRPPackage pkg = (IRPPackage) elt;
		for(Object o:pkg.getNestedElementsRecursive().toList()){
			if(o instanceof IRPActor){
				IRPActor ac = (IRPActor)o;
				actors.add(ac);
			}
		}
	}

	private void populateActorsFromUseCase(IRPUseCase uc) {
		// Takes the other end of each of the use case's relations, so an actor linked by two
		// relations is added twice.
		for(Object o:uc.getRelations().toList()){
			IRPRelation rel = (IRPRelation) o;
			if(rel.getOtherClass() instanceof IRPActor){
				actors.add( (IRPActor) rel.getOtherClass() );
			}
		}
	}

	private void refreshComboBoxOfActors() {
		cmbActors.removeAllItems();
		for(IRPActor a:actors){
			cmbActors.addItem(a.getName());
		}
	}

	/**
	 * Does nothing without a current action or a selected actor. If a pin tagged with this actor
	 * already exists, only its direction is changed. Otherwise a new pin of the chosen type is
	 * created, named after the actor, given the ActorPin stereotype if that stereotype exists, and
	 * tagged with the actor. Both paths then apply the inverted flag and place the pin on the
	 * diagram.
	 */
	private void CreateActorPin() {
		if(currentState == null){
			return;
		}
		IRPActor ac = getActorFromComboBox();
		if(ac == null){
			return;
		}
		String dir = getPinType();
		
		IRPConnector pin = getActorPin(ac);
		if(pin == null){
			pin = currentState.addConnector(dir);
			pin.setName(ac.getName());
			IRPModelElement e = rpy.findNestedElementRecursive("ActorPin", "Stereotype");
			if(e != null)
			pin.setStereotype((IRPStereotype)e);
			try {
				RPBasicTools.setTagValue(pin,"actor",ac);
			} catch (ClassNotFoundException e1) {
				e1.printStackTrace();
			}
		}else{
			IRPPin p = (IRPPin)pin;
			String pDirection = p.getPinDirection();
			setPinDirection(p,pDirection);
		}
		setInvertedPin(pin);
		addPinToDiagram(pin);
	}
	
	/**
	 * Works only if the pin has an "inverted" tag. "False" or "0" counts as not inverted and any
	 * other value counts as inverted; the tag is written only when it differs from the checkbox.
	 */
	private void setInvertedPin(IRPConnector pin) {
		IRPTag tag = pin.getTag("inverted");
		if(tag == null)
		return;
		if(tag.getValue().equals("False")||tag.getValue().equals("0")){
			if(bInverted == true){
				pin.setTagValue(tag, "True");
			}
		}else{
			if(bInverted == false){
				pin.setTagValue(tag, "False");
			}
		}
	}

	/**
	 * Scans the flowchart's graphics. It returns early if the pin is already drawn, and otherwise
	 * finds the action's graphic by GUID.
	 */
	private void addPinToDiagram(IRPConnector pin) {
		IRPFlowchart st = (IRPFlowchart) currentState.getItsStatechart();
		IRPGraphElement action = null;
		
		for(Object o:st.getGraphicalElements().toList()){
			IRPGraphElement gr = (IRPGraphElement) o;
			IRPModelElement e = gr.getModelObject();
			if(e != null){
				if(e.getGUID().equals(pin.getGUID())){
					return;
				}
				if(e.getGUID().equals(currentState.getGUID())){
					action = gr;
				}
			}
		}
		
		if(action == null) 
			return;
		IRPGraphicalProperty gPrp = action.getGraphicalProperty("Position");
		if(gPrp == null)
			return;
		
		// Position is split on commas. For example, "120,80" gives x=120 and y=80, and the pin
		// node is added there with the fixed size arguments 245 and 173.
		String[] xy = gPrp.getValue().split(",");
		Integer x= Integer.parseInt(xy[0]);
		Integer y = Integer.parseInt(xy[1]);
		
		st.addNewNodeForElement(pin,x,y,245,173);
	}

	

	/**
	 * Writes the direction only when the pin's current value differs from the selected one.
	 */
	private void setPinDirection(IRPPin p, String dir) {
		if(direction.equals(dir)){
			return;
		}
		p.setPinDirection(direction);
	}

	/**
	 * Returns the first pin among the action's sub-vertices whose actor tag points to an actor
	 * with the same GUID, or null if there is none.
	 */
	private IRPConnector getActorPin(IRPActor actor) {
		for(Object o:currentState.getSubStateVertices().toList()){
			if(o instanceof IRPPin){
				IRPPin pin = (IRPPin)o;
				IRPActor a = getActorFromPin(pin);
				if(a != null && a.getGUID().equals(actor.getGUID())){
					return pin;
				}
			}
		}
		return null;
	}

	/**
	 * Returns null when the tag is missing, when it holds no element, or when the first element is
	 * not an actor.
	 */
	private IRPActor getActorFromPin(IRPPin pin) {
		IRPTag tag = pin.getTag("actor");
		if(tag == null)
		return null;
		
		IRPModelElement e = RPBasicTools.getFirstElementInTag(pin,tag);
		if(e == null)
			return null;
		
		if(e instanceof IRPActor)
		return (IRPActor) e;
		
		return null;
	}

	/**
	 * Maps direction to the connector type name passed to addConnector; any unmatched value falls
	 * back to InPin.
	 */
	private String getPinType() {
		if(direction.equals(DIR_IN))
		return "InPin";
		else if(direction.equals(DIR_OUT)) 
		return "OutPin";
		else if(direction.equals(DIR_BOTH))
		return "InOutPin";
	
		return "InPin";
	
	}

	/**
	 * The index is -1 when the combo is empty.
	 */
	private IRPActor getActorFromComboBox() {
		int i = cmbActors.getSelectedIndex();
		if( i < 0)
		return null;
		return actors.get(i);
	}

	private JPanel getActorsPanel(){
		JPanel pnl = new JPanel();
		JLabel lbl = new JLabel("Actor:");
		JButton butCreatePin = new JButton("Add / Modify Pin");
		butCreatePin.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
			CreateActorPin();
			}
		});
		cmbActors = new JComboBox();
		// cmbActors must be created before it is refilled. This populates the actor list once at
		// construction, from the selection captured by the constructor.
		gatherActors();
		refreshComboBoxOfActors();
		pnl.setLayout(new MigLayout("fill","[1%][75%][24%]"));
		pnl.add(lbl);
		pnl.add(cmbActors,"growx");
		pnl.add(butCreatePin,"growx");
		return pnl;
	}
}
