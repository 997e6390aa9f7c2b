package id.zelory.compressor.sample;

public final class R {
    public static final class dimen {
        public static final int activity_horizontal_margin = 0x7f080000;
        public static final int activity_vertical_margin = 0x7f080001;
    }
    public static final class string {
        public static final int app_name = 0x7f090000;
    }
    public static final class color {
        public static final int colorPrimary = 0x7f070000;
        public static final int colorPrimaryDark = 0x7f070001;
        public static final int colorAccent = 0x7f070002;
    }
    public static final class layout {
        public static final int activity_main = 0x7f040019;
    }
    public static final class mipmap {
        public static final int ic_launcher = 0x7f030000;
    }
    public static final class id {
    	public static final int actual_image = 0x7f0c0047;
    	public static final int actual_size = 0x7f0c0049;
    	public static final int compressed_image = 0x7f0c0048;
    	public static final int compressed_size = 0x7f0c004a;
    }
}
