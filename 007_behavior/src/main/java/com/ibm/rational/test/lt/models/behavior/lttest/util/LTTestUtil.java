package com.ibm.rational.test.lt.models.behavior.lttest.util;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.CBNamedElement;
import com.ibm.rational.test.common.models.behavior.CBSubAction;
import com.ibm.rational.test.common.models.behavior.util.BehaviorUtil;
import com.ibm.rational.test.common.models.behavior.util.CBMRunnable;
import com.ibm.rational.test.common.models.behavior.util.CBMRunnableSearch;
import com.ibm.rational.test.lt.core.utils.EMFExtract;
import com.ibm.rational.test.lt.models.behavior.common.LTArmEnabled;
import com.ibm.rational.test.lt.models.behavior.data.Arbitrary;
import com.ibm.rational.test.lt.models.behavior.data.BuiltInDataSource;
import com.ibm.rational.test.lt.models.behavior.data.DataSource;
import com.ibm.rational.test.lt.models.behavior.data.DatapoolHarvester;
import com.ibm.rational.test.lt.models.behavior.lttest.Datapool;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.models.behavior.lttest.ProxyElement;
import com.ibm.rational.test.lt.models.behavior.vps.VPContent;
import com.ibm.rational.test.lt.models.behavior.vps.VPString;
import com.ibm.rational.test.lt.provider.util.Asciify;
import com.ibm.rational.test.lt.provider.util.AsciifyData;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Path;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.URI;

/*
  Utility methods for working with LT test models.
 */
public class LTTestUtil {

	/*
	 * Return a List of all implemented DataSources that are visible from the specified model element.
	 * Only DataSources which are "above" the specified element in the model tree are returned.
	 */
	public static List getDataSources( final CBActionElement source,
									   final boolean useDatapools,
									   final boolean all )
	{
		// Passing useDatapools as the collapse flag means that when datapools are wanted,
		// non-Arbitrary sources come back as their parents. Both branches of that overload return
		// an ArrayList, which this cast relies on.
		final ArrayList dataSourceList = (ArrayList)getDataSources(source, useDatapools);
		final LTTest test = (LTTest)BehaviorUtil.getTest(source);
		// Test-level entries are inserted at index, not appended. This keeps them in their own
		// order ahead of the sources found by the tree search.
		int index = 0;
		for( Iterator iterator = test.getDatapools().iterator(); iterator.hasNext(); )
		{
			final Datapool datapool = (Datapool)iterator.next();

			// With useDatapools each Datapool is listed itself. Otherwise its harvesters are
			// listed in its place.
			if( useDatapools )
				dataSourceList.add( index++, datapool );
			else
			{
				for( Iterator iterator1 = datapool.getHarvesters().iterator(); iterator1.hasNext(); )
				{
					final DatapoolHarvester harvester = (DatapoolHarvester)iterator1.next();
					// Null harvesters are skipped so that no null entry reaches the caller.
					if( harvester != null )
						dataSourceList.add( index++, harvester );
				}
			}
		}

		// Built-in sources follow the datapool entries but still come before the search results,
		// because index keeps advancing.
		for( Iterator iterator2 = test.getResources().getBuiltInDataSources().iterator(); iterator2.hasNext(); )
         {
            final BuiltInDataSource builtInDS = (BuiltInDataSource)iterator2.next();
            dataSourceList.add( index++, builtInDS );
         }

		return dataSourceList;
	}

	/*
	 * Return a List of the DataSources that come before the specified element in its test.
	 */
	public static List getDataSources(CBActionElement ancestor, boolean collapse)
	{
	    final ArrayList dataSources = new ArrayList();
	    CBMRunnableSearch search = new CBMRunnableSearch()
        {
            public void run()
            {
                CBNamedElement el = (CBNamedElement)getObject();
                // The search stops on reaching the element whose id equals stopAtId, before adding
                // it. So the element itself and everything after it in search order are excluded.
                if( el != null && el.getId() != null && el.getId().equals( stopAtId ) )
                {
                    setDone( true );
                    return;
                }
                if( getObject() instanceof DataSource )
                    ( (List)output ).add( getObject() );

            }
        };
	    search.setOutput( dataSources );
	    // The stop id is set only for a non-null ancestor.
	    if( ancestor != null )
           search.setStopAtId(ancestor.getId());
	    BehaviorUtil.search( BehaviorUtil.getTest(ancestor), search );

        // dataSources is never null here. Collapsing keeps each Arbitrary as is and replaces every
        // other source with its parent, listed once in order of first appearance. For example,
        // sources s1 and s2 under parent P followed by Arbitrary A give [P, A].
        if (dataSources != null && collapse)
        {
            ArrayList parents = new ArrayList(dataSources.size());
            for (Iterator i = dataSources.iterator(); i.hasNext();)
            {
                DataSource ds = (DataSource)i.next();
                if (ds instanceof Arbitrary)
                    parents.add(ds);
                else if (parents.contains(ds.getParent()))
                    continue;
                else
                    parents.add(ds.getParent());
            }
            return parents;
        }
	    else
	    	return dataSources;
	}

