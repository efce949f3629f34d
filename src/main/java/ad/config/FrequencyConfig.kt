/*
 * Holds a configId together with two Long impression limits.
 */
package ad.config

data class FrequencyConfig(
    val configId: String,
    val maxImpressionsPerUser: Long,
    val maxImpressionTime: Long
)
