// The backend stand-in: a small server of our own that answers what the app calls (the real service
// cannot be had). Connect over HTTPS on loopback: unary JSON calls, server streams in 5-byte frames with
// an end frame, errors as {code, message, details}, the __Host-rt refresh cookie, PUT of uploaded files
// and GET of the site status JSON. Its state lives in memory; every answer is computed from the requests.
// Model replies and phone sign-in are plain stand-ins: a reply is built from the message, and the
// one-time code is printed to the log instead of being sent by SMS. The captcha SDK's service is one
// too, under the same origin (/galtetro/v1/): its challenges print their answers to the log, and the
// one-use token a right answer gets is taken as captchaToken by RequestOtp, VerifyOtp and LoginWithPassword.
package standin

import java.io.File
import java.security.KeyStore
import java.security.MessageDigest
import java.security.SecureRandom
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.sin
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okhttp3.tls.HandshakeCertificates
import okhttp3.tls.HeldCertificate
import okio.Buffer
import okio.BufferedSink
import okio.buffer
import okhttp3.internal.http2.Http2Stream
import okhttp3.mockwebserver.internal.duplex.DuplexResponseBody
import org.json.JSONArray
import org.json.JSONObject

/** An error answer: [code] is the Connect code, mapped to its HTTP status. */
class RpcError(val code: String, message: String, val reason: String = "") : Exception(message)

class StandIn(private val stateDir: File = File("target/stand-in")) : Dispatcher() {
    private val server = MockWebServer()
    private val random = SecureRandom()
    private val powKey = ByteArray(32).also { random.nextBytes(it) }

    class User(val id: String, val phone: String) {
        var password: String? = null
        val profile = JSONObject()
        val inviteCode = "INV" + id.takeLast(6).uppercase()
    }

    class Session(val id: String, val user: User, var refreshToken: String)

    val users = ConcurrentHashMap<String, User>()
    private val codes = ConcurrentHashMap<String, String>()
    private val challenges = ConcurrentHashMap.newKeySet<String>()
    private val sessions = ConcurrentHashMap<String, Session>()
    private val accessTokens = ConcurrentHashMap<String, Session>()
    internal val uploads = ConcurrentHashMap<String, JSONObject>()
    internal val assets = ConcurrentHashMap<String, ByteArray>()
    private val captchas = ConcurrentHashMap<String, Captcha>()
    private val captchaTokens = ConcurrentHashMap<String, Long>()
    @Volatile private var lastCaptchaAnswer: String? = null
    // By client (the __Host-otp cookie RequestOtp hands out): the phone its last code went to, and when.
    private val codeClients = ConcurrentHashMap<String, Pair<String, Long>>()
    val announcements = JSONArray()
    val conversations = ConcurrentHashMap<String, JSONObject>()
    val generations = ConcurrentHashMap<String, JSONObject>()
    internal val chatGenerations = ConcurrentHashMap<String, ChatService.Generation>()

    /** When above 0, the next generation stream's connection drops after that many frames (a test sets it). */
    @Volatile var dropNextStreamAfter = 0

    /** Assistants shared by link, by share token (the public assistant page reads them without signing in). */
    val sharedAssistants = ConcurrentHashMap<String, JSONObject>()

    /** Assistants and projects by id, each with its owner's user id (WorkspaceService). */
    val assistants = ConcurrentHashMap<String, JSONObject>()
    val projects = ConcurrentHashMap<String, JSONObject>()

    /** Documents by id, each with its owner's user id and its project's id (FilesService). */
    val documents = ConcurrentHashMap<String, JSONObject>()

    /** What status.json says: "ok", "down" or "updating". */
    @Volatile var siteState = "ok"

    /** The proof-of-work range; a solver searches 0..maxNumber. */
    var powMaxNumber = 50_000L

    val origin: String get() = "https://localhost:${server.port}"

    fun start(port: Int = 0): StandIn {
        server.useHttps(HandshakeCertificates.Builder().heldCertificate(certificate()).build().sslSocketFactory(), false)
        server.dispatcher = this
        server.start(java.net.InetAddress.getByName("127.0.0.1"), port)
        return this
    }

    fun close() = server.shutdown()

    /** The code last sent to [phone], as a tester reads it from the log. */
    fun lastCode(phone: String): String? = codes[phone]

