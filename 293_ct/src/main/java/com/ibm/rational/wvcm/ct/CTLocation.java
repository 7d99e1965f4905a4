package com.ibm.rational.wvcm.ct;

import com.ibm.rational.wvcm.ri.srvc.SrvcLocation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import javax.wvcm.Location;
import javax.wvcm.WvcmException;

import org.eclipse.osgi.util.NLS;

/** Defines the functionality of a ClearCase location. A location is defined
 * by a location string of the form:
 * Kind|displayName||Kind|displayName||...
 * where the first segment is the location itself and the following segments are its context. */
public class CTLocation extends SrvcLocation {
	/** Separates the kind from the info within a segment of the location string. */
	public static final String                    INFO_SEPARATOR_STRING    = String.valueOf ('|');
	private static final String                   GEN_SEPARATOR_STRING     = String.valueOf('>');
	public static final String                    PATHNAME_SEPARATOR_STRING = String.valueOf('/');
	/**
	 * Gives "\\|", so String.split treats the pipe literally. An unescaped "|" is an alternation
	 * of empty patterns and would split between every character.
	 */
	public static final String                    INFO_SEPARATOR_REGEX     = String.valueOf (
			'\\')+INFO_SEPARATOR_STRING;
	private static final String   PARTS_SEPARATOR_STRING   = "||";
	private static final String   PARTS_SEPARATOR_REGEX = "\\|\\|"; // Must match PARTS_SEPARATOR_STRING
	private static final String CTLOCATION_PREFIX = "(CTLocation: ";
	private static final String        CONTEXT_PARTS = "(contextParts ";
	private static final String              MYKIND  = "myKind: ";
	private static final String                MYINFO         = ".  myInfo: ";
	private static final String       CONTEXT_PREFIX     = ".  ";
	private static final String              NULL          = "<null>";

	/** The kind of object this location refers to. */
	
	public enum Kind {ACTIVITY, BASELINE, COMPONENT, CONFIGURATION,
		CONTROLLABLE_RESOURCE, FOLDER, ROOT_LOCATION, SYMBOLIC_LINK_TARGET,
		STREAM, TASK, VERSION, SYMBOLIC_LINK_VERSION, WORKSPACE, WORKSPACE_CONFIGURATION, BRTYPE, LBTYPE, BRANCH, VOBCOMPONENT,
		TIMESTAMP, BASE_CC_BASELINE, BASE_CC_VIEW, VERSION_IN_SVC,
		ELEMENT_IN_SVC, CQTASK};
		
		private Parts _parts;
		
		/** The root location. Its children are workspaces and it is the
		 * parent of workspaces and base views.
		 */
		public static CTLocation _rootLoc            = valueOf (Kind.ROOT_LOCATION, "||");
		/** The symbolic link target location with an empty name. It is the
		 * parent of symbolic link targets that have no further path segments.
		 */
		public static CTLocation _relativeRootLoc    = valueOf (Kind.SYMBOLIC_LINK_TARGET,   new String ());
		
		private CTLocation (Parts parts) throws WvcmException {
			// _string starts null and is filled in lazily by string().
			super ((String)null); // Get ourselves into a consistent state (with both string and parts NULL)
			_parts = parts;
		}
		
		/** Creates a new location sharing the parts of another location.
		 * @param src The source from which the new location will be built.
		 */
		public CTLocation (CTLocation src) throws WvcmException {
			super ((String)null);
			// The new location shares the same Parts object, not a copy.
			_parts = src._parts;
		}
		
		/** Creates and returns a new <code>CTLocation</code> for the given parts. */
		private static CTLocation createCTLocation (Parts parts) {
			// Checked exception turned unchecked so static factories and static initializers need
			// no throws clause.
			try {
				CTLocation loc = new CTLocation (parts);
				return loc;
			} catch (WvcmException e) {
				throw new RuntimeException ("Could not create location", e);
			}
		}
		
