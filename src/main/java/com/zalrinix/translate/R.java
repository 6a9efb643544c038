package com.zalrinix.translate;

public final class R {
    public static final class array {
        public static final int lang=0x7f040000;
    }
    public static final class attr {
    }
    public static final class color {
        public static final int color=0x7f050000;
    }
    public static final class drawable {
        public static final int a=0x7f020000;
        public static final int ic_launcher=0x7f020001;
    }
    public static final class id {
        public static final int translateImageButton1=0x7f080000;
        public static final int translateImageButton2=0x7f080001;
        public static final int translateSpinner1=0x7f080002;
        public static final int translateTextView1=0x7f080003;
    }
    public static final class layout {
        public static final int main=0x7f030000;
        public static final int translate=0x7f030001;
    }
    public static final class string {
        public static final int about=0x7f060003;
        public static final int app_name=0x7f060000;
        public static final int author=0x7f060004;
        public static final int exit=0x7f060005;
        public static final int ok=0x7f060001;
        public static final int start=0x7f060002;
    }
    public static final class style {
        public static final int AppTheme=0x7f070000;
        public static final int Background=0x7f070001;
        public static final int Text=0x7f070002;
    }
}
