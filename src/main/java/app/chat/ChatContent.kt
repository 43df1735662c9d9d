/*
 * Gathers everything a chat screen needs on each composition and passes it to ChatScreen in one
 * call. invoke reads the current values of the many state holders it was given. It derives display
 * values from them: busy and uploading flags, a hint before any conversation exists, usage for the
 * current chat and starter prompts. Each user action is wrapped in a handler object that is cached
 * in the composer's remembered slots and rebuilt only when an input it is keyed on reports a
 * change. Handlers share the same MutableState holders that are read here, so their writes show up
 * in the values read on the next composition.
 */
package app.chat

import android.content.Context
import android.content.SharedPreferences
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import app.params.ParamsSchema
import app.ui.StateAction
import app.chat.StateResetAction
import app.chat.MultiFactoryAction as RetryAction
import app.auth.StateUpdater as StateSetter
import org.json.JSONArray
import org.json.JSONObject
import java.io.File

/**
 * Takes all of its inputs as constructor properties and implements (Composer, Int) -> Unit, so an
 * instance can be used wherever composable content of that shape is expected. Most properties are
 * MutableState or MutableIntState holders owned by the caller; the class only reads them or passes
 * them to handlers and never swaps the holders themselves, since every property is a val.
 */
class ChatContent(
    val viewModel: ChatSession,
    val isCapabilityMode: Boolean,
    val capability: String,
    val modelConfig: JSONObject?,
    val keepOptionsOpen: Boolean,
    val featureId: String?,
    val canAttachImages: Boolean,
    val canAttachFiles: Boolean,
    val context: Context,
    val featureLauncher: c.h,
    val startersEnabled: Boolean,
    val inputText: MutableState<String>,
    val isCompact: Boolean,
    val quickReplies: List<String>,
    val placeholder: String,
    val showOptions: MutableState<Boolean>,
    val optionsState: MutableState<String>,
    val mediaLauncher: c.h,
    val scope: p4.x_2,
    val hostState: app.media2.RpcClient,
    val attachments: MutableState<List<JSONObject>>,
    val selectedFile: MutableState<File?>,
    val uploadProgress: MutableIntState,
    val selectedModelIndex: MutableIntState,
    val isModelMenuOpen: MutableState<Boolean>,
    val preferences: SharedPreferences,
    val isSheetOpen: MutableState<Boolean>,
    val isDialogOpen: MutableState<Boolean>,
    val uploader: FileUploader,
    val uploadState: MutableState<Any?>,
    val cameraLauncher: c.h,
    val permissionLauncher: c.h,
    val paramValues: MutableState<Boolean>,
    val paramErrors: MutableState<Boolean>,
    val extraOptions: MutableState<String>,
    val outputCount: MutableIntState,
    val negativePrompt: MutableState<String>,
    val modelId: String,
    val providerId: String,
    val modelName: String,
    val activeRequest: MutableState<String>,
    val lastPrompt: MutableState<Boolean>,
    val retryCount: MutableState<String>,
    val onResult: (Any?) -> Unit,
    val isVoiceInput: MutableState<Boolean>,
    val isUploading: MutableState<Boolean>,
    val isGenerating: MutableState<Boolean>,
    val showParamsSheet: MutableState<Boolean>,
    val queuedMessages: MutableState<List<Any?>>,
    val featureConfig: MutableState<JSONObject?>,
    val isEditing: MutableState<Boolean>,
    val lastUsage: MutableState<Pair<String, Long>?>,
    val showMenu: MutableState<Boolean>,
    val featureResult: MutableState<Any?>,
    val startersConfig: MutableState<JSONObject?>,
    val showInfo: MutableState<Boolean>,
    val messageList: Z.w_2,
    val chatTitle: String,
    val onBack: () -> Unit,
    val onOpenMenu: () -> Unit
) : (Composer, Int) -> Unit {
    // Remembered values come back from the composer as Any? and are cast to function types, and
    // several typed states are passed as MutableState<Any?>, so unchecked casts are unavoidable
    // here.
    @Suppress("UNCHECKED_CAST")
    override operator fun invoke(composer: Composer, changed: Int) {
        // When the low two bits of changed equal 2 and the composer allows skipping, the whole
        // body is skipped and the previous output is kept; otherwise every value and handler below
        // is recomputed or re-validated.
        if ((changed and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // Reading each state's value during composition registers a dependency, so a later
            // write to any of these holders makes this body run again.
            val text = inputText.value
            val voiceInput = isVoiceInput.value
            val attachmentList = attachments.value
            val file = selectedFile.value
            val progress = uploadProgress.intValue
            // Either source is enough: a local upload in progress or the view model sending both
            // give true, and only when both are false is the screen told nothing is uploading.
            val uploading = isUploading.value || viewModel.isSending.value
            // Busy combines the view model's own check with the local generating flag, so a
            // generation started by a handler counts even before the view model reports it.
            val busy = viewModel.isBusy() || isGenerating.value

            // Hint shown when a capability is picked before any conversation exists
            val noConversationHint: String?
            if (isCapabilityMode && viewModel.conversationId.length == 0) {
                // Any capability other than the three listed, including an unknown one, falls
                // through to the else text.
                val kind = when (capability) {
                    "CAPABILITY_VIDEO" -> "\u0648\u06cc\u062f\u06cc\u0648"
                    "CAPABILITY_IMAGE" -> "\u062a\u0635\u0648\u06cc\u0631"
                    "CAPABILITY_AUDIO" -> "\u0635\u0648\u062a"
                    else -> "\u0645\u062a\u0646"
                }
                // The hint is the fixed prefix, the chosen kind and the fixed suffix concatenated
                // in that order, e.g. CAPABILITY_IMAGE inserts the second kind text between them.
                noConversationHint = "\u0628\u0631\u0627\u06cc \u0633\u0627\u062e\u062a\u0646 " + kind +
                    " \u0627\u0648\u0644 \u06cc\u06a9 \u067e\u06cc\u0627\u0645 \u0628\u0641\u0631\u0633\u062a\u06cc\u062f \u062a\u0627 \u06af\u0641\u062a\u06af\u0648 \u0633\u0627\u062e\u062a\u0647 \u0634\u0648\u062f."
            } else {
                noConversationHint = null
            }

            // The model config only counts when its params schema declares fields
            val paramsConfig: JSONObject? = if (modelConfig != null && isCapabilityMode) {
                // org.json's optString yields an empty string when the key is missing; whether
                // that or any other schema yields fields is decided by ParamsSchema.parseFields,
                // and no fields means no params callback.
                val schema = modelConfig.optString("paramsSchema")
                if (!ParamsSchema.parseFields(schema).isEmpty()) modelConfig else null
            } else {
                null
            }

            // The outer group wraps the branch so the slot layout stays aligned whether or not the
            // inner group for the params callback is present.
            composer.startReplaceGroup(1066157507)
            val onOpenParams: (() -> Unit)?
            if (paramsConfig == null) {
                onOpenParams = null
            } else {
                composer.startReplaceGroup(2126580602)
                var openParams = composer.rememberedValue()
                // Composer.Empty marks a slot that has never been written, so this builds the
                // action on first composition of the group and reuses it afterwards, since it has
                // no change checks.
                if (openParams == Composer.Empty) {
                    openParams = StateAction(showParamsSheet, 11)
                    composer.updateRememberedValue(openParams)
                }
                onOpenParams = openParams as () -> Unit
                composer.endReplaceGroup()
            }
            composer.endReplaceGroup()

            val historyLoading = viewModel.isLoadingHistory.value
            val queuedCount = queuedMessages.value.size
            val modelIndex = selectedModelIndex.intValue
            val modelMenuOpen = isModelMenuOpen.value
            val optionsVisible = showOptions.value || keepOptionsOpen
            val dialogOpen = isDialogOpen.value
            // Reads attachments again rather than using attachmentList; an empty list gives false,
            // and one entry whose type field is document is enough for true.
            val hasDocument = attachments.value.any { it.optString("type") == "document" }

            val featureConfigValue = featureConfig.value
            // optBoolean returns false when the key is missing, so a config without enabled counts
            // as unavailable, as does a null featureId.
            val featureAvailable = featureConfigValue != null &&
                featureConfigValue.optBoolean("enabled") && featureId != null

            val editing = isEditing.value
            val status = viewModel.statusText
            val chatId = viewModel.currentChatId.value
            // Usage only applies to the chat it was recorded for
            val usage = lastUsage.value
            // Usage is a pair of chat id and count; with lastUsage ("a", 120) the value is 120
            // while the current chat id is "a" and 0 for any other chat or when no usage is
            // recorded.
            val usageValue: Long = if (usage != null && usage.first == viewModel.currentChatId.value) {
                usage.second
            } else {
                0L
            }
            val streaming = viewModel.isStreaming()
            val canAttach = canAttachImages || canAttachFiles
            val menuOpen = showMenu.value
            val sheetOpen = isSheetOpen.value

            composer.startReplaceGroup(1066323429)
            val launchConfig = featureConfig.value
            val onLaunchFeature: (() -> Unit)?
            if (launchConfig != null && launchConfig.optBoolean("enabled") && featureId != null) {
                composer.startReplaceGroup(1066326319)
                // changedInstance compares by reference, so a new context or launcher object
                // rebuilds the launch action even if it is equal in content.
                val launchInvalid = composer.changedInstance(context) or composer.changedInstance(featureLauncher)
                var launchFeature = composer.rememberedValue()
                if (launchInvalid || launchFeature == Composer.Empty) {
                    launchFeature = LaunchFeatureAction(context, featureLauncher, featureResult, 0)
                    composer.updateRememberedValue(launchFeature)
                }
                onLaunchFeature = launchFeature as () -> Unit
                composer.endReplaceGroup()
            } else {
                onLaunchFeature = null
            }
            composer.endReplaceGroup()

            // Starters are only offered when enabled and the input box is empty; typing a single
            // character hides them.
            val showStarterList = startersEnabled && inputText.value.length == 0
            // A null config, a missing key or a non-array value all give null here and end up as
            // an empty list below.
            val starterArray: JSONArray? = startersConfig.value?.optJSONArray("starters")
            val starters: ArrayList<String>?
            if (starterArray != null) {
                val length = starterArray.length()
                starters = ArrayList(length)
                for (index in 0 until length) {
                    // Each element becomes its string form via optString, so an array like ["Hi",
                    // "Help"] yields a two-item list in the same order.
                    starters.add(starterArray.optString(index))
                }
            } else {
                starters = null
            }
            val starterList: List<String> = starters ?: emptyList()

            composer.startReplaceGroup(1066133652)
            // Kotlin's or on Booleans does not short-circuit, so every changed call runs on every
            // composition; Compose relies on this because each call reads and updates its own
            // slot.
            val inputInvalid = composer.changed(inputText) or composer.changedInstance(viewModel)
            var inputChange = composer.rememberedValue()
            if (inputInvalid || inputChange == Composer.Empty) {
                // The handler is rebuilt whenever the inputText holder or the view model instance
                // differs, so it never writes into a stale holder.
                inputChange = InputChangeHandler(viewModel, inputText as MutableState<Any?>, 1)
                composer.updateRememberedValue(inputChange)
            }
            val onInputChange = inputChange as (String) -> Unit
            composer.endReplaceGroup()

            composer.startReplaceGroup(1066139350)
            // Built once without change checks, so it keeps the isVoiceInput holder it captured
            // first.
            var voiceInputChange = composer.rememberedValue()
            if (voiceInputChange == Composer.Empty) {
                voiceInputChange = StateSetter(isVoiceInput as MutableState<Any?>, 4)
                composer.updateRememberedValue(voiceInputChange)
            }
            val onVoiceInputChange = voiceInputChange as (Boolean) -> Unit
            composer.endReplaceGroup()

            composer.startReplaceGroup(1066172086)
            // keepOptionsOpen is part of the key because the toggle handler is built with its
            // current value.
            val optionsInvalid = composer.changed(keepOptionsOpen) or composer.changed(showOptions) or
                composer.changed(optionsState)
            var optionsToggle = composer.rememberedValue()
            if (optionsInvalid || optionsToggle == Composer.Empty) {
                optionsToggle = OptionsToggleHandler(keepOptionsOpen, showOptions, optionsState)
                composer.updateRememberedValue(optionsToggle)
            }
            val onOptionsChange = optionsToggle as (Boolean) -> Unit
            composer.endReplaceGroup()

            composer.startReplaceGroup(1066201011)
            // Rebuilt when the launcher changes or either attach permission flips, so the picker
            // always reflects the current image and file flags.
            val pickInvalid = composer.changedInstance(mediaLauncher) or composer.changed(canAttachImages) or
                composer.changed(canAttachFiles)
            var pickMedia = composer.rememberedValue()
            if (pickInvalid || pickMedia == Composer.Empty) {
                pickMedia = PickMediaAction(mediaLauncher, canAttachImages, canAttachFiles)
                composer.updateRememberedValue(pickMedia)
            }
            val onPickMedia = pickMedia as () -> Unit
            composer.endReplaceGroup()

            composer.startReplaceGroup(1066225238)
            // Only these four inputs rebuild the handler; it also receives isUploading and
            // lastUsage, which it keeps from whichever build last ran.
            val attachInvalid = composer.changedInstance(viewModel) or composer.changedInstance(scope) or
                composer.changedInstance(hostState) or composer.changed(attachments)
            var attachmentResult = composer.rememberedValue()
            if (attachInvalid || attachmentResult == Composer.Empty) {
                attachmentResult = AttachmentHandler(viewModel, isUploading as MutableState<Any?>, attachments as MutableState<Any?>, lastUsage as MutableState<Any?>, scope, hostState)
                composer.updateRememberedValue(attachmentResult)
            }
            val onAttachmentResult = attachmentResult as (Any?) -> Unit
            composer.endReplaceGroup()

            composer.startReplaceGroup(1066245917)
            val clearInvalid = composer.changed(selectedFile) or composer.changed(uploadProgress)
            var clearFile = composer.rememberedValue()
            if (clearInvalid || clearFile == Composer.Empty) {
                // Receives the same two holders it is keyed on, so replacing either holder
                // rebuilds it.
                clearFile = StateResetAction(1, selectedFile, uploadProgress)
                composer.updateRememberedValue(clearFile)
            }
            val onClearFile = clearFile as () -> Unit
            composer.endReplaceGroup()

            composer.startReplaceGroup(1066251048)
            val preferenceInvalid = composer.changed(selectedModelIndex) or composer.changed(isModelMenuOpen) or
                composer.changedInstance(preferences)
            var modelPreference = composer.rememberedValue()
            if (preferenceInvalid || modelPreference == Composer.Empty) {
                // The preference handler needs the SharedPreferences instance as well as the index
                // and menu holders it is keyed on.
                modelPreference = ModelPreferenceHandler(preferences, selectedModelIndex, isModelMenuOpen, 1)
                composer.updateRememberedValue(modelPreference)
            }
            val onModelPreference = modelPreference as (Int) -> Unit
            composer.endReplaceGroup()

            composer.startReplaceGroup(1066260289)
            val selectInvalid = composer.changed(isModelMenuOpen) or composer.changed(selectedModelIndex)
            var modelSelect = composer.rememberedValue()
            if (selectInvalid || modelSelect == Composer.Empty) {
                modelSelect = ModelSelectHandler(isModelMenuOpen, selectedModelIndex)
                composer.updateRememberedValue(modelSelect)
            }
            val onModelSelect = modelSelect as (Int) -> Unit
            composer.endReplaceGroup()

            composer.startReplaceGroup(1066265299)
            var openMenu = composer.rememberedValue()
            // Opening and closing the menu both act on showMenu but use separate remembered
            // actions with different numeric arguments, each built once.
            if (openMenu == Composer.Empty) {
                openMenu = StateAction(showMenu, 12)
                composer.updateRememberedValue(openMenu)
            }
            val onShowMenu = openMenu as () -> Unit
            composer.endReplaceGroup()

            composer.startReplaceGroup(1066268436)
            var closeMenu = composer.rememberedValue()
            if (closeMenu == Composer.Empty) {
                closeMenu = StateAction(showMenu, 13)
                composer.updateRememberedValue(closeMenu)
            }
            val onHideMenu = closeMenu as () -> Unit
            composer.endReplaceGroup()

            composer.startReplaceGroup(1066270257)
            val dismissInvalid = composer.changed(keepOptionsOpen) or composer.changed(showOptions)
            var dismissOptions = composer.rememberedValue()
            if (dismissInvalid || dismissOptions == Composer.Empty) {
                // Built with the current keepOptionsOpen value, which is why that flag is part of
                // its key.
                dismissOptions = OptionsDismissAction(showOptions, keepOptionsOpen)
                composer.updateRememberedValue(dismissOptions)
            }
            val onDismissOptions = dismissOptions as () -> Unit
            composer.endReplaceGroup()

            composer.startReplaceGroup(1066273944)
            val sheetInvalid = composer.changed(isSheetOpen)
            var sheetAction = composer.rememberedValue()
            if (sheetInvalid || sheetAction == Composer.Empty) {
                // Keyed on isSheetOpen, so a new sheet holder rebuilds the action; the dialog
                // action below follows the same pattern.
                sheetAction = StateAction(isSheetOpen, 14)
                composer.updateRememberedValue(sheetAction)
            }
            val onSheetAction = sheetAction as () -> Unit
            composer.endReplaceGroup()

            composer.startReplaceGroup(1066275868)
            val dialogInvalid = composer.changed(isDialogOpen)
            var dialogAction = composer.rememberedValue()
            if (dialogInvalid || dialogAction == Composer.Empty) {
                dialogAction = StateAction(isDialogOpen, 15)
                composer.updateRememberedValue(dialogAction)
            }
            val onDialogAction = dialogAction as () -> Unit
            composer.endReplaceGroup()

            composer.startReplaceGroup(1066277964)
            // modelConfig is compared by reference, so a new JSONObject with identical content
            // still rebuilds the capability action.
            val capabilityInvalid = composer.changedInstance(modelConfig) or composer.changed(canAttachFiles) or
                composer.changedInstance(viewModel) or composer.changedInstance(mediaLauncher)
            var capabilityAction = composer.rememberedValue()
            if (capabilityInvalid || capabilityAction == Composer.Empty) {
                capabilityAction = CapabilityAction(modelConfig, canAttachFiles, viewModel, mediaLauncher)
                composer.updateRememberedValue(capabilityAction)
            }
            val onCapabilityAction = capabilityAction as () -> Unit
            composer.endReplaceGroup()

            composer.startReplaceGroup(1066289104)
            // The submit key is computed in two steps; featureSubmitInvalid includes submitInvalid
            // plus feature-specific inputs, and all calls still run every time.
            val submitInvalid = composer.changedInstance(uploader) or composer.changed(uploadState) or
                composer.changed(selectedFile) or composer.changed(uploadProgress) or
                composer.changedInstance(scope) or composer.changedInstance(viewModel) or
                composer.changedInstance(hostState) or composer.changed(inputText)
            val featureSubmitInvalid = composer.changed(featureId) or submitInvalid or
                composer.changedInstance(cameraLauncher) or composer.changedInstance(context) or
                composer.changedInstance(permissionLauncher)
            var featureSubmit = composer.rememberedValue()
            if (featureSubmitInvalid || featureSubmit == Composer.Empty) {
                // The handler also receives isEditing, isUploading and lastUsage, which are not
                // part of its key.
                featureSubmit = FeatureSubmitAction(
                    featureId, cameraLauncher, viewModel, context, permissionLauncher, isEditing, uploader,
                    uploadState, selectedFile, uploadProgress, isUploading, hostState, inputText, scope, lastUsage
                )
                composer.updateRememberedValue(featureSubmit)
            }
            val onFeatureSubmit = featureSubmit as () -> Unit
            composer.endReplaceGroup()

            composer.startReplaceGroup(1066321396)
            var infoAction = composer.rememberedValue()
            if (infoAction == Composer.Empty) {
                infoAction = StateAction(showInfo, 16)
                composer.updateRememberedValue(infoAction)
            }
            val onInfoAction = infoAction as () -> Unit
            composer.endReplaceGroup()

            composer.startReplaceGroup(1066338304)
            // The send handler depends on nearly every input, so almost any change to the options,
            // model selection, attachments or request state rebuilds it before the next send.
            val sendInvalid = composer.changed(isCapabilityMode) or composer.changedInstance(modelConfig) or
                composer.changedInstance(viewModel) or composer.changed(inputText) or
                composer.changedInstance(scope) or composer.changed(capability) or
                composer.changed(paramValues) or composer.changed(paramErrors) or
                composer.changedInstance(hostState) or composer.changed(extraOptions) or
                composer.changed(outputCount) or composer.changed(negativePrompt) or
                composer.changed(showOptions) or composer.changed(keepOptionsOpen) or
                composer.changed(modelId) or composer.changed(isSheetOpen) or
                composer.changed(selectedModelIndex) or composer.changed(isModelMenuOpen) or
                composer.changed(isDialogOpen) or composer.changed(attachments) or
                composer.changed(providerId) or composer.changed(modelName) or
                composer.changed(activeRequest) or composer.changed(lastPrompt) or
                composer.changed(selectedFile) or composer.changed(uploadProgress) or
                composer.changed(retryCount) or composer.changed(onResult)
            var sendMessage = composer.rememberedValue()
            if (sendInvalid || sendMessage == Composer.Empty) {
                // Arguments are positional; many neighbouring ones share a type, so their order
                // must match the constructor exactly or values would be swapped without a compile
                // error.
                sendMessage = SendMessageAction(
                    isCapabilityMode, modelConfig, viewModel, isGenerating, inputText, capability, messageList,
                    hostState, paramValues, paramErrors, extraOptions, outputCount, scope, lastUsage, chatTitle,
                    keepOptionsOpen, modelId, providerId, modelName, isUploading, negativePrompt, showOptions,
                    isSheetOpen, selectedModelIndex, isModelMenuOpen, isDialogOpen, attachments, activeRequest,
                    lastPrompt, selectedFile, uploadProgress, onResult, retryCount
                )
                composer.updateRememberedValue(sendMessage)
            }
            val onSendMessage = sendMessage as () -> Unit
            composer.endReplaceGroup()

            composer.startReplaceGroup(1066340249)
            // Rebuilt when the scope, view model or activeRequest holder changes, so stopping
            // always targets the current request holder.
            val stopInvalid = composer.changedInstance(scope) or composer.changedInstance(viewModel) or
                composer.changed(activeRequest)
            var stopGeneration = composer.rememberedValue()
            if (stopInvalid || stopGeneration == Composer.Empty) {
                stopGeneration = StopGenerationAction(viewModel, activeRequest, scope, lastUsage)
                composer.updateRememberedValue(stopGeneration)
            }
            val onStopGeneration = stopGeneration as () -> Unit
            composer.endReplaceGroup()

            composer.startReplaceGroup(1066346053)
            val retryScopeInvalid = composer.changedInstance(scope) or composer.changedInstance(viewModel)
            val retryInvalid = composer.changed(retryCount) or retryScopeInvalid or
                composer.changed(inputText) or composer.changed(attachments) or
                composer.changed(selectedFile) or composer.changed(uploadProgress) or
                composer.changed(onResult) or composer.changed(lastPrompt) or composer.changed(activeRequest)
            var retry = composer.rememberedValue()
            if (retryInvalid || retry == Composer.Empty) {
                // RetryAction is the import alias of MultiFactoryAction and receives the last
                // prompt and request state plus the input holders it may refill.
                retry = RetryAction(
                    viewModel, lastPrompt, onResult, retryCount, inputText, attachments, selectedFile,
                    uploadProgress, activeRequest, scope, lastUsage
                )
                composer.updateRememberedValue(retry)
            }
            val onRetry = retry as () -> Unit
            composer.endReplaceGroup()

            composer.startReplaceGroup(1066358808)
            val textInvalid = composer.changed(inputText)
            var textSetter = composer.rememberedValue()
            if (textInvalid || textSetter == Composer.Empty) {
                // StateSetter is the import alias of app.auth.StateUpdater; the same class serves
                // the voice toggle above with a different numeric argument.
                textSetter = StateSetter(inputText as MutableState<Any?>, 3)
                composer.updateRememberedValue(textSetter)
            }
            val onTextSet = textSetter as (String) -> Unit
            composer.endReplaceGroup()

            // TopBarContent is built from hostState, viewModel and both navigation callbacks,
            // passed through X.f_2.b with the composer, and handed to ChatScreen as its top bar.
            val topBar = X.f_2.b(1850887954, TopBarContent(hostState, viewModel, onBack, onOpenMenu, 0), composer)

            // All derived values and cached handlers go to ChatScreen positionally; the trailing
            // integers are passed unchanged alongside the composer, and the order of every
            // argument must match ChatScreen's parameter list.
            ChatScreen(
                text, onInputChange, voiceInput, onVoiceInputChange, attachmentList, file, progress,
                uploading, busy, isCapabilityMode, noConversationHint, onOpenParams, historyLoading, isCompact,
                modelConfig, queuedCount, modelIndex, modelMenuOpen, optionsVisible, keepOptionsOpen,
                quickReplies, placeholder, onOptionsChange, dialogOpen, hasDocument, featureAvailable, editing,
                status, chatId, streaming, canAttach, onPickMedia, onAttachmentResult, onClearFile,
                onModelPreference, onModelSelect, onShowMenu, menuOpen, onHideMenu, onDismissOptions, sheetOpen,
                onSheetAction, onDialogAction, onCapabilityAction, onFeatureSubmit, onInfoAction, onLaunchFeature,
                onSendMessage, onStopGeneration, onRetry, showStarterList, starterList, onTextSet, topBar,
                usageValue, composer, 3072, 0, 0, 102236160, 196608, 3072
            )
        }
    }
}
