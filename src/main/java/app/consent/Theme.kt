package app.consent

/** The theme setting, stored by name as `theme` in lima_preferences (also called ThemeMode). */
enum class Theme { SYSTEM, LIGHT, DARK }
