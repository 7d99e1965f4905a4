/*
 * Manages a certificate store from the command line. The constructor parses flag-style arguments
 * into fields and fills in defaults. prerequisites() checks that the options fit together, and
 * execute() then runs the requested actions in a fixed order: generate, sign, self-sign, add,
 * remove, list. Key and certificate work is handed to the JDK keytool under JAVA_HOME and acts on
 * a PKCS#12 file. The store (.rcs) is a zip archive whose entries are named after certificate
 * files, and add and remove rebuild it in a temp file. prerequisites must run before execute,
 * because the action methods assume the paths they need are non-null.
 */
package com.ibm.rational.test.lt.kernel.dc;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

public class KeyTool {


	/**
	 * When set, steps and the exact keytool command lines are traced to stderr with passphrases
	 * masked, and the temp archive made by add and remove is not scheduled for deletion.
	 */
	boolean debugOpt = false;
	boolean addOpt = false;
	boolean removeOpt = false;
	boolean generateOpt = false;
	boolean listOpt = false;
	boolean signOpt = false;
	boolean selfSignOpt = false;
	
	/**
	 * After the constructor runs, a non-null store path always ends in ".rcs" and a non-null cert
	 * path always ends in ".p12".
	 */
	String storeOpt = null;
	String passphraseOpt = null;
	String certOpt = null;
	String subjectOpt = null;
	String caCertOpt = null;
	String caStoreOpt = null;
	String caPassphraseOpt = null;
	String algorithmOpt = null;
	

	public static void main(String[] args) {
		KeyTool keyTool = new KeyTool(args);
		keyTool.prerequisites();
		keyTool.execute();
	}
	
	/**
	 * Flag names are matched ignoring case, but value prefixes are matched case-sensitively. When
	 * a value option is repeated, the last one wins. Each substring offset equals its prefix
	 * length; for example "--store=" is 8 characters, so "--store=keys" gives "keys".
	 */
	public KeyTool(String[] args) {
		// unknown arguments are ignored
		for (int i = 0; i < args.length; i++) {
			if (args[i].equalsIgnoreCase("--debug")) {
				debugOpt = true;
				
			} else if (args[i].equalsIgnoreCase("--list")) {
				listOpt = true;
				
			} else if (args[i].equalsIgnoreCase("--remove")) {
				removeOpt = true;
				
			} else if (args[i].equalsIgnoreCase("--generate")) {
				generateOpt = true;
				
			} else if (args[i].equalsIgnoreCase("--add")) {
				addOpt = true;
				
			} else if (args[i].equalsIgnoreCase("--sign")) {
				signOpt = true;
				
			} else if (args[i].equalsIgnoreCase("--self-sign")) {
				selfSignOpt = true;
				
			} else if (args[i].startsWith("--store=")) {
				storeOpt = args[i].substring(8);
				
			} else if (args[i].startsWith("--passphrase=")) {
				passphraseOpt = args[i].substring(13);
				
			} else if (args[i].startsWith("--cert=")) {
				certOpt = args[i].substring(7);
				
			} else if (args[i].startsWith("--subject=")) {
				subjectOpt = args[i].substring(10);
				
			} else if (args[i].startsWith("--ca-cert=")) {
				caCertOpt = args[i].substring(10);
				
			} else if (args[i].startsWith("--ca-store=")) {
				caStoreOpt = args[i].substring(11);
				
			} else if (args[i].startsWith("--ca-passphrase=")) {
				caPassphraseOpt = args[i].substring(16);
				
			} else if (args[i].startsWith("--algorithm=")) {
				algorithmOpt = args[i].substring(12);
				
			}
		}
		
		// Defaults and suffixes are applied only after every argument has been read, so the order
		// of arguments on the command line does not matter.
		mungeSubject();
		mungeAlg();
		mungePassphrase();
		mungeCert();
		mungeStore();
		
		if (debugOpt) {
			StringBuffer sb = new StringBuffer();
			sb.append("DEBUG: Options = \n");
			sb.append("\tlist = " + listOpt + "\n");
			sb.append("\tremove = " + removeOpt + "\n");
			sb.append("\tgenerate = " + generateOpt + "\n");
			sb.append("\tadd = " + addOpt + "\n");
			sb.append("\tsign = " + signOpt + "\n");
			sb.append("\tself-sign = " + selfSignOpt + "\n");
			
			sb.append("\tstore = " + storeOpt + "\n");
			// mungePassphrase has already replaced a null passphrase with "default", so this line
			// always prints the mask.
			sb.append("\tpassphrase = " + (passphraseOpt != null ? "****" : null) + "\n");
			sb.append("\tcert = " + certOpt + "\n");
			sb.append("\tsubject = " + subjectOpt + "\n");
			sb.append("\tca-cert = " + caCertOpt + "\n");
			sb.append("\tca-store = " + caStoreOpt + "\n");
			sb.append("\tca-passphrase = " + (caPassphraseOpt != null ? "****" : null) + "\n");
			sb.append("\talgorithm = " + algorithmOpt + "\n");
			System.err.println(sb.toString());
		}
	}
	
