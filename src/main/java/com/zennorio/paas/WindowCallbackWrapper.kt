package com.zennorio.paas

import android.view.Window

/**
 * Passes every Window.Callback call on to the wrapped callback; subclasses override what they
 * intercept.
 */
open class WindowCallbackWrapper(private val wrapped: Window.Callback) : Window.Callback by wrapped
