// Bridge: the app's RpcClient under the renamed name the list builders hold it by (y3.s_2).
package y3

/**
 * s_2 is an alias only, so an RpcClient is an s_2 without conversion.
 */
typealias s_2 = app.media2.RpcClient