	/**
	 * Turns a slash-separated subject into the comma-separated distinguished name that keytool
	 * -dname takes. For example, "/CN=Foo, Inc/O=Bar" becomes "/CN=Foo\, Inc/O=Bar" after
	 * escaping, then "CN=Foo\, Inc/O=Bar", then "CN=Foo\, Inc, O=Bar". Commas are escaped before
	 * the slashes become ", " so that the inserted separators stay unescaped.
	 */
	void mungeSubject() {
		if (subjectOpt == null) {
			subjectOpt = "/CN=Unknown/O=Unknown/OU=Unknown/C=Unknown/L=Unknown/ST=Unknown";
		}
		
		// escape any commas in the subject
		subjectOpt = subjectOpt.replaceAll(",", "\\\\,");
		
		if (subjectOpt.charAt(0) == '/') {
			subjectOpt = subjectOpt.substring(1);
		}
		
		// replace slash separators with JDK compatible separators
		subjectOpt = subjectOpt.trim().replaceAll("/", ", ");
	}
	
	void mungeAlg() {
		if (algorithmOpt == null) {
			// default to RSA
			algorithmOpt = "RSA";
		}
		// Any value other than RSA or DSA, in any case, falls back to RSA. An accepted value keeps
		// its original spelling, so "dsa" stays lowercase.
		if (algorithmOpt.equalsIgnoreCase("RSA") ||
				algorithmOpt.equalsIgnoreCase("DSA")) {
			// keep the requested algorithm
		} else {
			// default to RSA
		    algorithmOpt = "RSA";
		}
	}
	
	void mungePassphrase() {
		if (passphraseOpt == null) {
			passphraseOpt = "default";
		}
		if (caPassphraseOpt == null) {
			caPassphraseOpt = "default";
		}
	}
	
	void mungeCert() {
		// For example, "mycert" becomes "mycert.p12". The suffix test is case-sensitive, so
		// "a.P12" becomes "a.P12.p12".
		if (certOpt != null && !certOpt.endsWith(".p12")) {
			certOpt = certOpt + ".p12";
		}
	}
	
