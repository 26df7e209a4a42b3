/*
 * Zip archive helpers plus extraction of the app's main expansion (OBB) file. zip() stores files
 * flat under their base names; the two unzip() overloads walk a ZipInputStream, recreate
 * directories and copy each entry, rejecting entries whose canonical path leaves the target.
 * getObbFilePath() derives the OBB location from the installed version code, and unZipObb() feeds
 * it to unzip(File, String) to fill a data folder on external storage.
 */
package com.zennovik.game5;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class ZipHelper {

    /**
     * 压缩中用到的缓冲区大小
     */
    private static final int BUFFER_SIZE = 1024;

    /**
     * 压缩文件
     * 
     * @param srcfileString
     *            需要被压缩文件的 String[]
     * @param zipfile
     *            输出文件路径
     */
    public static void zip(String[] srcfileString, String zipfile)
            throws IOException {
        // 创建Zip包
        ZipOutputStream outZip = new ZipOutputStream(new BufferedOutputStream(
                new FileOutputStream(zipfile)));
        try {
            byte[] buffer = new byte[BUFFER_SIZE];
            for (int i = 0; i < srcfileString.length; i++) {
                // 打开需要压缩的文件
                FileInputStream fi = new FileInputStream(
                        srcfileString[i]);
                BufferedInputStream origin = new BufferedInputStream(fi,
                        BUFFER_SIZE);
                // Only the text after the last slash becomes the entry name, so /a/x.txt and
                // /b/x.txt both become x.txt and the second putNextEntry fails with a
                // duplicate-entry ZipException.
                try {
                    // 放入新的压缩实体
                    ZipEntry entry = new ZipEntry(
                            srcfileString[i].substring(srcfileString[i]
                                    .lastIndexOf("/") + 1));
                    // putNextEntry closes the previous entry and close() closes the last one, so
                    // no closeEntry call is needed here.
                    outZip.putNextEntry(entry);

                    int count;
                    while ((count = origin.read(buffer, 0, BUFFER_SIZE)) != -1) {
                        outZip.write(buffer, 0, count);
                    }

                } finally {
                    origin.close();
                }
            }
        } finally {
            // Closing writes the central directory; if a source file fails to open, the archive is
            // still closed with the entries written so far.
            outZip.close();
        }
    }

    public static void unzip(String zipPath, final File targetPath) throws IOException {
        try {
            if (!targetPath.isDirectory()) {
                targetPath.mkdirs();
            }
            // The trailing separator makes the prefix test strict: with target /out, an entry
            // resolving to /out2/f is rejected rather than matched by the shared prefix.
            String targetDir = targetPath.getCanonicalPath() + File.separator;
            ZipInputStream inZip = new ZipInputStream(new FileInputStream(zipPath));
            ZipEntry zipEntry;

            try {
                while ((zipEntry = inZip.getNextEntry()) != null) {
                    String unzipPath = targetPath.getAbsolutePath() + "/" + zipEntry.getName();
                    // An entry such as ../x canonicalizes outside the target and throws
                    // ZipException, stopping extraction with earlier entries already written.
                    if (!new File(unzipPath).getCanonicalPath().startsWith(targetDir)) {
                        throw new ZipException("Bad zip entry: " + zipEntry.getName());
                    }
                    Log.e("unzipPath", unzipPath);

                    if (zipEntry.isDirectory()) {
                        File folder = new File(unzipPath);
                        if (!folder.isDirectory()) {
                            folder.mkdirs();
                        }
                    } else {
                        createDirectoryIfNeeded(new File(unzipPath).getParent());
                        // Passing false truncates any existing file, so a rerun overwrites earlier
                        // output.
                        FileOutputStream out = new FileOutputStream(unzipPath, false);

                        try {
                            int temp;
                            // ZipInputStream returns -1 at the end of the current entry, not the
                            // archive, so this loop copies exactly one entry.
                            while ((temp = inZip.read()) != -1) {
                                out.write(temp);
                            }
                            inZip.closeEntry();
                        } finally {
                            out.close();
                        }
                    }

                }
            } finally {
                inZip.close();
            }
        } catch (Exception e) {
            // Logs and rethrows; since the try only throws IOException or unchecked exceptions,
            // the method's throws IOException still holds.
            Log.d("Unzip exception", "Unzip exception", e);
            throw e;
        }
    }

    /**
     * Builds <external storage>/Android/obb/<package>/main.<versionCode>.<package>.obb; for
     * package p at versionCode 12 that ends in /Android/obb/p/main.12.p.obb. Returns null if the
     * package lookup fails.
     */
    public static String getObbFilePath(Context context) {
        try {
            return Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/obb/" + context.getPackageName() +
                    File.separator + "main." + context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode + "." +
                    context.getPackageName() + ".obb";
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same folder as getObbFilePath without the file name, ending in a separator.
     */
    public static String getObbFilePathDirectory(Context context) {
        try {
            return Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/obb/" + context.getPackageName() + File.separator;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void unZipObb(Context context){
        String obbFilePath = getObbFilePath(context);
        Log.e("obbFilePath = ",obbFilePath);
        File obbFile = new File(obbFilePath);

        // The extraction target lies on external storage, at <external
        // storage>/data/data/<package>.
        File data = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/data/data/" + context.getPackageName());

        Log.e("开始 解压", data.getAbsolutePath());

        // In both branches the whole OBB is extracted over the folder, replacing same-named files;
        // this branch only creates the folder first, and I/O errors are only printed.
        if (!data.exists()) {
            Log.e("开始 解压", "目录未创建 没有解压过");
            data.mkdirs();
            try {
                ZipHelper.unzip(obbFile, data.getAbsolutePath());
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            Log.e("开始 解压", "解压过的文件被删除");
            try {
                ZipHelper.unzip(obbFile, data.getAbsolutePath());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * @param zipFile ZIP文件全路径
     * @param descDir 解压到指定路径
     * @throws IOException
     */
    public static void unzip(File zipFile, String descDir) throws IOException {
        /* 开始解压 */
        ZipEntry zipEntry;
        String szName = "";
        createDirectoryIfNeeded(descDir);// 创建解压目标目录
        // Same strict prefix rule as the other overload, with the separator appended to the
        // canonical target.
        String descRoot = new File(descDir).getCanonicalPath() + File.separator;
        ZipInputStream inZip = new ZipInputStream(new FileInputStream(zipFile));
        try {
            /* 循环对压缩包里的每一个文件进行解压 */
            while ((zipEntry = inZip.getNextEntry()) != null) {
                szName = zipEntry.getName();
                if (!new File(descDir + File.separator + szName).getCanonicalPath().startsWith(descRoot)) {
                    throw new ZipException("Bad zip entry: " + szName);
                }
                // Directory entry names end with a slash, which is dropped before mkdirs: img/
                // becomes img.
                if (zipEntry.isDirectory()) {
                    // 获取部件的文件夹名
                    szName = szName.substring(0, szName.length() - 1);
                    String targetPath = descDir + File.separator + szName;
                    File folder = new File(targetPath);
                    folder.mkdirs();
                } else {
                    File file = new File(descDir + File.separator + szName);
                    createDirectoryIfNeeded(file.getParent());
                    // The file is created if needed and then truncated by the FileOutputStream
                    // below.
                    file.createNewFile();
                    // 获取文件的输出流
                    FileOutputStream out = new FileOutputStream(file);
                    try {
                        int len;

                        byte[] buffer = new byte[BUFFER_SIZE];
                        // 读取（字节）字节到缓冲区
                        while ((len = inZip.read(buffer)) != -1) {
                            // 从缓冲区（0）位置写入（字节）字节
                            out.write(buffer, 0, len);
                            out.flush();
                        }
                    } finally {
                        out.close();
                    }
                }
            }
        } finally {
            inZip.close();
        }
    }

    /**
     * 创建文件目录
     */
    public static String createDirectoryIfNeeded(String filePath) {
        // Calls mkdirs when the path is missing or is not a directory and returns the path
        // unchanged; mkdirs cannot succeed if a regular file already sits there.
        File fileDir = new File(filePath);
        if (!fileDir.exists() || !fileDir.isDirectory()) {
            fileDir.mkdirs();
        }
        return filePath;
    }
}
