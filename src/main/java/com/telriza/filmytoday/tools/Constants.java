/*
 * Holds fixed integer codes that are readable only through Companion's static getters. The values
 * sit in three bands, 1 to 3, 100 to 103 and 200, so every code is distinct and each getter
 * returns exactly one of them.
 */
package com.telriza.filmytoday.tools;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class Constants {
    /**
     * Static getters make the held Companion object optional: callers can use
     * Constants.Companion.getGRID() or call the getters on the Companion class directly.
     */
    public static final Companion Companion = new Companion(null);
    private static final int TITLE = 1;

    private static final int LOADER = 2;

    private static final int AD = 3;

    private static final int SUBMENU = 100;
    private static final int SLIDES = 101;
    private static final int LIST = 102;
    private static final int GRID = 103;

    private static final int BIO_CARDS = 200;


    public static final class Companion {
        private Companion() {
        }

        public static final int getAD() {
            return AD;
        }

        public static final int getBIO_CARDS() {
            return BIO_CARDS;
        }

        public static final int getGRID() {
            return Constants.GRID;
        }

        public static final int getLIST() {
            return Constants.LIST;
        }

        public static final int getLOADER() {
            return LOADER;
        }

        public static final int getSLIDES() {
            return Constants.SLIDES;
        }

        public static final int getSUBMENU() {
            return SUBMENU;
        }

        public static final int getTITLE() {
            return TITLE;
        }

        /**
         * The marker argument is ignored and this constructor only delegates to the private one;
         * in the code shown, the static Companion field is its only caller.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
