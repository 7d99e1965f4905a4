package com.ibm.rational.wvcm.ct;

import com.ibm.rational.wvcm.ri.srvc.SrvcFeedback;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.wvcm.WvcmException;
import org.eclipse.osgi.util.NLS;

public class CCaseLib {

    private boolean cachingEnabled;
	/** Semicolon string */
    public static final String SEMICOLON = String.valueOf(';');
	/** Atsign string */
    public static final String ATSIGN = String.valueOf('@');

    private Map<String, String> getObjectsByLockState(List<String> objSels, boolean isObsolete, SrvcFeedback feedback) throws WvcmException {
    	Map<String, String> objTypes = new HashMap<String, String>();
    	// Each output line is "name|selector|lock", and the result maps name to universal
    	// selector.
    	List<String> cleartoolArgs = new ArrayList<String>(Arrays.asList("describe", "-fmt", "%n|%[universal_selector]p|%[locked]p\\n"));
    	List<String> lines = executeBatched(feedback, null, new CommandResult.ResultBehaviorFlags(feedback, CommandResult.ResultBehaviorFlags.Kind.WARN_VOB_NOT_FOUND, CommandResult.ResultBehaviorFlags.Kind.TROUBLE_FINDING_GLOBAL_DEFINITION), cleartoolArgs, objSels);
		
		int count = lines.size();	
		for (int i = 0; i < count; i++) {
			String line = lines.get(i);
			String[] parts = line.split("\\|");
			// Each line needs three '|' fields. Lines are kept only when their lock state matches
			// isObsolete.
			if((isObsolete && parts[2].equals("obsolete")) || (!isObsolete && !parts[2].equals("obsolete"))) {
				objTypes.put(parts[0], parts[1]);
			}
		}
		
		return objTypes;
	    }

    private final HashMap<String, Boolean> _branchTypeAllCache = new HashMap<String, Boolean>();
	
    public Map<String, String> getStreamSelectors(
    		String vobTag, List<String> brtypeNames, SrvcFeedback feedback) throws WvcmException {
    	
		List<String> brtypeObjSels = new ArrayList<String>(brtypeNames.size());
		for (String brtypeName : brtypeNames)
			brtypeObjSels.add(ObjSelUtils.formatSelector("brtype", brtypeName, vobTag));
		List<String> cleartoolArgs = new ArrayList<String>(Arrays.asList("describe"));
		List<String> lines = executeBatched(feedback, null, new CommandResult.ResultBehaviorFlags(feedback, CommandResult.ResultBehaviorFlags.Kind.WARN_VOB_NOT_FOUND, CommandResult.ResultBehaviorFlags.Kind.TROUBLE_FINDING_GLOBAL_DEFINITION), cleartoolArgs, brtypeObjSels);
		
    	Map<String, String> streamSelToBrTypeMap = new HashMap<String, String>();
    	String brType = null;
    	for (String line : lines) {
    		Matcher brTypeM = brTypePtn.matcher(line);
    		if (brTypeM.find())
				brType = brTypeM.group(1);
			else {
				Matcher streamM = streamPtn.matcher(line);
				if (streamM.find()) {
					String streamSelector = streamM.group(1);
					streamSelToBrTypeMap.put(streamSelector, brType);
				}
			}
    	}

    	return streamSelToBrTypeMap;
    }
	
	private class Cache {

        private final Map<String, String> cache = new HashMap<String, String>();

        private List<String> get(String keyPrefix, List<String> keys) {
            List<String> result = new ArrayList<String>(keys.size());
            // The flag is read on every call, so turning caching off hides existing entries
            // without removing them.
            if (cachingEnabled) {
	            for (String key : keys) {
	                String realKey = (null == keyPrefix) ? key : (keyPrefix + key);
	                if (!cache.containsKey(realKey)) {
	                    // This is all or nothing: if any key is missing, the result is empty
	                    // rather than partial. It is also empty when caching is off.
	                    result.clear();
	                    break;
	                }
					result.add(cache.get(realKey));
	            }
            }
            return result;
        }

        private String get(String keyPrefix, String key) {
            if (!cachingEnabled) {
				return null;
			} else if (null == keyPrefix) {
				return cache.get(key);
            } else {
				return cache.get(keyPrefix + key);
			}
        }

