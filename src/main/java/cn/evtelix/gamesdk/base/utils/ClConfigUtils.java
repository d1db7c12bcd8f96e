/*
 * Looks up one value in an INI-style asset by section and key. Each lookup opens the file and
 * scans it from the top, so every read costs a full pass and nothing is cached. A missing or
 * unreadable asset is logged and reads as null.
 */
package cn.evtelix.gamesdk.base.utils;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * Reads the INI file clsdk.init from the app's assets.
 */
public class ClConfigUtils {
    private static final String FILE_NAME = "clsdk.init";
    private final Context context;

    private ClConfigUtils(Context context) {
        this.context = context;
    }

    /**
     * Returns a new instance on each call; nothing is shared between instances.
     */
    public static ClConfigUtils getInstance(Context context) {
        return new ClConfigUtils(context);
    }

    // The value of key in group, or null.
    public String readProperties(String group, String key) {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                context.getAssets().open(FILE_NAME), StandardCharsets.UTF_8))) {
            String current = null;
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                // A line like "[pay]" starts section pay, and later keys belong to it until the
                // next header; keys before any header never match.
                if (line.startsWith("[") && line.endsWith("]")) {
                    current = line.substring(1, line.length() - 1).trim();
                } else if (group.equals(current) && line.contains("=")
                        && key.equals(line.substring(0, line.indexOf('=')).trim())) {
                    // The line is split at the first '=', so "key=a=b" gives the value "a=b".
                    return line.substring(line.indexOf('=') + 1).trim();
                }
            }
        } catch (IOException e) {
            Logger.e(FILE_NAME + " 读取失败: " + e.getMessage());
        }
        return null;
    }
}
