package io.weldero.mobile.core.models

/** The reward a rewarded ad grants when it is hidden. */
data class RewardModel(val label: String, val amount: Int)
