package com.ellavia.infrastructure.common;

import com.bravoria.logging.Logger;

/**
 * Writes the infrastructure's error and state detail messages through the shared Logger. Error
 * messages are logged as severe, state detail messages at the profile level. The source may be
 * null, for calls from static methods.
 */
public class Debug
{
	private static Logger logger = Logger.getLogger("HDS.Infrastructure");

//----------------------------------------
private static String getSourceName(Object source)
{
	if (source == null)
		return "";
	return source.getClass().getName();
}

//----------------------------------------
public static void showErrorMessage(Object source, String aMethodName, String aMessage)
{
	logger.severe(getSourceName(source), aMethodName, aMessage);
}

//----------------------------------------
public static void showErrorMessage(Object source, String aMethodName, String aMessage, Exception anException)
{
	logger.severe(getSourceName(source), aMethodName,
		new StringBuffer(aMessage).append(" (").append(anException).append(")").toString());
	logger.throwing(getSourceName(source), aMethodName, anException);
}

//----------------------------------------
public static void showStateDetailMessage(Object source, String aMethodName, String aMessage)
{
	logger.profile(getSourceName(source), aMethodName, aMessage);
}

}
