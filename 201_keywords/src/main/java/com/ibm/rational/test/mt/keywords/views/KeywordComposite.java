package com.ibm.rational.test.mt.keywords.views;

import com.ibm.rational.test.mt.rmtdatamodel.model.IModelDocument;
import com.ibm.rational.test.mt.rmtdatamodel.providers.TestContentProvider;

import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Tree;

/**
 * This class is composite for a Keyword Library view.
 */
public class KeywordComposite extends Composite {
	/** This stores the model document to be used by the viewer */
	private IModelDocument lib;

	/** This content provider provides the content for the viewer */
	private TestContentProvider testProvider;

	/**
	 * The viewer, tree, document and content provider are only stored here; nothing in this class
	 * creates them, so each stays null until its setter is called.
	 */
	private TreeViewer viewer;

	/** The tree */
	private Tree tree;

	/**
	 * Constructor
	 */
	public KeywordComposite(Composite parent, int style) {
		// Style bits go straight to Composite; no child widgets are built here.
		super(parent, style);
	}

	public IModelDocument getLib() {
		return lib;
	}

	public void setLib(IModelDocument lib) {
		this.lib = lib;
	}

	public void setContentProvider(TestContentProvider provider) {
		testProvider = provider;
	}

	public TestContentProvider getContentProvider() {
		return this.testProvider;
	}

	public Tree getTree() {
		return this.tree;
	}

	public void setTree(Tree tree) {
		this.tree = tree;
	}

	public TreeViewer getViewer() {
		return this.viewer;
	}

	public void setViewer(TreeViewer viewer) {
		this.viewer = viewer;
	}

}
