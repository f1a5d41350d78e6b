/*
 * Reads bundled asset files and unpacks the app's data package from assets into device storage.
 * unzipData chooses a route from its integer mode: a 7z asset into the OBB directory, reassembly
 * of split OBB parts, or a zip asset extracted under a storage root that the mode picks. The OBB
 * and zip routes call onStart on the IExtractCallback and then a completion method, while the 7z
 * route hands the callback to Z7Extractor.
 */
package com.ht.adsdk.core.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Environment;
import android.text.TextUtils;

import com.ht.adsdk.core.constants.AppConst;
import com.hzy.lib7z.IExtractCallback;
import com.hzy.lib7z.Z7Extractor;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class FileUtils {
    private static final String TAG = "HT_AD_" + FileUtils.class.getSimpleName();

    /**
     * Joins the asset's lines with no separators, so line breaks are dropped, which does not
     * matter for JSON. On IOException it returns whatever was read so far, possibly an empty
     * string. The asset is closed either way.
     */
    public static String getJson(String fileName, Context context) {
        StringBuilder stringBuilder = new StringBuilder();
        AssetManager assetManager = context.getAssets();
        try (BufferedReader bf = new BufferedReader(new InputStreamReader(
                assetManager.open(fileName)))) {
            String line;
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }

    /**
     * Mode 1 extracts the 7z asset and mode 4 merges OBB parts. Any other value, including 2 and
     * 3, goes to the zip extractor, which uses the mode to choose its target root.
     */
    public static void unzipData(Context context, int unzipDataType, IExtractCallback extractCallback) {
        if (unzipDataType == 1) {
            Z7Extractor.extractAsset(context.getAssets(), AppConst.UNZIP_OBB_ASSET_NAME, context.getObbDir().getAbsolutePath(), extractCallback);
        } else if (unzipDataType == 4) {
            mergeObb(context, extractCallback);
        } else {
            unzipData(context, AppConst.UNZIP_ZIP_ASSET_NAME, "", unzipDataType, extractCallback);
        }
    }

    /**
     * Rebuilds one file named main.<versionCode>.<package>.obb in the OBB directory by appending
     * assets <name>/<name>.part1, .part2 and so on, in order. Any exception reports error code 1.
     */
    private static void mergeObb(Context context, IExtractCallback extractCallback) {
        extractCallback.onStart();
        try {
            String obbFileName = "main." + DeviceUtils.getPackageVersionCode(context) + "." + context.getPackageName() + ".obb";
            // Only the number of entries is used: three entries means part1 to part3 are opened by
            // constructed names, so the folder must hold exactly those files, numbered from 1.
            String[] obbFiles = context.getAssets().list(obbFileName);

            // One 1 MiB buffer is reused for every part.
            byte[] tmpArray = new byte[1024 * 1024];
            try (OutputStream out = new FileOutputStream(context.getObbDir().getAbsolutePath() + File.separator + obbFileName)) {
                for (int i = 0; i < obbFiles.length; i++) {
                    try (InputStream is = context.getAssets().open(obbFileName + File.separator + obbFileName + ".part" + (i + 1))) {
                        int len = 0;
                        while ((len = is.read(tmpArray)) != -1) {
                            out.write(tmpArray, 0, len);
                        }
                        out.flush();
                    }
                }
            }
            extractCallback.onSucceed();
        } catch (Exception e) {
            HTLog.e("解压数据包失败", e);
            extractCallback.onError(1, "解压失败");
        }
    }

    /**
     * Target root by mode: 2 is the external storage root, 3 is the parent of the app's external
     * files directory, and anything else is the parent of the internal files directory. A
     * non-empty child adds a subfolder.
     */
    private static void unzipData(Context context, String fileName, String child, int unzipDataType, IExtractCallback extractCallback) {
        extractCallback.onStart();
        File file;
        if (unzipDataType == 2) {
            file = Environment.getExternalStorageDirectory();
        } else if (unzipDataType == 3) {
            file = new File(context.getExternalFilesDir("").getParent(), "");
        } else {
            file = context.getFilesDir().getParentFile();
        }
        if (!TextUtils.isEmpty(child)) {
            file = new File(file, child);
        }
        // Only the directories above the target are made here; the target and its subfolders come
        // into being from the entry paths below.
        file.getParentFile().mkdirs();
        try (ZipInputStream inZip = new ZipInputStream(context.getAssets().open(fileName))) {
            ZipEntry entry = inZip.getNextEntry();
            while (entry != null) {
                File entryFile = new File(file, entry.getName());
                if (!entry.isDirectory()) {
                    if (!entryFile.getParentFile().exists()) {
                        entryFile.getParentFile().mkdirs();
                    }
                    byte[] tmpArray = new byte[1024 * 1024];
                    try (BufferedOutputStream fileOut = new BufferedOutputStream(new FileOutputStream(entryFile), 1024 * 1024)) {
                        int len = 0;
                        // read returns -1 at the end of the current entry, not of the whole
                        // archive, so each file receives only its own bytes.
                        while ((len = inZip.read(tmpArray)) != -1) {
                            fileOut.write(tmpArray, 0, len);
                        }
                        fileOut.flush();
                    }
                } else {
                    if (!entryFile.exists()) {
                        entryFile.mkdirs();
                    }
                }
                entry = inZip.getNextEntry();
            }
            extractCallback.onSucceed();
        } catch (Exception e) {
            extractCallback.onError(1, "解压失败");
        }
    }
}
