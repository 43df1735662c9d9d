/*
 * Handles view translation for nodes that owner looks up by id. b builds one
 * ViewTranslationRequest per id from the node's text list and passes it to the consumer. c accepts
 * the responses and, on API 31 and above, routes them to a on the main thread. a writes each
 * translated text back by invoking the action stored under G0.i_2.j. Any lookup in the chain that
 * yields null skips that id.
 */
package d0

import A0.i_2
import A0.k1_2
import G0.s_2
import I0.f_2
import android.os.Build
import android.os.Looper
import android.util.LongSparseArray
import android.view.translation.TranslationRequestValue
import android.view.translation.ViewTranslationRequest
import android.view.translation.ViewTranslationResponse
import java.util.function.Consumer

object a_2 {
    @JvmStatic
    fun a(owner: c_2, array: LongSparseArray<ViewTranslationResponse>) {
        for (index in 0 until array.size()) {
            val id = array.keyAt(index)
            val res = array.get(id) ?: continue
            val value = i_2.o(res) ?: continue
            val text = value.text ?: continue
            // The Long key is narrowed with toInt to the Int id that owner.d().e takes; any null
            // step after this skips the entry.
            val node = owner.d().e(id.toInt()) as k1_2? ?: continue
            val info = node.a ?: continue
            
            val action = info.d.d.get(G0.i_2.j) as G0.a_2<*>? ?: continue
            @Suppress("UNCHECKED_CAST")
            val setText = action.b as g4.c_2<f_2, Boolean>? ?: continue
            setText.invoke(f_2(text.toString(), null, 6))
        }
    }

    fun b(owner: c_2, ids: LongArray, formats: IntArray, consumer: Consumer<ViewTranslationRequest>) {
        for (id in ids) {
            val node = owner.d().e(id.toInt()) as k1_2? ?: continue
            val info = node.a ?: continue
            
            i_2.t()
            // The builder is created before the text check, yet a node with no list under s_2.u
            // still sends no request.
            val builder = i_2.p(owner.d.autofillId, info.g)
            
            val text = info.d.d.get(s_2.u) as List<*>? ?: continue
            // The list is passed with a newline separator to r0.c_2.P, and its result becomes the
            // request's text value.
            val joined = r0.c_2.P(text, "\n", null, 62) ?: continue
            i_2.C(builder, TranslationRequestValue.forText(f_2(joined, null, 6)))
            consumer.accept(builder.build())
        }
    }

    // View translation exists from API 31; responses are applied on the main thread.
    fun c(owner: c_2, array: LongSparseArray<ViewTranslationResponse>) {
        if (Build.VERSION.SDK_INT < 31) return
        
        if (Looper.getMainLooper().thread == Thread.currentThread()) {
            a(owner, array)
        } else {
            // Off the main thread, the call to a is posted through owner.d and runs later on the
            // main thread.
            owner.d.post { a(owner, array) }
        }
    }
}