        private void put(String keyPrefix, List<String> keys, List<String> values) {
            if (cachingEnabled) {
	            Iterator<String> it = keys.iterator();

	            for (String value : values) {
					if (!it.hasNext()) {
						// Surplus values throw only after the earlier pairs are already stored.
						// Surplus keys are silently ignored.
						throw new IllegalArgumentException("Number of keys does not match number of values");
					}
					String key = it.next();
					if (null == keyPrefix) {
						cache.put(key, value);
					} else {
						cache.put(keyPrefix + key, value);
					}
	            }
            }
        }

        private void put(String keyPrefix, String key, String value) {
        	// Null is rejected even with caching off, so a null from get always means absent or
        	// disabled, never a cached null.
        	if (null == value) {
				throw new IllegalArgumentException("Attempt to cache null value");
			}
            if (cachingEnabled) {
	            if (null == keyPrefix) {
					cache.put(key, value);
				} else {
					cache.put(keyPrefix + key, value);
				}
            }
        }

        private boolean containsKey(String keyPrefix, String key) {
            boolean contains = false;
            if (cachingEnabled) {
	            String searchKey = key;
	            if (null != keyPrefix) {
					searchKey = keyPrefix + key;
				}
	            if (cache.containsKey(searchKey)) {
					contains = true;
				}
            }
            return contains;
        }
    }

        public static class InvisiblePathname {

        private final String basePathSegment;
        private final String[] leafNames;
        private final String[] tempLeafNames;
        private final String[] versionExts;
        private int visibleIndex = 0;

        public InvisiblePathname(String pathname, String delimiter) {
            pathname = CommonUtils.canonicalizePathname(pathname);

            // The base path is everything before the leaf that carries the first '@@'.
            // The remainder alternates leaf names and their version extensions.
            int separatorPos;
            // The pathname must contain "@@" with a '/' somewhere before it, or substring throws.
            // For example, "/v/d@@/D/1/f@@/D/2" with delimiter "D" gives base "/v", leaf names [d,
            // f] and version extensions ["/D/1", "/D/2"].
            String basePathSegment = pathname.substring(0, pathname.indexOf("@@"));
            separatorPos = basePathSegment.lastIndexOf(CommonUtils.FWDSLASH);
            this.basePathSegment = basePathSegment.substring(0, separatorPos);
            pathname = pathname.substring(separatorPos + 1);
            pathname = pathname.replace("@@", new String());

            List<String> leafNamesList = new ArrayList<String>();
            List<String> versionExtsList = new ArrayList<String>();
            String[] segments = pathname.split(CommonUtils.FWDSLASH);
            String versionExt = null;
            for (int i = (segments.length - 1); (i >= 0); i--) {
                String segment = segments[i];

                // procede from right to left, accumulating version extended string.
                // until! we come upon the delimiter (e.g., CHECKEDOUT). This
                // terminates the version extended string and indicates next element is
                // the leaf name.
                String newPath = CommonUtils.FWDSLASH + segment;
                versionExt = (versionExt != null) ? newPath + versionExt : newPath;
                if (delimiter.equals(segment)) {
                    versionExtsList.add(0, versionExt.toString());
                    // The segment just left of the delimiter is the leaf name. The extra decrement
                    // skips it, so the scan resumes on the previous leaf's version. Anything left
                    // of the leftmost leaf name is dropped.
                    leafNamesList.add(0, segments[--i]);
                    versionExt = null; // reset for next dir
                }
            }

            this.leafNames = leafNamesList.toArray(new String[0]);
            this.versionExts = versionExtsList.toArray(new String[0]);
            this.tempLeafNames = new String[leafNamesList.size()];
            assert this.leafNames.length == this.versionExts.length;
        }

        public void makeChildVisible() {
            this.visibleIndex++;
        }

        public boolean hasDescendant() {
            // This is true while visibleIndex still points at a leaf; makeChildVisible can move it
            // past the end.
            if (this.visibleIndex < this.leafNames.length)
				return true;
            return false;
        }

        public boolean isLast() {
            if (this.visibleIndex == (this.leafNames.length - 1))
				return true;
            return false;
        }

        /** Returns the name of the visible segment as a string */
        public String visiblePathname() {
            return visiblePathname(this.visibleIndex);
        }

