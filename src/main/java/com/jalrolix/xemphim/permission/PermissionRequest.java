/*
 * Pairs a permission callback with a request code, and equality and hashCode depend on the code
 * alone, so a probe built from a code finds the stored request in a list.
 */
package com.jalrolix.xemphim.permission;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Random;

public class PermissionRequest {
    private int requestCode;
    private PermissionCallback callback;

    /**
     * Probe for lookups: it has a code but a null callback.
     */
    public PermissionRequest(int requestCode) {
        this.requestCode = requestCode;
    }

    public PermissionCallback getCallback() {
        return callback;
    }

    public int getRequestCode() {
        return requestCode;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if (!(o instanceof PermissionRequest)) {
            return false;
        }
        return ((PermissionRequest) o).requestCode == requestCode;
    }

    @Override
    public int hashCode() {
        return requestCode;
    }

    private static Random random;

    /**
     * The code comes from a shared SecureRandom, created on first use, in the range 0 to 32767.
     */
    public PermissionRequest(PermissionCallback callback) {
        this.callback = callback;
        if (random == null) {
            random = new SecureRandom();
        }
        requestCode = random.nextInt((1 << 15));
    }

    /**
     * Draws its code the same way as the callback-only constructor.
     */
    public PermissionRequest(ArrayList<String> permissions, PermissionCallback callback) {
        this.callback = callback;
        if (random == null) {
            random = new SecureRandom();
        }
        requestCode = random.nextInt((1 << 15));

    }
}
