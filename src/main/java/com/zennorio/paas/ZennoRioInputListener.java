/*
 * Exposes IGameInputListener under this package and adds no members.
 */
package com.zennorio.paas;

import com.tencent.gamematrix.gmcg.webrtc.gamepad.api.IGameInputListener;

public interface ZennoRioInputListener extends IGameInputListener {
}
