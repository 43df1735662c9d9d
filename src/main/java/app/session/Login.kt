package app.session

import org.json.JSONObject

// attribution is null when no sanitized parameter is non-empty.
data class Login(val attribution: JSONObject?) : AuthResult
