/*
 * Collects what a SAP recorder sends during a recording and stores it in a message repository
 * file. initialize derives a ".recmodel" file from the recorder's recording path and creates the
 * repository. processDataFromDataProcessor then adds each deserialized payload message, turning
 * BMP screenshot files into PNG packets first. complete saves the repository inside a workspace
 * operation and wakes threads waiting on recMutex. initialize must run before the other two, since
 * msgRepo stays null until then. Text messages whose key starts with RPSF are resolved through
 * resource strings, logged and reported to the user.
 */
package com.ibm.rational.test.lt.recorder.sap.utils;

import com.ibm.rational.test.lt.recorder.sap.SapRecorderPlugin;
import com.ibm.rational.test.lt.runtime.sap.SapRuntimeSubComponent;
import com.ibm.rational.test.lt.runtime.sap.recorder.SapPacketFactory;
import com.ibm.rational.test.lt.runtime.sap.recorder.SapRecorderCst;
import com.ibm.rational.test.lt.trace.Msg;
import com.ibm.rational.test.lt.trace.MsgRepository;
import com.ibm.rational.test.lt.trace.PayloadMsg;
import com.ibm.rational.test.lt.trace.Utilities;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;

import javax.imageio.ImageIO;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.hyades.execution.recorder.Recorder;
import org.eclipse.hyades.execution.recorder.RecorderFactory;
import org.eclipse.hyades.execution.recorder.RecorderPlugin;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.PaletteData;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Display;
import org.eclipse.tptp.test.provisional.recorder.messages.AbstractRecorderMessageProvider;
import org.eclipse.ui.actions.WorkspaceModifyOperation;

public class SapRecorderMessageProvider extends AbstractRecorderMessageProvider {

	/**
	 * Created by initialize, filled by processDataFromDataProcessor and saved by complete; null
	 * before initialize has run.
	 */
	private MsgRepository msgRepo = null;
	private Path recmodelFilePath = null;
	/**
	 * Static monitor and flag shared with other threads: initialize resets it to false, and
	 * complete notifies its waiters and then replaces it with true after the save has run.
	 */
	public static Boolean recMutex = new Boolean(false);

	protected String translateString(String str)
	{
		return null;
	}

	public void initialize() throws IOException {

		Recorder rec =
			RecorderFactory.getInstance().getRecorderWithID("com.ibm.rational.test.lt.recorder.sap.SapRecorder");
		// The extension of the recording path is swapped for recmodel, e.g. "dir/rec1.rec" becomes
		// "dir/rec1.recmodel".
		recmodelFilePath = new Path(rec.getRecordingPath());
		String fileName =
			recmodelFilePath.removeFileExtension().addFileExtension("recmodel").toString();

		recMutex = new Boolean(false);

		// Any failure while creating the repository is rethrown as an IOException that carries
		// only the message, matching the declared exception.
		try {
			msgRepo = Utilities.createRepository(fileName);
		} catch (Exception e) {
			throw new IOException(e.getMessage());
		}
	}

	public void complete() {
		// Save failures are caught and logged inside execute, so run still returns normally and
		// the notify below still happens.
		WorkspaceModifyOperation wmo = new WorkspaceModifyOperation() {
			protected void execute(IProgressMonitor monitor) throws CoreException,
					InvocationTargetException, InterruptedException {
				try {
					msgRepo.save();
				} catch (Exception io) {
					SapRecorderPlugin.log("RPSE0002E_ERROR_COMPLETING", io);
				}
			}
		};

		try {
			wmo.run(new NullProgressMonitor());
			// Waiters are woken only after the workspace operation has returned, that is, after
			// the save attempt.
			synchronized (recMutex) {
				recMutex.notifyAll();
				recMutex = new Boolean(true);
			}

		}
		catch (Exception e) {
			SapRecorderPlugin.log("RPSE0002E_ERROR_COMPLETING", e);
		}
	}

	@Override
	public boolean processMessage (String msg)
	{
		// These two control messages only wake threads waiting on the SapRecorderCst mutexes and
		// return true without reaching the superclass.
		if ("insertNewRecordingStart".equals(msg)) {
			synchronized(SapRecorderCst.insertNewRecordingStartMutex) {
				SapRecorderCst.insertNewRecordingStartMutex.notifyAll();
			}
			return true;
		}
		if ("insertNewRecordingStop".equals(msg)) {
			synchronized(SapRecorderCst.insertNewRecordingStopMutex) {
				SapRecorderCst.insertNewRecordingStopMutex.notifyAll();
			}
			return true;
		}

		String error = "";
		// An RPSF message is "KEY;arg1;arg2…": the first field is a resource key and the rest are
		// its arguments, e.g. "RPSFx;a;b" logs KEY with {"a","b"} and shows the resolved text.
		// Other messages pass through unchanged.
		if(msg.startsWith("RPSF")) {
			String[] split = msg.split(";");
			if(split.length != 1) {
				String[] args = new String[split.length-1];
				for(int i = 0; i < split.length-1; i++)
					args[i] = split[i+1];
				SapRuntimeSubComponent.log(split[0], args);
				error = SapRuntimeSubComponent.getResourceString(split[0],args);
			}
			else {
				SapRuntimeSubComponent.log(split[0]);
				error = SapRuntimeSubComponent.getResourceString(split[0]);
			}
			RecorderPlugin.reportExceptionToUser(null, null, error, null);
		}
		else 
			error = msg;
			
		// The superclass gets the resolved text rather than the encoded message.
		return super.processMessage(error);
	}

