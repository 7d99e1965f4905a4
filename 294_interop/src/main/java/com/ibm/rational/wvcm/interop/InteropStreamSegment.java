/*
 * Holds one side of an interop stream: the provider name, its init arguments, a state, stream and
 * workspace paths for the internal, sync and clone roles, the sync root paths and sent-over
 * baseline paths. The second constructor parses the text that toString writes, with fields joined
 * by "\n\n." and list items ended by "\n.", and a field holding null written as "null". The
 * provider is built lazily by provider() and cached until the init arguments change. The Stream
 * and Workspace accessors turn the stored paths into proxies through that provider.
 */
package com.ibm.rational.wvcm.interop;

import com.ibm.rational.wvcm.factory.PluginProviderFactory;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.wvcm.ProviderFactory;
import javax.wvcm.Stream;
import javax.wvcm.Workspace;
import javax.wvcm.WorkspaceProvider;
import javax.wvcm.WvcmException;

public class
InteropStreamSegment
{
    //******PRIVATE FIELDS

    private String _wvcmProviderName;
    /**
     * Live map handed out by get_initArgs; changes made through it are detected by provider() at
     * its next call.
     */
    private Map<String, String> _initArgs;
    private InteropCore.InteropStreamState _state;
    private SyncRoots _syncRootPaths;
    private String _syncStreamPath;
    private String _syncWsPath;
    private String _internalStreamPath;
    private String _internalWsPath;
    private String _cloneStreamPath;
    private String _cloneWsPath;
    private String [] _sentoverBaselinePaths;

    private WorkspaceProvider _provider;
    /**
     * Copy of _initArgs taken when _provider was last built; it is compared against the live map
     * to decide whether to rebuild.
     */
    private Map<String, String> _cachedInitArgs;
    private ProviderFactory.Callback _callback;

    //******PRIVATE CONSTANTS

    private static final String EMPTY_STRING = "";
    private static final String STRING_NULL = "null";

    private static final String JZPROVIDER_SHORTNAME = "JzProvider";
    private static final String JZPROVIDER_NAME = "com.ibm.team.connector.scm.client.JzProvider";

    private static final String CTPROVIDER_SHORTNAME = "CTProvider";
    private static final String CTPROVIDER_NAME = "com.ibm.rational.wvcm.ct.CTProvider";

    /**
     * Mutable wrapper around the root path array; set_syncRoots stores the given instance itself,
     * so every holder of that instance sees later changes to paths.
     */
    public static class SyncRoots
    {
      public SyncRoots(String[] paths)
      {
        this.paths = paths;
      }

      public String[] paths;
    }

    public
    InteropStreamSegment(String wvcmProviderName,
                         Map<String, String> initArgs,
                         ProviderFactory.Callback callback)
    {
        _wvcmProviderName = wvcmProviderName;
        // A missing map becomes an empty Hashtable, which rejects null keys and values on put.
        _initArgs = (initArgs != null) ? initArgs:
                                         new Hashtable<String, String>();
        _state = InteropCore.InteropStreamState.OK;
        _syncRootPaths = new SyncRoots(new String[0]);
        _sentoverBaselinePaths = new String[0];
        _provider = null;
        _cachedInitArgs = null;
        _callback = callback;
    }

    /**
     * Matches "||BRTYPE|" plus any following characters up to the next '|'.
     */
    private static final Pattern BRTYPE = Pattern.compile("\\|\\|BRTYPE\\|[^|]*");

    public
    InteropStreamSegment(String interopStreamValue, int minor_version, ProviderFactory.Callback callback)
    {
        // Expects ten top-level fields in the order written by toString; fewer fields throw
        // ArrayIndexOutOfBoundsException, and a state name unknown to the enum throws
        // IllegalArgumentException at valueOf.
        String [] fields = interopStreamValue.split("\n\n\\.");
        int i = 0;
        _wvcmProviderName = fields[i].equals(STRING_NULL) ? null : fields[i];
        ++i;
        // Normalize known provider names to their fully qualified class names
        if (_wvcmProviderName != null && _wvcmProviderName.contains(CTPROVIDER_SHORTNAME))
        {
            // Any name that merely contains the short name is mapped, so "x.CTProvider" becomes
            // the full CT provider class name; the CT check runs first.
            _wvcmProviderName = CTPROVIDER_NAME;
        }
        else if (_wvcmProviderName != null && _wvcmProviderName.contains(JZPROVIDER_SHORTNAME))
        {
            _wvcmProviderName = JZPROVIDER_NAME;
        }
        // An empty list is written as "\n.", which splits to a zero-length array because split
        // drops trailing empty strings, so the map ends up empty.
        String [] initArgs = fields[i].split("\n\\.");
        ++i;
        // initArgs should be a Map of (name/value) pairs stored in sequence
        // but the value may sometimes be missing
        _initArgs = new HashMap<String, String>(initArgs.length);
        // Pairs are read two at a time; with items ["a","1","b"], the map becomes a=1 and b=""
        // because the last key has no value.
        for (int j = 0; j < initArgs.length; j += 2)
        {
            String val = EMPTY_STRING;
            if (j + 1 < initArgs.length)
            {
                val = initArgs[j + 1];
            }
            _initArgs.put(initArgs[j], val);
        }
        _state = InteropCore.InteropStreamState.valueOf(fields[i]);
        ++i;
        _internalStreamPath = fields[i].equals(STRING_NULL) ? null : fields[i];
        ++i;
        _syncStreamPath = fields[i].equals(STRING_NULL) ? null : fields[i];
        ++i;
        _cloneStreamPath = fields[i].equals(STRING_NULL) ? null : fields[i];
        ++i;
        _internalWsPath = fields[i].equals(STRING_NULL) ? null : fields[i];
        ++i;
        _syncWsPath = fields[i].equals(STRING_NULL) ? null : fields[i];
        ++i;
        _cloneWsPath = fields[i].equals(STRING_NULL) ? null : fields[i];
        ++i;
        // Splitting "r1\n.r2\n." gives ["r1","r2"]; an empty list "\n." gives an empty array,
        // matching the empty case in toString.
        _syncRootPaths = new SyncRoots(fields[i].split("\n\\."));
        ++i;
        _sentoverBaselinePaths = fields[i].split("\n\\.");
        ++i;
        // fix up downlevel stream interop settings
        if (minor_version < 9)
        {
          // fix up the qualified name for baselines of built-in types that were causing roundtripping problems;
          // strip off the BRTYPE qualifier
          for (i = 0; i < _sentoverBaselinePaths.length; i++)
          {
            // Only legacy data with minor_version below 9 is rewritten, and the index i is reused
            // now that field parsing is done.
            if (   _sentoverBaselinePaths[i].startsWith("BASE_CC_BASELINE")
                && _sentoverBaselinePaths[i].contains("||LBTYPE|lbtype:")
               )
            {
              Matcher brtype = BRTYPE.matcher(_sentoverBaselinePaths[i]);
              // Only the first match is removed, so "BASE_CC_BASELINE||BRTYPE|x||LBTYPE|lbtype:y"
              // becomes "BASE_CC_BASELINE||LBTYPE|lbtype:y".
              _sentoverBaselinePaths[i] = brtype.replaceFirst(EMPTY_STRING);
            }
          }
        }
        _callback = callback;
    }

    @Override
    public String
    toString()
    {
        // Produces the format the parsing constructor reads; null fields are appended as "null"
        // and read back as null.
        StringBuffer s = new StringBuffer();
        s.append(_wvcmProviderName);

        s.append("\n\n.");
        if (_initArgs.size()>0)
        {
            for (String key : _initArgs.keySet())
            {
                s.append(key);
                s.append("\n.");
                String value = _initArgs.get(key);
                // Newlines inside a value are turned into spaces so the value cannot form a "\n."
                // or "\n\n." separator when parsed.
                value = value.replace("\n"," ");
                s.append(value);
                s.append("\n.");
            }
        }
        else
        {
            // An empty map is written as a single "\n." so the field is not empty, keeping the
            // field count stable on parsing.
            s.append("\n.");
        }
        s.append( new StringBuilder("\n\n.")
          .append(_state)
          .append("\n\n.").append(_internalStreamPath)
          .append("\n\n.").append(_syncStreamPath)
          .append("\n\n.").append(_cloneStreamPath)
          .append("\n\n.").append(_internalWsPath)
          .append("\n\n.").append(_syncWsPath)
          .append("\n\n.").append(_cloneWsPath)
          .append("\n\n.").toString()
        );
        // Each path ends with "\n." and the field is followed by "\n\n.", e.g. "r1\n.\n\n."; the
        // split on "\n\n." then falls after "r1\n.", which yields ["r1"].
        if (_syncRootPaths.paths.length > 0)
        {
            for (String path : _syncRootPaths.paths)
            {
                s.append(path);
                s.append("\n.");
            }
        }
        else
        {
            s.append("\n.");
        }
        s.append("\n\n.");
        if (_sentoverBaselinePaths.length > 0)
        {
            for (String baselinePath : _sentoverBaselinePaths)
            {
                s.append(baselinePath);
                s.append("\n.");
            }
        }
        else
        {
            // The last field has no trailing separator, so the output ends with "\n.".
            s.append("\n.");
        }
        return s.toString();
    }

    public String
    get_wvcmProviderName()
    {
        return _wvcmProviderName;
    }
    public Map<String, String>
    get_initArgs()
    {
        return _initArgs;
    }
    public void
    put_initArgs(String key, String val) throws WvcmException
    {
        _initArgs.put(key, val);
        // Calling provider() right away rebuilds the provider with the new argument, so a creation
        // failure surfaces here as a WvcmException.
        provider();
    }
    public void
    putAll_initArgs(Map<String, String> initArgs) throws WvcmException
    {
        _initArgs.putAll(initArgs);
        provider();
    }

    public InteropCore.InteropStreamState
    get_state()
    {
        return _state;
    }
    public void
    set_state(InteropCore.InteropStreamState state)
    {
        _state = state;
    }

    public String
      get_syncStreamPath()
    {
      return _syncStreamPath;
    }
    public void
      set_syncStreamPath(String streamPath)
    {
      _syncStreamPath = streamPath;
    }

    public String
      get_syncWsPath()
    {
      return _syncWsPath;
    }
    public void
      set_syncWsPath(String wsPath)
    {
      _syncWsPath = wsPath;
    }

    public String
      get_internalStreamPath()
    {
      return _internalStreamPath;
    }
    public void
      set_internalStreamPath(String streamPath)
    {
      _internalStreamPath = streamPath;
    }

    public String
      get_internalWsPath()
    {
      return _internalWsPath;
    }
    public void
      set_internalWsPath(String wsPath)
    {
      _internalWsPath = wsPath;
    }

    public String
      get_cloneStreamPath()
    {
      return _cloneStreamPath;
    }
    public void
      set_cloneStreamPath(String streamPath)
    {
      _cloneStreamPath = streamPath;
    }

    public String
      get_cloneWsPath()
    {
      return _cloneWsPath;
    }
    public void
      set_cloneWsPath(String wsPath)
    {
      _cloneWsPath = wsPath;
    }

    public String[]
    get_syncRootPaths()
    {
        return _syncRootPaths.paths;
    }
    public void
    set_syncRootPaths(String[] rootPaths)
    {
        if (rootPaths == null)
        {
          throw new RuntimeException("Root paths must not be null");
        }
        // A null array is refused so that numSyncRoots and toString can always read paths.length.
        _syncRootPaths = new SyncRoots(rootPaths);
    }
    public SyncRoots
    get_syncRoots()
    {
        return _syncRootPaths;
    }
    public void
    set_syncRoots(SyncRoots syncRoots)
    {
        if (syncRoots == null)
        {
          throw new RuntimeException("Sync roots must not be null");
        }
        // The same null rule as set_syncRootPaths applies to the wrapper itself.
        _syncRootPaths = syncRoots;
    }

    public int
    numSyncRoots()
    {
      return _syncRootPaths.paths.length;
    }


    public String []
    get_sentoverBaselinePaths()
    {
        return _sentoverBaselinePaths;
    }
    public void
    set_sentoverBaselinePaths(String [] baselineNames)
    {
        _sentoverBaselinePaths = baselineNames;
    }

    public void
    clearProviderCache()
    {
      if (_provider != null)
      {
        // The provider's cache is cleared and the reference dropped, so the next provider() call
        // creates a fresh provider.
        _provider.clearCache(null);
      }
      _provider = null;
    }

    public WorkspaceProvider
    provider()
      throws WvcmException
    {
      // _cachedInitArgs is only compared once _provider is non-null, and it is always set together
      // with _provider at the end of this block.
      if (     (_provider == null)
            || ! _cachedInitArgs.equals(get_initArgs())
         )
      {
        _provider = (WorkspaceProvider)PluginProviderFactory
          .pluginCreateProvider(get_wvcmProviderName(), _callback, get_initArgs());
        // A separate copy is stored so that later edits to the live map make the comparison fail
        // and force a rebuild.
        _cachedInitArgs = new HashMap<String, String>(0);
        _cachedInitArgs.putAll(get_initArgs());
      }
      return _provider;
    }

    public Stream
    cloneStream()
      throws WvcmException
    {
      // A null clone path returns null without building a provider; otherwise the path is resolved
      // to a location and wrapped as a Stream proxy.
      String streamPath = get_cloneStreamPath();
      if (streamPath == null)
      {
        return null;
      }
      WorkspaceProvider p = provider();
      return p.stream(p.location(streamPath));
    }

    public Workspace
    cloneWs()
      throws WvcmException
    {
      // Same pattern as cloneStream, but the path is wrapped as a Workspace.
      String wsPath = get_cloneWsPath();
      if (wsPath == null)
      {
        return null;
      }
      WorkspaceProvider p = provider();
      return p.workspace(p.location(wsPath));
    }

    public Stream
    syncStream()
      throws WvcmException
    {
      // Returns null when no sync stream path is set, and resolves the path through the current
      // provider otherwise.
      String streamPath = get_syncStreamPath();
      if (streamPath == null)
      {
        return null;
      }
      WorkspaceProvider p = provider();
      return p.stream(p.location(streamPath));
    }

    public Workspace
    syncWs()
      throws WvcmException
    {
      String wsPath = get_syncWsPath();
      if (wsPath == null)
      {
        return null;
      }
      WorkspaceProvider p = provider();
      return p.workspace(p.location(wsPath));
    }

    public Stream
    internalStream()
      throws WvcmException
    {
      // Same lazy resolution for the internal stream; each call may rebuild the provider if the
      // init arguments have changed since the last call.
      String streamPath = get_internalStreamPath();
      if (streamPath == null)
      {
        return null;
      }
      WorkspaceProvider p = provider();
      return p.stream(p.location(streamPath));
    }

    public Workspace
    internalWs()
      throws WvcmException
    {
      // Same lazy resolution for the internal workspace, returning null when no path is stored.
      String wsPath = get_internalWsPath();
      if (wsPath == null)
      {
        return null;
      }
      WorkspaceProvider p = provider();
      return p.workspace(p.location(wsPath));
    }

}
