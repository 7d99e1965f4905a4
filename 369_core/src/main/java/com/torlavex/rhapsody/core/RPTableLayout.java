package com.torlavex.rhapsody.core;

// interface com.torlavex.rhapsody.core.IRPTableLayout
public class RPTableLayout extends RPUnit implements IRPTableLayout
{
    // construction
    public RPTableLayout(final int nCOMInterface) { super(nCOMInterface); }
}