		/** Returns a <code>CTLocation</code> of the given kind and display name,
		 * without any context.
		 * @param kind The kind of this location.
		 * @param displayName The display name of this location.
		 * @return The new <code>CTLocation</code>.
		 */
		public static CTLocation valueOf (Kind kind, String displayName) {
			if (kind == null)
				throw new IllegalArgumentException ("Null kind for location");
			if (displayName == null)
				throw new IllegalArgumentException ("The displayname of a location cannot be null");
			Parts myParts = new Parts (kind, displayName);
			return createCTLocation (myParts);
		}
		
		/** Returns a <code>CTLocation</code> matching the provided string.
		 * If the kind in the string is not recognized, the location has no kind
		 * and no context.
		 * @param string The location string. Format:
		 * <code>KIND</code>|[DISPLAY_NAME][||KIND|[DISPLAY_NAME]]*
		 * @return The location. */
		public static CTLocation valueOf (String string) {
			return createCTLocation (new Parts (string));
		}
		
		/** Generates and returns a string representation of this object. */
	   @Override
	   public String string () {
         String stringRep = _string;
      if (stringRep == null) {
         stringRep = getParts().string();
         // Long-path kinds are rebuilt on each call instead of being kept.
         if (!suppressStringCache (getParts().get_myKind())) {
            _string = stringRep;
         }
      }
		return stringRep;
	}
	
		/** Returns a string representation of this object.
		 * @return The string representation. */
		@Override
		public String toString () {
			// Example: "(CTLocation: WORKSPACE|v)".
			return new StringBuilder(CTLOCATION_PREFIX).append(string()).append(')').toString();
		}
		
		/** Returns a hash code for this object. */
		@Override
		public int hashCode () {
			// Must agree with equals(): the long-path kinds never keep a cached string, so they
			// hash from their parts; workspaces and base views hash from the view tag, since
			// equals() matches them across the two kinds; all others hash from the string, which is
			// built from the same parts.
			if (suppressStringCache (getParts().get_myKind()))
				return getParts().hashCode();
			else if (hasKind (Kind.WORKSPACE) || hasKind (Kind.BASE_CC_VIEW))
				return String.valueOf (getDisplayName ()).hashCode ();
			else
				return string ().hashCode ();
		}
		
		/** Determines whether the string representation of locations of
		 * the given kind must not be cached. These are the kinds whose
		 * paths tend to be particularly long.
		 * @param kind The kind to check
		 * @return true if the string representation must not be cached,
		 * false otherwise.
		 */
		private static boolean suppressStringCache (Kind kind) {
			// Unknown kinds (null) cache their string.
			if (kind == null) return false;
			switch (kind) {
			case CONTROLLABLE_RESOURCE :
			case SYMBOLIC_LINK_TARGET :
			case VERSION :
			case SYMBOLIC_LINK_VERSION :
				return true;
			default :
				return false;
			}
		}
		
		/** Returns the parent of a ClearCase <code>CTLocation</code> instance. */
		@Override
		public CTLocation parent () {
			Parts myParts = getParts ();
			// A configuration's parent is its WORKSPACE context entry, or null if it has none.
			if (hasKind (Kind.CONFIGURATION)) {
				return lookupContextLocation (Kind.WORKSPACE);
			} else if (hasKind (Kind.WORKSPACE) || hasKind (Kind.BASE_CC_VIEW)) {
				return _rootLoc;
			} else {
				String pathname = myParts.get_myInfo ();
				String separator = GEN_SEPARATOR_STRING;
				Kind myKind = myParts.get_myKind ();
				// Pathname kinds split on '/', all others on '>'. Example: "a/b/c" has parent
				// "a/b"; with no separator the result is null.
				if ((myKind == Kind.CONTROLLABLE_RESOURCE) || (myKind == Kind.SYMBOLIC_LINK_TARGET))
					separator = PATHNAME_SEPARATOR_STRING;
				int lastIndexOf = pathname.lastIndexOf (separator);
				if (lastIndexOf >= 0) {
					Kind kind = getKind (); // Default to parent being in the same kind as current location
					final String parentPN = pathname.substring (0, lastIndexOf);
					// Symbolic link targets keep no context; "/a" has an empty parent path and
					// maps to _relativeRootLoc.
					if (kind == Kind.SYMBOLIC_LINK_TARGET) {
						if (parentPN.length () == 0)
							return _relativeRootLoc;
						else
							return valueOf (kind, parentPN);
					}
					HashMap<Kind, CTLocation> context = myParts.get_contextMap();
					String viewTag = ObjSelUtils.getViewTag (CCaseLib.getMvfsRoot(), getDisplayName ());
					String info = parentPN;
					if (viewTag != null) {
						String viewPrefix = CCaseLib.getPathIntoView (viewTag);
						// When the parent path matches the view prefix, the parent is the
						// workspace named by the view tag.
						if (CCaseLib.compareViewPrefix (parentPN, viewPrefix)) {
							info = viewTag;
							kind = Kind.WORKSPACE;
	                        // The parent is the workspace itself -> remove the workspace from the context map
							context = new HashMap<Kind, CTLocation>(context);
							context.remove(Kind.WORKSPACE);
						}
					}
					// Without the copy above, the parent's parts share this location's context map
					// instance.
					Parts parentParts = new Parts(kind, info, context);
					return createCTLocation(parentParts);
				} else {
					return null;
				}
			}
		}
		
