package app.session

/** The one set of defaults that every HasDefaults shares. */
object Defaults
