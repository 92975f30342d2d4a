package com.velvavex.agent.session;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 磁盘缓存: 每个 key 一个文件 (在应用缓存目录的 CacheStore 下), 文件头是到期时间.
 * 保存时长以秒计; 过期的条目读取时删除并当作不存在.
 */
public class CacheStore {
    private static final String TAG = "CacheStore";
    private static final String DIR_NAME = "CacheStore";
    private static CacheStore instance;

    private final File dir;

    private CacheStore(File dir) {
        this.dir = dir;
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    public static synchronized CacheStore get(Context context) {
        if (instance == null) {
            instance = new CacheStore(new File(context.getCacheDir(), DIR_NAME));
        }
        return instance;
    }

    public String getString(String key) {
        byte[] data = read(key);
        return data == null ? null : new String(data, StandardCharsets.UTF_8);
    }

    public Object getObject(String key) {
        byte[] data = read(key);
        if (data == null) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(data))) {
            return in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            Log.e(TAG, "getObject: " + key, e);
            return null;
        }
    }

    public Drawable getDrawable(String key) {
        byte[] data = read(key);
        if (data == null) {
            return null;
        }
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        return bitmap == null ? null : new BitmapDrawable(null, bitmap);
    }

    public boolean contains(String key) {
        return read(key) != null;
    }

    public void putString(String key, String value, int saveTime) {
        if (value == null) {
            remove(key);
            return;
        }
        write(key, value.getBytes(StandardCharsets.UTF_8), saveTime);
    }

    public void putSerializable(String key, Serializable value, int saveTime) {
        if (value == null) {
            remove(key);
            return;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(value);
        } catch (IOException e) {
            Log.e(TAG, "putSerializable: " + key, e);
            return;
        }
        write(key, bytes.toByteArray(), saveTime);
    }

    public void putDrawable(String key, Drawable value, int saveTime) {
        if (value == null) {
            remove(key);
            return;
        }
        Bitmap bitmap;
        if (value instanceof BitmapDrawable) {
            bitmap = ((BitmapDrawable) value).getBitmap();
        } else {
            int w = Math.max(1, value.getIntrinsicWidth());
            int h = Math.max(1, value.getIntrinsicHeight());
            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            value.setBounds(0, 0, w, h);
            value.draw(canvas);
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bytes);
        write(key, bytes.toByteArray(), saveTime);
    }

    public void remove(String key) {
        file(key).delete();
    }

    private synchronized void write(String key, byte[] data, int saveTime) {
        long expiresAt = System.currentTimeMillis() + saveTime * 1000L;
        // the system may clear the cache folder while the app runs
        dir.mkdirs();
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file(key)))) {
            out.writeLong(expiresAt);
            out.write(data);
        } catch (IOException e) {
            Log.e(TAG, "write: " + key, e);
        }
    }

    private synchronized byte[] read(String key) {
        File file = file(key);
        if (!file.exists()) {
            return null;
        }
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            long expiresAt = in.readLong();
            if (expiresAt < System.currentTimeMillis()) {
                in.close();
                file.delete();
                return null;
            }
            byte[] data = new byte[(int) file.length() - 8];
            in.readFully(data);
            return data;
        } catch (IOException e) {
            Log.e(TAG, "read: " + key, e);
            return null;
        }
    }

    private File file(String key) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
            StringBuilder name = new StringBuilder();
            for (byte b : digest) {
                name.append(String.format("%02x", b));
            }
            return new File(dir, name.toString());
        } catch (NoSuchAlgorithmException e) {
            return new File(dir, String.valueOf(key.hashCode()));
        }
    }
}
