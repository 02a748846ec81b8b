package com.google.nullsafe;

public final class a {
    public static String a(String string) {
        // Null becomes the empty string; any other value is returned as is.
        return (string == null) ? "" : string; //$NON-NLS-1$
    }
}
