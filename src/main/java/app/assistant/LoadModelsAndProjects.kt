/*
 * Coroutine body that loads text-capable models and then the project list over two RPC calls,
 * storing each parsed list in its own state. step records where i must resume: 0 starts the models
 * request, 1 resumes with its response, and 2 resumes with the projects response. A failed models
 * request does not stop the projects request.
 */
package app.assistant

import P.raw.b0_2
import app.media2.RpcClient as ApiClient
import org.json.JSONObject
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

class LoadModelsAndProjects(
    @JvmField val modelsState: b0_2,
    @JvmField val projectsState: b0_2,
    continuation: Continuation<Any?>?,
    @JvmField val apiService: ApiClient,
) : Y3.i_2(2, continuation), g4.e_2 {
    @JvmField
    var step: Int = 0

    @JvmField
    var scope: Any? = null

    /**
     * Returns a fresh instance sharing the same service and states, with the given scope stored,
     * so each run starts at step 0.
     */
    override fun e(
        completion: Continuation<Any?>,
        scope: Any?,
    ): Continuation<Any?> {
        val apiService = this.apiService
        val modelsState = this.modelsState
        val projectsState = this.projectsState
        val loadModelsAndProjects = LoadModelsAndProjects(
            modelsState,
            projectsState,
            completion,
            apiService,
        )
        loadModelsAndProjects.scope = scope
        return loadModelsAndProjects
    }

    override fun i(any: Any?): Any? {
        val suspended = COROUTINE_SUSPENDED
        var any = any
        val currentStep = this.step
        val apiService = this.apiService
        // Each request's outcome is either its parsed list or a failure marker; failures leave the state untouched.
        val projects: Any?
        if (currentStep == 2) {
            projects = try {
                com.bumptech.glide.c_2.h0(any)
                JsonLists.parse("projects", any as JSONObject)
            } catch (th: Throwable) {
                com.bumptech.glide.c_2.F(th)
            }
        } else {
            if (currentStep != 0 && currentStep != 1) {
                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }
            if (currentStep == 0) {
                com.bumptech.glide.c_2.h0(any)
            }
            val models: Any? = try {
                if (currentStep == 1) {
                    com.bumptech.glide.c_2.h0(any)
                } else {
                    val request = JSONObject().put("capability", "CAPABILITY_TEXT")
                    this.scope = this.scope
                    // step is set before the call so that, if it suspends, the resumed i parses
                    // the response at step 1 rather than sending the request again.
                    this.step = 1
                    val modelsResponse = apiService.call("/lima.llm.v1.LlmService/ListModels", request, this)
                    if (modelsResponse === suspended) {
                        return suspended
                    }
                    any = modelsResponse
                }
                JsonLists.parse("models", any as JSONObject)
            } catch (th: Throwable) {
                com.bumptech.glide.c_2.F(th)
            }
            if (models is List<*>) {
                val list = models as List<*>
                val cache = JsonLists.cache
                modelsState.value = list
            }
            // Reached both on a direct models response and after resuming at step 1. The projects
            // request takes an empty JSON body and sets step 2 first, for the same reason as the
            // models request.
            projects = try {
                this.scope = null
                this.step = 2
                val projectsResponse =
                    apiService.call("/lima.chat.v1.WorkspaceService/ListProjects", JSONObject(), this)
                if (projectsResponse === suspended) {
                    return suspended
                }
                JsonLists.parse("projects", projectsResponse as JSONObject)
            } catch (th: Throwable) {
                com.bumptech.glide.c_2.F(th)
            }
        }
        // Shared by the direct path and the step 2 resume, so projectsState is written in one
        // place.
        if (projects is List<*>) {
            val list = projects as List<*>
            val cache = JsonLists.cache
            projectsState.value = list
        }
        return Unit
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(obj1: Any?, obj2: Any?): Any? {
        // Each invoke builds a new coroutine through e and starts it with Unit; obj1 becomes its
        // scope and obj2 its completion.
        return (e(obj2 as Continuation<Any?>, obj1) as LoadModelsAndProjects).i(Unit)
    }
}
