/*
 * Show callbacks: shown, hidden with a reward or null, or an error with its code.
 */
package io.weldero.mobile.core.interfaces

import androidx.annotation.Keep
import io.weldero.mobile.core.models.ErrorCode
import io.weldero.mobile.core.models.RewardModel

@Keep
interface AdShowedListener {
    fun onAdShowed()
    fun onAdHide(reward: RewardModel?)
    fun onError(code: ErrorCode)
}
