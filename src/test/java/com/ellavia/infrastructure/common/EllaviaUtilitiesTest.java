/*
 * Exercises EllaviaUtilities against the database: saving, loading, updating and deleting map
 * trees, finding master maps through the Layouts table, typed properties, sequence IDs and the
 * text helpers. The tests share pooled connections and LayoutArtifactMapFactory's table, so each
 * uses its own map IDs and restores autocommit before a connection goes back to the pool.
 */
package com.ellavia.infrastructure.common;

import static org.junit.Assert.*;

import com.ellavia.infrastructure.domain.attribute.DomainAttributeValue;
import com.ellavia.infrastructure.presentation.LayoutArtifactMap;
import com.ellavia.infrastructure.presentation.LayoutArtifactMapEntry;
import com.ellavia.infrastructure.presentation.LayoutArtifactMapFactory;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.Timestamp;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class EllaviaUtilitiesTest
{

	/**
	 * Builds a two-level tree. The top map's entry "A" (layout 7, service news, resource 42)
	 * points at aChildID, and the child map holding entry "C" is added to the top map.
	 */
	static LayoutArtifactMap tree(long aTopID, long aChildID) throws Exception
	{
		LayoutArtifactMap topMap = new LayoutArtifactMap(aTopID);
		LayoutArtifactMapEntry anEntry = new LayoutArtifactMapEntry(aTopID);
		anEntry.setCellIdentifier("A");
		anEntry.setLayoutID(7);
		anEntry.setServiceName("news");
		anEntry.setResourceID(new BigDecimal(42));
		anEntry.setChildMapID(aChildID);
		topMap.addEntry(anEntry);
		LayoutArtifactMap childMap = new LayoutArtifactMap(aChildID);
		LayoutArtifactMapEntry childEntry = new LayoutArtifactMapEntry(aChildID);
		childEntry.setCellIdentifier("C");
		childMap.addEntry(childEntry);
		topMap.addMap(childMap);
		return topMap;
	}

	@Test
	public void loadsMapsTheirChildrenParentsAndMasterMaps() throws Exception
	{
		EllaviaUtilities.saveMapTree(tree(31, 32));
		LayoutArtifactMap loadedMap = EllaviaUtilities.getLayoutArtifactMap(31);
		assertSame(loadedMap, EllaviaUtilities.getLayoutArtifactMap(31));
		assertEquals("news", loadedMap.getEntry("A").getServiceName());
		assertEquals(new BigDecimal(42), loadedMap.getEntry("A").getResourceID());
		LayoutArtifactMap childMap = (LayoutArtifactMap) loadedMap.getChildMaps().next();
		assertEquals(32, childMap.getMapID());
		assertSame(loadedMap, childMap.getParent());
		String treeText = EllaviaUtilities.childMapTreeToString(loadedMap);
		assertTrue(treeText.contains("cell = A") && treeText.contains("cell = C"));

		Connection aConnection = EllaviaUtilities.getConnection();
		// Links layout 7, the layout of entry A, to master map 31, so
		// getMasterLayoutArtifactMap(7) is expected to return the same instance loaded above.
		PreparedStatement aStatement = aConnection.prepareStatement("INSERT INTO Layouts (LayoutID, MasterMapID) VALUES (?, ?)");
		aStatement.setLong(1, 7);
		aStatement.setLong(2, 31);
		aStatement.execute();
		aStatement.close();
		EllaviaUtilities.returnConnection(aConnection);
		assertSame(loadedMap, EllaviaUtilities.getMasterLayoutArtifactMap(7));
	}

	@Test
	public void givesNullForDynamicOrMissingMapsAndFailsWithoutAMasterMap() throws Exception
	{
		// Only saveMap is called here, not saveMapTree. The test expects null for map 250 and for
		// the never-saved map 199, and an exception for layout 8, which has no Layouts row.
		EllaviaUtilities.saveMap(tree(250, 33));
		assertNull(EllaviaUtilities.getLayoutArtifactMap(250));
		assertNull(EllaviaUtilities.getLayoutArtifactMap(199));
		try { EllaviaUtilities.getMasterLayoutArtifactMap(8); fail(); } catch (MasterMapNotFoundException e) {}
	}

	@Test
	public void savesUpdatesAndDeletesMaps() throws Exception
	{
		LayoutArtifactMap topMap = tree(34, 35);
		// saveMap stores the top map only: entry A keeps child ID 35, yet map 35 can't be loaded
		// until it is saved below.
		EllaviaUtilities.saveMap(topMap);
		assertEquals(35, EllaviaUtilities.getLayoutArtifactMap(34).getEntry("A").getChildMapID());
		assertNull(EllaviaUtilities.getLayoutArtifactMap(35));

		Connection aConnection = EllaviaUtilities.getConnection();
		EllaviaUtilities.saveMapTree(aConnection, topMap.getChildMap(35));
		EllaviaUtilities.updateMapChildID(aConnection, 34, "A", 36);
		EllaviaUtilities.returnConnection(aConnection);
		// Drops map 34 from LayoutArtifactMapFactory so the next load rereads it and shows 36;
		// repeated loads otherwise return the held instance, as with map 31 above.
		LayoutArtifactMapFactory.getInstance().removeFromCache(34);
		assertEquals(36, EllaviaUtilities.getLayoutArtifactMap(34).getEntry("A").getChildMapID());
		assertEquals("C", EllaviaUtilities.getLayoutArtifactMap(35).getEntry("C").getCellIdentifier());

		EllaviaUtilities.deleteMapTree(topMap);
		assertNull(EllaviaUtilities.getLayoutArtifactMap(34));
		assertNull(EllaviaUtilities.getLayoutArtifactMap(35));

		// A pooled connection that doesn't autocommit: the saved tree is still committed.
		Connection manualConnection = EllaviaUtilities.getConnection();
		manualConnection.setAutoCommit(false);
		EllaviaUtilities.returnConnection(manualConnection);
		EllaviaUtilities.saveMapTree(tree(37, 38));
		// The most recently returned connection is expected back first. A second getConnection
		// gives a different connection, which sees map 38 only if saveMapTree committed.
		assertSame(manualConnection, EllaviaUtilities.getConnection());
		Connection otherConnection = EllaviaUtilities.getConnection();
		assertNotNull(EllaviaUtilities.getLayoutArtifactMap(otherConnection, 38));
		// Pooled connections keep their autocommit setting, so it is switched back on before the
		// connection returns for later tests.
		manualConnection.setAutoCommit(true);
		EllaviaUtilities.returnConnection(otherConnection);
		EllaviaUtilities.returnConnection(manualConnection);
	}

	@Test
	public void savesAndReadsBackEveryTypeOfProperty() throws Exception
	{
		Map expected = new HashMap();
		expected.put("string", "text");
		expected.put("date", Timestamp.valueOf("2026-12-17 10:30:00"));
		expected.put("byte", Byte.valueOf((byte) 7));
		expected.put("short", Short.valueOf((short) -300));
		expected.put("integer", Integer.valueOf(70000));
		expected.put("character", Character.valueOf('x'));
		expected.put("long", Long.valueOf(5000000000L));
		expected.put("float", Float.valueOf(1.5f));
		expected.put("double", Double.valueOf(-2.25));
		expected.put("bigdecimal", new BigDecimal("12.5"));
		String[] names = {"string", "date", "byte", "short", "integer", "character", "long", "float", "double", "bigdecimal"};
		// One slot more than the names. Data types 1 to 10 follow DomainAttributeValue's list in
		// order, and the extra null value must not be stored, since exactly the ten expected
		// entries are read back.
		DomainAttributeValue[] values = new DomainAttributeValue[names.length + 1];
		for (int i = 0; i < names.length; i++)
			values[i] = new DomainAttributeValue(names[i], i + 1, expected.get(names[i]));
		values[names.length] = new DomainAttributeValue("skipped", 1, null);
		List valueList = Arrays.asList(values);

		EllaviaUtilities.saveAttributes(new BigDecimal(41), valueList, "ResourceProperties");
		assertEquals(expected, EllaviaUtilities.getProperties("ResourceProperties", 41L));

		Connection aConnection = EllaviaUtilities.getConnection();
		EllaviaUtilities.saveAttributes(aConnection, new BigDecimal(42), valueList.subList(0, 1), "ResourceProperties");
		EllaviaUtilities.saveAttributes(aConnection, new BigDecimal(42), valueList.subList(2, 3).iterator(), "ResourceProperties");
		// Key 42 got a string through the list form and then a byte through the iterator form; the
		// byte must read back as a Byte.
		assertEquals(Byte.valueOf((byte) 7), EllaviaUtilities.getProperties(aConnection, "ResourceProperties", new BigDecimal(42)).get("byte"));
		// Inside the caller's open transaction, the array form reads through the caller's connection.
		aConnection.setAutoCommit(false);
		EllaviaUtilities.saveAttributes(aConnection, new BigDecimal(45), valueList.subList(0, 1), "ResourceProperties");
		assertTrue(EllaviaUtilities.getProperties(aConnection, "ResourceProperties", new BigDecimal[] {new BigDecimal(45)}).hasNext());
		// Key 45 was visible only inside the open transaction; rolling back discards it.
		aConnection.rollback();
		aConnection.setAutoCommit(true);
		EllaviaUtilities.returnConnection(aConnection);
		EllaviaUtilities.saveAttributes(new BigDecimal(43), valueList.subList(1, 2).iterator(), "ResourceProperties");

		assertEquals(expected.get("date"), EllaviaUtilities.getProperties("ResourceProperties", new BigDecimal(43)).get("date"));
		assertEquals(1, ((Map) EllaviaUtilities.getProperties("ResourceProperties", "Key = 42").next()).size());
		Iterator twoMaps = EllaviaUtilities.getProperties("ResourceProperties", new BigDecimal[] {new BigDecimal(41), new BigDecimal(43)});
		// Key 41 holds the ten typed values and key 43 one date, so the two maps total 11,
		// names.length + 1.
		assertEquals(names.length + 1, ((Map) twoMaps.next()).size() + ((Map) twoMaps.next()).size());
		// An empty key array gives no maps, and an unsaved key gives an empty map rather than
		// null.
		assertFalse(EllaviaUtilities.getProperties("ResourceProperties", new BigDecimal[0]).hasNext());
		assertTrue(EllaviaUtilities.getProperties("ResourceProperties", 44L).isEmpty());
	}

	@Test
	public void givesTheNextIDOfASequence() throws Exception
	{
		long firstID = EllaviaUtilities.getNextID("LAYOUTARTIFACTMAPID");
		// Each getNextID call on the sequence is expected to advance it by exactly one.
		assertEquals(firstID + 1, EllaviaUtilities.getNextID("LAYOUTARTIFACTMAPID"));
	}

	@Test
	public void formatsText()
	{
		// A <br> is put before each line break, and the break itself stays, whether \n or \r\n.
		assertEquals("a<br>\nb", EllaviaUtilities.asciiToHtml("a\nb"));
		assertEquals("a<br>\r\nb", EllaviaUtilities.asciiToHtml("a\r\nb"));
		assertEquals("ab<br>\ncd<br>\ne", EllaviaUtilities.asciiToHtml("ab\ncd\ne"));
		assertEquals("a b", EllaviaUtilities.asciiToHtml("a b"));
		assertEquals("xBxB", EllaviaUtilities.replaceAll("a", "aBaB", "x"));
		assertEquals("xBAB", EllaviaUtilities.replaceAll("a", "aBAB", "x"));
		// replaceAll matches case exactly by default; passing false also replaces the upper-case
		// A.
		assertEquals("xBxB", EllaviaUtilities.replaceAll("a", "aBAB", "x", false));
		assertEquals("none", EllaviaUtilities.replaceAll("a", "none", "x"));
		// 3723004 ms is 1 h (3600000) + 2 min (120000) + 3 s (3000) + 4 ms, printed as
		// hours:minutes:seconds with three millisecond digits.
		assertEquals("1:2:3.004", EllaviaUtilities.formatMilliSeconds(3723004));
		assertEquals("   1(Type = java.lang.Integer)\n   null(Type = null)\n",
			EllaviaUtilities.showIterator(Arrays.asList(new Object[] {Integer.valueOf(1), null}).iterator()));
		assertEquals("java.lang.String", EllaviaUtilities.getClassName("s"));
		// getClassName gives the runtime class name and is expected to throw NullPointerException
		// on null.
		try { EllaviaUtilities.getClassName(null); fail(); } catch (NullPointerException e) {}
	}

}
