/*
 * Exposes the runtime's Composer.Empty sentinel, which L() returns for a slot that holds nothing
 * yet.
 */
package P;

import androidx.compose.runtime.Composer;

/** Bridge: Composer.Empty, the remembered-value sentinel, under its renamed name (P.m_2.a). */
public final class m_2 {
    public static final Object a = Composer.Companion.getEmpty();

    private m_2() {
    }
}
