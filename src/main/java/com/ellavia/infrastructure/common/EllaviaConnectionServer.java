package com.ellavia.infrastructure.common;

import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Properties;
import java.util.Vector;

/**
 * Hands out database connections. A returned connection is kept and handed out again; when none
 * is idle, a new one is opened with the JDBC settings of ellavia.properties. Connections keep the
 * driver's autocommit setting. There is one shared instance, reached through getInstance.
 */
public class EllaviaConnectionServer
{
	private static EllaviaConnectionServer theConnectionServer = null;
	private Properties connectionProperties = new Properties();
	private Vector idleConnections = new Vector();

//----------------------------------------
private EllaviaConnectionServer() throws Exception
{
	InputStream propertiesStream = EllaviaConnectionServer.class.getResourceAsStream("/ellavia.properties");
	try
	{
		connectionProperties.load(propertiesStream);
	}
	finally
	{
		propertiesStream.close();
	}
}

//----------------------------------------
public static synchronized EllaviaConnectionServer getInstance() throws Exception
{
	if (theConnectionServer == null)
	{
		theConnectionServer = new EllaviaConnectionServer();
	}
	return theConnectionServer;
}

//----------------------------------------
public synchronized Connection getConnection() throws Exception
{
	if (idleConnections.isEmpty() == false)
	{
		return (Connection) idleConnections.remove(idleConnections.size() - 1);
	}
	return DriverManager.getConnection(connectionProperties.getProperty("ellavia.jdbc.url"),
		connectionProperties.getProperty("ellavia.jdbc.user"),
		connectionProperties.getProperty("ellavia.jdbc.password"));
}

//----------------------------------------
public synchronized void returnConnection(Connection aConnection)
{
	if (aConnection != null)
	{
		idleConnections.add(aConnection);
	}
}

}
