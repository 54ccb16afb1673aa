// Stand-in for the Wr cloud-game player SDK (com.draletro core API), which no registry serves. Called members
// only; it streams nothing.
package com.draletro.play.api;

/** The game hands a file, login or payment request to the app; true when handled. */
public interface FileTransferAction {
    boolean onAction(ActionType type, Object data);
}