    /** The signed-in sessions of [user]. */
    fun sessionsOf(user: User): List<Session> = sessions.values.filter { it.user === user }

    /** The answer of the captcha challenge issued last, as a tester reads it from the log. */
    fun lastCaptchaAnswer(): String? = lastCaptchaAnswer

    /** Makes every access token handed out so far invalid, as when they expire. */
    fun expireAccessTokens() = accessTokens.clear()

    // The certificate is made once and kept under target/stand-in; its trust store is what the
    // run's JVM trusts (javax.net.ssl.trustStore).
    private fun certificate(): HeldCertificate {
        val pem = File(stateDir, "server.pem")
        if (pem.exists()) return HeldCertificate.decode(pem.readText())
        val held = HeldCertificate.Builder().commonName("localhost")
            .addSubjectAlternativeName("localhost").addSubjectAlternativeName("127.0.0.1")
            .duration(3650, TimeUnit.DAYS).build()
        stateDir.mkdirs()
        val store = KeyStore.getInstance("PKCS12").apply { load(null, null) }
        store.setCertificateEntry("stand-in", held.certificate)
        File(stateDir, "truststore.p12").outputStream().use { store.store(it, TRUST_STORE_PASSWORD.toCharArray()) }
        pem.writeText(held.certificatePem() + held.privateKeyPkcs8Pem())
        return held
    }

    override fun dispatch(request: RecordedRequest): MockResponse {
        val path = request.requestUrl?.encodedPath.orEmpty()
        return try {
            when {
                request.method == "GET" && path == "/_site/status.json" ->
                    json(JSONObject().put("state", siteState).put("badge", "").put("message", "").put("detail", "").put("note", ""))
                request.method == "PUT" && path.startsWith("/uploads/") -> putUpload(path.removePrefix("/uploads/"), request)
                request.method == "GET" && path.startsWith("/assets/") -> {
                    val bytes = assets[path.removePrefix("/assets/")] ?: throw RpcError("not_found", "not found")
                    MockResponse().setBody(Buffer().write(bytes))
                }
                request.method == "POST" && path.startsWith("/lima.") -> rpc(path, request)
                path.startsWith("/galtetro/v1/") -> captcha(path, request)
                else -> throw RpcError("not_found", "no such route")
            }
        } catch (e: RpcError) {
            error(e)
        }
    }

    private fun rpc(path: String, request: RecordedRequest): MockResponse {
        val streaming = request.getHeader("Content-Type").orEmpty().startsWith("application/connect+json")
        val raw = request.body.readByteArray()
        // A stream request is one envelope: a flag byte, a 4-byte length, then the JSON message.
        val text = if (streaming) String(raw, 5, raw.size - 5) else String(raw)
        val body = if (text.isBlank()) JSONObject() else JSONObject(text)
        val method = path.substringAfterLast('/')
        val service = path.removePrefix("/").substringBeforeLast('/')
        val call = Call(request, body)
        if (streaming) return stream(service, method, call)
        val reply = when (service) {
            "lima.auth.v1.AuthService" -> auth(method, call)
            "lima.media.v1.MediaService" -> media(method, call)
            "lima.chat.v1.ChatService" -> ChatService(this).handle(method, call)
            "lima.billing.v1.BillingService" -> BillingService(this).handle(method, call)
            "lima.credit.v1.CreditService" -> CreditService(this).handle(method, call)
            "lima.llm.v1.LlmService" -> LlmService(this).handle(method, call)
            "lima.credit.v1.TeamService" -> TeamService(this).handle(method, call)
            "lima.files.v1.FilesService" -> FilesService(this).handle(method, call)
            "lima.chat.v1.SupportService" -> SupportService(this).handle(method, call)
            "lima.chat.v1.WorkspaceService" -> when (method) {
                // By share token the public page's; by id the user's own (WorkspaceService).
                "GetAssistant" -> if (call.body.has("assistantId")) WorkspaceService(this).handle(method, call)
                    else JSONObject().put("assistant", sharedAssistants[call.body.optString("shareToken")] ?: throw RpcError("not_found", "دستیار پیدا نشد"))
                else -> WorkspaceService(this).handle(method, call)
            }
            "lima.notify.v1.NotifyService", "lima.ads.v1.AdsPublicService", "lima.chat.v1.ApiKeyService" -> AccountService(this).handle(method, call)
            else -> throw RpcError("unimplemented", "$service/$method is not served")
        }
        return json(reply).also { resp -> call.cookies.forEach { resp.addHeader("Set-Cookie", it) } }
    }

