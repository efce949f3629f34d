/*
 * Holds an earning amount and its currency; 1.5 with USD prints as "value: 1.5 USD".
 */
package app.analytics

data class EarningValue(
    val value: Double,
    val currency: String
) {
    override fun toString(): String {
        return "value: $value $currency"
    }

    override fun hashCode(): Int {
        var result = value.hashCode()
        result = 31 * result + currency.hashCode()
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is EarningValue) return false

        // compareTo treats NaN as equal to itself and 0.0 as unequal to -0.0, matching how
        // Double.hashCode groups them.
        if (value.compareTo(other.value) != 0) return false
        if (currency != other.currency) return false

        return true
    }
}
