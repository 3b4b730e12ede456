/*
 * Tests the protected security calls of SecurityServices by subclassing it, against the
 * InMemoryMembershipService that MainServiceController hands out. Before each test,
 * createGroupAndPersons adds a new group of the root organization with one member, plus a person
 * outside it; the counter makes every name unique across tests. The tests register artifacts as
 * resources and grant groups or persons privilege letters. They then check the answers of the
 * permission, lookup and resource-changing calls, including the CataSecurityException reported for
 * refused calls.
 */
package com.ellavia.infrastructure.service;

import static org.junit.Assert.*;

import com.ellavia.infrastructure.artifact.ArtifactIdentifier;
import com.ellavia.infrastructure.artifact.SimpleArtifactIdentifier;
import com.ellavia.infrastructure.common.EllaviaUtilities;
import com.ellavia.memsvc.CataDuplicateException;
import com.ellavia.memsvc.CataPrincipal;
import com.ellavia.memsvc.CataSecurityException;
import com.ellavia.memsvc.Group;
import com.ellavia.memsvc.GroupKey;
import com.ellavia.memsvc.InMemoryMembershipService;
import com.ellavia.memsvc.Organization;
import com.ellavia.memsvc.OrganizationKey;
import com.ellavia.memsvc.ResourceKey;
import com.ellavia.memsvc.UserSession;

import java.lang.reflect.Proxy;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.junit.Before;
import org.junit.Test;

/**
 * A portal service reaches the protected calls as a subclass, as this test does.
 */
public class SecurityServicesTest extends SecurityServices
{
	/**
	 * Counts the set-ups run so far; it is static so it keeps rising across the fresh instance
	 * JUnit creates for each test.
	 */
	private static int count = 0;
	private InMemoryMembershipService service = null;
	private String groupName = null;
	private GroupKey groupKey = null;
	private CataPrincipal member = null;
	private CataPrincipal outsider = null;

	/** A group of the root organization with one member, and a person outside it. */
	@Before
	public void createGroupAndPersons()
	{
		count++;
		// The tests depend on the controller's access control manager being an
		// InMemoryMembershipService; anything else fails this cast with ClassCastException.
		service = (InMemoryMembershipService) MainServiceController.getInstance().getAccessControlManager();
		groupName = "group " + count;
		groupKey = service.createGroup(service.getRootOrganizationKey(), groupName);
		member = new CataPrincipal(service.createPerson("member " + count));
		service.addPersonToGroup(member.getPersonKey(), groupKey);
		// Only member joins the group; outsider belongs to no group and serves every negative
		// check.
		outsider = new CataPrincipal(service.createPerson("outsider " + count));
	}

	/**
	 * Builds a request that answers getRemoteUser with aRemoteUser and keeps attributes in its own
	 * map. Any other method is answered as an attribute lookup of its first argument, so only
	 * getRemoteUser, setAttribute and getAttribute behave like a real request.
	 */
	static HttpServletRequest request(final String aRemoteUser)
	{
		final Map attributes = new HashMap();
		return (HttpServletRequest) Proxy.newProxyInstance(HttpServletRequest.class.getClassLoader(),
			new Class[] {HttpServletRequest.class}, (proxy, method, args) -> {
				if (method.getName().equals("getRemoteUser"))
					return aRemoteUser;
				if (method.getName().equals("setAttribute"))
					return attributes.put(args[0], args[1]);
				return attributes.get(args[0]);
			});
	}

	@Test
	public void findsTheSignedInPrincipalOfARequest() throws Exception
	{
		HttpServletRequest aRequest = request("member " + count);
		// The principal is found from the remote user name, and its session is left in the
		// MEMSVC_USER_SESSION attribute.
		assertEquals(member.getPersonKey(), EllaviaUtilities.getCataPrincipal(aRequest).getPersonKey());
		assertNotNull(aRequest.getAttribute("MEMSVC_USER_SESSION"));

		HttpServletRequest sessionRequest = request("member " + count);
		// A session already stored on the request wins: the remote user is member, but the
		// principal returned is the session's outsider object itself.
		sessionRequest.setAttribute("MEMSVC_USER_SESSION", new UserSession(outsider));
		assertSame(outsider, EllaviaUtilities.getCataPrincipal(sessionRequest));

		HttpServletRequest otherRequest = request(null);
		// The name, padded with spaces, still resolves to outsider, whose session is then stored
		// on the request.
		EllaviaUtilities.setCataPrincipal(otherRequest, " outsider " + count + " ");
		assertEquals(outsider.getPersonKey(), ((UserSession) otherRequest.getAttribute("MEMSVC_USER_SESSION")).getPrincipal().getPersonKey());

		// An unknown user name is reported as CataSecurityException, both when read from a request
		// and when set on one.
		try { EllaviaUtilities.getCataPrincipal(request("nobody")); fail(); } catch (CataSecurityException e) {}
		try { EllaviaUtilities.setCataPrincipal(request(null), "nobody"); fail(); } catch (CataSecurityException e) {}
	}