		/** Returns the parts of this location, parsing them from the string representation if needed. */
		private synchronized Parts getParts () {
			if (_parts == null) {
				_parts = new Parts (_string);
            // For the long-path kinds the string is dropped once parsed, so only the parts are
            // held. Synchronized so the string is parsed at most once per instance.
            if (suppressStringCache (_parts.get_myKind ())) {
               _string = null;
            }
			}
			return _parts;
		}
		
		/**
		 * A null kind matches only locations whose kind is unknown.
		 */
		public final boolean hasKind (Kind kind) {
			if (kind == null) {
				if (getKind() == null) {
					return true;
				} else {
					return false;
				}
			} else {
				return kind.equals(getKind());
			}
		}
		
		/** Returns a <code>CTLocation</code> with the provided binding name
		 * as a child of the current location. */
		@Override
		public Location child (String bindingName) throws WvcmException {
			// A "||" in the name would be read back as a context separator when the location
			// string is parsed.
			if (bindingName.indexOf (PARTS_SEPARATOR_STRING) != -1) {
				throw new WvcmException (
						NLS.bind(Messages.CTLocation_INVALID_CHILD_NAME_ERROR,PARTS_SEPARATOR_STRING),
						WvcmException.ReasonCode.ILLEGAL_LOCATION_SYNTAX);
			}
			
			// Construct the location of the child
			if (this.equals(_rootLoc)) {
				// Children of the root are workspaces
				return valueOf (Kind.WORKSPACE, bindingName);
			}
			
			Kind myKind = _parts.get_myKind ();
			// Unknown kind: the child is the '>'-joined path parsed as a string, which again
			// yields a location with no kind and the whole path as info.
			if (myKind == null) {
				// Unknown location. Just use the structural form.
				String path = new StringBuilder(String.valueOf(getDisplayName())).append(GEN_SEPARATOR_STRING).append(bindingName).toString();
				return valueOf (path);
			}
			
			switch (myKind) {
			case CONTROLLABLE_RESOURCE : {
				// A resource child keeps only the view context, a workspace taking precedence over
				// a base view.
				CTLocation viewLoc = getViewLocation ();
				Parts resultParts = new Parts (Kind.CONTROLLABLE_RESOURCE, new StringBuilder(String.valueOf(getDisplayName())).append(PATHNAME_SEPARATOR_STRING).append(bindingName).toString());
				if (viewLoc != null)
					resultParts.addContext (viewLoc);
				CTLocation result = createCTLocation (resultParts);
				return result;
			}
			case SYMBOLIC_LINK_TARGET : {
				String name = bindingName;
				// An empty parent name with a non-empty binding gives the bare binding name: "" +
				// "a" gives "a", "x" + "a" gives "x/a", "" + "" gives "/".
				if ((getDisplayName ().length () > 0) || (bindingName.length () == 0))
					name = new StringBuilder(String.valueOf(getDisplayName())).append(PATHNAME_SEPARATOR_STRING).append(bindingName).toString();
				return valueOf (myKind, name);
			}
			case WORKSPACE :
			case BASE_CC_VIEW : {
				String viewTag = getViewTag ();
				// The child path lies under the view path and carries this workspace or base view
				// as its WORKSPACE or BASE_CC_VIEW context.
				String path = new StringBuilder(String.valueOf(CCaseLib.getPathIntoView (viewTag))).append(PATHNAME_SEPARATOR_STRING).append(bindingName).toString();
				Parts resultParts = new Parts (Kind.CONTROLLABLE_RESOURCE, CommonUtils.canonicalizePathname (path));
				resultParts.addContext (this);
				return createCTLocation (resultParts);
			}
			case CONFIGURATION :
				// Configurations have no children.
				throw new WvcmException (
						Messages.CTLocation_INVALID_CHILD_REQUEST_ERROR,
						WvcmException.ReasonCode.FORBIDDEN);
			default : {
				// Parsed as a string, so the child keeps no context, and no kind unless the path
				// begins with a kind name followed by '|'.
				String path = new StringBuilder(String.valueOf(getDisplayName())).append(GEN_SEPARATOR_STRING).append(bindingName).toString();
				return valueOf (path);
			}
			}
		}
		
