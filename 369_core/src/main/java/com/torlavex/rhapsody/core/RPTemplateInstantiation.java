package com.torlavex.rhapsody.core;

// interface com.torlavex.rhapsody.core.IRPTemplateInstantiation
public class RPTemplateInstantiation extends RPModelElement implements IRPTemplateInstantiation
{
    // construction
    public RPTemplateInstantiation(final int nCOMInterface) { super(nCOMInterface); }
}
