/*
 * Has no fields or methods; it only adds the DisplayableItem type.
 */
package com.torrera.yuanshenmap.zennorio.entity;

import com.torrera.lib.view.recyclerview.DisplayableItem;

public class CloudTipsEntity implements DisplayableItem {
}
