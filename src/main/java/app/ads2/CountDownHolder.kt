package app.ads2

/**
 * The holder keeps the remaining milliseconds and callbacks; timer stays null until assigned.
 */
class CountDownHolder(var millisLeft:Long,val tick: CountdownListener,val finish: CloseButtonReveal) {
  var timer: TickTimer? = null
}
