package com.ixvotor.timerclock.photovideohide;

import android.app.admin.DeviceAdminReceiver;

/** The device admin that UninstallProtectionActivity asks rights for. */
public class MyAdmin extends DeviceAdminReceiver {
}
