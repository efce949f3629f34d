/*
 * Initialization callback: onDone when done, or onError with an ErrorCode.
 */
package io.weldero.mobile.core.interfaces

import androidx.annotation.Keep
import io.weldero.mobile.core.models.ErrorCode

@Keep
interface InitAdListener {
    fun onDone()
    fun onError(code: ErrorCode)
}