	@Test
	public void checksAccess() throws Exception
	{
		// The group is granted the letters RW with status active; otherId is registered for the
		// same group without letters.
		SimpleArtifactIdentifier anId = registerWithSecurity("news", "checked " + count, groupName, "RW", "active");
		SimpleArtifactIdentifier otherId = registerWithSecurity("news", "unchecked " + count, groupName);
		assertTrue(checkSecurity(anId, member));
		assertFalse(checkSecurity(anId, outsider));
		// Letters are compared one by one, so WR passes against the grant RW, while D, never
		// granted, fails.
		assertTrue(checkSecurity(anId, member, "WR"));
		assertFalse(checkSecurity(anId, member, "D"));
		assertTrue(checkSecurity(anId, groupKey, member));
		assertFalse(checkSecurity(anId, groupKey, outsider));
		assertFalse(checkSecurity(MainServiceController.getInstance().getAuthorizationManager(), anId, outsider));
		// The resource-ID forms take a privilege string; with a group key, the principal must
		// belong to the group and the group's grant must hold every letter asked for.
		assertTrue(checkSecurity(anId.getResourceID(), member, "R"));
		assertFalse(checkSecurity(anId.getResourceID(), outsider, "R"));
		assertTrue(checkSecurity(anId.getResourceID(), groupKey, member, "RW"));
		// The group's grant on otherId holds no letters, so asking for R fails.
		assertFalse(checkSecurity(otherId.getResourceID(), groupKey, member, "R"));
		// The batch call maps each identifier to the letters the principal holds on it.
		assertEquals(Collections.singletonMap(anId, "RW"), getPrivilegesBatch(new ArrayList(Arrays.asList(anId)), member));

		assertTrue(checkSecurityGroupMembership(groupKey, member));
		assertTrue(checkSecurityGroupMembership(groupName, member));
		assertFalse(checkSecurityGroupMembership("Ellavia Inc.", groupName, outsider));
		// A group name that does not exist gives false rather than an exception.
		assertFalse(checkSecurityGroupMembership("missing", member));
		assertFalse(isEllaviaAdmin(member));
		// Joining a root-organization group named ELLAVIA_ADMIN makes member an admin; a null
		// principal is still refused.
		service.addPersonToGroup(member.getPersonKey(), service.createGroup(service.getRootOrganizationKey(), ELLAVIA_ADMIN));
		assertTrue(isEllaviaAdmin(member));
		assertFalse(isEllaviaAdmin(null));
	}

	@Test
	public void checksAccessInBatchesAndGrantsAllWhenSwitchedOff() throws Exception
	{
		SimpleArtifactIdentifier readId = registerWithSecurity("news", "read " + count, groupName, "R", "");
		SimpleArtifactIdentifier plainId = registerWithSecurity("news", "plain " + count, groupName);
		List ids = Arrays.asList(new ArtifactIdentifier[] {readId, plainId});
		// Only readId carries R, so the batch keeps it and drops plainId, whose grant has no
		// letters.
		assertEquals(Arrays.asList(readId), checkBatchSecurity(member, ids, "R"));
		assertTrue(checkBatchSecurity(member, ids, "D").isEmpty());
		// With null privileges, the outsider, who holds no grant at all, still gets both
		// identifiers back.
		assertEquals(2, checkBatchSecurity(outsider, ids, null).size());
		assertTrue(checkBatchSecurity(outsider, ids, "R").isEmpty());

		assertTrue(isSecurityOn());
		// With security switched off, every check passes and the batch call returns the very list
		// it was given.
		setSecurityOn(false);
		assertFalse(isSecurityOn());
		assertSame(ids, checkBatchSecurity(outsider, ids, "D"));
		assertTrue(checkSecurity(readId, outsider));
		assertTrue(checkSecurity(readId, outsider, "D"));
		assertTrue(checkSecurity(readId.getResourceID(), outsider, "D"));
		assertTrue(checkSecurity(readId.getResourceID(), groupKey, outsider, "D"));
	}