		/** Returns the last segment of a <code>CTLocation</code> instance. */
		@Override
		public String lastSegment () {
			Parts myParts = getParts ();
			String myInfo = myParts.get_myInfo ();
			Kind myKind = myParts.get_myKind ();
			String separator = GEN_SEPARATOR_STRING;
			// Unlike parent(), a WORKSPACE also splits on '/' here. Example: "a/b/c" gives "c";
			// info with no separator is returned whole.
			if ((myKind == Kind.CONTROLLABLE_RESOURCE) ||
					(myKind == Kind.WORKSPACE) ||
					(myKind == Kind.SYMBOLIC_LINK_TARGET))
				separator = PATHNAME_SEPARATOR_STRING;
			int finalSep = myInfo.lastIndexOf (separator);
			if (finalSep == -1) {
				return myInfo;
			} else {
				return myInfo.substring (finalSep + separator.length ());
			}
		}
		
		/** Determines if a <code>CTLocation</code> instance is equal to another object. */
		@Override
		public boolean equals (Object o) {
			if (o == this)
				return true;
			if (!(o instanceof CTLocation))
				return false;
			
			CTLocation other = (CTLocation)o;
			
			Kind myKind = getKind();
			Kind otherKind = other.getKind();
			
			// In case we compare a workspace against base view, compare based on view tag
			if (myKind != null
			         && otherKind != null
			         && ((myKind.equals(Kind.BASE_CC_VIEW) && otherKind.equals(Kind.WORKSPACE))
	            || (myKind.equals(Kind.WORKSPACE) && otherKind.equals(Kind.BASE_CC_VIEW)))) {
	            
	            String myViewTag = getDisplayName();
	            String otherViewTag = other.getDisplayName();
	            
	            return myViewTag.equals(otherViewTag);
			}
			
	        // If both have string representations, compare them.
	        if (this._string != null && other._string != null)
	            return this._string.equals (other._string);
	        else {
	           	return getParts().equals(other.getParts());
	        }
		}
		
		
		/** Returns the kind corresponding to the string provided. */
		public static Kind parseKind (String kindString) {
			// Exact enum name first, then upper-cased, so "workspace" gives WORKSPACE. Unmatched
			// names give null; kindString must not be null, since Enum.valueOf throws
			// NullPointerException, which is not caught.
			Kind kind = computeKind(kindString);
			if (kind == null)
				kind = computeKind(kindString.toUpperCase());
			return kind;
		}
		
		private static Kind computeKind (String kindString) {
			Kind result;
			try {
				result = Kind.valueOf (kindString);
			} catch (IllegalArgumentException e) {
				result = null;
			}
			return result;
		}
		
