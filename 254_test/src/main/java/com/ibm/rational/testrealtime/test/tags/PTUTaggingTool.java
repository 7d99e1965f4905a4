/*
 * Runs an external tagging command on a file and parses the tag file it writes into lists of
 * services and families. The parsed root must be a group tagged SPG_FILE. Its FAMILY_LIST child
 * yields family names. Its SERVICE_TREE child yields services, each optionally followed by a
 * nested list of test names. Each analysis replaces the earlier lists, which the two getters then
 * return.
 */
package com.ibm.rational.testrealtime.test.tags;

import com.ibm.rational.testrt.qares.QARes;
import com.ibm.rational.testrt.qares.QAResList;
import com.ibm.rational.testrt.qares.QAResParser;
import com.ibm.rational.testrt.qares.QAResTokenizer;
import com.ibm.rational.testrealtime.test.models.ATUService;
import com.ibm.rational.testrealtime.test.models.ATUTest;

import java.io.File;
import java.io.FileInputStream;
import java.util.LinkedList;
import java.util.List;

import org.eclipse.core.resources.IFile;

public class PTUTaggingTool extends TaggingTool {
	
	private List<ATUService>  services;
	private List<String>      families;

	public PTUTaggingTool() {
		services = new LinkedList<ATUService>();
		families = new LinkedList<String>();
	}
	
	@Override
	protected boolean analyseTagFile(File tagFile) {
		// New lists on each analysis keep a rerun from mixing with earlier results. The getters
		// return these lists themselves, not copies.
		services = new LinkedList<ATUService>();
		families = new LinkedList<String>();
		
		try {
			FileInputStream file = new FileInputStream(tagFile);
			QAResParser parser = new QAResParser();
			QARes propres;
			try {
				propres = parser.parse(file, new QAResTokenizer.Location(tagFile.getName()+":", 1, 1));
			} finally {
				// Closing in finally releases the stream even when parsing throws.
				file.close();
			}
			
			if(propres == null) return false;
			if(propres.toResGroup() != null && "SPG_FILE".equals(propres.tag())) {
				QARes c = propres.toResGroup().child();				
				for( ; c!=null; c=c.next()) {
					if("FAMILY_LIST".equals(c.tag()) && c.toResList() != null) {
						QAResList lfam = c.toResList();
						QARes rfamilies[] = lfam.toArray();
						for(int i=0; i<rfamilies.length; i++) {
							if(rfamilies[i].toResString()!=null) {
								families.add(rfamilies[i].toResString().value());
							}
						}

					} else if("SERVICE_TREE".equals(c.tag()) && c.toResList() != null) {
						QAResList tests = c.toResList();
						ATUService last_serv = null;
						// A plain string starts a new service, and a nested list after it holds
						// that service's tests. For example, "A", ("t1","t2"), "B" gives service A
						// with tests t1 and t2, and service B with none.
						for(QARes sres = tests.child(); sres!=null; sres=sres.next()) {
							if(sres.toResString()!=null && sres.toResString().value()!=null) {
								ATUService serv = new ATUService();
								serv.setName(sres.toResString().value());
								services.add(serv);
								last_serv = serv;
								
							} else if(sres.toResList()!=null) {
								QAResList aux = sres.toResList();
								for(QARes ssres = aux.child(); ssres!=null; ssres=ssres.next()) {
									if(ssres.toResString()!=null && ssres.toResString().value()!=null) {
										// A nested list that comes before any service string
										// leaves last_serv null. The exception this raises is
										// caught below and the method returns false.
										ATUTest test = new ATUTest(last_serv);
										test.setName(ssres.toResString().value());										
										last_serv.addTest(test);
									}
								}							
							}
						}
					}
				}
			} else {
				return false;
			}
		} catch (Exception e) {
			// Any exception gives false, and the lists keep whatever was added before the failure.
			return false;
	
		}
		
		return true;
	}
	
	public List<ATUService> getServices() {
		return services;
	}
	
	@Override
	protected String[] getCommandLine(IFile tagFile) {
		// Builds "utags -sspgtags <absolute OS path of the file>". The -s value is the tag file
		// name that TaggingTool later looks for in its working directory.
		List<String> cmdargs = new LinkedList<String>();
		cmdargs.add("utags");
		
		cmdargs.add("-s"+getTagFilename());
		cmdargs.add(tagFile.getLocation().toOSString());
		return cmdargs.toArray(new String[cmdargs.size()]);
	}
	
	@Override
	protected String getTagFilename() {
		return "spgtags";
	}

	public List<String> getFamilies() {
		return families;
	}
}
