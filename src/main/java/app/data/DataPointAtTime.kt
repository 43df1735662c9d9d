/*
 * Mutable pairing of a timestamp with a single float sample.
 */
package app.data

data class DataPointAtTime(var time: Long, var dataPoint: Float)
