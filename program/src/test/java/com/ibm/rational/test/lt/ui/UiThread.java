package com.ibm.rational.test.lt.ui;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.Callable;
import java.util.function.BooleanSupplier;

import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.ImageLoader;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.internal.browser.BrowserManager;
import org.eclipse.ui.internal.browser.IBrowserDescriptor;
import org.eclipse.ui.internal.browser.IBrowserDescriptorWorkingCopy;

/** Runs test steps on the workbench's display thread, and waits for what the workbench does later. */
public class UiThread {

	public static <T> T call(Callable<T> step) throws Exception {
		Object[] result = new Object[1];
		Throwable[] failure = new Throwable[1];
		Display.getDefault().syncExec(() -> {
			try {
				result[0] = step.call();
			} catch (Throwable e) {
				failure[0] = e;
			}
		});
		if (failure[0] instanceof Error)
			throw (Error) failure[0];
		if (failure[0] != null)
			throw (Exception) failure[0];
		@SuppressWarnings("unchecked")
		T t = (T) result[0];
		return t;
	}

	public interface Step {
		void run() throws Exception;
	}

	public static void run(Step step) throws Exception {
		call(() -> {
			step.run();
			return null;
		});
	}

	public static IWorkbenchWindow window() throws Exception {
		return call(() -> PlatformUI.getWorkbench().getWorkbenchWindows()[0]);
	}

	/**
	 * Makes the workbench's external web browser a script that writes the URL it is given to a
	 * file, so that what the browser support is asked to open shows without a browser or network.
	 * 
	 * @return the file, once written
	 */
	public static Path externalBrowserRecording() throws Exception {
		Path dir = Files.createTempDirectory("browser");
		Path script = dir.resolve("browser.sh");
		Path opened = dir.resolve("opened");
		Files.writeString(script, "#!/bin/sh\necho \"$1\" > " + opened + ".tmp && mv " + opened + ".tmp " + opened + "\n");
		script.toFile().setExecutable(true);
		run(() -> {
			IBrowserDescriptorWorkingCopy browser = BrowserManager.getInstance().createExternalWebBrowser();
			browser.setName("recording");
			browser.setLocation(script.toString());
			browser.setParameters(IBrowserDescriptor.URL_PARAMETER);
			BrowserManager.getInstance().setCurrentWebBrowser(browser.save());
		});
		return opened;
	}

	/** A wizard dialog on the workbench window, opened without blocking, that the test finishes. */
	public static class Wizard extends WizardDialog {
		public Wizard(IWizard wizard) throws Exception {
			super(window().getShell(), wizard);
			setBlockOnOpen(false);
			open();
		}

		public void finish() {
			finishPressed();
		}
	}

	/** @return the first text field of the control, depth first */
	public static Text firstText(Control control) {
		if (control instanceof Text)
			return (Text) control;
		if (control instanceof Composite)
			for (Control child : ((Composite) control).getChildren()) {
				Text text = firstText(child);
				if (text != null)
					return text;
			}
		return null;
	}

	/** Saves a picture of the workbench window to target/screenshots/NAME.png. */
	public static Path screenshot(String name) throws Exception {
		Path file = Files.createDirectories(Path.of("target", "screenshots")).resolve(name + ".png");
		run(() -> {
			Shell shell = window().getShell();
			Rectangle bounds = shell.getBounds();
			Image image = new Image(shell.getDisplay(), bounds.width, bounds.height);
			GC gc = new GC(shell.getDisplay());
			gc.copyArea(image, bounds.x, bounds.y);
			gc.dispose();
			ImageLoader loader = new ImageLoader();
			loader.data = new ImageData[] { image.getImageData() };
			loader.save(file.toString(), SWT.IMAGE_PNG);
			image.dispose();
		});
		return file;
	}

	/** Waits up to 20 s for the condition, checked on the display thread. */
	public static void await(String what, BooleanSupplier condition) throws Exception {
		for (int i = 0; i < 200; i++) {
			if (call(() -> condition.getAsBoolean()))
				return;
			Thread.sleep(100);
		}
		throw new AssertionError("timed out waiting for " + what);
	}
}
