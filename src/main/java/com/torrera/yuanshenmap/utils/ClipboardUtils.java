/*
 * Reads and writes plain text on the system clipboard, keeping the ClipboardManager in static
 * fields after first use. Each public method calls instance first, which looks the service up once
 * per version branch. On API 11 and later the ClipData calls are used; below that, the older
 * setText and getText calls are used.
 */
package com.torrera.yuanshenmap.utils;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;

public class ClipboardUtils
{
    /**
     * Filled on the first instance call with the service obtained from whichever Context arrived
     * first, then reused for every later call.
     */
    private static ClipboardManager mNewCliboardManager;
    private static ClipboardManager mClipboardManager;

    private static boolean isNew()
    {
        // HONEYCOMB is API 11, the first level with ClipData.
        return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB;

    }

    @SuppressLint("NewApi")
    @SuppressWarnings("deprecation")
    private static void instance(Context context)
    {
        if (isNew())
        {
            if (mNewCliboardManager == null)
            {
                mNewCliboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            }
        } else
        {
            if (mClipboardManager == null)
            {
                mClipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            }
        }
    }

    /**
     * 设置ClipBoard
     *
     * @param text 文本
     */
    @SuppressLint("NewApi")
    @SuppressWarnings("deprecation")
    public static void setText(Context context, CharSequence text)
    {
        if (isNew())
        {
            instance(context);
            // Replaces the whole primary clip with one plain-text item labeled "simple text".
            ClipData clipData = ClipData.newPlainText("simple text", text);
            mNewCliboardManager.setPrimaryClip(clipData);
        } else
        {
            instance(context);
            mClipboardManager.setText(text);
        }
    }

    @SuppressLint("NewApi")
    @SuppressWarnings("deprecation")
    public static CharSequence getText(Context context)
    {
        CharSequence text = null;
        StringBuilder sb = new StringBuilder();
        if (isNew())
        {
            instance(context);
            // Returns an empty string rather than null when there is no primary clip.
            if (!(mNewCliboardManager.hasPrimaryClip()))
            {
                return sb.toString();
            } else
            {
                ClipData clipData = mNewCliboardManager.getPrimaryClip();

                // Every item is coerced to text and joined with no separator; for example, items
                // "ab" and "cd" give "abcd".
                int count = clipData.getItemCount();
                for (int i = 0; i < count; ++i)
                {
                    text = clipData.getItemAt(i).coerceToText(context);
                    sb.append(text);
                }
            }

        } else
        {
            instance(context);
            sb.append(mClipboardManager.getText());
        }
        return sb.toString();
    }
}
