package com.ellavia.infrastructure.artifact;

import com.bravoria.logging.Logger;

/**
 * Constants shared by the artifact classes.
 */
public interface ArtifactConstants
{
	public static final Logger logger = Logger.getLogger("HDS.Infrastructure.Artifact");
}
