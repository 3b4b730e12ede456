/*
 * Builds the members of a domain from the DomainMemberTypes table: each row names a class that is
 * loaded by reflection and constructed with the row's ID, name and description plus the owning
 * domain, then added to that domain. Members of type SpecificValueSetAttribute also get their
 * acceptable values from the ValidValues properties, read over a second connection. A row that
 * cannot be turned into a member is printed and skipped, while a failure of the query itself
 * reaches the caller. The factory is a single instance created on the first call to getInstance.
 */
package com.ellavia.infrastructure.domain.attribute;

import com.ellavia.infrastructure.artifact.ArtifactConstants;
import com.ellavia.infrastructure.common.EllaviaConnectionServer;
import com.ellavia.infrastructure.common.EllaviaConstants;
import com.ellavia.infrastructure.common.EllaviaUtilities;
import com.ellavia.infrastructure.common.DatabaseConstants;
import com.ellavia.infrastructure.domain.Domain;
import com.ellavia.infrastructure.domain.DomainFactory;
import com.ellavia.infrastructure.domain.DomainMember;

import java.lang.reflect.Constructor;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class DomainAttributeFactory implements EllaviaConstants, DatabaseConstants
{
	protected static HashMap domainAttributes = new HashMap();
	private static DomainAttributeFactory theAttributeFactory = null;

//----------------------------------------
    private DomainAttributeFactory() throws Exception
    {
    }


//----------------------------------------
	public Domain getAttributeDomain(long aDomainID) throws Exception
	{
		// Delegates to the DomainFactory singleton, so the result is whatever that factory holds
		// for the ID.
		DomainFactory aDomainFactory = DomainFactory.getInstance();
		Domain aDomain = aDomainFactory.getDomain(aDomainID);
		return aDomain;
	}

//----------------------------------------
	public static DomainAttributeFactory getInstance() throws Exception
	{
		// Created on the first call; later calls return that same instance.
		if (theAttributeFactory == null)
		{
			theAttributeFactory = new DomainAttributeFactory();
		}
		return theAttributeFactory;
	}


//----------------------------------------
public void loadDomainAttributes(Domain aDomain)
throws Exception
{
	// The domain ID is appended as a number, so the query selects the member-type rows of that one
	// domain.
	String sql = new StringBuffer("SELECT * FROM DomainMemberTypes where DomainID = ").append(aDomain.getID()).toString();
	// Member classes must declare a public constructor with exactly these parameter types in this
	// order; getConstructor matches the primitive long, not Long, and newInstance unboxes the Long
	// passed below.
	Class[] constructorTypes = new Class[4];
	constructorTypes[0] = long.class;
	constructorTypes[1] = String.class;
	constructorTypes[2] = String.class;
	constructorTypes[3] = Domain.class;

	//. retrieve from the DB all attributes for domain specified
	Connection aConnection = null;
	Statement aStatement = null;
	ResultSet aResultSet = null;
	try
	{
		aConnection = EllaviaConnectionServer.getInstance().getConnection();
		aStatement = aConnection.createStatement();
		aResultSet = aStatement.executeQuery(sql);
		while (aResultSet.next())
		{
			long newMemberID = aResultSet.getLong("DomainMemberID");
			String newMemberClassName = aResultSet.getString("DomainMemberClass");
			String newMemberName = aResultSet.getString("DomainMemberName");
			String newMemberDescription = aResultSet.getString("DomainMemberDescription");

			// Each row is handled in its own try, so a bad class name, a missing constructor or a
			// wrong type only skips that row and the loop goes on to the next.
			try
			{
				Class newMemberClass = Class.forName(newMemberClassName);
				Constructor constructor = newMemberClass.getConstructor(constructorTypes);
				Object[] constructorParams = new Object[4];
				constructorParams[0] = new Long(newMemberID);
				constructorParams[1] = newMemberName;
				constructorParams[2] = newMemberDescription;
				constructorParams[3] = aDomain;
				Object newMember = constructor.newInstance(constructorParams);
				if ((newMember != null) && (newMember instanceof DomainMember))
				{
					if (newMember instanceof SpecificValueSetAttribute)
					{
						//. add any specific values to the valueset
						Connection con = null;
						try
						{
							// A second pooled connection is used here because the outer one still
							// holds the open result set; it is handed back when this block ends,
							// even when reading the values fails.
							con =
								EllaviaConnectionServer.getInstance().getConnection();

							Map validValues =
								EllaviaUtilities.getProperties(
									con,
									"ValidValues",
									((SpecificValueSetAttribute) newMember).getID());

							// Only the map's values become acceptable values; the property keys
							// are dropped, and the values come in the map's iteration order.
							Iterator validValuesIterator = validValues.values().iterator();
							((SpecificValueSetAttribute) newMember).addAcceptableValues(
								validValuesIterator);
						}
						catch (Exception e)
						{
							// The failure is logged, but the member is still added to the domain
							// below, without the values that failed to load.
							ArtifactConstants.logger.severe(
								"DomainAttributeFactory",
								"loadDomainAttributes(Domain aDomain)",
								new StringBuffer(
									"An error occurred while attempting to retrieve and set the valid values for a domain attribute (").append(newMember.getClass().getName()).append("). ERROR: ").append(e.getMessage()).toString());
							ArtifactConstants.logger.throwing(
								"DomainAttributeFactory",
								"loadDomainAttributes(Domain aDomain)",
								e);
						}
						finally
						{
							EllaviaConnectionServer.getInstance().returnConnection(con);
						}
					}
					aDomain.addMember((DomainMember) newMember);
				}
				else if (newMember == null)
				{
					throw new NullPointerException(new StringBuffer("Request to create a new instance of ").append(newMemberClassName).append(" returned a null").toString());
				}
				else
				{
					// This exception, like the null case above, is caught by the per-row handler
					// below and only printed, so the caller never sees it.
					throw new ClassCastException(new StringBuffer("Class specified in table DomainMemberTypes doesn't inherit from DomainMember (").append(newMemberClassName).append(")").toString());
				}
			}
			catch (Exception e)
			{
				System.err.println(new StringBuffer("Class specified in table DomainMemberTypes can't be instantiated (").append(newMemberClassName).append(") - Exception : ").append(e).toString());
			}
		}
	}
	catch (Exception e)
	{
		// Rethrown unchanged; the finally block below still closes the result set and statement
		// and returns the connection.
		throw e;
	}
	finally
	{
		// Each close has its own empty catch, so a null reference left by an earlier failed step,
		// or a failing close, does not stop the connection from being returned.
		try{aResultSet.close();}catch(Exception e){}
		try{aStatement.close();}catch(Exception e){}
		try{EllaviaConnectionServer.getInstance().returnConnection(aConnection);}catch(Exception e){}
	}
}




//----------------------------------------
public void loadDomainAttributes(Iterator aDomainIteration)
throws Exception
{
  // Every element must be a Domain. An exception from any domain ends the loop: earlier domains
  // keep their loaded members and later ones are not loaded.
  while (aDomainIteration.hasNext())
  {
    Domain aDomain = (Domain) aDomainIteration.next();
    loadDomainAttributes(aDomain);
  }
}

}
