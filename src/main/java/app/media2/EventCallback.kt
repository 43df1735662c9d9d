/*
 * Tracks a running maximum timestamp with two levels of handlers. A kind-0 instance reacts to
 * event type 3 by subscribing a kind-1 child that shares the same maxTimestamp. Kind-1 instances
 * react to event type 2 by reading two longs and folding them into that maximum.
 */
package app.media2

import app.chat.FileNameCallback
import app.chat.SaverAdapter
import kotlin.jvm.internal.Ref

class EventCallback(private val maxTimestamp: Ref.LongRef, private val kind: Int) : Function2<Int, EventSource, Unit> {
    override fun invoke(eventType: Int, entry: EventSource) {
        when (kind) {
            0 -> {
                if (eventType == 3)
                    entry.subscribe(SaverAdapter(11), EventCallback(maxTimestamp, 1))
            }
            else -> {
                if (eventType == 2) {
                    val data = Ref.LongRef()
                    val timing = Ref.LongRef()
                    entry.subscribe(FileNameCallback(data, 1, timing), SaverAdapter(10))
                    // For example, data 5 and timing 250,000,000 give 5*1000 + 250 = 5250, and
                    // maxOf keeps the largest value seen.
                    maxTimestamp.element = maxOf(maxTimestamp.element, data.element * 1000L + timing.element / 1_000_000L)
                }
            }
        }
    }
}
