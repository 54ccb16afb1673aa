/*
 * Splits a flat array of numbers into QualityEntry records, where each record is a count followed
 * by that many values, and only the first four values of a record are stored. The byte, int, long
 * and short overloads run the same loop, except that the byte one reads the count unsigned. Each
 * returns null unless length is at least 1 and equals the array length. Otherwise it returns a new
 * list with one entry per record, in array order.
 */
package com.draletro.core.datareport.qualityReport.helper;

import com.draletro.core.datareport.qualityReport.entity.QualityEntry;

import java.util.ArrayList;

/**
 * Parses length-prefixed records: each record starts with its value count,
 * followed by up to four values.
 */
public class EntityParser {
    public static ArrayList<QualityEntry> parse(int length, byte[] values) {
        // The length argument must match values.length exactly; a shorter length is not treated as
        // a prefix but rejected with null.
        if(length >= 1 && values != null && length == values.length) {
            ArrayList<QualityEntry> entries = new ArrayList<>();

            // The index moves record by record: a record at position p holds its values at p+1
            // through p+count, and the next record starts at p+1+count. For example {2, 7, 9, 1,
            // 5} gives two entries, (7, 9) and (5).
            for(int index = 0; index < length; ++index) {
                // Byte counts are read unsigned; values are sign-extended, so value bytes above
                // 127 read as negative.
                int count = values[index] & 0xFF;
                ++index;
                QualityEntry entry = new QualityEntry();

                // Values past the fourth are read but not stored; a count reaching past the
                // array's end makes values[index + offset] throw ArrayIndexOutOfBoundsException.
                for(int offset = 0; offset < count; ++offset) {
                    int value = values[index + offset];
                    if(offset == 0) {
                        entry.setFirstValue(value);
                    } else if(offset == 1) {
                        entry.setSecondValue(value);
                    } else if(offset == 2) {
                        entry.setThirdValue(value);
                    } else if(offset == 3) {
                        entry.setFourthValue(value);
                    }
                }

                // Together with the ++index above and the loop's own increment this advances count
                // + 1 from the record start; with count 0 it nets to one step, so an empty record
                // yields an entry with no values set.
                index += count - 1;
                entries.add(entry);
            }

            return entries;
        } else {
            return null;
        }
    }

    public static ArrayList<QualityEntry> parse(int length, int[] values) {
        if(length >= 1 && values != null && length == values.length) {
            ArrayList<QualityEntry> entries = new ArrayList<>();

            for(int index = 0; index < length; ++index) {
                // Unlike the byte overload, the count is taken as is, with no unsigned masking.
                int count = values[index];
                ++index;
                QualityEntry entry = new QualityEntry();

                for(int offset = 0; offset < count; ++offset) {
                    int value = values[index + offset];
                    if(offset == 0) {
                        entry.setFirstValue(value);
                    } else if(offset == 1) {
                        entry.setSecondValue(value);
                    } else if(offset == 2) {
                        entry.setThirdValue(value);
                    } else if(offset == 3) {
                        entry.setFourthValue(value);
                    }
                }

                index += count - 1;
                entries.add(entry);
            }

            return entries;
        } else {
            return null;
        }
    }

    public static ArrayList<QualityEntry> parse(int length, long[] values) {
        if(length >= 1 && values != null && length == values.length) {
            ArrayList<QualityEntry> entries = new ArrayList<>();

            for(int index = 0; index < length; ++index) {
                // The count stays a long here; the resulting position is narrowed back to int
                // below.
                long count = values[index];
                ++index;
                QualityEntry entry = new QualityEntry();

                for(int offset = 0; offset < count; ++offset) {
                    long value = values[index + offset];
                    if(offset == 0) {
                        entry.setFirstValue(value);
                    } else if(offset == 1) {
                        entry.setSecondValue(value);
                    } else if(offset == 2) {
                        entry.setThirdValue(value);
                    } else if(offset == 3) {
                        entry.setFourthValue(value);
                    }
                }

                // Same skip as in the other overloads, done in long arithmetic and cast to int for
                // the array index.
                index = (int) (index + count - 1);
                entries.add(entry);
            }

            return entries;
        } else {
            return null;
        }
    }

    public static ArrayList<QualityEntry> parse(int length, short[] values) {
        if(length >= 1 && values != null && length == values.length) {
            ArrayList<QualityEntry> entries = new ArrayList<>();

            for(int index = 0; index < length; ++index) {
                // Short counts and values widen to int with sign extension, so the same record
                // layout applies.
                int count = values[index];
                ++index;
                QualityEntry entry = new QualityEntry();

                for(int offset = 0; offset < count; ++offset) {
                    int value = values[index + offset];
                    if(offset == 0) {
                        entry.setFirstValue(value);
                    } else if(offset == 1) {
                        entry.setSecondValue(value);
                    } else if(offset == 2) {
                        entry.setThirdValue(value);
                    } else if(offset == 3) {
                        entry.setFourthValue(value);
                    }
                }

                index += count - 1;
                entries.add(entry);
            }

            return entries;
        } else {
            return null;
        }
    }
}
