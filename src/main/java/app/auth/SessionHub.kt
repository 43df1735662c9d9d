/*
 * Stores four untyped fields whose meaning depends on the constructor used and the methods then
 * called, so each method casts them to the types it expects and throws ClassCastException on an
 * object built another way. The int constructor with 4 prepares a dependency map, list and set for
 * dfs. With 7 it prepares three deques that promoteAndExecute treats as ready calls, running calls
 * and a third queue, and first later holds the thread pool. The Typeface constructor decodes a
 * metadata list into a code point buffer and a lookup table. The vector methods read per-index
 * entries from first and cache their output vectors in second, third and fourth, while the captcha
 * callbacks act only while the AtomicBoolean in first is true.
 */
package app.auth

import androidx.compose.runtime.MutableState

import android.graphics.Typeface
import android.util.SparseArray

import co.galtetro.galtetro_native_sdk.models.CaptchaCallback
import co.galtetro.galtetro_native_sdk.models.CaptchaState

import java.io.InterruptedIOException
import java.util.ArrayDeque
import java.util.concurrent.RejectedExecutionException
import java.util.concurrent.SynchronousQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

import n.L_2

import p.O_2

import q.r_2
import q.s0_2

/**
 * Shared holder whose four fields mean different things depending on the constructor
 * that built it: a dependency graph, a call dispatcher, an emoji metadata table,
 * animation and decay specs, transition maps, or a captcha callback.
 */
class SessionHub : CaptchaCallback, s0_2<r_2> {
    /**
     * Holds the graph node map's companion, the executor, the metadata list, the per-index specs,
     * the decay holder or the captcha gate, depending on the constructor.
     */
    @JvmField
    var first: Any? = null

    @JvmField
    var second: Any? = null

    @JvmField
    var third: Any? = null

    @JvmField
    var fourth: Any? = null

    /**
     * Only first is set, so methods that read the other fields must create them lazily or fail on
     * the cast.
     */
    constructor(value: Any?) {
        first = value
    }

    constructor(kind: Int) {
        when (kind) {
            4 -> {
                first = b1.f_2<Any?>(10)
                second = L_2<Any?, Any?>(0)
                third = ArrayList<Any?>()
                fourth = HashSet<Any?>()
            }
            // First stays null here, and promoteAndExecute creates the executor on first use.
            7 -> {
                second = ArrayDeque<Any?>()
                third = ArrayDeque<Any?>()
                fourth = ArrayDeque<Any?>()
            }
            else -> {
                first = n.f_2<Any?, Any?>(0)
                second = SparseArray<Any?>()
                third = n.p_2<Any?>(null)
                fourth = n.f_2<Any?, Any?>(0)
            }
        }
    }

    constructor(typeface: Typeface, metadataList: C1.b_2) {
        fourth = typeface
        first = metadataList
        third = B1.w_2(1024)
        // A zero field offset means the field is absent, giving a length of 0. Otherwise, with an
        // offset of 8 and a base a of 100, position is 108, and if the int there is 20, the vector
        // starts at 128 and its first int is the length.
        val listOffset = metadataList.a(6)
        val listSize: Int
        if (listOffset != 0) {
            val position = listOffset + metadataList.a
            val vectorStart = metadataList.b.getInt(position) + position
            listSize = metadataList.b.getInt(vectorStart)
        } else {
            listSize = 0
        }
        // Two chars per entry leave room for a surrogate pair from Character.toChars. A code point
        // below 0x10000 fills only the first slot.
        second = CharArray(listSize * 2)
        val countOffset = metadataList.a(6)
        val count: Int
        if (countOffset != 0) {
            val position = countOffset + metadataList.a
            val vectorStart = metadataList.b.getInt(position) + position
            count = metadataList.b.getInt(vectorStart)
        } else {
            count = 0
        }
        for (index in 0 until count) {
            val metadata = B1.z_2(this, index)
            val item = metadata.c()
            val codepointOffset = item.a(4)
            // An absent code point field yields code point 0.
            val codepoint = if (codepointOffset != 0) item.b.getInt(codepointOffset + item.a) else 0
            // Entry 3 writes to slots 6 and 7.
            val charIndex = index * 2
            Character.toChars(codepoint, second as CharArray, charIndex)
            q3.b_2.g("invalid metadata codepoint length", metadata.b() > 0)
            // This value is passed as the last index to the table insert, so a b() of 0 would give
            // -1.
            val lastCodepoint = metadata.b() - 1
            (third as B1.w_2).a(metadata, 0, lastCodepoint)
        }
    }

    /**
     * Stores in first the a2.b_2 that getTargetValue and getDecayVelocity read.
     */
    constructor(decaySpec: q.C_2) : this(a2.b_2(26, decaySpec))

