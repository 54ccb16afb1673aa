/*
 * Creates a new EglBase on each call, for use as a lazy initializer.
 */
package com.jalsaro

import com.jalsaro.core.EglBase

/**
 * 创建EglBase（用于懒加载）
 */
object EglBaseFactory: () -> EglBase {
    override fun invoke(): EglBase {
        return EglBase.create()
    }
}
