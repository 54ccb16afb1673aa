// Stand-in for the MarqueeView library (com.sunfusheng.marqueeview), which no registry serves.
package com.sunfusheng.marqueeview;

/**
 * An item that a MarqueeView can show: its text.
 */
public interface IMarqueeItem {
    CharSequence marqueeMessage();
}
