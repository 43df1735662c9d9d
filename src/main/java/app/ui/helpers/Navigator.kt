package app.ui.helpers

/** A screen's coroutine scope, under the name the support list's body (SupportChatContent) gives it. */
typealias Navigator = kotlinx.coroutines.CoroutineScope
