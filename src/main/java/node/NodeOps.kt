// Bridge: ComposeUiNode's constructor and setters under the renamed names (node.NodeOps), handed on to z0.j_2.
package node

object NodeOps {
    /**
     * Each val is read once, when NodeOps is initialised, and keeps the value z0.j_2 held at that
     * point.
     */
    val factory = z0.j_2.b
    val setPolicy = z0.j_2.f
    val setLocals = z0.j_2.e
    val setKeyHash = z0.j_2.g
    val setModifier = z0.j_2.d
}
