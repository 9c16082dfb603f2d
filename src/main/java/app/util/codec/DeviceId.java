/*
 * Produces a per-device identifier and caches it in a file. getDeviceId2 first reads the file
 * through readSavedId; when that gives nothing it joins the IMEI with the colon-free MAC address
 * of eth1 or wlan0, falls back to a random UUID when both are missing, hashes the result to
 * lowercase MD5 hex and writes it back with saveDeviceId. getIdFile picks the location on every
 * call, so a change in external storage state between calls points reads and writes at a different
 * file.
 */
package app.util.codec;

import android.content.Context;
import android.os.Environment;
import android.telephony.TelephonyManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.security.MessageDigest;
import java.util.UUID;

public class DeviceId {
    public static String getDeviceId2(Context context) {
        String deviceId = readSavedId(context);
        // A missing file gives null and an empty file gives "", and both lead to a new id.
        if (deviceId == null || "".equals(deviceId)) {

            StringBuffer devIdBuffer = new StringBuffer();
            // Each source has its own try, so a failure reading the IMEI still lets the MAC
            // address be used, and the reverse.
            try {
                String imei = getImei(context);
                if (imei != null) {
                    devIdBuffer.append(imei);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                String macAddr = getMacAddress(context).replace(":", "");
                devIdBuffer.append(macAddr);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (devIdBuffer.length() <= 0) {
                // Used only when neither source gave anything, so this id is new on every
                // regeneration.
                devIdBuffer.append(UUID.randomUUID().toString().replace("-", ""));
            }
            // md5Hex turns any mix of sources into 32 lowercase hex characters, or "" if MD5 is
            // unavailable.
            deviceId = md5Hex(devIdBuffer.toString(), false);

            if (devIdBuffer.length() > 0) {
                 saveDeviceId(deviceId, context);
            }
        }
        return deviceId;
    }

    public static String md5Hex(String str, boolean upperCase) {
        String result = "";
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so the digest of non-ASCII input depends
            // on that charset.
            byte b[] = md.digest(str.getBytes());
            int i;
            StringBuffer buf = new StringBuffer("");
            for (int offset = 0; offset < b.length; offset++) {
                // Bytes are signed; adding 256 turns -1 into 255 so it prints as "ff", and values
                // under 16 get a leading 0, e.g. 10 becomes "0a".
                i = b[offset];
                if (i < 0)
                    i += 256;
                if (i < 16)
                    buf.append("0");
                buf.append(Integer.toHexString(i));
            }
            result = buf.toString();
            if (upperCase) {
                result = buf.toString().toUpperCase();
            } else {
                result = buf.toString().toLowerCase();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Same hex conversion as md5Hex, applied to raw bytes without hashing.
     */
    public static String toHex(byte[] data, boolean upperCase) {
        StringBuffer buf = new StringBuffer();
        int i;
        for (int offset = 0; offset < data.length; offset++) {
            i = data[offset];
            if (i < 0)
                i += 256;
            if (i < 16)
                buf.append("0");
            buf.append(Integer.toHexString(i));
        }
        if (upperCase) {
            return buf.toString().toUpperCase();
        } else {
            return buf.toString().toLowerCase();
        }
    }

    public static void saveDeviceId(String deviceId, Context context) {
        File idFile = getIdFile(context);
        try {
            // Overwrites any earlier id; write errors are only printed, so a later call finds no
            // file and regenerates.
            FileOutputStream outputStream = new FileOutputStream(idFile);
            try {
                Writer output = new OutputStreamWriter(outputStream, "UTF-8");
                output.write(deviceId);
                output.close();
            } finally {
                outputStream.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static File getIdFile(Context context) {
        File idFile;
        // Prefers external storage when mounted, else the app's private files directory; either
        // way the devices/devices directory is created if missing and the id lives in .DEVICES
        // inside it.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            File devFile = new File(Environment.getExternalStorageDirectory(),
                    "devices/devices");
            if (!devFile.exists()) {
                devFile.mkdirs();
            }
            idFile = new File(devFile, ".DEVICES");
        } else {
            File devFile = new File(context.getFilesDir(), "devices/devices");
            if (!devFile.exists()) {
                devFile.mkdirs();
            }
            idFile = new File(devFile, ".DEVICES");
        }
        return idFile;
    }

    public static String getImei(Context context) {
        TelephonyManager mTelephonyMgr;
        mTelephonyMgr = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        // Any exception thrown here is caught in getDeviceId2, and the IMEI is left out.
        return mTelephonyMgr.getDeviceId();
    }

    public static String getMacAddress(Context context) {
        StringBuffer buf = new StringBuffer();
        String address = "";
        try {
            // eth1 is tried before wlan0; with neither present the result is "".
            NetworkInterface networkInterface = NetworkInterface
                    .getByName("eth1");
            if (networkInterface == null) {
                networkInterface = NetworkInterface.getByName("wlan0");
            }
            if (networkInterface == null) {
                address = "";
            } else {
                byte[] hardwareAddress = networkInterface.getHardwareAddress();
                for (byte b : hardwareAddress) {
                    // Each byte becomes two uppercase hex digits plus a colon, and the trailing
                    // colon is dropped below, giving a form like AA:BB:CC:DD:EE:FF.
                    buf.append(String.format("%02X:", b));
                }
                if (buf.length() > 0) {
                    buf.deleteCharAt(buf.length() - 1);
                }
                address = buf.toString();
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return address;
    }

    public static String readSavedId(Context context) {
        FileInputStream inputStream;
        InputStreamReader inputStreamReader;
        Reader input;
        File idFile = getIdFile(context);
        StringBuffer content = new StringBuffer();
        try {
            inputStream = new FileInputStream(idFile);
            try {
                inputStreamReader = new InputStreamReader(inputStream, "UTF-8");
                input = new BufferedReader(inputStreamReader);
                int c = 0;
                // Reads the whole file one char at a time with no trimming, so any extra
                // characters in the file become part of the id.
                while ((c = input.read()) > -1) {
                    content.append((char) c);
                }
                input.close();
            } finally {
                inputStream.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            // null tells getDeviceId2 that the file is missing or unreadable.
            return null;
        }
        return content.toString();
    }
}