	void mungeStore() {
		if (storeOpt != null && !storeOpt.endsWith(".rcs")) {
			storeOpt = storeOpt + ".rcs";
		}
	}
	
	
	/**
	 * Must be called before execute in order to check that correct 
	 * combinations of options have been set.
	 */
	void prerequisites() {
		// The checks run in order and the first rule broken ends the JVM. Each rule has its own
		// status code, -1 through -9.
		if (debugOpt) {
			System.err.println("DEBUG: checking prerequisites");
		}
		
		// no remove and add/generate either
		if (removeOpt && (generateOpt || addOpt)) {
			System.err.println("ERROR: Cannot specify '--remove' along with " +
			"'--add' or '--generate'");
			System.exit(-1);
		}
		
		// must have store and cert options if remove is used
		if (removeOpt && (storeOpt == null || certOpt == null)) {
			System.err.println("ERROR: Cannot specify '--remove' without " +
					"'--cert' and '--store'");
			System.exit(-2);
		}
		
		// must have cert option if generate is used
		if (generateOpt && certOpt == null) {
			System.err.println("ERROR: Cannot specify '--generate' without " +
					"'--cert'");
			System.exit(-3);
		}
		
		// no both sign and self-sign options
		if (signOpt && selfSignOpt) {
			System.err.println("ERROR: Cannot specify '--sign' and " +
					"'--self-sign'");
			System.exit(-4);
		}
		
		// must have cert and store option for add
		if (addOpt && (storeOpt == null || certOpt == null)) {
			System.err.println("ERROR: Cannot specify '--add' without " +
					"'--cert' and '--store'");
			System.exit(-5);
		}
		
		// sign option requires ca-cert and ca-store options
		if (signOpt && (caCertOpt == null || caStoreOpt == null)) {
			System.err.println("ERROR: Cannot specify '--sign' without " +
					"'--ca-cert' and '--ca-store'");
			System.exit(-6);
		}
		
		// sign option requires cert option, cannot sign nothing
		if (signOpt && certOpt == null) {
			System.err.println("ERROR: Cannot specify '--sign' without " +
					"'--cert'");
			System.exit(-7);
		}
		
		// self-sign option requires cert option, cannot self-sign nothing
		if (selfSignOpt && certOpt == null) {
			System.err.println("ERROR: Cannot specify '--self-sign' without " +
					"'--cert'");
			System.exit(-8);
		}
		
		// listing requires storeOpt
		if (listOpt && storeOpt == null) {
			System.err.println("ERROR: Cannot specify '--list' without " +
					"'--store'");
			System.exit(-9);
		}
	}

	/**
	 * Executes the actions specified in the command line.  This method assumes
	 * that prerequisites() has already been called and passed.
	 */
	void execute() {
		if (debugOpt) {
			System.err.println("DEBUG: executing request");
		}
		
		// Generating comes first so that a new certificate can be signed in the same run. Adding
		// comes after signing so that the store gets the signed file. Listing comes last so that
		// it shows the result.
		if (generateOpt) {
			generate();
		}
		
		if (signOpt) {
			sign();
		}
		
		if (selfSignOpt) {
			selfSign();
		}
		
		if (addOpt) {
			add();
		}
		
		if (removeOpt) {
			remove();
		}

		if (listOpt) {
			list();
		}
	}

	/**
	 * 
	 * Generate a new self signed certificate.
	 */
	void generate() {
		if (debugOpt) {
			System.err.println("DEBUG: generating certificate");
		}
		
		// An existing file is never overwritten. The error is printed and nothing else happens.
		if (!new File(certOpt).exists()) {
			try {
				Map<String,String> env = System.getenv();
				String home = env.get("JAVA_HOME");
				List<String> args = new ArrayList<String>();
				args.add(home + File.separatorChar + "bin" + 
						File.separatorChar + "keytool");
				args.add("-keystore");
				args.add(certOpt);
				args.add("-storepass");
				args.add(passphraseOpt);
				args.add("-storetype");
				args.add("pkcs12");
				args.add("-genkey");
				args.add("-keypass");
				args.add(passphraseOpt);
				args.add("-dname");
				args.add(subjectOpt);
				args.add("-keyalg");
				args.add(algorithmOpt);
				args.add("-alias");
				// Every keytool call in this class uses the fixed alias "certAlias" for the
				// certificate's own key entry, so sign and selfSign find the key created here.
				args.add("certAlias");
				args.add("-validity");
				// The validity is in days: 3650 days is about ten years.
				args.add("3650");
				if (debugOpt) {
					Iterator<String> it = args.iterator();
					System.err.print("DEBUG: executing ");
					String prev = null;
					while (it.hasNext()) {
						String arg = it.next();
						// mask passphrases
						System.err.print(("-storepass".equals(prev) || "-keypass".equals(prev) ? "****" : arg) + " ");
						prev = arg;
					}
					System.err.println();
				}
				ProcessBuilder pb = new ProcessBuilder(args);
				pb.redirectErrorStream(true);
				Process p = pb.start();
				InputStream is = new BufferedInputStream(p.getInputStream());
				// Output is read only after keytool exits. It is echoed character by character to
				// stderr, as much as available() reports. The exit value is only printed in debug
				// mode, and a failed run does not change the flow.
				p.waitFor();
				while (is.available() > 0) {
					System.err.print((char)is.read());
				}
				System.err.println();
				if (debugOpt) {
					System.err.println("DEBUG: process returned " + 
							p.exitValue());
				}
				return;
			} catch (IOException e) {
				e.printStackTrace();
			} catch (InterruptedException ie) {
				ie.printStackTrace();
			}
		} else {
			System.err.println("ERROR: a certificate with this name " +
			"already exists");
		}
	}