    constructor()

    /** Depth-first visit that appends [node] after all of its dependencies. */
    fun dfs(node: Any?, result: ArrayList<Any?>, visiting: HashSet<Any?>) {
        // Already emitted nodes return at once, so a shared dependency appears only once in
        // result.
        if (result.contains(node)) {
            return
        }
        // A node still on the current path signals a cycle. For A→B→A, visiting holds A and B when
        // A is reached again.
        if (visiting.contains(node)) {
            throw RuntimeException("This graph contains cyclic dependencies")
        }
        visiting.add(node)
        // A node with no entry in the map is treated as having no dependencies.
        val edges = (second as L_2<Any?, Any?>).get(node) as ArrayList<*>?
        if (edges != null) {
            val size = edges.size
            for (i in 0 until size) {
                dfs(edges[i], result, visiting)
            }
        }
        // Leaving the path before appending lets later branches reach this node through the result
        // check instead of the cycle check.
        visiting.remove(node)
        result.add(node)
    }

    /**
     * Removal happens under the lock, and promotion runs after the lock is released. A call that
     * is not in the deque throws AssertionError.
     */
    fun finishCall(calls: ArrayDeque<Any?>, call: Any?) {
        synchronized(this) {
            if (!calls.remove(call)) {
                throw AssertionError("Call wasn't in-flight!")
            }
        }
        promoteAndExecute()
    }

    /**
     * Returns the largest per-index duration over indices 0 until initialValue.b(), so durations
     * of 200 and 350 give 350.
     */
    override fun d(initialValue: r_2, targetValue: r_2, initialVelocity: r_2): Long {
        val indices = com.bumptech.glide.c_2.j0(0, initialValue.b()).iterator()
        var maxDuration = 0L
        while (indices.f) {
            val index = indices.b()
            maxDuration = Math.max(
                maxDuration,
                (first as q.s_2).get(index).d(
                    initialValue.a(index),
                    targetValue.a(index),
                    initialVelocity.a(index),
                ),
            )
        }
        return maxDuration
    }

    fun finished(call: C4.g_2) {
        // Undoes the increment that promoteAndExecute made before it added the call to the running
        // deque.
        call.e.decrementAndGet()
        finishCall(third as ArrayDeque<Any?>, call)
    }

    fun getTargetValue(initialValue: r_2, initialVelocity: r_2): r_2 {
        if (fourth == null) {
            // Created once and then reused, so every call returns and overwrites the same vector.
            fourth = initialValue.c()
        }
        val target = fourth as r_2
        val size = target.b()
        for (i in 0 until size) {
            val vector = fourth as r_2
            val value = initialValue.a(i)
            val velocity = initialVelocity.a(i)
            val spec = (first as a2.b_2).e as N.a_2
            val deceleration = spec.b(velocity)
            val rate = O_2.a
            val coefficient = spec.a * spec.b
            // The distance is coefficient times exp(rate / (rate − 1) × deceleration). Math.signum
            // gives it the velocity's direction, and a zero velocity leaves the target equal to
            // value.
            val distance = (Math.exp(rate / (rate - 1.0) * deceleration) * coefficient).toFloat()
            vector.e(i, Math.signum(velocity) * distance + value)
        }
        return fourth as r_2
    }

    fun getDecayVelocity(playTimeNanos: Long, initialValue: r_2, initialVelocity: r_2): r_2 {
        if (third == null) {
            third = initialValue.c()
        }
        val velocityVector = third as r_2
        val size = velocityVector.b()
        for (i in 0 until size) {
            val vector = third as r_2
            val velocity = initialVelocity.a(i)
            val holder = first as a2.b_2
            // 500,000,000 ns becomes 500 ms.
            val playTimeMillis = playTimeNanos / 1000000L
            val info = (holder.e as N.a_2).a(velocity)
            val duration = info.c
            // With a duration of 1000 and 500 ms played, the fraction is 0.5. A duration of zero
            // or less uses 1.0.
            val progress = p.b_2.a(if (duration > 0L) playTimeMillis.toFloat() / duration else 1.0F)
            vector.e(i, Math.signum(info.a) * progress.b * info.b / duration * 1000.0F)
        }
        return third as r_2
    }

