/*
 * Exercises LayoutArtifactMap trees in JUnit. Each test builds a two-level tree with tree(): a top
 * map holds cells A and B, and A points at a child map holding C. The tests then check lookups,
 * refusals, copies, clones and entry replacement. entry() derives every entry value from its map
 * ID, so each expected layout or resource ID in the asserts traces back to the two IDs passed to
 * tree(). Each test uses its own map IDs, and copiesATreeLoadedFromTheDatabase also saves and
 * reloads a tree through EllaviaUtilities.
 */
package com.ellavia.infrastructure.presentation;

import static org.junit.Assert.*;

import com.ellavia.infrastructure.common.EllaviaUtilities;

import java.math.BigDecimal;
import java.util.Hashtable;

import org.junit.Test;

public class LayoutArtifactMapTest
{

	/**
	 * Builds an entry whose values come from aMapID: layout ID aMapID * 10 and resource ID aMapID
	 * + 500. So entry(16, "C", -1) carries layout 160 and resource 516, the numbers checked later.
	 * The tests pass -1 as the child map ID of a cell with no child map.
	 */
	static LayoutArtifactMapEntry entry(long aMapID, String aCell, long aChildMapID)
	{
		LayoutArtifactMapEntry anEntry = new LayoutArtifactMapEntry(aMapID);
		anEntry.setCellIdentifier(aCell);
		anEntry.setLayoutID(aMapID * 10);
		anEntry.setResourceID(new BigDecimal(aMapID + 500));
		anEntry.setChildMapID(aChildMapID);
		return anEntry;
	}

	/** Map aTopID: A -> child map aChildID, B; map aChildID: C. */
	static LayoutArtifactMap tree(long aTopID, long aChildID) throws Exception
	{
		LayoutArtifactMap topMap = new LayoutArtifactMap(aTopID);
		topMap.addEntry(entry(aTopID, "A", aChildID));
		topMap.addEntry(entry(aTopID, "B", -1));
		LayoutArtifactMap childMap = new LayoutArtifactMap(aChildID);
		childMap.addEntry(entry(aChildID, "C", -1));
		// Linking the child map makes one tree, which the lookups by child map ID through the top
		// map rely on.
		topMap.addMap(childMap);
		return topMap;
	}

	@Test
	public void buildsATreeAndLooksThingsUpInIt() throws Exception
	{
		LayoutArtifactMap topMap = tree(11, 12);
		LayoutArtifactMap childMap = topMap.getChildMap(12);
		assertSame(topMap, childMap.getParent());
		assertSame(topMap, childMap.getTopMapInTree());
		// getMap(11) called on the child still finds the top map, so map lookups are not limited
		// to the maps below the receiver.
		assertSame(topMap, childMap.getMap(11));
		assertEquals("C", topMap.getEntry(12, "C").getCellIdentifier());
		assertEquals(12, topMap.getEntry("A").getChildMapID());
		assertTrue(topMap.exists(childMap));
		assertTrue(topMap.isSubMap(childMap));
		assertFalse(childMap.isSubMap(topMap));
		// The top map's layout ID is that of its entries, 11 * 10 = 110; for map 12 the child's
		// entry gives 12 * 10 = 120.
		assertEquals(110, topMap.getLayoutID());
		assertEquals(120, topMap.getLayoutID(12));
		// Only the top map's own cells A and B are counted, not the child's C.
		assertTrue(topMap.toString().contains("# entries = 2"));
		assertTrue(topMap.toString().contains("cell = B"));
	}

	@Test
	public void refusesForeignEntriesCyclesAndMissingCellsOrMaps() throws Exception
	{
		LayoutArtifactMap topMap = tree(13, 14);
		// An entry of map 14 is refused by map 13, even though map 14 is in the same tree.
		try { topMap.addEntry(entry(14, "D", -1)); fail(); } catch (IllegalArgumentException e) {}
		// A second map with ID 14, which the tree already uses, is reported as a cycle.
		try { topMap.addMap(new LayoutArtifactMap(14)); fail(); } catch (CyclicMappingException e) {}
		// Hanging the top map under its own child would close a loop.
		try { topMap.getChildMap(14).addMap(topMap); fail(); } catch (CyclicMappingException e) {}
		try { topMap.getEntry("Z"); fail(); } catch (CellNotFoundException e) {}
		// Cell A exists only in map 13, so asking map 14 for it fails.
		try { topMap.getEntry(14, "A"); fail(); } catch (CellNotFoundException e) {}
		try { topMap.getChildMap(99); fail(); } catch (LayoutArtifactMapNotFoundException e) {}
		try { topMap.getLayoutID(99); fail(); } catch (LayoutArtifactMapNotFoundException e) {}
	}

