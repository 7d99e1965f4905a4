/*
 * Maps a container and a file name to a file directly inside a configured local directory, or
 * throws SecurityException. Rules are ordered prefix-to-directory pairs. Both checkSecurity
 * overloads use the first rule whose prefix starts the container's virtual name, vet the name's
 * segments, then accept only a single segment.
 */
package com.ibm.rational.test.lt.server.fs.security;

import com.ibm.rational.test.lt.server.fs.model.ObjectFactory;
import com.ibm.rational.test.lt.server.fs.model.TransferContainer;
import com.ibm.rational.test.lt.server.fs.model.TransferEntry;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DirectoryMappedSecurity implements ISecurityStack
{
	private static class AllowExactMap
	{
		String fixedStart;
		File directoryDomain;
	}
	
	/**
	 * First match wins, so list order decides which directory a container maps to; addMappingFirst
	 * gives a rule top priority.
	 */
	LinkedList<AllowExactMap> allowMappings= new LinkedList<AllowExactMap>();

	public void addMapping(String fixedPrefix, File domainDir)
	{
		AllowExactMap mapping= new AllowExactMap();
		mapping.fixedStart= fixedPrefix;
		mapping.directoryDomain= domainDir;
		allowMappings.add(mapping);
	}

	public void addMappingFirst(String fixedPrefix, File domainDir)
	{
		AllowExactMap mapping= new AllowExactMap();
		mapping.fixedStart= fixedPrefix;
		mapping.directoryDomain= domainDir;
		allowMappings.addFirst(mapping);
	}
	
	/**
	 * Returns null: this stack has no parent.
	 */
	@Override
	public ISecurityStack getParent() { return null; }
	
	static ObjectFactory fsFactory= new ObjectFactory();
	
	public File checkSecurity(TransferContainer container, TransferEntry entry) throws SecurityException 
	{
		for(AllowExactMap rule : allowMappings)
		{
			if (container.getVirtualName().startsWith(rule.fixedStart))
			{
				checkForPathTraversalAttacks(entry.getName());
				String toks[]= strictSplit(entry.getName());
				// Any separator yields two or more tokens, so "sub/file" and "/file" are refused;
				// only a bare name maps.
				if (toks.length > 1)
					throw new SecurityException("No directory expansion mappings");
				return new File(rule.directoryDomain, toks[0]);
			}
		}
		
		throw new SecurityException("There is no local mapping for '"+entry.getRemoteURI()+"'");
	}

	public File checkSecurity(TransferContainer container, String name) throws SecurityException
	{
		for(AllowExactMap rule : allowMappings)
		{
			if (container.getVirtualName().startsWith(rule.fixedStart))
			{
				checkForPathTraversalAttacks(name);
				String toks[]= strictSplit(name);
				if (toks.length > 1)
					throw new SecurityException("No directory expansion mappings");
				return new File(rule.directoryDomain, toks[0]);
			}
		}
		
		throw new SecurityException("There is no local mapping for '"+name+"' in "+container.getVirtualName());
	}

	/**
	 * Splits on both slash and backslash.
	 */
	private static Pattern SPLITTER= Pattern.compile("[\\\\/]");

	/**
	 * Refuses a segment that is empty when not first (as in "a//b" or "a/"), starts with a dot, or
	 * contains ".."; a leading empty segment, as from "/a", passes here.
	 */
	static void checkForPathTraversalAttacks(String name) throws SecurityException
	{
		String toks[]= strictSplit(name);
		for(int scanner= 0; scanner < toks.length; scanner++)
		{
			String tok= toks[scanner];
			if (tok.length()==0)
			{
				if (scanner > 0)
					throw new SecurityException();
			} else { 
				if (tok.compareTo(".")==0)
					throw new SecurityException();
				if (tok.startsWith("."))
					throw new SecurityException();
				if (tok.contains(".."))
					throw new SecurityException();
			}
		}		
	}

	/**
	 * Unlike String.split, keeps trailing empty tokens and never returns an empty array: a\b/
	 * gives ["a","b",""], and "" gives [""].
	 */
	private static String[] strictSplit(String str)
	{
		int scanner= 0;
		ArrayList<String> tokenList= new ArrayList<String>();
		Matcher matcher= SPLITTER.matcher(str);
		
		while (matcher.find(scanner)) {
			tokenList.add(str.substring(scanner, matcher.start()));
			scanner= matcher.end();
		}
		tokenList.add(str.substring(scanner));
		
		String retArray[]= new String[tokenList.size()];
		tokenList.toArray(retArray);
		return retArray;
	}
}
