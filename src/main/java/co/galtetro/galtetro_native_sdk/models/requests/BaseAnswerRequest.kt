/*
 * Extends BaseRequest, keeping its ArcApi and adding a challenge_id.
 */
package co.galtetro.galtetro_native_sdk.models.requests

import api.ArcApi

open class BaseAnswerRequest
 (
    arcApi: ArcApi,
    val challenge_id: String,
) : BaseRequest(arcApi) {

}