    inner class Call(val request: RecordedRequest, val body: JSONObject) {
        val cookies = mutableListOf<String>()

        /** The signed-in session of the request's bearer token. */
        val session: Session
            get() {
                val token = request.getHeader("Authorization").orEmpty().removePrefix("Bearer ")
                return accessTokens[token] ?: throw RpcError("unauthenticated", "نشست معتبر نیست")
            }

        fun cookie(name: String): String? = request.getHeader("Cookie").orEmpty().split(';')
            .map { it.trim() }.firstOrNull { it.startsWith("$name=") }?.substringAfter('=')
    }

    private fun auth(method: String, call: Call): JSONObject {
        val body = call.body
        return when (method) {
            "GetCaptchaChallenge" -> if (asksAgain(call)) JSONObject().put("galtetroSiteKey", CAPTCHA_SITE_KEY) else JSONObject().put("challenge", newChallenge())
            "RequestOtp" -> {
                val phone = body.optString("phone")
                if (!Regex("09\\d{9}").matches(phone)) throw RpcError("invalid_argument", "شمارهٔ موبایل معتبر نیست")
                if (asksAgain(call) && body.optString("captchaToken").isEmpty()) throw RpcError("failed_precondition", "ابتدا بررسی امنیتی را کامل کنید.")
                checkCaptcha(body)
                val user = users[phone]
                if (user?.password != null && !body.optBoolean("otp")) return JSONObject().put("password", true)
                val code = (random.nextInt(900_000) + 100_000).toString()
                codes[phone] = code
                println("stand-in: one-time code for $phone is $code")
                val client = call.cookie(OTP_COOKIE) ?: token().also { call.cookies += "$OTP_COOKIE=$it; Path=/; Secure; HttpOnly; SameSite=Strict" }
                codeClients[client] = phone to System.currentTimeMillis()
                JSONObject().put("password", false).put("retryAfter", "60s")
            }
            "VerifyOtp" -> {
                checkCaptchaToken(body)
                val phone = body.optString("phone")
                if (codes[phone] == null || codes[phone] != body.optString("code")) throw RpcError("invalid_argument", "کد نادرست است")
                codes.remove(phone)
                signIn(call, users.getOrPut(phone) { User("u" + token().take(10), phone) })
            }
            "LoginWithPassword" -> {
                checkCaptchaToken(body)
                val user = users[body.optString("phone")]
                if (user?.password == null || user.password != body.optString("password")) throw RpcError("unauthenticated", "شماره یا گذرواژه نادرست است")
                signIn(call, user)
            }
            "Refresh" -> {
                val refresh = call.cookie(REFRESH_COOKIE) ?: throw RpcError("unauthenticated", "نشست پایان یافته است")
                val session = sessions.values.firstOrNull { it.refreshToken == refresh } ?: throw RpcError("unauthenticated", "نشست پایان یافته است")
                session.refreshToken = token()
                call.cookies += refreshCookie(session.refreshToken, MONTH_SECONDS)
                JSONObject().put("accessToken", accessToken(session))
            }
            "Logout" -> {
                val refresh = call.cookie(REFRESH_COOKIE)
                sessions.values.removeIf { it.refreshToken == refresh }
                accessTokens.values.removeIf { it.refreshToken == refresh }
                call.cookies += refreshCookie("", 0)
                JSONObject()
            }
            "GetMe" -> call.session.user.let {
                JSONObject().put("user", JSONObject().put("id", it.id).put("phone", it.phone).put("hasPassword", it.password != null))
            }
            "GetProfile" -> JSONObject().put("profile", call.session.user.profile)
            "UpdateProfile" -> {
                val profile = call.session.user.profile
                body.keys().forEach { profile.put(it, body.get(it)) }
                JSONObject().put("profile", profile)
            }
            "GetInviteCode" -> JSONObject().put("code", call.session.user.inviteCode)
            "RevokeSession" -> {
                val user = call.session.user
                val session = sessions[body.optString("sessionId")]?.takeIf { it.user === user } ?: throw RpcError("not_found", "نشست پیدا نشد")
                sessions.remove(session.id)
                accessTokens.values.removeIf { it === session }
                JSONObject()
            }
            "ListActiveAnnouncements" -> JSONObject().put("announcements", announcements)
            else -> AccountService(this).handle(method, call)
        }
    }

