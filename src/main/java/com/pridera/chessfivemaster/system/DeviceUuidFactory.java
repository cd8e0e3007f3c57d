/*
 * Gives the app one random UUID per install. The first construction stores it under a fixed key in
 * a private preferences file, and later constructions, including after a restart, read it back.
 * getInstance builds one shared instance from the application context, and getDeviceUuid returns
 * its value.
 */
package com.pridera.chessfivemaster.system;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * 设备号：每次安装生成一个 UUID，保存后重启沿用
 */
public class DeviceUuidFactory {

    private static final String PREFS_FILE = "device_id";
    private static final String PREFS_DEVICE_ID = "device_id";
    private static DeviceUuidFactory instance;
    private final UUID uuid;

    private DeviceUuidFactory(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
        String id = prefs.getString(PREFS_DEVICE_ID, null);
        // The key is absent only before the first save. From then on the same string is read back,
        // so the UUID stays the same across launches.
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString(PREFS_DEVICE_ID, id).apply();
        }
        uuid = UUID.fromString(id);
    }

    public static synchronized DeviceUuidFactory getInstance(Context context) {
        if (instance == null) {
            // Keeping the application context means the shared instance does not hold on to
            // whichever Activity first asked for it.
            instance = new DeviceUuidFactory(context.getApplicationContext());
        }
        return instance;
    }

    public UUID getDeviceUuid() {
        return uuid;
    }
}
