/*
 * Holds one connection target, made of an OkHttp Address, a Proxy and a resolved socket address,
 * with value equality over all three, so equal routes collide in sets and maps.
 */
package app.net

import okhttp3.Address
import java.net.InetSocketAddress
import java.net.Proxy

internal class Route(
    val address: Address,
    val proxy: Proxy,
    val socketAddress: InetSocketAddress,
) {
    override fun equals(other: Any?): Boolean =
        other is Route &&
            other.address == address &&
            other.proxy == proxy &&
            other.socketAddress == socketAddress

    override fun hashCode(): Int {
        var result = 17
        result = 31 * result + address.hashCode()
        result = 31 * result + proxy.hashCode()
        return 31 * result + socketAddress.hashCode()
    }

    /**
     * Only the socket address is printed, so unequal routes can print alike.
     */
    override fun toString(): String = "Route{$socketAddress}"
}
