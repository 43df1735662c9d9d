package app.actions

/** The item app.widgets.SwitchRow shows: nothing makes one and nothing reads it. */
class ActionItem
