package app.media

import org.json.JSONObject

data class GalleryWork(val job: JSONObject, val index: Int, val output: JSONObject, val list: GalleryList? = null) {
	/**
	 * Joins the job id and index, e.g. id "a1" with index 2 gives "a1:2"; unique only while ids
	 * are unique per job.
	 */
	fun key() = "${job.optString("id")}:$index"
	/**
	 * A missing mediaType reads as an empty string, which gives false.
	 */
	val isVideo get() = output.optString("mediaType").startsWith("video/")
	/** The viewer's page key: [key], unique per output (a job with several outputs has one id). */
	val id get() = key()
	/** The job as this output shows it: its fields with the output's url and mediaType. */
	val json: JSONObject by lazy { JSONObject(job.toString()).put("url", output.optString("url")).put("mediaType", output.optString("mediaType")) }
}
