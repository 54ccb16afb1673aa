/*
 * Declares an interface with no members, constants or companion object.
 */
package com.zennorio.paas.constant

interface ZennoRioErrorCode
