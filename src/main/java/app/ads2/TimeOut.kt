/*
 * Pairs a partner id with a runnable; equality compares both.
 */
package app.ads2

data class TimeOut(val partnerId: String, val runnable: Runnable)
