package com.ralterio.whatsappdeletedmessaged;

/**
 * Holds only a constant permission name; nothing here runs.
 */
public final class Manifest {
    public static final class permission {
        /**
         * Permission needed to receive pushes from this app.
         */
        public static final String C2D_MESSAGE = "com.lormelio.permission.C2D_MESSAGE";
    }
}
