package com.ibm.rational.test.lt.recorder.core.internal.io;

import com.ibm.rational.test.lt.recorder.core.internal.RecorderLog;
import com.ibm.rational.test.lt.recorder.core.internal.io.attachment.ReadAttachmentFile;
import com.ibm.rational.test.lt.recorder.core.internal.io.encrypt.IDecrypter;
import com.ibm.rational.test.lt.recorder.core.internal.io.persistent.IEncryptionKey;
import com.ibm.rational.test.lt.recorder.core.internal.io.persistent.NullEncryptionKey;
import com.ibm.rational.test.lt.recorder.core.internal.io.persistent.RecsessionMetadata;
import com.ibm.rational.test.lt.recorder.core.util.FutureVersionException;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.nio.channels.FileChannel;

/**
 * Reads recsession packet files, with attachments read from the matching data file.
 * <p>
 * Packet file header as read for metadata:
 * <ul>
 * 	<li>magic and [short] version</li>
 * 	<li>[long] absolute position of the metadata object stream (0 if none)</li>
 * 	<li>encryption key (version 3 and later)</li>
 * </ul>
 * The metadata object stream is decrypted with the encryption key. In version 1 it holds
 * the external metadata object only; in later versions it holds a RecsessionMetadata.
 */
public class RecsessionReader extends AbstractRecsessionReader {
	
	/**
	 * @param file Should be the RECSESSION file path, not the PACKET file path.
	 */
	public static IRecsessionMetadata readMetadata(File file, IEncryptionKey encryptionKey)
		throws IOException, EncryptedRecsessionException, FutureVersionException {
		
		FileInputStream packetFileInputStream = new FileInputStream(Utils.getPacketFile(file));
		try {
			short version = checkMagicAndReadVersion(packetFileInputStream);
			FileChannel fileChannel = packetFileInputStream.getChannel();			
			try {
				return readMetadata(packetFileInputStream, fileChannel, version, encryptionKey);
			} finally {
				fileChannel.close();
			}
		} finally {
			packetFileInputStream.close();
		}
	}
	
	/**
	 * Returns the constituent files of a recsession.
	 * 
	 * @param mainFile the reference file
	 * @return an array of the constituent files
	 */
	public static File[] getPersistenceFiles(File mainFile) {
		return new File[] { 
			Utils.getPacketFile(mainFile),
			Utils.getDataFile(mainFile) 
		};
	}
	
	public RecsessionReader(File file, IEncryptionKey encryptionKey)
			throws IOException {
		super(Utils.getPacketFile(file),
				new ReadAttachmentFile(Utils.getDataFile(file), encryptionKey), encryptionKey);
	}

	@Override
	public void close() throws IOException {
		try {
			super.close();
		} finally {
			((ReadAttachmentFile)attachmentStreamResolver).close();
		}
	}
	
	/**
	 * @return the metadata, or null if no metadata position is stored
	 */
	private static RecsessionMetadata readMetadata(FileInputStream fileInputStream, FileChannel fileChannel, short version, IEncryptionKey encryptionKey)
		throws IOException, EncryptedRecsessionException {

		// Get the packet input stream location
		DataInputStream dataInput = new DataInputStream(fileInputStream);
		long confPos = dataInput.readLong();	
		if ( confPos == 0 )
			return null;

		// Decode & decrypt
		IEncryptionKey actualEncryption;
		if (version >= 3) {
			actualEncryption = readEncryptionKey(fileInputStream);
		} else {
			actualEncryption = new NullEncryptionKey();
		}
		if (encryptionKey == null) {
			if (actualEncryption.isLocked()) {
				throw new EncryptedRecsessionException(actualEncryption);
			}
			encryptionKey = actualEncryption;
		} else
		if (!actualEncryption.isCompatible(encryptionKey)) {
			throw new IllegalArgumentException("Provided encryption does not match actual encryption scheme");
		}
		
		// Read metadata
		fileChannel.position(confPos);
		IDecrypter decrypter = encryptionKey.toDecrypter(); 
		InputStream decryptedStream = decrypter.createEmbeddedDecryptionStream(fileInputStream);
		ObjectInputStream objectInput = new ObjectInputStream(decryptedStream);
		
		RecsessionMetadata result;
		try {
			Object object = objectInput.readObject();
			if ( version == 1 ) {
				// In this version, metadata is the only object in the stream
				result = new RecsessionMetadata();
				result.setExternalMetadata(new Object[] { object });
			} else {
				// In other versions, metadata is stored inside an instance of RecsessionMetadata
				result = (RecsessionMetadata) object;
			}
		} catch (ClassNotFoundException e) {
			RecorderLog.logError(e);
			result = new RecsessionMetadata();
			result.setExternalMetadata(new Object[0]);
		}

		// Set persistence & encryption properties
		result.setPersistenceVersion(version);
		result.setEncryptionKey(encryptionKey);
		
		// finalize the decrypter
		decrypter.finalizeStream(decryptedStream);
				
		return result;
	}

}
