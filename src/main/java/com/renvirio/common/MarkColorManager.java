/*
 * Maps mark values 0 to 5 to color resources in a static SparseIntArray, which init fills and the
 * two getColorByMark overloads read. Anything unmapped falls back to the AUTO color, and init has
 * to run before any lookup.
 */
package com.renvirio.common;

import android.content.Context;
import android.util.SparseIntArray;

import androidx.core.content.ContextCompat;

import com.renvirio.R;

public class MarkColorManager {

    public enum Mark{
        AUTO(0),
        ONE(1),
        TWO(2),
        THREE(3),
        FOUR(4),
        FIVE(5);

        private final int number;

        Mark(int number) {
            this.number = number;
        }

        public int getValue() {
            return number;
        }
    }

    private static final SparseIntArray colorCoding = new SparseIntArray();

    public static void init(Context context){
        colorCoding.put(Mark.AUTO.getValue(), ContextCompat.getColor(context, R.color.fab));
        colorCoding.put(Mark.ONE.getValue(), ContextCompat.getColor(context, R.color.fab1));
        colorCoding.put(Mark.TWO.getValue(), ContextCompat.getColor(context, R.color.fab2));
        colorCoding.put(Mark.THREE.getValue(), ContextCompat.getColor(context, R.color.fab3));
        colorCoding.put(Mark.FOUR.getValue(), ContextCompat.getColor(context, R.color.fab4));
        colorCoding.put(Mark.FIVE.getValue(), ContextCompat.getColor(context, R.color.fab5));
    }

    /**
     * SparseIntArray.get returns 0 for a missing key, so a mark without an entry, or one whose
     * color resolves to 0, gets AUTO's color. Before init runs, even AUTO yields 0.
     */
    public static int getColorByMark(Mark mark) {
        int color = colorCoding.get(mark.getValue());
        if (color == 0) color = colorCoding.get(Mark.AUTO.getValue());
        return color;
    }

    /**
     * Takes a raw number, so 7, for example, has no entry, reads 0, and falls back to AUTO's
     * color.
     */
    public static int getColorByMark(int mark) {
        int color = colorCoding.get(mark);
        if (color == 0) color = colorCoding.get(Mark.AUTO.getValue());
        return color;
    }

}
