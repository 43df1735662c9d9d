/*
 * Builds the support screens in Compose: the ticket list, the new-ticket form and the help-article
 * dialog that form opens. Each screen takes its RpcClient from LocalApiClient and keeps its own
 * remembered states. Loading work runs in LaunchedEffect blocks or in job and action objects
 * handed the very states they fill, such as collectWhileResumed, FetchDepartmentsJob,
 * SearchArticlesJob, SubmitTicketAction and ArticleFetchJob. The composables only read those
 * states and write user input back into them.
 */
package app.support

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.account.AccountContent
import app.lima.theme.AppButton
import app.lima.theme.AppDialog
import app.lima.theme.AppTextButton
import app.lima.theme.AppTextField
import app.lima.theme.AppTypography
import app.lima.theme.DateFormatter
import app.lima.theme.ErrorState
import app.lima.theme.LimaColors
import app.lima.theme.PageHeader
import app.lima.theme.Spinner
import app.media2.LocalApiClient
import app.media2.RpcClient
import app.support.attachments.AttachmentPreview
import app.support.attachments.rememberAttachmentLauncher
import app.support.attachments.rememberAttachmentPicker
import app.support.ui.TicketStatusChip

/** A ticket in the support list: its subject, status, number and department; a tap opens it. */
@Composable
fun ticketRow(ticket: Ticket, departmentName: String, modifier: Modifier, onClick: () -> Unit) {
    val colors = LimaColors.current
    // One shape serves the clip and the border. clickable comes after clip so the ripple stays
    // inside the rounded corners, and padding comes last so the 12dp inset is tappable too.
    val shape = RoundedCornerShape(12.dp)
    Column(
        modifier.fillMaxWidth().clip(shape).border(1.dp, colors.border, shape).clickable(onClick = onClick).padding(12.dp),
        verticalArrangement = Arrangement.spacedBy(6.dp),
    ) {
        // The subject is held to one line and cut with an ellipsis, so long subjects do not wrap.
        Text(ticket.subject, style = AppTypography.label, color = colors.foreground, maxLines = 1, overflow = TextOverflow.Ellipsis)
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
            TicketStatusChip(ticket.status, null)
            // The line reads the prefix, then the number in Persian digits, then a middle dot and
            // the name only when departmentName is non-empty; an empty name leaves just the prefix
            // and number.
            Text(
                "تیکت " + DateFormatter.toPersianDigits(ticket.number.toString()) + (if (departmentName.isNotEmpty()) " · $departmentName" else ""),
                style = AppTypography.caption,
                color = colors.mutedForeground,
            )
        }
    }
}

/**
 * The support page (SupportDestination): the back button over the first commit's list body (SupportChatContent:
 * the header with the new-ticket button, the user's tickets collected each time the page is resumed, an error
 * with retry, or the empty state).
 */
@Composable
fun SupportListScreen(onBack: () -> Unit, onNew: () -> Unit, onOpen: (String) -> Unit) {
    val api = LocalApiClient.current
    val colors = LimaColors.current
    val scope = rememberCoroutineScope()
    val tickets = remember { mutableStateOf<List<Ticket>>(emptyList()) }
    val departments = remember { mutableStateOf<Map<String, String>>(emptyMap()) }
    val usage = remember { mutableStateOf<Any?>(null) }
    val loading = remember { mutableStateOf(true) }
    val error = remember { mutableStateOf<String?>(null) }
    val draft = remember { mutableStateOf("") }
    val owner = LocalLifecycleOwner.current
    // Keyed on the lifecycle owner, the collection restarts if the owner changes and is cancelled
    // when the screen leaves composition.
    LaunchedEffect(owner) { collectWhileResumed(owner, api, tickets, departments, usage, loading, error) }
    LazyColumn(
        Modifier.fillMaxSize().background(colors.background),
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The back button is the first lazy item, so it scrolls away with the list rather than
        // staying pinned.
        item { Row(Modifier.fillMaxWidth()) { IconButton(onClick = onBack) { Icon(Icons.Filled.ArrowBack, contentDescription = "بازگشت") } } }
        // The header, the error with its retry, the loading row, the empty state and the rows are the first commit's SupportChatContent.
        @Suppress("UNCHECKED_CAST")
        SupportChatContent(onNew, tickets, error, scope, api, departments as androidx.compose.runtime.MutableState<Any>, draft, loading, { onOpen((it as Ticket).id) }, departments)(this)
    }
}

/**
 * The new ticket (SupportNewDestination): the department, the subject with matching help articles,
 * the description with attachments; [onCreated] hears the new ticket's id.
 */
