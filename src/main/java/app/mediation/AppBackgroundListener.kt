package app.mediation

/** Told when the app goes to the background after an impression, so the ad counts as dismissed. */
interface AppBackgroundListener {
    fun onAppBackground()
}
