/*
 * Static helpers over the test behavior model: finding data sources and the elements that proxies
 * point to, converting text between a charset-decoded display form and the Asciify model form
 * (mapping ranges between them), shifting harvester and substituter offsets after an edit,
 * ordering elements by tree position, and small lookups for options, features and ancestry. The
 * class keeps no state except one shared version object. Most helpers first climb from an element
 * to its owning test and then work on that test's tree or resources.
 */
package com.ibm.rational.test.lt.models.behavior.lttest.util;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.CBNamedElement;
import com.ibm.rational.test.common.models.behavior.CBSubAction;
import com.ibm.rational.test.common.models.behavior.CBTest;
import com.ibm.rational.test.common.models.behavior.CBVersion;
import com.ibm.rational.test.common.models.behavior.cbdata.CoreHarvester;
import com.ibm.rational.test.common.models.behavior.cbdata.DataSource;
import com.ibm.rational.test.common.models.behavior.cbdata.DataSourceHost;
import com.ibm.rational.test.common.models.behavior.cbdata.Datapool;
import com.ibm.rational.test.common.models.behavior.cbdata.Substituter;
import com.ibm.rational.test.common.models.behavior.cbdata.SubstituterHost;
import com.ibm.rational.test.common.models.behavior.impl.CBActionElementImpl;
import com.ibm.rational.test.common.models.behavior.requirements.CBArmEnabled;
import com.ibm.rational.test.common.models.behavior.requirements.util.ArmUtil;
import com.ibm.rational.test.common.models.behavior.util.BehaviorUtil;
import com.ibm.rational.test.lt.models.behavior.extensions.ElementFactoryHandler;
import com.ibm.rational.test.lt.models.behavior.extensions.ElementFeature;
import com.ibm.rational.test.lt.models.behavior.lttest.LTFeature;
import com.ibm.rational.test.lt.models.behavior.lttest.LTResources;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.models.behavior.lttest.LttestFactory;
import com.ibm.rational.test.lt.models.behavior.lttest.Option;
import com.ibm.rational.test.lt.models.behavior.lttest.ProxyElement;
import com.ibm.rational.test.lt.models.behavior.vps.VPContent;
import com.ibm.rational.test.lt.models.behavior.vps.VPString;
import com.ibm.rational.test.lt.provider.util.Asciify;
import com.ibm.rational.test.lt.provider.util.AsciifyData;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

public class LTTestUtil
{
	protected final static String strFeatureTag1 = "properties"; //$NON-NLS-1$
	protected final static String strFeatureAttr1 = "value"; //$NON-NLS-1$
	protected final static String strFeatureVal1 = "com.ibm.rational.test.lt.models.behavior.lttest.LTFeature"; //$NON-NLS-1$
	protected final static String strFeatureTag2 = "properties"; //$NON-NLS-1$
	protected final static String strFeatureAttr2 = "value"; //$NON-NLS-1$

	/**
	 * Created once when the class loads; getCurrentVersion hands every caller this same instance,
	 * so a change made through it is seen by all callers.
	 */
	private static CBVersion currentVersion = LttestFactory.eINSTANCE.createLTVersion();

    /**
     * Casts the owning test to LTTest and calls it with no null check, so forAction must sit
     * inside an LTTest.
     */
    public static List<DataSource> getDataSources ( CBActionElement forAction, boolean trim, boolean includeDatapool )
    {
    	LTTest test = (LTTest)BehaviorUtil.getTest( forAction );
    	return test.getDataSources( forAction, trim, includeDatapool );
    }
    
    /**
     * Returns null when forAction is not inside a test.
     */
    public static List<DataSource> getDataSources ( CBActionElement forAction, boolean trim )
    {
    	LTTest test = (LTTest)BehaviorUtil.getTest( forAction );
        if (test!=null)
            return test.getDataSources( forAction, trim );
        return null;
    }
    
