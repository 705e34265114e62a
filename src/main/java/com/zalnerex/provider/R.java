package com.zalnerex.provider;

public final class R {
    private R() {}

    public static final class drawable {
        private drawable() {}

        public static final int touxiang_zwf_icon = 0x7f08030b;
        public static final int zhongxing = 0x7f080318;
    }
}