	@Test
	public void registersArtifactsWithTheirGroupsAndPrincipals() throws Exception
	{
		SimpleArtifactIdentifier parentId = registerWithSecurity("forum", "parent " + count, getRootOrgID());
		// Registered under parentId by name alone, with no group, so member has no access to it
		// until a group is added.
		SimpleArtifactIdentifier childId = registerWithSecurity(parentId, "topic", "child");
		ArtifactIdentifier groupChildId = registerWithSecurity(parentId, "topic", "group child", groupName);
		assertTrue(checkSecurity(groupChildId, member));
		assertFalse(checkSecurity(childId, member));
		// Reserves a child named next under the parent; looking it up by name gives the same
		// resource ID.
		SimpleArtifactIdentifier nextId = getNextArtifactIdFromSecurity("next", new ResourceKey(parentId.getResourceID()), "topic");
		assertEquals(nextId.getResourceID(), getChildArtifactId(parentId, "next").getResourceID());
		// A name already used under the same parent is refused as CataDuplicateException.
		try { registerWithSecurity("forum", "parent " + count, getRootOrgID()); fail(); } catch (CataDuplicateException e) {}

		SimpleArtifactIdentifier withId = registerWithSecurity("news", "with id " + count, groupName, "S-" + count);
		assertEquals("S-" + count, withId.getServiceID());
		assertEquals(withId.getResourceID(), getResource("news", "S-" + count).getKey().getId());
		// A blank service ID is replaced by the resource ID as text, and no resource is found
		// under the blank one.
		SimpleArtifactIdentifier withoutId = registerWithSecurity("news", "without id " + count, groupName, "R", "", "  ");
		assertEquals(withoutId.getResourceID().toString(), withoutId.getServiceID());
		assertNull(getResource("news", "  "));

		// A grant without letters gives access but no privilege, so the plain check passes and R
		// fails.
		addGroupToArtifact(childId, groupName);
		assertTrue(checkSecurity(childId, member));
		assertFalse(checkSecurity(childId, member, "R"));
		removeGroupFromArtifact(childId, groupKey.getId());
		assertFalse(checkSecurity(childId, member));
		// Each later grant to the same group replaces the earlier letters: R, then RW, then D
		// alone, after which R fails again.
		addGroupToArtifact(childId, groupName, "Ellavia Inc.", "R", "");
		assertTrue(checkSecurity(childId, member, "R"));
		addGroupToArtifact(childId, groupKey.getId(), "RW");
		assertTrue(checkSecurity(childId, member, "RW"));
		addGroupToArtifact(childId, groupKey.getId(), "D", "active");
		assertFalse(checkSecurity(childId, member, "R"));

		// Outsider is granted C directly, without joining the group, and loses all access once
		// that grant is removed.
		addPrincipalToArtifact(childId, outsider, groupName, "Ellavia Inc.", "C", "");
		assertTrue(checkSecurity(childId, outsider, "C"));
		removePrincipalPermission(new ResourceKey(childId.getResourceID()), outsider.getPersonKey());
		assertFalse(checkSecurity(childId, outsider));

		// A grant or a removal that the service refuses is reported, not lost.
		SimpleArtifactIdentifier unknownId = new SimpleArtifactIdentifier(new BigDecimal(-1), "news", "unknown");
		// missing names no group and -1 no registered resource, so each call must fail with
		// CataSecurityException.
		try { addGroupToArtifact(childId, "missing"); fail(); } catch (CataSecurityException e) {}
		try { addPrincipalToArtifact(unknownId, outsider, groupName, "Ellavia Inc.", "C", ""); fail(); } catch (CataSecurityException e) {}
		try { removeGroupFromArtifact(unknownId, groupKey.getId()); fail(); } catch (CataSecurityException e) {}
		try { removePrincipalPermission(new ResourceKey(unknownId.getResourceID()), outsider.getPersonKey()); fail(); } catch (CataSecurityException e) {}
	}

	@Test
	public void registersTheGroupsOfAnArtifact() throws Exception
	{
		SimpleArtifactIdentifier anId = registerWithSecurity("news", "groups " + count, groupName);
		ResourceKey aResourceKey = new ResourceKey(anId.getResourceID());
		GroupKey otherGroupKey = service.createGroup(service.getRootOrganizationKey(), "other " + count);
		// Registering a list of groups replaces the artifact's groups: groupName, granted at
		// registration, is gone and only the other group is left; a null list later removes them
		// all.
		registerGroupInfoWithSecurity(anId, Arrays.asList(otherGroupKey));
		assertEquals(1, getGroupList(aResourceKey).size());
		assertEquals(otherGroupKey, ((Group) getGroupList(aResourceKey).get(0)).getKey());
		registerGroupInfoWithSecurity(anId, Arrays.asList(otherGroupKey, groupKey));
		assertEquals(2, getGroupList(aResourceKey).size());
		registerGroupInfoWithSecurity(anId, null);
		assertTrue(getGroupList(aResourceKey).isEmpty());
	}