	/**
	 * Signs the given certificate.
	 */
	void sign() {
		if (debugOpt) {
			System.err.println("DEBUG: signing certificate");
		}

		if (new File(certOpt).exists()) {
			try {
				Map<String,String> env = System.getenv();
				String home = env.get("JAVA_HOME");
				// keytool signs a certificate request: a request is made from the certificate, the CA's
				// key (the --ca-cert entry of the --ca-store key store) signs it, and the signed
				// certificate, followed by the CA's, is imported over the certificate's own.
				String request = certOpt + ".csr", reply = certOpt + ".cer";
				String[][] steps = {
						{ "-certreq", "-keystore", certOpt, "-storepass", passphraseOpt, "-storetype", "pkcs12", "-alias", "certAlias", "-file", request },
						{ "-gencert", "-rfc", "-keystore", caStoreOpt, "-storepass", caPassphraseOpt, "-keypass", caPassphraseOpt, "-alias", caCertOpt,
								"-infile", request, "-outfile", reply, "-validity", "3650" },
						{ "-exportcert", "-rfc", "-keystore", caStoreOpt, "-storepass", caPassphraseOpt, "-alias", caCertOpt },
						{ "-importcert", "-noprompt", "-keystore", certOpt, "-storepass", passphraseOpt, "-storetype", "pkcs12", "-keypass", passphraseOpt,
								"-alias", "certAlias", "-file", reply } };
				// The four steps run one after another without their exit values being checked, so
				// a later step still runs after an earlier one fails.
				for (String[] step : steps) {
				List<String> args = new ArrayList<String>();
				args.add(home + File.separatorChar + "bin" + 
						File.separatorChar + "keytool");
				args.addAll(Arrays.asList(step));
				if (debugOpt) {
					Iterator<String> it = args.iterator();
					System.err.print("DEBUG: executing ");
					String prev = null;
					while (it.hasNext()) {
						String arg = it.next();
						// mask passphrases
						System.err.print(("-storepass".equals(prev) || "-keypass".equals(prev) ? "****" : arg) + " ");
						prev = arg;
					}
					System.err.println();
				}
				ProcessBuilder pb = new ProcessBuilder(args);
				pb.redirectErrorStream(true);
				// Because error output is merged into standard output, anything keytool prints in
				// this step also goes into the reply file, and nothing is echoed to stderr.
				if (step[0].equals("-exportcert")) {
					// the CA's certificate goes after the signed one
					pb.redirectOutput(ProcessBuilder.Redirect.appendTo(new File(reply)));
				}
				Process p = pb.start();
				InputStream is = new BufferedInputStream(p.getInputStream());
				p.waitFor();
				while (is.available() > 0) {
					System.err.print((char)is.read());
				}
				System.err.println();
				if (debugOpt) {
					System.err.println("DEBUG: process returned " + 
							p.exitValue());
				}
				}
				return;
			} catch (IOException e) {
				e.printStackTrace();
			} catch (InterruptedException ie) {
				ie.printStackTrace();
			}
		} else {
			System.err.println("ERROR: a certificate with this name " +
			"does not exist");
		}
	}