    private fun media(method: String, call: Call): JSONObject {
        val body = call.body
        return when (method) {
            "CreateAssetUpload" -> {
                call.session
                val id = "a" + token().take(12)
                uploads[id] = body
                JSONObject().put("url", "$origin/uploads/$id").put("assetId", id)
            }
            "TranscribeVoice", "SynthesizeSpeech" -> VoiceService(this).handle(method, call)
            "GetAssetURL" -> {
                call.session
                val id = body.optString("assetId")
                if (!assets.containsKey(id)) throw RpcError("not_found", "فایل پیدا نشد")
                JSONObject().put("url", "$origin/assets/$id")
            }
            else -> StudioService(this).handle(method, call)
        }
    }

    private fun stream(service: String, method: String, call: Call): MockResponse {
        val response = MockResponse().setHeader("Content-Type", "application/connect+json")
        return try {
            if (service != "lima.chat.v1.ChatService") throw RpcError("unimplemented", "$service/$method is not served")
            val (generation, after) = ChatService(this).stream(method, call)
            val dropAfter = dropNextStreamAfter.also { dropNextStreamAfter = 0 }
            // The frames go out as the reply is written (over the HTTP/2 stream), so a cancel can still end it.
            response.setBody(object : DuplexResponseBody {
                override fun onRequest(request: RecordedRequest, http2Stream: Http2Stream) {
                    runCatching {
                        http2Stream.getSink().buffer().use { sink ->
                            var sent = 0
                            generation.write(after, 120) {
                                if (dropAfter > 0 && sent++ == dropAfter) throw java.io.IOException("stream dropped")
                                frame(sink, 0, it); sink.flush()
                            }
                            frame(sink, 2, JSONObject())
                        }
                    }
                }
            }).removeHeader("Content-Length")
        } catch (e: RpcError) {
            response.setBody(Buffer().also { frame(it, 2, JSONObject().put("error", JSONObject().put("code", e.code).put("message", e.message))) })
        }
    }

    private fun frame(out: BufferedSink, flags: Int, message: JSONObject) {
        val bytes = message.toString().toByteArray()
        out.writeByte(flags).writeInt(bytes.size).write(bytes)
    }

    private fun putUpload(id: String, request: RecordedRequest): MockResponse {
        val upload = uploads.remove(id) ?: throw RpcError("not_found", "آپلود پیدا نشد")
        val bytes = request.body.readByteArray()
        if (bytes.size.toString() != upload.optString("sizeBytes") || hex(MessageDigest.getInstance("SHA-256").digest(bytes)) != upload.optString("sha256")) {
            uploads[id] = upload
            throw RpcError("invalid_argument", "فایل با اندازه یا چکیدهٔ اعلام‌شده نمی‌خواند")
        }
        assets[id] = bytes
        return MockResponse()
    }

    private fun signIn(call: Call, user: User): JSONObject {
        val session = Session("s" + token().take(12), user, token())
        sessions[session.id] = session
        call.cookies += refreshCookie(session.refreshToken, MONTH_SECONDS)
        return JSONObject().put("accessToken", accessToken(session))
    }

    private fun accessToken(session: Session): JSONObject {
        val token = "at." + token()
        accessTokens[token] = session
        return JSONObject().put("token", token)
    }

    private fun refreshCookie(value: String, maxAge: Long) = "$REFRESH_COOKIE=$value; Path=/; Max-Age=$maxAge; Secure; HttpOnly; SameSite=Strict"

    // Proof of work: the client searches the number whose SHA-256 of salt + number is the challenge;
    // the signature proves that the challenge was issued here.
    private fun newChallenge(): JSONObject {
        val salt = token().take(16)
        val number = (random.nextDouble() * powMaxNumber).toLong()
        val challenge = sha256Hex(salt + number)
        challenges += challenge
        return JSONObject().put("algorithm", "SHA-256").put("challenge", challenge).put("maxNumber", powMaxNumber)
            .put("salt", salt).put("signature", sign(challenge))
    }

