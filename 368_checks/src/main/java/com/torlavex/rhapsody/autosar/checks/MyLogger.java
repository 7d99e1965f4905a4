package com.torlavex.rhapsody.autosar.checks;

/**
 * The log of a check. The checks write their log to the tool's output window (AutosarCheck.writeLog),
 * so none is set.
 */
public class MyLogger {
}