	/**
	 * Self signs the given certificate.
	 */
	void selfSign() {
		if (debugOpt) {
			System.err.println("DEBUG: self-signing certificate");
		}

		if (new File(certOpt).exists()) {
			try {
				Map<String,String> env = System.getenv();
				String home = env.get("JAVA_HOME");
				List<String> args = new ArrayList<String>();
				args.add(home + File.separatorChar + "bin" + 
						File.separatorChar + "keytool");
				args.add("-keystore");
				args.add(certOpt);
				args.add("-storepass");
				args.add(passphraseOpt);
				args.add("-storetype");
				args.add("pkcs12");
				args.add("-selfcert");
				args.add("-keypass");
				args.add(passphraseOpt);
				args.add("-sigalg");
				// The signature algorithm is built from the key algorithm: "RSA" gives
				// "SHA256withRSA" and "DSA" gives "SHA256withDSA".
				args.add("SHA256with" + algorithmOpt);
				args.add("-alias");
				args.add("certAlias");
				args.add("-validity");
				args.add("3650");
				if (debugOpt) {
					Iterator<String> it = args.iterator();
					System.err.print("DEBUG: executing ");
					String prev = null;
					while (it.hasNext()) {
						String arg = it.next();
						// mask passphrases
						System.err.print(("-storepass".equals(prev) || "-keypass".equals(prev) ? "****" : arg) + " ");
						prev = arg;
					}
					System.err.println();
				}
				ProcessBuilder pb = new ProcessBuilder(args);
				pb.redirectErrorStream(true);
				Process p = pb.start();
				InputStream is = new BufferedInputStream(p.getInputStream());
				p.waitFor();
				while (is.available() > 0) {
					System.err.print((char)is.read());
				}
				System.err.println();
				if (debugOpt) {
					System.err.println("DEBUG: process returned " + 
							p.exitValue());
				}
				return;
			} catch (IOException e) {
				e.printStackTrace();
			} catch (InterruptedException ie) {
				ie.printStackTrace();
			}
		} else {
			System.err.println("ERROR: a certificate with this name " +
			"does not exist");
		}
	}

