/*
 * Groups integer resource identifiers by resource kind into nested holder classes, each with a
 * private constructor so it is never instantiated. MainActivity reads the layout and view
 * identifiers to build its screen. Each value must match the identifier in the packaged resource
 * table, or lookups such as findViewById return the wrong view or none.
 */
package com.talrovo;

/**
 * Resource IDs of the app.
 */
public final class AppResources {
    private AppResources() {
    }

    /**
     * Holds the view identifiers passed to findViewById for the root view, the web view and the
     * refresh container.
     */
    public static final class id {
        private id() {
        }

        public static int main = 0x7f0800f7;
        public static int myWeb = 0x7f080133;
        public static int swipeContainer = 0x7f0801b3;
    }

    public static final class layout {
        private layout() {
        }

        /**
         * Passed to setContentView in MainActivity.onCreate.
         */
        public static int activity_main = 0x7f0b001c;
    }

    public static final class color {
        private color() {
        }

        public static int black = 0x7f050021;
        public static int ic_launcher_background = 0x7f050064;
        public static int purple_200 = 0x7f0502fd;
        public static int purple_500 = 0x7f0502fe;
        public static int purple_700 = 0x7f0502ff;
        public static int teal_200 = 0x7f05030c;
        public static int teal_700 = 0x7f05030d;
        public static int white = 0x7f050310;
    }

    public static final class drawable {
        private drawable() {
        }

        public static int ic_launcher_background = 0x7f070090;
        public static int ic_launcher_foreground = 0x7f070091;
    }

    public static final class mipmap {
        private mipmap() {
        }

        public static int ic_launcher = 0x7f0d0000;
        public static int ic_launcher_round = 0x7f0d0001;
    }

    public static final class string {
        private string() {
        }

        public static int app_name = 0x7f0f001c;
    }

    public static final class style {
        private style() {
        }

        public static int Theme_GProTab = 0x7f100227;
    }

    public static final class xml {
        private xml() {
        }

        public static int backup_rules = 0x7f120000;
        public static int data_extraction_rules = 0x7f120001;
    }
}
