/*
 * A Hilt entry point on the singleton component, through which code without injection fetches the
 * application-wide RpcClient.
 */
package app.media2

import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

/** How code outside injection gets the one RpcClient of the application (getApiService). */
@EntryPoint
@InstallIn(SingletonComponent::class)
interface RpcClientEntryPoint {
    fun rpcClient(): RpcClient
}