	/**
	 * Adds the specified certificate to the certificate store.  If a certificate
	 * with the same name already exists in the store, then the certificate is
	 * replaced. 
	 */
	void add() {
		if (debugOpt) {
			System.err.println("DEBUG: adding certificate");
		}
		
		try {
			// The new archive is built in a temp file first. Its bytes are copied over the store
			// only after both zip streams are closed.
			File newFile = File.createTempFile("cert", ".rcs");
			ZipOutputStream out =  new ZipOutputStream(
					new FileOutputStream(newFile));
			if (debugOpt) {
				System.err.println("DEBUG: creating zip file " + newFile);
			}
			ZipFile in = null;
	        byte[] buffer = new byte[4096];
	        
			try {
				
				// A missing store is turned into a ZipException, so it takes the same path as an
				// unreadable archive. The catch then reports that a new store is being created,
				// and the finally block still inserts the certificate.
				if (!new File(storeOpt).exists()) {
					throw new ZipException(storeOpt);
				}
				in = new ZipFile(storeOpt);
    	    	
				Enumeration oldZipEntries = in.entries();
				while (oldZipEntries.hasMoreElements()) {
					ZipEntry ze = (ZipEntry)oldZipEntries.nextElement();
					// Entries are compared ignoring case against the certificate's file name
					// without its directory. For example, "--cert=dir/a" matches an entry named
					// "A.p12".
					if (ze.getName().equalsIgnoreCase(
							new File(certOpt).getName())) {
						// skip the one being replaced
						System.err.println("STATUS: replacing certificate found in certificate store");
						continue;
					}
					
					if (debugOpt) {
						System.err.println("DEBUG: copying "
								+ ze.getName());
					}
					// Each copied entry reuses the old entry object, so its name and metadata
					// carry over into the new archive.
					out.putNextEntry(ze);
					InputStream is = in.getInputStream(ze);
					int len = 0;
					while ((len = is.read(buffer)) > 0) {
						out.write(buffer, 0, len);
					}
					out.closeEntry();
				}
			} catch (ZipException e) {
				System.err.println("Status: creating new certificate store");
			} finally {
				// This block runs whether or not the old store could be read, so the certificate
				// is always written as the last entry. If the certificate file cannot be opened,
				// the streams are still closed, the IOException reaches the outer catch, and the
				// store is left unchanged.
				FileInputStream fis = null;
				try {
				String name = new File(certOpt).getName();
				ZipEntry ze = new ZipEntry(name);
				out.putNextEntry(ze);
				if (debugOpt) {
					System.err.println("DEBUG: inserting " + ze.getName());
				}
				fis = new FileInputStream(certOpt);
				int len = 0;
				while ((len = fis.read(buffer)) > 0) {
					out.write(buffer, 0, len);
				}
				out.closeEntry();
				} finally {
				if (fis != null) {
					fis.close();
				}
				out.close();
	    	    if (in != null) {
	    	    	in.close();
	    	    }
				}
			}
			
			if (debugOpt) {
				System.err.println("DEBUG: copying temp file to original store location");
			}
			
			// The store is truncated and rewritten at its own path rather than replaced by a
			// rename. Opening it in "rw" mode creates it when it did not exist.
			RandomAccessFile rafOut = new RandomAccessFile(storeOpt, "rw");
			rafOut.setLength(0);
			InputStream is = new FileInputStream(newFile);
			int len = 0;
			while ((len = is.read(buffer)) > 0) {
				rafOut.write(buffer, 0, len);
			}
			is.close();
			rafOut.close();
			
			// remove temp file
			if (!debugOpt) {
				newFile.deleteOnExit();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	    
	}
	
	/**
	 * Removes the specified certificate from the certificate store.
	 */
	void remove() {
		if (debugOpt) {
			System.err.println("DEBUG: removing certificate");
		}
		
		try {
			ZipFile in = null;
	        byte[] buffer = new byte[4096];
	        
			try {
				
				if (!new File(storeOpt).exists()) {
					throw new ZipException(storeOpt);
				}
				in = new ZipFile(storeOpt);
    	    	
				String certOptName = new File(certOpt).getName();
				// The presence check is an exact-name lookup. When it finds nothing, the store is
				// closed and left untouched, and no temp file is made.
				if (in.getEntry(certOptName) == null) {
					System.err.println("ERROR: certificate cannot be removed because the certificate cannot be found in the certificate store");
					in.close();
				} else {
					File newFile = File.createTempFile("cert", ".rcs");
					ZipOutputStream out =  new ZipOutputStream(
							new FileOutputStream(newFile));
					if (debugOpt) {
						System.err.println("DEBUG: creating zip file " + newFile);
					}
					Enumeration oldZipEntries = in.entries();
					while (oldZipEntries.hasMoreElements()) {
						ZipEntry ze = (ZipEntry)oldZipEntries.nextElement();
						// The skip compares names ignoring case, so every entry that differs from
						// the certificate name only in case is also left out of the rebuilt
						// archive.
						if (ze.getName().equalsIgnoreCase(certOptName)) {
							// skip the one we are removing
							continue;
						}
						
						if (debugOpt) {
							System.err.println("DEBUG: copying "
									+ ze.getName());
						}
						out.putNextEntry(ze);
						InputStream is = in.getInputStream(ze);
						int len = 0;
						while ((len = is.read(buffer)) > 0) {
							out.write(buffer, 0, len);
						}
						out.closeEntry();
					}
						
					if (out != null) {
		    	    	out.close();
		    	    }
	    	    	if (in != null) {
	    	    		in.close();
	    	    	}
					
					if (debugOpt) {
						System.err.println("DEBUG: copying temp file to original store location");
					}
					
					// The input archive is closed before this point, and the store is then
					// truncated and rewritten in place from the temp file, as in add.
					RandomAccessFile rafOut = new RandomAccessFile(storeOpt, "rw");
					rafOut.setLength(0);
					InputStream is = new FileInputStream(newFile);
					int len = 0;
					while ((len = is.read(buffer)) > 0) {
						rafOut.write(buffer, 0, len);
					}
					is.close();
					rafOut.close();
					
					// remove temp file
					if (!debugOpt) {
						newFile.deleteOnExit();
					}
				}
			} catch (ZipException e) {
				System.err.println("ERROR: certificate cannot be removed because the certificate store does not exist or cannot be opened");
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Lists the certificates in the certificate store
	 */
	void list() {
		if (debugOpt) {
			System.err.println("DEBUG: listing certificates");
		}
		
		try {
			// A missing store is sent to the same message as an archive that cannot be opened.
			if (!new File(storeOpt).exists()) {
				throw new ZipException(storeOpt);
			}
			ZipFile zFile = new ZipFile(storeOpt);
    	    Enumeration e = zFile.entries();
    	    while(e.hasMoreElements())
    	    {
    	        ZipEntry ze = (ZipEntry)e.nextElement();
    	        // Entry names go to stdout while all diagnostics go to stderr, so the listing can
    	        // be piped on its own.
    	        System.out.println(ze.getName());
    	    }
    	    zFile.close();
    	    return;
		} catch (ZipException e) {
			System.err.println("ERROR: listing cannot be generated because certificate store does not exist or cannot be opened");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	
}
