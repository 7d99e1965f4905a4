package com.ibm.rational.test.lt.recorder.sap.utils;

import com.ibm.rational.test.lt.recorder.sap.SapRecorderPlugin;
import com.ibm.rational.test.lt.runtime.sap.SapRuntimeSubComponent;
import com.ibm.rational.test.lt.runtime.sap.recorder.SapPacketFactory;
import com.ibm.rational.test.lt.trace.Msg;
import com.ibm.rational.test.lt.trace.MsgRepository;
import com.ibm.rational.test.lt.trace.PayloadMsg;
import com.ibm.rational.test.lt.trace.Utilities;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import org.eclipse.core.runtime.Path;
import org.eclipse.hyades.execution.recorder.RecorderPlugin;
import org.eclipse.hyades.internal.execution.recorder.Recorder;
import org.eclipse.hyades.internal.execution.recorder.local.IRecorderDataProcessor;
import org.eclipse.hyades.internal.execution.recorder.ui.views.RecorderControlView;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.PaletteData;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Display;

/**
 * Processes the data received from the SAP recorder agent.
 */
public class SapRecorderDataProcessor2 implements IRecorderDataProcessor {
	private MsgRepository msgRepo = null;
	private Path recmodelFilePath = null;

	/**
	 * Initialize the recorder data processor. Create the recmodel with the
	 * passed file name. Create the associated testsuite file.
	 * 
	 * @exception IOException
	 *                The recmodel repository could not be created
	 */
	public void initialize() throws IOException {
		Recorder recorder = SapRecorderData.getRecorder();
		recmodelFilePath = new Path(recorder.getRecordingPath());
		// Both files share the recording's base name, e.g. "/rec/run1.x" gives
		// "/rec/run1.recmodel" and "/rec/run1.testsuite".
		String recmodelPath = recmodelFilePath.removeFileExtension()
				.addFileExtension("recmodel").toString();
		String testsuitePath = recmodelFilePath.removeFileExtension()
				.addFileExtension("testsuite").toString();
		recorder.setTestPath(testsuitePath);
		try {
			msgRepo = Utilities.createRepository(recmodelPath);
		} catch (Exception ex) {
			// Only the message text of the original exception is carried into the IOException.
			throw new IOException(ex.getMessage());
		}

	}

	/**
	 * Complete the data processing. Save the repository.
	 */
	public void complete() {
		try {
			// If initialize did not run, msgRepo is null and the resulting exception is logged
			// here.
			msgRepo.save();
		} catch (Exception ex) {
			SapRecorderPlugin.log("RPSE0002E_ERROR_COMPLETING", ex);
		}
	}

	/**
	 * Process the data that was received.
	 * <p>
	 * Payload messages that are not screenshot messages are added to the
	 * repository. For screenshot messages, the bmp file named in the message
	 * is read into memory, compressed to png format, and added to the
	 * repository as a png packet; then the bmp file is deleted. If the file
	 * doesn't exist, the message is dropped. Exceptions are logged.
	 */
	public synchronized void processData(byte[] bytes) {
		try {
			// The whole buffer is one message. Anything that is not a payload message is dropped
			// without logging.
			Msg msg = Utilities.deserializeMsg(bytes, 0, bytes.length);
			if (!(msg instanceof PayloadMsg))
				return;

			// Payload types other than 2 are stored unchanged. Type 2 carries a bitmap file path
			// in its FILE property.
			if (((PayloadMsg) msg).getType() != 2) {
				msgRepo.add(msg);
				return;
			}

			String fileName = SapPacketFactory.getMsgProperty((PayloadMsg) msg,
					"FILE");
			File screenShotFile = new File(fileName);
			// A missing file drops the message silently.
			if (!screenShotFile.exists()) {
				return;
			}
			// A null result means conversion failed. The message is dropped and the bitmap stays
			// on disk.
			byte[] modBuf = convertBMPToPNG(fileName);
			if (null != modBuf) {
				String imageFileName = screenShotFile.getName();
				int connectionNumber = ((PayloadMsg) msg)
						.getConnectionNumber();
				long time = ((PayloadMsg) msg).getTimestamp();

				PayloadMsg repPng = SapPacketFactory.createPngPacket(
						connectionNumber, imageFileName, modBuf);
				// The PNG packet keeps the capture timestamp of the original message, not its
				// creation time.
				repPng.setTimestamp(time);

				msgRepo.add(repPng);
				// The bitmap is deleted only after its PNG packet is in the repository. A failed
				// delete is ignored.
				screenShotFile.delete();
			}
			return;
		} catch (Exception ex) {
			SapRecorderPlugin.log("RPSE0006E_ERROR_PROCESSING", ex);
		}
	}

