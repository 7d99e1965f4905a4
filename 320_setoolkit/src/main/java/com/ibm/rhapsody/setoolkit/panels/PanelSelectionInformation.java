/*
 * Shows the current source and target selections in two stacked InfoPanels, each refreshed from
 * the RPSelection on every selection change. Each InfoPanel holds a CardLayout with SINGLE and
 * MULTI cards, but every refresh path ends by showing MULTI. When one element or none is selected,
 * that element is wrapped in a new collection created through rpApp before being listed.
 */
package com.ibm.rhapsody.setoolkit.panels;

import com.ibm.rhapsody.andyl.RPPremadeBorders;
import com.ibm.rhapsody.setoolkit.NavigableListOfRhapsodyElements;
import com.ibm.rhapsody.setoolkit.RPObserver;
import com.ibm.rhapsody.setoolkit.RPSelection;
import com.ibm.rhapsody.setoolkit.ToolTipWrapper;
import com.torlavex.rhapsody.core.IRPApplication;
import com.torlavex.rhapsody.core.IRPCollection;
import com.torlavex.rhapsody.core.IRPModelElement;

import java.awt.CardLayout;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EtchedBorder;

import net.miginfocom.swing.MigLayout;

public class PanelSelectionInformation extends JPanel implements RPObserver {

	private static final long serialVersionUID = 1L;
	private InfoPanel srcPanel;
	private InfoPanel tgtPanel;
	/**
	 * Used only by InfoPanel to create the one-element collections, so it must be non-null before
	 * a single-element refresh.
	 */
	private IRPApplication rpApp;

	public PanelSelectionInformation(IRPApplication app) {
		this.rpApp = app;
		buildGUI();
	}

	private void buildGUI() {
		this.srcPanel = new InfoPanel();
		this.srcPanel.setBorder(RPPremadeBorders
				.getNiceTitledBorder("Selected Source"));
		this.tgtPanel = new InfoPanel();
		this.tgtPanel.setBorder(RPPremadeBorders
				.getNiceTitledBorder("Selected Target"));

		this.setLayout(new MigLayout("fill"));
		// "wrap" places the target panel below the source panel.
		add(this.srcPanel, "grow, wrap");
		add(this.tgtPanel, "grow");
		this.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.RAISED));
	}

	@Override
	public void notifyShowInfo() {
	}

	@Override
	public void notifyRemoveInfo() {
	}

	@Override
	public void notifySelectionChanged(RPSelection sel) {
		// sel is dereferenced directly, so callers must pass a non-null selection.
		this.srcPanel.refreshPanelData(sel.getSrcSelCol(), sel.getSrcSelElt());
		this.tgtPanel.refreshPanelData(sel.getTgtSelCol(), sel.getTgtSelElt());
	}

	/**
	 * A non-static inner class, so it can reach the outer rpApp field.
	 */
	class InfoPanel extends JPanel {

		private static final long serialVersionUID = 1L;
		/**
		 * Hold the values from the last refresh. In the single case, col is replaced by a freshly
		 * created collection.
		 */
		IRPCollection col;
		IRPModelElement elt;
		JPanel pnlCards = new JPanel();
		DefaultListModel lstModel = new DefaultListModel();
		JList lst;
		JLabel lblSingle;
		private NavigableListOfRhapsodyElements nList;

		public InfoPanel() {
			buildPanels();
		}

		private void buildPanels() {
			this.setLayout(new MigLayout("fill"));
			pnlCards.setLayout(new CardLayout());
			JPanel pnlSingle = buildSinglePanel();
			JPanel pnlMulti = buildMultiPanel();

			// These card names must match the name passed to CardLayout.show in setMultiData.
			pnlCards.add(pnlSingle, "SINGLE");
			pnlCards.add(pnlMulti, "MULTI");
			this.add(pnlCards, "grow");
		}

		private JPanel buildSinglePanel() {
			JPanel pnl = new JPanel();
			pnl.setLayout(new MigLayout("fill"));
			JLabel lbl = new JLabel("Selected Item: ");
			lblSingle = new JLabel("Nothing");

			pnl.add(lbl, "align right");
			pnl.add(lblSingle, "align left, growx");
			return pnl;
		}

		private JPanel buildMultiPanel() {
			JPanel pnl = new JPanel();
			pnl.setLayout(new MigLayout("fill"));

			this.nList = new NavigableListOfRhapsodyElements();
			lst = nList.getJList();
			JScrollPane scrl = new JScrollPane(lst);
			pnl.add(scrl, "grow");
			return pnl;
		}

		/**
		 * Builds a collection holding elt, or an empty one when elt is null, overwrites col, and
		 * reuses the list path.
		 */
		private void setSingleData() {

			col = rpApp.createNewCollection();

			if (elt != null)
				col.addItem(elt);

			setMultiData();
		}

		private void setMultiData() {
			nList.updateList(col.toList());
			CardLayout cl = null;
			cl = (CardLayout) pnlCards.getLayout();
			cl.show(pnlCards, "MULTI");
		}

		/**
		 * Example: a collection of count 3 is listed as is. A count of 1 or 0, or a null
		 * collection, is listed from elt alone, so the shown item comes from elt rather than from
		 * col.
		 */
		public void refreshPanelData(IRPCollection c, IRPModelElement e) {
			col = c;
			elt = e;

			if (col != null) {
				if (col.getCount() > 1)
					setMultiData();
				else
					setSingleData();
			} else {
				setSingleData();
			}
		}
	}

	@Override
	public void setToolTips(ToolTipWrapper tp) {
		
	}

}
