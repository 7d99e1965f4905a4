package com.ibm.rational.ttt.ustc.ui.editors;

import com.ibm.rational.ttt.common.ui.factories.IWidgetFactory;
import com.ibm.rational.ttt.ustc.ui.blocks.AbstractBlock;
import com.ibm.rational.ttt.ustc.ui.main.MainBlock;
import com.ibm.rational.ttt.ustc.ui.nav.NavigationBlock;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * The top block of the universal test client's editor: the navigator (test elements and history)
 * on the left, and the main block, which shows what the navigator selects, on the right. The
 * blocks below find each other through it (navigator and main block are its children).
 */
public class UEditorBlock extends AbstractBlock {

	private final NavigationBlock navigatorBlock;
	private final MainBlock mainBlock;

	public UEditorBlock(boolean rcp) {
		super(null);
		navigatorBlock = new NavigationBlock(this, rcp);
		mainBlock = new MainBlock(this, rcp);
	}

	@Override
	public Control createControl(Composite parent, IWidgetFactory tk, Object... args) {
		SashForm sash = tk.createSashForm(parent, SWT.HORIZONTAL);
		tk.adapt(sash, true, true);
		sash.setLayoutData(new GridData(GridData.FILL_BOTH));
		navigatorBlock.createControl(sash, tk);
		mainBlock.createControl(sash, tk);
		sash.setWeights(new int[] { 30, 70 });
		return sash;
	}

	public NavigationBlock getNavigatorBlock() {
		return navigatorBlock;
	}

	public MainBlock getMainBlock() {
		return mainBlock;
	}
}
