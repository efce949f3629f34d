/*
 * Exception carrying an ErrorCode and message; toString prints the code's name and value.
 */
package ads2

import io.weldero.mobile.core.models.ErrorCode

class AdapterError(
    val code: ErrorCode,
    override val message: String
) : Exception(message) {
    override fun toString(): String =
        "AdError(code=ErrorCode(rawValue=${code.name}, value=$code), message=$message)"
}
