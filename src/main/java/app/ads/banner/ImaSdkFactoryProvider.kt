/*
 * Supplies the IMA SDK factory singleton as a no-argument function.
 */
package app.ads.banner

import com.google.ads.interactivemedia.v3.api.ImaSdkFactory

internal object ImaSdkFactoryProvider : () -> ImaSdkFactory {
    override fun invoke(): ImaSdkFactory = ImaSdkFactory.getInstance()
}
