// Bridge: GraphicsLayerScope's setter under the renamed name the code calls it by; hands on to the
// real scope.
package androidx.compose.ui.graphics

/** Sets rotationZ. */
fun GraphicsLayerScope.h(degrees: Float) {
    // Rotation is in degrees around the layer's transform origin, which is the center unless it is
    // changed. A change redraws the layer only.
    rotationZ = degrees
}