        /**
         * Returns the name of the parent segment as a string. Returns an empty
         * string if called when there IS no parent.
         */
        public String parentPathname() {
            // At the first leaf there is no parent, so this returns an empty string.
            return (this.visibleIndex > 0) ? visiblePathname(this.visibleIndex - 1) : new String();
        }

        /**
         * Leaves 0 through upUntil are appended to the base, with any temporary names substituted.
         */
        private String visiblePathname(int upUntil) {
            String path = this.basePathSegment;
            for (int i = 0; i <= upUntil; i++) {
                path = path + CommonUtils.FWDSLASH + leafName(i);
            }
            return path.toString();
        }

        /**
         * This always uses the real leaf names and version extensions, even after
         * assignUniqueLeafName.
         */
        public String originalPathname() {
            StringBuilder buf = new StringBuilder(this.basePathSegment);

            for (int i = 0; (i <= this.visibleIndex); i++) {
                buf.append(CommonUtils.FWDSLASH).append(this.leafNames[i]).append("@@");
                buf.append(this.versionExts[i]);
            }
            return buf.toString();
        }

        public String leafName() {
            return leafName(this.visibleIndex);
        }

        private String leafName(int i) {
            // A null entry means no temporary name was assigned, so the real leaf name is used.
            return (null != this.tempLeafNames[i]) ? this.tempLeafNames[i] : this.leafNames[i];
        }

        public void assignUniqueLeafName() {
            this.tempLeafNames[this.visibleIndex] = CommonUtils.uniquifier(false);
        }
        }

    public Set<String> getObsoleteBranchTypes(String vobTag, Set<String> brtypeNames, SrvcFeedback feedback) throws WvcmException {
    	// The cache maps a branch type name to its obsolete flag. It is not keyed by vobTag, so a
    	// name looked up in one vob answers for the same name in another until
    	// clearObsoleteBranchTypes runs.
    	Set<String> _branchTypeCache = _branchTypeAllCache.keySet();
    	if (!_branchTypeCache.containsAll(brtypeNames)) {
    		// only look up branch types not yet cached
    		List<String> subBrtypeNames = new ArrayList<String>();
    		for (String brtypeName : brtypeNames) {
    			if (!_branchTypeAllCache.containsKey(brtypeName)) {
    				subBrtypeNames.add(brtypeName);
    			}
    		}
    		Map<String, String> obsoleteBranchTypes = getBranchTypesByLockState(vobTag, subBrtypeNames, true, feedback);
    		for (String subBrtypeName : subBrtypeNames) {
    			_branchTypeAllCache.put(subBrtypeName, obsoleteBranchTypes.keySet().contains(subBrtypeName));
    		}
    		if (!obsoleteBranchTypes.isEmpty()) {
    			printObjects(obsoleteBranchTypes.keySet(), Messages.CCaseLib_INFO_VERSIONS_EXIST_ON_OBSOLETE_BRANCH_TYPES, feedback);
    		}

    		// a branch type guarded by an obsolete stream counts as obsolete too
    		Map<String, String> streamSelToBrTypeMap = getStreamSelectors(vobTag, subBrtypeNames, feedback);
    		if (!streamSelToBrTypeMap.isEmpty()) {
    			List<String> streamSelectors = new ArrayList<String>(streamSelToBrTypeMap.keySet());
    			Map<String, String> obsoleteStreamInfo = getStreamsByLockState(streamSelectors, true, feedback);
    			Set<String> obsoleteStreamNames = obsoleteStreamInfo.keySet();
    			if (!obsoleteStreamNames.isEmpty()) {
    				printObjects(obsoleteStreamNames, Messages.CCaseLib_INFO_VERSIONS_EXIST_ON_OBSOLETE_STREAMS, feedback);
    			}
    			for (Map.Entry<String, String> entry : streamSelToBrTypeMap.entrySet()) {
    				String streamUSel = entry.getKey();
    				String streamName = ObjSelUtils.getObjSelName(streamUSel);
    				if (obsoleteStreamNames.contains(streamName)) {
    					String brType = streamSelToBrTypeMap.get(streamUSel);
    					// The stream pass only ever sets the flag to true. It never clears a
    					// result from the lock-state pass.
    					_branchTypeAllCache.put(brType, true);
    				}
    			}
    		}
    	}

    	Set<String> _obsoleteBranchTypeCache = new HashSet<String>();
    	for (String brtypeName : brtypeNames) {
    		Boolean isObsolete = _branchTypeAllCache.get(brtypeName);
    		// Every requested name is in the cache by now, because each one missing on entry was
    		// stored above.
    		if (isObsolete) {
    			_obsoleteBranchTypeCache.add(brtypeName);
    		}
    	}
    	return _obsoleteBranchTypeCache;
    }

