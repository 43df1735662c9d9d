package app.works

import app.media.MediaFilter
import app.media.ModelOption

/** What the gallery lists: the kind of work ([filter]), all or the favourites, and the search [query]. */
data class WorksQuery(val filter: MediaFilter, val favourites: ModelOption, val query: String)
