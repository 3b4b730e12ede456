package com.ellavia.memsvc;

import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the membership service (com.ellavia.memsvc), a security server this project can't
 * have; InMemoryMembershipService holds its state.
 */
public interface AccessControlManager
{

public void addGroupToResource(ResourceKey aResourceKey, GroupKey aGroupKey, String somePrivileges, String aStatus, int aFlag) throws CataSecurityException;

public void addPrincipalToResource(ResourceKey aResourceKey, PersonKey aPersonKey, GroupKey aGroupKey, String somePrivileges, String aStatus, int aFlag) throws CataSecurityException;

public ResourceKey createResource(ResourceKey aParentKey, Resource aResource) throws CataSecurityException;

public Group getGroup(String aGroupName, String anOrgName) throws CataSecurityException;

public List getGroupList(ResourceKey aResourceKey) throws CataSecurityException;

public Organization getOrganization(OrganizationKey anOrgKey) throws CataSecurityException;

public Enumeration getOrganizationList() throws CataSecurityException;

public Resource getParentResource(ResourceKey aResourceKey) throws CataSecurityException;

public Map getPrivilegesBatch(CataPrincipal aPrincipal, Set someResourceKeys) throws CataSecurityException;

public Resource getResource(ResourceKey aResourceKey) throws CataSecurityException;

public Resource getResource(ResourceKey aParentKey, String aName) throws CataSecurityException;

public Resource getResource(String aServiceName, String aServiceSpecificId) throws CataSecurityException;

public Enumeration getResourceList(ResourceKey aParentKey) throws CataSecurityException;

public OrganizationKey getRootOrganizationKey() throws CataSecurityException;

public ResourceKey getRootResourceKey() throws CataSecurityException;

public void moveResource(ResourceKey aResourceKey, ResourceKey aNewParentKey) throws CataSecurityException;

public void removeGroupFromResource(ResourceKey aResourceKey, GroupKey aGroupKey, int aFlag) throws CataSecurityException;

public void removePrincipalFromResource(ResourceKey aResourceKey, PersonKey aPersonKey, int aFlag) throws CataSecurityException;

public void removeResource(ResourceKey aResourceKey) throws CataSecurityException;

public void updateResource(Resource aResource) throws CataSecurityException;

}
