/*
 * Declares the public isReady, load, show and loadAndShow calls, each keyed by an ad unit key and
 * offered in overloads that range from a bare context up to a full AdRequest.
 */
package io.weldero.mobile.core.interfaces

import android.content.Context
import android.view.ViewGroup
import androidx.annotation.Keep
import io.weldero.mobile.core.base.AdRequest

/** The public load and show API, by ad-unit key. */
@Keep
interface WeldeRoAdController {
    fun isReady(key: String): Boolean
    fun load(context: Context, key: String, listener: AdLoaderListener?)
    fun load(context: Context, key: String)
    /**
     * The AdRequest overloads bundle context, view, listeners and options in one object.
     */
    fun load(key: String, adRequest: AdRequest)
    fun show(context: Context, key: String, group: ViewGroup?, listener: AdShowedListener?)
    fun show(context: Context, key: String)
    fun show(key: String, adRequest: AdRequest)
    fun show(context: Context, key: String, group: ViewGroup?)
    /**
     * Takes both a loader listener and a showed listener, one per stage of the combined call.
     */
    fun loadAndShow(context: Context, key: String, group: ViewGroup?, listener: AdLoaderListener?, listener1: AdShowedListener?)
    fun loadAndShow(context: Context, key: String, group: ViewGroup?)
    fun loadAndShow(context: Context, key: String)
    fun loadAndShow(key: String, adRequest: AdRequest)
}
