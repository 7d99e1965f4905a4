/*
 * Base for menu actions that add WSDL documents to a TestElementBlock. The constructor reads the
 * same OBJ16 icon twice: as a descriptor for the JFace action and as an Image for SWT menu items.
 * run passes the stored block to the subclass performAction. performAction gathers URIs and can
 * call addUris, which imports them as WSDL files and hands the resulting files to the block.
 * createMenuItem builds a push item whose selection also ends in run.
 */
package com.ibm.rational.ttt.ustc.ui.nav;

import com.ibm.rational.ttt.common.ui.dialogs.wimport.UIImportInteraction;
import com.ibm.rational.ttt.common.ui.dialogs.wimport.WImportUtil;
import com.ibm.rational.ttt.common.ui.utils.POOL;
import com.ibm.rational.ttt.ustc.ui.util.IMG;

import java.util.ArrayList;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.jface.action.Action;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;

public abstract class AbstractAddWsdlAction extends Action {

	private Image img;
	private TestElementBlock block;
	private MenuItem item;
	
	public AbstractAddWsdlAction(TestElementBlock block, String label, String img) {
		super(label, IMG.GetImageDescriptor(POOL.OBJ16, img));
		this.block = block;
		this.img = IMG.Get(POOL.OBJ16, img);
	}
	
	@Override
	public void run() {
		performAction(block);
	}

	protected void addUris(
		String[] uris,
		IContainer resource,
		TestElementBlock blk,
		Shell shell) {
		WImportUtil tstwsdl = new WImportUtil(new UIImportInteraction());
		ArrayList<IFile> selectedFiles = new ArrayList<IFile>();
		for (int i = 0; i < uris.length; i++) {
			// A failed import (false) is skipped. The block still receives the list, which is
			// empty if uris is empty or every import failed.
			if (tstwsdl.importSomething(
				uris[i],
				resource,
				WImportUtil.WSDL_FILES)) {
				selectedFiles.add(tstwsdl
					.getFirstDestinationRootFile());
			}

		}
		blk.doAddWsdl(selectedFiles, shell);
	}
	protected abstract void performAction(TestElementBlock blk);

	/**
	 * Each call builds a new item and replaces the stored one. getMenuItem therefore returns the
	 * latest item, or null before any call.
	 */
	public MenuItem createMenuItem(Menu parent) {
		item = new MenuItem(parent, SWT.PUSH);
		item.setImage(img);
		item.setText(getText());
		item.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				run();
			}
		});
		return item;
	}
	public MenuItem getMenuItem() {
		return item;
	}
}
