package com.ellavia.infrastructure.presentation;

import java.util.Hashtable;

/**
 * Holds the LayoutArtifactMaps loaded from the database, keyed by map ID. There is one shared
 * instance, reached through getInstance.
 */
public class LayoutArtifactMapFactory
{
	private static LayoutArtifactMapFactory theLayoutArtifactMapFactory = null;
	protected Hashtable layoutArtifactMaps = new Hashtable();

//----------------------------------------
private LayoutArtifactMapFactory()
{
}

//----------------------------------------
public static synchronized LayoutArtifactMapFactory getInstance()
{
	if (theLayoutArtifactMapFactory == null)
	{
		theLayoutArtifactMapFactory = new LayoutArtifactMapFactory();
	}
	return theLayoutArtifactMapFactory;
}

//----------------------------------------
/**
 * Returns null when no map with this ID is held.
 */
public LayoutArtifactMap getMap(long aMapID)
{
	return (LayoutArtifactMap) layoutArtifactMaps.get(new Long(aMapID));
}

//----------------------------------------
public void putMap(LayoutArtifactMap aLayoutArtifactMap)
{
	layoutArtifactMaps.put(new Long(aLayoutArtifactMap.getMapID()), aLayoutArtifactMap);
}

//----------------------------------------
public void removeFromCache(long aMapID)
{
	layoutArtifactMaps.remove(new Long(aMapID));
}

}
