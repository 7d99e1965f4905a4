/*
 * Reports, for the data-correlation engine, which values on a Citrix session login element can be
 * replaced with substituters; it creates no harvest sites, data sources or references. findSubs
 * reads each non-empty login field in a fixed order and passes it to AddSubs. AddSubs wraps the
 * value in a DCStringLocator, asks the shared DataCorrelator for a Substituter and appends it to
 * one growing list. The ICA file contents are searched for a fixed set of key=value lines, and
 * each value found gets its own named substituter with a capture regex. canSubstitute accepts
 * exactly the property types that findSubs assigns.
 */
package com.ibm.rational.test.lt.testgen.citrix.lttest.adapters;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.cbdata.DataSource;
import com.ibm.rational.test.common.models.behavior.cbdata.Substituter;
import com.ibm.rational.test.lt.core.citrix.log.Log;
import com.ibm.rational.test.lt.datacorrelation.testgen.DCException;
import com.ibm.rational.test.lt.datacorrelation.testgen.DCStringLocator;
import com.ibm.rational.test.lt.datacorrelation.testgen.DataCorrelator;
import com.ibm.rational.test.lt.datacorrelation.testgen.IDCStringLocator;
import com.ibm.rational.test.lt.datacorrelation.testgen.proto.IProtoElementAdapter;
import com.ibm.rational.test.lt.datacorrelation.testgen.regex.RegexString;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.testgen.citrix.CitrixPlugin;
import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixSessionLogin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings("restriction")
public class CitrixSessionProtoAdapter implements IProtoElementAdapter {
	
	public String getPropertyType(CBActionElement cb, String type) {
		return null;
	}

	public Substituter makeSub(IDCStringLocator strl) {
		return null;
	}
	public String getPropertyString(CBActionElement cb, String propertyType) {
		return null;
	}

	/**
	 * Returns null when the element at index is not a session login or when every field is empty.
	 * Otherwise the first successful AddSubs call creates the list and each later call appends to
	 * it, so the order of the blocks below sets the order of the returned substituters.
	 */
	public List<Substituter> findSubs(ArrayList<CBActionElement> elem, int index) {
		CBActionElement cbElement = elem.get(index);
		if (cbElement instanceof CitrixSessionLogin) {
			CitrixSessionLogin cornerStoneElement = (CitrixSessionLogin) cbElement;
			List<Substituter> result = null;
			
			{
				String server_address = cornerStoneElement.getServerAddress();
				if(server_address!=null && server_address.length()>0){
					result = AddSubs(cornerStoneElement, server_address, "CitrixSessionServerAddress", result);
				}
			}
			
			{
				String iniprog = cornerStoneElement.getSessionInitialProgram();
				if(iniprog!=null && iniprog.length()>0){
					result = AddSubs(cornerStoneElement, iniprog, "CitrixSessionInitialProgram", result);
				}
			}
			
			{
				String ica_file = cornerStoneElement.getSessionIcaFile();
				if(ica_file!=null && ica_file.length()>0){
					result = AddSubs(cornerStoneElement, ica_file, "IcaFile", result);
				}
			}

			{
				String ica_contents = cornerStoneElement.getSessionIcaContents();
				if(ica_contents!=null && ica_contents.length()>0){
					// Each key is looked up only at the start of a line; a key that is absent, or
					// whose value is not followed by a carriage return or newline, is skipped.
					String[] thingsToCorrelate = new String[]{"ClearPassword",  "Domain",  "LogonTicket",  "SessionsharingKey",  "Address",  "LaunchReference",}; 
					// substituters added below are appended after the ones already in the list
					int subIndex = result == null ? 0 : result.size();
					for (String oneThing : thingsToCorrelate) {
						// Prefixing a newline lets a key on the first line match too, and because
						// the prefix shifts the text by one, the index found is the key's own
						// index in ica_contents. For "Address=1\r\nDomain=X\r\n" and key Domain
						// the match is 11, and adding 7 for "Domain=" gives 18, the start of "X".
						int offset = ("\n" + ica_contents).indexOf("\n" + oneThing + "=");
						if(offset!=-1){
							offset += oneThing.length()+1;
						}else{
							continue;
						}
						int n_offset = ica_contents.indexOf('\n', offset);
						int r_offset = ica_contents.indexOf('\r', offset);
						int end_offset = -1;
						// A carriage return after the value is chosen as the end before a newline,
						// so with Windows line endings the value excludes the \r; in the example
						// the end is 19 and the value is "X".
						end_offset = r_offset!=-1?r_offset:n_offset;
						if(end_offset==-1){
							continue;
						}
						String correlateString = ica_contents.substring(offset, end_offset);
						// Passing the real offset makes AddSubs keep the regex on the new
						// substituter; a null result means the correlator failed, and findSubs
						// then returns null for the whole element.
						result = AddSubs(cornerStoneElement,offset, correlateString, "icaContents", result);
						if (result == null) {
							return null;
						}
						// subIndex is the position of the entry just appended, so the substituter
						// named and given a regex here is the one for this key.
						Substituter aSub = result.get(subIndex);
						aSub.setName(oneThing);
						RegexString restr = new RegexString();
						restr.setString(oneThing);
						// The capture regex ends at the same kind of line terminator that was
						// found after the value.
						if(r_offset>0){
							aSub.setRegEx(oneThing+"=(.*?)\r");
						}else{
							aSub.setRegEx(oneThing+"=(.*?)\n");
						}
						// Stores an empty prefix and a copy of the regex as temporary attributes
						// on the substituter.
						aSub.setTempAttribute("prefix", "");
						aSub.setTempAttribute("useregex", aSub.getRegEx());
						subIndex++;
					}
				}
			}
			
			{
				String user_name = cornerStoneElement.getUsername();
				if(user_name!=null && user_name.length()>0){
					result = AddSubs(cornerStoneElement, user_name, "Username", result);
				}
			}
			
			{
				String password = cornerStoneElement.getPassword();
				if(password!=null && password.length()>0){
					result = AddSubs(cornerStoneElement, password, "Password", result);
				}
			}
			
			{
				String domain = cornerStoneElement.getDomain();
				if(domain!=null && domain.length()>0){
					result = AddSubs(cornerStoneElement, domain, "Domain", result);
				}
			}
			
			{
				String clientName = cornerStoneElement.getClientName();
				if(clientName!=null && clientName.length()>0){
					result = AddSubs(cornerStoneElement, clientName, "ClientName", result);
				}
			}
			
			{
				String publishedApp = cornerStoneElement.getSessionPublishedApplication();
				if(publishedApp!=null && publishedApp.length()>0){
					result = AddSubs(cornerStoneElement, publishedApp, "publishedApp", result);
				}
			}
			
			return result;
		}
		return null;
	}

