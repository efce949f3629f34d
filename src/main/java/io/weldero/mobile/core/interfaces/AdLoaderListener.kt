/*
 * Load outcome callback: onLoaded on success, onError with its ErrorCode.
 */
package io.weldero.mobile.core.interfaces

import androidx.annotation.Keep
import io.weldero.mobile.core.models.ErrorCode

@Keep
interface AdLoaderListener {
    fun onLoaded()
    fun onError(code: ErrorCode)
}
