package com.ellavia.infrastructure.common.appserver;

import com.ellavia.infrastructure.common.EllaviaConnectionServer;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

/**
 * Services of the application server's database, such as the next value of a sequence. There is
 * one shared instance, reached through getInstance.
 */
public class AppServerServicesManager
{
	private static AppServerServicesManager theServicesManager = null;

//----------------------------------------
private AppServerServicesManager()
{
}

//----------------------------------------
public static synchronized AppServerServicesManager getInstance()
{
	if (theServicesManager == null)
	{
		theServicesManager = new AppServerServicesManager();
	}
	return theServicesManager;
}

//----------------------------------------
public long getNextLongSeqID(String aSequenceName) throws Exception
{
	Connection aConnection = null;
	Statement aStatement = null;
	try
	{
		aConnection = EllaviaConnectionServer.getInstance().getConnection();
		aStatement = aConnection.createStatement();
		// A sequence name can't be a statement parameter, so it is part of the SQL.
		ResultSet aResultSet = aStatement.executeQuery(
			new StringBuffer("SELECT NEXT VALUE FOR ").append(aSequenceName).toString());
		aResultSet.next();
		return aResultSet.getLong(1);
	}
	finally
	{
		try{aStatement.close();}catch(Exception e){}
		EllaviaConnectionServer.getInstance().returnConnection(aConnection);
	}
}

}
