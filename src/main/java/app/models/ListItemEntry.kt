package app.models

/** An entry of support ListItemContent's titled rows (kind 1): its [label], marked while [selected]. */
data class ListItemEntry(val label: String, val selected: Boolean)