    /**
     * Each src entry must be a ProxyElement. Its href is looked up as an element id within the
     * proxy's own test. Found elements are appended to dest in src order, and hrefs that do not
     * resolve are skipped without notice.
     */
    public static void resolveReferences(EList dest, EList src)
    {
    	for (int i = 0; i < src.size(); i++) {
	        ProxyElement proxy = (ProxyElement)src.get(i);
	        String id = proxy.getHref();
	        CBActionElement action = BehaviorUtil.findElementInTest(BehaviorUtil.getTest(proxy), id);
	        if (action != null) {
		        dest.add(action);
	        }
        }
    }

    /**
     * Compares each href with the element id ignoring case; findProxy below uses the same match
     * but returns the first matching proxy.
     */
    public static boolean isProxyExist(CBActionElement obj, EList list) {
        for (int i = 0; i < list.size(); i ++) {
	        ProxyElement proxy = (ProxyElement)list.get(i);
	        if (proxy.getHref().equalsIgnoreCase(obj.getId())) {
		        return true;
	        }
        }
        return false;
    }
    
    public static ProxyElement findProxy(CBActionElement obj, EList list) {
        for (int i = 0; i < list.size(); i ++) {
	        ProxyElement proxy = (ProxyElement)list.get(i);
	        if (proxy.getHref().equalsIgnoreCase(obj.getId())) {
		        return proxy;
	        }
        }
        return null;
    }
    
    
    /**
     * Searches the whole test from its root with no stop limit. The result holds the parents of
     * proxies that point at target, in depth-first order.
     */
    public static List findReferences(CBActionElement target, String[] types) {
        ArrayList list = new ArrayList();
        CBTest test = BehaviorUtil.getTest(target);
        findReferences(test,target,null,types,list);
        return list;
    }
 
    /**
     * Depth-first walk. It returns true only when an element's id matches limit's stop id, and
     * that true unwinds every level and ends the search. Sub-actions are not descended into.
     */
    private static boolean findReferences(CBNamedElement element, CBActionElement target, CBNamedElement limit, String[] types, ArrayList list) {
        if ((limit!=null) && (element.getId().equalsIgnoreCase(limit.getStopId())))
            return true;
        if (element==null) return false;
        if (element instanceof ProxyElement) {
            ProxyElement proxy = (ProxyElement)element;
            CBActionElement parent = proxy.getParent();
            try {
            // Here href and id must match exactly, unlike the case-insensitive match in
            // isProxyExist. If the type check throws, the proxy is simply not added.
            if (proxy.getHref().equals(target.getId()) && BehaviorUtil.isExpectedType(parent, types))
                list.add (((ProxyElement)element).getParent());
            }catch(Exception e){
            	// nothing 
            	}
        }
        EList elist = element.eContents();
        Iterator contents = elist.iterator();
        while (contents.hasNext()) {
            Object obj = contents.next();
            if (obj instanceof CBActionElement && !(obj instanceof CBSubAction)) {
	            CBActionElement action = (CBActionElement)obj;
	            if (findReferences(action, target, limit, types, list)) {
	                return true;
	            }
            }
        }
        return false;
    }

    /**
     * Null or empty input is returned as is. Otherwise the text is encoded in charset (the
     * platform file.encoding when null) and the bytes are asciified; an unsupported charset
     * returns the input unchanged.
     */
    public static String convertToModel(String value,String charset) {
		if ((value==null) || (value.length()==0))
			return value;
		String model = null;
		if (charset==null)
			charset = Charset.forName(System.getProperty("file.encoding")).name(); //$NON-NLS-1$ 
		try {
			byte[] bytes = value.getBytes(charset);
			model = Asciify.asciify(bytes,0,bytes.length);
		}
		catch (UnsupportedEncodingException e) {
			model = value;
		}
		return model;
	}
    