	/**
	 * This is a depth-first, pre-order walk. It returns true once it reaches the element with the
	 * same id as context (compared case-insensitively) under a same-id container. The true result
	 * ends the whole walk, so later elements are never visited.
	 */
	private static boolean findCandidateDataSources( CBActionElement element, CBActionElement context, ArrayList dataSources )
	{
		if ( element == null )
		{
			return false;
		}
		else if( isSibling(element, context) )
		{
			if (element.getId().equalsIgnoreCase(context.getId()))
				return true;
		}

		if ( element instanceof DataSource )
		{
			DataSource dataSource = (DataSource)element;
			if ( dataSource instanceof Arbitrary )
			{
				dataSources.add( dataSource );
			}
			else
			{
				// Non-Arbitrary sources contribute their container, deduplicated by id ignoring
				// case.
				CBActionElement parent = (CBActionElement)dataSource.eContainer();
				String parentId = parent.getId();
				boolean exists = false;
				for( Iterator iterator = dataSources.iterator(); iterator.hasNext(); )
				{
					CBActionElement currentElement = (CBActionElement)iterator.next();
					if ( currentElement.getId().equalsIgnoreCase( parentId ) )
					{
						exists = true;
						break;
					}
				}
				if ( !exists )
					dataSources.add( parent );
			}
		}

		// Children are visited only after the element itself has been checked and added.
		for( Iterator iterator = element.eContents().iterator(); iterator.hasNext(); )
		{
			Object object = iterator.next();
			if ( object instanceof CBActionElement )
			{
				if ( findCandidateDataSources( (CBActionElement) object, context, dataSources ) )
					return true;
			}
		}

		return false;
	}

	/**
	 * Check whether the specified element and context have containers with the same id.
	 * @return is sibling.
	 */
	private static boolean isSibling(CBActionElement element, CBActionElement context)
	{
		// When an element has no container its parent id stays at this default. Two uncontained
		// elements therefore compare as siblings.
		String elementParentId = "UnknownId";
		String contextParentId = "UnknownId";

		if(element.eContainer() != null )
			elementParentId = ((CBActionElement)element.eContainer()).getId();


		if(context.eContainer()!= null)
			 contextParentId = ((CBActionElement)context.eContainer()).getId();

		// Container ids are compared ignoring case.
		if(elementParentId.equalsIgnoreCase(contextParentId))
			return true;

		else
			return false;
	}

	/*
	 * Adds to details the element referenced by each proxy element in proxies, if it is found in the test.
	 */
	public static void resolveReferences( EList details, EList proxies )
	{
		for( int i = 0; i < proxies.size(); i++ )
		{
			ProxyElement proxyElement = (ProxyElement)proxies.get( i );
			String id = proxyElement.getHref();
			// The lookup guards against proxies whose target is no longer in the test; such
			// proxies add nothing. Entries are appended in proxy order.
			if( BehaviorUtil.findElementInTest( BehaviorUtil.getTest(proxyElement), id) != null )		// in case the referenced element is deleted
				details.add( BehaviorUtil.findElementInTest( BehaviorUtil.getTest(proxyElement), id) );
		}
	}

