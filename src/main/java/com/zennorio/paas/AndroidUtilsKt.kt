/*
 * Kotlin extension helpers shared across the package: Gson JSON conversion, lenient
 * string-to-number parsing with defaults, RxJava thread hopping, soft keyboard control,
 * Context-to-Activity lookup, clipboard reading and input-source checks. runOnMainThread hands a
 * callback to CallbackConsumer on the Android main thread, and ioMainTransformer returns the
 * shared IoToMainTransformer for use with compose. The JvmName annotation fixes the Java class
 * name to AndroidUtilsKt, so Java callers reach these functions as static methods on that class.
 */
@file:JvmName("AndroidUtilsKt")

package com.zennorio.paas

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.ContextWrapper
import android.view.InputDevice
import android.view.InputEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.google.gson.Gson
import com.google.gson.JsonIOException
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers

@SuppressLint("CheckResult")
fun runOnMainThread(callback: () -> Unit) {
    // The callback is wrapped as a single item and invoked by CallbackConsumer once the
    // main-thread scheduler delivers it; the returned Disposable is discarded, which is why
    // CheckResult is suppressed.
    Observable.just(callback)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(CallbackConsumer)
}

/**
 * toJson是Any类型的拓展方法，代表任何类
 */
fun Any.toJson(): String {
    return Gson().toJson(this)
}

inline fun <reified T> String?.fromJson(): T? {
    return try {
        // The anonymous TypeToken keeps the reified T with its generic arguments, so a List<Foo>
        // target parses as a list of Foo rather than as raw maps.
        Gson().fromJson(this, object : TypeToken<T>() {}.type)
    } catch (e: JsonSyntaxException) {
        e.printStackTrace()
        null
    } catch (e: JsonIOException) {
        e.printStackTrace()
        null
    }
}

@SuppressLint("CheckResult")
@Suppress("UNCHECKED_CAST")
fun <T> ioMainTransformer(): ObservableTransformer<T, T> {
    // One shared transformer serves every T; the cast holds because it only changes schedulers and
    // never touches the items.
    return IoToMainTransformer as ObservableTransformer<T, T>
}

fun String?.parseLong(defaultValue: Long = 0): Long {
    var result: Long = defaultValue
    this?.apply {
        // Unparsable text keeps the default: "12" gives 12, while "abc", "1.5" or a null receiver
        // give defaultValue.
        toLongOrNull()?.apply { result = this }
    }
    return result
}
fun String?.parseFloat(defaultValue: Float = 0F): Float {
    var result: Float = defaultValue
    this?.apply {
        toFloatOrNull()?.apply { result = this }
    }
    return result
}

fun String?.parseDouble(defaultValue: Double = 0.0): Double {
    var result: Double = defaultValue
    this?.apply {
        toDoubleOrNull()?.apply { result = this }
    }
    return result
}

fun String?.parseInt(defaultValue: Int = 0): Int {
    var result: Int = defaultValue
    this?.apply {
        // Text such as "3000000000" does not fit an Int, so toIntOrNull yields null and the
        // default is returned.
        toIntOrNull()?.apply { result = this }
    }
    return result
}

/**
 * 从隐藏状态中显示输入框和键盘
 */
fun View.showSoftKeyboard() {
    val imm = context.applicationContext.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
    imm?.apply {
        // The view is made focusable and given focus before showSoftInput is asked to open the
        // keyboard for it.
        this@showSoftKeyboard.isFocusable = true
        this@showSoftKeyboard.isFocusableInTouchMode = true
        this@showSoftKeyboard.requestFocus()
        imm.showSoftInput(this@showSoftKeyboard, InputMethodManager.HIDE_NOT_ALWAYS)
        imm.toggleSoftInput(InputMethodManager.HIDE_NOT_ALWAYS, InputMethodManager.HIDE_IMPLICIT_ONLY)
    }
}

/**
 * 隐藏键盘
 */
fun View.hideSoftKeyboard() {
    val imm = context.applicationContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.hideSoftInputFromWindow(windowToken, 0)
}

/**
 * 从Context到Activity
 */
fun Context.toActivity(): Activity? {
    return when (this) {
        is Activity -> {
            this
        }
        is ContextWrapper -> {
            // Wrappers such as themed contexts are unwrapped through baseContext until an Activity
            // or a non-wrapper is reached; an application context ends as null.
            baseContext.toActivity()
        }
        else -> null
    }
}

@Suppress("unused", "DEPRECATION")
fun Context.getClipboardData(): String? {
    var content: String? = null
    try {
        val manager = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        if (manager.hasPrimaryClip()) {
            if (manager.primaryClip!!.itemCount > 0) {
                val address = manager.primaryClip?.getItemAt(0)
                content = address?.text.toString()
            }
        }
    } catch (e: Exception) {
        // 读取失败时返回 null
    }
    return content
}


/**
 * 是否是外接键盘输入
 */
fun InputEvent.isKeyboardDevice(): Boolean {
    // Source is a bit mask, so the test passes when all keyboard class bits are set, even if other
    // source bits are present too.
    return (source and InputDevice.SOURCE_KEYBOARD == InputDevice.SOURCE_KEYBOARD)
}

/**
 * 是否是外接鼠标输入
 */
fun InputEvent.isMouseDevice(): Boolean {
    return (source and InputDevice.SOURCE_MOUSE == InputDevice.SOURCE_MOUSE)
}

fun InputEvent.isKeyboardOrMouseDevice(): Boolean {
    return isKeyboardDevice() || isMouseDevice()
}

/**
 * 是否是手柄设备输入
 */
fun InputEvent.isJoyStickDevice(): Boolean {
    return  (source and InputDevice.SOURCE_GAMEPAD == InputDevice.SOURCE_GAMEPAD)
            || (source and InputDevice.SOURCE_JOYSTICK == InputDevice.SOURCE_JOYSTICK)
            || (source and InputDevice.SOURCE_CLASS_JOYSTICK == InputDevice.SOURCE_CLASS_JOYSTICK)

}

fun InputEvent.isPhysicalDevice (): Boolean {
    return isJoyStickDevice() || isKeyboardOrMouseDevice()
}

/**
 * toJson under the name most callers use; it can be called as toJson2(x) and as x.toJson2().
 */
val toJson2: Any.() -> String = Any::toJson

/** The application context, under the name the engines and the session use. */
typealias AppContextProvider = AndroidUtils
