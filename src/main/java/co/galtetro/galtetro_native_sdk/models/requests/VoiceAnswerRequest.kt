/*
 * Adds a string of voice answers to the base answer request fields.
 */
package co.galtetro.galtetro_native_sdk.models.requests

import api.ArcApi

class VoiceAnswerRequest(
    arcApi: ArcApi,
    challenge_id: String,
    val answers: String
) : BaseAnswerRequest(arcApi, challenge_id) {

}