@Composable
fun NewTicketScreen(onBack: () -> Unit, onCreated: (Any?) -> Unit) {
    val api = LocalApiClient.current
    val colors = LimaColors.current
    val scope = rememberCoroutineScope()
    val departments = remember { mutableStateOf<List<Department>>(emptyList()) }
    val departmentId = remember { mutableStateOf("") }
    val departmentsError = remember { mutableStateOf<String?>(null) }
    // A counter whose only role is to restart the departments fetch: the error's retry raises it,
    // say from 0 to 1, and the effect keyed on it runs again.
    val reload = remember { mutableIntStateOf(0) }
    val subject = remember { mutableStateOf("") }
    val body = remember { mutableStateOf(TextFieldValue()) }
    val articles = remember { mutableStateOf<List<Article>>(emptyList()) }
    val openArticle = remember { mutableStateOf<String?>(null) }
    val tried = remember { mutableStateOf(false) }
    val sending = remember { mutableStateOf(false) }
    val error = remember { mutableStateOf<String?>(null) }
    val attachments = rememberAttachmentPicker(api)
    val pickAttachment = rememberAttachmentLauncher(attachments)
    LaunchedEffect(reload.intValue) { FetchDepartmentsJob(departments, departmentId, departmentsError, api) }
    // Keyed on subject and department, this effect is cancelled and restarted on every keystroke
    // and every department change.
    LaunchedEffect(subject.value, departmentId.value) { SearchArticlesJob(subject, articles, api, departmentId) }
    // Both checks use isBlank, so text of only spaces counts as missing; they are recomputed on
    // every recomposition and handed to SubmitTicketAction as they stand.
    val subjectError = if (subject.value.isBlank()) "موضوع تیکت را بنویسید." else null
    val bodyError = if (body.value.text.isBlank()) "شرح درخواست را بنویسید." else null
    // Messages stay hidden until tried turns true, so an untouched form shows no errors; this file
    // only passes tried to SubmitTicketAction.
    val fieldError: @Composable (String?) -> Unit = { message ->
        if (tried.value && message != null) Text(message, style = AppTypography.caption, color = colors.destructive)
    }
    Column(
        Modifier.fillMaxSize().background(colors.background).verticalScroll(rememberScrollState()).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        PageHeader("تیکت تازه", onBack, "") {}
        Text("بخش", style = AppTypography.label, color = colors.foreground)
        // A departments error shows with a retry that bumps reload, which reruns the fetch effect.
        departmentsError.value?.let { ErrorState(it) { reload.intValue++ } }
        for (department in departments.value) {
            // Both the row and its radio button set the same id, so a tap anywhere on the row
            // selects it; selection is by id equality.
            Row(Modifier.fillMaxWidth().clickable { departmentId.value = department.id }, verticalAlignment = Alignment.CenterVertically) {
                RadioButton(selected = department.id == departmentId.value, onClick = { departmentId.value = department.id })
                Column {
                    Text(department.name, style = AppTypography.body, color = colors.foreground)
                    if (department.description.isNotEmpty()) Text(department.description, style = AppTypography.caption, color = colors.mutedForeground)
                }
            }
        }
        fieldError(if (departmentId.value.isEmpty()) "بخش را انتخاب کنید." else null)
        AppTextField(subject.value, { subject.value = it }, Modifier.fillMaxWidth(), placeholder = "موضوع")
        fieldError(subjectError)
        if (articles.value.isNotEmpty()) {
            Text("شاید این راهنماها کمک کنند", style = AppTypography.caption, color = colors.mutedForeground)
            // Tapping a suggestion stores its id in openArticle, which opens ArticleDialog below
            // the column.
            for (article in articles.value) AppTextButton(article.title, { openArticle.value = article.id })
        }
        // The description is locked while sending, and its trailing slot holds what
        // TicketScreenContent builds from the launcher, the attachments and the sending state.
        AppTextField(
            body.value, { body.value = it }, "شرح درخواست…", enabled = !sending.value, minHeight = 120.dp, maxLines = 8,
            trailing = { TicketScreenContent(pickAttachment, attachments, sending, 0)() },
        )
        fieldError(bodyError)
        AttachmentPreview(attachments)
        error.value?.let { ErrorState(it) }
        // The button is off while sending or while hasPendingUploads is true; both errors, the
        // field states and onCreated go into the action, which reads them when tapped.
        AppButton(
            onClick = SubmitTicketAction(subjectError, bodyError, attachments, scope, tried, departmentId, sending, error, api, onCreated, subject, body),
            text = "ثبت تیکت",
            enabled = !sending.value && !attachments.hasPendingUploads(),
            loading = sending.value,
        )
    }
    // The dialog sits outside the scrolling column and lives while openArticle holds an id;
    // dismissing clears it to null.
    openArticle.value?.let { id -> ArticleDialog(api, id) { openArticle.value = null } }
}

/** A help article opened from the suggestions: its title and body. */
@Composable
private fun ArticleDialog(api: RpcClient, articleId: String, onDismiss: () -> Unit) {
    // Keyed on articleId, so opening another article starts from a null article and error instead
    // of the last one's content.
    val article = remember(articleId) { mutableStateOf<Article?>(null) }
    val error = remember(articleId) { mutableStateOf<String?>(null) }
    // The fetch job gets the effect's scope; when articleId changes, the old job is cancelled and
    // a new one starts.
    LaunchedEffect(articleId) { ArticleFetchJob(api, articleId, article, error)(this) }
    AppDialog(onDismissRequest = onDismiss) {
        val shown = article.value
        // A loaded article wins over an error; with neither yet, a spinner shows.
        when {
            shown != null -> {
                Text(shown.title, style = AppTypography.title, color = LimaColors.current.foreground)
                // The body is the first commit's article card body (TeamContentLambda kind 1: Markdown).
                app.plans.TeamContentLambda(1, shown)(this)
            }
            // orEmpty is needed because the state is read again here and cannot be smart-cast to
            // non-null.
            error.value != null -> ErrorState(error.value.orEmpty())
            else -> Spinner(24.dp)
        }
        // The close button sits under every branch, so the dialog can be dismissed while still
        // loading.
        AppTextButton("بستن", onDismiss)
    }
}
