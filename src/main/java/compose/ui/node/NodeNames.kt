// Bridge: ComposeUiNode's constructor and setters under the fake package the team plan card imports them from (z0.j_2's).
package compose.ui.node

object UiNodeSetters {
    val constructor = z0.j_2.b
    val setModifier = z0.j_2.d
    val setCompositionLocalMap = z0.j_2.e
    val setMeasurePolicy = z0.j_2.f
    val setCompositeKeyHash = z0.j_2.g
}
