package ad.hide

/**
 * millisRemaining starts at the full duration.
 */
class CountdownTimer(
    millis: Long, val tick: CountdownTickAction,
    val finish: CloseButtonBinder,

    ) {
    var millisRemaining = millis
    var job: HideCountdown? = null
}