    private fun checkCaptcha(body: JSONObject) {
        // A token from the captcha service stands in for the proof of work.
        if (body.optString("captchaToken").isNotEmpty()) return checkCaptchaToken(body)
        val solution = runCatching { JSONObject(body.optString("captchaSolution")) }.getOrNull()
            ?: throw RpcError("invalid_argument", "بررسی امنیتی انجام نشده است")
        val challenge = solution.optString("challenge")
        val valid = solution.optString("algorithm") == "SHA-256" && solution.optString("signature") == sign(challenge) &&
            sha256Hex(solution.optString("salt") + solution.optLong("number", -1)) == challenge && challenges.remove(challenge)
        if (!valid) throw RpcError("invalid_argument", "پاسخ بررسی امنیتی نادرست است")
    }

    // A client that asks for another code within the hour while the last one it was sent is still unused
    // must pass the captcha SDK's check: GetCaptchaChallenge answers the site key in place of the proof of
    // work, and RequestOtp takes only a captcha token.
    private fun asksAgain(call: Call): Boolean {
        val (phone, sentAt) = call.cookie(OTP_COOKIE)?.let { codeClients[it] } ?: return false
        return codes[phone] != null && System.currentTimeMillis() - sentAt < 3_600_000
    }

    // VerifyOtp and LoginWithPassword need no captcha, but a token that is sent must be one issued here,
    // unused and unexpired; it is used up either way.
    private fun checkCaptchaToken(body: JSONObject) {
        val token = body.optString("captchaToken")
        if (token.isNotEmpty() && (captchaTokens.remove(token) ?: 0L) < System.currentTimeMillis()) {
            throw RpcError("invalid_argument", "پاسخ بررسی امنیتی نادرست است")
        }
    }

    class Captcha(val type: String, val answer: String, val expiresAt: Long)

    // The captcha service: POST challenge {site_key, type} gives a challenge (classic: a code to type,
    // slide: the gap's position 0..100, voice: the URL of tones for digits), POST answer {site_key,
    // challenge_id, answers} checks it once and gives {success, token, expires_in}, GET audio/ID plays
    // a voice challenge. Errors are {status, message}.
    private fun captcha(path: String, request: RecordedRequest): MockResponse {
        val route = path.removePrefix("/galtetro/v1/")
        if (request.method == "GET" && route.startsWith("audio/")) {
            val captcha = captchas[route.removePrefix("audio/")]?.takeIf { it.type == "voice" } ?: return captchaError(404, "challenge not found")
            return MockResponse().setHeader("Content-Type", "audio/wav").setBody(Buffer().write(tones(captcha.answer)))
        }
        if (request.method != "POST") return captchaError(404, "no such route")
        val body = runCatching { JSONObject(request.body.readUtf8()) }.getOrDefault(JSONObject())
        if (body.optString("site_key") != CAPTCHA_SITE_KEY) return captchaError(403, "unknown site key")
        return when (route) {
            "challenge" -> {
                val type = body.optString("type")
                val answer = when (type) {
                    "classic" -> (1..5).map { "ABCDEFGHJKLMNPQRSTUVWXYZ23456789"[random.nextInt(32)] }.joinToString("")
                    "slide" -> (10 + random.nextInt(81)).toString()
                    "voice" -> (1..5).map { random.nextInt(10) }.joinToString("")
                    else -> return captchaError(400, "unknown challenge type")
                }
                val id = "ch" + token().take(16)
                captchas[id] = Captcha(type, answer, System.currentTimeMillis() + CAPTCHA_SECONDS * 1000)
                lastCaptchaAnswer = answer
                println("stand-in: captcha $id ($type) answer is $answer")
                val challenge = JSONObject().put("challenge_id", id).put("type", type).put("expires_in", CAPTCHA_SECONDS)
                json(when (type) {
                    "classic" -> challenge.put("code", answer)
                    "slide" -> challenge.put("target", answer.toInt())
                    else -> challenge.put("audio", "$origin/galtetro/v1/audio/$id")
                })
            }
            "answer" -> {
                val captcha = captchas.remove(body.optString("challenge_id")) ?: return captchaError(404, "challenge not found")
                if (captcha.expiresAt < System.currentTimeMillis()) return captchaError(410, "challenge expired")
                val given = body.optString("answers").trim()
                // A slide answer may miss the gap by a few steps.
                val right = if (captcha.type == "slide") abs((given.toIntOrNull() ?: -100) - captcha.answer.toInt()) <= 4
                    else given.equals(captcha.answer, ignoreCase = true)
                if (!right) return json(JSONObject().put("success", false))
                val token = "ct." + token()
                captchaTokens[token] = System.currentTimeMillis() + CAPTCHA_SECONDS * 1000
                json(JSONObject().put("success", true).put("token", token).put("expires_in", CAPTCHA_SECONDS))
            }
            else -> captchaError(404, "no such route")
        }
    }

