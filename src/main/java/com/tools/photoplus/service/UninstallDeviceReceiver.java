package com.tools.photoplus.service;

import android.app.admin.DeviceAdminReceiver;

/**
 * The device administrator of the uninstall protection (AdminUtil): while it is active the app
 * cannot be uninstalled. It uses no policy.
 */
public class UninstallDeviceReceiver extends DeviceAdminReceiver {
}
