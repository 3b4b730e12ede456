/*
 * Holds a tree of layout maps: each map keeps its entries keyed by cell identifier and its child
 * maps keyed by map ID. A map knows its parent either as a direct reference set by addMap or only
 * as a parent ID; in the second case the parent is loaded through EllaviaUtilities when asked for.
 * Lookups by ID either start at the top of the tree (getMap, exists) or only below this map
 * (getChildMap, isSubMap). Child maps come from addMap when any were added, otherwise from the
 * child map IDs in the entries, and the three copy methods differ in which map IDs the copies get.
 */
package com.ellavia.infrastructure.presentation;

import com.ellavia.infrastructure.common.EllaviaUtilities;
import com.ellavia.infrastructure.common.Debug;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

/**
 * LayoutArtifactMap is a grouping of references to artifacts (specifically, the actual Artifact Layout, the Domain, any service-related context, and an optional LayoutArtifactMap specified as a bridging to another LayoutArtifactMap).  The LayoutArtifactMap is broken up into a collection of LayoutArtifactMapEntry objects that describe each reference completely.
 */
public class LayoutArtifactMap
  implements Serializable
     {
     protected long mapID = -1l;
     /**
      * Keyed by cell identifier, so a second entry with the same identifier replaces the first.
      */
     protected Hashtable layoutArtifactMapEntries = new Hashtable();
     /**
      * Keyed by map ID as a Long; while this is empty, getChildMaps loads children from the
      * entries instead.
      */
     protected Hashtable childMaps = new Hashtable();

     protected LayoutArtifactMap parentLayoutArtifactMap = null;
       //. this might be null

    private long parentMapID = -1;

//----------------------------------------
public LayoutArtifactMap(long aMapID)
{
	mapID = aMapID;
}

//----------------------------------------
public void addEntry(LayoutArtifactMapEntry aLayoutArtifactMapEntry)
throws IllegalArgumentException
{
	// An entry is accepted only when it carries this map's ID; for example, an entry built for map
	// 7 cannot be added to map 8.
	if (aLayoutArtifactMapEntry.getMapID() == getMapID())
	{
		layoutArtifactMapEntries.put(aLayoutArtifactMapEntry.getCellIdentifier(),
		                             aLayoutArtifactMapEntry);
	}
	else
	{
		throw new IllegalArgumentException("The specified LayoutArtifactMapEntry doesn't belong to this map (the Map ID's don't match)");
	}
}

//----------------------------------------
public void addMap(LayoutArtifactMap aLayoutArtifactMap)
throws CyclicMappingException, IllegalArgumentException
{
	// exists searches the whole tree from its top by map ID, so a map whose ID is already anywhere
	// in this tree, this map included, is refused; in a tree 1 -> 2, adding a map with ID 1 or 2
	// under either node throws.
	if (exists(aLayoutArtifactMap) == false)
	{
		// The child gets a direct parent reference, which getParent and getTopMapInTree use ahead
		// of any stored parent ID.
		aLayoutArtifactMap.setParent(this);
		childMaps.put(new Long(aLayoutArtifactMap.getMapID()), aLayoutArtifactMap);
	}
	else
	{
		throw new CyclicMappingException("Cyclic reference error - adding the specified LayoutArtifactMap will cause a cyclic parent/child relationship");
	}

}


//----------------------------------------
/**
	*	this method creates a clone of this map and all entries, childMaps.entries, etc. with new
	*	map ID's, using the specified mapID for the cloned map.
	*/
  public LayoutArtifactMap cloneMap(long clonedMapId)
    throws Exception
    {
    // Each entry is copied field by field into a new entry carrying the new map ID. Each child map
    // is cloned recursively under an ID taken from the LAYOUTARTIFACTMAPID sequence, so the whole
    // subtree gets fresh IDs and every entry points at its child's new ID.
    LayoutArtifactMap clonedMap = new LayoutArtifactMap(clonedMapId);
    Iterator entryIter = getEntries();
    while (entryIter.hasNext())
      {
      LayoutArtifactMapEntry anEntry =
        (LayoutArtifactMapEntry) entryIter.next();

      LayoutArtifactMapEntry clonedEntry =
        new LayoutArtifactMapEntry(clonedMapId);
      clonedEntry.setCellIdentifier(anEntry.getCellIdentifier());
      clonedEntry.setDomainID(anEntry.getDomainID());
      clonedEntry.setLayoutID(anEntry.getLayoutID());
      clonedEntry.setResourceID(anEntry.getResourceID());
      clonedEntry.setServiceName(anEntry.getServiceName());
      clonedEntry.setServiceSpecificID(anEntry.getServiceSpecificID());

    	LayoutArtifactMap clonedChildMap = null;
    	if (anEntry.getChildMapID() != -1)
    		{
    		//. get a new mapID for the cloned map
    		long childCloneMapId = EllaviaUtilities.getNextID("LAYOUTARTIFACTMAPID");
    		//. set the map id on the entry
    		clonedEntry.setChildMapID(childCloneMapId);
    		//. clone the individual map
    		LayoutArtifactMap childMap = this.getChildMap(anEntry.getChildMapID());
				// The child is looked up only in this map's subtree; an ID not found there throws
				// LayoutArtifactMapNotFoundException out of the clone.
				clonedChildMap = childMap.cloneMap(childCloneMapId);
    		}
			else
    		clonedEntry.setChildMapID(anEntry.getChildMapID());

      // The cycle check in addMap runs against the clone's own tree, which holds only the freshly
      // drawn IDs.
      clonedMap.addEntry(clonedEntry);
      if (clonedChildMap != null)
      	clonedMap.addMap(clonedChildMap);
      }
  	return clonedMap;
    }

//----------------------------------------
public boolean exists(LayoutArtifactMap candidateLayoutArtifactMap)
//. checks to see if a candidate map is currently in the tree this map belongs to
{
	// Any failure of the tree-wide lookup, not only not-found, counts as absence.
	boolean returnValue = false;
	try
		{
		getMap(candidateLayoutArtifactMap.getMapID());
		returnValue = true;
		}
		catch (Exception e)
		{}
	return returnValue;
}

//----------------------------------------
  public LayoutArtifactMap getChildMap(long aMapID)
  	throws LayoutArtifactMapNotFoundException
    {
		LayoutArtifactMap returnValue = null;

		// Depth-first search: a match on this map returns it; otherwise each child's subtree is
		// searched and the first one that does not throw wins. For 1 -> 2 -> 3, asking map 1 for 3
		// visits 1, then 2, then 3.
		if (this.getMapID() != aMapID)
			{
			Iterator children = getChildMaps();
			while (children.hasNext())
				{
				LayoutArtifactMap childMap = (LayoutArtifactMap) children.next();
		  	try
		    	{
		  		returnValue = childMap.getChildMap(aMapID);
		  		break;
		    	}
		    	catch(Exception e)
		    	{}
				}
			}
		else
			returnValue = this;

    if (returnValue == null)
      {
      LayoutArtifactMapNotFoundException lamnfe =
        new LayoutArtifactMapNotFoundException(
        new StringBuffer("Unable to find requested map ID #").append(aMapID).toString());

      throw lamnfe;
    	}
      return returnValue;
    }

//----------------------------------------
  public Iterator getChildMaps()
    {
    try
      {
      Iterator retIterator = childMaps.values().iterator();
      // Children added with addMap take priority. Only when there are none are children loaded
      // from the entries, on every call, and the loaded maps are not stored in childMaps.
      if (childMaps.values().iterator().hasNext() == true)
        return retIterator;

	    //. childmaps haven't been set, get the list from the table
			//. get the entries in this map
	    Iterator anIterator = getEntries();
	    Hashtable returnChildMaps = new Hashtable();
	    while (anIterator.hasNext())
	      {
	      LayoutArtifactMapEntry anEntry = (LayoutArtifactMapEntry) anIterator.next();
	      // Only child map IDs above zero are loaded; entries holding 0 or -1 contribute no child.
	      if (anEntry.getChildMapID() > 0)
	        {
	        LayoutArtifactMap childMap = EllaviaUtilities.getLayoutArtifactMap(anEntry.getChildMapID());
	        // One child that cannot be loaded empties the whole result, not just its own slot.
	        if (childMap == null)
	          //. force an empty iterator
	          return (new Vector()).iterator();

	        // The loaded child knows this map only by ID, so its getParent loads the parent again
	        // instead of returning this object.
	        childMap.setParentMapID(this.getMapID());
	        returnChildMaps.put(new Long(childMap.getMapID()), childMap);
	        }
	      }
	    return returnChildMaps.values().iterator();
      }
    catch (Exception e)
      {
      // A load error is reported and yields no children, so getChildMap and the searches built on
      // it then treat the ID as not found.
      Debug.showErrorMessage(this, "getChildMaps()", "", e);
      return (new Vector()).iterator();
      }
  	}

//----------------------------------------
  /**
    creates a copy of the map
  */
  public LayoutArtifactMap getCopyOf()
    throws Exception
    {
    // The copy keeps its own map ID and every entry's child map ID; child maps are copied
    // recursively and also keep their IDs.
    LayoutArtifactMap copyMap = new LayoutArtifactMap(getMapID());
    Iterator entryIter = getEntries();
    while (entryIter.hasNext())
      {
      LayoutArtifactMapEntry anEntry =
        (LayoutArtifactMapEntry) entryIter.next();

      LayoutArtifactMapEntry copyEntry =
        new LayoutArtifactMapEntry(getMapID());
      copyEntry.setCellIdentifier(anEntry.getCellIdentifier());
      copyEntry.setDomainID(anEntry.getDomainID());
      copyEntry.setLayoutID(anEntry.getLayoutID());
      copyEntry.setResourceID(anEntry.getResourceID());
      copyEntry.setServiceName(anEntry.getServiceName());
      copyEntry.setServiceSpecificID(anEntry.getServiceSpecificID());

    LayoutArtifactMap copyChildMap = null;
    if (anEntry.getChildMapID() != -1)
      {
			//. set the map id on the entry
      copyEntry.setChildMapID(anEntry.getChildMapID());
			//. copy the individual map
      LayoutArtifactMap childMap = this.getChildMap(anEntry.getChildMapID());
      copyChildMap = childMap.getCopyOf();
      }
    else
      copyEntry.setChildMapID(anEntry.getChildMapID());

      // The child copy is attached before its entry, so addMap checks it against the copy tree
      // built so far.
      if (copyChildMap != null)
      	copyMap.addMap(copyChildMap);
      copyMap.addEntry(copyEntry);
      }
    return copyMap;
    }

//----------------------------------------
  /**
    creates a copy of the map with a different mapID
  */
  public LayoutArtifactMap getCopyOfWithDifferentMapId(long mapID)
    throws Exception
    {
    // Only this top map and its entries take the new ID; child maps are copied with getCopyOf and
    // keep their IDs, as do the entries' child map IDs.
    LayoutArtifactMap copyMap = new LayoutArtifactMap(mapID);
    Iterator entryIter = getEntries();
    while (entryIter.hasNext())
      {
      LayoutArtifactMapEntry anEntry =
        (LayoutArtifactMapEntry) entryIter.next();

      LayoutArtifactMapEntry copyEntry =
        new LayoutArtifactMapEntry(mapID);
      copyEntry.setCellIdentifier(anEntry.getCellIdentifier());
      copyEntry.setDomainID(anEntry.getDomainID());
      copyEntry.setLayoutID(anEntry.getLayoutID());
      copyEntry.setResourceID(anEntry.getResourceID());
      copyEntry.setServiceName(anEntry.getServiceName());
      copyEntry.setServiceSpecificID(anEntry.getServiceSpecificID());

    LayoutArtifactMap copyChildMap = null;
    if (anEntry.getChildMapID() != -1)
      {
			//. set the map id on the entry
      copyEntry.setChildMapID(anEntry.getChildMapID());
			//. copy the individual map
      LayoutArtifactMap childMap = this.getChildMap(anEntry.getChildMapID());
      copyChildMap = childMap.getCopyOf();
      }
    else
      copyEntry.setChildMapID(anEntry.getChildMapID());

      if (copyChildMap != null)
      	copyMap.addMap(copyChildMap);
      copyMap.addEntry(copyEntry);
      }
    return copyMap;
    }

//----------------------------------------
  public Iterator getEntries()
    {
    // Hashtable values, so the entries come in no fixed order.
    return layoutArtifactMapEntries.values().iterator();
    }

//----------------------------------------
  public LayoutArtifactMapEntry getEntry(long aMapID, String aCellIdentifier)
  	throws LayoutArtifactMapNotFoundException, CellNotFoundException
  	{
  	LayoutArtifactMapEntry returnLayoutArtifactMapEntry = null;
    // The map is found anywhere in the tree, then the cell is looked up only within that map.
    LayoutArtifactMap aLayoutArtifactMap = this.getMap(aMapID);
    returnLayoutArtifactMapEntry = aLayoutArtifactMap.getEntry(aCellIdentifier);
    return returnLayoutArtifactMapEntry;
  	}

//----------------------------------------
public LayoutArtifactMapEntry getEntry(String aCellIdentifier)
	throws CellNotFoundException
	{
	LayoutArtifactMapEntry returnLayoutArtifactMapEntry = null;
	// Only this map's own entries are searched, not those of its child maps.
	if (layoutArtifactMapEntries.containsKey(aCellIdentifier))
		{
		returnLayoutArtifactMapEntry = (LayoutArtifactMapEntry)layoutArtifactMapEntries.get(aCellIdentifier);
		return returnLayoutArtifactMapEntry;
		}
	else
		throw new CellNotFoundException(new StringBuffer("Unable to find a LayoutArtifactMapEntry with a cell identifier = ").append(aCellIdentifier).toString());
	}

//----------------------------------------
  public long getLayoutID()
    {
    // Gives the layout ID of whichever entry the table yields first, or -1 for a map with no
    // entries.
    long returnValue = -1l;
    Iterator entries = getEntries();
    if (entries.hasNext())
    {
      LayoutArtifactMapEntry aLayoutArtifactMapEntry =
        (LayoutArtifactMapEntry) entries.next();

      if (aLayoutArtifactMapEntry != null)
        returnValue = aLayoutArtifactMapEntry.getLayoutID();
    }
    return returnValue;
    }

//----------------------------------------
  public long getLayoutID(long aMapID)
  	throws LayoutArtifactMapNotFoundException
  	{
  	try
  		{
    	LayoutArtifactMap aLayoutArtifactMap = this.getMap(aMapID);
    	return aLayoutArtifactMap.getLayoutID();
  		}
  	catch (LayoutArtifactMapNotFoundException lamnfe)
  		{
  		// The failure is reported here and then rethrown unchanged.
  		Debug.showErrorMessage(
  			this, "getLayoutID(long aMapID)",
  			new StringBuffer("Layout for MapID #").append(aMapID).append(" was not found").toString(), lamnfe);
  		throw lamnfe;
  		}
   	}

//----------------------------------------
  public LayoutArtifactMap getMap(long aMapID)
  	throws LayoutArtifactMapNotFoundException
  	{
		//. find the top map in tree
		LayoutArtifactMap topMap = this.getTopMapInTree();
		// Because the search starts at the top, any map in the same tree, such as a sibling or an
		// ancestor, can be found; getChildMap and isSubMap search only below this map.
		return topMap.getChildMap(aMapID);
  	}

//----------------------------------------
  public long getMapID()
    {
    return this.mapID;
    }

//----------------------------------------
public LayoutArtifactMap getParent()
{
	// A map with neither a parent reference nor a non-negative parent ID, for example the default
	// -1, is a root.
	if ((parentLayoutArtifactMap == null) && (getParentMapID() < 0))
	{
		return null;
	}
	else
	{
		if (parentLayoutArtifactMap != null)
			return parentLayoutArtifactMap;

		try
		{
			// A parent known only by ID is loaded again on each call and not kept; a failed load
			// is reported and treated as having no parent.
			LayoutArtifactMap retLayoutArtifactMap = EllaviaUtilities.getLayoutArtifactMap(getParentMapID());
			return retLayoutArtifactMap;
		}
		catch (Exception e)
		{
			Debug.showErrorMessage(this, "getParent()", new StringBuffer("Error retrieving parent of current map").append(getMapID()).toString(), e);
			return null;
		}
	}
}

//----------------------------------------
  private long getParentMapID()
  {
	  // A direct parent reference takes precedence over the stored ID.
	  if (parentLayoutArtifactMap == null)
		  return parentMapID;
	  return parentLayoutArtifactMap.getMapID();
  }

//----------------------------------------
  public LayoutArtifactMap getTopMapInTree()
  {
	LayoutArtifactMap topMap = this;
	// Each step calls getParent twice, so a parent known only by ID is loaded twice per level.
	while (topMap.getParent() != null)
	{
		topMap = topMap.getParent();
	}
	return topMap;
  }

//----------------------------------------
public boolean isSubMap(LayoutArtifactMap candidateLayoutArtifactMap)
//. checks to see if a candidate map is this map or one of its descendants
{
	boolean returnValue = false;
	try
		{
		// Any lookup failure, not only not-found, yields false.
		getChildMap(candidateLayoutArtifactMap.getMapID());
		returnValue = true;
		}
		catch (Exception e)
		{}
	return returnValue;
}

//----------------------------------------
  public void setEntries(Hashtable newEntries)
    throws IllegalArgumentException
  {
    Iterator anIterator = newEntries.keySet().iterator();
    while (anIterator.hasNext())
    {
			//. make sure it is a layoutartifactmapentry
			//. and check the MapID
      Object anObject = null;
      try
      {
        // Each value must be a LayoutArtifactMapEntry carrying this map's ID. The ID-mismatch
        // exception thrown below is itself caught here and replaced by the catch's type-mismatch
        // message.
        anObject = anIterator.next();
        LayoutArtifactMapEntry aLayoutArtifactMapEntry =
          (LayoutArtifactMapEntry) newEntries.get(anObject);

        if (aLayoutArtifactMapEntry.getMapID() != this.getMapID())
        {
          throw new IllegalArgumentException(
            new StringBuffer("Attempted to add an entry with map id #")
            .append(aLayoutArtifactMapEntry.getMapID()).append(" to LayoutArtifactMap #").append(this.getMapID()).toString());
        }
      }
      catch (Exception e)
      {
        if (anObject != null)
          throw new IllegalArgumentException("An " + anObject.getClass().getName()
           + " object was received when a LayoutArtifactMapEntry object was expected");
        else
          throw new IllegalArgumentException("An null object was received" +
          " when a LayoutArtifactMapEntry object was expected");
      }
    }
    // The table is replaced only after every value passes. The given Hashtable itself becomes the
    // entry table, so later changes the caller makes to it change this map's entries.
    this.layoutArtifactMapEntries = newEntries;
  }

//----------------------------------------
protected void setParent(LayoutArtifactMap aLayoutArtifactMap)
{
	// Only the reference is set; the parent's childMaps table is filled by addMap, not here.
	parentLayoutArtifactMap = aLayoutArtifactMap;
}

//----------------------------------------
  /**
    sets the ID of the parent map, for a map that carries the ID of its parent
    without holding a reference to the parent itself
  */
public void setParentMapID(long newParentMapID)
  {
  // Used for a parent known only by ID, as for children loaded in getChildMaps; a reference set by
  // setParent still takes precedence.
  parentMapID = newParentMapID;
  }

//----------------------------------------
  public String toString()
  {
  // The entry count comes first, then each entry's own toString on a line of its own.
  StringBuffer sb = new StringBuffer("LayoutArtifactMap entries ");
  sb.append(" (").
      append("# entries = ").
      append(layoutArtifactMapEntries.size()).
      append(")");

  Iterator iterator = getEntries();
  while (iterator.hasNext())
  {
    sb.append(new StringBuffer("\n").append(iterator.next()).toString());
  }
  sb.append("\n");

  return sb.toString();
  }

}
