/* Stand-in for lib7z's extractor: copies the asset out and extracts it with Apache Commons Compress. */
package com.hzy.lib7z;

import android.content.res.AssetManager;

import org.apache.commons.compress.archivers.sevenz.SevenZArchiveEntry;
import org.apache.commons.compress.archivers.sevenz.SevenZFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class Z7Extractor {
    public static int extractAsset(AssetManager assets, String assetName, String outPath, IExtractCallback callback) {
        callback.onStart();
        File archive = null;
        try {
            archive = File.createTempFile("asset", ".7z");
            try (InputStream in = assets.open(assetName)) {
                Files.copy(in, archive.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
            File root = new File(outPath);
            try (SevenZFile sevenZ = SevenZFile.builder().setFile(archive).get()) {
                SevenZArchiveEntry entry;
                byte[] buf = new byte[8192];
                // No file count or per-entry progress is reported here, unlike lib7z, whose
                // callback hears both.
                while ((entry = sevenZ.getNextEntry()) != null) {
                    File target = new File(root, entry.getName());
                    if (entry.isDirectory()) {
                        target.mkdirs();
                        continue;
                    }
                    target.getParentFile().mkdirs();
                    try (OutputStream out = new FileOutputStream(target)) {
                        int len;
                        while ((len = sevenZ.read(buf)) > 0) out.write(buf, 0, len);
                    }
                }
            }
            callback.onSucceed();
            return 0;
        } catch (Exception e) {
            callback.onError(1, e.toString());
            return 1;
        } finally {
            if (archive != null) archive.delete();
        }
    }
}
