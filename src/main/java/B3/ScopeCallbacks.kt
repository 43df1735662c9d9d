package B3

import app.chat.EffectCallback

/**
 * EffectCallback under the name QuizResultContent calls it by, as the scope block it hands on (kind 11 turns the
 * flashcard by its flip angle and moves it with the drag; kind 12 says which face of the card shows).
 */
@Suppress("FunctionName", "UNCHECKED_CAST")
fun ScopeCallbacks(a: Any?, kind: Int, b: Any?) = EffectCallback(a, kind, b) as (Any?) -> Unit
