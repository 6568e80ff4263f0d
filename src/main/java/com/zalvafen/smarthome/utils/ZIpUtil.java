/*
 * Extracts each entry of a ZIP archive into a target directory, streaming file contents through a
 * 4096-byte buffer. Entries whose canonical path leaves the target are skipped, directory entries
 * are created, and missing parent folders are made before writing. An exception on one entry is
 * printed and the loop moves to the next entry. A failure opening the archive ends the call, and
 * nothing is returned or thrown.
 */
package com.zalvafen.smarthome.utils;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZIpUtil {

    public static void Unzip(String zipFile, String targetDir) {

        FileInputStream fis = null;
        ZipInputStream zis = null;
        try {
            fis = new FileInputStream(zipFile);//输入一个文件输入流

            zis = new ZipInputStream(new BufferedInputStream(fis));//用一个ZipInputStream将文件流包装起来
            ZipEntry ze=null;
            while((ze=zis.getNextEntry())!=null){
                try{
                    Log.i("Unzip: ","="+ze);
                    byte[] buffer = new byte[4096];
                    int size;
                    String fileName=ze.getName();
                    // targetDir is concatenated without a separator, so it must end with one:
                    // "/data/out/" plus "a/b.txt" gives /data/out/a/b.txt.
                    File file=new File(targetDir+fileName);

                    // 跳过解压后会落到目标目录之外的条目
                    String basePath = new File(targetDir).getCanonicalPath() + File.separator;
                    // Canonical paths resolve ".." and symlinks, and the trailing separator in
                    // basePath stops a sibling such as /data/out2 from passing the prefix test for
                    // /data/out.
                    if (!file.getCanonicalPath().startsWith(basePath)) {
                        continue;
                    }

                    if (ze.isDirectory()) {
                        file.mkdirs();
                        continue;
                    }

                    File parent = new File(file.getParent());//创建新文件夹

                    if(!parent.exists()){
                        parent.mkdirs();
                    }

                    FileOutputStream fos=new FileOutputStream(file);

                    BufferedOutputStream bos=new BufferedOutputStream(fos,4096);//把ZipEntry中的内容取出
                    try {

                    // read returns -1 at the end of the current entry, not the archive, so this
                    // loop copies exactly one entry.
                    while ((size = zis.read(buffer, 0, buffer.length)) != -1) {
                        bos.write(buffer, 0, size);

                    }
                    bos.flush();
                    } finally {
                    // Closing bos also closes fos, and the finally does this even when a write
                    // throws.
                    bos.close();
                    }

                }catch(Exception ex){
                    ex.printStackTrace();
                }
            }

            zis.close();

        }catch(Exception ex){
            ex.printStackTrace();
        } finally {
            // Closing zis closes the streams it wraps, and fis is closed separately for the case
            // where the ZipInputStream was never built.
            closeQuietly(zis);
            closeQuietly(fis);
        }
    }

    /**
     * Skips null and swallows IOException, so a failed close in the finally block cannot throw.
     */
    private static void closeQuietly(Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (IOException ignored) {
        }
    }
}
