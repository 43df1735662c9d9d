/*
 * A two-argument callback that ignores both arguments, letting a field walk pass over fields
 * without storing anything.
 */
package app.chat

/**
 * A protobuf field visitor that takes a field and reads nothing from it: the ErrorInfo walk (EventCallback)
 * hands it the fields it passes over, [kind] 11 the varints of a detail, 10 the nested messages of a timestamp.
 */
class SaverAdapter(private val kind: Int) : Function2<Any?, Any?, Unit> {
    override fun invoke(field: Any?, value: Any?) = Unit
}