		/** Returns the tag of a view corresponding to this <CODE>CTLocation</CODE>. */
		public String getViewTag () {
			Parts myParts = getParts ();
			String myInfo = myParts.get_myInfo ();
			// Context is null only for locations of unknown kind, which end in the
			// IllegalArgumentException below.
			if (hasKind (Kind.WORKSPACE) || hasKind (Kind.BASE_CC_VIEW))
				return myInfo;
			CTLocation viewLoc = lookupContextLocation (Kind.WORKSPACE);
			if (viewLoc == null)
				viewLoc = lookupContextLocation (Kind.BASE_CC_VIEW);
			if (viewLoc != null)
				return viewLoc.getViewTag ();
			else
				throw new IllegalArgumentException ("CTLocation.getViewTag() could not get view tag from `" + string () + '\'');
		}
		
	   /** Returns the kind of <code>CTLocation</code> instance. */
	   public Kind getKind() {
	      Parts myParts = getParts();
	      Kind myKind = myParts.get_myKind();
	      return myKind;
	   }
	   
	   public static CTLocation createConfigurationLoc (CTLocation workspaceLocation, CTLocation componentLocation) {
		   workspaceLocation.requireKind (Kind.WORKSPACE);
		   componentLocation.requireKind (Kind.COMPONENT);
		   
		   return createJoinedLocation (Kind.CONFIGURATION, workspaceLocation, componentLocation);
		   
	   }

	   public static CTLocation createBaseConfigurationLoc (CTLocation viewLocation, CTLocation vobLocation) {
		   viewLocation.requireKind (Kind.BASE_CC_VIEW);
		   vobLocation.requireKind (Kind.VOBCOMPONENT);
		   
		   return createJoinedLocation (Kind.CONFIGURATION, viewLocation, vobLocation);
		   
	   }

	   public static CTLocation createJoinedLocation (Kind kind, CTLocation... locations) {
		   return createJoinedLocation (kind, null, locations);
	   }
	   
	   /**
	    * Info may be null, in which case string() writes the kind with no '|' after it.
	    */
	   public static CTLocation createJoinedLocation (Kind kind, String info, CTLocation... locations) {
	      
	      Parts newParts = new Parts (kind, info);
	      for (CTLocation loc : locations) {
	         newParts.addContext (loc);
	      }
	      
	      return createCTLocation (newParts);
	   }

	   public String getDisplayName() {
	      return getParts().get_myInfo();
	   }
	   
	   public void requireKind(CTLocation.Kind expectedKind) {
	      getParts().requireKind( expectedKind);
	   }
	   
	   /** Looks up the <code>CTLocation</code> instance for the provided kind. */
		public CTLocation lookupContextLocation (Kind kind) {
			Parts myParts = getParts ();
			if (myParts == null)
				return null;
			// kind must not be null. A location is its own context entry for its own kind.
			if (kind.equals (myParts.get_myKind ()))
				return this;
			HashMap<Kind,CTLocation> c = myParts.get_contextMap ();
			// Context is null for locations of unknown kind.
			return (c == null) ? null : c.get (kind);
		}
		
		/** Gets the <code>CTLocation</code> instance for the provided kind. */
		public CTLocation getContextLocation (Kind kind) throws WvcmException {
			CTLocation result = lookupContextLocation (kind);
			// Thrown with reason FORBIDDEN when neither this location nor its context has the
			// kind.
			if (result == null)
				throw new WvcmException (
						NLS.bind(Messages.CTLocation_MISSING_LOCATION_FOR_KIND_ERROR,kind.toString(),string()),
						WvcmException.ReasonCode.FORBIDDEN);
			return result;
		}
		
	
		/** The contents of the location string. */
		private static class Parts {
			private Kind _myKind;
			private String _myInfo;
			private HashMap<Kind, CTLocation> _myContext;
			
			/** Creates and returns a new <code>Parts</code> object. */
			public Parts (Kind kind, String info) {
				this(kind, info, new HashMap<Kind, CTLocation>());
			}
			
			/** Creates and returns a new <code>Parts</code> object. */
			public Parts (Kind kind, String info, HashMap<Kind, CTLocation> context) {
				_myKind = kind;
				_myInfo = info;
				// A null context becomes an empty map so addContext() always has a map to write
				// into.
				_myContext = (context != null) ? context : new HashMap<Kind,CTLocation>();
			}
			
