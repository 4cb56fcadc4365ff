/*
 * Stand-in for the com.kcode permissionslib library, which no registry serves: the answer to a
 * PermissionCompat request.
 */
package com.kcode.permissionslib.main;

public interface OnRequestPermissionsCallBack {

    void onGrant();

    void onDenied(String permission);
}
