package androidx.recyclerview;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int fastScrollEnabled = 0x7f0401d8;
        public static final int fastScrollHorizontalThumbDrawable = 0x7f0401d9;
        public static final int fastScrollHorizontalTrackDrawable = 0x7f0401da;
        public static final int fastScrollVerticalThumbDrawable = 0x7f0401db;
        public static final int fastScrollVerticalTrackDrawable = 0x7f0401dc;
        public static final int layoutManager = 0x7f040270;
        public static final int recyclerViewStyle = 0x7f040395;
        public static final int reverseLayout = 0x7f04039b;
        public static final int spanCount = 0x7f0403dd;
        public static final int stackFromEnd = 0x7f0403e8;

        private attr() {
        }
    }

    public static final class dimen {
        public static final int fastscroll_default_thickness = 0x7f070388;
        public static final int fastscroll_margin = 0x7f070389;
        public static final int fastscroll_minimum_range = 0x7f07038a;
        public static final int item_touch_helper_max_drag_scroll_per_frame = 0x7f070392;
        public static final int item_touch_helper_swipe_escape_max_velocity = 0x7f070393;
        public static final int item_touch_helper_swipe_escape_velocity = 0x7f070394;

        private dimen() {
        }
    }

    public static final class id {
        public static final int item_touch_helper_previous_elevation = 0x7f0a011c;

        private id() {
        }
    }

    public static final class styleable {
        public static final int[] RecyclerView = {
                0x010100c4, 0x010100eb, 0x010100f1, 0x7f0401d8,
                0x7f0401d9, 0x7f0401da, 0x7f0401db, 0x7f0401dc,
                0x7f040270, 0x7f04039b, 0x7f0403dd, 0x7f0403e8
        };
        /**
         * <p>This symbol is the offset where the {@link android.R.attr#clipToPadding}
         * attribute's value can be found in the {@link #RecyclerView} array.
         *
         * @attr name android:clipToPadding
         */
        public static final int RecyclerView_android_clipToPadding = 1;
        /**
         * <p>This symbol is the offset where the {@link android.R.attr#descendantFocusability}
         * attribute's value can be found in the {@link #RecyclerView} array.
         *
         * @attr name android:descendantFocusability
         */
        public static final int RecyclerView_android_descendantFocusability = 2;
        /**
         * <p>This symbol is the offset where the {@link android.R.attr#orientation}
         * attribute's value can be found in the {@link #RecyclerView} array.
         *
         * @attr name android:orientation
         */
        public static final int RecyclerView_android_orientation = 0;
        /**
         * <p>This symbol is the offset where the {@link androidx.recyclerview.R.attr#fastScrollEnabled}
         * attribute's value can be found in the {@link #RecyclerView} array.
         *
         * @attr name androidx.recyclerview:fastScrollEnabled
         */
        public static final int RecyclerView_fastScrollEnabled = 3;
        /**
         * <p>This symbol is the offset where the {@link androidx.recyclerview.R.attr#fastScrollHorizontalThumbDrawable}
         * attribute's value can be found in the {@link #RecyclerView} array.
         *
         * @attr name androidx.recyclerview:fastScrollHorizontalThumbDrawable
         */
        public static final int RecyclerView_fastScrollHorizontalThumbDrawable = 4;
        /**
         * <p>This symbol is the offset where the {@link androidx.recyclerview.R.attr#fastScrollHorizontalTrackDrawable}
         * attribute's value can be found in the {@link #RecyclerView} array.
         *
         * @attr name androidx.recyclerview:fastScrollHorizontalTrackDrawable
         */
        public static final int RecyclerView_fastScrollHorizontalTrackDrawable = 5;
        /**
         * <p>This symbol is the offset where the {@link androidx.recyclerview.R.attr#fastScrollVerticalThumbDrawable}
         * attribute's value can be found in the {@link #RecyclerView} array.
         *
         * @attr name androidx.recyclerview:fastScrollVerticalThumbDrawable
         */
        public static final int RecyclerView_fastScrollVerticalThumbDrawable = 6;
        /**
         * <p>This symbol is the offset where the {@link androidx.recyclerview.R.attr#fastScrollVerticalTrackDrawable}
         * attribute's value can be found in the {@link #RecyclerView} array.
         *
         * @attr name androidx.recyclerview:fastScrollVerticalTrackDrawable
         */
        public static final int RecyclerView_fastScrollVerticalTrackDrawable = 7;
        /**
         * <p>This symbol is the offset where the {@link androidx.recyclerview.R.attr#layoutManager}
         * attribute's value can be found in the {@link #RecyclerView} array.
         *
         * @attr name androidx.recyclerview:layoutManager
         */
        public static final int RecyclerView_layoutManager = 8;
        /**
         * <p>This symbol is the offset where the {@link androidx.recyclerview.R.attr#reverseLayout}
         * attribute's value can be found in the {@link #RecyclerView} array.
         *
         * @attr name androidx.recyclerview:reverseLayout
         */
        public static final int RecyclerView_reverseLayout = 9;
        /**
         * <p>This symbol is the offset where the {@link androidx.recyclerview.R.attr#spanCount}
         * attribute's value can be found in the {@link #RecyclerView} array.
         *
         * @attr name androidx.recyclerview:spanCount
         */
        public static final int RecyclerView_spanCount = 10;
        /**
         * <p>This symbol is the offset where the {@link androidx.recyclerview.R.attr#stackFromEnd}
         * attribute's value can be found in the {@link #RecyclerView} array.
         *
         * @attr name androidx.recyclerview:stackFromEnd
         */
        public static final int RecyclerView_stackFromEnd = 11;

        private styleable() {
        }
    }
}
