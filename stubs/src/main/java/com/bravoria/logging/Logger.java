package com.bravoria.logging;

import java.util.logging.Level;

/**
 * Stand-in for the outside com.bravoria logging API, which this project can't have. It hands every
 * message on to java.util.logging; profile messages are logged at FINE.
 */
public class Logger
{
	private java.util.logging.Logger julLogger = null;

//----------------------------------------
	private Logger(String aName)
	{
		julLogger = java.util.logging.Logger.getLogger(aName);
	}

//----------------------------------------
	public static Logger getLogger(String aName)
	{
		return new Logger(aName);
	}

//----------------------------------------
	public boolean isProfileEnabled()
	{
		return julLogger.isLoggable(Level.FINE);
	}

//----------------------------------------
	public void profile(String aClassName, String aMethodName, String aMessage)
	{
		julLogger.logp(Level.FINE, aClassName, aMethodName, aMessage);
	}

//----------------------------------------
	public void severe(String aClassName, String aMethodName, String aMessage)
	{
		julLogger.logp(Level.SEVERE, aClassName, aMethodName, aMessage);
	}

//----------------------------------------
	public void throwing(String aClassName, String aMethodName, Throwable aThrowable)
	{
		julLogger.throwing(aClassName, aMethodName, aThrowable);
	}

}
