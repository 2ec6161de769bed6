// Stand-in for nabinbhandari's Android Permissions PermissionHandler (com.nabinbhandari.android:permissions is served by no registry here).
package com.nabinbhandari.android.permissions;

import android.content.Context;

import java.util.ArrayList;

public abstract class PermissionHandler {

    public abstract void onGranted();

    public abstract void onDenied(Context context, ArrayList<String> deniedPermissions);
}