	/**
	 * Decodes RPSF strings the same way as processMessage, but reports every control string to the
	 * user, resolved or raw, and forwards nothing.
	 */
	public void processControlString( String controlString ) {
		String msg = "";
		if(controlString.startsWith("RPSF")) {
			String[] split = controlString.split(";");
			if(split.length != 1) {
				String[] args = new String[split.length-1];
				for(int i = 0; i < split.length-1; i++)
					args[i] = split[i+1];
				SapRuntimeSubComponent.log(split[0], args);
				msg = SapRuntimeSubComponent.getResourceString(split[0],args);
			}
			else {
				SapRuntimeSubComponent.log(split[0]);
				msg = SapRuntimeSubComponent.getResourceString(split[0]);
			}
		} else
			msg =  controlString;
		
		RecorderPlugin.reportExceptionToUser(null, null, msg, null); 
	}

	/**
	 * Returns false only when a screenshot converts to nothing or an exception is thrown;
	 * non-payload messages and screenshots whose file is missing are skipped with true.
	 */
	public boolean processDataFromDataProcessor( byte[] data ) {
		try {
			Msg msg = Utilities.deserializeMsg(data, 0, data.length);
			if (!(msg instanceof PayloadMsg))
				return true;

			// Type 2 is a BMP screenshot; everything else goes straight to the recmodel
			if (((PayloadMsg)msg).getType() != 2) {
				msgRepo.add(msg); //recmodel.
				return true;
			}

			// The FILE property holds the path of the BMP written on disk.
			String fileName = SapPacketFactory.getMsgProperty((PayloadMsg)msg, "FILE");
			File bmp = new File(fileName);
			if (!bmp.exists())
				return true;

			byte[] bData = convertBMPToPNG(fileName);
			if(bData == null || bData.length == 0)
				return false;

			//Change message to PNG
			String destName = bmp.getName();
			int nb = ((PayloadMsg)msg).getConnectionNumber();
			long timestamp = ((PayloadMsg)msg).getTimestamp();

			PayloadMsg msg2 = SapPacketFactory.createPngPacket(nb, destName, bData);			
			msg2.setTimestamp(timestamp);
			msgRepo.add(msg2); //recmodel

			return true;

		} catch (Exception e) {
			SapRecorderPlugin.log("RPSE0006E_ERROR_PROCESSING", e);
			return false;
		}
	}

	/**
	 * Opens the file and delegates; any exception, such as a missing file, yields an empty array,
	 * which the caller treats as a failure.
	 */
	private byte[] convertBMPToPNG(String bmpFile) {
		try {
			FileInputStream fis = new FileInputStream(bmpFile);
			byte[] array = convertBMPToPNG(bmpFile, fis);
			fis.close();
			return array;
		} catch (Exception e) {
			return new byte[0];
		}
	}

	/**
	 * Use Java API to translate a BMP into a PNG.
	 * @param fileName the name of the BMP file, used when logging errors.
	 * @param inStream the input BMP stream
	 * @return an array of byte that is the PNG, or an empty array on failure
	 */
	public static byte[] convertBMPToPNG(String fileName, InputStream inStream) {
		Image bmp = null;
		try {
			// SWT decodes the BMP on the default Display, which gives the pixel data and the
			// palette used below.
			bmp = new Image(Display.getDefault(), inStream);
			ImageData idta = bmp.getImageData();
			int width = bmp.getBounds().width;
			int height = bmp.getBounds().height;
			BufferedImage png = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
			PaletteData pdta = idta.palette;
			// One row buffer is reused for every row; each pixel value goes through the palette,
			// which handles both indexed and direct palettes.
			int[] pixels = new int[width];
			for (int y = 0 ; y < height ; y++) {
				idta.getPixels(0, y, width, pixels, 0);
				for (int x = 0 ; x < width ; x++) {
					int p = pixels[x];
					RGB rgb = pdta.getRGB(p);
					// Packs the colour as 0xRRGGBB, e.g. red 255, green 128, blue 0 gives
					// 0xFF8000.
					int vrgb = rgb.red << 16 | rgb.green << 8 | rgb.blue;			
					png.setRGB(x, y, vrgb);
				}
			}
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			ImageIO.write(png, "png", baos);
			byte[] ba = baos.toByteArray();
			baos.close();
			return ba;

		} catch (Exception e) {
			SapRecorderPlugin.log("RPSE0003E_ERROR_COMPRESSING", fileName, e);
		} finally {
			if (bmp != null) {
				bmp.dispose();
				bmp = null;
			}
		}
		// Reached only after an exception was logged.
		return new byte[0];
	}
}
