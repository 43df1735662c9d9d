/*
 * Three usage windows, each carrying a fixed Persian text label.
 */
package app.plans

/** The budget windows a plan's usage is counted in; the name is what the window picker passes around. */
enum class UsageWindow(val label: String) {
    FIVE_HOUR("۵ ساعته"),
    WEEKLY("هفتگی"),
    MONTHLY("ماهانه"),
}