			/** Creates and returns a new <code>Parts</code> object. */
			public Parts (String locationString) {
				if (locationString == null)
					throw new IllegalArgumentException ("Location string must not be null");
				String[] segments = getSegments (locationString);
				String[] myInfo = getInfoStrings (segments[0]);
				String kindString = myInfo[0];
				//Store the kind string, don't object if it isn't one that we understand
				Kind myKind = CTLocation.parseKind (kindString);
				if (myKind == null) {
					//If we don't know the kind of this location then set the vars to a reasonable default, and bail
					_myKind = null;
					// With an unknown kind the whole first segment becomes the info and all
					// context segments are discarded; e.g. "a>b" gives kind null and info "a>b".
					_myInfo = myInfo[0];
					_myContext = null; //This location can't reliably have context since we don't know its kind
				} else {
					// A kind with no '|', e.g. "CONFIGURATION", gets a null info, as string() writes it;
					// a kind with an empty info, e.g. "WORKSPACE|", gets an empty info.
					String details = myInfo.length > 1 ? myInfo[1] : (segments[0].contains (CTLocation.INFO_SEPARATOR_STRING) ? new String () : null);
					_myKind = myKind;
					_myInfo = details;
					_myContext = new HashMap<Kind, CTLocation> ();
					for (int i=1; i<segments.length; i++) {
						String segment = segments[i];
						// Segments were already split on "||", so each context entry is built from
						// its kind and info only, with no context of its own.
						String[] infoSegments = getSegments (segment);
						String[] segmentInfo = getInfoStrings (infoSegments[0]);
						Kind segmentKind = CTLocation.parseKind (segmentInfo[0]);
						String info = (segmentInfo.length > 1) ? segmentInfo[1] : new String ();
						Parts segmentParts = new Parts (segmentKind, info);
						CTLocation segmentLocation = CTLocation.createCTLocation (segmentParts);
						addContext (segmentLocation);
					}
				}
			}
			
			public String[] getInfoStrings (String segment) throws IllegalArgumentException{
				// Split drops trailing empty strings: "KIND|" yields ["KIND"], and a segment of
				// only "|" yields nothing and is rejected. For "KIND|a|b" only "a" is used as
				// info, since only the first two elements are read.
				String[] myInfo = segment.split (CTLocation.INFO_SEPARATOR_REGEX);
				if (myInfo.length < 1)
					throw new IllegalArgumentException ("Could not interpret location string (could not find kind): " + segment);
				
				return myInfo;
			}
			
			public String[] getSegments (String locationString) throws IllegalArgumentException{
				String[] segments = locationString.split (PARTS_SEPARATOR_REGEX);
				if (segments.length < 1)
					throw new IllegalArgumentException ("Could not interpret location string: " + locationString);
				return segments;
			}
			
			public Kind get_myKind () {
				return _myKind;
			}
			
			public String get_myInfo () {
				return _myInfo;
			}
			
			public void requireKind (Kind expectedKind) {
				if (!_myKind.equals (expectedKind))
					throw new IllegalArgumentException (
							"Expected kind: " + expectedKind.toString() +
							" actual kind: " + _myKind.toString());
			}
			
			/** Returns a string representation of this object. */
			@Override
			public String toString () {
				StringBuffer result = new StringBuffer(CONTEXT_PARTS);
				result.append (MYKIND);
				result.append ((_myKind == null) ? "(unspecified)" : _myKind.toString ());
				result.append (MYINFO);
				result.append ((_myInfo == null) ? "(null)" : _myInfo);
				result.append (CONTEXT_PREFIX);
				if (_myContext == null) {
					result.append (NULL);
				} else {
					result.append (_myContext.toString ());
				}
				result.append (')');
				return result.toString ();
			}
			
