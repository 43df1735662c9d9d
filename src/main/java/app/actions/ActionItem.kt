package app.actions

/** A setting that app.widgets.SwitchRow shows: its [label], and what a change of its switch does. */
class ActionItem(val label: String, val onChange: (Boolean) -> Unit)