	/**
	 * Maps the character range [inOffset, inOffset+inLength) of inString to a range in the
	 * asciified text. It asciifies two prefixes, one ending at inOffset and one ending at the
	 * range end. The first output length becomes outOffset, and the difference between the two
	 * lengths becomes outLength. Example: prefix outputs of 2 and 7 give outOffset 2 and outLength
	 * 5. An invalid range, an unsupported charset or any exception returns false.
	 */
	public static boolean convertToModel(AsciifyData data,String charset) {
		if ((data.inString==null) || (data.inString.length()==0))
			return false;
		// inOffset must lie inside the string, so a range that starts at the end of the string is
		// refused, even when its length is zero.
		if ((data.inOffset<0) || (data.inOffset>=data.inString.length()))
			return false;
		if ((data.inOffset+data.inLength)>data.inString.length())
			return false;
		if (charset==null)
			charset = Charset.forName(System.getProperty("file.encoding")).name(); //$NON-NLS-1$ 
		try {
			byte[] bytes = data.inString.substring(0,data.inOffset).getBytes(charset);
			AsciifyData data1 = AsciifyData.create(bytes,0,bytes.length);
			Asciify.asciify(data1);
			bytes = data.inString.substring(0,data.inOffset+data.inLength).getBytes(charset);
			AsciifyData data2 = AsciifyData.create(bytes,0,bytes.length);
			Asciify.asciify(data2);
			data.outOffset = data1.outLength;
			data.outLength = data2.outLength - data1.outLength;
			data.outString = data2.outString.substring(data1.outLength);
			// A leading backquote in the mapped text is moved out of the range: the offset goes up
			// by one and the length down by one.
			if (data.outString.startsWith("`")) { //$NON-NLS-1$ 
				data.outOffset = data.outOffset+1;
				data.outLength = data.outLength-1;
				data.outString = data.outString.substring(1);
			}
		}
		catch (UnsupportedEncodingException e) {
			return false;
		}
		catch (Exception e) {
			return false;
		}
		return true;
	}
	   
	/**
	 * Reverses convertToModel: the model text is de-asciified to bytes, which are then decoded
	 * with charset; an unsupported charset returns the input unchanged.
	 */
	public static String convertToDisplay(String value,String charset) {
		if ((value==null) || (value.length()==0))
			return value;
		String display = null;
		if (charset==null)
			charset = Charset.forName(System.getProperty("file.encoding")).name(); //$NON-NLS-1$ 
		byte[] bytes = Asciify.deAsciify(value);
		try {
			display = new String(bytes,charset);
		}
		catch (UnsupportedEncodingException e) {
			display = value;
		}
		return display;
	}
	   
	/**
	 * Unlike the String forms, this also replaces an unsupported charset name with the platform
	 * default rather than failing.
	 */
	public static boolean convertToDisplay(AsciifyData data,String charset) {
		if ((charset==null) || (!Charset.isSupported(charset)))
			charset = Charset.forName(System.getProperty("file.encoding")).name(); //$NON-NLS-1$ 
		// deAsciify leaves outOffset and outLength as byte positions in outBytes. The steps below
		// turn them into character positions by decoding the bytes ahead of the range and counting
		// characters. Example: four UTF-8 bytes that form two characters give outOffset 2.
		Asciify.deAsciify(data);
		try {
			String tmp;
			int offset = 0;
			if (data.outOffset>=0) {
				tmp = new String(data.outBytes,0,data.outOffset,charset);
				offset = tmp.length();
			}
			data.outString = new String(data.outBytes,data.outOffset,data.outLength,charset);
			data.outOffset = offset;
			data.outLength = data.outString.length();
		}
		catch (UnsupportedEncodingException e) {
			return false;
		}
		catch (Exception e) {
			return false;
		}
		return true;
	}

	/**
	 * Turns a workspace-relative path into a file-system file. Any exception along the way, for
	 * example when the resource has no local location, yields null.
	 */
	public static File getFileFromPath(Path path){
		try{
        IWorkspace workspace= ResourcesPlugin.getWorkspace();
        IWorkspaceRoot root= workspace.getRoot();
        IFile ffile= root.getFile(path);
        IPath fpath = ffile.getLocation();
	       File file = fpath.toFile();
	       return file;
		}catch(Exception e){
			return null;
		}
     }

	/**
	 * Delegates to ArmUtil, as do the next two methods.
	 */
	public static void armEnableChildren(CBActionElement element, boolean fEnable) {
		ArmUtil.armEnableChildren(element, fEnable);
	}


	public static CBArmEnabled getArmEnabledAncestor(CBArmEnabled armElement) {
		return ArmUtil.getArmEnabledAncestor(armElement);
	}

