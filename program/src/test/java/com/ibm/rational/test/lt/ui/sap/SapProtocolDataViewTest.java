/*
 * Opens the SAP protocol data view in the workbench and checks its screen capture and object model
 * tabs, then drives ScreenshotComposite with a valid PNG followed by unreadable bytes. The helper
 * screenshot wraps raw bytes in an LTAnnotation, which is the form setImageAndHighlight takes.
 */
package com.ibm.rational.test.lt.ui.sap;

import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.SWTException;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.ImageLoader;
import org.eclipse.swt.graphics.PaletteData;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

import com.ibm.rational.test.lt.models.behavior.common.CommonFactory;
import com.ibm.rational.test.lt.models.behavior.common.LTAnnotation;
import com.ibm.rational.test.lt.ui.sap.views.SapProtocolDataView;
import com.ibm.rational.test.lt.ui.sap.views.ScreenshotComposite;

/** The SAP protocol data view opens in the workbench with its screen capture and object model tabs. */
@Tag("eclipse")
class SapProtocolDataViewTest {

	@Test
	void viewOpensWithItsTabs() {
		Display.getDefault().syncExec(() -> {
			IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
			try {
				// The view is opened by its id, and instance() must hand back this same part.
				IViewPart view = page.showView("com.ibm.rational.test.lt.ui.sap.views.SapProtocolDataView");
				assertTrue(view instanceof SapProtocolDataView);
				assertSame(view, SapProtocolDataView.instance());
				// TabFolders are gathered from the whole shell. One of them must have exactly the
				// tabs "Screen" and "Object Model", in that order.
				List<TabFolder> folders = SapPreferencePagesTest.all(view.getSite().getShell(), TabFolder.class, new ArrayList<>());
				assertTrue(folders.stream().anyMatch(f -> Arrays.equals(new String[] { "Screen", "Object Model" },
						Arrays.stream(f.getItems()).map(TabItem::getText).toArray())), folders.toString());
				// Hiding the view keeps it from carrying over into later tests.
				page.hideView(view);
			} catch (org.eclipse.ui.PartInitException e) {
				throw new AssertionError(e);
			}
		});
	}

	/**
	 * The annotation carries only an id and the bytes, which is all setImageAndHighlight reads in
	 * this test.
	 */
	static LTAnnotation screenshot(String id, byte[] bytes) {
		LTAnnotation annotation = CommonFactory.eINSTANCE.createLTAnnotation();
		annotation.setId(id);
		annotation.setBytes(bytes);
		return annotation;
	}

	/** A screenshot whose bytes are no image leaves the screen tab painting, without the image it disposed. */
	@Test
	void anUnreadableScreenshotLeavesTheScreenPaintable() {
		Display.getDefault().syncExec(() -> {
			Shell shell = new Shell(Display.getDefault());
			try {
				ScreenshotComposite screen = new ScreenshotComposite(new ScrolledComposite(shell, SWT.NONE));
				ImageLoader png = new ImageLoader();
				// An 8x8 24-bit image with a direct palette is saved as PNG, giving real image
				// bytes to load first.
				png.data = new ImageData[] { new ImageData(8, 8, 24, new PaletteData(0xFF, 0xFF00, 0xFF0000)) };
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				png.save(bytes, SWT.IMAGE_PNG);
				screen.setImageAndHighlight(screenshot("a", bytes.toByteArray()), null);
				// The bytes of a plain string are not an image, so the load throws SWTException.
				assertThrows(SWTException.class, () -> screen.setImageAndHighlight(screenshot("b", "no image".getBytes()), null));
				// A paint event is built by hand, with a GC on the composite, to call paintControl
				// directly after the failed load.
				Event paint = new Event();
				paint.widget = screen;
				paint.display = screen.getDisplay();
				paint.gc = new GC(screen);
				try {
					screen.paintControl(new PaintEvent(paint));
				} finally {
					// The GC is a native resource, so it is disposed in finally.
					paint.gc.dispose();
				}
			} finally {
				shell.dispose();
			}
		});
	}
}