    private fun captchaError(status: Int, message: String) = MockResponse().setResponseCode(status).setHeader("Content-Type", "application/json")
        .setBody(JSONObject().put("status", status).put("message", message).toString())

    // The voice challenge's audio: a WAV (8 kHz, 8-bit mono) with a quarter-second tone per digit,
    // higher for a larger digit, and a short pause after each.
    private fun tones(digits: String): ByteArray {
        val samples = Buffer()
        for (digit in digits) {
            val hertz = 500 + 100 * (digit - '0')
            repeat(2000) { samples.writeByte(128 + (100 * sin(2 * PI * hertz * it / 8000)).toInt()) }
            repeat(800) { samples.writeByte(128) }
        }
        val size = samples.size.toInt()
        return Buffer().writeUtf8("RIFF").writeIntLe(36 + size).writeUtf8("WAVEfmt ").writeIntLe(16).writeShortLe(1).writeShortLe(1)
            .writeIntLe(8000).writeIntLe(8000).writeShortLe(1).writeShortLe(8).writeUtf8("data").writeIntLe(size)
            .apply { writeAll(samples) }.readByteArray()
    }

    private fun sign(text: String) = hex(Mac.getInstance("HmacSHA256").apply { init(SecretKeySpec(powKey, "HmacSHA256")) }.doFinal(text.toByteArray()))

    private fun sha256Hex(text: String) = hex(MessageDigest.getInstance("SHA-256").digest(text.toByteArray()))

    private fun hex(bytes: ByteArray) = bytes.joinToString("") { "%02x".format(it) }

    private fun token() = hex(ByteArray(24).also { random.nextBytes(it) })

    private fun json(body: JSONObject) = MockResponse().setHeader("Content-Type", "application/json").setBody(body.toString())

    private fun error(e: RpcError): MockResponse {
        val status = when (e.code) {
            "invalid_argument", "failed_precondition", "out_of_range" -> 400
            "unauthenticated" -> 401
            "permission_denied" -> 403
            "not_found" -> 404
            "already_exists", "aborted" -> 409
            "resource_exhausted" -> 429
            "unimplemented" -> 501
            "unavailable" -> 503
            "deadline_exceeded" -> 504
            else -> 500
        }
        return MockResponse().setResponseCode(status).setHeader("Content-Type", "application/json")
            .setBody(JSONObject().put("code", e.code).put("message", e.message).put("details", errorInfo(e.reason)).toString())
    }

    // An error's reason as the service sends it: an ErrorInfo detail whose field 1 is the reason.
    private fun errorInfo(reason: String): JSONArray {
        if (reason.isEmpty()) return JSONArray()
        val bytes = reason.toByteArray()
        val value = byteArrayOf(0x0a, bytes.size.toByte()) + bytes
        return JSONArray().put(JSONObject().put("type", "lima.common.v1.ErrorInfo").put("value", java.util.Base64.getEncoder().encodeToString(value)))
    }

    companion object {
        const val REFRESH_COOKIE = "__Host-rt"
        const val OTP_COOKIE = "__Host-otp"
        const val TRUST_STORE_PASSWORD = "stand-in"
        const val MONTH_SECONDS = 30L * 24 * 3600

        /** The site key the captcha service serves, and how long its challenges and tokens last. */
        const val CAPTCHA_SITE_KEY = "stand-in-site-key"
        const val CAPTCHA_SECONDS = 120L

        /** Starts the stand-in on loopback (port from the first argument, 8443 by default) until stopped. */
        @JvmStatic
        fun main(args: Array<String>) {
            val standIn = StandIn().start(args.firstOrNull()?.toInt() ?: 8443)
            println("stand-in: serving ${standIn.origin}; trust store target/stand-in/truststore.p12 (password $TRUST_STORE_PASSWORD)")
            Thread.currentThread().join()
        }
    }
}
