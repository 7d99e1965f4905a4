package com.ibm.rational.test.rtw.rft.execution.results.view;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.rational.test.lt.ui.UiThread;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPage;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/**
 * The bitmap synchronization view of the functional test results, as its plug-in registers it: with
 * no verification point of a test log selected, it shows that there is no image to compare.
 */
@Tag("eclipse")
class BitmapSyncViewTest {

	@Test
	void withNoVerificationPointSelectedItSaysThereIsNoImage() throws Exception {
		UiThread.run(() -> {
			IWorkbenchPage page = UiThread.window().getActivePage();
			IViewPart view = page.showView(BitmapSyncView.BITMAP_SYNC_VIEW_ID);
			try {
				assertTrue(view instanceof BitmapSyncView);
				Control top = ((BitmapSyncView) view).getSite().getShell();
				List<Label> shown = new ArrayList<>();
				labels(top, shown);
				assertTrue(shown.stream().anyMatch(l -> l.isVisible() && l.getText().startsWith("No image to compare")));
			} finally {
				page.hideView(view);
			}
		});
	}

	private static void labels(Control control, List<Label> found) {
		if (control instanceof Label)
			found.add((Label) control);
		if (control instanceof Composite)
			for (Control child : ((Composite) control).getChildren())
				labels(child, found);
	}
}
