package com.torlavex.rhapsody.core;

// interface com.torlavex.rhapsody.core.IRPFileFragment
public class RPFileFragment extends RPModelElement implements IRPFileFragment
{
    // construction
    public RPFileFragment(final int nCOMInterface) { super(nCOMInterface); }
}
