package app.ads2

/**
 * Builds a query parameter, e.g. "a" gives "skipConfigs[]=a".
 */
object SkipConfigParam:(String)->String {
  override fun invoke(config: String): String {
    return "skipConfigs[]=$config"
  }
}
