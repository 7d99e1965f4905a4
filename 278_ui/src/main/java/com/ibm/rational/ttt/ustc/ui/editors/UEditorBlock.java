package com.ibm.rational.ttt.ustc.ui.editors;

import com.ibm.rational.ttt.common.ui.factories.IWidgetFactory;
import com.ibm.rational.ttt.common.ui.factories.WF;
import com.ibm.rational.ttt.common.ui.link.IWSLinkDescriptor;
import com.ibm.rational.ttt.ustc.ui.blocks.AbstractBlock;
import com.ibm.rational.ttt.ustc.ui.main.MainBlock;
import com.ibm.rational.ttt.ustc.ui.nav.NavigationBlock;
import com.ibm.rational.ttt.ustc.ui.transport.TransportPageBlock;
import com.ibm.rational.ttt.ustc.ui.transport.UstcMessages;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * The top block of the universal test client's editor, in two tabs: the calls, with the navigator
 * (test elements and history) on the left and the main block, which shows what the navigator
 * selects, on the right; and the transport page (the protocol configurations), which a link to a
 * call's protocol configuration opens. The blocks below find each other through it (navigator,
 * main block and transport page are its children).
 */
public class UEditorBlock extends AbstractBlock {

	private final NavigationBlock navigatorBlock;
	private final MainBlock mainBlock;
	private final TransportPageBlock transportBlock;
	private CTabFolder folder;

	public UEditorBlock(boolean rcp) {
		super(null);
		navigatorBlock = new NavigationBlock(this, rcp);
		mainBlock = new MainBlock(this, rcp);
		transportBlock = new TransportPageBlock(this);
	}

	@Override
	public Control createControl(Composite parent, IWidgetFactory tk, Object... args) {
		folder = (CTabFolder) tk.createTabFolder(parent, SWT.BOTTOM | SWT.FLAT);
		folder.setLayoutData(new GridData(GridData.FILL_BOTH));
		SashForm sash = tk.createSashForm(folder, SWT.HORIZONTAL);
		tk.adapt(sash, true, true);
		navigatorBlock.createControl(sash, tk);
		mainBlock.createControl(sash, tk);
		sash.setWeights(new int[] { 30, 70 });
		tk.createTabItem(folder, SWT.NONE, sash).setText(UstcMessages.UEDITOR_CALLS_TAB);
		tk.createTabItem(folder, SWT.NONE, transportBlock.createControl(folder, tk)).setText(UstcMessages.UEDITOR_TRANSPORT_TAB);
		folder.setSelection(0);
		return folder;
	}

	/** A link to a protocol configuration shows it in the transport page. */
	@Override
	public void linkSelected(IWSLinkDescriptor desc) {
		if (WF.NotNull(desc.getHRef()).startsWith("openAliasProtocolEditor")) { //$NON-NLS-1$
			folder.setSelection(1);
			transportBlock.gotoLink(desc);
		}
	}

	public NavigationBlock getNavigatorBlock() {
		return navigatorBlock;
	}

	public MainBlock getMainBlock() {
		return mainBlock;
	}

	public TransportPageBlock getTransportBlock() {
		return transportBlock;
	}
}
