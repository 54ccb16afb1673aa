/*
 * Landscape preview activity; the base class gives it a 200 ms launch delay.
 */
package com.m4399.module_runtime.server.am

class WindowPreviewLandscape : WindowPreview()
