package com.torrera.zennorio;

/**
 * Switch between the user client and the key-layout authoring mode. The app ships as the user
 * client, which hides the authoring controls and does not write layouts to files.
 */
public class EditKeyDebug {
    public static boolean isInUser = true;
}
