package com.torlavex.rhapsody.core;

// interface com.torlavex.rhapsody.core.IRPMatrixLayout
public class RPMatrixLayout extends RPUnit implements IRPMatrixLayout
{
    // construction
    public RPMatrixLayout(final int nCOMInterface) { super(nCOMInterface); }
}
