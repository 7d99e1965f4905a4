// Stand-in for the SAP GUI scripting interface's GuiFrameWindow (a host program; see SapGuiHost, which plays
// its screens): a wrapper of the scripting object behind a handle.
package com.ibm.rational.test.lt.runtime.sap.bridge;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

public class GuiFrameWindow extends GuiComponent {

	public GuiFrameWindow(int handle) {
		super(handle);
	}

	public int get_Handle() {
		return IDispatch;
	}

	/** Writes a picture of the window (a plain image of its size) to a bitmap file in the temporary folder; answers its path. */
	public String HardCopy(String fileName) {
		File file = new File(System.getProperty("java.io.tmpdir"), fileName);
		BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < image.getHeight(); y++)
			for (int x = 0; x < image.getWidth(); x++)
				image.setRGB(x, y, y < 8 ? 0x1F4E79 : 0xDCE6F0);
		try {
			ImageIO.write(image, "bmp", file);
		} catch (IOException e) {
			throw new RuntimeException("The hard copy " + file + " could not be written", e);
		}
		return file.getPath();
	}
}
