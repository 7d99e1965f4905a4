package com.ibm.rational.test.lt.ui.sap;

import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

import com.ibm.rational.test.lt.ui.sap.views.SapProtocolDataView;

/** The SAP protocol data view opens in the workbench with its screen capture and object model tabs. */
@Tag("eclipse")
class SapProtocolDataViewTest {

	@Test
	void viewOpensWithItsTabs() {
		Display.getDefault().syncExec(() -> {
			IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
			try {
				IViewPart view = page.showView("com.ibm.rational.test.lt.ui.sap.views.SapProtocolDataView");
				assertTrue(view instanceof SapProtocolDataView);
				assertSame(view, SapProtocolDataView.instance());
				List<TabFolder> folders = SapPreferencePagesTest.all(view.getSite().getShell(), TabFolder.class, new ArrayList<>());
				assertTrue(folders.stream().anyMatch(f -> Arrays.equals(new String[] { "Screen", "Object Model" },
						Arrays.stream(f.getItems()).map(TabItem::getText).toArray())), folders.toString());
				page.hideView(view);
			} catch (org.eclipse.ui.PartInitException e) {
				throw new AssertionError(e);
			}
		});
	}
}
