/*
 * Declares a writer with lifecycle calls reset, start and finish, setters for mode, layout,
 * timestamps, name, RGB size, limit, label and priority, and writeBytes for taking data.
 */
package com.zennorio.paas;

public interface StreamWriter {

    void reset();

    void setMode(int bitSize);

    void setLayout(int x, int y, int width, int height);

    void setTimestamp(long timestamp);

    void setName(String path);

    void setNamedTimestamp(String path, long uri);

    void setRgb(short width, short height, short scalePercent);

    void writeBytes(byte[] b, int len);

    void finish();

    void setLimit(int limit);

    void setLabel(String labelFullName);

    void start();

    void setPriority(int index);
}
