// Stand-in for the captcha SDK (co.galtetro.galtetro_native_sdk), written from its callers in this tree;
// not the SDK's own code.
package co.galtetro.galtetro_native_sdk.models.requests

import api.ArcApi
import java.lang.reflect.Modifier
import org.json.JSONObject

/**
 * A request to the captcha service; open so the request types (BaseAnswerRequest, VoiceAnswerRequest)
 * add their fields, which are sent under their own names.
 */
open class BaseRequest(@JvmField val arcApi: ArcApi) {

    /** The JSON body: the API's site key, then each field the subclasses declare (challenge_id, answers). */
    fun toJson(): JSONObject {
        val json = JSONObject().put("site_key", arcApi.siteKey)
        var type: Class<*> = javaClass
        while (type != BaseRequest::class.java) {
            for (field in type.declaredFields) {
                if (Modifier.isStatic(field.modifiers) || field.isSynthetic) continue
                field.isAccessible = true
                json.put(field.name, field.get(this))
            }
            type = type.superclass
        }
        return json
    }
}
