package com.pelbeto.pstr;

public final class Manifest {
    /** Required to register your app to Google Cloud Messaging. */
    public static final class permission {
        /**
         * This name is tied to the com.calvetec.saver.innestle package, not to this class's
         * package.
         */
        public static final String C2D_MESSAGE ="com.calvetec.saver.innestle.permission.C2D_MESSAGE"; //$NON-NLS-1$
    }
}
