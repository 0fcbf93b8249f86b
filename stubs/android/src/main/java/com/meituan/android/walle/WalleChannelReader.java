// Stand-in for Walle's com.meituan.android.walle.WalleChannelReader: reads the channel Walle writes into the
// APK Signing Block (pair id 0x71777777, value {"channel":...}) of the installed APK.
package com.meituan.android.walle;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

/**
 * Offers only getChannel(Context); Walle's reader also has getChannel(context, defaultChannel),
 * getChannelInfo, get and getChannelInfoMap.
 */
public final class WalleChannelReader {
    private static final int CHANNEL_ID = 0x71777777;

    private WalleChannelReader() {
    }

    /** The channel of the APK at context.getPackageCodePath(), or null when it has none. */
    public static String getChannel(Context context) {
        try (RandomAccessFile apk = new RandomAccessFile(context.getPackageCodePath(), "r")) {
            String json = channelJson(apk);
            return json == null ? null : new JSONObject(json).optString("channel", null);
        } catch (IOException | JSONException | RuntimeException e) {
            return null;
        }
    }

    private static String channelJson(RandomAccessFile apk) throws IOException {
        int tailSize = (int) Math.min(apk.length(), 22 + 0xffff);
        ByteBuffer tail = read(apk, apk.length() - tailSize, tailSize);
        for (int eocd = tailSize - 22; eocd >= 0; eocd--) {
            if (tail.getInt(eocd) != 0x06054b50 || (tail.getShort(eocd + 20) & 0xffff) != tailSize - eocd - 22) continue;
            long cd = tail.getInt(eocd + 16) & 0xffffffffL;
            if (cd < 32) return null;
            ByteBuffer footer = read(apk, cd - 24, 24);
            long size = footer.getLong(0);
            if (footer.getLong(8) != 0x20676953204b5041L || footer.getLong(16) != 0x3234206b636f6c42L
                    || size < 24 || size > cd - 8 || size > Integer.MAX_VALUE) return null;
            ByteBuffer pairs = read(apk, cd - size, (int) size - 24);
            while (pairs.remaining() >= 12) {
                long length = pairs.getLong();
                int id = pairs.getInt();
                if (length < 4 || length - 4 > pairs.remaining()) return null;
                if (id == CHANNEL_ID) {
                    byte[] value = new byte[(int) length - 4];
                    pairs.get(value);
                    return new String(value, StandardCharsets.UTF_8);
                }
                pairs.position(pairs.position() + (int) length - 4);
            }
            return null;
        }
        return null;
    }

    private static ByteBuffer read(RandomAccessFile apk, long position, int size) throws IOException {
        byte[] bytes = new byte[size];
        apk.seek(position);
        apk.readFully(bytes);
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
    }
}