			private String string () {
				StringBuffer result = new StringBuffer ();
				if (_myKind != null) {
					result.append (_myKind.toString ());
					if (get_myInfo () != null)
						result.append (CTLocation.INFO_SEPARATOR_STRING);
				}
				if (get_myInfo () != null)
					result.append (get_myInfo ());
				if (_myContext != null) {
					Set<Kind> keySet = _myContext.keySet ();
					List<Kind> keyList = new ArrayList<Kind>(keySet.size());
					keyList.addAll(keySet);
					// Sorting the enum keys orders them by declaration order, so the string does
					// not depend on HashMap iteration order. Equal context maps thus give equal
					// strings, which equals() and hashCode() rely on. Example: a CONFIGURATION
					// with null info joined from workspace "v" and component "c" gives
					// "CONFIGURATION||COMPONENT|c||WORKSPACE|v".
					Collections.sort(keyList);
					for (Kind contextKind : keyList) {
						result.append (PARTS_SEPARATOR_STRING);
						result.append (_myContext.get (contextKind).string ());
					}
				}
				return result.toString ();
			}
			
			public void addContext (CTLocation context) {
				Parts contextParts = context.getParts ();
				// Context is keyed by kind, so a second location of the same kind replaces the
				// first.
				_myContext.put (contextParts.get_myKind (), context);
			}
			
			public HashMap<Kind, CTLocation> get_contextMap () {
				return _myContext;
			}
			
			@Override
			public boolean equals (Object o) {
				if (o == this)
					return true;
				if (!(o instanceof Parts))
					return false;
				
				Parts other = (Parts)o;
				
				if (_myKind != null) {
					if (!_myKind.equals (other._myKind))
						return false;
				} else if (other._myKind != null) {
					return false;
				}
				if (_myInfo != null) {
					if (!_myInfo.equals(other._myInfo))
						return false;
				} else if (other._myInfo != null) {
					return false;
				}
				if (_myContext != null) {
					if (!_myContext.equals (other._myContext))
						return false;
				} else if (other._myContext != null) {
					return false;
				}
				return true;
			}
			
			@Override
			public int hashCode () {
				int hash = 0;
				if (_myKind != null)
					hash += (_myKind.hashCode () << 4);
				if (_myInfo != null)
					hash += (_myInfo.hashCode () << 2);
				if (_myContext != null)
					hash += _myContext.hashCode ();
				return hash;
			}
			
		}

		/** Gets the branchType portion of the info string for branch-in-workspace locations
		 * @param info the encoded info string, or <tt>null</tt>
		 * @return the branchType info string, or <tt>null</tt>
		 */
		public static String getBrtypeFromInfo(String info) {
			// Example: "br|lb" gives "br", "|lb" gives null, and "br" gives "br".
			String result = null;
			if (info != null) {
						if (info.contains(CTLocation.INFO_SEPARATOR_STRING)) {
								result = info.substring(0, info.indexOf(CTLocation.INFO_SEPARATOR_STRING));
								if (result.length() == 0) {
										result = null;
								}
						} else {
									result = info;
								}
			}
				return result;
		}
		/** Gets the label portion of the info string for branch-in-workspace locations
		 * @param info the encoded info string, or <tt>null</tt>
		 * @return the label info string, or <tt>null</tt>
		 */
		public static String getLbtypeFromInfo(String info) {
				// Example: "br|lb" gives "lb"; "br|" and info with no '|' give null.
				String result = null;
				if (info != null && info.contains(CTLocation.INFO_SEPARATOR_STRING)) {
						result = info.substring(info.indexOf(CTLocation.INFO_SEPARATOR_STRING) + 1);
						if (result.length() == 0) {
							result = null;
						}
				}
				return result;
		}
		
	   /** Creates a branch location joined from the given branch type and label type locations.
	    * @param brtypeLocation The <code>CTLocation</code> of the branch type for this branch location. May be <tt>null</tt>.
	    * @param lbtypeLocation The <code>CTLocation</code> of the label type for this branch location. May be <tt>null</tt>.
	    * @return the joined location for the branch, or <tt>null</tt> if both are <tt>null</tt> */
	   public static CTLocation createBranchLocation(CTLocation brtypeLocation, CTLocation lbtypeLocation) {
	      CTLocation location = null;
	      if (brtypeLocation != null)
	        brtypeLocation.requireKind(Kind.BRTYPE);
	      if (lbtypeLocation != null)
	        lbtypeLocation.requireKind(Kind.LBTYPE);
	      // Info is "br_lb" when both are given, else the one display name; null when both are
	      // null. Kinds are checked before anything is built.
	      if (brtypeLocation != null) {
	         if (lbtypeLocation != null) {
	            String info = new StringBuilder(String.valueOf(brtypeLocation.getDisplayName())).append('_').append(lbtypeLocation.getDisplayName()).toString();
	            location = CTLocation.createJoinedLocation(Kind.BRANCH, info, brtypeLocation, lbtypeLocation);
	         } else {
	            location = CTLocation.createJoinedLocation(Kind.BRANCH, brtypeLocation.getDisplayName(), brtypeLocation);
	         }
	      } else if (lbtypeLocation != null) {
	         location = CTLocation.createJoinedLocation(Kind.BRANCH, lbtypeLocation.getDisplayName(), lbtypeLocation);
	      }
	      return location;
	   }
	   
