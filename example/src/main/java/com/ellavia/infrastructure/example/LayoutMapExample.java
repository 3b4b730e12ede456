package com.ellavia.infrastructure.example;

import com.ellavia.infrastructure.artifact.SimpleArtifactIdentifier;
import com.ellavia.infrastructure.common.EllaviaUtilities;
import com.ellavia.infrastructure.presentation.LayoutArtifactMap;
import com.ellavia.infrastructure.presentation.LayoutArtifactMapEntry;
import com.ellavia.infrastructure.presentation.LayoutArtifactMapFactory;
import com.ellavia.infrastructure.service.MainServiceController;
import com.ellavia.infrastructure.service.SecurityServices;
import com.ellavia.memsvc.AuthenticationManager;
import com.ellavia.memsvc.GroupKey;
import com.ellavia.memsvc.InMemoryMembershipService;

/**
 * The README's example. It saves a layout map with a child map and loads it back from the
 * database, then, as a SecurityServices subclass the way a portal service is one, registers an
 * artifact for a group and checks who may write to it.
 */
public class LayoutMapExample extends SecurityServices
{

//----------------------------------------
public static void main(String[] args) throws Exception
{
	LayoutArtifactMap childMap = new LayoutArtifactMap(2);
	LayoutArtifactMapEntry headlineEntry = new LayoutArtifactMapEntry(2);
	headlineEntry.setCellIdentifier("headline");
	headlineEntry.setLayoutID(10);
	headlineEntry.setServiceName("news");
	childMap.addEntry(headlineEntry);

	// The child map is added before the entry that points to it: addMap would otherwise look
	// for map #2 in the database.
	LayoutArtifactMap aLayoutArtifactMap = new LayoutArtifactMap(1);
	aLayoutArtifactMap.addMap(childMap);
	LayoutArtifactMapEntry headerEntry = new LayoutArtifactMapEntry(1);
	headerEntry.setCellIdentifier("header");
	headerEntry.setLayoutID(10);
	headerEntry.setServiceName("news");
	headerEntry.setChildMapID(2);
	aLayoutArtifactMap.addEntry(headerEntry);

	EllaviaUtilities.saveMapTree(aLayoutArtifactMap);
	LayoutArtifactMapFactory.getInstance().removeFromCache(1);
	LayoutArtifactMap loadedMap = EllaviaUtilities.getLayoutArtifactMap(1);
	System.out.println("Map #1 as loaded from the database, with its child maps:");
	System.out.println(EllaviaUtilities.childMapTreeToString(loadedMap));

	// The people and the group live in the membership service.
	InMemoryMembershipService aMembershipService =
		(InMemoryMembershipService) MainServiceController.getInstance().getAccessControlManager();
	GroupKey editorsKey = aMembershipService.createGroup(aMembershipService.getRootOrganizationKey(), "Editors");
	aMembershipService.addPersonToGroup(aMembershipService.createPerson("ann"), editorsKey);
	aMembershipService.createPerson("bob");

	LayoutMapExample services = new LayoutMapExample();
	SimpleArtifactIdentifier anId = services.registerWithSecurity("news", "Front page", "Editors", "RW", "active");
	System.out.println("Registered " + anId);
	AuthenticationManager authMgr = MainServiceController.getInstance().getAuthenticationManager();
	System.out.println("ann (in Editors) may write: "
		+ services.checkSecurity(anId, authMgr.getUserSession("ann").getPrincipal(), "W"));
	System.out.println("bob (not in Editors) may write: "
		+ services.checkSecurity(anId, authMgr.getUserSession("bob").getPrincipal(), "W"));
}

}