    /** Moves ready calls into the running set while limits allow, then runs them. */
    fun promoteAndExecute() {
        // Calls are chosen under the lock but executed after it is released.
        val executableCalls = ArrayList<C4.g_2>()
        synchronized(this) {
            val iterator = (second as ArrayDeque<*>).iterator()
            while (iterator.hasNext()) {
                val call = iterator.next() as C4.g_2
                // Once 64 calls are running, the scan stops for every remaining call.
                if ((third as ArrayDeque<*>).size >= 64) {
                    break
                }
                // A call whose counter has reached 5 stays queued, and the scan moves on to later
                // calls.
                if (call.e.get() < 5) {
                    iterator.remove()
                    call.e.incrementAndGet()
                    executableCalls.add(call)
                    (third as ArrayDeque<Any?>).add(call)
                }
            }
            synchronized(this) {
                (third as ArrayDeque<*>).size
                (fourth as ArrayDeque<*>).size
            }
        }
        val size = executableCalls.size
        for (i in 0 until size) {
            val call = executableCalls[i]
            // The pool has no core threads, an unbounded maximum and a 60-second keep-alive. Its
            // SynchronousQueue hands each task straight to an idle or new thread.
            val executor = synchronized(this) {
                if (first == null) {
                    val unit = TimeUnit.SECONDS
                    val queue = SynchronousQueue<Runnable>()
                    val name = "${z4.b_2.g} Dispatcher"
                    val threadFactory = z4.a_2(name, false)
                    first = ThreadPoolExecutor(0, Int.MAX_VALUE, 60L, unit, queue, threadFactory)
                }
                first as ThreadPoolExecutor
            }
            val realCall = call.f
            var success = false
            try {
                executor.execute(call)
                success = true
            } catch (rejected: RejectedExecutionException) {
                // On rejection, the failure is wrapped as an InterruptedIOException with the
                // rejection as its cause and reported through realCall and call.d.
                val ioException = InterruptedIOException("executor rejected")
                ioException.initCause(rejected)
                realCall.l(ioException)
                call.d.h(realCall, ioException)
            } finally {
                if (!success) {
                    // Only a call that failed to start is finished here, which releases its
                    // counter and its place in the running deque.
                    realCall.d.d.finished(call)
                }
            }
        }
    }

    /**
     * These events cause no action.
     */
    override fun onAnswerStarted() {}

    override fun onAnswerSubmit() {}

    /**
     * Acts only while the gate is set. It calls the callback held in second, the same one
     * onCorrectAnswer feeds, and then fourth.a().
     */
    override fun onCaptchaExpire() {
        if (!(first as AtomicBoolean).get()) {
            return
        }
        ((second as MutableState<*>).value as (String) -> Any?).invoke("")
        (fourth as Y1.c_2).a()
    }

    override fun onCaptchaLoaded() {}

    override fun onCorrectAnswer(token: String) {
        if ((first as AtomicBoolean).get()) {
            ((second as MutableState<*>).value as (String) -> Any?).invoke(token)
        }
    }

    /**
     * Calls the callback held in third, which takes no arguments.
     */
    override fun onError(errorCode: Int, message: String) {
        if ((first as AtomicBoolean).get()) {
            ((third as MutableState<*>).value as () -> Any?).invoke()
        }
    }

    override fun onStateChanged(state: CaptchaState) {}

    override fun onWrongAnswer() {
        if ((first as AtomicBoolean).get()) {
            (fourth as Y1.c_2).a()
        }
    }

    /**
     * Writes each index's value at playTimeNanos into the vector cached in second.
     */
    override fun r(playTimeNanos: Long, initialValue: r_2, targetValue: r_2, initialVelocity: r_2): r_2 {
        if (second == null) {
            second = initialValue.c()
        }
        val valueVector = second as r_2
        val size = valueVector.b()
        for (i in 0 until size) {
            val vector = second as r_2
            vector.e(
                i,
                (first as q.s_2).get(i).b(playTimeNanos, initialValue.a(i), targetValue.a(i), initialVelocity.a(i)),
            )
        }
        return second as r_2
    }

    /**
     * The cached vector is sized from initialVelocity, unlike r, which uses initialValue.
     */
    override fun s(playTimeNanos: Long, initialValue: r_2, targetValue: r_2, initialVelocity: r_2): r_2 {
        if (third == null) {
            third = initialVelocity.c()
        }
        val velocityVector = third as r_2
        val size = velocityVector.b()
        for (i in 0 until size) {
            val vector = third as r_2
            vector.e(
                i,
                (first as q.s_2).get(i).c(playTimeNanos, initialValue.a(i), targetValue.a(i), initialVelocity.a(i)),
            )
        }
        return third as r_2
    }

    /**
     * Writes each index's end velocity into the vector cached in fourth.
     */
    override fun u(initialValue: r_2, targetValue: r_2, initialVelocity: r_2): r_2 {
        if (fourth == null) {
            fourth = initialVelocity.c()
        }
        val endVelocityVector = fourth as r_2
        val size = endVelocityVector.b()
        for (i in 0 until size) {
            val vector = fourth as r_2
            vector.e(i, (first as q.s_2).get(i).e(initialValue.a(i), targetValue.a(i), initialVelocity.a(i)))
        }
        return fourth as r_2
    }
}
