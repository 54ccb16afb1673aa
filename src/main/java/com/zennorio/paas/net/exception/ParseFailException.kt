package com.zennorio.paas.net.exception

/**
 * 当数据解析失败时抛出此错误
 */
class ParseFailException : RuntimeException()