    public void clearObsoleteBranchTypes() throws WvcmException {
    	this._branchTypeAllCache.clear();
    }
    
    private void printObjects(Set<String> objNames, String msgFmt, SrvcFeedback feedback) {
        StringBuffer sb = new StringBuffer();
        for (String objName : objNames) {
            sb.append(objName);
            sb.append(",");
        }
        // This removes the trailing comma. The set must be non-empty, which the callers check.
        sb.deleteCharAt(sb.length()-1);
        feedback.notifyActive(NLS.bind(msgFmt, sb.toString()));
    }
    
    private static Pattern brTypePtn = Pattern.compile("^branch type \"(.+)\"$");
    /**
     * The start is unanchored, so indented "Guarded by:" lines still match.
     */
    private static Pattern streamPtn = Pattern.compile("Guarded by: (.+)$");

    public static class VersionHistoryEntry {
            public final String mtype;
            public final String universalSelector;
            public final String creationDate;
            public final String groupUser;
            public final String versionName;
            public final String predVersionName;
            public final String activityName;
            public final List<String> merges;
            public final String comment;

            /**
             * The argument order differs from the field order: versionName and predVersionName
             * come before creationDate.
             */
            public VersionHistoryEntry(String mtype,
                                       String universalSelector,
                                       String versionName,
                                       String predVersionName,
                                       String creationDate,
                                       String groupUser,
                                       String activityName,
                                       List<String> merges,
                                       String comment) {
                this.mtype = mtype;
                this.universalSelector = universalSelector;
            this.creationDate = creationDate;
            this.groupUser = groupUser;
                this.versionName = versionName;
                this.predVersionName = predVersionName;
            this.activityName = activityName;
                this.merges = merges;
                this.comment = comment;
            }
        }

    class TempVisiblePath {

        private final String viewTag;
        private final String parentPath;
        private final String leafName;
        private final boolean restoreOnlyLeaf;

        TempVisiblePath(String viewTag, String parentPath, String leafName, boolean restoreOnlyLeaf) {
            this.viewTag = viewTag;
            this.parentPath = parentPath;
            this.leafName = leafName;
            this.restoreOnlyLeaf = restoreOnlyLeaf;
        }

        public void restore(String delimiter, SrvcFeedback feedback) throws WvcmException {

            // Either only the leaf name is removed from the parent, or the whole parent checkout
            // is undone.
            if (restoreOnlyLeaf) {
				removeName(parentPath, leafName, feedback);
			} else {
				restoreAll(delimiter, feedback);
			}
        }

        // Cancels the checkout of the parent directory and removes the branch
        // left holding only version 0, unless it is the delimiter branch itself
        private void restoreAll(String delimiter, SrvcFeedback feedback) throws WvcmException {
            uncheckout(parentPath, feedback);
            String xName = getExtendedName(viewTag, parentPath, feedback);

            String branchName = null;
            // Both separators are accepted because the extended name may use either.
            if (xName.endsWith("\\0"))
				branchName = xName.substring(0, xName.lastIndexOf("\\0"));
            else if (xName.endsWith("/0"))
				branchName = xName.substring(0, xName.lastIndexOf("/0"));

            if (branchName != null) {
                // A branch named by the delimiter directly after "@@" is kept. For example,
                // "f@@/D/0" keeps "f@@/D", while "f@@/main/D/0" removes "f@@/main/D".
                if (!branchName.matches(".*@@[\\\\/]" + delimiter +"$")) {
					removeBranch(branchName, feedback);
				}
            }
        }
    }

    private static class LabelAttribute {
        private final String labelAttribute;
        private final int value;

        private LabelAttribute(String labelAndAttribute, int value) {
            this.labelAttribute = labelAndAttribute;
            this.value = value;
        }