	/**
	 * Substitutes the whole attribute value: offset -1 makes the locator start at 0 and then
	 * clears the new substituter's regex.
	 */
	private static List<Substituter> AddSubs(CBActionElement cornerStoneElement, String text, String attr_name, List<Substituter> result){
		return AddSubs(cornerStoneElement,-1, text,  attr_name, result);
	}
	
	/**
	 * Builds a locator over text, starting at offset or at 0 when offset is -1, for the named
	 * property, with an escaped regex of the text, and registers it with the shared
	 * DataCorrelator. Returns the list with the new substituter appended, creating the list when
	 * result is null; on DCException it logs and returns null, dropping the list it was given.
	 */
	private static List<Substituter> AddSubs(CBActionElement cornerStoneElement, int offset, String text, String attr_name, List<Substituter> result){

		String regex = ToRegEx(text);
		
		IDCStringLocator sl = new DCStringLocator(cornerStoneElement,offset==-1?0:offset,text.length(),text,attr_name,regex, false);
		DataCorrelator dc = DataCorrelator.getInstance();
		try {
			Substituter newSub = dc.addSubstituter(sl);
			if (offset == -1) {
				newSub.setRegEx(null);
			}
			
			if (result == null) {
				result = new ArrayList<Substituter>(1);
			}
			result.add(newSub);
		} catch (DCException e) {
			Log.log(CitrixPlugin.getDefault(), "RPIG0005E_UNEXPECTED_EXCEPTION", e);
			// we'll get nowhere if we continue, so simply return
			return null;
		}

		return result;
		
	}
	
	/**
	 * Puts a backslash before each + . { } [ ] and copies every other character unchanged, so
	 * "a.b+c" becomes "a\.b\+c".
	 */
	private static String ToRegEx(String str){
		int len = str.length();
		StringBuffer b = new StringBuffer(len);
		
		for(int i=0;i<len;i++){
			char c = str.charAt(i);
			switch(c){
				case '+':
					b.append("\\+");
				break;
				
				case '.':
					b.append("\\.");
				break;
				
				case '{':
					b.append("\\{");
				break;
				
				case '}':
					b.append("\\}");
				break;
				
				case '[':
					b.append("\\[");
				break;
				
				case ']':
					b.append("\\]");
				break;
				
				default:
					b.append(c);
			}
		}
		
		return b.toString();
	}

	public void findReference(LTTest test, Substituter sub, ArrayList<CBActionElement> elem, int onlyIt) {
		// Do nothing
	}

	public void uninit() {
		// Do nothing
	}

	public List<?> findHarvestSites(IDCStringLocator strl, CBActionElement cb) {
		// we don't harvest anything with this adapter
		return Collections.emptyList();
	}

	public boolean getShouldEncode(IDCStringLocator strl) {return false;}

	public DataSource makeDataSource(IDCStringLocator strl) {return null;}

	public IDCStringLocator findDPColName(IDCStringLocator strl) {return null;}

	public boolean canHarvest(IDCStringLocator strl) {return false;}

	/**
	 * Returns true for each of the nine property types that findSubs assigns and false for any
	 * other type, including null.
	 */
	public boolean canSubstitute(IDCStringLocator strl) {
		
		if("CitrixSessionServerAddress".equals(strl.getPropertyType())){
			return true;
		}
		if("CitrixSessionInitialProgram".equals(strl.getPropertyType())){
			return true;
		}
		if("IcaFile".equals(strl.getPropertyType())){
			return true;
		}
		if("Username".equals(strl.getPropertyType())){
			return true;
		}
		if("Password".equals(strl.getPropertyType())){
			return true;
		}
		if("Domain".equals(strl.getPropertyType())){
			return true;
		}
		if("ClientName".equals(strl.getPropertyType())){
			return true;
		}
		if("publishedApp".equals(strl.getPropertyType())){
			return true;
		}
		if("icaContents".equals(strl.getPropertyType())){
			return true;
		}
		
		return false;
	}
}
