package ad.hide

/**
 * millisLeft starts at the full duration.
 */
class HideCountdownState(
    @JvmField var millisLeft: Long, @JvmField val tickAction: CountdownTickAction,
    @JvmField val finishAction: CloseButtonBinder,

    ) {
    var timer: HideCountdown? = null
}
