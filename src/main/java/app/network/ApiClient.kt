// Bridge: the service client under the name the subscription sections take it by (app.network.ApiClient).
package app.network

/**
 * An alias only: both names denote one class, so no conversion is needed between them.
 */
typealias ApiClient = app.media2.RpcClient
