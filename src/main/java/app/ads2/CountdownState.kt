/*
 * Holds a countdown's remaining milliseconds, its two callbacks and an optional timer.
 */
package app.ads2

class CountdownState(@JvmField var millisLeft:Long,@JvmField val tick: CountdownListener,@JvmField val finish: CloseButtonReveal) {
  var timer: TickTimer? = null
}