	    public static CTLocation createBaseCCBaselineLocation(CTLocation brtypeLocation, 
	             CTLocation lbtypeLocation,
	             CTLocation vobComponentLocation,
	             CTLocation timeStampLocation) {
	        CTLocation location = null;
	      brtypeLocation.requireKind(Kind.BRTYPE);
	      vobComponentLocation.requireKind(Kind.VOBCOMPONENT);;
	      timeStampLocation.requireKind(Kind.TIMESTAMP);
	      // Example: a timestamp with display name "T" gives info "BASECCBLT". The branch type,
	      // VOB component and timestamp locations must be non-null; only the label type is
	      // optional.
	      String info = new StringBuilder("BASECCBL").append(timeStampLocation.getDisplayName()).toString();
	      if (lbtypeLocation != null) { 
	          lbtypeLocation.requireKind(Kind.LBTYPE);
	         location = CTLocation.createJoinedLocation(Kind.BASE_CC_BASELINE, info, brtypeLocation, lbtypeLocation, vobComponentLocation, timeStampLocation);
	      } else {
	         location = CTLocation.createJoinedLocation(Kind.BASE_CC_BASELINE, info, brtypeLocation, vobComponentLocation, timeStampLocation);
	      }
	      return location;
	   }
	    
	   /* View tag with optional BRType and LBType context */
	    public static CTLocation createBaseViewLocation(String viewTag, CTLocation brtypeLoc, CTLocation lbtypeLoc) {
	       Parts newParts = new Parts (Kind.BASE_CC_VIEW, viewTag);
	       if (brtypeLoc != null) {
	          brtypeLoc.requireKind(Kind.BRTYPE);
	          newParts.addContext (brtypeLoc);
	       }
	       if (lbtypeLoc != null) {
	          lbtypeLoc.requireKind(Kind.LBTYPE);
	          newParts.addContext (lbtypeLoc);
	       }

	       CTLocation location = createCTLocation(newParts);
	       return location;
	    }
	    
	       private CTLocation getViewLocation() throws WvcmException {
	          // A workspace context takes precedence over a base view context.
	          CTLocation viewLoc = lookupContextLocation(Kind.WORKSPACE);
	          if (viewLoc == null)
	             viewLoc = lookupContextLocation(Kind.BASE_CC_VIEW);
	          return viewLoc;
	       }
	       
	       /* BaseImporter specific methods. */
	       
	       /* LBType -> VOB component */
	       public static CTLocation createBaseCCImporterBaselineLocation(CTLocation lbtypeLocation, 
	                CTLocation vobComponentLocation) {
	           CTLocation location = null;
	         lbtypeLocation.requireKind(Kind.LBTYPE);
	         vobComponentLocation.requireKind(Kind.VOBCOMPONENT);;
	         String info = "BASECCBL";
	         location = CTLocation.createJoinedLocation(Kind.BASE_CC_BASELINE, info, lbtypeLocation, vobComponentLocation);
	         return location;
	      }
	       
	       public static CTLocation createBaseCCImporterStreamLocation(CTLocation lbtypeLocation){
	           CTLocation location = null;
	           // The argument must be of kind BRTYPE; its display name becomes the branch info.
	           lbtypeLocation.requireKind(Kind.BRTYPE);
	           String info = lbtypeLocation.getDisplayName();
	           location = CTLocation.createJoinedLocation(Kind.BRANCH, info, lbtypeLocation);
	           return location;
	        }

}
