package com.ellavia.memsvc;

/**
 * Stand-in for the membership service (com.ellavia.memsvc), a security server this project can't
 * have; InMemoryMembershipService holds its state.
 */
public interface AuthorizationManager
{

public boolean checkPermission(ResourceKey aResourceKey, CataPrincipal aPrincipal) throws CataSecurityException;

public boolean checkPermission(ResourceKey aResourceKey, CataPrincipal aPrincipal, String somePrivileges) throws CataSecurityException;

public boolean checkPermission(ResourceKey aResourceKey, GroupKey aGroupKey) throws CataSecurityException;

public boolean checkPermission(ResourceKey aResourceKey, GroupKey aGroupKey, CataPrincipal aPrincipal, String somePrivileges) throws CataSecurityException;

public boolean isPrincipalInGroup(PersonKey aPersonKey, GroupKey aGroupKey) throws CataSecurityException;

public boolean isEllaviaAdmin(PersonKey aPersonKey) throws CataSecurityException;

}