	@Test
	public void copiesATreeKeepingItsIDsOrGivingTheTopANewOne() throws Exception
	{
		LayoutArtifactMap topMap = tree(15, 16);
		LayoutArtifactMap copyMap = topMap.getCopyOf();
		assertEquals(15, copyMap.getMapID());
		// The copy keeps every map ID, but its child map is a distinct object from the source's.
		assertNotSame(topMap.getChildMap(16), copyMap.getChildMap(16));
		assertEquals(160, copyMap.getEntry(16, "C").getLayoutID());

		// Only the top map takes the new ID 17. Its entry A carries map ID 17 yet still points at
		// child 16, and the child's entry keeps resource 16 + 500 = 516.
		LayoutArtifactMap otherMap = topMap.getCopyOfWithDifferentMapId(17);
		assertEquals(17, otherMap.getEntry("A").getMapID());
		assertEquals(16, otherMap.getEntry("A").getChildMapID());
		assertEquals(new BigDecimal(516), otherMap.getEntry(16, "C").getResourceID());
	}

	@Test
	public void copiesATreeLoadedFromTheDatabase() throws Exception
	{
		// Saves the tree and reads it back, so the copies below start from a map built by the
		// loading code rather than by tree().
		EllaviaUtilities.saveMapTree(tree(18, 19));
		LayoutArtifactMap loadedMap = EllaviaUtilities.getLayoutArtifactMap(18);

		LayoutArtifactMap copyMap = loadedMap.getCopyOf();
		assertEquals(19, copyMap.getEntry("A").getChildMapID());
		assertEquals("C", copyMap.getEntry(19, "C").getCellIdentifier());

		LayoutArtifactMap otherMap = loadedMap.getCopyOfWithDifferentMapId(20);
		assertEquals("C", otherMap.getEntry(19, "C").getCellIdentifier());
		// Reading map 19 gives a map whose parent is the very object loaded for 18, so the copies
		// above must leave the loaded tree's links as they were.
		assertSame(loadedMap, EllaviaUtilities.getLayoutArtifactMap(19).getParent());
	}

	@Test
	public void clonesATreeWithFreshIDsFromTheSequence() throws Exception
	{
		LayoutArtifactMap cloneMap = tree(21, 22).cloneMap(23);
		long childMapID = cloneMap.getEntry("A").getChildMapID();
		// The child takes a new ID from the sequence, expected to be at least 1000, while the top
		// takes the 23 passed in. The child's cell C carries that new ID as its map ID.
		assertTrue(childMapID >= 1000);
		assertEquals(23, cloneMap.getEntry("B").getMapID());
		assertEquals(childMapID, cloneMap.getEntry(childMapID, "C").getMapID());
		// The -1 of a cell without a child map is kept, not renumbered.
		assertEquals(-1, cloneMap.getEntry("B").getChildMapID());
	}

	@Test
	public void replacesEntriesButRefusesThoseOfAnotherMap() throws Exception
	{
		LayoutArtifactMap aLayoutArtifactMap = tree(24, 25);
		Hashtable newEntries = new Hashtable();
		newEntries.put("X", entry(24, "X", -1));
		// The given cells are installed, so X is found with layout 24 * 10 = 240.
		aLayoutArtifactMap.setEntries(newEntries);
		assertEquals(240, aLayoutArtifactMap.getEntry("X").getLayoutID());

		Hashtable foreignEntries = new Hashtable();
		foreignEntries.put("Y", entry(25, "Y", -1));
		// One entry of map 25 in the new set makes the whole call fail, and the checks after it
		// show the map keeps X and has no Y.
		try { aLayoutArtifactMap.setEntries(foreignEntries); fail(); } catch (IllegalArgumentException e) {}
		assertEquals("X", aLayoutArtifactMap.getEntry("X").getCellIdentifier());
		try { aLayoutArtifactMap.getEntry("Y"); fail(); } catch (CellNotFoundException e) {}
	}

}