        /**
         * Validate the label attribute value for the specified label type.
         * 
         * @param labelAndAttribute
         *        Label attribute
         * @param baseCcSubVobCompName
         *         Name of the Base ClearCase subvob component, or null if not
         *         applicable.
         * @param allBaseCcSubVobCompNames
         *         All Base ClearCase subvob components in the root vob.
         */
        public static LabelAttribute validateLabelAttributeInfo(String baseCcSubVobCompName, List<String> allBaseCcSubVobCompNames,
            String labelAndAttribute) throws WvcmException {
            String[] tokens = labelAndAttribute.split("\\|");

            String labelTypeName = null;
            int attributeValue = -1;

            // Anything other than exactly "label|value" with a non-empty value yields -1. Note
            // that split drops trailing empty fields.
            if (tokens.length == 2 && tokens[1].length() > 0) {
                labelTypeName = tokens[0];

                // Decoding happens before splitting, so "%3B" and "%40" act as separators, and "+"
                // becomes a space.
                String token = getDecodedAttrValue(tokens[1]);
                if (baseCcSubVobCompName != null) {
					boolean foundAtSign = false;
					for (String v : token.split(SEMICOLON)) {
						String[] split = v.split(ATSIGN);
						if (split.length > 2) {
							throw new WvcmException(NLS.bind(Messages.CCaseLib_ERROR_INVALID_ATTRIBUTE_VALUE, v, labelTypeName), WvcmException.ReasonCode.FORBIDDEN);
						}
						if (split.length > 1) {
							foundAtSign = true;

							String name = split[1];
							// Only the first entry for this component counts; later entries for it
							// are ignored.
							if (baseCcSubVobCompName.equals(name) && (attributeValue < 0)) {
								String valueString = split[0];
								attributeValue = lookupIntValue(valueString, labelTypeName);
							} else if (!allBaseCcSubVobCompNames.contains(name)){
								throw new WvcmException(NLS.bind(Messages.CCaseLib_ERROR_UNRECOGNIZED_SUBVOB_COMP_NAME, name, labelTypeName), 
									WvcmException.ReasonCode.FORBIDDEN);
							}
						}
					}
					
					// Only a value with no '@' anywhere is parsed whole. For example, "5@A;7@B"
					// with component B gives 7, and "7" gives 7. If there are '@' entries but none
					// for this component, the value stays -1.
					if (!foundAtSign) {
						// no at-sign, use the whole value
						attributeValue = lookupIntValue(token, labelTypeName);
					}
                } else {
					
                	// use label attribute value for non sub-vob branch type
                	attributeValue = lookupIntValue(token, labelTypeName);
                }
            }
            return new LabelAttribute(labelAndAttribute, attributeValue);
        }
        
        private int getValue() {
            return this.value;
        }

        private String getLabelAttribute() {
            return this.labelAttribute;
        }

        private static String getDecodedAttrValue(String token) {
            int valLength = token.length();
            boolean leadingQuote = token.charAt(0) == '"';
            boolean trailingQuote = token.charAt(valLength - 1) == '"';
            String value = token.substring(leadingQuote ? 1 : 0, trailingQuote ? (valLength - 1) : valLength);
            try {
                return URLDecoder.decode(value, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                // Should never get here!
                throw new IllegalStateException("Unexpected UnsupportedEncodingException decoding characters with UTF-8");
            }
        }
        
        private static int lookupIntValue(String token, String labelTypeName) throws WvcmException {
        	int attributeValue = -1;
			try {
				attributeValue = Integer.parseInt(token);
			} catch (NumberFormatException e) {
				throw new WvcmException(NLS.bind(Messages.CCaseLib_ERROR_INVALID_ATTRIBUTE_VALUE, token, labelTypeName), 
					WvcmException.ReasonCode.FORBIDDEN);
			}
			// Negatives are rejected so that -1 stays reserved for "no value".
			if (attributeValue < 0) {
				throw new WvcmException(NLS.bind(Messages.CCaseLib_ERROR_INVALID_ATTRIBUTE_VALUE, token, labelTypeName), 
						WvcmException.ReasonCode.FORBIDDEN);
            }
			return attributeValue;
        }
    }

    private class LabelTypeComparator implements Comparator<LabelAttribute> {
						
        /**
         * Sorts ascending by value, so entries with no value (-1) come first.
         */
        public int compare(LabelAttribute thisObject, LabelAttribute otherObject) {
            int thisValue = thisObject.getValue();
            int otherValue = otherObject.getValue();

            if (thisValue > otherValue) {
                return 1;
            } else if (thisValue < otherValue) {
                return -1;
            }
			
            return 0;
        }
    }    
}