	/**
	 * Process the message that was received.
	 * <p>
	 * For messages whose text starts with "RPSF", the message is written to
	 * the log. The part before the first ';' is used as a key for looking up
	 * the message text in the message properties file; the remaining
	 * ';'-separated parts are its arguments. The resulting text is reported
	 * to the user and added to the recorder control view.
	 */
	public void processControlString(String str) {
		String with = "RPSF";
		if (str.startsWith(with)) {
			// String.split drops trailing empty parts, so "RPSFk;a;" yields the key "RPSFk" and
			// the single argument "a".
			String[] split = str.split(";");
			if (split.length == 1) {
				SapRuntimeSubComponent.log(split[0]);
				str = SapRuntimeSubComponent.getResourceString(split[0]);
			} else {
				String args[] = new String[split.length - 1];
				for (int i = 0; i < split.length - 1; i++)
					args[i] = split[i + 1];
				SapRuntimeSubComponent.log(split[0], args);
				str = SapRuntimeSubComponent.getResourceString(split[0], args);
			}
		}
		// Strings without the prefix are reported and shown verbatim.
		RecorderPlugin.reportExceptionToUser(null, null, str, null);
		RecorderControlView.getInstance().addMessage(str);
	}

	/**
	 * Process debugging data.
	 */
	public void processDebugString(String str) {
		return;
	}

	/**
	 * Convert the bmp (Windows) image stored in the specified file to PNG form,
	 * then return the PNG form as a byte array. If a problem occurs, then
	 * return null, and log the error in the detailed log.
	 * 
	 * @param fileName
	 *            The name of the bmp file to convert
	 * @return The contents of the file as a byte[], or null if there is a
	 *         failure.
	 */
	private byte[] convertBMPToPNG(String fileName) {
		byte[] modBuf = null;
		Image image1 = null;
		try {
			// The SWT image holds native resources, so it is disposed in finally even when
			// conversion fails.
			image1 = new Image(Display.getDefault(), fileName);
			ImageData imageData = image1.getImageData();
			int wi = image1.getBounds().width;
			int ht = image1.getBounds().height;
			BufferedImage img1 = new BufferedImage(wi, ht,
					BufferedImage.TYPE_INT_RGB);
			PaletteData palette = imageData.palette;
			int row1[] = new int[wi];
			for (int y = 0; y < ht; y++) {
				imageData.getPixels(0, y, wi, row1, 0);
				for (int jj = 0; jj < wi; jj++) {
					// getRGB maps both palette indices and direct pixel values to RGB.
					RGB rgbTmp = palette.getRGB(row1[jj]);
					// Packs into 0xRRGGBB, e.g. red 255, green 128, blue 0 gives 0xFF8000. There
					// is no alpha channel.
					int pixel = rgbTmp.red << 16 | rgbTmp.green << 8
							| rgbTmp.blue;
					img1.setRGB(jj, y, pixel);
				}
			}
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			ImageIO.write(img1, "png", baos);
			modBuf = baos.toByteArray();
			baos.close();
		} catch (Exception ex) {
			SapRecorderPlugin.log("RPSE0003E_ERROR_COMPRESSING", fileName, ex);
		} finally {
			if (null != image1) {
				image1.dispose();
				image1 = null;
			}
		}
		return modBuf;
	}

}
