package com.torlavex.rhapsody.core;

// interface com.torlavex.rhapsody.core.IRPComment
public class RPComment extends RPModelElement implements IRPComment
{
    // construction
    public RPComment(final int nCOMInterface) { super(nCOMInterface); }
}