	/**
	 * Determine wether a ProxyElement exists for the specified model element
	 * @param cbActionElement The model element to test.
	 * @param references The ProxyElements to check.
	 * @return <b>true</b> if and only if a ProxyElement exists that references the action element.
	 */
	public static boolean isProxyExist(CBActionElement cbActionElement, EList references)
	{
		for( int i = 0; i < references.size(); i++ )
		{
			ProxyElement pE = (ProxyElement)references.get( i );
			// The href is matched against the element id ignoring case.
			if (pE.getHref().equalsIgnoreCase(cbActionElement.getId()))
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Finds the parents of all ProxyElements in the test that reference the given element and match the filter.
	 * @param ancestor The referenced element; its test is searched.
	 * @param filter Array of filter strings. Contains class names in the form <code>com.ibm...</code>
	 * @return List of CBActionElements matching the given filter and referencing the given CBActionElement, or an empty list if no parent exists or if a parameter test is invalid.
	 */
	public static List findReferences( CBActionElement ancestor, String[] filter )
	{
			ArrayList parents = new ArrayList();
			// A null context means no stop node, so the whole test is searched.
			findReferences(BehaviorUtil.getTest(ancestor), ancestor, null, filter, parents);
			return parents;
	}

	/*
	 * Recursively adds to referenceList the parent of every ProxyElement below node that references ancestor
	 * and matches the filter. Returns true once the context node is reached.
	 */
	private static boolean findReferences( CBNamedElement node, CBActionElement ancestor, CBNamedElement context, String[] filter, ArrayList referenceList)
	{
		// Reaching the context ends the search, and true propagates up through every recursive
		// call.
		if (context != null && node.getId().equalsIgnoreCase(context.getId()))
		{
			// reached the node. stop the recursive search.
			return true;
		}

		if( node == null)
		{
			return false;
		}
		if( node instanceof ProxyElement)
		{
			ProxyElement pe = (ProxyElement) node;
			CBActionElement element = pe.getParent();
			try
			{
				// Here the href must equal the id exactly, with case significant. Any exception
				// from this check is swallowed, so that proxy is simply not reported.
				if (pe.getHref().equals(ancestor.getId()) && BehaviorUtil.isExpectedType(element, filter) )
					referenceList.add(pe.getParent());
			}
			catch (Exception ex)
			{
			}

		}
		Iterator iterator = node.eContents().iterator();
		while( iterator.hasNext() )
		{
			Object object = iterator.next();
			// skip SubAction intentionally.
			if ( object instanceof CBActionElement && !(object instanceof CBSubAction) )
			{
				if ( findReferences( (CBActionElement)object, ancestor, context, filter, referenceList ) )
					return true;
			}
		}
		return false;
	}

    /**
     * Converts a displayable string to a storable string.
     * <p>
     * Converts non-ASCII characters within the given string to ASCII sequences, suitable for storage in EMF data
     * structures. For a given character-set and locale, the method is symmetrical with {@link #convertToDisplay(String, String )}.
     * <p>
     * The charset parameter is used to convert the characters in the input string to a sequence of bytes depending upon
     * the encoding used by the character-set; assigning a null charset will default the conversion using the current
     * system character set. For an overview of the character-sets supported in the system
     * see {@link java.nio.charset.Charset }.
     *
     * @param inString the displayable string
     * @param charSet the character set to use for conversion of non-ASCII characters
     * @return the storable string containing only printable ASCII characters. If an error occurs the method will
     * return the input string as the storable string.
     */
    public static String convertToModel(String inString, String charSet)
    {
        // Null and empty input are returned unchanged.
        if (inString == null || inString.length() == 0) return inString;
        byte[] inBytes = null;
        // Default to the system character set if one hasn't been set.
        if (charSet == null)
            charSet = Charset.forName(System.getProperty("file.encoding")).name(); //$NON-NLS-1$
            // The try block runs whether or not charSet was null. Only the default assignment
            // above is conditional.
            try
            {
                inBytes = inString.getBytes(charSet);
                return Asciify.asciify(inBytes, 0, inBytes.length);
            }
            catch (UnsupportedEncodingException e)
            {
                // fall back by returning the un-cleaned displayed string
            }
            // Reached only when the charset is not supported; the input is then returned
            // unconverted.
            return inString;
    }

    /**
     * Converts a displayable string to a storable string.
     * <p>
     * Converts non-ASCII characters within the given string to ASCII sequences, suitable for storage in EMF data
     * structures. For a given character-set and locale, the method is symmetrical with {@link #convertToDisplay(String, String )}.
     * <p>
     * The charset parameter is used to convert the characters in the string, represented by the <code>inOffset</code>
     * and <code>inLength</code> parameters, to a sequence of bytes depending upon the encoding used by the character
     * set; assigning a null charset will default the conversion using the current system character set, while an
     * unsupported charset makes the method fail. For an overview of the character-sets supported in the system
     * see {@link java.nio.charset.Charset }.
     * <p>
     * If the method fails, the <code>outString</code>, <code>outOffset</code> and <code>outLength</code>
     * parameters of the <b>data </b> parameter will be unmodified. Callers are responsible for pre-initializing these
     * values to something sensible like the <code>inString</code>, <code>inOffset</code> and <code>inLength</code>
     * parameters.
     * <p>
     * If there are no errors during the conversion, the method modifies the <code>outString</code>,
     * <code>outOffset</code> and <code>outLength</code> parameters in the <b>data </b> parameter according to the
     * conversion:
     * <p>
     * Sets the <code>outString</code> parameter to the storable string.
     * <p>
     * Sets the {@link AsciifyData#outOffset} to the starting point for the storable string within the <code>inString</code>, which may have been changed by the conversion.
     * <p>
     * Sets the {@link AsciifyData#outLength} value to the length of the storable string, which may have been changed by the conversion.
     *
     * @param data an instance of the {@link AsciifyData} class which contains the <code>inString</code> to convert from displayable to
     * storable format and receives the converted <code>outString</code> which represents a storable string, with
     * non-ASCII characters converted into escape sequences starting with a backtick(`). If an error occurs, the
     * <code>outString</code> parameter will be unmodified.
     * @param charSet the character set to use for conversion of non-ASCII characters
     * @return <code>true</code> if the conversion succeeded
     */

    public static boolean convertToModel(AsciifyData data, String charSet)
    {
        // An empty or null inString is rejected.
        if (data.inString == null || data.inString.length() == 0)
            return false;
        // inOffset must lie in [0, length), and inOffset + inLength must not exceed the length.
        if (data.inOffset < 0 || data.inOffset >= data.inString.length())
            return false;
        if (data.inOffset + data.inLength > data.inString.length())
            return false;
        // Default to the system character set if one hasn't been set.
        if (charSet == null)
            charSet = Charset.forName(System.getProperty("file.encoding")).name(); //$NON-NLS-1$
        try
        {
            // The prefix before inOffset is converted on its own to learn where the range starts
            // in escaped form.
            byte[] inBytes = data.inString.substring(0, data.inOffset).getBytes(charSet);
            AsciifyData dataOffset = AsciifyData.create(inBytes, 0, inBytes.length);
            Asciify.asciify(dataOffset);

            // Text after inOffset + inLength is never converted, so it is absent from outString.
            byte[] inAllBytes = data.inString.substring(0, data.inOffset + data.inLength).getBytes(charSet);
            AsciifyData dataAll = AsciifyData.create(inAllBytes, 0, inAllBytes.length);
            Asciify.asciify(dataAll);

            // The range's escaped length is the difference between the two conversions. For
            // example, if the prefix converts to 5 characters and prefix plus range to 12, then
            // outOffset is 5, outLength is 7, and outString is the last 7 characters. This assumes
            // the prefix's conversion is a leading part of the longer conversion.
            data.outOffset = dataOffset.outLength;
            data.outLength = dataAll.outLength - dataOffset.outLength;
            data.outString = dataAll.outString.substring(dataOffset.outLength);
            if (data.outString.startsWith("`"))
            { //$NON-NLS-1$
                // the ` at the start of the result is there to force quoted ASCII instead of UTF-8
                // in this case the cursor offset should be incremented by 1 and the value
                // of data.outString should be modified to remove the ` character
                data.outOffset++;
                data.outLength--;
                data.outString = data.outString.substring(1);
            }
        }
        catch (UnsupportedEncodingException e)
        {
            return false;
        }
        catch (Exception e)
        {
            return false;
        }
        return true;
    }

    /**
     * Converts a storable string to a displayable string.
     * <p>
     * Converts ASCII sequences within the given string to non-ASCII characters, suitable for display in the UI. For a
     * given character-set and locale, the method is symmetrical with {@link #convertToModel(String, String)}.
     * <p>
     * The charset parameter is used to determine the character to substitute for each ASCII sequence in the input
     * string. Assigning a null charset will default the character mapping using the current system character
     * set. For an overview of the character-sets supported in the system see {@link java.nio.charset.Charset}.
     *
     * @param inString the storable string
     * @param charSet the character set to use for reverse mapping
     * @return the displayable string containing unicode characters. If an error occurs the method will return the input
     * string as the displayable string.
     */
    public static String convertToDisplay(String inString, String charSet)
    {
        if (inString == null || inString.length() == 0) return inString;
        String outString = null;
        if (charSet == null)
            charSet = Charset.forName(System.getProperty("file.encoding")).name(); //$NON-NLS-1$
        byte[] model = null;
        model = Asciify.deAsciify(inString);
        try
        {
            outString = new String(model, charSet);
        }
        catch (UnsupportedEncodingException e)
        {
            // fall back by returning the un-converted storable string
            outString = inString;
        }
        return outString;
    }

    /**
     * Converts a storable string to a displayable string.
     * <p>
     * Converts ASCII sequences within the given string to non-ASCII characters, suitable for display in the UI. For a
     * given character-set and locale, the method is symmetrical with {@link #convertToModel(AsciifyData, String)}.
     * <p>
     * If the charset parameter is null or is not supported, the current system character set is assigned to the conversion.
     * <p>
     * The charset parameter is used to determine the character to substitute for each ASCII sequence in the string,
     * represented by the <code>inOffset</code> and <code>inLength</code> parameters. Assigning an unsupported
     * charset will default the character mapping using the current system character set. For an overview of the
     * character-sets supported in the system see {@link java.nio.charset.Charset }.
     *
     * @param data an instance of the {@link AsciifyData} class which contains the storable string, <code>inString</code> to be converted, and receives the
     * converted string, <code>outString</code>.
     * @param charSet the character set to use for conversion of ASCII sequences to non-ASCII characters
     * @return <p>
     * Sets the <code>outBytes</code> parameter to the sequence of bytes that the ASCII conversion produces before physical
     * conversion.
     * <p>
     * Sets the <code>outString</code> parameter to the displayable string.
     * <p>
     * <p>
     * Sets the {@link AsciifyData#outOffset} to the starting point for the displayable string within the
     * <code>inString</code>.
     * <p>
     * Sets the <code>outLength</code> value to the length of the displayable string.
     * <p>
     */
    public static boolean convertToDisplay(AsciifyData data, String charSet)
    {
        // assume file encoding if nothing is specified by the callee
        if (charSet == null || !Charset.isSupported(charSet))
            charSet = Charset.forName(System.getProperty("file.encoding")).name(); //$NON-NLS-1$
        // deAsciify leaves outBytes with outOffset and outLength counted in bytes. The following
        // lines turn these into character counts.
        Asciify.deAsciify(data);
        try
        {
            // A negative byte offset yields a character offset of 0.
            int outOffset = 0;
            if (data.outOffset >= 0)
                outOffset = new String(data.outBytes, 0, data.outOffset, charSet).length();
            // This must read data.outOffset before the next line overwrites it with the character
            // offset.
            data.outString = new String(data.outBytes, data.outOffset, data.outLength, charSet);
            data.outOffset = outOffset;
            // outLength becomes a character count, which can differ from the byte count.
            data.outLength = data.outString.length();
        }
        catch (UnsupportedEncodingException e)
        {
            return false;
        }
        catch (Exception e)
        {
            return false;
        }
        return true;
    }

	/**
	 * Find a file using the specified path. The path may consist of
	 * localized or pseudo character bytes. Note that this method uses
	 * Eclipse plumbing which may or may not be required in all cases.
	 */
	public static File getFileFromPath(Path path)
	{
		try
		{
			IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
			root.getLocation();

			IFile file = root.getFile(path);
			// getLocation can return null when no local location exists. The resulting exception
			// is caught, so callers get null for that and for any other failure.
			return file.getLocation().toFile();
		}
		catch (Exception e)
		{
			return null;
		}
	}

	/*
	 * Set Arm checkBox for top level children within a Group.
	 */
	public static void armEnableChildren(CBActionElement element, boolean isEnable)
	{
    	// Every child is cast to CBActionElement.
    	Iterator it = element.eContents().iterator();
       	while( it.hasNext() )
	 	{
				CBActionElement elem = (CBActionElement)it.next();
				// Recursion stops at the first LTArmEnabled on each branch, so its own descendants
				// keep their setting.
				if (elem instanceof LTArmEnabled)
        		{
					((LTArmEnabled)elem).setArmEnabled(isEnable);
        		}
				else
				{
					armEnableChildren(elem, isEnable);
				}
        }
    }

	//Check to see if any ancestor is master-ARM enabled
	public static LTArmEnabled getArmEnabledAncestor(LTArmEnabled element)
	{
		// The walk starts from the parent, so the element itself is never returned, only the
		// nearest LTArmEnabled ancestor. The result is null when none exists.
		CBActionElement current = (CBActionElement)element;

		while (current != null)
		{
			current = current.getParent();
			if (current instanceof LTArmEnabled)
				return (LTArmEnabled)current;
		}

		return null;
	}

	public static boolean containsArmEnabled(CBNamedElement elem)
	{
	    CBMRunnable search = new CBMRunnable()
        {

            public void run()
            {
                Object o = getObject();
                if ( o instanceof LTArmEnabled)
                {
                    if ( ((LTArmEnabled)o).isArmEnabled())
                    {
                        // Only an element that is actually arm-enabled ends the search. The mere
                        // presence of LTArmEnabled does not.
                        setDone( true );
                    }
                }
            }

        };

	    BehaviorUtil.search(elem, search);

	    return search.isFound();
	}

	/**
	 * Return a VPContent's VPString for the specified VPString.
	 */
	public static VPString getContentString(VPContent vpContent, VPString vpString)
	{
		final LTTest test = (LTTest)BehaviorUtil.getTest(vpContent);
		// An element that is not inside an LTTest yields null.
		if( test == null )
			return null;
		// The lookup uses the VPString's category id and string id; the VPContent serves only to
		// locate the test.
		return test.getResources().getContentString(vpString.getCategoryId(), vpString.getStringId());
	}

    protected static final String strFeatureTag1 = "properties";         //$NON-NLS-1$
    protected static final String strFeatureAttr1 = "value";             //$NON-NLS-1$
    /**
     * This class name marks which properties entries are LTFeature entries whose value is
     * collected.
     */
    protected static final String strFeatureVal1 = "com.ibm.rational.test.lt.models.behavior.lttest.LTFeature";    //$NON-NLS-1$

    protected static final String strFeatureTag2 = "properties";         //$NON-NLS-1$
    protected static final String strFeatureAttr2 = "value";             //$NON-NLS-1$

    /**Get the list of feature Ids corrresponding to LTFeature objects in properties.xml based on URI
     *
     * @param propertiesURI
     * @return list of feature Ids
     */
    public static List getTestFeatureIDs(URI propertiesURI)
    {
        List featureIDList = new ArrayList();
        Map featureMap = new HashMap();
        if (propertiesURI != null)
        {
            IFile propertiesFile = EMFExtract.getIFileFromURI(propertiesURI);
            // A null URI yields an empty list.
            featureIDList = getTestFeatureIDs(propertiesFile);
        }
        return featureIDList;
    }

    /**
     * Return a List of Strings containing the feature Ids of LTFeature objects contained in properties.xml
     * Example with features com.ibm.rational.test.lt and com.ibm.rational.test.lt.delta would return a List with two Strings
     *
     * @param propertiesFile IFile properties file of the LT Test to check
     * @return list of feature IDs (may be empty)
     */
    public static List getTestFeatureIDs(IFile propertiesFile)
    {
        List featureIDList = new ArrayList();
        if (propertiesFile != null)
        {
            Map featureMap = new HashMap();

            EMFExtract.getValues( propertiesFile,
                                  null,
                                  strFeatureTag1,
                                  strFeatureAttr1,
                                  strFeatureVal1,
                                  strFeatureTag2,
                                  strFeatureAttr2,
                                  featureMap);

            if (featureMap.size() > 0)
               for (int i = 0; i < featureMap.size(); i++)
               {
                  // The map is read by Integer keys 0 to size-1. A gap in the keys would add a
                  // null and leave the highest key unread.
                  featureIDList.add(featureMap.get(new Integer(i)));
               }
        }
        return featureIDList;
    }

}
