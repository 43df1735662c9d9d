package app.media

/** The gallery's filter: every generation, or the favourites only. */
enum class ModelOption { ALL, FAVORITES }
