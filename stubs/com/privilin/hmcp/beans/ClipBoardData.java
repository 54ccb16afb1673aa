// Stand-in for the Hm cloud-game SDK (engine type 1), which no registry serves: called members only; it plays no stream.
package com.privilin.hmcp.beans;

import java.util.List;

public class ClipBoardData {
    public List<ClipBoardItemData> data;
    public int dataType;
    public String code;
}
