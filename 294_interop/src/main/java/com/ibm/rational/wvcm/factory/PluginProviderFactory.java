package com.ibm.rational.wvcm.factory;


/** Makes providers by class name. */
public final class PluginProviderFactory {
}
