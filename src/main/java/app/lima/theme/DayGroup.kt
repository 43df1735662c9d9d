/*
 * Pairs a grouping key with the label shown for that group.
 */
package app.lima.theme

internal data class DayGroup(val key: String, val label: String)