	@Test
	public void findsResources() throws Exception
	{
		SimpleArtifactIdentifier parentId = registerWithSecurity("forum", "find " + count, groupName, "svc-" + count);
		SimpleArtifactIdentifier childId = registerWithSecurity(parentId, "topic", "child");
		assertEquals(childId.getResourceID(), getChildArtifactId(parentId, "child").getResourceID());
		assertEquals("topic", getChildArtifactId(parentId, "child").getServiceName());
		// With a null parent, the name is looked up among top-level artifacts, where the parent
		// was registered.
		assertEquals(parentId.getResourceID(), getChildArtifactId(null, "find " + count).getResourceID());
		assertNull(getChildArtifactId(parentId, "missing"));
		// An unknown or null name gives null, not an exception.
		assertNull(getChildArtifactId(parentId, null));
		Iterator children = getChildArtifactIds(parentId);
		assertEquals(childId.getResourceID(), ((ArtifactIdentifier) children.next()).getResourceID());
		assertFalse(children.hasNext());
		assertEquals(parentId.getResourceID(), getParentArtifactId(childId).getResourceID());
		assertEquals("svc-" + count, getArtifactIdentifier(parentId.getResourceID()).getServiceID());
		assertEquals(parentId.getResourceID(), getResource("forum", "svc-" + count).getKey().getId());

		assertTrue(resourceExists(parentId));
		// A different service ID, the unknown ID -1 and childId are all expected to be reported
		// absent.
		assertFalse(resourceExists(new SimpleArtifactIdentifier(parentId.getResourceID(), "forum", "other")));
		assertFalse(resourceExists(childId));
		assertFalse(resourceExists(new SimpleArtifactIdentifier(new BigDecimal(-1), "forum", "svc-" + count)));
		// The two-argument form asks for a named child under the artifact; an unknown parent gives
		// false, not an exception.
		assertTrue(resourceExists(parentId, "child"));
		assertFalse(resourceExists(parentId, "missing"));
		assertFalse(resourceExists(new SimpleArtifactIdentifier(new BigDecimal(-1), "forum", "svc-" + count), "child"));

		assertEquals("Ellavia Inc.", ((Organization) getOrganizationList().nextElement()).getName());
		OrganizationKey rootOrgKey = new OrganizationKey(getRootOrgID());
		// The group is found by name alone, with its organization's name or with its key; an
		// unknown group or organization name gives null.
		assertEquals(groupKey, getGroupKey(groupName));
		assertEquals(groupKey, getGroupKey(groupName, "Ellavia Inc."));
		assertEquals(groupKey, getGroupKey(groupName, rootOrgKey));
		assertNull(getGroupKey("missing", rootOrgKey));
		assertNull(getGroupKey(groupName, "missing"));
		assertEquals(groupKey, ((Group) getGroupList(new ResourceKey(parentId.getResourceID())).get(0)).getKey());
	}

	@Test
	public void changesResources() throws Exception
	{
		SimpleArtifactIdentifier firstId = registerWithSecurity("forum", "first " + count, groupName);
		SimpleArtifactIdentifier secondId = registerWithSecurity("forum", "second " + count, groupName);
		SimpleArtifactIdentifier childId = registerWithSecurity(firstId, "topic", "child");
		// Moving the child under secondId changes its parent, and the rename shows in the name
		// lookup under that parent.
		moveArtifact(childId, secondId);
		assertEquals(secondId.getResourceID(), getParentArtifactId(childId).getResourceID());
		renameResource(childId.getResourceID(), "renamed");
		assertEquals(childId.getResourceID(), getChildArtifactId(secondId, "renamed").getResourceID());
		// Deleting secondId, here with outsider as the principal, also removes the child moved
		// under it, so its identifier is gone.
		deleteResource(outsider, secondId);
		assertNull(getArtifactIdentifier(childId.getResourceID()));
		// The form without a principal removes the top-level artifact firstId.
		deleteResource(firstId);
		assertNull(getChildArtifactId(null, "first " + count));

		// The service's own failure, naming the unknown destination, and not a NullPointerException.
		SimpleArtifactIdentifier unknownId = new SimpleArtifactIdentifier(new BigDecimal(-1), "forum", "unknown");
		try { moveArtifact(childId, unknownId); fail(); }
		catch (IllegalArgumentException e) { assertTrue(e.getMessage().endsWith("ResourceKey#-1")); }
	}

}
