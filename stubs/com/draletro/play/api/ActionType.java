// Stand-in for the Wr cloud-game player SDK (com.draletro core API), which no registry serves. Called members
// only; it streams nothing.
package com.draletro.play.api;

public enum ActionType {
    ACTION_SYNC_BITMAP_URL, ACTION_DISPATCH_LOGIN, ACTION_DISPATCH_MOBILE_PAY
}
