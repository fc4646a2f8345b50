/*
 * Exposes an artifact's name, numeric and text type, current state and last error.
 */
package com.bradetec.esb.mgmtapi.runtime;

public interface ESBArtifactInfo
{
    String getName( );

    int getType( );

    String getTypeAsString( );

    int getCurrentState( );

    String getLastError( );

    String getESBTypeInfo( );
}