	public static boolean containsArmEnabled(CBNamedElement element) {
		return ArmUtil.containsArmEnabled(element);
	}


	/**
	 * Looks up the shared content string in the owning test's resources by the category and string
	 * ids of string; returns null when cvp is not in a test.
	 */
	public static VPString getContentString(VPContent cvp, VPString string) {
		LTTest test = (LTTest) BehaviorUtil.getTest(cvp);
		if (test == null) return null;
		LTResources res = test.getResources();
		return res.getContentString(string.getCategoryId(), string.getStringId());
	}

	public static CBVersion getCurrentVersion(){
		return currentVersion;
	}

	/**
	 * text already holds replacingStr at modOffset. The method rebuilds the earlier text by
	 * putting replacedStr back in its place, and mod is the change in length. Harvesters and
	 * substituters on the same attribute whose offset is at or after modOffset then move by mod.
	 * Example: text "hello there!" (12), modOffset 6, replacingStr "there!", replacedStr "world"
	 * gives "hello world" (11), so mod is 1.
	 */
	public static void modifyText(CBActionElement element, String attr, String text,
			String replacingStr, String replacedStr, int modOffset) {
		if(text == null || text.length() <= 0)
			return;
		
		int replacingStrLength = replacingStr == null ? 0 : replacingStr.length(); 
		// modOffset plus the length of replacingStr must fit within text, or substring throws.
		String textBeforeAttr = text.substring(0, modOffset);
		String textAfterAttr = text.substring(modOffset + replacingStrLength);
		replacedStr = replacedStr == null ? "" : replacedStr; //$NON-NLS-1$ 
		String midText = textBeforeAttr + replacedStr + textAfterAttr;
		int mod = text.length() - midText.length();
		
		if (element instanceof DataSourceHost) {
			EList<DataSource> dsList = ((DataSourceHost)element).getDataSources();
			for(int i = 0; i < dsList.size(); i++) {
				DataSource ds = dsList.get(i);
				if(ds instanceof CoreHarvester) {
					CoreHarvester ch = (CoreHarvester)ds;
					if(ch.getHarvestedAttribute().equals(attr) && ch.getOffset() >= modOffset) {
						ch.setOffset(ch.getOffset()+mod);
					}
				}					
			} 			
		}
		
		if (element instanceof SubstituterHost) {
			EList<Substituter> sList = ((SubstituterHost)element).getSubstituters();
			for(Substituter s: sList) {
				if(s.getSubstitutedAttribute().equals(attr) && s.getOffset() >= modOffset) {
					s.setOffset(s.getOffset() + mod);
				}
			}		
		}	
		
	}
	
	/**
	 * Returns the first option whose runtime class is optionType or a subclass of it, or null if
	 * there is none.
	 */
	public static Option getOptionsOfType(LTTest test, Class optionType) {
		for (Object obj : test.getOptions()) {
			if (optionType.isAssignableFrom(obj.getClass())) {
				return (Option)obj;
			}
		}
		return null;
	}
	
	/**
	 * Finds a DataSource with the id "datasrcId" in the Iterator iter. 
	 * Remember that the DataSource id does not need to be the same as the 
	 * attribute "datasrc" of the core harvester that uses this datasource.
	 *  
	 * @param datasrcId	a string which is in the attribute "datasrc" of a core harvester.
	 * @param iter		An Iterator to look for a DataSource from.
	 * @return		The DataSource which is used by the core harvester that has the attribute "datasrc" equal to 
	 * "datasrcid".
	 */
	public static DataSource findDataSrc(String datasrcId, Iterator iter) {
		// Remember that the DataSource id does not need to be the same as the attribute "datasrc" of the
		// the core harvester that uses this datasource.
		DataSource tmpsrc = null;
		// An exact id match returns at once. Otherwise the last source whose temp "datasrc"
		// attribute matches is kept. Each element that iter yields must be a DataSource.
		while (iter.hasNext()) { 
			DataSource src = (DataSource) iter.next();
			if (src.getId().equals(datasrcId)) { //This is the fastest case 
				return src;
			} else if (((String) src.getTempAttribute("datasrc")) != null && //$NON-NLS-1$
					((String) src.getTempAttribute("datasrc")).equals(datasrcId)) { //$NON-NLS-1$
				tmpsrc = src; // this case is faster than searching with each harvester (worst case) but slower than searching for the DS id.
			}
		}
		// since this data source is used by some harvester, the datasrc ID could have been used instead of the DS id.
		// so tmpsrc, which had the same datasrc ID than the harvesters using it is used. 
		// if this data source (or other for the same datasrc ID) is never used, then we don't care and we return null.
		return tmpsrc;
	}


