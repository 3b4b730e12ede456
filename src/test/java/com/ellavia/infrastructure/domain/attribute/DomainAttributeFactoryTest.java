/*
 * Checks how DomainAttributeFactory builds a domain's members from DomainMemberTypes rows. A
 * SpecificValueSetAttribute is filled from ValidValues rows keyed by its member ID, and a row
 * whose class can't be built is skipped. Pooled connections must come back even when a valid value
 * can't be read.
 */
package com.ellavia.infrastructure.domain.attribute;

import static org.junit.Assert.*;

import com.ellavia.infrastructure.common.EllaviaUtilities;
import com.ellavia.infrastructure.domain.Domain;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;

import org.junit.Test;

public class DomainAttributeFactoryTest
{

	/**
	 * Inserts one DomainMemberTypes row through a pooled connection, with a description built from
	 * name and domain, e.g. "colour of domain 71".
	 */
	static void addMemberType(long aMemberID, long aDomainID, String aClassName, String aName) throws Exception
	{
		Connection aConnection = EllaviaUtilities.getConnection();
		PreparedStatement aStatement = aConnection.prepareStatement(
			"INSERT INTO DomainMemberTypes (DomainMemberID, DomainID, DomainMemberClass, DomainMemberName, DomainMemberDescription) VALUES (?, ?, ?, ?, ?)");
		aStatement.setLong(1, aMemberID);
		aStatement.setLong(2, aDomainID);
		aStatement.setString(3, aClassName);
		aStatement.setString(4, aName);
		aStatement.setString(5, aName + " of domain " + aDomainID);
		aStatement.execute();
		aStatement.close();
		EllaviaUtilities.returnConnection(aConnection);
	}

	@Test
	public void buildsTheDomainMembersOfATableAndSkipsABadRow() throws Exception
	{
		// Member 711 names a class that can't be loaded; the test expects the domain to end up
		// with member 712 alone.
		addMemberType(711, 71, "no.such.Member", "broken");
		addMemberType(712, 71, SpecificValueSetAttribute.class.getName(), "colour");
		// The key 712 matches the colour member's ID, so "Red" and "Blue" become its acceptable
		// values.
		EllaviaUtilities.saveAttributes(new BigDecimal(712), Arrays.asList(new DomainAttributeValue[] {
			new DomainAttributeValue("red", 1, "Red"), new DomainAttributeValue("blue", 1, "Blue")}), "ValidValues");

		Domain aDomain = DomainAttributeFactory.getInstance().getAttributeDomain(71);
		// A repeated getAttributeDomain call for domain 71 is expected to give the same Domain
		// instance.
		assertSame(aDomain, DomainAttributeFactory.getInstance().getAttributeDomain(71));
		Iterator members = aDomain.getMembers();
		SpecificValueSetAttribute colour = (SpecificValueSetAttribute) members.next();
		assertFalse(members.hasNext());
		assertEquals(712, colour.getID());
		assertEquals("colour", colour.getName());
		HashSet acceptableValues = new HashSet();
		for (Iterator values = colour.getAcceptableValues(); values.hasNext();)
			acceptableValues.add(values.next());
		assertEquals(new HashSet(Arrays.asList(new String[] {"Red", "Blue"})), acceptableValues);

		Domain otherDomain = new Domain(71);
		// The iterator form fills a freshly made Domain(71) from the same rows.
		DomainAttributeFactory.getInstance().loadDomainAttributes(Arrays.asList(new Domain[] {otherDomain}).iterator());
		assertEquals("colour", ((SpecificValueSetAttribute) otherDomain.getMembers().next()).getName());

		// A valid value that can't be read: both pooled connections still come back.
		addMemberType(721, 72, SpecificValueSetAttribute.class.getName(), "size");
		Connection aConnection = EllaviaUtilities.getConnection();
		PreparedStatement aStatement = aConnection.prepareStatement("INSERT INTO ValidValues (Key, PropertyName, PropertyType) VALUES (?, ?, ?)");
		aStatement.setLong(1, 721);
		aStatement.setString(2, "large");
		// Only Key, PropertyName and PropertyType (10, BigDecimal in DomainAttributeValue's list)
		// are given, so no value column is set for this row.
		aStatement.setInt(3, 10);
		aStatement.execute();
		aStatement.close();
		Connection otherConnection = EllaviaUtilities.getConnection();
		EllaviaUtilities.returnConnection(otherConnection);
		EllaviaUtilities.returnConnection(aConnection);
		DomainAttributeFactory.getInstance().loadDomainAttributes(new Domain(72));
		// The last returned connection is expected to be handed out first, so after
		// loadDomainAttributes both come back in the order they were returned: aConnection, then
		// otherConnection.
		assertSame(aConnection, EllaviaUtilities.getConnection());
		assertSame(otherConnection, EllaviaUtilities.getConnection());
		EllaviaUtilities.returnConnection(otherConnection);
		EllaviaUtilities.returnConnection(aConnection);
	}

}
