package com.ellavia.infrastructure.artifact;

import com.bravoria.artifact.IArtifactIdentifier;

/**
 * An artifact registered with the membership service, known by its resource ID and by the service
 * that owns it.
 */
public interface ArtifactIdentifier extends IArtifactIdentifier
{
}