	/**
	 * Orders elements by their position in the tree, with null sorting after any element. Both
	 * root-first ancestor stacks are walked to the first level where they differ.
	 */
	public static int compare(CBActionElement element1, CBActionElement element2){
		if(element1 == null)
		{
			if(element2 == null)
				return 0;
			else 
				return 1;
		}
		else
		{
			if(element2 == null)
				return -1;
		}

		List<CBActionElement> stack1 = getParentStack(element1), stack2 = getParentStack(element2);

		int l = Math.min(stack1.size(), stack2.size());
		for (int i=0;i<l;i++){
			CBActionElement e1 = stack1.get(i), e2 = stack2.get(i);
			if (e1 != e2) {
				// A branch under resources or a datapool sorts after any other branch at that
				// level.
				if (e2 instanceof LTResources || e2 instanceof Datapool)
					return 1;
				if (e1 instanceof LTResources || e1 instanceof Datapool)
					return -1;
				// We have a real hierarchy
				CBActionElementImpl parent = (CBActionElementImpl) e1.getParent();
				// Between siblings the result is the difference of their child indexes; for
				// example, indexes 1 and 3 give -2.
				return parent.getChildren().indexOf(e1) - parent.getChildren().indexOf(e2);
			}
		}

		// If one element is an ancestor of the other, the ancestor has the shorter stack and comes
		// first.
		return stack1.size() - stack2.size();
	}
	
	/**
	 * The list is root first, because each parent is inserted at index 0 as the walk climbs.
	 */
	private static List<CBActionElement> getParentStack(CBActionElement elem){
		ArrayList<CBActionElement> ret = new ArrayList<CBActionElement>();
		while(elem != null){
			ret.add(0, elem);
			elem =  elem.getParent();
		}
		return ret;
	}

	/**
	 * True when candidateParent is candidateChild itself or one of its ancestors. A null
	 * candidateParent always gives true, because the walk ends at null.
	 */
	public static boolean isUnder(CBActionElement candidateChild, CBActionElement candidateParent) {
		while (candidateChild != null && candidateChild != candidateParent)
			candidateChild = candidateChild.getParent();
		if (candidateChild == candidateParent) return true;
		return false;
	}
	
	/**
	 * Climbs the EMF container chain instead of getParent, and returns null when no LTTest
	 * encloses the element.
	 */
	public static LTTest getParentTest(EObject element){
		while(element != null && !(element instanceof LTTest))
			element = element.eContainer();
		return (LTTest) element;
	}
	
	/**
	 * Returns the value of each feature in the order the resources list them.
	 */
	public static List<String> getFeatureStrings(LTResources resources) {
		EList<LTFeature> features = resources.getFeatures();
		ArrayList<String> ret = new ArrayList<String>(features.size());
		for (LTFeature f : features)
			ret.add(f.getValue());
		return ret;
	}
	
	/**
	 * featureId must not be null, since equals is called on it.
	 */
	public static boolean hasFeature(LTResources resources, String featureId) {
		for (LTFeature f : resources.getFeatures())
			if (featureId.equals(f.getValue()))
				return true;
		return false;
	}
	
	/**
	 * Returns the protocol id of the feature registered for the element's type, or null when no
	 * feature is registered.
	 */
	public static String getFeature(CBActionElement element) {
		String type = element.getType();
		ElementFeature feature = ElementFactoryHandler.getInstance().getFeatureForType(type);
		return feature != null ? feature.getProtocolId() : null;
	}

}
