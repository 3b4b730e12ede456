package com.ellavia.memsvc;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

/**
 * Stand-in for the membership service (com.ellavia.memsvc), a security server this project can't
 * have: one in-memory implementation of its three managers, computing every answer from what was
 * stored. Each failure carries in detail the service-side exception that caused it, naming what
 * failed. A person's ACL on a resource holds the privilege letters of the person's own grant and
 * of each granted group the person belongs to; it is null when neither is granted. The setup calls
 * (createOrganization, createGroup, createPerson, addPersonToGroup) serve the tests and the example.
 */
public class InMemoryMembershipService
	implements AccessControlManager, AuthorizationManager, AuthenticationManager
{
	private static final String ROOT_ORGANIZATION = "Ellavia Inc.";
	private static final String ADMINISTRATOR_GROUP = "Ellavia Administrator";

	private long lastID = 0;
	private Map organizations = new LinkedHashMap();
	private Map groups = new HashMap();
	private Map persons = new HashMap();
	private Map resources = new LinkedHashMap();
	// resource key -> (group or person key -> privilege letters)
	private Map grants = new HashMap();
	private OrganizationKey rootOrganizationKey = null;
	private ResourceKey rootResourceKey = null;

//----------------------------------------
	public InMemoryMembershipService()
	{
		rootOrganizationKey = createOrganization(ROOT_ORGANIZATION);
		Resource rootResource = new Resource(rootOrganizationKey, "root");
		rootResourceKey = new ResourceKey(nextID());
		rootResource.key = rootResourceKey;
		resources.put(rootResourceKey, rootResource);
		grants.put(rootResourceKey, new HashMap());
	}

//----------------------------------------
	public OrganizationKey createOrganization(String aName)
	{
		OrganizationKey anOrgKey = new OrganizationKey(nextID());
		organizations.put(anOrgKey, new Organization(aName));
		return anOrgKey;
	}

//----------------------------------------
	public GroupKey createGroup(OrganizationKey anOrgKey, String aName)
	{
		GroupKey aGroupKey = new GroupKey(nextID());
		groups.put(aGroupKey, new Group(aGroupKey, anOrgKey, aName));
		return aGroupKey;
	}

//----------------------------------------
	public PersonKey createPerson(String aUserName)
	{
		PersonKey aPersonKey = new PersonKey(nextID());
		persons.put(aUserName, aPersonKey);
		return aPersonKey;
	}

//----------------------------------------
	public void addPersonToGroup(PersonKey aPersonKey, GroupKey aGroupKey)
	{
		((Group) groups.get(aGroupKey)).members.add(aPersonKey);
	}

//----------------------------------------
	private BigDecimal nextID()
	{
		lastID++;
		return BigDecimal.valueOf(lastID);
	}

//----------------------------------------
	private Resource resource(ResourceKey aResourceKey) throws CataSecurityException
	{
		Resource aResource = (Resource) resources.get(aResourceKey);
		if (aResource == null)
			throw new CataSecurityException("Unknown resource", new IllegalArgumentException("Unknown resource " + aResourceKey));
		return aResource;
	}

//----------------------------------------
	private Map grantsOf(ResourceKey aResourceKey) throws CataSecurityException
	{
		resource(aResourceKey);
		return (Map) grants.get(aResourceKey);
	}

//----------------------------------------
	private String getACL(ResourceKey aResourceKey, PersonKey aPersonKey) throws CataSecurityException
	{
		StringBuffer acl = null;
		Iterator grantIterator = grantsOf(aResourceKey).entrySet().iterator();
		while (grantIterator.hasNext())
		{
			Map.Entry aGrant = (Map.Entry) grantIterator.next();
			if (aGrant.getKey().equals(aPersonKey)
				|| ((aGrant.getKey() instanceof GroupKey) && isPrincipalInGroup(aPersonKey, (GroupKey) aGrant.getKey())))
			{
				if (acl == null)
					acl = new StringBuffer();
				String letters = (aGrant.getValue() == null) ? "" : (String) aGrant.getValue();
				for (int i = 0; i < letters.length(); i++)
					if (acl.indexOf(String.valueOf(letters.charAt(i))) == -1)
						acl.append(letters.charAt(i));
			}
		}
		return (acl == null) ? null : acl.toString();
	}

//----------------------------------------
	private static boolean holdsAll(String granted, String wanted)
	{
		for (int i = 0; (wanted != null) && (i < wanted.length()); i++)
			if ((granted == null) || (granted.indexOf(wanted.charAt(i)) == -1))
				return false;
		return true;
	}

//----------------------------------------
	public void addGroupToResource(ResourceKey aResourceKey, GroupKey aGroupKey, String somePrivileges, String aStatus, int aFlag)
		throws CataSecurityException
	{
		if (groups.get(aGroupKey) == null)
			throw new CataSecurityException("Unknown group", new IllegalArgumentException("Unknown group " + aGroupKey));
		grantsOf(aResourceKey).put(aGroupKey, somePrivileges);
	}

//----------------------------------------
	public void addPrincipalToResource(ResourceKey aResourceKey, PersonKey aPersonKey, GroupKey aGroupKey, String somePrivileges, String aStatus, int aFlag)
		throws CataSecurityException
	{
		grantsOf(aResourceKey).put(aPersonKey, somePrivileges);
	}

//----------------------------------------
	public boolean checkPermission(ResourceKey aResourceKey, CataPrincipal aPrincipal) throws CataSecurityException
	{
		return getACL(aResourceKey, aPrincipal.getPersonKey()) != null;
	}

//----------------------------------------
	public boolean checkPermission(ResourceKey aResourceKey, CataPrincipal aPrincipal, String somePrivileges) throws CataSecurityException
	{
		String acl = getACL(aResourceKey, aPrincipal.getPersonKey());
		return (acl != null) && holdsAll(acl, somePrivileges);
	}

//----------------------------------------
	public boolean checkPermission(ResourceKey aResourceKey, GroupKey aGroupKey) throws CataSecurityException
	{
		return grantsOf(aResourceKey).containsKey(aGroupKey);
	}

//----------------------------------------
	public boolean checkPermission(ResourceKey aResourceKey, GroupKey aGroupKey, CataPrincipal aPrincipal, String somePrivileges)
		throws CataSecurityException
	{
		return isPrincipalInGroup(aPrincipal.getPersonKey(), aGroupKey) && checkPermission(aResourceKey, aGroupKey)
			&& holdsAll((String) grantsOf(aResourceKey).get(aGroupKey), somePrivileges);
	}

//----------------------------------------
	public ResourceKey createResource(ResourceKey aParentKey, Resource aResource) throws CataSecurityException
	{
		resource(aParentKey);
		if (getResource(aParentKey, aResource.getName()) != null)
			throw new CataDuplicateException("Duplicate resource",
				new IllegalArgumentException("A resource named " + aResource.getName() + " already exists under " + aParentKey));
		aResource.key = new ResourceKey(nextID());
		aResource.parentKey = aParentKey;
		resources.put(aResource.key, aResource);
		grants.put(aResource.key, new HashMap());
		return aResource.key;
	}

//----------------------------------------
	public Group getGroup(String aGroupName, String anOrgName)
	{
		Iterator groupIterator = groups.values().iterator();
		while (groupIterator.hasNext())
		{
			Group aGroup = (Group) groupIterator.next();
			if (aGroup.name.equals(aGroupName)
				&& ((Organization) organizations.get(aGroup.orgKey)).getName().equals(anOrgName))
				return aGroup;
		}
		return null;
	}

//----------------------------------------
	public List getGroupList(ResourceKey aResourceKey) throws CataSecurityException
	{
		List groupList = new ArrayList();
		Iterator granteeIterator = grantsOf(aResourceKey).keySet().iterator();
		while (granteeIterator.hasNext())
		{
			Object aGrantee = granteeIterator.next();
			if (groups.containsKey(aGrantee))
				groupList.add(groups.get(aGrantee));
		}
		return groupList;
	}

//----------------------------------------
	public Organization getOrganization(OrganizationKey anOrgKey)
	{
		return (Organization) organizations.get(anOrgKey);
	}

//----------------------------------------
	public Enumeration getOrganizationList()
	{
		return new Vector(organizations.values()).elements();
	}

//----------------------------------------
	public Resource getParentResource(ResourceKey aResourceKey) throws CataSecurityException
	{
		return (Resource) resources.get(resource(aResourceKey).parentKey);
	}

//----------------------------------------
	public Map getPrivilegesBatch(CataPrincipal aPrincipal, Set someResourceKeys) throws CataSecurityException
	{
		Map aclMap = new HashMap();
		Iterator keyIterator = someResourceKeys.iterator();
		while (keyIterator.hasNext())
		{
			ResourceKey aResourceKey = (ResourceKey) keyIterator.next();
			if (resources.containsKey(aResourceKey))
				aclMap.put(aResourceKey, getACL(aResourceKey, aPrincipal.getPersonKey()));
		}
		return aclMap;
	}

//----------------------------------------
	public Resource getResource(ResourceKey aResourceKey)
	{
		return (Resource) resources.get(aResourceKey);
	}

//----------------------------------------
	public Resource getResource(ResourceKey aParentKey, String aName)
	{
		Iterator resourceIterator = resources.values().iterator();
		while (resourceIterator.hasNext())
		{
			Resource aResource = (Resource) resourceIterator.next();
			if (aParentKey.equals(aResource.parentKey) && aResource.getName().equals(aName))
				return aResource;
		}
		return null;
	}

//----------------------------------------
	public Resource getResource(String aServiceName, String aServiceSpecificId)
	{
		Iterator resourceIterator = resources.values().iterator();
		while (resourceIterator.hasNext())
		{
			Resource aResource = (Resource) resourceIterator.next();
			if (aServiceName.equals(aResource.getInfraServiceName()) && aServiceSpecificId.equals(aResource.getInfraServiceId()))
				return aResource;
		}
		return null;
	}

//----------------------------------------
	public Enumeration getResourceList(ResourceKey aParentKey) throws CataSecurityException
	{
		resource(aParentKey);
		Vector children = new Vector();
		Iterator resourceIterator = resources.values().iterator();
		while (resourceIterator.hasNext())
		{
			Resource aResource = (Resource) resourceIterator.next();
			if (aParentKey.equals(aResource.parentKey))
				children.add(aResource);
		}
		return children.elements();
	}

//----------------------------------------
	public OrganizationKey getRootOrganizationKey()
	{
		return rootOrganizationKey;
	}

//----------------------------------------
	public ResourceKey getRootResourceKey()
	{
		return rootResourceKey;
	}

//----------------------------------------
	public UserSession getUserSession(String aUserName) throws CataSecurityException
	{
		PersonKey aPersonKey = (PersonKey) persons.get(aUserName);
		if (aPersonKey == null)
			throw new CataSecurityException("Unknown user", new IllegalArgumentException("Unknown user " + aUserName));
		return new UserSession(new CataPrincipal(aPersonKey));
	}

//----------------------------------------
	public boolean isEllaviaAdmin(PersonKey aPersonKey)
	{
		Group adminGroup = getGroup(ADMINISTRATOR_GROUP, ROOT_ORGANIZATION);
		return (adminGroup != null) && isPrincipalInGroup(aPersonKey, adminGroup.getKey());
	}

//----------------------------------------
	public boolean isPrincipalInGroup(PersonKey aPersonKey, GroupKey aGroupKey)
	{
		Group aGroup = (Group) groups.get(aGroupKey);
		return (aGroup != null) && aGroup.members.contains(aPersonKey);
	}

//----------------------------------------
	public void moveResource(ResourceKey aResourceKey, ResourceKey aNewParentKey) throws CataSecurityException
	{
		resource(aNewParentKey);
		resource(aResourceKey).parentKey = aNewParentKey;
	}

//----------------------------------------
	public void removeGroupFromResource(ResourceKey aResourceKey, GroupKey aGroupKey, int aFlag) throws CataSecurityException
	{
		grantsOf(aResourceKey).remove(aGroupKey);
	}

//----------------------------------------
	public void removePrincipalFromResource(ResourceKey aResourceKey, PersonKey aPersonKey, int aFlag) throws CataSecurityException
	{
		grantsOf(aResourceKey).remove(aPersonKey);
	}

//----------------------------------------
	public void removeResource(ResourceKey aResourceKey) throws CataSecurityException
	{
		Enumeration children = getResourceList(aResourceKey);
		while (children.hasMoreElements())
			removeResource(((Resource) children.nextElement()).getKey());
		resources.remove(aResourceKey);
		grants.remove(aResourceKey);
	}

//----------------------------------------
	public void updateResource(Resource aResource) throws CataSecurityException
	{
		aResource.parentKey = resource(aResource.getKey()).parentKey;
		resources.put(aResource.getKey(), aResource);
	}

}
