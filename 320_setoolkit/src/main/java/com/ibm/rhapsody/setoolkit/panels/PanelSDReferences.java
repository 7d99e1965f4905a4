/*
 * Links sequence diagrams to use cases through a Swing panel. Each selection change stores the
 * selection, re-evaluates whether the "Add References" button should be enabled, and lists the
 * diagrams that already describe the single selected source use case. Pressing the button attaches
 * every selected target sequence diagram to every selected source use case, then refreshes the
 * list and the button. Both paths read the shared rpSelection field, which stays null until the
 * first notifySelectionChanged call, so the button starts disabled.
 */
package com.ibm.rhapsody.setoolkit.panels;

import com.ibm.rhapsody.setoolkit.NavigableListOfRhapsodyElements;
import com.ibm.rhapsody.setoolkit.RPObserver;
import com.ibm.rhapsody.setoolkit.RPSelection;
import com.ibm.rhapsody.setoolkit.ToolTipWrapper;
import com.torlavex.rhapsody.core.IRPModelElement;
import com.torlavex.rhapsody.core.IRPProject;
import com.torlavex.rhapsody.core.IRPSequenceDiagram;
import com.torlavex.rhapsody.core.IRPUseCase;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import net.miginfocom.swing.MigLayout;

@SuppressWarnings("serial")
public class PanelSDReferences extends JPanel implements RPObserver {

	private RPSelection rpSelection;

	private IRPProject rpy;

	private JButton butAddRefs;
	
	/**
	 * Shows the describing diagrams of the current source use case; its JList is wrapped in the
	 * scroll pane built by getInfoPanel.
	 */
	NavigableListOfRhapsodyElements rpListOfSDRefs = new NavigableListOfRhapsodyElements();

    private JScrollPane scr;

	public PanelSDReferences() {
		buildGui();
	}
	
	@Override
	public void setToolTips(ToolTipWrapper tp) {
		if (tp == null) {
			return;
		}
		String sSrc = "A Use Case or Activity View (or multiple)";
		String sTgt = "A Sequence Diagram (or multiple Sequence Diagrams)";
		tp.setSrcButtonTip(sSrc);
		tp.setTgtButtonTip(sTgt);
		tp.addCustomToolTip(this.butAddRefs, new JLabel(
				"Add the selected Sequence Diagrams as References to the Selected Use Cases"));

	}

	private void buildGui() {

		setLayout(new MigLayout("fill"));

		JPanel pnl = new JPanel();
		pnl.setLayout(new MigLayout("fill"));

		butAddRefs = new JButton("Add References");
		butAddRefs.setEnabled(false);
		butAddRefs.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent evt) {
				addReferencedSequenceDiagram();
			}
		});


		// creates the scroll pane "scr" used below
		getInfoPanel();

		// The button is docked above the list, and the list takes the remaining space.
		pnl.add(butAddRefs, "growx, dock north");
		pnl.add(scr, "grow");
		add(pnl, "growx, growy");
	}


	/**
	 * Walks every source and target pair, so two use cases and three diagrams give six
	 * addDescribingDiagram calls. Non-UseCase sources and non-SequenceDiagram targets are skipped.
	 * rpSelection is read without a null check, which relies on the button being enabled only
	 * after a selection has arrived.
	 */
	private void addReferencedSequenceDiagram() {

		for (Object o : rpSelection.getSrcSelCol().toList()) {
			IRPModelElement elt = (IRPModelElement) o;
			if (elt.getMetaClass().equals("UseCase")) {
				IRPUseCase uc = (IRPUseCase) elt;
				for (Object p : rpSelection.getTgtSelCol().toList()) {
					IRPModelElement e = (IRPModelElement) p;
					if (e.getMetaClass().equals("SequenceDiagram")) {
						IRPSequenceDiagram sd = (IRPSequenceDiagram)p;
						uc.addDescribingDiagram(sd);
					}
				}
			}
		}
		// Refreshing here shows the new references and disables the button once every pair is
		// attached.
		updateInfoPanel();
		testButton();
	}
	
	/**
	 * Returns true at the first use case and diagram pair where the use case lacks that diagram.
	 * It returns false at once on a non-use-case source or a non-diagram target met before such a
	 * pair, and also on empty collections. Example: source [UC1], targets [SD_A already attached,
	 * a Class] gives false.
	 */
	private boolean shouldWeEnableTheButton()  {

		// no, if no selection...
		if (rpSelection == null) return false;
		
		if ((rpSelection.getTgtSelCol() == null) 
				|| (rpSelection.getSrcSelCol() == null)) 
			return false;


		// yes, if the sequence diagram is *not* attached to the uc...
		for (Object o : rpSelection.getSrcSelCol().toList()) {
			IRPModelElement elt = (IRPModelElement) o;
			if (elt.getMetaClass().equals("UseCase")) {
				IRPUseCase uc = (IRPUseCase) elt;
				for (Object p : rpSelection.getTgtSelCol().toList()) {
					IRPModelElement e = (IRPModelElement) p;
					if (e.getMetaClass().equals("SequenceDiagram")) {
						// Looks the diagram up by name, so any describing diagram with the same
						// name counts as attached.
						if (uc.getDescribingDiagram(e.getName()) == null) {
							return true;
						}
					} else return false;
				}
			} else return false;
		}
		
		return false;
	}
	
	/**
	 * Uses the single selected source element, not the source collection, so the list reflects one
	 * use case only.
	 */
	private IRPUseCase getSourceUseCase() {
		IRPModelElement elt = rpSelection.getSrcSelElt();
		if (elt == null) return null;
		
		if (elt.getMetaClass().equals("UseCase")) {
			return (IRPUseCase)elt;
		}
		
		return null;
	}
	
	private void updateInfoPanel() {
		IRPUseCase uc = getSourceUseCase();
		if (uc == null) {
			this.rpListOfSDRefs.updateList(null);
		} else {
			this.rpListOfSDRefs.updateList(uc.getDescribingDiagrams().toList());
		}
	}
	
	private JPanel getInfoPanel() {
		JPanel pnl = new JPanel();
		pnl.setLayout(new MigLayout("fill"));

		// Sets the scr field that buildGui adds afterwards, so this call must come before that
		// add.
		scr = new JScrollPane(this.rpListOfSDRefs.getJList());
		scr.setBorder(BorderFactory.createTitledBorder("Existing References"));

        pnl.add(scr, "grow");
		return pnl;
	}

	@Override
	public void notifyShowInfo() {
	}

	@Override
	public void notifyRemoveInfo() {
	}

	@Override
	public void notifySelectionChanged(RPSelection sel) {

		// Stored before testButton and updateInfoPanel, which both read it.
		rpSelection = sel;

		sel.getSrcSelElt();
		
		testButton();
		updateInfoPanel();
	}

	/**
	 * Disables first, so the button ends enabled only when the current check passes.
	 */
	private void testButton() {
		butAddRefs.setEnabled(false);
		
		if (shouldWeEnableTheButton()) {
			butAddRefs.setEnabled(true);
		}
	}

}
